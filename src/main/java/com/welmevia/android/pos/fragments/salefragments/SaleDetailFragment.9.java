package com.welmevia.android.pos.fragments.salefragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.facebook.FacebookSdk;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.rabbitconverter.rabbit.Rabbit;

public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    private SalesHeader salesHeader;

    private String date;
    private Context context;
    String myan="";
    private LocationManager locationManager;
    private String userRoleNameTextView;
    private Integer widthText1;
    private Integer widthText2;
    private Integer widthText3;
    private Integer widthText4;
    byte[] array;
    String color;
    String shop_address;
    String shop_name;
    String shop_phNo;

    /**
     * Builds the A4 invoice header as two tables: shop details next to the logo, then customer and
     * invoice fields. A DocumentException or IOException is only logged. If it happens after the
     * first table is added, the document keeps a partial header.
     */
    private void createHeader_A4(Document document){
        PdfPTable pdfPTable = new PdfPTable(3);
        pdfPTable.setWidthPercentage(100f);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // iText's Image.getInstance needs encoded image bytes, so the logo from array is decoded
        // and then re-encoded as JPEG at quality 100.
        Bitmap bitmap1=POSUtil.getBitmapFromByteArray(array);
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            Image image = com.itextpdf.text.Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0, 0);
            // scaleToFit keeps the aspect ratio within 120x55. For example, a 600x200 logo is
            // scaled by 0.2 to 120x40.
            image.scaleToFit(120f,55f);
            PdfPCell pdfPCell = new PdfPCell(image);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_CENTER);
            pdfPCell.setPaddingTop(10);
            pdfPCell.setPaddingBottom(10);
            pdfPCell.setPaddingLeft(10);
            // The logo spans three rows. The name, address and phone cells each span the other two
            // columns, so each of those rows fills all three columns.
            pdfPCell.setRowspan(3);
            pdfPTable.addCell(pdfPCell);
            // IDENTITY_H with embedding set to true writes the Zawgyi glyphs into the PDF, so the
            // Myanmar text renders without that font installed on the reader's device.
            BaseFont shabnamBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font companynameFont = new Font(shabnamBaseFont, 10, 0);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            // Neither catch below handles that exception.
            companynameFont.setColor(new BaseColor(Color.parseColor(color)));

            shabnamBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font shopNameFont = new Font(shabnamBaseFont, 14, Font.BOLD);
            shopNameFont.setColor(new BaseColor(Color.BLACK));

            shabnamBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font shopAddressFont = new Font(shabnamBaseFont, 10, Font.NORMAL);

            shabnamBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font invoiceNoFont = new Font(shabnamBaseFont, 15, Font.BOLD);

            shabnamBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font bodyFont = new Font(shabnamBaseFont, 10, Font.NORMAL);

            // The PDF font is Zawgyi, so Unicode text is converted first
            if (myan == "Unicode") {

                pdfPCell = new PdfPCell(new Phrase(Rabbit.uni2zg(shop_name), shopNameFont));
                pdfPCell.setUseVariableBorders(true);
                pdfPCell.setBorder(Rectangle.NO_BORDER);
                pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                pdfPCell.setColspan(2);
                pdfPCell.setPaddingTop(5);
                pdfPTable.addCell(pdfPCell);

                pdfPCell = new PdfPCell(new Phrase(Rabbit.uni2zg(shop_address), shopAddressFont));
                pdfPCell.setUseVariableBorders(true);
                pdfPCell.setBorder(Rectangle.NO_BORDER);
                pdfPCell.setLeading(15, 0);
                pdfPCell.setPaddingTop(5);
                pdfPCell.setPaddingBottom(5);
                pdfPCell.setColspan(2);
                pdfPTable.addCell(pdfPCell);
            } else {

                pdfPCell = new PdfPCell(new Phrase(shop_name, shopNameFont));
                pdfPCell.setUseVariableBorders(true);
                pdfPCell.setBorder(Rectangle.NO_BORDER);
                pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                pdfPCell.setColspan(2);
                pdfPCell.setPaddingTop(5);
                pdfPTable.addCell(pdfPCell);

                pdfPCell = new PdfPCell(new Phrase(shop_address, shopAddressFont));
                pdfPCell.setUseVariableBorders(true);
                pdfPCell.setBorder(Rectangle.NO_BORDER);
                pdfPCell.setLeading(15, 0);
                pdfPCell.setPaddingTop(5);
                pdfPCell.setPaddingBottom(5);
                pdfPCell.setColspan(2);
                pdfPTable.addCell(pdfPCell);

            }

            pdfPCell = new PdfPCell(new Phrase(shop_phNo, shopAddressFont));
            pdfPCell.setUseVariableBorders(true);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setColspan(2);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPTable.addCell(pdfPCell);

            document.add(pdfPTable);

            // The empty paragraph adds vertical space between the shop table and the customer
            // table.
            document.add(new Paragraph("\n"));

            // Every row of this table is label (1) + value (colspan 2) + label (1) + value (1) = 5
            // columns. iText renders only completed rows, so any change to a colspan must keep
            // each row at 5 cells.
            pdfPTable = new PdfPTable(5);
            pdfPTable.setWidthPercentage(100f);
            pdfPCell = new PdfPCell(new Phrase("\u1021\u1019\u100a\u1039           :", shopAddressFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            String customerName;
            String customerAddress;
            if(myan=="Unicode"){
                customerName = Rabbit.uni2zg(salesHeader.getCustomerName());
                customerAddress = Rabbit.uni2zg(salesHeader.getCustomerAddress());
            }else{
                customerName =salesHeader.getCustomerName();
                customerAddress = salesHeader.getCustomerAddress();
            }
            pdfPCell = new PdfPCell(new Phrase(customerName, bodyFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setColspan(2);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);


            pdfPCell = new PdfPCell(new Phrase("Invoice #            :", bodyFont));
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            pdfPCell = new PdfPCell(new Phrase(salesHeader.getSaleVocherNo(), invoiceNoFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setBorder((Rectangle.NO_BORDER));
            pdfPTable.addCell(pdfPCell);

            pdfPCell = new PdfPCell(new Phrase("\u1016\u102f\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039       :", shopAddressFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            pdfPCell = new PdfPCell(new Phrase(salesHeader.getCustomerPhone(), bodyFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setColspan(2);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            pdfPCell = new PdfPCell(new Phrase("Invoice Date        :", bodyFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            pdfPCell = new PdfPCell(new Phrase(date, bodyFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            pdfPCell = new PdfPCell(new Phrase("\u1031\u1014\u101b\u1015\u1039\u101c\u102d\u1015\u1039\u1005\u102c   :", shopAddressFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            pdfPCell = new PdfPCell(new Phrase(customerAddress, shopAddressFont));
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setLeading(15, 0);
            pdfPCell.setColspan(2);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPTable.addCell(pdfPCell);

            // This label and userRoleName close the third row: address label (1) + address (2) +
            // this label (1) + role (1) = 5.
            pdfPCell = new PdfPCell(new Phrase("\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1040\u1014\u1039\u1011\u1019\u1039\u1038     :", shopAddressFont));
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPTable.addCell(pdfPCell);

            String userRoleName;
            if(myan=="Unicode") {
                userRoleName = Rabbit.uni2zg(userRoleNameTextView);
            }else{
                userRoleName = userRoleNameTextView;
            }

            pdfPCell = new PdfPCell(new Phrase(userRoleName, shopAddressFont));
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPCell.setPaddingTop(5);
            pdfPCell.setPaddingBottom(5);
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPTable.addCell(pdfPCell);
            document.add(pdfPTable);

            document.add(new Paragraph("\n"));
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * On API 23 and above, printing continues only if fine location is granted and the GPS
     * provider is enabled. Below API 23, only the permission is checked. When the permission is
     * requested, this method does not call goToNextFragment itself.
     */
    private void prepareWifiPrint(){
        initializePDFSetting();
        String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
        locationManager = (LocationManager) FacebookSdk.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        int permissionCheck_coacre_location = ContextCompat.checkSelfPermission(getContext(),
                ACCESS_FINE_LOCATION);
        if(Build.VERSION.SDK_INT >= 23) {
            // If GPS is off, the alert is shown, and the permission request below is still made in
            // the same call.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertDialog();
            }
            if ((permissionCheck_coacre_location != PackageManager.PERMISSION_GRANTED) || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Request code 1 identifies this request when the permission result comes back.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                goToNextFragment();
            }
        }else{
            if (permissionCheck_coacre_location != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                goToNextFragment();
            }
        }

    }

    private void preparePrint() {

        // Column widths depend on the printer's paper width
        if (POSUtil.is80MMPrinter(context)) {
            // These four widths are passed to printSaleDetail in column order and total 120 for
            // the 80 mm printer.
            widthText1 = 25;
            widthText2 = 33;
            widthText3 = 35;
            widthText4 = 27;
            printSaleDetail(widthText1, widthText2, widthText3, widthText4);
        } else {
            // These widths total 134.
            widthText1 = 30;
            widthText2 = 35;
            widthText3 = 40;
            widthText4 = 29;
            printSaleDetail(widthText1, widthText2, widthText3, widthText4);
        }
    }

}
