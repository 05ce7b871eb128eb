package com.welmevia.android.pos.fragments.salefragments;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.veltenix.printapi.PrintCanvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

import wificonnect.PrintUtility;

/**
 * Builds a printable receipt image for one sale and handles the folder-choice, Bluetooth and
 * permission callbacks used around printing.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    /**
     * Compared only against "Zawgyi" and "Unicode"; the empty default takes the Unicode-font path.
     */
    String myan = "";


    //Printer Print
    private String headerText, footerText;
    Dialog mPrintDialog;
    private PrintUtility mPrintUtility;

    private Context context;

    private SalesHeader salesHeader = null;


    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;


    private Double paidAmount;

    private String
            customerPhNo,
            customerAddress,
            userRoleNameTextView,
            path,
            saleTime;
    private boolean isPrint = false;

    private EditText fileNameEditText;


    //Bluetooth Print
    private BluetoothUtil bluetoothUtil;

    private MaterialDialog fileNameMaterialDialog;

    private boolean directPrint;


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while directPrint is set, including when returning from another
        // activity or dialog.
        if (directPrint)
            preparePrint();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Renders the whole receipt for salesHeader and salesAndPurchaseItemList into one image.
     * headerList sizes the label column, paidLayoutList the value column and footerLayout the
     * right-aligned date/time column of the top rows. itemContainer sizes every amount column.
     * context, headerText and footerText must already be set.
     */
    private PrintImage prepareToPrintSaleDetail(
            Integer paidLayoutList,
            Integer footerLayout,
            Integer headerList,
            Integer itemContainer) {

        // Set on entry, before any drawing, so it stays true even if building the receipt throws.
        isPrint = true;

        PrintImage printImage;

        final Typeface typeface;

        String invoice;
        String customerLabel;
        String staffLabel;
        String itemNoLabel;
        String itemNameLabel;
        String itemAmountLabel;

        String subtotalLabel;
        String taxLabel;
        String discountLabel;
        String totalLabel;

        String paidLabel;
        String changeLabel;
        String phoneNoLabel;

        String addressLabel;
        String receivable;
        String unit;
        String remark;
        // Resource labels are stored in Zawgyi. Any myan other than "Zawgyi", including the
        // default empty string, converts them to Unicode and pairs them with a Unicode font. The
        // font has to match the label encoding or the glyphs render wrongly.
        if ("Zawgyi".equals(myan)) {
            invoice = ThemeUtil.getString(context, R.attr.sale_invoice);
            staffLabel = ThemeUtil.getString(context, R.attr.sale_staff);
            customerLabel = ThemeUtil.getString(context, R.attr.customer);
            itemAmountLabel = ThemeUtil.getString(context, R.attr.amount);
            itemNoLabel = ThemeUtil.getString(context, R.attr.number);
            itemNameLabel = ThemeUtil.getString(context, R.attr.item_name);
            subtotalLabel = ThemeUtil.getString(context, R.attr.subtotal);
            taxLabel = ThemeUtil.getString(context, R.attr.tax);
            discountLabel = ThemeUtil.getString(context, R.attr.discount);
            totalLabel = ThemeUtil.getString(context, R.attr.total);
            paidLabel = ThemeUtil.getString(context, R.attr.paid_amount);
            changeLabel = ThemeUtil.getString(context, R.attr.change);
            phoneNoLabel = ThemeUtil.getString(context, R.attr.phone_no);
            addressLabel = ThemeUtil.getString(context, R.attr.address);
            receivable = ThemeUtil.getString(context, R.attr.receivable_amt);
            unit = ThemeUtil.getString(context, R.attr.unit_text);
            remark = ThemeUtil.getString(context, R.attr.remark);

            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
        } else {
            invoice = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_invoice));
            staffLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_staff));
            customerLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.customer));
            itemAmountLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            itemNoLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
            itemNameLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
            subtotalLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
            taxLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
            discountLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
            totalLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            paidLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
            changeLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.change));
            phoneNoLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
            addressLabel = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
            receivable = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.receivable_amt));
            unit = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.unit_text));
            remark = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.remark));

            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        }

        PrintCanvas printCanvas;
        // The last constructor argument varies by layout: 22 for 80 mm single-line, 25 for 80 mm
        // two-line, 20 for 58 mm.
        if (POSUtil.is80MMPrinter(context)) {
            if (POSUtil.isSingleLineDisplay(context)) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 22);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 25);
            }
        } else {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
        }

        // Common Header
        for (String line : headerText.split("\n")) {
            // split always yields at least one element, so an empty header still prints one blank
            // centered line; trailing newlines are dropped.
            printCanvas.writeText(PrintCanvas.ALIGN.CENTER, line, PrintCanvas.ALIGN.CENTER, 90);
        }
        printCanvas.nextLine();

        PrintCanvas.Row voucherRow = printCanvas.new Row();

            voucherRow.addColumn(printCanvas.new Column(headerList, invoice, PrintCanvas.ALIGN.LEFT));
            voucherRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            voucherRow.addColumn(printCanvas.new Column(paidLayoutList, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
            voucherRow.addColumn(printCanvas.new Column(footerLayout, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintCanvas.ALIGN.RIGHT));

        printCanvas.writeRow(voucherRow);

        PrintCanvas.Row staffRow = printCanvas.new Row();
        staffRow.addColumn(printCanvas.new Column(headerList, staffLabel, PrintCanvas.ALIGN.LEFT));
        staffRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));

        // The name is re-encoded only when myan is exactly "Unicode"; with the default empty value
        // it prints as stored.
        if ("Unicode".equals(myan)) {
            staffRow.addColumn(printCanvas.new Column(paidLayoutList, Rabbit.uni2zg(userRoleNameTextView), PrintCanvas.ALIGN.LEFT));
        } else {
            staffRow.addColumn(printCanvas.new Column(paidLayoutList, userRoleNameTextView, PrintCanvas.ALIGN.LEFT));
        }
        staffRow.addColumn(printCanvas.new Column(footerLayout, saleTime, PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(staffRow);

        PrintCanvas.Row customerRow = printCanvas.new Row();
        customerRow.addColumn(printCanvas.new Column(headerList, customerLabel, PrintCanvas.ALIGN.LEFT));
        customerRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));

        // Customer, phone and address values use a fixed width of 65 instead of paidLayoutList and
        // have no right-hand column.
        customerRow.addColumn(printCanvas.new Column(65, salesHeader.getCustomerName(), PrintCanvas.ALIGN.LEFT));


        printCanvas.writeRow(customerRow);


        // Printed whenever non-null; an empty string still prints the label.
        if (customerPhNo != null) {
            PrintCanvas.Row phoneRow = printCanvas.new Row();
            phoneRow.addColumn(printCanvas.new Column(headerList, phoneNoLabel, PrintCanvas.ALIGN.LEFT));
            phoneRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            phoneRow.addColumn(printCanvas.new Column(65, customerPhNo, PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(phoneRow);
        }

        if (customerAddress != null) {
            PrintCanvas.Row addressRow = printCanvas.new Row();
            addressRow.addColumn(printCanvas.new Column(headerList, addressLabel, PrintCanvas.ALIGN.LEFT));
            addressRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            addressRow.addColumn(printCanvas.new Column(65, customerAddress, PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(addressRow);
        }
        printCanvas.writeLine();


        PrintCanvas.Row HeaderRow = null;
        // The single-line layout is used only on 80 mm paper and gives quantity x price its own
        // column. Otherwise that text goes on a second line under each item.
        if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
            HeaderRow = printCanvas.new Row();
            HeaderRow.addColumn(printCanvas.new Column(10, itemNoLabel, PrintCanvas.ALIGN.CENTER));
            HeaderRow.addColumn(printCanvas.new Column(40, itemNameLabel, PrintCanvas.ALIGN.LEFT));
            HeaderRow.addColumn(printCanvas.new Column(30, unit, PrintCanvas.ALIGN.RIGHT));
            HeaderRow.addColumn(printCanvas.new Column(24, itemAmountLabel, PrintCanvas.ALIGN.RIGHT));
        } else {
            HeaderRow = printCanvas.new Row();
            HeaderRow.addColumn(printCanvas.new Column(15, itemNoLabel, PrintCanvas.ALIGN.CENTER));
            HeaderRow.addColumn(printCanvas.new Column(55, itemNameLabel, PrintCanvas.ALIGN.LEFT));
            HeaderRow.addColumn(printCanvas.new Column(itemContainer, itemAmountLabel, PrintCanvas.ALIGN.RIGHT));
        }
        printCanvas.writeRow(HeaderRow);
        printCanvas.writeLine();

        for (SalesAndPurchaseItem salePurchaseItem : salesAndPurchaseItemList) {
            // Item rows must use the same layout test and column widths as the header row above,
            // or values will not sit under their labels.
            if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
                PrintCanvas.Row itemRow = printCanvas.new Row();
                // The number is 1 plus indexOf, the position of the first element equal to this
                // one.
                itemRow.addColumn(printCanvas.new Column(10, Integer.toString((salesAndPurchaseItemList.indexOf(salePurchaseItem) + 1)), PrintCanvas.ALIGN.CENTER));
                itemRow.addColumn(printCanvas.new Column(40, salePurchaseItem.getItemName(), PrintCanvas.ALIGN.LEFT));
                itemRow.addColumn(printCanvas.new Column(30, (POSUtil.convertDecimalType(salePurchaseItem.getQty(), context) + " x " + POSUtil.convertDecimalType(salePurchaseItem.getPrice(), context)), PrintCanvas.ALIGN.RIGHT));
                itemRow.addColumn(printCanvas.new Column(24, POSUtil.convertDecimalType(salePurchaseItem.getTotalPrice(), context), PrintCanvas.ALIGN.RIGHT));

                printCanvas.writeRow(itemRow);
            } else {
                PrintCanvas.Row itemRow = printCanvas.new Row();
                itemRow.addColumn(printCanvas.new Column(15, Integer.toString((salesAndPurchaseItemList.indexOf(salePurchaseItem) + 1)), PrintCanvas.ALIGN.CENTER));
                itemRow.addColumn(printCanvas.new Column(55, salePurchaseItem.getItemName(), PrintCanvas.ALIGN.LEFT));
                itemRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(salePurchaseItem.getTotalPrice(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(itemRow);

                // Quantity and unit price go on a second line
                PrintCanvas.Row noLabelRow = printCanvas.new Row();
                // Empty first and last columns keep the quantity line aligned under the item name.
                noLabelRow.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
                noLabelRow.addColumn(printCanvas.new Column(55, POSUtil.convertDecimalType(salePurchaseItem.getQty(), context) + " x " + POSUtil.convertDecimalType(salePurchaseItem.getPrice(), context), PrintCanvas.ALIGN.LEFT));
                noLabelRow.addColumn(printCanvas.new Column(itemContainer, "", PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(noLabelRow);
            }
        }
        printCanvas.nextLine();
        printCanvas.writeLine();


        PrintCanvas.Row htRow = printCanvas.new Row();
        htRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
        htRow.addColumn(printCanvas.new Column(40, subtotalLabel, PrintCanvas.ALIGN.LEFT));
        htRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
        htRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(salesHeader.getSubtotal(), context), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(htRow);


        // The tax row appears only for a nonzero amount, with the rate and type appended to the
        // label.
        if (salesHeader.getTaxAmt() != 0) {
            PrintCanvas.Row tRow = printCanvas.new Row();
            tRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            tRow.addColumn(printCanvas.new Column(40, taxLabel + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")", PrintCanvas.ALIGN.LEFT));
            tRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            tRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(tRow);
        }

        PrintCanvas.Row dRow = printCanvas.new Row();

        dRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));

        // dRow gets its blank first column regardless, but is written only for a nonzero discount.
        if (salesHeader.getDiscountAmt() != 0) {
            dRow.addColumn(printCanvas.new Column(40, discountLabel, PrintCanvas.ALIGN.LEFT));
            dRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            dRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(dRow);
        }

        printCanvas.writeLine();

        PrintCanvas.Row totalRow = printCanvas.new Row();
        totalRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
        totalRow.addColumn(printCanvas.new Column(50, totalLabel + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
        totalRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
        totalRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(salesHeader.getTotal(), context), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(totalRow);


        PrintCanvas.Row paidRow = printCanvas.new Row();
        paidRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));

        paidRow.addColumn(printCanvas.new Column(50, paidLabel + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
        paidRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
        paidRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(paidAmount, context), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(paidRow);


            // Only the exact text "0" hides this row. "0.0" still prints a zero change row, and
            // text that is not a number makes parseDouble throw NumberFormatException.
            if (!salesHeader.getChangeBalance().equalsIgnoreCase("0")) {
                PrintCanvas.Row changeRow = printCanvas.new Row();
                changeRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                changeRow.addColumn(printCanvas.new Column(50, changeLabel + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
                changeRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                changeRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(Double.parseDouble(salesHeader.getChangeBalance()), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(changeRow);
            }

            // Any nonzero balance prints, negative included.
            if (salesHeader.getBalance() != 0) {
                PrintCanvas.Row balanceRow = printCanvas.new Row();
                balanceRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                balanceRow.addColumn(printCanvas.new Column(50, receivable + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
                balanceRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                balanceRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(salesHeader.getBalance(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(balanceRow);
            }

        printCanvas.writeLine();
        // The remark body goes on its own row, indented by a 10-wide blank column under the label.
        if (salesHeader.getRemark().length() != 0) {
            PrintCanvas.Row remarkLabelRow = printCanvas.new Row();
            remarkLabelRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            PrintCanvas.Column remarkCol = printCanvas.new Column(50, remark, PrintCanvas.ALIGN.LEFT);
            remarkLabelRow.addColumn(remarkCol);
            printCanvas.writeRow(remarkLabelRow);
            PrintCanvas.Row remarkRow = printCanvas.new Row();
            remarkRow.addColumn(remarkCol);
            PrintCanvas.Row remarkColRow = printCanvas.new Row();
            remarkColRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            remarkColRow.addColumn(printCanvas.new Column(60, salesHeader.getRemark(), PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(remarkColRow);
            printCanvas.writeLine();
        }
        // Same splitting rules as the header.
        for (String line : footerText.split("\n")) {
            printCanvas.writeText(PrintCanvas.ALIGN.CENTER, line, PrintCanvas.ALIGN.CENTER, 90);
        }


        // Draw the receipt onto a white background
        Bitmap bitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // Filling white first means the canvas bitmap is composited over white, so any pixel it
        // left transparent comes out white in the image.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);

        printImage = new PrintImage(bitmap);
        return printImage;

    }




    /**
     * Packs four channels into one int as alpha<<24 | red<<16 | green<<8 | blue. This works
     * because + binds tighter than <<, so each channel is added before the next shift. Example:
     * (255, 1, 2, 3) gives 0xFF010203. A channel above 255 spills into the neighbouring byte.
     */
    private static int colorToRGB(int alpha, int red, int green, int blue) {
        return (((alpha + 0 << 8) +
                red << 8) + green << 8) + blue;
    }


    /**
     * ByteArrayOutputStream does not fail here; the catch only satisfies the IOException declared
     * by OutputStream.write.
     */
    private void writeToPrinterBuffer(ByteArrayOutputStream printContent, byte[] command) {
        try {
            printContent.write(command);
        } catch (IOException e) {
            // ignored
        }
    }




    private void createBluetoothConnection() {

        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);

        } else {
            bluetoothUtil.createConnection(false);
        }

    }


    /**
     * Needs an attached activity. commit is applied asynchronously and throws
     * IllegalStateException if called after the activity has saved its state.
     */
    public void replacingFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame_replace, fragment);
        transaction.commit();

    }

    @Override
    public void onFolderSelection(@NonNull File folder) {
        path = folder.getAbsolutePath();
        fileNameEditText.setError(null);
        fileNameEditText.setText(null);
        fileNameMaterialDialog.show();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to bluetoothUtil first, whatever its request code.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
        // Only 1000 with 1001 starts printing. 1000 with 1002 just brings the dialog back, and 999
        // with 1001 is ignored. The isShowing checks avoid calling show on a dialog already on
        // screen.
        if (requestCode == 1000 && resultCode == 1001) {
            if (!mPrintDialog.isShowing()) {
                mPrintDialog.show();
            }
            mPrintUtility.getPrinterConfigAndPrint();
        } else if (requestCode == 999 && resultCode == 1001) {
            // nothing to do
        } else if (requestCode == 1000 && resultCode == 1002) {
            if (!mPrintDialog.isShowing()) {
                mPrintDialog.show();
            }

        }

    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers an empty grantResults, hence the length check. Only the
        // first permission's result is looked at.
        if (requestCode == 1
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goToNextFragment();
        }
    }


}
