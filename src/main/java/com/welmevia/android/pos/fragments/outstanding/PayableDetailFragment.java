/*
 * Shows one purchase together with its payment history, and prints that view as a receipt image.
 * onCreateView loads the purchase header, its item lines and its payments through the managers. It
 * binds them to views and computes the subtotal, the total paid and the amount still payable into
 * fields that both print paths read later. A Bluetooth or internal printer is served by
 * preparePrint and printPayableDetail; a network printer is served by WifiPrintTask, which draws
 * the same layout with printOutstandingDetail and writes it to a socket. The isPrint flag ties
 * printing to the Bluetooth connection callbacks, so a print requested while disconnected resumes
 * after a successful connection.
 */
package com.welmevia.android.pos.fragments.outstanding;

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
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.SupplierOutstandingManager;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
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
import com.veltenix.printapi.PrintCanvas.PAPERSIZE;
import com.veltenix.printapi.PrintCanvas.Row;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

import static com.veltenix.printapi.PrintCanvas.ALIGN.CENTER;

/**
 * A simple {@link Fragment} subclass.
 */
public class PayableDetailFragment extends Fragment {
    // Intent request codes
    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE = 3;
    private static final byte[] CUT_PAPER = {0x1D, 0x56, 0x00}; //paper cut command
    /**
     * Argument key under which the caller passes the purchase id as a long. initializeVariables
     * reads it with Bundle.getLong, which yields 0 when the key is absent.
     */
    public static final String KEY = "purchaseId";
    private static BluetoothDevice device;
    private static String print;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    private static BluetoothSocket mmSocket;
    private static final char GS = 0x1D;
    /**
     * Copied from the optional "Print" argument. onResume consumes it, so one set flag triggers at
     * most one automatic print.
     */
    private boolean directPrint;
    private TextView paidAmountTextView;
    OutputStream outputStream;
    /**
     * Bluetooth helper obtained with getInstance(this). Its connection state decides whether
     * printPayableDetail prints at once or first connects, and onCreateView installs the listener
     * that reports connection results.
     */
    private BluetoothUtil bluetoothUtil;
    KProgressHUD printHud;

    private FolderChooserDialog folderChooserDialog;

    private TextView businessNameTextView;
    private TextView statusTextView;
    private View deliverDashLine;
    private TextView printDeviceNameTextView;
    /**
     * Progress dialog shown by the connection listener's onPrepare. onSuccess and onFailure
     * dismiss it, each only when it is showing.
     */
    KProgressHUD connectHud;

    /* Printing Settings */
    private Integer widthText1;
    private Integer widthText2;
    private Integer widthText3;
    private Integer widthText4;
    private View mainLayout;
    /**
     * Payment rows for this purchase. Index 0 is always the initial payment taken from the header,
     * and the later payments from ReportManager follow it. The sum of all the amounts is what this
     * screen calls the total paid.
     */
    private List<ReportItem> reportItemList;

    //Views

    private TextView customerNameTextView;
    private TextView supplierAddressTextView;
    private LinearLayout supplierAddressLayout, supplierPhoneNoLayout;
    private TextView supplierPhoneNoTextView;
    private TextView purchaseIdTextView;
    private TextView dateTextView;
    private TextView subtotalTextView;
    private TextView discountTextView;
    private TextView totalTextView;
    private TextView phoneTextView;
    private TextView footerTextView;
    private TextView outStandingTotalPaymentTextView;
    private RecyclerView outStandingRecyclerView;
    private RecyclerView purchaseItemRecyclerView;
    private TextView deliveryAddress;

    private TextView deliverChargesTextView;
    private TextView taxRateTextView;
    private TextView headerTextView;
    private TextView receiveablePaymentTextView;
    private LinearLayout deliveryAddressLinearLayout;
    private TextView addressTextView;

    private RVAdapterForStockItemInSaleAndPurchaseDetail rvAdapterForStockItemInSaleAndPurchaseDetail;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * True while a print waits for a Bluetooth connection. printPayableDetail and
     * printOutstandingDetail set it, and the listener's onSuccess calls preparePrint only while it
     * is set. Tapping the Bluetooth row clears it, so a manual connect does not print.
     */
    private boolean isPrint = false;

    /**
     * Set in onAttach and set again from getContext() in initializeVariables. Every manager, theme
     * lookup and number formatter in this class is given this context.
     */
    private Context context;
    private GrantPermission grantPermission;
    private RVAdapterForOutstandingReport rvAdapterForOutstandingReport;

    //purchaseManagers
    private PurchaseManager purchaseBussiness;

    //purchaseItemList
    private List<SalesAndPurchaseItem> purchaseItemViewList;
    /**
     * Null when the supplier has no phone number or address; both print methods treat null as
     * "skip this row". configUI sets these two fields.
     */
    private String supplierPhoneNo;
    private String supplierAddress;
    private String fileName = "" ;//set the name of the file
    /**
     * Receipt script mode. onCreateView normalises it to exactly "Zawgyi" or "Unicode", and that
     * value picks the font and decides whether labels pass through Rabbit.zg2uni.
     */
    private String myan = "";

    //Data
    private PurchaseHeader purchaseHeader;
    /**
     * purchaseId is the database id from the arguments and is used for every lookup. purchaseID is
     * the voucher number shown on screen.
     */
    private Long purchaseId;
    private String purchaseID;
    private String date;
    /**
     * configUI sets headerText to "" when the configured header equals the theme default, and sets
     * footerText to "" when the footer setting is "-1". The print methods use these strings as
     * they are.
     */
    private String headerText,footerText, header;
    /**
     * Parsed from the header's day, month and year strings in initializeOldData. configDateUI
     * builds the on-screen date from them.
     */
    private int purchaseDay, purchaseMonth, purchaseYear;

    //Calaulation Variables
    private Double totalAmount = 0.0;
    private Double voucherDiscount = 0.0;
    private Double voucherTax = 0.0;
    private Double subtotal = 0.0;
    private Double totalPaidAmt = 0.0;
    private Double deliveryCharges = 0.0;

    /**
     * Set to the purchase date in initializeOldData.
     */
    private Calendar now;
    private SettingManager settingManager;
    private SupplierOutstandingManager supplierOutstandingManager;
    private BusinessSetting businessSetting;
    private ReportManager reportManager;
    private PrintViewSlip printViewSlip;


    /**
     * Stores the attaching context. initializeVariables replaces it with getContext() during
     * onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates the layout and runs setup in a fixed order. initializeVariables creates the
     * managers and reads the arguments, and initializeOldData needs both to load the purchase.
     * loadUI finds the views, and configUI, configRecyclerView and updateViewData then fill them.
     * Swapping any of these steps would dereference null managers, data or views. After that, the
     * method normalises the script mode, shows the Bluetooth row when the printer setting asks for
     * it, and installs the connection listener.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.payable_detail, null);
        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);
        initializeVariables();
        initializeOldData();
        loadUI();
        configUI();
        configRecyclerView();
        updateViewData();

        // A null language setting falls back to "Unicode". After that, any value other than
        // "Zawgyi" in any letter case also becomes "Unicode", so only these two values reach the
        // print code.
        myan = settingManager.getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Unicode";
        }

        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }

        // The Bluetooth status row keeps its layout visibility unless the printer setting is
        // "bluetooth" in any letter case.
        if (POSUtil.getPrinterSetting(context).equalsIgnoreCase("bluetooth")) {
            mainLayout.findViewById(R.id.blue_toothLL).setVisibility(View.VISIBLE);
        }

        // This runs after updateViewData, so the amount the outstanding manager returns for this
        // purchase replaces the sum that updateViewData put into the same view. The printed total
        // paid still uses totalPaidAmt, the sum of reportItemList.
        String paidAmount = POSUtil.convertDecimalType( supplierOutstandingManager.getPaidAmtByPurchaseID(purchaseId),context);
        paidAmountTextView.setText( paidAmount );
        // Manual connect. isPrint is cleared first, so a successful connection started from this
        // tap only updates the status texts.
        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPrint = false;
                createBluetoothConnection();
            }
        });

        // The listener callbacks keep the device-name and status views in step with the helper.
        // All status words come from theme attributes, which lets them follow the active language
        // theme, and one error colour is shared by the failure, disconnect and not-connected
        // cases.
        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                connectHud.show();
            }

            // The device name is shown first, then isConnected chooses the connected or
            // not-connected text and colour. If a print was waiting (isPrint), preparePrint runs
            // again; any exception it throws is only logged, and the status stays as set.
            @Override
            public void onSuccess() {
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
                if (bluetoothUtil.isConnected()) {
                    statusTextView.setTextColor(Color.parseColor("#2E7D32"));
                    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connected});
                    String status = a.getString(0);
                    a.recycle();
                    statusTextView.setText(status);
                } else {
                    statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                    String status = a.getString(0);
                    a.recycle();
                    statusTextView.setText(status);
                }
                if (isPrint) {
                    try {
                        preparePrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // The name and status views are reset to the no-device and not-connected texts in the
            // error colour, and an error toast is shown. The progress dialog is dismissed only if
            // it is showing; isPrint is left set, so the next successful connection still prints.
            @Override
            public void onFailure() {
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
                String no_device = a.getString(0);
                a.recycle();
                a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                String not_connected = a.getString(0);
                a.recycle();
                a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.make_sure_bluetooth_turn_on_both_devices_and_choose_printer_only});
                String make_sure = a.getString(0);
                a.recycle();
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                printDeviceNameTextView.setText(no_device);
                statusTextView.setText(not_connected);
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }

            }

            // Resets the name and status views to the no-device state. The progress dialog and
            // isPrint are not touched here.
            @Override
            public void onDisconnected() {
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connection_lost});
                String connection_lost = a.getString(0);
                a.recycle();
                a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
                String no_device = a.getString(0);
                a.recycle();
                a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                String not_connected = a.getString(0);
                a.recycle();
                printDeviceNameTextView.setText(no_device);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                statusTextView.setText(not_connected);

            }
        });
        return mainLayout;
    }

    /**
     * Passes the tablet-landscape result of POSUtil.isTabetLand to BluetoothUtil.createConnection.
     * The outcome arrives later through the listener set in onCreateView, and any activity result
     * is routed back through onActivityResult.
     */
    private void createBluetoothConnection() {
        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);
        } else {
            bluetoothUtil.createConnection(false);
        }
    }

    /**
     * Creates the managers, reads the purchase id and the Print flag from the arguments, and sets
     * the action bar title from the theme's outstanding_detail string. The fragment must have an
     * arguments Bundle, and its host must be an AppCompatActivity with a support action bar;
     * otherwise these calls throw.
     */
    private void initializeVariables() {
        purchaseItemViewList = new ArrayList<>();

        context = getContext();

        supplierOutstandingManager = new SupplierOutstandingManager(context);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothUtil = BluetoothUtil.getInstance(this);
        settingManager = new SettingManager(context);
        businessSetting = settingManager.getBusinessSetting();

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.outstanding_detail});
        String outStandingDetail = a.getString(0);
        a.recycle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(outStandingDetail);

        purchaseBussiness = new PurchaseManager(context);


        // A missing key gives 0 here, because that is the Bundle.getLong default.
        purchaseId = getArguments().getLong(KEY);
        now = Calendar.getInstance();

        // The optional "Print" argument defaults to false. When it is true, onResume prints once
        // and then clears it.
        directPrint = getArguments().getBoolean("Print", false);
        grantPermission = new GrantPermission(PayableDetailFragment.this);

        // A fresh list is created on each call. initializeOldData appends to it, so this must run
        // first or the appends fail on null.
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
    }

    /**
     * Loads the purchase header and its item lines, derives the discount, tax and purchase date,
     * and builds reportItemList. The header lookup must return a header, because every following
     * line dereferences it.
     */
    public void initializeOldData(){
        purchaseHeader = purchaseBussiness.getPurchaseHeaderByPurchaseID(purchaseId, new InsertedBooleanHolder());

        purchaseID = purchaseHeader.getPurchaseVocherNo();

        //set purchase items
        purchaseItemViewList = purchaseBussiness.getPurchaseDetailsByPurchaseID(purchaseId);
        voucherDiscount = purchaseHeader.getDiscountAmt();
        // An inclusive tax is already part of the item lines, so only an exclusive one is added.
        voucherTax = "Exclusive".equalsIgnoreCase(purchaseHeader.getTaxType()) ? purchaseHeader.getTaxAmt() : 0.0;

        // Integer.parseInt throws NumberFormatException on a non-numeric field. For example, "05"
        // parses to 5, while an empty string throws and stops onCreateView.
        purchaseDay = Integer.parseInt(purchaseHeader.getDay());
        purchaseMonth = Integer.parseInt(purchaseHeader.getMonth());
        purchaseYear = Integer.parseInt(purchaseHeader.getYear());

        // Calendar months count from zero, so a stored month of 3 is set as 2.
        now.set(purchaseYear, purchaseMonth - 1, purchaseDay);

        // The initial-payment row is built from the theme's initial_paid label, this
        // slash-formatted purchase date and the paid amount stored in the header.
        String payDate = DateUtility.makeDateFormatWithSlash(purchaseHeader.getYear(), purchaseHeader.getMonth(),
                purchaseHeader.getDay());

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.initial_paid});
        String initial_paid = a.getString(0);
        a.recycle();
        reportItemList.add(new ReportItem(initial_paid, payDate, purchaseHeader.getPaidAmt()));
        // Later payments are appended after the initial row. For example, an initial payment of 50
        // plus later payments of 20 and 30 gives three rows that sum to 100.
        reportItemList.addAll(reportManager.paymentListForPurchaseID(purchaseId));
    }
    /**
     * Shows a short toast at the bottom with a vertical offset of 100. When the fragment no longer
     * has a context, nothing is shown, so a late caller gets no crash.
     */
    public void DisplayToast(String message) {
        if(getContext()!=null) {
            Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.show();
        }
    }
    /**
     * Fills the header, footer, business details, Bluetooth status and supplier details from
     * settings and the purchase header. It also records headerText, footerText, supplierPhoneNo
     * and supplierAddress, which the print methods read later.
     */
    public void configUI(){
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.header_text});
        header = a.getString(0);
        a.recycle();
        String headerTxt = POSUtil.getHeaderTxt(context);
        String footerTxt = POSUtil.getFooterTxt(context);

        // The header appears only when the configured text differs, ignoring case, from the
        // theme's default header_text. Otherwise headerText is "" and the view is hidden.
        if (!headerTxt.equalsIgnoreCase(header)) {
            headerText = headerTxt;
            headerTextView.setText(headerTxt);
            headerTextView.setVisibility(View.VISIBLE);
        } else {
            headerText = "";
            headerTextView.setVisibility(View.GONE);
        }

        // A footer setting of "-1" means no footer, so both the view text and footerText become
        // "".
        if (footerTxt.equalsIgnoreCase("-1")) {
            footerText = "";
            footerTextView.setText("");
        } else {
            footerText = footerTxt;
            footerTextView.setText(footerTxt);
        }


        // Each business field hides its view when empty. The printed receipt does not use these
        // three fields.
        if (businessSetting.isEmptyBusinessName()){
            businessNameTextView.setVisibility(View.GONE);
        }else {
            businessNameTextView.setText(businessSetting.getBusinessName());
        }

        if (businessSetting.isEmptyAddress()){
            addressTextView.setVisibility(View.GONE);
        }else {
            addressTextView.setText(businessSetting.getAddress());
        }

        if (businessSetting.isEmptyPhoneNo()){
            phoneTextView.setVisibility(View.GONE);
        }else {
            phoneTextView.setText(businessSetting.getPhoneNo());
        }

        // When already connected, the status uses the literal text "Connected"; the not-connected
        // branch reads its texts from the theme.
        if (bluetoothUtil.isConnected()) {
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            statusTextView.setTextColor(Color.parseColor("#2E7D32"));
            statusTextView.setText("Connected");
        }else {
            a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
            String not_connected = a.getString(0);
            a.recycle();
            a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
            String no_device = a.getString(0);
            a.recycle();
            printDeviceNameTextView.setText(no_device);
            statusTextView.setTextColor(Color.parseColor("#DD2C00"));
            statusTextView.setText(not_connected);
        }

        purchaseIdTextView.setText(purchaseID);
        customerNameTextView.setText(purchaseHeader.getSupplierName());
        supplierPhoneNo = purchaseHeader.getSupplierPhone();
        supplierAddress = purchaseHeader.getSupplierAddress();
        // A null or empty address is stored as null and its layout row is hidden. This lets both
        // print methods skip the row with a single null check.
        if(supplierAddress == null || supplierAddress.equalsIgnoreCase("")){
            supplierAddress = null;
            supplierAddressLayout.setVisibility(View.GONE);
        }else{
            supplierAddressTextView.setText(purchaseHeader.getSupplierAddress());
        }
        if(supplierPhoneNo == null || supplierPhoneNo.equalsIgnoreCase("")){
            supplierPhoneNo = null;
            supplierPhoneNoLayout.setVisibility(View.GONE);
        }else{
            supplierPhoneNoTextView.setText(purchaseHeader.getSupplierPhone());
        }
        // A stored tax amount of exactly 0 hides the tax label and both tax views. Otherwise the
        // rate view shows the tax amount as Double.toString produces it, without
        // convertDecimalType.
        if (purchaseHeader.getTaxAmt() == 0) {
            mainLayout.findViewById(R.id.tax_text_view).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.tax_lbl).setVisibility(View.GONE);
            taxRateTextView.setVisibility(View.GONE);
        }else{
            taxRateTextView.setText(Double.toString(purchaseHeader.getTaxAmt()));
        }

        configDateUI();
    }


    /**
     * Rebuilds the date from the parsed integers, so leading zeros in the stored strings do not
     * reach DateUtility. For example, a stored month of "05" is passed as "5".
     */
    public void configDateUI() {
        date = DateUtility.makeDateFormatWithSlash(Integer.toString(purchaseYear), Integer.toString(purchaseMonth),
                Integer.toString(purchaseDay));

        dateTextView.setText(date);
    }

    /**
     * Gives each list a vertical LinearLayoutManager and its adapter: the item lines in one, the
     * payment rows in the other. This needs the views from loadUI and the lists from
     * initializeOldData.
     */
    public void configRecyclerView() {
        rvAdapterForStockItemInSaleAndPurchaseDetail = new RVAdapterForStockItemInSaleAndPurchaseDetail(purchaseItemViewList, context);
        purchaseItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        purchaseItemRecyclerView.setAdapter(rvAdapterForStockItemInSaleAndPurchaseDetail);

        outStandingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForOutstandingReport = new RVAdapterForOutstandingReport(reportItemList, 3, context);
        outStandingRecyclerView.setAdapter(rvAdapterForOutstandingReport);


    }

    /**
     * Builds the two cancellable progress dialogs with half dimming, then looks up every view the
     * later steps write to. It must run before configUI, configRecyclerView and updateViewData.
     * The POSUtil typeface is set on the views that show free text: business address, supplier
     * name and address, delivery address and footer.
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
        addressTextView.setTypeface(POSUtil.getTypeFace(context));
        phoneTextView = (TextView) mainLayout.findViewById(R.id.phone_no);
        customerNameTextView = (TextView) mainLayout.findViewById(R.id.customer_in_sale_detail_tv);
        customerNameTextView.setTypeface(POSUtil.getTypeFace(context));
        supplierAddressTextView = (TextView) mainLayout.findViewById(R.id.supplier_in_address);
        supplierAddressTextView.setTypeface(POSUtil.getTypeFace(getContext()));
        supplierPhoneNoTextView = (TextView) mainLayout.findViewById(R.id.supplier_in_phoneNo);
        supplierAddressLayout = (LinearLayout)mainLayout.findViewById(R.id.supplier_address_layout);
        supplierPhoneNoLayout = (LinearLayout)mainLayout.findViewById(R.id.supplier_phone_layout);
        taxRateTextView = (TextView) mainLayout.findViewById(R.id.tax_rate_in_sale_detail_tv);
        deliverChargesTextView = (TextView) mainLayout.findViewById(R.id.delivery_in_sale_detail_tv);
        deliveryAddress = (TextView) mainLayout.findViewById(R.id.delivery_address_tv);
        deliveryAddress.setTypeface(POSUtil.getTypeFace(context));
        deliveryAddressLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_delivery_address);
        purchaseItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_item_list_rv);
        purchaseIdTextView = (TextView) mainLayout.findViewById(R.id.sale_id_in_sale_detail_tv);
        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);
        discountTextView = (TextView) mainLayout.findViewById(R.id.discount_in_sale_detail_tv);
        subtotalTextView = (TextView) mainLayout.findViewById(R.id.subtotal_in_sale_detail_tv);
        totalTextView = (TextView) mainLayout.findViewById(R.id.total_in_sale_detail_tv);

        headerTextView = (TextView) mainLayout.findViewById(R.id.header_text);
        footerTextView = (TextView) mainLayout.findViewById(R.id.footer_text);
        footerTextView.setTypeface(POSUtil.getTypeFace(context));
        receiveablePaymentTextView = (TextView) mainLayout.findViewById(R.id.receivable_amt);

        //Outstanding Report

        outStandingTotalPaymentTextView = (TextView) mainLayout.findViewById(R.id.total_paid_text_view);
        outStandingRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.outstanding_recycler_view);
    }

    /**
     * Runs calculateValues, then shows the discount, subtotal, stored total and delivery charges,
     * sums the payments and shows what remains. For example, items of 100 and 50 with an exclusive
     * tax of 15 and a discount of 10 give totalAmount 155. Payments of 50 and 30 give totalPaidAmt
     * 80, so the receivable view shows 75.
     */
    private void updateViewData() {
        calculateValues();

        //No Discount
        if (voucherDiscount == 0) {
            mainLayout.findViewById(R.id.discount_text_view).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.discount_lbl).setVisibility(View.GONE);
            discountTextView.setVisibility(View.GONE);
        }else{
            discountTextView.setText(POSUtil.convertDecimalType(voucherDiscount,context));
        }

        //subtotal
        subtotalTextView.setText(POSUtil.convertDecimalType(subtotal,context));

        //total
        totalTextView.setText(POSUtil.convertDecimalType(purchaseHeader.getTotal(),context));

        //deliver charges
        deliverChargesTextView.setText(POSUtil.convertDecimalType(deliveryCharges,context));


        //paid amount As Initial Payment

        totalPaidAmt = 0.0;
        for (ReportItem i : reportItemList) {
            totalPaidAmt = totalPaidAmt + i.getAmount();
        }
        paidAmountTextView.setText(POSUtil.convertDecimalType(totalPaidAmt,context));

        //Payment
        outStandingTotalPaymentTextView.setText(POSUtil.convertDecimalType(totalPaidAmt,context));
        // After this subtraction totalAmount is the unpaid remainder that both receipts print as
        // the payable amount. It becomes negative when payments exceed the computed total.
        totalAmount = totalAmount - totalPaidAmt;

        //receive able amount
        receiveablePaymentTextView.setText(POSUtil.convertDecimalType(totalAmount,context));

    }

    /**
     * Adds up each item's total price into subtotal, then derives totalAmount before any payments
     * are taken off. For example, items of 100 and 50 give a subtotal of 150, and an empty list
     * gives 0.
     */
    private void calculateValues() {
        subtotal = 0.0;
        for (SalesAndPurchaseItem item : purchaseItemViewList) {
            subtotal += item.getTotalPrice();
        }

        // The total is recomputed from zero on every call, and totalPaidAmt is reset before
        // summing, so updateViewData can run again without subtracting payments twice. In this
        // class subtotal, voucherDiscount and an exclusive voucherTax come from data;
        // deliveryCharges stays at its initial 0.0.
        totalAmount = subtotal + voucherTax - voucherDiscount + deliveryCharges;
    }

    /**
     * Inflates the print menu with the activity's inflater and hides its action_more entry.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem printItem = menu.findItem(R.id.action_more);
        printItem.setVisible(false);
    }

    /**
     * Only default_print does anything. Bluetooth and internal modes go through preparePrint, wifi
     * mode starts a WifiPrintTask with widths chosen by paper size, and any other mode does
     * nothing. The method returns true for every item, which marks the selection as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String mode = "";
        if (item.getItemId() == R.id.default_print) {


            mode = POSUtil.getPrinterSetting(context);

            if (mode.equalsIgnoreCase("bluetooth")||mode.equalsIgnoreCase("internal")) {
                preparePrint();
            } else if (mode.equalsIgnoreCase("wifi")) {
                // Network widths are 25, 33, 35 and 27 for an 80 mm printer, and 30, 35, 40 and 29
                // otherwise. These differ from the widths preparePrint picks for the same paper.
                if(POSUtil.is80MMPrinter(context)){
                    widthText1 = 25;
                    widthText2 = 33;
                    widthText3 = 35;
                    widthText4 = 27;
                    new WifiPrintTask().execute(widthText1, widthText2, widthText3, widthText4);
                }else {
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
     * Draws the receipt, writes it to the configured network printer and reports the outcome with
     * a toast. The spinner is created when the task is constructed, shown in onPreExecute before
     * the background work starts, and dismissed in onPostExecute.
     */
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        private Spinner spinner;



        public WifiPrintTask() {
            spinner = new Spinner(context);
        }

        @Override
        protected void onPreExecute() {
            spinner.show();
            super.onPreExecute();
        }

        /**
         * The four integers are the column widths, in widthText1 to widthText4 order. The result
         * stays "error" unless every step up to and including the cut command succeeds. The
         * receipt is drawn before the socket opens, so a drawing exception happens before any
         * connection is made.
         */
        @Override
        protected String doInBackground(Integer... integers) {
            String result = "error";
            Integer widthText1 = integers[0];
            Integer widthText2 = integers[1];
            Integer widthText3 = integers[2];
            Integer widthText4 = integers[3];
            Socket socket = null;
            try {
                PrintImage printImage = printOutstandingDetail(widthText1, widthText2, widthText3, widthText4);
                String ipAddress = POSUtil.getIPAddress(context);
                int portNumber = Integer.parseInt(POSUtil.getPortNumber(context));
                // Host and port are read from settings on each run, and the port string is parsed
                // to an int just before connecting.
                socket = new Socket(ipAddress, portNumber);
                OutputStream os = null;

                os = socket.getOutputStream();
                // The image bytes are written first and CUT_PAPER after them, on the same stream.
                // Closing the socket in finally also closes this stream.
                os.write(printImage.getPrintImageData());
                os.write(CUT_PAPER);

                result = "success";
            } catch (ConnectException ce) {
                ce.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        /**
         * Any result other than "error", ignoring case, is reported as a success.
         */
        @Override
        protected void onPostExecute(String s) {
            spinner.dismiss();
            if (s.equalsIgnoreCase("error")) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                        ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS,
                        ThemeUtil.getString(context, R.attr.successfully_done));
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Swaps the fragment in the frame_replace container for the given one, using an open
     * transition, and commits. The transaction is not added to the back stack.
     */
    public void replacingFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.frame_replace, fragment);
        ft.commit();
    }

    /**
     * Passes every activity result, unfiltered, to BluetoothUtil, which reads the request and
     * result codes itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    /**
     * Prints once, automatically, when the fragment was opened with Print set to true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (directPrint) {
            // Clearing both the field and the stored argument stops the flag from firing again on
            // a later resume or when the fragment is rebuilt from its arguments.
            directPrint = false;
            getArguments().putBoolean("Print", false);
            preparePrint();
        }
    }

    /**
     * Picks the column widths and hands them to printPayableDetail. An 80 mm or 58 mm setting gets
     * 20, 38, 35 and 27, and any other setting gets 30, 40, 40 and 30. The canvas size is chosen
     * separately inside printPayableDetail.
     */
    private void preparePrint() {
        if(POSUtil.is80MMPrinter(context) || POSUtil.is58MMPrinter(context)){
            widthText1 = 20;
            widthText2 = 38;
            widthText3 = 35;
            widthText4 = 27;
            printPayableDetail(widthText1, widthText2, widthText3, widthText4);
        }else {
            widthText1 = 30;
            widthText2 = 40;
            widthText3 = 40;
            widthText4 = 30;

            printPayableDetail(widthText1, widthText2, widthText3, widthText4);
        }
    }

    /**
     * Draws the full receipt on a PrintCanvas and sends it to the internal printer or the
     * connected Bluetooth printer. isPrint is set first: when neither printer is ready, a
     * Bluetooth connection starts instead, and onSuccess later calls preparePrint, which comes
     * back here connected. The method reads headerText, footerText, the supplier fields, both
     * lists, totalPaidAmt and totalAmount, so onCreateView must have finished.
     */
    private void printPayableDetail(final Integer widthText1, final Integer widthText2, final Integer widthText3, final Integer widthText4) {
        isPrint = true;
        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {


            Typeface mTypeface;
            String invoice;
            String supplier;
            String no;
            String itemName;
            String amount;
            String subtotal;
            String tax;
            String discount;
            String total;
            String totalPaid;
            String payableAmount;
            String phoneNo;
            String address;
            String paymentHistory;
            String voucherNo;
            String date;
            String paidAmount;
            String  paidTotal;
            String thanks;


            // Zawgyi mode uses the theme strings as stored, with the Zawgyi-One font. Unicode mode
            // passes each label through Rabbit.zg2uni and uses the Pyidaungsu font.
            if (myan.equalsIgnoreCase("Zawgyi")) {
                invoice = ThemeUtil.getString(context, R.attr.purchase_invoice);
                supplier = ThemeUtil.getString(context, R.attr.supplier);
                no = ThemeUtil.getString(context, R.attr.number);
                itemName = ThemeUtil.getString(context, R.attr.item_name);
                amount = ThemeUtil.getString(context, R.attr.amount);
                subtotal = ThemeUtil.getString(context, R.attr.subtotal);
                tax = ThemeUtil.getString(context, R.attr.tax);
                discount = ThemeUtil.getString(context, R.attr.discount);
                total = ThemeUtil.getString(context, R.attr.total);
                totalPaid = ThemeUtil.getString(context, R.attr.total_paid);
                payableAmount = ThemeUtil.getString(context, R.attr.payable_amount);
                phoneNo = ThemeUtil.getString(context, R.attr.phone_no);
                address = ThemeUtil.getString(context, R.attr.address);
                paymentHistory = ThemeUtil.getString(context, R.attr.payment_history);
                voucherNo = ThemeUtil.getString(context, R.attr.voucher_no);
                date = ThemeUtil.getString(context, R.attr.date);
                paidAmount = ThemeUtil.getString(context, R.attr.paid_amount);
                paidTotal = ThemeUtil.getString(context, R.attr.total_paid);
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you});
                thanks = a.getString(0);

                // Fonts load from the app's assets under fonts/. If the file is missing,
                // Typeface.createFromAsset throws at this point and nothing is printed.
                mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Zawgyi-One.ttf"));

            } else {
                invoice = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.purchase_invoice));
                supplier = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.supplier));
                no = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
                itemName = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
                amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
                subtotal = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
                tax = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
                discount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
                total = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
                totalPaid = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
                payableAmount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.payable_amount));
                phoneNo =  Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
                address =  Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
                paymentHistory = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.payment_history));
                voucherNo = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.voucher_no));
                date = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
                paidAmount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
                paidTotal = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
                TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you});
                thanks = a.getString(0);

                mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                        String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            PrintCanvas canvas;
            // Only the 80 mm setting gets the 80 mm canvas, with 25 as its third argument. Every
            // other setting draws on the 58 mm canvas, with 20.
            if(POSUtil.is80MMPrinter(getContext())) {
                canvas = new PrintCanvas(PAPERSIZE._80MM, mTypeface,25);
            }else {
                canvas = new PrintCanvas(PAPERSIZE._58MM, mTypeface,20);
            }

            // Each line of headerText is centred on its own. For example, "Shop\nMain Road" prints
            // two lines, and an empty headerText still prints one empty line, because split
            // returns a single empty string.
            String headerLines [] = headerText.split("\n");
            for(String line : headerLines){
                canvas.writeText(CENTER,line, CENTER,60);
            }
            canvas.nextLine();

            // Voucher row: label, colon, "#" plus the voucher number in widthText1, and the sale
            // date right-aligned in widthText2. CENTER.LEFT and the similar forms reach the ALIGN
            // constants through the statically imported CENTER.
            Row header = canvas.new Row();
            header.addColumn(canvas.new Column(35, invoice, CENTER.LEFT));
            header.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
            header.addColumn(canvas.new Column(widthText1, "#" + purchaseHeader.getPurchaseVocherNo(), CENTER.LEFT));
            header.addColumn(canvas.new Column(widthText2, DateUtility.makeDateFormatWithSlash(purchaseHeader.getSaleDate()), CENTER.RIGHT));

            canvas.writeRow(header);

            // Supplier row. The last column is empty filler; the phone and address rows below are
            // written only when configUI stored a value.
            Row list = canvas.new Row();
            list.addColumn(canvas.new Column(widthText3, supplier, CENTER.LEFT));
            list.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
            list.addColumn(canvas.new Column(35, purchaseHeader.getSupplierName(), CENTER.LEFT));
            list.addColumn(canvas.new Column(35,"", CENTER.LEFT));

            canvas.writeRow(list);

            if(supplierPhoneNo != null) {
                Row phoneRow = canvas.new Row();
                phoneRow.addColumn(canvas.new Column(widthText3, phoneNo, CENTER.LEFT));
                phoneRow.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
                phoneRow.addColumn(canvas.new Column(65, supplierPhoneNo, CENTER.LEFT));
                canvas.writeRow(phoneRow);
            }

            if(supplierAddress != null) {
                Row addressRow = canvas.new Row();
                addressRow.addColumn(canvas.new Column(widthText3, address, CENTER.LEFT));
                addressRow.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
                addressRow.addColumn(canvas.new Column(65, supplierAddress, CENTER.LEFT));
                canvas.writeRow(addressRow);
            }

            canvas.writeLine();

            // Column headings for the item block: number, item name and amount.
            Row stockXColumn = canvas.new Row();
            stockXColumn.addColumn(canvas.new Column(15, no, CENTER.CENTER));
            stockXColumn.addColumn(canvas.new Column(55, itemName, CENTER.LEFT));
            stockXColumn.addColumn(canvas.new Column(25, amount, CENTER.RIGHT));

            canvas.writeRow(stockXColumn);

            canvas.writeLine();


                        /* Bill Details */
            for (SalesAndPurchaseItem stockItem : purchaseItemViewList) {
                // Each item prints two rows. The first holds its one-based position from indexOf,
                // its name and its line total; the second holds quantity " x " unit price under
                // the name. For example, 2 items at 25 print a total of 50 above "2 x 25", as
                // formatted by convertDecimalType.
                Row stockRow = canvas.new Row();
                stockRow.addColumn(canvas.new Column(15, Integer.toString(purchaseItemViewList.indexOf(stockItem) + 1), CENTER.CENTER));
                stockRow.addColumn(canvas.new Column(60, stockItem.getItemName(), CENTER.LEFT));
                stockRow.addColumn(canvas.new Column(25, POSUtil.convertDecimalType(stockItem.getTotalPrice(),context), CENTER.RIGHT));

                canvas.writeRow(stockRow);

                stockRow = canvas.new Row();
                stockRow.addColumn(canvas.new Column(15, "", CENTER.CENTER));
                stockRow.addColumn(canvas.new Column(60, POSUtil.convertDecimalType(stockItem.getQty(),context) + " x " + POSUtil.convertDecimalType(stockItem.getPrice(),context), CENTER.LEFT));
                stockRow.addColumn(canvas.new Column(25, "", CENTER.RIGHT));

                canvas.writeRow(stockRow);
            }

            canvas.nextLine();
            canvas.writeLine();

                        /* subtotal,Tax,Discount,Total */
            Row amountColumn = canvas.new Row();
            // The summary block prints the header's stored subtotal, tax and discount, not the
            // values recomputed for the screen.
            amountColumn.addColumn(canvas.new Column(20, "", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(45, subtotal, CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
            amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType( purchaseHeader.getSubtotal(),context), CENTER.RIGHT));

            canvas.writeRow(amountColumn);

            // The tax row is written only for a non-zero tax. Its label adds the rate, a percent
            // sign and the tax type in brackets after the tax word.
            if (purchaseHeader.getTaxAmt() != 0) {
                amountColumn = canvas.new Row();
                amountColumn.addColumn(canvas.new Column(20, "", CENTER.LEFT));
                amountColumn.addColumn(canvas.new Column(45, tax + "(" + purchaseHeader.getTaxRate() + "%" + " " + purchaseHeader.getTaxType() + ")", CENTER.LEFT));
                amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
                amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(purchaseHeader.getTaxAmt(),context), CENTER.RIGHT));

                canvas.writeRow(amountColumn);
            }

            // This row is created every time but written only when the stored discount is
            // non-zero.
            amountColumn = canvas.new Row();
            amountColumn.addColumn(canvas.new Column(20, "", CENTER.LEFT));

            if (purchaseHeader.getDiscountAmt() != 0) {
                amountColumn.addColumn(canvas.new Column(45, discount, CENTER.LEFT));
                amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
                amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(purchaseHeader.getDiscountAmt(),context), CENTER.RIGHT));

                canvas.writeRow(amountColumn);
            }


            canvas.writeLine();

            // The total row prints the header's stored total, with the AppConstant currency in
            // brackets after the label.
            amountColumn = canvas.new Row();
            amountColumn.addColumn(canvas.new Column(10, "", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(55, total + "(" + AppConstant.CURRENCY + ")", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
            amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(purchaseHeader.getTotal(),context), CENTER.RIGHT));

            canvas.writeRow(amountColumn);

            // The total paid comes from totalPaidAmt, the sum of reportItemList, not from the
            // outstanding manager.
            amountColumn = canvas.new Row();
            amountColumn.addColumn(canvas.new Column(10, "", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(55, totalPaid + "(" + AppConstant.CURRENCY + ")", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
            amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(totalPaidAmt, context), CENTER.RIGHT));

            canvas.writeRow(amountColumn);

            canvas.writeLine();

            // The payable amount prints totalAmount, the remainder left by updateViewData after
            // subtracting payments.
            amountColumn = canvas.new Row();
            amountColumn.addColumn(canvas.new Column(10, "", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(55, payableAmount + "(" + AppConstant.CURRENCY + ")", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
            amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(totalAmount,context), CENTER.RIGHT));

            canvas.writeRow(amountColumn);

            canvas.writeLine();
            canvas.writeLine();




                        /* Pyement History */
            Row paymentHistoryColumn = canvas.new Row();
            // The payment history section follows, with one heading row and a rule under it.
            paymentHistoryColumn.addColumn(canvas.new Column(70, paymentHistory, CENTER.LEFT));

            canvas.writeRow(paymentHistoryColumn);
            canvas.writeLine();

            // Payment column headings are number, date, voucher number and paid amount. A second
            // row places the currency under the amount column.
            Row paymentHeaderColumn = canvas.new Row();
            paymentHeaderColumn.addColumn(canvas.new Column(15, no, CENTER.CENTER));
            paymentHeaderColumn.addColumn(canvas.new Column(30, date, CENTER.LEFT));
            paymentHeaderColumn.addColumn(canvas.new Column(40, voucherNo, CENTER.RIGHT));
            paymentHeaderColumn.addColumn(canvas.new Column(20, paidAmount, CENTER.RIGHT));

            canvas.writeRow(paymentHeaderColumn);

            paymentHeaderColumn = canvas.new Row();
            paymentHeaderColumn.addColumn(canvas.new Column(65, "", CENTER.CENTER));
            paymentHeaderColumn.addColumn(canvas.new Column(30, "(" + AppConstant.CURRENCY + ")", CENTER.RIGHT));


            canvas.writeRow(paymentHeaderColumn);

            canvas.writeLine();

            // Each payment prints its number, date, name and amount. A non-null, non-empty remark
            // adds a bracketed line below it. In Unicode mode the name goes through Rabbit.zg2uni,
            // the same as the labels.
            for (ReportItem i : reportItemList) {
                paymentHeaderColumn = canvas.new Row();
                paymentHeaderColumn.addColumn(canvas.new Column(15, Integer.toString(reportItemList.indexOf(i) + 1) , CENTER.CENTER));
                paymentHeaderColumn.addColumn(canvas.new Column(40, i.getDate(), CENTER.LEFT));
                String nameItem = i.getName();
                if (myan.equalsIgnoreCase("Unicode")) {
                    nameItem = Rabbit.zg2uni(nameItem);
                }
                paymentHeaderColumn.addColumn(canvas.new Column(25, nameItem, CENTER.LEFT));
                paymentHeaderColumn.addColumn(canvas.new Column(23, POSUtil.convertDecimalType(i.getAmount(),context), CENTER.RIGHT));

                canvas.writeRow(paymentHeaderColumn);

                if (i.getRemark() != null && !i.getRemark().equals("")) {

                    paymentHeaderColumn = canvas.new Row();
                    paymentHeaderColumn.addColumn(canvas.new Column(15, "" , CENTER.CENTER));
                    paymentHeaderColumn.addColumn(canvas.new Column(60, "(" + i.getRemark() + ")", CENTER.LEFT));
                    paymentHeaderColumn.addColumn(canvas.new Column(30,"" , CENTER.RIGHT));

                    canvas.writeRow(paymentHeaderColumn);
                }
            }

            canvas.writeLine();

            // The closing row repeats totalPaidAmt, so its value equals the total paid printed in
            // the summary block.
            paymentHeaderColumn = canvas.new Row();
            paymentHeaderColumn.addColumn(canvas.new Column(10, "", CENTER.CENTER));
            paymentHeaderColumn.addColumn(canvas.new Column(55, paidTotal + "(" + AppConstant.CURRENCY + ")", CENTER.LEFT));
            paymentHeaderColumn.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
            paymentHeaderColumn.addColumn(canvas.new Column(25, POSUtil.convertDecimalType(totalPaidAmt,context), CENTER.RIGHT));

            canvas.writeRow(paymentHeaderColumn);

            canvas.writeText(CENTER,footerText, CENTER,60);

            // The canvas is copied onto a same-sized ARGB_8888 bitmap that is filled white first,
            // so transparent pixels become white before PrintImage converts the image.
            Bitmap canvasBitmap = canvas.getBitmap();
            Bitmap textBitmap = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas can = new Canvas(textBitmap);
            Paint paint1 = new Paint();
            can.drawColor(Color.WHITE);
            can.drawBitmap(canvas.getBitmap(), 0, 0, paint1);

            PrintImage printImage1 = new PrintImage(textBitmap);
            try {
                // The internal printer receives canvas.getBitmap() directly, not the white-backed
                // copy. Bluetooth gets the converted image followed by CUT_PAPER. Failures are
                // logged and an error toast is shown.
                if(POSUtil.isInternalPrinter(getContext())){
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(canvas.getBitmap());
                }else {

                    bluetoothUtil.getOutputStream().write(printImage1.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                        ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }
        } else {
            // Neither printer is ready. isPrint is already true, so a successful connection makes
            // onSuccess call preparePrint and print this receipt.
            createBluetoothConnection();
        }
    }

    /**
     * Draws the same receipt as printPayableDetail but returns it as a PrintImage instead of
     * sending it, so WifiPrintTask can write the bytes to a socket. It runs on the task's
     * background thread and reads the fields filled in onCreateView. It also sets isPrint, so a
     * later successful Bluetooth connection would call preparePrint.
     */
    private PrintImage printOutstandingDetail(final Integer widthText1, final Integer widthText2, final Integer widthText3, final Integer widthText4) {
        isPrint = true;
        Typeface mTypeface;
        String invoice;
        String supplier;
        String no;
        String itemName;
        String amount;
        String subtotal;
        String tax;
        String discount;
        String total;
        String totalPaid;
        String payableAmount;
        String phoneNo;
        String address;
        String paymentHistory;
        String voucherNo;
        String date;
        String paidAmount;
        String  paidTotal;
        String thanks;


        // The label and font choice follows the same two modes as printPayableDetail: plain theme
        // strings with Zawgyi-One, or strings converted with Rabbit.zg2uni with Pyidaungsu.
        if (myan.equalsIgnoreCase("Zawgyi")) {
            invoice = ThemeUtil.getString(context, R.attr.purchase_invoice);
            supplier = ThemeUtil.getString(context, R.attr.supplier);
            no = ThemeUtil.getString(context, R.attr.number);
            itemName = ThemeUtil.getString(context, R.attr.item_name);
            amount = ThemeUtil.getString(context, R.attr.amount);
            subtotal = ThemeUtil.getString(context, R.attr.subtotal);
            tax = ThemeUtil.getString(context, R.attr.tax);
            discount = ThemeUtil.getString(context, R.attr.discount);
            total = ThemeUtil.getString(context, R.attr.total);
            totalPaid = ThemeUtil.getString(context, R.attr.total_paid);
            payableAmount = ThemeUtil.getString(context, R.attr.payable_amount);
            phoneNo = ThemeUtil.getString(context, R.attr.phone_no);
            address = ThemeUtil.getString(context, R.attr.address);
            paymentHistory = ThemeUtil.getString(context, R.attr.payment_history);
            voucherNo = ThemeUtil.getString(context, R.attr.voucher_no);
            date = ThemeUtil.getString(context, R.attr.date);
            paidAmount = ThemeUtil.getString(context, R.attr.paid_amount);
            paidTotal = ThemeUtil.getString(context, R.attr.total_paid);
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you});
            thanks = a.getString(0);

            mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    String.format("fonts/%s", "Zawgyi-One.ttf"));

        } else {
            invoice = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.purchase_invoice));
            supplier = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.supplier));
            no = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
            itemName = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
            amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            subtotal = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
            tax = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
            discount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
            total = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            totalPaid = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
            payableAmount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.payable_amount));
            phoneNo =  Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
            address =  Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
            paymentHistory = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.payment_history));
            voucherNo = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.voucher_no));
            date = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
            paidAmount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
            paidTotal = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.thank_you});
            thanks = a.getString(0);

            mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        }

        PrintCanvas canvas;
        // Only the 80 mm setting draws on the 80 mm canvas; every other setting uses 58 mm, even
        // when the network widths came from the non-80 mm branch.
        if(POSUtil.is80MMPrinter(getContext())) {
            canvas = new PrintCanvas(PAPERSIZE._80MM, mTypeface,25);
        }else {
            canvas = new PrintCanvas(PAPERSIZE._58MM, mTypeface,20);
        }

        // Each header line is centred separately, and an empty headerText produces one empty line.
        String headerLines [] = headerText.split("\n");
        for(String line : headerLines){
            canvas.writeText(CENTER,line, CENTER,60);
        }
        canvas.nextLine();

        Row header = canvas.new Row();
        header.addColumn(canvas.new Column(35, invoice, CENTER.LEFT));
        header.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
        header.addColumn(canvas.new Column(widthText1, "#" + purchaseHeader.getPurchaseVocherNo(), CENTER.LEFT));
        header.addColumn(canvas.new Column(widthText2, DateUtility.makeDateFormatWithSlash(purchaseHeader.getSaleDate()), CENTER.RIGHT));

        canvas.writeRow(header);

        Row list = canvas.new Row();
        list.addColumn(canvas.new Column(widthText3, supplier, CENTER.LEFT));
        list.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
        list.addColumn(canvas.new Column(35, purchaseHeader.getSupplierName(), CENTER.LEFT));
        list.addColumn(canvas.new Column(35,"", CENTER.LEFT));

        canvas.writeRow(list);

        if(supplierPhoneNo != null) {
            Row phoneRow = canvas.new Row();
            phoneRow.addColumn(canvas.new Column(widthText3, phoneNo, CENTER.LEFT));
            phoneRow.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
            phoneRow.addColumn(canvas.new Column(65, supplierPhoneNo, CENTER.LEFT));
            canvas.writeRow(phoneRow);
        }

        if(supplierAddress != null) {
            Row addressRow = canvas.new Row();
            addressRow.addColumn(canvas.new Column(widthText3, address, CENTER.LEFT));
            addressRow.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
            addressRow.addColumn(canvas.new Column(65, supplierAddress, CENTER.LEFT));
            canvas.writeRow(addressRow);
        }

        canvas.writeLine();

        Row stockXColumn = canvas.new Row();
        stockXColumn.addColumn(canvas.new Column(15, no, CENTER.CENTER));
        stockXColumn.addColumn(canvas.new Column(55, itemName, CENTER.LEFT));
        stockXColumn.addColumn(canvas.new Column(25, amount, CENTER.RIGHT));

        canvas.writeRow(stockXColumn);

        canvas.writeLine();


                        /* Bill Details */
        for (SalesAndPurchaseItem stockItem : purchaseItemViewList) {
            // Two rows per item, as in the Bluetooth receipt: position, name and line total, then
            // quantity and unit price.
            Row stockRow = canvas.new Row();
            stockRow.addColumn(canvas.new Column(15, Integer.toString(purchaseItemViewList.indexOf(stockItem) + 1), CENTER.CENTER));
            stockRow.addColumn(canvas.new Column(60, stockItem.getItemName(), CENTER.LEFT));
            stockRow.addColumn(canvas.new Column(25, POSUtil.convertDecimalType(stockItem.getTotalPrice(),context), CENTER.RIGHT));

            canvas.writeRow(stockRow);

            stockRow = canvas.new Row();
            stockRow.addColumn(canvas.new Column(15, "", CENTER.CENTER));
            stockRow.addColumn(canvas.new Column(60, POSUtil.convertDecimalType(stockItem.getQty(),context) + " x " + POSUtil.convertDecimalType(stockItem.getPrice(),context), CENTER.LEFT));
            stockRow.addColumn(canvas.new Column(25, "", CENTER.RIGHT));

            canvas.writeRow(stockRow);
        }

        canvas.nextLine();
        canvas.writeLine();

                        /* subtotal,Tax,Discount,Total */
        Row amountColumn = canvas.new Row();
        amountColumn.addColumn(canvas.new Column(20, "", CENTER.LEFT));
        amountColumn.addColumn(canvas.new Column(45, subtotal, CENTER.LEFT));
        amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
        amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType( purchaseHeader.getSubtotal(),context), CENTER.RIGHT));

        canvas.writeRow(amountColumn);

        // The tax row appears only for a non-zero stored tax amount, and its label shows the rate
        // and type.
        if (purchaseHeader.getTaxAmt() != 0) {
            amountColumn = canvas.new Row();
            amountColumn.addColumn(canvas.new Column(20, "", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(45, tax + "(" + purchaseHeader.getTaxRate() + "%" + " " + purchaseHeader.getTaxType() + ")", CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
            amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(purchaseHeader.getTaxAmt(),context), CENTER.RIGHT));

            canvas.writeRow(amountColumn);
        }

        amountColumn = canvas.new Row();
        amountColumn.addColumn(canvas.new Column(20, "", CENTER.LEFT));

        if (purchaseHeader.getDiscountAmt() != 0) {
            amountColumn.addColumn(canvas.new Column(45, discount, CENTER.LEFT));
            amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
            amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(purchaseHeader.getDiscountAmt(),context), CENTER.RIGHT));

            canvas.writeRow(amountColumn);
        }


        canvas.writeLine();

        amountColumn = canvas.new Row();
        amountColumn.addColumn(canvas.new Column(10, "", CENTER.LEFT));
        amountColumn.addColumn(canvas.new Column(55, total + "(" + AppConstant.CURRENCY + ")", CENTER.LEFT));
        amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
        amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(purchaseHeader.getTotal(),context), CENTER.RIGHT));

        canvas.writeRow(amountColumn);

        amountColumn = canvas.new Row();
        amountColumn.addColumn(canvas.new Column(10, "", CENTER.LEFT));
        amountColumn.addColumn(canvas.new Column(55, totalPaid + "(" + AppConstant.CURRENCY + ")", CENTER.LEFT));
        amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
        amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(totalPaidAmt, context), CENTER.RIGHT));

        canvas.writeRow(amountColumn);

        canvas.writeLine();

        amountColumn = canvas.new Row();
        amountColumn.addColumn(canvas.new Column(10, "", CENTER.LEFT));
        amountColumn.addColumn(canvas.new Column(55, payableAmount + "(" + AppConstant.CURRENCY + ")", CENTER.LEFT));
        amountColumn.addColumn(canvas.new Column(10, ":", CENTER.CENTER));
        // The payable amount is totalAmount, so updateViewData must have run before this task
        // starts.
        amountColumn.addColumn(canvas.new Column(widthText4, POSUtil.convertDecimalType(totalAmount,context), CENTER.RIGHT));

        canvas.writeRow(amountColumn);

        canvas.writeLine();
        canvas.writeLine();




                        /* Pyement History */
        Row paymentHistoryColumn = canvas.new Row();
        paymentHistoryColumn.addColumn(canvas.new Column(70, paymentHistory, CENTER.LEFT));

        canvas.writeRow(paymentHistoryColumn);
        canvas.writeLine();

        Row paymentHeaderColumn = canvas.new Row();
        paymentHeaderColumn.addColumn(canvas.new Column(15, no, CENTER.CENTER));
        paymentHeaderColumn.addColumn(canvas.new Column(30, date, CENTER.LEFT));
        paymentHeaderColumn.addColumn(canvas.new Column(40, voucherNo, CENTER.RIGHT));
        paymentHeaderColumn.addColumn(canvas.new Column(20, paidAmount, CENTER.RIGHT));

        canvas.writeRow(paymentHeaderColumn);

        paymentHeaderColumn = canvas.new Row();
        paymentHeaderColumn.addColumn(canvas.new Column(65, "", CENTER.CENTER));
        paymentHeaderColumn.addColumn(canvas.new Column(30, "(" + AppConstant.CURRENCY + ")", CENTER.RIGHT));


        canvas.writeRow(paymentHeaderColumn);

        canvas.writeLine();

        // Payment rows mirror the Bluetooth receipt, including the Unicode conversion of names and
        // the optional remark line.
        for (ReportItem i : reportItemList) {
            paymentHeaderColumn = canvas.new Row();
            paymentHeaderColumn.addColumn(canvas.new Column(15, Integer.toString(reportItemList.indexOf(i) + 1) , CENTER.CENTER));
            paymentHeaderColumn.addColumn(canvas.new Column(40, i.getDate(), CENTER.LEFT));
            String nameItem = i.getName();
            if (myan.equalsIgnoreCase("Unicode")) {
                nameItem = Rabbit.zg2uni(nameItem);
            }
            paymentHeaderColumn.addColumn(canvas.new Column(25, nameItem, CENTER.LEFT));
            paymentHeaderColumn.addColumn(canvas.new Column(23, POSUtil.convertDecimalType(i.getAmount(),context), CENTER.RIGHT));

            canvas.writeRow(paymentHeaderColumn);

            if (i.getRemark() != null && !i.getRemark().equals("")) {

                paymentHeaderColumn = canvas.new Row();
                paymentHeaderColumn.addColumn(canvas.new Column(15, "" , CENTER.CENTER));
                paymentHeaderColumn.addColumn(canvas.new Column(60, "(" + i.getRemark() + ")", CENTER.LEFT));
                paymentHeaderColumn.addColumn(canvas.new Column(30,"" , CENTER.RIGHT));

                canvas.writeRow(paymentHeaderColumn);
            }
        }

        canvas.writeLine();

        paymentHeaderColumn = canvas.new Row();
        paymentHeaderColumn.addColumn(canvas.new Column(10, "", CENTER.CENTER));
        paymentHeaderColumn.addColumn(canvas.new Column(55, paidTotal + "(" + AppConstant.CURRENCY + ")", CENTER.LEFT));
        paymentHeaderColumn.addColumn(canvas.new Column(10, ":", CENTER.LEFT));
        paymentHeaderColumn.addColumn(canvas.new Column(25, POSUtil.convertDecimalType(totalPaidAmt,context), CENTER.RIGHT));

        canvas.writeRow(paymentHeaderColumn);

        canvas.writeText(CENTER,footerText, CENTER,60);


        // The white-filled copy is what gets converted and sent over the network; a transparent
        // background is never sent as is.
        Bitmap canvasBitmap = canvas.getBitmap();
        Bitmap textBitmap = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(textBitmap);
        Paint paint1 = new Paint();
        can.drawColor(Color.WHITE);
        can.drawBitmap(canvas.getBitmap(), 0, 0, paint1);

        // The caller writes getPrintImageData() from this image to the printer socket and follows
        // it with CUT_PAPER.
        return new PrintImage(textBitmap);
    }

}
