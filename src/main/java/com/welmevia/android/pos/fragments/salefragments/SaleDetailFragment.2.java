package com.welmevia.android.pos.fragments.salefragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAPrintPreviewAdapter;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintViewSlip;
import com.welmevia.android.pos.util.TypefaceSpan;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import java.util.List;

/**
 * Shows the receipt preview of one sale and builds the matching slip for a Bluetooth printer.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    private static String print;
    private RecyclerView saleItemRecyclerView;
    private RVAPrintPreviewAdapter rvAdapterForStockItemInSaleAndPurchaseDetail;
    private TextView customerNameTextView;
    private LinearLayout customerPhoneLayout;
    private LinearLayout customerAddressLayout;
    private TextView customerPhoneTextView;
    private TextView customerAddressTextView;
    private TextView saleIdTextView;
    private TextView dateTextView;
    private TextView timeTextView;
    private TextView discountTextView;
    private TextView subtotalTextView;
    private TextView totalTextView;
    private TextView taxAmtTextView;
    private TextView taxRateTextView;
    private TextView taxTypeTextView;
    private TextView headerTextView;
    private TextView footerTextView;
    private TextView saleStaffTextView;
    private TextView businessNameTextView;
    private TextView deliverChargesTextView;
    private TextView addressTextView;
    private TextView phoneTextView;
    private TextView receivableTextView;
    private LinearLayout receivableAmountLayout;
    private TextView paidAmtTextView;
    private TextView changeBalanceTextView;
    private TextView remarkLabel;
    private TextView remarkTextView;
    private TextView deliveryAddress;
    private LinearLayout deliveryAddressLinearLayout;
    private View deliverDashLine;
    private View mainLayout;
    private TextView unitTitleTextView;
    private BusinessSetting businessSetting;
    private SalesHeader salesHeader;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private Double deliveryCharges = subtotal;
    private TextView statusTextView;
    private String date;
    private String saleTime;
    private String userRoleNameTextView;
    private SaleDelivery saleDelivery;
    private Context context;
    private PrintViewSlip printViewSlip;
    private BluetoothUtil bluetoothUtil;
    public TextView printDeviceNameTextView;
    private String footerText;
    private String header;
    private String headerText;
    private String source = "";
    private String customerName;
    private String customerPhNo;
    private String customerAddress;
    private Double paidAmount;
    private String saleID;
    private int saleYear;
    private int saleMonth;
    private int saleDay;

    KProgressHUD printHud;
    KProgressHUD connectHud;
    String licenseType;

    /**
     * Rebuilds printViewSlip from scratch on each call. It only lays the slip out and does not
     * send it anywhere. The business lines are skipped when empty, matching what configUI hides on
     * screen.
     */
    private void print() {
        printViewSlip = new PrintViewSlip();
        if (!businessSetting.isEmptyBusinessName()) {
            printViewSlip.addString(businessSetting.getBusinessName(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }

        if (!businessSetting.isEmptyAddress()) {
            printViewSlip.addString(businessSetting.getAddress(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }

        if (!businessSetting.isEmptyPhoneNo()) {
            printViewSlip.addString(businessSetting.getPhoneNo(), PrintViewSlip.Alignment.CENTER);
            printViewSlip.nextLine();
        }

        printViewSlip.nextLine();

        // Labels come from theme attributes so the printed text follows the active language theme.
        TypedArray items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sale});

        String sale = items.getString(0);

        printViewSlip.addString(PrintViewSlip.STYLE.BOLD, sale);

        printViewSlip.addSpace(5);

        printViewSlip.addFullColon();

        printViewSlip.addString(PrintViewSlip.STYLE.BOLD, "#");

        printViewSlip.addString(PrintViewSlip.STYLE.BOLD, salesHeader.getSaleVocherNo());

        // The slip takes its date from the header, while the screen uses saleYear, saleMonth and
        // saleDay through configDateUI.
        printViewSlip.addString(DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintViewSlip.Alignment.RIGHT);

        printViewSlip.nextLine();

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.customer});

        String customer = items.getString(0);

        printViewSlip.addString(customer + " ");

        printViewSlip.addFullColon();

        printViewSlip.addString(salesHeader.getCustomerName());

        printViewSlip.nextLine();

        // The type is compared case-insensitively with the enum name. Delivery sales need
        // saleDelivery to be set, because its address is read without a null check, here and in
        // configUI.
        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            printViewSlip.addDividerLine();
            printViewSlip.nextLine();
            items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ship_to});

            String shipTo = items.getString(0);

            printViewSlip.addString(shipTo + " :");
            printViewSlip.addString(saleDelivery.getAddress());
        }

        // The argument matches the three addNewColumn calls below.
        printViewSlip.BuildTable(3);

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no});

        String no = items.getString(0);

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.item_name});

        String itemName = items.getString(0);


        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.price});

        String price = items.getString(0);


        // Each column's last argument equals the sum of the widths before it (0, 5, 5+30=35), so
        // the columns sit side by side and span 5+30+13=48 characters.
        printViewSlip.addNewColumn(no, 5, PrintViewSlip.Alignment.CENTER, 0);

        printViewSlip.addNewColumn(itemName, 30, PrintViewSlip.Alignment.LEFT, 5);

        printViewSlip.addNewColumn(price, 13, PrintViewSlip.Alignment.RIGHT, 35);


        printViewSlip.addHeader();

        int i = 1;

        // Rows are numbered from 1 in list order, and each label reads "name x qty".
        for (SalesAndPurchaseItem item : salesAndPurchaseItemList) {
            printViewSlip.addRow(Integer.toString(i),
                    item.getItemName() + " x " + item.getQty(),
                    POSUtil.convertDecimalType(item.getTotalPrice(),context));
            i++;
        }

        printViewSlip.addDividerLine();

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.subtotal});

        String subtotal = items.getString(0);

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.tax});

        String tax = items.getString(0);

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.discount});

        String discount = items.getString(0);

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.total});

        String total = items.getString(0);


        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.paid_amount});

        String paidAmount = items.getString(0);

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you});

        String thanks = items.getString(0);

        // The first column stays empty. The leading spaces push each summary label toward the
        // right of the item-name column, above the price column.
        printViewSlip.addRow("", "                    " + subtotal + " :",
                POSUtil.convertDecimalType(salesHeader.getSubtotal(), context));


        printViewSlip.addRow("", "                    " + tax + "      :",
                POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context));

        printViewSlip.addRow("", "                    " + discount + " :",
                POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context));

        printViewSlip.addDividerLine();

        // Total and paid amount use the BIG style, so they stand out from the subtotal, tax and
        // discount rows above.
        printViewSlip.addRow(PrintViewSlip.STYLE.BIG,
                "",
                "                    " + total + "    :",
                POSUtil.convertDecimalType(salesHeader.getTotal(), context));
        printViewSlip.addRow(PrintViewSlip.STYLE.BIG,
                "",
                "              " + paidAmount + "    :",
                POSUtil.convertDecimalType(salesHeader.getPaidAmt(), context));

        printViewSlip.addDividerLine();

        printViewSlip.nextLine();

        printViewSlip.addStringBold(thanks, PrintViewSlip.Alignment.CENTER);

        // These trailing blank lines advance the slip past the thanks line.
        printViewSlip.nextLine();
        printViewSlip.nextLine();
        printViewSlip.nextLine();
        printViewSlip.nextLine();
        printViewSlip.nextLine();
    }

    public void configUI() {

        String changeBalance;
        // A null change is treated as "0", which also hides the change row further down.
        if (salesHeader.getChangeBalance() == null) {
            changeBalance = "0";
        } else {
            changeBalance = salesHeader.getChangeBalance();
        }
        // getpaidAmount also lowers the header balance by the outstanding payments, so this call
        // must come before the balance check below and before updateViewData shows the receivable
        // amount. Each call deducts again, so configUI should run only once per loaded header.
        paidAmount = getpaidAmount(salesHeader.getTotal(), changeBalance);

        header = context.getTheme().obtainStyledAttributes(new int[]{R.attr.header_text}).getString(0);

        String tempHeader = POSUtil.getHeaderTxt(getContext());
        String footer = POSUtil.getFooterTxt(getContext());

        // A header equal to the theme's default header text counts as "no header", so the view is
        // hidden and nothing is stored.
        if (tempHeader.equalsIgnoreCase(header)) {
            this.headerText = "";
            headerTextView.setVisibility(View.GONE);
        } else {
            this.headerText = tempHeader;
            headerTextView.setText(tempHeader);
            headerTextView.setVisibility(View.VISIBLE);
        }

        // "-1" marks an unset footer and is blanked instead of shown.
        if (footer.equalsIgnoreCase("-1")) {
            this.footerText = "";
            footerTextView.setText("");
        } else {
            this.footerText = footer;
            footerTextView.setText(footer);
        }

        // Only the exact string "0" hides the change row, so a value such as "0.00" keeps it
        // visible.
        if (changeBalance.equalsIgnoreCase("0"))
            mainLayout.findViewById(R.id.change_money_layout).setVisibility(View.GONE);


        // Tax and discount are hidden only when exactly zero. Each hides its value together with
        // its labels.
        if (salesHeader.getTaxAmt() == 0) {
            taxAmtTextView.setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_label).setVisibility(View.GONE);
        }

        if (salesHeader.getDiscountAmt() == 0) {
            discountTextView.setVisibility(View.GONE);
            mainLayout.findViewById(R.id.discount_label).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.txt_discount).setVisibility(View.GONE);

        }

        // This runs after the outstanding payments have been deducted, so a sale settled later
        // also hides the receivable row.
        if (salesHeader.getBalance() == 0) {
            receivableAmountLayout.setVisibility(View.GONE);
        }

        // The printer status is read once, when the UI is configured, and is not refreshed here.
        if (bluetoothUtil.isConnected()) {
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            statusTextView.setTextColor(Color.parseColor("#2E7D32"));
            statusTextView.setText("Connected");
        } else {
            String status = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected}).getString(0);
            String noDevice = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device}).getString(0);
            printDeviceNameTextView.setText(noDevice);
            statusTextView.setTextColor(Color.parseColor("#DD2C00"));
            statusTextView.setText(status);
        }

        if (businessSetting.isEmptyBusinessName()) {
            businessNameTextView.setVisibility(View.GONE);
        } else {
            businessNameTextView.setText(businessSetting.getBusinessName());
        }

        if (businessSetting.isEmptyAddress()) {
            addressTextView.setVisibility(View.GONE);
        } else {
            addressTextView.setText(businessSetting.getAddress());
        }

        if (businessSetting.isEmptyPhoneNo()) {
            phoneTextView.setVisibility(View.GONE);
        } else {
            phoneTextView.setText(businessSetting.getPhoneNo());
        }

        saleIdTextView.setText(saleID);
        taxAmtTextView.setText(POSUtil.convertDecimalType(salesHeader.getTaxAmt(),context));
        taxRateTextView.setText(Double.toString(salesHeader.getTaxRate()));
        taxTypeTextView.setText(salesHeader.getTaxType());
        saleStaffTextView.setText(userRoleNameTextView);


        // A null remark is replaced on the header itself with the "No Remark" marker, so the check
        // below needs only one comparison. The header keeps that value afterwards.
        if (salesHeader.getRemark() == null) {
            salesHeader.setRemark("No Remark");
        }
        // Both an empty remark and the marker hide the label and value. The text is still set
        // below but stays invisible.
        if (salesHeader.getRemark().length() == 0 || salesHeader.getRemark().toString().equals("No Remark")) {
            remarkLabel.setVisibility(View.GONE);
            remarkTextView.setVisibility(View.GONE);
        }

        customerNameTextView.setText(salesHeader.getCustomerName());
        customerPhoneTextView.setText(customerPhNo);
        customerAddressTextView.setText(customerAddress);

        remarkTextView.setText(salesHeader.getRemark());

        paidAmtTextView.setText(POSUtil.convertDecimalType(paidAmount , context));
        // The same numeric rule as in getpaidAmount applies, because changeBalance is parsed again
        // here.
        changeBalanceTextView.setText(POSUtil.convertDecimalType(Double.valueOf(Double.parseDouble(changeBalance)) , context));
        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            deliveryAddressLinearLayout.setVisibility(View.VISIBLE);
            deliveryAddress.setText(saleDelivery.getAddress());
        } else {
            deliveryAddressLinearLayout.setVisibility(View.GONE);
            deliverDashLine.setVisibility(View.GONE);
        }

        configDateUI();
    }

    // Adds outstanding payments for this sale to the paid amount and deducts them from the balance.
    private Double getpaidAmount(Double total, String changeBalance) {
        Double paidAmount;
        // When the total exceeds the recorded payment, the sale was part-paid and the recorded
        // amount stands. Otherwise the customer handed over the total plus the change, e.g. total
        // 100 and change "20" give 120.
        if (total > this.salesHeader.getPaidAmt()) {
            paidAmount = this.salesHeader.getPaidAmt();
        } else {
            // changeBalance must be a numeric string, or parseDouble throws NumberFormatException.
            paidAmount = (total + Double.parseDouble(changeBalance));
        }

        CustomerOutstandingManager customerOutstandingManager = new CustomerOutstandingManager(context);

        Double total2 = customerOutstandingManager.getOutstandingPaidAmtBySalesID(this.salesHeader.getId());

        paidAmount = paidAmount + total2;

        // Changes the header in memory so every later reader of getBalance sees the reduced
        // amount.
        this.salesHeader.setBalance(this.salesHeader.getBalance() - total2);
        return paidAmount;
    }

    public void configDateUI() {

        // Month and day are passed as they are, without zero padding, and any formatting is left
        // to DateUtility.
        date = DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay));

        dateTextView.setText(date);
    }

    /**
     * The adapter is given the item list directly, so the list must be loaded before this runs.
     */
    public void configRecyclerView() {
        rvAdapterForStockItemInSaleAndPurchaseDetail = new RVAPrintPreviewAdapter(salesAndPurchaseItemList, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        saleItemRecyclerView.setLayoutManager(linearLayoutManager);
        saleItemRecyclerView.setAdapter(rvAdapterForStockItemInSaleAndPurchaseDetail);
    }

    /**
     * Binds views and reads customer data from salesHeader, so salesHeader must be set and
     * mainLayout inflated first.
     */
    private void loadUI() {

        String pleaseWait = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_wait}).getString(0);
        String printing = context.getTheme().obtainStyledAttributes(new int[]{R.attr.printing}).getString(0);
        String connecting = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connecting}).getString(0);

        paidAmtTextView = (TextView) mainLayout.findViewById(R.id.paid_amt);
        changeBalanceTextView = (TextView) mainLayout.findViewById(R.id.paid_change_amt);

        SpannableString s2 = new SpannableString(pleaseWait.toString());
        s2.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, pleaseWait.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s3 = new SpannableString(printing.toString());
        s3.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, printing.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s4 = new SpannableString(connecting.toString());
        s4.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, connecting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        View dialogView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);

        ImageView imageView = (ImageView) dialogView.findViewById(R.id.image_view);

        imageView.setBackgroundResource(R.drawable.spin_animation);

        AnimationDrawable processAnimayion = (AnimationDrawable) imageView.getBackground();

        processAnimayion.start();

        // printHud and connectHud share one dialogView. A view can have only one parent, so only
        // one of the two can be on screen at a time.
        printHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dialogView)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);

        connectHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(dialogView)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);


        statusTextView = (TextView) mainLayout.findViewById(R.id.bt_status);
        printDeviceNameTextView = (TextView) mainLayout.findViewById(R.id.device_name);
        deliverDashLine = (View) mainLayout.findViewById(R.id.deliver_dash_line);
        businessNameTextView = (TextView) mainLayout.findViewById(R.id.business_name);
        addressTextView = (TextView) mainLayout.findViewById(R.id.address);
        phoneTextView = (TextView) mainLayout.findViewById(R.id.phone_no);
        customerPhoneLayout = (LinearLayout) mainLayout.findViewById(R.id.customer_phone_layout);
        customerAddressLayout = (LinearLayout) mainLayout.findViewById(R.id.customer_address_layout);
        receivableAmountLayout = (LinearLayout) mainLayout.findViewById(R.id.receivalble_amt_layout);
        customerNameTextView = (TextView) mainLayout.findViewById(R.id.customer_in_sale_detail_tv);
        customerNameTextView.setTypeface(POSUtil.getTypeFace(context));
        customerPhoneTextView = (TextView) mainLayout.findViewById(R.id.customer_in_phoneNo);
        customerAddressTextView = (TextView) mainLayout.findViewById(R.id.customer_in_address);
        customerAddressTextView.setTypeface(POSUtil.getTypeFace(context));
        taxAmtTextView = (TextView) mainLayout.findViewById(R.id.tax_amt_in_sale_detail_tv);
        taxRateTextView = (TextView) mainLayout.findViewById(R.id.tax_rate_tv);
        taxTypeTextView = (TextView) mainLayout.findViewById(R.id.tax_type_tv);
        deliverChargesTextView = (TextView) mainLayout.findViewById(R.id.delivery_in_sale_detail_tv);
        deliveryAddress = (TextView) mainLayout.findViewById(R.id.delivery_address_tv);
        deliveryAddressLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_delivery_address);
        saleItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_item_list_rv);
        saleIdTextView = (TextView) mainLayout.findViewById(R.id.sale_id_in_sale_detail_tv);
        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);
        timeTextView = (TextView) mainLayout.findViewById(R.id.sale_time_in_sale_detail_tv);
        discountTextView = (TextView) mainLayout.findViewById(R.id.discount_in_sale_detail_tv);
        subtotalTextView = (TextView) mainLayout.findViewById(R.id.subtotal_in_sale_detail_tv);
        subtotalTextView.setTypeface(POSUtil.getTypeFace(context));
        totalTextView = (TextView) mainLayout.findViewById(R.id.total_in_sale_detail_tv);
        totalTextView.setTypeface(POSUtil.getTypeFace(context));
        headerTextView = (TextView) mainLayout.findViewById(R.id.header_text);
        footerTextView = (TextView) mainLayout.findViewById(R.id.footer_text);
        footerTextView.setTypeface(POSUtil.getTypeFace(context));
        headerTextView.setTypeface(POSUtil.getTypeFace(context));
        saleStaffTextView = (TextView) mainLayout.findViewById(R.id.sale_username_tv);
        saleStaffTextView.setTypeface(POSUtil.getTypeFace(context));
        receivableTextView = (TextView) mainLayout.findViewById(R.id.receivable_amt);
        unitTitleTextView = (TextView) mainLayout.findViewById(R.id.unit_text_view);

        remarkTextView = (TextView) mainLayout.findViewById(R.id.remark_value_text);
        remarkTextView.setTypeface(POSUtil.getTypeFace(context));
        remarkLabel = (TextView) mainLayout.findViewById(R.id.remark_text);

        customerName = salesHeader.getCustomerName();
        customerPhNo = salesHeader.getCustomerPhone();
        customerAddress = salesHeader.getCustomerAddress();

        // The unit heading appears only when both settings hold: single-line display and an 80 mm
        // printer.
        if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
            unitTitleTextView.setVisibility(View.VISIBLE);
        } else {
            unitTitleTextView.setVisibility(View.GONE);
        }

        // The customer named "Default" (any case) never shows phone or address, even if the header
        // has them.
        if (customerName.equalsIgnoreCase("Default")) {
            customerPhNo = null;
            customerAddress = null;
            customerPhoneLayout.setVisibility(View.GONE);
            customerAddressLayout.setVisibility(View.GONE);
        } else {
            // Empty phone and address are turned into null, so configUI sets null text on views
            // that are already hidden.
            if (customerPhNo == null || customerPhNo.equals("")) {
                customerPhNo = null;
                customerPhoneLayout.setVisibility(View.GONE);
            }
            if (customerAddress == null || customerAddress.equals("")) {
                customerAddress = null;
                customerAddressLayout.setVisibility(View.GONE);
            }
        }

        // Without a sale time, the time view is hidden instead of showing blank text.
        if (saleTime != null) {
            timeTextView.setText(saleTime);
        } else {
            timeTextView.setVisibility(View.GONE);
        }

    }

    private void updateViewData() {
        discountTextView.setTypeface(POSUtil.getTypeFace(context));
        discountTextView.setText(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(),context));
        subtotalTextView.setTypeface(POSUtil.getTypeFace(context));
        subtotalTextView.setText(POSUtil.convertDecimalType(salesHeader.getSubtotal(),context));
        totalTextView.setTypeface(POSUtil.getTypeFace(context));
        totalTextView.setText(POSUtil.convertDecimalType(salesHeader.getTotal(),context));
        receivableTextView.setTypeface(POSUtil.getTypeFace(context));
        receivableTextView.setText(POSUtil.convertDecimalType(salesHeader.getBalance(),context));
        deliverChargesTextView.setTypeface(POSUtil.getTypeFace(context));
        deliverChargesTextView.setText(POSUtil.convertDecimalType(deliveryCharges,context));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        // Opened from a report, the default print action is hidden. A null source keeps it.
        if (source != null) {
            if (source.equalsIgnoreCase("report")) {
                menu.findItem(R.id.default_print).setVisible(false);
            }
        }
        MenuItem item = menu.findItem(R.id.share);
        // Sharing is offered only to PREMIUM licences, compared case-insensitively. licenseType
        // must be set before the menu is built.
        if (!licenseType.equalsIgnoreCase("PREMIUM")) {
            item.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
}
