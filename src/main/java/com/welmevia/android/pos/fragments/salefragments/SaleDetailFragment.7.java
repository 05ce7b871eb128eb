package com.welmevia.android.pos.fragments.salefragments;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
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

/**
 * Sale detail screen that also builds a PDF invoice header for A5 output.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    /**
     * Compared against the literal "Unicode" in createHeader_A5 to decide which strings are passed
     * through Rabbit.uni2zg.
     */
    String myan="";

    String shop_name;
    String shop_address;
    String shop_phNo;
    String color;
    /**
     * Logo image bytes. They are decoded and re-compressed each time the header is built.
     */
    byte[] array;
    private SalesHeader salesHeader;
    private String date;
    private String userRoleNameTextView;



    /**
     * Writes the logo and shop block, then a five-column customer and invoice block, into the
     * document. Any iText or IO error is printed and the method returns early. Anything already
     * added, such as the header table, stays in the document.
     */
    private void createHeader_A5(Document document) {
        PdfPTable headerTable = new PdfPTable(3);
        headerTable.setWidthPercentage(100);
        ByteArrayOutputStream myBitmap = new ByteArrayOutputStream();
        // The stored image bytes are decoded and re-encoded as JPEG at quality 100 so that
        // Image.getInstance gets a standard image format. This runs before the try block, so a
        // failure here is not caught below.
        Bitmap photo = POSUtil.getBitmapFromByteArray(array);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, myBitmap);
        try {

            Image myImg = Image.getInstance(myBitmap.toByteArray());
            myImg.setAbsolutePosition(0, 0);
            // Keeps the aspect ratio within 80 x 50 points. A 400 x 200 logo becomes 80 x 40.
            myImg.scaleToFit(80, 50);
            PdfPCell imageCell = new PdfPCell(myImg);
            imageCell.setUseVariableBorders(true);
            // The logo's right edge is white, and the name, address and phone cells draw their own
            // right borders. Together these cells frame the whole header block in the theme color.
            imageCell.setBorderColorRight(BaseColor.WHITE);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as "#12345". None of the catch blocks below handle it, so color must be a valid
            // color string.
            imageCell.setBorderColorLeft(new BaseColor(Color.parseColor(color)));
            imageCell.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            imageCell.setBorderColorBottom(new BaseColor(Color.parseColor(color)));
            imageCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            imageCell.setVerticalAlignment(Element.ALIGN_CENTER);
            imageCell.setPaddingTop(10);
            imageCell.setPaddingBottom(10);
            imageCell.setPaddingLeft(10);
            // The logo spans the three rows that follow: name, address and phone. Each of those
            // has colspan 2, filling the other two columns of the three-column table. Adding or
            // removing a header row means changing this rowspan too.
            imageCell.setRowspan(3);
            headerTable.addCell(imageCell);

            // Each font is built from the same file with Identity-H encoding and embedding turned
            // on, so the Myanmar glyphs render without an installed font.
            BaseFont h5BaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font h5 = new Font(h5BaseFont, 8f, Font.NORMAL);
            h5.setColor(new BaseColor(Color.parseColor(color)));

            BaseFont h6Font = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font h6 = new Font(h6Font, 12f, Font.BOLD);
            h6.setColor(new BaseColor(Color.BLACK));

            BaseFont h7Font = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font h7 = new Font(h7Font, 8f, Font.NORMAL);

            BaseFont h8Font = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font h8 = new Font(h8Font, 11f, Font.BOLD);

            BaseFont h9Font = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font h9 = new Font(h9Font, 8f, Font.NORMAL);

            // myan decides whether shop name and address go through Rabbit.uni2zg before
            // rendering. The phone number is never converted.
            if (myan == "Unicode"){
                PdfPCell shopNameCell = new PdfPCell(new Phrase(Rabbit.uni2zg(shop_name), h6));
                shopNameCell.setUseVariableBorders(true);
                shopNameCell.setBorder(Rectangle.TOP | Rectangle.RIGHT);
                shopNameCell.setBorderColorTop(new BaseColor(Color.parseColor(color)));
                shopNameCell.setBorderColorRight(new BaseColor(Color.parseColor(color)));
                shopNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                shopNameCell.setColspan(2);
                shopNameCell.setPaddingTop(5);
                headerTable.addCell(shopNameCell);
                PdfPCell shopAddressCell = new PdfPCell(new Phrase(Rabbit.uni2zg(shop_address), h7));
                shopAddressCell.setUseVariableBorders(true);
                // Fixed 15 pt leading with a zero multiplier, so the spacing does not scale with
                // the 8 pt font.
                shopAddressCell.setLeading(15f, 0);
                shopAddressCell.setBorder(Rectangle.RIGHT);
                shopAddressCell.setBorderColorRight(new BaseColor(Color.parseColor(color)));
                shopAddressCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                shopAddressCell.setPaddingTop(3);
                shopAddressCell.setPaddingBottom(3);
                shopAddressCell.setColspan(2);

                headerTable.addCell(shopAddressCell);
            }else{
                PdfPCell shopNameCell = new PdfPCell(new Phrase(shop_name, h6));
                shopNameCell.setUseVariableBorders(true);
                shopNameCell.setBorder(Rectangle.TOP | Rectangle.RIGHT);
                shopNameCell.setBorderColorTop(new BaseColor(Color.parseColor(color)));
                shopNameCell.setBorderColorRight(new BaseColor(Color.parseColor(color)));
                shopNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                shopNameCell.setColspan(2);
                shopNameCell.setPaddingTop(5);
                headerTable.addCell(shopNameCell);
                PdfPCell shopAddressCell = new PdfPCell(new Phrase(shop_address, h7));
                shopAddressCell.setUseVariableBorders(true);
                shopAddressCell.setLeading(15f, 0);
                shopAddressCell.setBorder(Rectangle.RIGHT);
                shopAddressCell.setBorderColorRight(new BaseColor(Color.parseColor(color)));
                shopAddressCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                shopAddressCell.setPaddingTop(3);
                shopAddressCell.setPaddingBottom(3);
                shopAddressCell.setColspan(2);

                headerTable.addCell(shopAddressCell);
            }

            PdfPCell shopPhNoCell = new PdfPCell(new Phrase(shop_phNo, h7));
            shopPhNoCell.setUseVariableBorders(true);
            shopPhNoCell.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM);
            shopPhNoCell.setBorderColorRight(new BaseColor(Color.parseColor(color)));
            shopPhNoCell.setBorderColorBottom(new BaseColor(Color.parseColor(color)));
            shopPhNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            shopPhNoCell.setColspan(2);
            shopPhNoCell.setPaddingTop(5);
            shopPhNoCell.setPaddingBottom(5);
            headerTable.addCell(shopPhNoCell);

            document.add(headerTable);

            //empty line
            document.add(new Paragraph("\n"));
            // Five columns, and every row must add up to five. For example, label 1 + customer
            // name colspan 2 + invoice label 1 + invoice number 1 = 5. Changing any colspan pushes
            // the following cells into the next row.
            PdfPTable table = new PdfPTable(5);
            table.setWidthPercentage(100);

            PdfPCell customerNameLabelCell = new PdfPCell(new Phrase("\u1021\u1019\u100a\u1039           :", h7));
            customerNameLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerNameLabelCell.setPaddingTop(3);
            customerNameLabelCell.setPaddingBottom(3);
            customerNameLabelCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(customerNameLabelCell);

            String customer_name;
            String customer_address;

            // The customer address goes through Rabbit.uni2zg in both branches. Only the customer
            // name depends on myan.
            if (myan == "Unicode"){
                customer_name = Rabbit.uni2zg(salesHeader.getCustomerName());
                customer_address = Rabbit.uni2zg(salesHeader.getCustomerAddress());
            }else {
                customer_name = salesHeader.getCustomerName();
                customer_address = Rabbit.uni2zg(salesHeader.getCustomerAddress());
            }
            PdfPCell customerNameCell = new PdfPCell(new Phrase(customer_name, h9));
            customerNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerNameCell.setPaddingTop(3);
            customerNameCell.setPaddingBottom(3);
            customerNameCell.setColspan(2);
            customerNameCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(customerNameCell);

            PdfPCell invoiceCell = new PdfPCell(new Phrase("Invoice #            :", h9));
            invoiceCell.setPaddingTop(3);
            invoiceCell.setPaddingBottom(3);
            invoiceCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(invoiceCell);
            PdfPCell invoiceNoCell = new PdfPCell(new Phrase(salesHeader.getSaleVocherNo(), h8));
            invoiceNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceNoCell.setPaddingTop(3);
            invoiceNoCell.setPaddingBottom(3);
            invoiceNoCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(invoiceNoCell);

            PdfPCell customerPhoneLabelCell = new PdfPCell(new Phrase("\u1016\u102f\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039       :", h7));
            customerPhoneLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerPhoneLabelCell.setPaddingTop(3);
            customerPhoneLabelCell.setPaddingBottom(3);
            customerPhoneLabelCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(customerPhoneLabelCell);

            PdfPCell customerPhoneCell = new PdfPCell(new Phrase(salesHeader.getCustomerPhone(), h9));
            customerPhoneCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerPhoneCell.setPaddingTop(3);
            customerPhoneCell.setColspan(2);
            customerPhoneCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(customerPhoneCell);

            PdfPCell invoiceDateLabelCell = new PdfPCell(new Phrase("Invoice Date        :", h9));
            invoiceDateLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDateLabelCell.setPaddingTop(3);
            invoiceDateLabelCell.setPaddingBottom(3);
            invoiceDateLabelCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(invoiceDateLabelCell);

            PdfPCell invoiceDateCell = new PdfPCell(new Phrase(date, h9));
            invoiceDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            invoiceDateCell.setPaddingTop(3);
            invoiceDateCell.setPaddingBottom(3);
            invoiceDateCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(invoiceDateCell);


            PdfPCell customerAddressLabelCell = new PdfPCell(new Phrase("\u1031\u1014\u101b\u1015\u1039\u101c\u102d\u1015\u1039\u1005\u102c   :", h7));
            customerAddressLabelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerAddressLabelCell.setPaddingTop(3);
            customerAddressLabelCell.setPaddingBottom(3);
            customerAddressLabelCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(customerAddressLabelCell);

            PdfPCell customerAddressCell = new PdfPCell(new Phrase(customer_address, h7));
            customerAddressCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            // 10 pt fixed leading keeps a multi-line address compact inside its two merged
            // columns.
            customerAddressCell.setLeading(10f,0);
            customerAddressCell.setColspan(2);
            customerAddressCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(customerAddressCell);

            PdfPCell role = new PdfPCell(new Phrase("\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1040\u1014\u1039\u1011\u1019\u1039\u1038    :", h7));
            role.setBorder(Rectangle.NO_BORDER);
            role.setPaddingTop(3);
            role.setPaddingBottom(3);
            role.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(role);

            String roleName;
            if (myan == "Unicode"){
                roleName = Rabbit.uni2zg(userRoleNameTextView);
            }else {
                roleName = userRoleNameTextView;
            }
            PdfPCell roleNameCell = new PdfPCell(new Phrase(roleName, h7));
            roleNameCell.setBorder(Rectangle.NO_BORDER);
            roleNameCell.setPaddingTop(3);
            roleNameCell.setPaddingBottom(3);
            roleNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(roleNameCell);

            document.add(table);

            //empty line
            document.add(new Paragraph("\n"));

        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
