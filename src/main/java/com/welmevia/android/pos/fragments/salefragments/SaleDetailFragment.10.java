package com.welmevia.android.pos.fragments.salefragments;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.Log;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.util.AidlUtil;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.veltenix.printapi.PrintCanvas;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    private Context context;
    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    /*For bluetooth printing*/
    private static final byte[] CUT_PAPER = new byte[]{0x1D, 'V', 0};
    private String headerText;
    private String footerText;
    private Double paidAmount;
    private BluetoothUtil bluetoothUtil;
    private String customerPhNo;
    private String customerAddress;
    private String userRoleNameTextView;
    private String saleTime;
    String myan = "";
    private boolean isPrint = false;

    /**
     * Renders the whole receipt into one PrintCanvas bitmap, then sends it to the internal printer
     * or over the Bluetooth stream. The four widths size the header columns and the amount column.
     * isPrint is set before the connection check, so it is true even when this call only starts a
     * connection and prints nothing.
     */
    private void printSaleDetail(Integer saleNoTextViewWidth, Integer timeAndDateTextViewWidth, Integer chineseLabelTextViewWidth, Integer amountTextViewWidth) {
        isPrint = true;
        // Customer, phone and address values get a column X + 60 = 65 wide.
        int X = 5;
        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {
            Log.e("myan", myan + " Typeface");
            String SaleInvoiceText;
            String SaleStaffText;
            String CustomerText;
            String ItemnameText;
            String AmountText;
            String TotalText;
            String TaxText;
            String DiscountText;
            String GrandTotalText;
            String PaidAmountText;
            String ChangeText;
            String PhoneNoText;
            String AddressText;
            String ReceivableText;
            String UnitText;
            String RemarkText;
            String QtyText;


            //load labels and typeface for the selected font
            Typeface typeface;
            // Only the exact "Zawgyi" setting, in any letter case, uses the theme labels unchanged
            // with the Zawgyi font. Any other value converts every label with zg2uni and switches
            // to the Pyidaungsu font. The labels and the typeface must stay paired, or the glyphs
            // come out wrong.
            if (myan.equalsIgnoreCase("Zawgyi")) {
                SaleInvoiceText = ThemeUtil.getString(context, R.attr.sale_invoice);
                SaleStaffText = ThemeUtil.getString(context, R.attr.sale_staff);
                CustomerText = ThemeUtil.getString(context, R.attr.customer);
                QtyText = ThemeUtil.getString(context, R.attr.number);
                ItemnameText = ThemeUtil.getString(context, R.attr.item_name);
                AmountText = ThemeUtil.getString(context, R.attr.amount);
                TotalText = ThemeUtil.getString(context, R.attr.subtotal);
                TaxText = ThemeUtil.getString(context, R.attr.tax);
                DiscountText = ThemeUtil.getString(context, R.attr.discount);
                GrandTotalText = ThemeUtil.getString(context, R.attr.total);
                PaidAmountText = ThemeUtil.getString(context, R.attr.paid_amount);
                ChangeText = ThemeUtil.getString(context, R.attr.change);
                PhoneNoText = ThemeUtil.getString(context, R.attr.phone_no);
                AddressText = ThemeUtil.getString(context, R.attr.address);
                ReceivableText = ThemeUtil.getString(context, R.attr.receivable_amt);
                UnitText = ThemeUtil.getString(context, R.attr.unit_text);
                RemarkText = ThemeUtil.getString(context, R.attr.remark);
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                SaleInvoiceText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_invoice));
                SaleStaffText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_staff));
                CustomerText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.customer));
                QtyText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
                ItemnameText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
                AmountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
                TotalText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
                TaxText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
                DiscountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
                GrandTotalText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
                PaidAmountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
                ChangeText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.change));
                PhoneNoText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
                AddressText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
                ReceivableText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.receivable_amt));
                UnitText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.unit_text));
                RemarkText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.remark));

                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            Resources.Theme theme = context.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(new int[]{R.attr.thank_you});
            typedArray.getString(0);
            PrintCanvas pcl = null;
            // The paper size picks the canvas width. The text size is 22 for an 80 mm single-line
            // layout, 25 for other 80 mm layouts and 20 for 58 mm.
            if (POSUtil.is80MMPrinter(context)) {
                if (POSUtil.isSingleLineDisplay(context)) {
                    pcl = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 22);
                } else {
                    pcl = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 25);
                }
            } else {
                pcl = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
            }
            // Each header line is centered on its own. split drops trailing empty lines, and a
            // null headerText throws here before anything is sent.
            for (String data : headerText.split("\n")) {
                pcl.writeText(PrintCanvas.ALIGN.CENTER, data, PrintCanvas.ALIGN.CENTER, 90);
            }
            pcl.nextLine();

            PrintCanvas.Row row = pcl.new Row();
            row.addColumn(pcl.new Column(chineseLabelTextViewWidth, SaleInvoiceText, PrintCanvas.ALIGN.LEFT));
            row.addColumn(pcl.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            row.addColumn(pcl.new Column(saleNoTextViewWidth, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
            row.addColumn(pcl.new Column(timeAndDateTextViewWidth, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintCanvas.ALIGN.RIGHT));
            pcl.writeRow(row);

            PrintCanvas.Row saleStaffJob = pcl.new Row();
            saleStaffJob.addColumn(pcl.new Column(chineseLabelTextViewWidth, SaleStaffText, PrintCanvas.ALIGN.LEFT));
            saleStaffJob.addColumn(pcl.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            if (myan == "Unicode") {
                saleStaffJob.addColumn(pcl.new Column(saleNoTextViewWidth, Rabbit.uni2zg(userRoleNameTextView), PrintCanvas.ALIGN.LEFT));
            } else {
                saleStaffJob.addColumn(pcl.new Column(saleNoTextViewWidth, userRoleNameTextView, PrintCanvas.ALIGN.LEFT));
            }
            saleStaffJob.addColumn(pcl.new Column(timeAndDateTextViewWidth, saleTime, PrintCanvas.ALIGN.RIGHT));
            pcl.writeRow(saleStaffJob);

            PrintCanvas.Row row1 = pcl.new Row();
            row1.addColumn(pcl.new Column(chineseLabelTextViewWidth, CustomerText, PrintCanvas.ALIGN.LEFT));
            row1.addColumn(pcl.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            row1.addColumn(pcl.new Column(X + 60, salesHeader.getCustomerName(), PrintCanvas.ALIGN.LEFT));
            pcl.writeRow(row1);
            // The phone and address rows are skipped only on null. An empty string still prints
            // the label and colon.
            if (customerPhNo != null) {
                PrintCanvas.Row row1ph = pcl.new Row();
                row1ph.addColumn(pcl.new Column(chineseLabelTextViewWidth, PhoneNoText, PrintCanvas.ALIGN.LEFT));
                row1ph.addColumn(pcl.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                row1ph.addColumn(pcl.new Column(X + 60, customerPhNo, PrintCanvas.ALIGN.LEFT));
                pcl.writeRow(row1ph);
            }
            if (customerAddress != null) {
                PrintCanvas.Row row1Address = pcl.new Row();
                row1Address.addColumn(pcl.new Column(chineseLabelTextViewWidth, AddressText, PrintCanvas.ALIGN.LEFT));
                row1Address.addColumn(pcl.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                row1Address.addColumn(pcl.new Column(X + 60, customerAddress, PrintCanvas.ALIGN.LEFT));
                pcl.writeRow(row1Address);
            }
            pcl.writeLine();

            PrintCanvas.Row row2;
            // An 80 mm single-line layout fits number, name, "qty x price" and amount on one row
            // (10 + 40 + 30 + 24 = 104). Every other layout puts "qty x price" on a second row
            // under the name. The header row and the item rows below must use the same widths so
            // the columns line up.
            if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
                row2 = pcl.new Row();
                row2.addColumn(pcl.new Column(10, QtyText, PrintCanvas.ALIGN.CENTER));
                row2.addColumn(pcl.new Column(40, ItemnameText, PrintCanvas.ALIGN.LEFT));
                row2.addColumn(pcl.new Column(30, UnitText, PrintCanvas.ALIGN.RIGHT));
                row2.addColumn(pcl.new Column(24, AmountText, PrintCanvas.ALIGN.RIGHT));
            } else {
                row2 = pcl.new Row();
                row2.addColumn(pcl.new Column(15, QtyText, PrintCanvas.ALIGN.CENTER));
                row2.addColumn(pcl.new Column(55, ItemnameText, PrintCanvas.ALIGN.LEFT));
                row2.addColumn(pcl.new Column(amountTextViewWidth, AmountText, PrintCanvas.ALIGN.RIGHT));
            }

            pcl.writeRow(row2);
            pcl.writeLine();
            for (SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItemList) {
                if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
                    PrintCanvas.Row row3 = pcl.new Row();
                    // The line number is indexOf + 1, so it starts at 1. indexOf returns the first
                    // equal element, so items that are equal to each other all get the first one's
                    // number. Each lookup also scans the list.
                    row3.addColumn(pcl.new Column(10, Integer.toString(salesAndPurchaseItemList.indexOf(salesAndPurchaseItem) + 1), PrintCanvas.ALIGN.CENTER));
                    row3.addColumn(pcl.new Column(40, salesAndPurchaseItem.getItemName(), PrintCanvas.ALIGN.LEFT));
                    row3.addColumn(pcl.new Column(30, POSUtil.convertDecimalType(salesAndPurchaseItem.getQty(), context) + " x " + POSUtil.convertDecimalType(salesAndPurchaseItem.getPrice(), context), PrintCanvas.ALIGN.RIGHT));
                    row3.addColumn(pcl.new Column(24, POSUtil.convertDecimalType(salesAndPurchaseItem.getTotalPrice(), context), PrintCanvas.ALIGN.RIGHT));
                    pcl.writeRow(row3);
                } else {
                    PrintCanvas.Row row3 = pcl.new Row();
                    row3.addColumn(pcl.new Column(15, Integer.toString(salesAndPurchaseItemList.indexOf(salesAndPurchaseItem) + 1), PrintCanvas.ALIGN.CENTER));
                    row3.addColumn(pcl.new Column(55, salesAndPurchaseItem.getItemName(), PrintCanvas.ALIGN.LEFT));
                    row3.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesAndPurchaseItem.getTotalPrice(), context), PrintCanvas.ALIGN.RIGHT));
                    pcl.writeRow(row3);
                    PrintCanvas.Row row4 = pcl.new Row();
                    row4.addColumn(pcl.new Column(15, "", PrintCanvas.ALIGN.CENTER));
                    row4.addColumn(pcl.new Column(55, POSUtil.convertDecimalType(salesAndPurchaseItem.getQty(), context) + " x " + POSUtil.convertDecimalType(salesAndPurchaseItem.getPrice(), context), PrintCanvas.ALIGN.LEFT));
                    row4.addColumn(pcl.new Column(amountTextViewWidth, "", PrintCanvas.ALIGN.RIGHT));
                    pcl.writeRow(row4);
                }
            }
            pcl.nextLine();
            pcl.writeLine();

            PrintCanvas.Row rowTotal = pcl.new Row();
            // The subtotal, tax and discount rows are indented by an empty 20-wide column. The
            // grand total, paid, change and receivable rows below use 10 plus a 50-wide label, so
            // their colons and amounts line up with each other.
            rowTotal.addColumn(pcl.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            rowTotal.addColumn(pcl.new Column(40, TotalText, PrintCanvas.ALIGN.LEFT));
            rowTotal.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            rowTotal.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getSubtotal(), context), PrintCanvas.ALIGN.RIGHT));
            pcl.writeRow(rowTotal);

            // The tax row appears only when the tax amount is nonzero. Its label shows the rate as
            // a percentage and the tax type.
            if (salesHeader.getTaxAmt() != 0) {
                PrintCanvas.Row row6 = pcl.new Row();
                row6.addColumn(pcl.new Column(20, "", PrintCanvas.ALIGN.LEFT));
                row6.addColumn(pcl.new Column(40, TaxText + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")", PrintCanvas.ALIGN.LEFT));
                row6.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                row6.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context), PrintCanvas.ALIGN.RIGHT));
                pcl.writeRow(row6);
            }

            // The row and its spacer column are always built. The row is written only when the
            // discount is nonzero.
            PrintCanvas.Row row7 = pcl.new Row();
            row7.addColumn(pcl.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            if (salesHeader.getDiscountAmt() != 0) {
                row7.addColumn(pcl.new Column(40, DiscountText, PrintCanvas.ALIGN.LEFT));
                row7.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                row7.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), PrintCanvas.ALIGN.RIGHT));
                pcl.writeRow(row7);
            }

            pcl.writeLine();
            PrintCanvas.Row row8 = pcl.new Row();
            row8.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            // The grand total, paid, change and receivable labels carry the currency in brackets.
            // The subtotal, tax and discount labels do not.
            row8.addColumn(pcl.new Column(50, GrandTotalText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
            row8.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            row8.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getTotal(), context), PrintCanvas.ALIGN.RIGHT));
            pcl.writeRow(row8);

            PrintCanvas.Row row9 = pcl.new Row();
            row9.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            row9.addColumn(pcl.new Column(50, PaidAmountText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
            row9.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            row9.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(paidAmount, context), PrintCanvas.ALIGN.RIGHT));
            pcl.writeRow(row9);

            // The change balance is a string and is compared with "0" as text. A value like "0.0"
            // does not match and still prints a row. A non-numeric value makes parseDouble throw,
            // and this happens outside the try below.
            if (!salesHeader.getChangeBalance().equalsIgnoreCase("0")) {
                PrintCanvas.Row row10 = pcl.new Row();
                row10.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                row10.addColumn(pcl.new Column(50, ChangeText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
                row10.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                row10.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(Double.parseDouble(salesHeader.getChangeBalance()), context), PrintCanvas.ALIGN.RIGHT));
                pcl.writeRow(row10);
            }

            // The receivable row appears only when the balance is nonzero, whatever its sign.
            if (salesHeader.getBalance() != 0) {
                PrintCanvas.Row row11 = pcl.new Row();
                row11.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                row11.addColumn(pcl.new Column(50, ReceivableText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
                row11.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                row11.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getBalance(), context), PrintCanvas.ALIGN.RIGHT));
                pcl.writeRow(row11);
            }
            pcl.writeLine();

            // The remark label gets its own row. The remark text goes on the next row in a wider
            // 60 column, indented by 10. A null remark throws here.
            if (salesHeader.getRemark().length() != 0) {
                PrintCanvas.Row row12 = pcl.new Row();
                row12.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                PrintCanvas.Column column = pcl.new Column(50, RemarkText, PrintCanvas.ALIGN.LEFT);
                row12.addColumn(column);
                pcl.writeRow(row12);
                PrintCanvas.Row row13 = pcl.new Row();
                row13.addColumn(column);

                PrintCanvas.Row row14 = pcl.new Row();
                row14.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                row14.addColumn(pcl.new Column(60, salesHeader.getRemark(), PrintCanvas.ALIGN.LEFT));
                pcl.writeRow(row14);
                pcl.writeLine();
            }

            // Footer lines are centered one by one, the same way as the header.
            for (String data : footerText.split("\n")) {
                pcl.writeText(PrintCanvas.ALIGN.CENTER, data, PrintCanvas.ALIGN.CENTER, 90);
            }
            // The canvas bitmap is drawn over an opaque white bitmap, so transparent areas become
            // white before PrintImage converts them. Only the Bluetooth path uses this copy. The
            // internal printer receives the canvas bitmap directly.
            Bitmap bmp = Bitmap.createBitmap(pcl.getBitmap().getWidth(), pcl.getBitmap().getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            Paint paint = new Paint();
            c.drawColor(Color.WHITE);
            c.drawBitmap(pcl.getBitmap(), 0, 0, paint);


            PrintImage p = new PrintImage(bmp);
            // Any exception while sending is printed and swallowed. The caller gets no sign that
            // printing failed.
            try {
                // This check uses getContext(), while the check above uses the context field.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(pcl.getBitmap());
                } else {
                    // The image is written before the cut command so the paper is cut below the
                    // receipt. Swapping the two writes would cut first and leave the receipt
                    // attached.
                    bluetoothUtil.getOutputStream().write(p.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // With no Bluetooth connection and no internal printer, this call only opens a
            // connection. The receipt is not queued, so it prints only if this method is called
            // again.
            createBluetoothConnection();
        }


    }


}
