/*
 * Shows one credit sale's receivable detail (voucher header, item lines, totals, payment history
 * and remaining balance) and prints it as an image receipt. onCreateView loads the sale in
 * initializeOldData, binds views in loadUI, fills them in configUI, attaches adapters in
 * configRecyclerView and computes totals in updateViewData, in that order, because each step reads
 * fields the step before it set. Bluetooth and internal printing go through preparePrint and
 * printReceivableDetail. Network printing goes through WifiPrintTask and printOutstandingDetail,
 * and both paths draw the same rows on a PrintCanvas. The BluetoothUtil listener and the isPrint
 * flag let a print that found no connection resume once a connection succeeds.
 */
package com.welmevia.android.pos.fragments.outstanding;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForOutstandingReport;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForStockItemInSaleAndPurchaseDetail;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SalesOrderManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.util.AidlUtil;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.GrantPermission;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.PrintViewSlip;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.Spinner;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.veltenix.printapi.PrintCanvas;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

/**
 * Implements FolderChooserDialog.FolderSelectionCallback so that showFolderChooserDialog can
 * register this fragment itself as the dialog's callback.
 */
public class ReceivableDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {
    /**
     * Argument key under which the caller passes the sale's database id as a long. onCreateView
     * reads it with Bundle.getLong, which gives 0 when the key is absent.
     */
    public static final String KEY = "saleID";
    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE = 3;
    /**
     * Bytes written straight after the image data on both the Bluetooth path in
     * printReceivableDetail and the socket path in WifiPrintTask, always as the last write of a
     * print.
     */
    private static final byte[] CUT_PAPER = new byte[]{(byte) 0x1d, (byte) 0x56, (byte) 0x00};
    private static final char GS = 0x1D;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    private static BluetoothDevice device;
    private static BluetoothSocket mmSocket;
    private static String print;
    private TextView printDeviceNameTextView;
    private TextView statusTextView;
    private View deliverDashLine;
    /**
     * Database id of the sale, read from the KEY argument and passed to every manager lookup. It
     * is distinct from saleID, which holds the voucher number text shown in the view.
     */
    private Long saleId;
    /**
     * Staff text passed in the userRoleName argument. Despite its name it is a String; it fills
     * the staff view and the printed staff row.
     */
    private String userRoleNameTextView;
    private TextView discountTextView;
    private TextView subtotalTextView;
    private TextView totalTextView;
    private TextView paidAmountTextView;
    private TextView taxRateTextView;
    private TextView deliverChargesTextView;
    private TextView customerNameTextView;
    private TextView saleStaffTextView;
    private TextView headerTextView;
    private TextView footerTextView;
    private TextView customerAddressTextView;
    private TextView customerPhoneNoTextView;
    /**
     * Customer phone and address are set to null in configUI when blank. Both print methods test
     * them for null to decide whether to write the phone and address rows, so the normalisation
     * must stay in configUI.
     */
    private String customerPhoneNo;
    private String customerAddress;
    private LinearLayout customerAddressLayout;
    private LinearLayout customerPhoneLayout;
    /**
     * Item lines of the sale. calculateValues sums their total prices into subtotal, the item
     * adapter displays this same list, and both print methods walk it for the item rows.
     */
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private RecyclerView saleItemRecyclerView;
    private TextView saleIdTextView;
    private TextView dateTextView;
    private TextView businessNameTextView;
    private TextView addressTextView;
    private TextView phoneTextView;
    private RecyclerView outStandingRecyclerView;
    private View mainLayout;
    private TextView deliveryAddress;
    private SalesOrderManager salesOrderManager;
    /**
     * Day, month and year parsed from the header strings in initializeOldData. Month is 1-based
     * here and is shifted to 0-based only when written into the Calendar.
     */
    private int saleDay;
    private int saleYear;
    private int saleMonth;
    private SalesManager salesManager;
    private String saleID;
    private String date;
    /**
     * Loaded once in initializeOldData; configUI, updateViewData and both print methods read it,
     * so it must be set before any of them run.
     */
    private SalesHeader salesHeader;
    /**
     * Loaded only for delivery sales. configUI reads its address under the same sale type test, so
     * it is not touched when the sale is of another type and stays null.
     */
    private SaleDelivery saleDelivery;
    private RVAdapterForStockItemInSaleAndPurchaseDetail rvAdapterForStockItemInSaleAndPurchaseDetail;
    private LinearLayout deliveryAddressLinearLayout;
    /**
     * Calendar moved to the sale date in initializeOldData.
     */
    private Calendar now;
    private TextView totalPaymentTextView;
    private TextView receiveableAmtTextView;
    private ReportManager reportManager;
    /**
     * Payment history rows. The first entry is the initial payment built from the sale header, and
     * the later payments from ReportManager follow it. updateViewData sums every entry into
     * totalPaidAmt, and the print methods number the entries from 1 in this order.
     */
    private List<ReportItem> reportItemList;
    private RVAdapterForOutstandingReport rvAdapterForOutstandingReport;
    /**
     * calculateValues sets this to the grand total, then updateViewData subtracts totalPaidAmt.
     * From then on it holds the outstanding balance, which both the receivable view and the
     * printed receivable row show.
     */
    private Double totalAmount = 0.0d;
    private Double voucherDiscount = 0.0d;
    /**
     * Header tax amount when the sale's tax type is Exclusive, otherwise 0; see the comment in
     * initializeOldData.
     */
    private Double voucherTax = 0.0d;
    private Double subtotal = 0.0d;
    /**
     * Sum of all reportItemList amounts, reset to zero and recomputed in updateViewData before
     * totalAmount is reduced by it.
     */
    private Double totalPaidAmt = 0.0d;
    /**
     * Charges from SaleDelivery for delivery sales. For other sales it stays 0, so it adds nothing
     * to totalAmount.
     */
    private Double deliveryCharges = 0.0d;
    /**
     * Column widths handed to PrintCanvas columns: widthText1 for the voucher number, widthText2
     * for the date, widthText3 for the labels of the staff and customer rows, widthText4 for the
     * amounts in the totals block. preparePrint or the wifi branch reassigns them before each
     * print.
     */
    private Integer widthText1;
    private Integer widthText2;
    private Integer widthText3;
    private Integer widthText4;
    private CustomerOutstandingManager customerOutstandingManager;
    /**
     * Set from the Print argument, false when absent. When true, the first onResume starts a print
     * without any user action.
     */
    private boolean directPrint;
    private SettingManager settingManager;
    private BusinessSetting businessSetting;
    private GrantPermission grantPermission;
    private BluetoothUtil bluetoothUtil;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Marks a print that waits for a connection. printReceivableDetail sets it before checking the
     * connection, onSuccess prints again while it is true, and the manual connect click clears it
     * so connecting alone does not print.
     */
    private boolean isPrint = false;
    /**
     * Header and footer drawn on the printed receipt; configUI sets each to empty when the stored
     * setting marks it as unused.
     */
    private String headerText, footerText;
    OutputStream outputStream;
    private String header;
    /**
     * Receipt text encoding. onCreateView normalises it to exactly Zawgyi or Unicode, and the
     * print methods use it to choose label conversion and font.
     */
    private String myan;
    private PrintViewSlip printViewSlip;
    private FolderChooserDialog folderChooserDialog;
    private String fileName = "";
    private String path;
    /**
     * Kept from onAttach and set again from getContext in onCreateView. Managers, theme lookups,
     * toasts and the print code all use it.
     */
    private Context context;
    /**
     * Connecting dialog created in loadUI; the Bluetooth listener shows it in onPrepare and
     * dismisses it on success or failure.
     */
    KProgressHUD connectHud;
    KProgressHUD printHud;

    /**
     * The system recreates fragments through a public no-argument constructor, so the sale id and
     * flags come from the arguments Bundle rather than from constructor parameters.
     */
    public ReceivableDetailFragment() {
    }


    @Override
    public void onAttach(Context context) {
        // Stores the attached context so it is available from attach onward. onCreateView later
        // overwrites it with getContext.
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from a container are not applied. This
        // single view is returned at the end, and every findViewById in the fragment searches it.
        mainLayout = inflater.inflate(R.layout.payable_receiable_detail, null);
        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);
        salesAndPurchaseItemList = new ArrayList<>();
        context = getContext();
        customerOutstandingManager = new CustomerOutstandingManager(context);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothUtil = BluetoothUtil.getInstance(this);
        settingManager = new SettingManager(context);
        businessSetting = settingManager.getBusinessSetting();
        // The action bar title is taken from a theme attribute, so its text follows the active
        // theme rather than a fixed string resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.outstanding_detail});
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(a.getString(0));
        salesManager = new SalesManager(context);
        salesOrderManager = new SalesOrderManager(context);
        // getLong returns 0 and getString returns null when these arguments are missing; the loads
        // in initializeOldData then run with those values.
        saleId = getArguments().getLong(KEY);
        userRoleNameTextView = getArguments().getString("userRoleName");
        now = Calendar.getInstance();
        directPrint = getArguments().getBoolean("Print", false);
        grantPermission = new GrantPermission(this);
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        // The language setting decides how printed labels are converted and which font is used.
        // The two checks below fold it into one of two fixed values.
        myan = settingManager.getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Unicode";
        }
        // Any casing of Zawgyi becomes exactly Zawgyi, and null or any other text becomes Unicode.
        // Later checks can therefore compare against just these two strings; for example ZAWGYI
        // becomes Zawgyi and UTF becomes Unicode.
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }
        // The order of these five calls matters. initializeOldData loads the sale and payments,
        // loadUI binds views, configUI fills them from the loaded data, configRecyclerView gives
        // the adapters the loaded lists, and updateViewData computes the totals. Any other order
        // would read fields or views that are not yet set.
        initializeOldData();
        loadUI();
        configUI();
        configRecyclerView();
        updateViewData();
        // The Bluetooth connect row is shown only when the printer setting equals bluetooth in any
        // case. For other settings it keeps the visibility given in the layout.
        if (POSUtil.getPrinterSetting(context).equalsIgnoreCase("bluetooth")) {
            mainLayout.findViewById(R.id.blue_toothLL).setVisibility(View.VISIBLE);
        }
        // Shows the paid amount that CustomerOutstandingManager reports for this sale. It is set
        // after updateViewData and does not use totalPaidAmt, which comes from the payment list.
        paidAmountTextView.setText(POSUtil.convertDecimalType(customerOutstandingManager.getPaidAmtBySalesID(saleId), context));
        (mainLayout.findViewById(R.id.blue_toothLL)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that a manual connection only updates the status views and does not
                // start a print in onSuccess.
                isPrint = false;
                createBluetoothConnection();
            }
        });
        // BluetoothUtil reports connection events here. Each callback updates the device name and
        // status views, and onSuccess also resumes a pending print.
        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                connectHud.show();
            }

            @Override
            public void onSuccess() {
                // The connecting dialog is dismissed only when it is showing, so this callback
                // works whether or not onPrepare ran first.
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
                // Connection state is checked again with isConnected, so the status text and
                // colour follow the actual state rather than the callback alone.
                if (bluetoothUtil.isConnected()) {

                    statusTextView.setTextColor(Color.parseColor("#2E7D32"));
                    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connected});
                    String connectedText = typedArray.getString(0);
                    statusTextView.setText(connectedText);
                } else {
                    statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                    String connectedText = typedArray.getString(0);
                    statusTextView.setText(connectedText);
                }
                // A print asked for while disconnected was deferred by printReceivableDetail. It
                // restarts here through preparePrint, which sets the widths again, and any
                // exception from the print is only logged so it does not escape the callback.
                if (isPrint) {
                    try {
                        preparePrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {

                // On failure the device name shows the no-device text and the status shows not
                // connected in the error colour, an error toast appears and the connecting dialog
                // closes. isPrint is left as it was, so a later successful connection still prints
                // a pending job.
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
                String noDevice = typedArray.getString(0);
                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                String notConnected = typedArray.getString(0);
                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.make_sure_bluetooth_turn_on_both_devices_and_choose_printer_only});
                typedArray.getString(0);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                printDeviceNameTextView.setText(noDevice);
                statusTextView.setText(notConnected);
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
            }

            @Override
            public void onDisconnected() {
                // On disconnection only the device and status views are reset. The dialog and
                // isPrint are not changed.
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connection_lost});
                typedArray.getString(0);
                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
                String noDevice = typedArray.getString(0);
                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                String notConnected = typedArray.getString(0);

                printDeviceNameTextView.setText(noDevice);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                statusTextView.setText(notConnected);

            }
        });

        return mainLayout;
    }

    /**
     * The two branches differ only in the flag passed to createConnection, which is the result of
     * POSUtil.isTabetLand for this context. Connection results arrive later through the listener
     * set in onCreateView.
     */
    private void createBluetoothConnection() {
        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);
        } else {
            bluetoothUtil.createConnection(false);
        }
    }

    private void initializeVariables() {

    }

    /**
     * Loads the sale header, items, payment rows and delivery data, and derives the values later
     * steps read. It appends to reportItemList, so calling it twice without clearing the list
     * would list each payment twice.
     */
    public void initializeOldData() {
        salesHeader = salesManager.getSalesHeaderView(saleId);
        saleID = salesHeader.getSaleVocherNo();
        salesAndPurchaseItemList = salesManager.getSaleDetailsBySalesID(saleId);
        voucherDiscount = salesHeader.getDiscountAmt();
        // An inclusive tax is already part of the item lines, so only an exclusive one is added.
        voucherTax = "Exclusive".equalsIgnoreCase(salesHeader.getTaxType()) ? salesHeader.getTaxAmt() : 0.0d;
        // The header stores day, month and year as strings. A value that is not a number throws
        // NumberFormatException here, which stops fragment setup.
        saleDay = Integer.parseInt(salesHeader.getDay());
        saleMonth = Integer.parseInt(salesHeader.getMonth());
        saleYear = Integer.parseInt(salesHeader.getYear());
        // Calendar months are zero-based, so the stored 1-based month is reduced by one; for
        // example month 12 is set as 11 and month 1 as 0.
        now.set(saleYear, (saleMonth) - 1, saleDay);

        // The initial payment row uses the sale date and the amount paid when the sale was made.
        // It is added first, so the payment history and the printed list always start with it.
        String initialPaidStr = DateUtility.makeDateFormatWithSlash(salesHeader.getYear(), salesHeader.getMonth(), salesHeader.getDay());
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.initial_paid});
        String initialPaid = typedArray.getString(0);
        reportItemList.add(new ReportItem(initialPaid, initialPaidStr, salesHeader.getPaidAmt()));
        // Later payments follow the initial one, in the order ReportManager returns them.
        reportItemList.addAll(reportManager.paymentListForSalesID(saleId));
        // Only delivery sales load SaleDelivery and its charges. The fresh InsertedBooleanHolder
        // passed in is not read afterwards.
        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            saleDelivery = salesManager.getDeliveryInfoBySalesID(salesHeader.getId(), new InsertedBooleanHolder());
            deliveryCharges = saleDelivery.getCharges();
        }
    }

    /**
     * Shows a short toast anchored at the bottom, raised 100 pixels. It does nothing when the
     * fragment has no context, such as when it is not attached.
     */
    public void DisplayToast(String message) {
        if (getContext() != null) {
            Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.show();
        }
    }

    /**
     * Fills the static views from business settings and the loaded sale, and sets headerText and
     * footerText for printing. It needs initializeOldData and loadUI to have run, because it reads
     * salesHeader, saleDelivery and the bound views.
     */
    public void configUI() {

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.header_text});
        header = typedArray.getString(0);
        String headerTxt = POSUtil.getHeaderTxt(context);
        String footerTxt = POSUtil.getFooterTxt(context);

        // A stored header equal to the theme's header_text, compared case-insensitively, counts as
        // no header. The view is hidden and headerText becomes empty; any other text is both shown
        // and printed.
        if (headerTxt.equalsIgnoreCase(header)) {
            headerText = "";
            headerTextView.setVisibility(View.GONE);
        } else {
            headerText = headerTxt;
            headerTextView.setText(headerTxt);
            headerTextView.setVisibility(View.VISIBLE);
        }
        // A stored footer of -1 means no footer, so both the view text and footerText are cleared.
        // Unlike the header, the footer view stays visible.
        if (footerTxt.equalsIgnoreCase("-1")) {
            footerText = "";
            footerTextView.setText("");
        } else {
            footerText = footerTxt;
            footerTextView.setText(footerTxt);
        }
        // Each business field is hidden when the setting reports it empty, and otherwise shows its
        // value.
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
        // The initial status reflects any connection BluetoothUtil already holds when the screen
        // opens, so a printer connected earlier shows as connected without reconnecting.
        if (bluetoothUtil.isConnected()) {
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            statusTextView.setTextColor(Color.parseColor("#2E7D32"));
            statusTextView.setText("Connected");
        } else {
            TypedArray typedArray1 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
            String notConnected = typedArray1.getString(0);
            typedArray1 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
            String noDevice = typedArray1.getString(0);
            printDeviceNameTextView.setText(noDevice);
            statusTextView.setTextColor(Color.parseColor("#DD2C00"));
            statusTextView.setText(notConnected);
        }
        saleIdTextView.setText(saleID);
        // The tax label, value and rate views are hidden when the header tax is exactly 0.
        // Otherwise the raw amount is shown through Double.toString rather than
        // POSUtil.convertDecimalType.
        if (salesHeader.getTaxAmt() == 0D) {
            mainLayout.findViewById(R.id.tax_text_view).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.tax_lbl).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.tax_rate_in_sale_detail_tv).setVisibility(View.GONE);
        } else {
            taxRateTextView.setText(Double.toString(salesHeader.getTaxAmt()));
        }
        saleStaffTextView.setText(userRoleNameTextView);
        customerNameTextView.setText(salesHeader.getCustomerName());
        customerPhoneNo = salesHeader.getCustomerPhone();
        customerAddress = salesHeader.getCustomerAddress();

        // A null or empty address becomes null and its row is hidden; the print methods rely on
        // that null to leave out the address row.
        if (customerAddress == null || customerAddress.equalsIgnoreCase("")) {
            customerAddress = null;
            customerAddressLayout.setVisibility(View.GONE);
        } else {
            customerAddressTextView.setText(salesHeader.getCustomerAddress());
        }
        // Phone is handled the same way as the address: a blank value becomes null, its row is
        // hidden and no phone row is printed.
        if (customerPhoneNo == null || customerPhoneNo.equalsIgnoreCase("")) {
            customerPhoneNo = null;
            customerPhoneLayout.setVisibility(View.GONE);
        } else {
            customerPhoneNoTextView.setText(salesHeader.getCustomerPhone());
        }
        // The delivery address and its dash line show only for delivery sales. That is the same
        // test under which initializeOldData loaded saleDelivery, so saleDelivery is never null
        // here.
        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            deliveryAddressLinearLayout.setVisibility(View.VISIBLE);
            deliveryAddress.setText(saleDelivery.getAddress());
        } else {
            deliveryAddressLinearLayout.setVisibility(View.GONE);
            deliverDashLine.setVisibility(View.GONE);
        }
        // The date view is filled last, from the day, month and year parsed in initializeOldData.
        configDateUI();
    }

    /**
     * Builds the slash date from the parsed integers rather than the header strings, so leading
     * zeros are dropped before formatting; for example a stored month 03 is passed as 3.
     */
    public void configDateUI() {
        date = DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay));
        dateTextView.setText(date);
    }

    /**
     * Both adapters get the lists filled in initializeOldData. No later code notifies them of
     * changes, so those lists must be complete before this runs.
     */
    public void configRecyclerView() {
        rvAdapterForStockItemInSaleAndPurchaseDetail = new RVAdapterForStockItemInSaleAndPurchaseDetail(salesAndPurchaseItemList, context);
        saleItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleItemRecyclerView.setAdapter(rvAdapterForStockItemInSaleAndPurchaseDetail);
        outStandingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForOutstandingReport = new RVAdapterForOutstandingReport(reportItemList, 3, context);
        outStandingRecyclerView.setAdapter(rvAdapterForOutstandingReport);
    }

    /**
     * Creates the two cancellable progress dialogs, which dim the screen by half, and binds every
     * view field that configUI and updateViewData later fill. It must run before either of them.
     */
    private void loadUI() {
        printHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDimAmount(0.5f)
                .setDetailsLabel("Printing....")
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);
        connectHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDimAmount(0.5f)
                .setDetailsLabel("Connecting....")
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);

        statusTextView = (TextView) mainLayout.findViewById(R.id.bt_status);
        printDeviceNameTextView = (TextView) mainLayout.findViewById(R.id.device_name);
        paidAmountTextView = (TextView) mainLayout.findViewById(R.id.paid_amt);
        deliverDashLine = mainLayout.findViewById(R.id.deliver_dash_line);
        businessNameTextView = (TextView) mainLayout.findViewById(R.id.business_name);
        addressTextView = (TextView) mainLayout.findViewById(R.id.address);
        // Address, customer, footer and staff views get POSUtil's typeface because they show
        // stored text; the other views keep the layout's font.
        addressTextView.setTypeface(POSUtil.getTypeFace(context));
        phoneTextView = (TextView) mainLayout.findViewById(R.id.phone_no);

        customerNameTextView = (TextView) mainLayout.findViewById(R.id.customer_in_sale_detail_tv);
        customerNameTextView.setTypeface(POSUtil.getTypeFace(context));
        customerAddressTextView = (TextView) mainLayout.findViewById(R.id.customer_in_address);
        customerAddressTextView.setTypeface(POSUtil.getTypeFace(context));
        customerPhoneNoTextView = (TextView) mainLayout.findViewById(R.id.customer_in_phoneNo);

        customerPhoneLayout = (LinearLayout) mainLayout.findViewById(R.id.customer_phone_layout);
        customerAddressLayout = (LinearLayout) mainLayout.findViewById(R.id.customer_address_layout);


        taxRateTextView = (TextView) mainLayout.findViewById(R.id.tax_rate_in_sale_detail_tv);
        deliverChargesTextView = (TextView) mainLayout.findViewById(R.id.delivery_in_sale_detail_tv);
        deliveryAddress = (TextView) mainLayout.findViewById(R.id.delivery_address_tv);
        deliveryAddressLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_delivery_address);
        saleItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_item_list_rv);
        saleIdTextView = (TextView) mainLayout.findViewById(R.id.sale_id_in_sale_detail_tv);
        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);
        discountTextView = (TextView) mainLayout.findViewById(R.id.discount_in_sale_detail_tv);
        subtotalTextView = (TextView) mainLayout.findViewById(R.id.subtotal_in_sale_detail_tv);
        totalTextView = (TextView) mainLayout.findViewById(R.id.total_in_sale_detail_tv);
        totalPaymentTextView = (TextView) mainLayout.findViewById(R.id.total_paid_text_view);
        receiveableAmtTextView = (TextView) mainLayout.findViewById(R.id.receivable_amt);

        outStandingRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.outstanding_recycler_view);

        headerTextView = (TextView) mainLayout.findViewById(R.id.header_text);
        footerTextView = (TextView) mainLayout.findViewById(R.id.footer_text);
        footerTextView.setTypeface(POSUtil.getTypeFace(context));
        saleStaffTextView = (TextView) mainLayout.findViewById(R.id.staff_text_view);
        saleStaffTextView.setTypeface(POSUtil.getTypeFace(context));
    }


    /**
     * Computes totals and fills the amount views; the receivable is the grand total minus the sum
     * of all payment rows. Example: items of 1000 and 500 give subtotal 1500; with exclusive tax
     * 75, discount 100 and delivery 50, totalAmount is 1525, and payments of 500 and 300 give
     * totalPaidAmt 800 and a receivable of 725.
     */
    private void updateViewData() {
        calculateValues();
        // The discount label, value and view are hidden when the discount is exactly 0.
        if (voucherDiscount == 0D) {
            mainLayout.findViewById(R.id.discount_text_view).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.discount_lbl).setVisibility(View.GONE);
            discountTextView.setVisibility(View.GONE);
        } else {
            discountTextView.setText(POSUtil.convertDecimalType(voucherDiscount, context));
        }
        subtotalTextView.setText(POSUtil.convertDecimalType(subtotal, context));
        // The total view shows the header's stored total, while the receivable below is derived
        // from the recomputed subtotal. The two figures come from different sources.
        totalTextView.setText(POSUtil.convertDecimalType(salesHeader.getTotal(), context));
        deliverChargesTextView.setText(POSUtil.convertDecimalType(deliveryCharges, context));

        // Reset before summing, so calling this method again does not add the payments twice.
        totalPaidAmt = 0D;
        for (ReportItem reportItem : reportItemList) {
            totalPaidAmt += reportItem.getAmount();
        }

        totalPaymentTextView.setText(POSUtil.convertDecimalType(totalPaidAmt, context));
        // This must follow calculateValues, which set totalAmount to the grand total. Afterwards
        // totalAmount holds the outstanding balance that both print methods print as the
        // receivable.
        totalAmount -= totalPaidAmt;
        receiveableAmtTextView.setText(POSUtil.convertDecimalType(totalAmount, context));
    }

    /**
     * Rebuilds subtotal from the item line totals and combines it with tax, discount and delivery
     * charges into totalAmount. An empty item list gives subtotal 0, so totalAmount is then tax
     * minus discount plus delivery.
     */
    private void calculateValues() {
        subtotal = 0.0d;
        for (SalesAndPurchaseItem salesAndPurchaseItem : salesAndPurchaseItemList) {
            subtotal += salesAndPurchaseItem.getTotalPrice();
        }
        // voucherTax holds the header's exclusive tax amount, set in initializeOldData. The
        // subtotal is rebuilt from the item lines rather than read from the header, so calling
        // this again resets totalAmount instead of adding to it.
        totalAmount = subtotal + voucherTax - voucherDiscount + deliveryCharges;
    }

    /**
     * Inflates the print menu into the given menu and hides its action_more item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_more).setVisible(false);
    }

    /**
     * Handles default_print by printer setting. Bluetooth or internal settings print directly
     * through preparePrint, a wifi setting runs WifiPrintTask with widths chosen by paper size,
     * and any other setting does nothing. The method returns true for every item, so no selection
     * is passed on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.default_print) {
            String printerSetting = POSUtil.getPrinterSetting(context);
            if (printerSetting.equalsIgnoreCase("bluetooth") || printerSetting.equalsIgnoreCase("internal")) {
                preparePrint();
            } else if (printerSetting.equalsIgnoreCase("wifi")) {
                // The 80 mm width set is 25, 33, 35 and 27; the other set is 30, 35, 40 and 29.
                // Both reach execute as the task's four Integer params, in the order
                // printOutstandingDetail takes them.
                if (POSUtil.is80MMPrinter(context)) {
                    widthText1 = 25;
                    widthText2 = 33;
                    widthText3 = 35;
                    widthText4 = 27;
                    new WifiPrintTask().execute(widthText1, widthText2, widthText3, widthText4);
                } else {
                    widthText1 = 30;
                    widthText2 = 35;
                    widthText3 = 40;
                    widthText4 = 29;
                    new WifiPrintTask().execute(widthText1, widthText2, widthText3, widthText4);
                }
            }

        }
        return true;
    }

    /**
     * Creates the dialog once and reuses it on later calls, registering this fragment as its
     * callback only at creation.
     */
    private void showFolderChooserDialog() {
        if (folderChooserDialog == null) {
            folderChooserDialog = new FolderChooserDialog();
            folderChooserDialog.setmCallback(this);
        }
        folderChooserDialog.show(getFragmentManager(), "folderChooser");
    }


    /**
     * Replaces whatever is in frame_replace with the given fragment using an open transition. The
     * transaction is not added to the back stack, so back does not undo it.
     */
    public void replacingFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.frame_replace, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onFolderSelection(File folder) {

    }

    /**
     * Forwards every result to BluetoothUtil without checking the request code; this fragment
     * handles none itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }


    /**
     * onResume runs each time the fragment returns to the foreground, so the one-shot flag below
     * keeps a direct print from repeating.
     */
    @Override
    public void onResume() {
        super.onResume();
        // directPrint is read from the arguments once and cleared here, so only the first resume
        // starts a print.
        if (directPrint) {
            directPrint = false;
            preparePrint();
        }
    }

    /**
     * Picks column widths for printReceivableDetail: 20, 38, 35 and 27 when the printer is set as
     * 80 mm or 58 mm, otherwise 30, 40, 40 and 30. The canvas paper size is chosen separately
     * inside printReceivableDetail, from the 80 mm test alone.
     */
    private void preparePrint() {
        if (POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)) {
            widthText1 = 20;
            widthText2 = 38;
            widthText3 = 35;
            widthText4 = 27;
            printReceivableDetail(widthText1, widthText2, widthText3, widthText4);
        } else {
            widthText1 = 30;
            widthText2 = 40;
            widthText3 = 40;
            widthText4 = 30;
            printReceivableDetail(widthText1, widthText2, widthText3, widthText4);
        }
    }

    /**
     * Prints when a Bluetooth connection is open or the internal printer is configured. Otherwise
     * it starts a connection and leaves isPrint true, so onSuccess calls preparePrint again. The
     * receipt is drawn in a fixed order: header lines, voucher and staff rows, customer rows,
     * items, totals, receivable, payment history, current paid total and footer.
     */
    private void printReceivableDetail(Integer widthText1, Integer widthText2, Integer widthText3, Integer widthText4) {
        isPrint = true;
        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {

            isPrint = true;

            Typeface typeface;
            String saleInvoiceTxt;
            String saleStaffText;
            String customerText;
            String numberText;
            String itemNameText;
            String amountText;
            String subtotalText;
            String taxText;
            String discountText;
            String totalText;
            String totalPaidText;
            String receivableAmtText;
            String phoneNoText;
            String addressText;
            String paymentHistoryText;
            String voucherNoText;
            String dateText;
            String paidAmtText;
            String thankYouText;
            String totalPaidCurrentText;
            // Zawgyi mode uses the theme strings as stored, with the Zawgyi font asset. The other
            // mode passes each label through Rabbit.zg2uni and uses the other font asset, so the
            // label text and the font agree.
            if (myan.equalsIgnoreCase("Zawgyi")) {
                saleInvoiceTxt = ThemeUtil.getString(context, R.attr.sale_invoice);
                customerText = ThemeUtil.getString(context, R.attr.customer);
                numberText = ThemeUtil.getString(context, R.attr.number);
                itemNameText = ThemeUtil.getString(context, R.attr.item_name);
                amountText = ThemeUtil.getString(context, R.attr.amount);
                subtotalText = ThemeUtil.getString(context, R.attr.subtotal);
                taxText = ThemeUtil.getString(context, R.attr.tax);
                discountText = ThemeUtil.getString(context, R.attr.discount);
                totalText = ThemeUtil.getString(context, R.attr.total);
                totalPaidText = ThemeUtil.getString(context, R.attr.total_paid);
                receivableAmtText = ThemeUtil.getString(context, R.attr.receivable_amount);
                phoneNoText = ThemeUtil.getString(context, R.attr.phone_no);
                addressText = ThemeUtil.getString(context, R.attr.address);
                paymentHistoryText = ThemeUtil.getString(context, R.attr.payment_history);
                voucherNoText = ThemeUtil.getString(context, R.attr.voucher_no);
                dateText = ThemeUtil.getString(context, R.attr.date);
                paidAmtText = ThemeUtil.getString(context, R.attr.paid_amount);
                totalPaidCurrentText = ThemeUtil.getString(context, R.attr.total_paid);
                saleStaffText = ThemeUtil.getString(context, R.attr.sale_staff);
                thankYouText = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you}).getString(0);
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

            } else {
                saleInvoiceTxt = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_invoice));
                customerText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.customer));
                numberText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
                itemNameText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
                amountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
                subtotalText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
                taxText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
                discountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
                totalText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
                totalPaidText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
                receivableAmtText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.receivable_amount));
                phoneNoText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
                addressText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
                paymentHistoryText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.payment_history));
                voucherNoText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.voucher_no));
                dateText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
                paidAmtText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
                totalPaidCurrentText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
                saleStaffText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_staff));
                thankYouText = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you}).getString(0);
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            PrintCanvas printCanvas;
            // Paper size follows the 80 mm setting: 80 mm with 27 as the third argument, and any
            // other setting gets 58 mm with 20.
            if (POSUtil.is80MMPrinter(getContext())) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 27);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
            }
            //print here
            String[] headerLines = headerText.split("\n");
            // Each header line is centred on its own. An empty headerText still gives one empty
            // entry from split, so one blank centred line is written.
            for (String header : headerLines) {
                printCanvas.writeText(PrintCanvas.ALIGN.CENTER, header, PrintCanvas.ALIGN.CENTER, 60);
            }

            printCanvas.nextLine();

            //intro

            PrintCanvas.Row headerRow = printCanvas.new Row();
            // Voucher row: label, colon, the voucher number with a leading # in a column
            // widthText1 wide, and the sale date right-aligned in widthText2.
            headerRow.addColumn(printCanvas.new Column(35, saleInvoiceTxt, PrintCanvas.ALIGN.LEFT));
            headerRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            headerRow.addColumn(printCanvas.new Column(widthText1, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
            headerRow.addColumn(printCanvas.new Column(widthText2, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(headerRow);
            PrintCanvas.Row staffRow = printCanvas.new Row();
            // Staff and customer rows share the layout of a label in widthText3, a colon, then the
            // value in a column 65 wide.
            staffRow.addColumn(printCanvas.new Column(widthText3, saleStaffText, PrintCanvas.ALIGN.LEFT));
            staffRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            staffRow.addColumn(printCanvas.new Column(65, userRoleNameTextView, PrintCanvas.ALIGN.LEFT));

            printCanvas.writeRow(staffRow);

            PrintCanvas.Row customerNameRow = printCanvas.new Row();
            customerNameRow.addColumn(printCanvas.new Column(widthText3, customerText, PrintCanvas.ALIGN.LEFT));
            customerNameRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            customerNameRow.addColumn(printCanvas.new Column(65, salesHeader.getCustomerName(), PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(customerNameRow);

            // Phone and address rows appear only when configUI kept a non-blank value; null means
            // the row is skipped.
            if (customerPhoneNo != null) {
                PrintCanvas.Row customerPhoneRow = printCanvas.new Row();
                customerPhoneRow.addColumn(printCanvas.new Column(widthText3, phoneNoText, PrintCanvas.ALIGN.LEFT));
                customerPhoneRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                customerPhoneRow.addColumn(printCanvas.new Column(65, customerPhoneNo, PrintCanvas.ALIGN.LEFT));

                printCanvas.writeRow(customerPhoneRow);
            }

            if (customerAddress != null) {
                PrintCanvas.Row customerAddressRow = printCanvas.new Row();
                customerAddressRow.addColumn(printCanvas.new Column(widthText3, addressText, PrintCanvas.ALIGN.LEFT));
                customerAddressRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                customerAddressRow.addColumn(printCanvas.new Column(65, customerAddress, PrintCanvas.ALIGN.LEFT));

                printCanvas.writeRow(customerAddressRow);
            }
            printCanvas.writeLine();

            PrintCanvas.Row listHeaderRow = printCanvas.new Row();
            // The item list header uses columns 15, 55 and 25 wide for number, name and amount,
            // matching the item rows below except the name column.
            listHeaderRow.addColumn(printCanvas.new Column(15, numberText, PrintCanvas.ALIGN.CENTER));
            listHeaderRow.addColumn(printCanvas.new Column(55, itemNameText, PrintCanvas.ALIGN.LEFT));
            listHeaderRow.addColumn(printCanvas.new Column(25, amountText, PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(listHeaderRow);

            printCanvas.writeLine();

            // Each item prints two rows: number, name and line total, then quantity x unit price
            // under the name. Numbers are the list position plus 1; for example the third item
            // with quantity 2 at 500 prints 3, then 2 x 500 in POSUtil's decimal format.
            for (SalesAndPurchaseItem sali : salesAndPurchaseItemList) {
                PrintCanvas.Row itemRow = printCanvas.new Row();
                itemRow.addColumn(printCanvas.new Column(15, Integer.toString(salesAndPurchaseItemList.indexOf(sali) + 1), PrintCanvas.ALIGN.CENTER));
                itemRow.addColumn(printCanvas.new Column(60, sali.getItemName(), PrintCanvas.ALIGN.LEFT));
                itemRow.addColumn(printCanvas.new Column(25, POSUtil.convertDecimalType(sali.getTotalPrice(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(itemRow);

                PrintCanvas.Row qtyPriceRow = printCanvas.new Row();
                qtyPriceRow.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
                qtyPriceRow.addColumn(printCanvas.new Column(60, POSUtil.convertDecimalType(sali.getQty(), context) + " x " +
                        POSUtil.convertDecimalType(sali.getPrice(), context), PrintCanvas.ALIGN.LEFT));
                qtyPriceRow.addColumn(printCanvas.new Column(25, "", PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(qtyPriceRow);

            }
            printCanvas.nextLine();

            printCanvas.writeLine();

            PrintCanvas.Row subtotalRow = printCanvas.new Row();
            subtotalRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            subtotalRow.addColumn(printCanvas.new Column(45, subtotalText, PrintCanvas.ALIGN.LEFT));
            subtotalRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
            // The printed subtotal is the header's stored subtotal, not the subtotal field that
            // calculateValues rebuilt from the items.
            subtotalRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(salesHeader.getSubtotal(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(subtotalRow);

            // The tax row is written only when the header tax is nonzero. Its label appends the
            // rate with a percent sign and the tax type in parentheses.
            if (salesHeader.getTaxAmt() != 0D) {
                PrintCanvas.Row taxRow = printCanvas.new Row();
                taxRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
                taxRow.addColumn(printCanvas.new Column(45, taxText + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")", PrintCanvas.ALIGN.LEFT));
                taxRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
                taxRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(taxRow);
            }
            // The discount row starts with a blank column but is written only when the header
            // discount is nonzero; when it is 0 the row is built and dropped.
            PrintCanvas.Row discountRow = printCanvas.new Row();
            discountRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            if (salesHeader.getDiscountAmt() != 0D) {
                discountRow.addColumn(printCanvas.new Column(45, discountText, PrintCanvas.ALIGN.LEFT));
                discountRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
                discountRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(discountRow);
            }
            printCanvas.writeLine();

            PrintCanvas.Row totalRow = printCanvas.new Row();
            totalRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            totalRow.addColumn(printCanvas.new Column(55, totalText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
            totalRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
            totalRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(salesHeader.getTotal(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(totalRow);

            PrintCanvas.Row totalPaidRow = printCanvas.new Row();
            totalPaidRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            totalPaidRow.addColumn(printCanvas.new Column(55, totalPaidText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
            totalPaidRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
            // Total paid is totalPaidAmt from the last updateViewData, the sum of every payment
            // row including the initial one.
            totalPaidRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(totalPaidAmt, context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(totalPaidRow);
            printCanvas.writeLine();

            PrintCanvas.Row receivableRow = printCanvas.new Row();
            receivableRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
            receivableRow.addColumn(printCanvas.new Column(55, receivableAmtText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
            receivableRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
            // The receivable is totalAmount, already reduced by the payments in updateViewData, so
            // this prints the outstanding balance rather than the grand total.
            receivableRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(totalAmount, context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(receivableRow);


            printCanvas.writeLine();

            printCanvas.writeLine();

            PrintCanvas.Row paymentHistoryHeader = printCanvas.new Row();
            paymentHistoryHeader.addColumn(printCanvas.new Column(70, paymentHistoryText, PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(paymentHistoryHeader);

            printCanvas.writeLine();

            PrintCanvas.Row paymentHeaderRow = printCanvas.new Row();
            // The payment table header is followed by a row that puts the currency in parentheses
            // under the amount column.
            paymentHeaderRow.addColumn(printCanvas.new Column(15, numberText, PrintCanvas.ALIGN.CENTER));
            paymentHeaderRow.addColumn(printCanvas.new Column(30, dateText, PrintCanvas.ALIGN.LEFT));
            paymentHeaderRow.addColumn(printCanvas.new Column(40, voucherNoText, PrintCanvas.ALIGN.LEFT));
            paymentHeaderRow.addColumn(printCanvas.new Column(20, paidAmtText, PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(paymentHeaderRow);
            PrintCanvas.Row currencyRow = printCanvas.new Row();
            currencyRow.addColumn(printCanvas.new Column(65, "", PrintCanvas.ALIGN.CENTER));
            currencyRow.addColumn(printCanvas.new Column(30, "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.RIGHT));

            printCanvas.writeRow(currencyRow);

            printCanvas.writeLine();

            // One row per payment entry: position plus 1, date, name and amount. Because
            // initializeOldData adds the initial payment first, it is always entry 1.
            for (ReportItem ri : reportItemList) {
                PrintCanvas.Row paymentHistoryRow = printCanvas.new Row();
                paymentHistoryRow.addColumn(printCanvas.new Column(15, Integer.toString(reportItemList.indexOf(ri) + 1), PrintCanvas.ALIGN.CENTER));
                paymentHistoryRow.addColumn(printCanvas.new Column(40, ri.getDate(), PrintCanvas.ALIGN.LEFT));
                String paymentName = ri.getName();
                // In Unicode mode each payment name is converted with Rabbit.zg2uni, as the labels
                // were; in Zawgyi mode it is printed as stored.
                if (myan.equalsIgnoreCase("Unicode")) {
                    paymentName = Rabbit.zg2uni(paymentName);
                }


                paymentHistoryRow.addColumn(printCanvas.new Column(25, paymentName, PrintCanvas.ALIGN.LEFT));
                paymentHistoryRow.addColumn(printCanvas.new Column(23, POSUtil.convertDecimalType(ri.getAmount(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(paymentHistoryRow);
                // A remark row in parentheses follows a payment only when its remark is neither
                // null nor empty.
                if (ri.getRemark() != null && !ri.getRemark().equals("")) {
                    PrintCanvas.Row remarkRow = printCanvas.new Row();
                    remarkRow.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
                    remarkRow.addColumn(printCanvas.new Column(60, "(" + ri.getRemark() + ")", PrintCanvas.ALIGN.LEFT));
                    remarkRow.addColumn(printCanvas.new Column(30, "", PrintCanvas.ALIGN.RIGHT));
                    printCanvas.writeRow(remarkRow);
                }
            }

            printCanvas.writeLine();

            // The closing paid total repeats totalPaidAmt under the payment history.
            PrintCanvas.Row totalPaidCurrentRow = printCanvas.new Row();
            totalPaidCurrentRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.CENTER));
            totalPaidCurrentRow.addColumn(printCanvas.new Column(55, totalPaidCurrentText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
            totalPaidCurrentRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            totalPaidCurrentRow.addColumn(printCanvas.new Column(25, POSUtil.convertDecimalType(totalPaidAmt, context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(totalPaidCurrentRow);

            // The footer is written as centred text; an empty footerText from configUI adds no
            // words.
            printCanvas.writeText(PrintCanvas.ALIGN.CENTER, footerText, PrintCanvas.ALIGN.CENTER, 60);

            // Copies the canvas bitmap onto a new ARGB_8888 bitmap of the same size that was
            // filled white first. Transparent areas therefore end up white before PrintImage
            // converts the image for the Bluetooth path.
            Bitmap bmp = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);
            PrintImage api = new PrintImage(bmp);
            try {
                // The internal printer gets the bitmap through AidlUtil. Any other printer gets
                // the converted image data and then CUT_PAPER on the Bluetooth output stream.
                // Exceptions from either path are logged and reported to the user with a toast.
                if (POSUtil.isInternalPrinter(getContext())) {
                    // The internal printer is initialised before every print and then given the
                    // canvas bitmap itself, not the white copy.
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    // The image bytes go out before the CUT_PAPER bytes, both on the output stream
                    // BluetoothUtil holds for the open connection.
                    bluetoothUtil.getOutputStream().write(api.getPrintImageData());

                    bluetoothUtil.getOutputStream().write(CUT_PAPER);

                }
            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }

        } else {
            // No printer is available, so a connection is started instead. isPrint stays true from
            // the top of this method, so the listener prints once the connection succeeds.
            createBluetoothConnection();
        }
    }

    /**
     * Draws the same rows in the same order as printReceivableDetail but returns the converted
     * PrintImage instead of sending it, so WifiPrintTask can write the bytes to a socket. It
     * checks no connection and sends nothing itself; it only sets isPrint, as the Bluetooth path
     * does.
     */
    private PrintImage printOutstandingDetail(Integer widthText1, Integer widthText2, Integer widthText3, Integer widthText4) {
        isPrint = true;
        Typeface typeface;
        String saleInvoiceTxt;
        String saleStaffText;
        String customerText;
        String numberText;
        String itemNameText;
        String amountText;
        String subtotalText;
        String taxText;
        String discountText;
        String totalText;
        String totalPaidText;
        String receivableAmtText;
        String phoneNoText;
        String addressText;
        String paymentHistoryText;
        String voucherNoText;
        String dateText;
        String paidAmtText;
        String thankYouText;
        String totalPaidCurrentText;
        // Label conversion and font choice follow myan exactly as in printReceivableDetail.
        if (myan.equalsIgnoreCase("Zawgyi")) {
            saleInvoiceTxt = ThemeUtil.getString(context, R.attr.sale_invoice);
            customerText = ThemeUtil.getString(context, R.attr.customer);
            numberText = ThemeUtil.getString(context, R.attr.number);
            itemNameText = ThemeUtil.getString(context, R.attr.item_name);
            amountText = ThemeUtil.getString(context, R.attr.amount);
            subtotalText = ThemeUtil.getString(context, R.attr.subtotal);
            taxText = ThemeUtil.getString(context, R.attr.tax);
            discountText = ThemeUtil.getString(context, R.attr.discount);
            totalText = ThemeUtil.getString(context, R.attr.total);
            totalPaidText = ThemeUtil.getString(context, R.attr.total_paid);
            receivableAmtText = ThemeUtil.getString(context, R.attr.receivable_amount);
            phoneNoText = ThemeUtil.getString(context, R.attr.phone_no);
            addressText = ThemeUtil.getString(context, R.attr.address);
            paymentHistoryText = ThemeUtil.getString(context, R.attr.payment_history);
            voucherNoText = ThemeUtil.getString(context, R.attr.voucher_no);
            dateText = ThemeUtil.getString(context, R.attr.date);
            paidAmtText = ThemeUtil.getString(context, R.attr.paid_amount);
            totalPaidCurrentText = ThemeUtil.getString(context, R.attr.total_paid);
            saleStaffText = ThemeUtil.getString(context, R.attr.sale_staff);
            thankYouText = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you}).getString(0);
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

        } else {
            saleInvoiceTxt = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_invoice));
            customerText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.customer));
            numberText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
            itemNameText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
            amountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            subtotalText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
            taxText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
            discountText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
            totalText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            totalPaidText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
            receivableAmtText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.receivable_amount));
            phoneNoText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
            addressText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
            paymentHistoryText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.payment_history));
            voucherNoText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.voucher_no));
            dateText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
            paidAmtText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
            totalPaidCurrentText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
            saleStaffText = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_staff));
            thankYouText = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you}).getString(0);
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        }

        PrintCanvas printCanvas;
        // Paper size and the third argument follow the 80 mm setting as in printReceivableDetail;
        // the widths come from the caller instead of preparePrint.
        if (POSUtil.is80MMPrinter(getContext())) {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 27);
        } else {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
        }
        //print here
        String[] headerLines = headerText.split("\n");
        // An empty headerText still gives one blank centred line, as split returns one empty entry
        // for it.
        for (String header : headerLines) {
            printCanvas.writeText(PrintCanvas.ALIGN.CENTER, header, PrintCanvas.ALIGN.CENTER, 60);
        }

        printCanvas.nextLine();

        //intro

        PrintCanvas.Row headerRow = printCanvas.new Row();
        headerRow.addColumn(printCanvas.new Column(35, saleInvoiceTxt, PrintCanvas.ALIGN.LEFT));
        headerRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
        headerRow.addColumn(printCanvas.new Column(widthText1, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
        headerRow.addColumn(printCanvas.new Column(widthText2, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(headerRow);
        PrintCanvas.Row staffRow = printCanvas.new Row();
        staffRow.addColumn(printCanvas.new Column(widthText3, saleStaffText, PrintCanvas.ALIGN.LEFT));
        staffRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
        staffRow.addColumn(printCanvas.new Column(65, userRoleNameTextView, PrintCanvas.ALIGN.LEFT));

        printCanvas.writeRow(staffRow);

        PrintCanvas.Row customerNameRow = printCanvas.new Row();
        customerNameRow.addColumn(printCanvas.new Column(widthText3, customerText, PrintCanvas.ALIGN.LEFT));
        customerNameRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
        customerNameRow.addColumn(printCanvas.new Column(65, salesHeader.getCustomerName(), PrintCanvas.ALIGN.LEFT));
        printCanvas.writeRow(customerNameRow);

        // Phone and address rows are skipped when configUI set these fields to null.
        if (customerPhoneNo != null) {
            PrintCanvas.Row customerPhoneRow = printCanvas.new Row();
            customerPhoneRow.addColumn(printCanvas.new Column(widthText3, phoneNoText, PrintCanvas.ALIGN.LEFT));
            customerPhoneRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            customerPhoneRow.addColumn(printCanvas.new Column(65, customerPhoneNo, PrintCanvas.ALIGN.LEFT));

            printCanvas.writeRow(customerPhoneRow);
        }

        if (customerAddress != null) {
            PrintCanvas.Row customerAddressRow = printCanvas.new Row();
            customerAddressRow.addColumn(printCanvas.new Column(widthText3, addressText, PrintCanvas.ALIGN.LEFT));
            customerAddressRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            customerAddressRow.addColumn(printCanvas.new Column(65, customerAddress, PrintCanvas.ALIGN.LEFT));

            printCanvas.writeRow(customerAddressRow);
        }
        printCanvas.writeLine();

        PrintCanvas.Row listHeaderRow = printCanvas.new Row();
        listHeaderRow.addColumn(printCanvas.new Column(15, numberText, PrintCanvas.ALIGN.CENTER));
        listHeaderRow.addColumn(printCanvas.new Column(55, itemNameText, PrintCanvas.ALIGN.LEFT));
        listHeaderRow.addColumn(printCanvas.new Column(25, amountText, PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(listHeaderRow);

        printCanvas.writeLine();

        // Items print as two rows each, numbered from 1 by list position, with quantity x unit
        // price on the second row.
        for (SalesAndPurchaseItem sali : salesAndPurchaseItemList) {
            PrintCanvas.Row itemRow = printCanvas.new Row();
            itemRow.addColumn(printCanvas.new Column(15, Integer.toString(salesAndPurchaseItemList.indexOf(sali) + 1), PrintCanvas.ALIGN.CENTER));
            itemRow.addColumn(printCanvas.new Column(60, sali.getItemName(), PrintCanvas.ALIGN.LEFT));
            itemRow.addColumn(printCanvas.new Column(25, POSUtil.convertDecimalType(sali.getTotalPrice(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(itemRow);

            PrintCanvas.Row qtyPriceRow = printCanvas.new Row();
            qtyPriceRow.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
            qtyPriceRow.addColumn(printCanvas.new Column(60, POSUtil.convertDecimalType(sali.getQty(), context) + " x " +
                    POSUtil.convertDecimalType(sali.getPrice(), context), PrintCanvas.ALIGN.LEFT));
            qtyPriceRow.addColumn(printCanvas.new Column(25, "", PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(qtyPriceRow);

        }
        printCanvas.nextLine();

        printCanvas.writeLine();

        PrintCanvas.Row subtotalRow = printCanvas.new Row();
        subtotalRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
        subtotalRow.addColumn(printCanvas.new Column(45, subtotalText, PrintCanvas.ALIGN.LEFT));
        subtotalRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
        // Subtotal, tax and discount are read from the stored header values, and the tax and
        // discount rows appear only when their amount is nonzero.
        subtotalRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(salesHeader.getSubtotal(), context), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(subtotalRow);

        if (salesHeader.getTaxAmt() != 0D) {
            PrintCanvas.Row taxRow = printCanvas.new Row();
            taxRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            taxRow.addColumn(printCanvas.new Column(45, taxText + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")", PrintCanvas.ALIGN.LEFT));
            taxRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
            taxRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(taxRow);
        }
        PrintCanvas.Row discountRow = printCanvas.new Row();
        discountRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
        if (salesHeader.getDiscountAmt() != 0D) {
            discountRow.addColumn(printCanvas.new Column(45, discountText, PrintCanvas.ALIGN.LEFT));
            discountRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
            discountRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(discountRow);
        }
        printCanvas.writeLine();

        PrintCanvas.Row totalRow = printCanvas.new Row();
        totalRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
        totalRow.addColumn(printCanvas.new Column(55, totalText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
        totalRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
        totalRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(salesHeader.getTotal(), context), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(totalRow);

        PrintCanvas.Row totalPaidRow = printCanvas.new Row();
        totalPaidRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
        totalPaidRow.addColumn(printCanvas.new Column(55, totalPaidText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
        totalPaidRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
        totalPaidRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(totalPaidAmt, context), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(totalPaidRow);
        printCanvas.writeLine();

        PrintCanvas.Row receivableRow = printCanvas.new Row();
        receivableRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
        receivableRow.addColumn(printCanvas.new Column(55, receivableAmtText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
        receivableRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.CENTER));
        // The receivable row prints totalAmount, which updateViewData reduced by totalPaidAmt.
        receivableRow.addColumn(printCanvas.new Column(widthText4, POSUtil.convertDecimalType(totalAmount, context), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(receivableRow);


        printCanvas.writeLine();

        printCanvas.writeLine();

        PrintCanvas.Row paymentHistoryHeader = printCanvas.new Row();
        paymentHistoryHeader.addColumn(printCanvas.new Column(70, paymentHistoryText, PrintCanvas.ALIGN.LEFT));
        printCanvas.writeRow(paymentHistoryHeader);

        printCanvas.writeLine();

        PrintCanvas.Row paymentHeaderRow = printCanvas.new Row();
        paymentHeaderRow.addColumn(printCanvas.new Column(15, numberText, PrintCanvas.ALIGN.CENTER));
        paymentHeaderRow.addColumn(printCanvas.new Column(30, dateText, PrintCanvas.ALIGN.LEFT));
        paymentHeaderRow.addColumn(printCanvas.new Column(40, voucherNoText, PrintCanvas.ALIGN.LEFT));
        paymentHeaderRow.addColumn(printCanvas.new Column(20, paidAmtText, PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(paymentHeaderRow);
        PrintCanvas.Row currencyRow = printCanvas.new Row();
        currencyRow.addColumn(printCanvas.new Column(65, "", PrintCanvas.ALIGN.CENTER));
        currencyRow.addColumn(printCanvas.new Column(30, "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.RIGHT));

        printCanvas.writeRow(currencyRow);

        printCanvas.writeLine();

        // The payment history lists the initial payment first, then later payments, with names
        // converted in Unicode mode and optional remark rows.
        for (ReportItem ri : reportItemList) {
            PrintCanvas.Row paymentHistoryRow = printCanvas.new Row();
            paymentHistoryRow.addColumn(printCanvas.new Column(15, Integer.toString(reportItemList.indexOf(ri) + 1), PrintCanvas.ALIGN.CENTER));
            paymentHistoryRow.addColumn(printCanvas.new Column(40, ri.getDate(), PrintCanvas.ALIGN.LEFT));
            String paymentName = ri.getName();
            if (myan.equalsIgnoreCase("Unicode")) {
                paymentName = Rabbit.zg2uni(paymentName);
            }


            paymentHistoryRow.addColumn(printCanvas.new Column(25, paymentName, PrintCanvas.ALIGN.LEFT));
            paymentHistoryRow.addColumn(printCanvas.new Column(23, POSUtil.convertDecimalType(ri.getAmount(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(paymentHistoryRow);
            if (ri.getRemark() != null && !ri.getRemark().equals("")) {
                PrintCanvas.Row remarkRow = printCanvas.new Row();
                remarkRow.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
                remarkRow.addColumn(printCanvas.new Column(60, "(" + ri.getRemark() + ")", PrintCanvas.ALIGN.LEFT));
                remarkRow.addColumn(printCanvas.new Column(30, "", PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(remarkRow);
            }
        }

        printCanvas.writeLine();

        PrintCanvas.Row totalPaidCurrentRow = printCanvas.new Row();
        totalPaidCurrentRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.CENTER));
        totalPaidCurrentRow.addColumn(printCanvas.new Column(55, totalPaidCurrentText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
        totalPaidCurrentRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
        totalPaidCurrentRow.addColumn(printCanvas.new Column(25, POSUtil.convertDecimalType(totalPaidAmt, context), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(totalPaidCurrentRow);

        printCanvas.writeText(PrintCanvas.ALIGN.CENTER, footerText, PrintCanvas.ALIGN.CENTER, 60);

        // The canvas is copied onto a white-filled ARGB_8888 bitmap before conversion, and the
        // resulting PrintImage is returned for the caller to send.
        Bitmap bmp = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);
        PrintImage api = new PrintImage(bmp);
        return api;

    }


    /**
     * Sends the receipt to a network printer off the main thread. onPreExecute shows a Spinner,
     * doInBackground builds the image and writes it to the configured address and port, and
     * onPostExecute hides the Spinner and reports success or failure with a toast.
     */
    @SuppressLint("StaticFieldLeak")
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        private Spinner spinner;

        public WifiPrintTask() {
            // The Spinner is created in the constructor, which runs on the thread that creates the
            // task, here the main thread in onOptionsItemSelected.
            spinner = new Spinner(context);
        }

        @Override
        protected void onPreExecute() {
            spinner.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Stays error unless both writes complete; any caught exception leaves the failure
            // result for onPostExecute.
            String status = "error";
            // params must hold four widths in this order: voucher number, date, label and amount
            // columns.
            Integer widthText1 = params[0];
            Integer widthText2 = params[1];
            Integer widthText3 = params[2];
            Integer widthText4 = params[3];
            Socket socket = null;
            try {
                // The image is built before the socket opens, so drawing does not hold a
                // connection open.
                PrintImage imageToPrint = printOutstandingDetail(widthText1, widthText2, widthText3, widthText4);
                String ip = POSUtil.getIPAddress(context);
                // The port is stored as text and parsed here; for example stored text 8000 gives
                // port 8000.
                int port = Integer.parseInt(POSUtil.getPortNumber(context));
                socket = new Socket(ip, port);
                OutputStream outputStream = socket.getOutputStream();
                // Image bytes go first and CUT_PAPER second on the same stream, as on the
                // Bluetooth path.
                outputStream.write(imageToPrint.getPrintImageData());
                outputStream.write(CUT_PAPER);
                status = "success";
            } catch (ConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The socket is closed on every path once it was created; a failure while closing
                // is only logged and does not change the status.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            spinner.dismiss();
            // Only the exact status text error, in any case, leads to the error toast; success
            // leads to the success toast.
            if (status.equalsIgnoreCase("error")) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.successfully_done));
            }
            super.onPostExecute(status);
        }
    }


}
