/*
 * Shows one stock adjustment as a receipt-style preview and prints it on a Bluetooth, built-in or
 * Wi-Fi printer. onCreateView reads the adjustment id and a direct-print flag from the fragment
 * arguments. It then loads the adjustment and its rows through StockManager, finds the views in
 * loadUI and fills them in configUI and configRecyclerView. It also registers a BluetoothUtil
 * listener that keeps the printer status line current. Two near-identical methods draw the same
 * receipt on a PrintCanvas bitmap: printSaleDetail sends it at once, and printStockAdjustDetail
 * returns it for WifiPrintTask to write to a socket on a background thread. The isPrint flag joins
 * the two halves, because a print attempt made while disconnected opens a connection, and the
 * listener's onSuccess then calls preparePrint again.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.Manifest;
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
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvadapter.PrintPreviewForAdjustStockAdapter;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.util.AidlUtil;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.GrantPermission;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.util.TypefaceSpan;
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

public class AdjustStockDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback{
    /**
     * Detail rows of the adjustment. initializeOldData replaces this list, and the same list
     * instance is then handed to the preview adapter and walked by both print methods.
     */
    private List<AdjustStockDetail> stockDetailList;
    private PrintPreviewForAdjustStockAdapter rvAdapterForStockListDetail;
    private RecyclerView stockItemRecyclerView;
    private Context context;
    private StockManager stockManager;
    private TextView footerTextView, transitionNoTextView, dateTextView, statusTextView, headerTextView,addressTextView,
            phoneTextView,businessNameTextView;

    private static final char GS = '\u001D';
    /**
     * Day, month and year of the adjustment, parsed in initializeOldData. The month keeps the
     * stored 1-based value, and only the Calendar copy is shifted to 0-based.
     */
    private int saleDay, saleYear, saleMonth;
    /**
     * Id of the adjustment to show, read from the arguments under KEY. Bundle.getLong returns 0
     * when the key is absent.
     */
    private Long adjustmentStockId;
    /**
     * Calendar set to the adjustment date in initializeOldData. It must exist before that method
     * runs, which is why onCreateView creates it first.
     */
    private Calendar now;

    public TextView printDeviceNameTextView;
    private TextView remarkTextView,userNameTextView;
    private View deliverDashLine,mainLayout;
    private Double paidAmount;

    /**
     * Sent after the image on the Bluetooth and Wi-Fi paths only; the built-in printer path never
     * writes it.
     */
    private static final byte[] CUT_PAPER = new byte[]{29, 86, 0};//GS V 0, cut paper
    private String transitionNo;
    private BluetoothAdapter mBluetoothAdapter = null;
    private static final int REQUEST_ENABLE_BT = 2;
    private GrantPermission grantPermission;
    private static final int REQUEST_CONNECT_DEVICE = 3, REQUEST_CONNECT_AND_PRINT_DEVICE = 1;
    private static BluetoothDevice device;
    private static BluetoothSocket mmSocket;
    private String path;
    private String header;
    private String footerText;
    private String headerText;
    private String date;
    /**
     * Argument key for the adjustment id that initializeOldData loads.
     */
    public static final String KEY = "adjustStockID";
    /**
     * Boolean argument. When it is true, onResume prints once and then clears it in both the field
     * and the arguments.
     */
    public static final String PRINTKEY = "Print";
    private Double subtotal = 0.00;
    private String saleID;
    private SettingManager settingManager;
    /**
     * After onCreateView this is exactly "Zawgyi" or "Unicode". It selects the receipt font and
     * decides whether label strings go through Rabbit.zg2uni before printing.
     */
    private String myan = "";
    private LinearLayout remarkLayout;
    private AdjustmentStock adjustmentStock;
    private String remarkStr;
    private String customerName, customerPhNo, customerAddress;
    private String source;
    private BusinessSetting businessSetting;
    /**
     * True once a print has been attempted. The listener's onSuccess reads it to decide whether a
     * fresh connection should go straight on to print; the connect row clears it so a manual
     * connect prints nothing.
     */
    private boolean isPrint = false;
    private String fileName = "";
    private BluetoothUtil bluetoothUtil;
    KProgressHUD printHud;
    /**
     * Copy of the PRINTKEY argument, consumed by the first onResume.
     */
    private boolean directPrint;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    OutputStream outputStream;

    /**
     * Shown by the listener's onPrepare and dismissed in onSuccess and onFailure. It is
     * cancellable, so the user can close it with back.
     */
    KProgressHUD connectHud;
    private static String print;
    private Button savePdfButton;
    /**
     * Column widths passed to the print methods. onOptionsItemSelected sets them for Wi-Fi and
     * preparePrint sets them for Bluetooth and the built-in printer. widthText1, widthText2 and
     * widthText4 size the number, date and "New" quantity columns.
     */
    private Integer widthText1;
    private Integer widthText2;
    private Integer widthText3;
    private Integer widthText4;


    @Override
    public void onAttach(Context context) {
        // Keeps the attached context. onCreateView later overwrites it with getContext(), which
        // points to the same host.
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to its
        // container.
        mainLayout = inflater.inflate(R.layout.adjust_stock_print_preview, null); //fragment xml

        stockDetailList = new ArrayList<>();

        // Without this call the host never calls onCreateOptionsMenu or onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);

        MainActivity.setCurrentFragment(this);


        context = getContext();

        // Extra from the host activity's intent. "report" hides the default print item, and any
        // non-null value stops onOptionsItemSelected from printing.
        source = getActivity().getIntent().getStringExtra("source");

        //get Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Shared Bluetooth helper. It reports connection results back through the JobListener set
        // further down.
        bluetoothUtil = BluetoothUtil.getInstance(this);
        //get setting manager
        settingManager = new SettingManager(context);
        businessSetting = settingManager.getBusinessSetting();
        // Visible text comes from theme attributes rather than plain string resources, so it
        // follows the language chosen by the active theme. The title comes from R.attr.detail.
        TypedArray styledAttributes = (context.getTheme()).obtainStyledAttributes(
                new int[]{R.attr.detail});
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(styledAttributes.getString(0));

        // The device row, which is also the connect button, is shown only when the printer setting
        // is "bluetooth", ignoring case.
        if (POSUtil.getPrinterSetting(context).equalsIgnoreCase("bluetooth")){
            mainLayout.findViewById(R.id.blue_toothLL).setVisibility(View.VISIBLE);
        }

        // Reduces the stored language to one of two values. null becomes "Unicode", "zawgyi" in
        // any case becomes "Zawgyi", and any other value becomes "Unicode".
        myan = settingManager.getBusinessSettingLanguage();
        if(myan == null){
            myan = "Unicode";
        }
        if(myan != "Zawgyi"
                && !myan.equalsIgnoreCase("Zawgyi")){
            myan = "Unicode";
        }
        else{
            myan = "Zawgyi";
        }


        stockManager = new StockManager(context);
        // The id and flag must be read before initializeOldData, which loads by that id.
        adjustmentStockId = getArguments().getLong(KEY);
        directPrint = getArguments().getBoolean(PRINTKEY, false);
        now = Calendar.getInstance();
        grantPermission = new GrantPermission(this);
        // Order matters here. initializeOldData fills the fields that configUI and
        // configRecyclerView display. loadUI finds the views those two methods write to, so it
        // must run before them.
        initializeOldData();
        loadUI();
        configUI();
        configRecyclerView();


        // The device row connects without printing. isPrint is cleared first so onSuccess does not
        // start a print the user did not ask for.
        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPrint = false;
                createBluetoothConnection();
            }
        });


        // Callbacks from BluetoothUtil for one connection attempt. Together they keep the device
        // name, status text and connecting HUD in step with the link.
        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                // Shown when a connection attempt starts; closed again on success or failure.
                connectHud.show();
            }

            @Override
            public void onSuccess() {
                // Checked first because the user may already have cancelled the HUD.
                if(connectHud.isShowing()){
                    connectHud.dismiss();
                }
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
                // Connection state is checked again even on success, and the status colour and
                // text are chosen from that result.
                if(bluetoothUtil.isConnected()){
                    statusTextView.setTextColor(Color.parseColor("#2E7D32"));
                    TypedArray companyInfo = (context.getTheme()).obtainStyledAttributes(
                            new int[]{R.attr.connected});
                    String connected = companyInfo.getString(0);
                    statusTextView.setText(connected);
                }else{
                    statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                    TypedArray companyInfo = (context.getTheme()).obtainStyledAttributes(
                            new int[]{R.attr.not_connected});
                    String notConnected = companyInfo.getString(0);
                    statusTextView.setText(notConnected);
                }

                // A print request that arrived while disconnected is resumed here. Any exception
                // from printing is only logged, so the status update above still stands.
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
                //setTexts for ui components
                TypedArray no_device = (context.getTheme()).obtainStyledAttributes(
                        new int[]{R.attr.no_device});
                String noDevice = no_device.getString(0);

                TypedArray not_connected = (context.getTheme()).obtainStyledAttributes(
                        new int[]{R.attr.not_connected});
                String notConnected = not_connected.getString(0);

                TypedArray mustBeTurnOnBoth = (context.getTheme()).obtainStyledAttributes(
                        new int[]{R.attr.make_sure_bluetooth_turn_on_both_devices_and_choose_printer_only});
                String makeSureBluetoothTurnOnBothDevicesAndChoosePrinterOnly = mustBeTurnOnBoth.getString(0);

                //showchanges in ui
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                printDeviceNameTextView.setText(noDevice);
                statusTextView.setText(notConnected);

                FusionToast.toast(getContext(),FusionToast.TOAST_TYPE.ERROR);

                if(connectHud.isShowing()){
                    connectHud.dismiss();
                }
            }

            @Override
            public void onDisconnected() {
                TypedArray connect_lost = (context.getTheme()).obtainStyledAttributes(
                        new int[]{R.attr.connection_lost});
                String connectionLost = connect_lost.getString(0);

                TypedArray no_device = (context.getTheme()).obtainStyledAttributes(
                        new int[]{R.attr.no_device});
                String noDevice = no_device.getString(0);

                TypedArray not_connected = (context.getTheme()).obtainStyledAttributes(
                        new int[]{R.attr.not_connected});
                String notConnected = not_connected.getString(0);

                printDeviceNameTextView.setText(noDevice);
                //set text color which defined from hex value
                int mColorBlue = Color.parseColor("#DD2C00");
                statusTextView.setTextColor(mColorBlue);
                //set text
                statusTextView.setText(notConnected);
            }
        });
        return mainLayout;
    }

    /**
     * Loads the adjustment header and its detail rows for adjustmentStockId. Day, month and year
     * are stored as strings and must parse as integers, otherwise parseInt throws. Calendar months
     * are 0-based, so a stored month "3" becomes index 2 in now.
     */
    public void initializeOldData() {
        adjustmentStock = stockManager.getEditStockItem(adjustmentStockId);
        stockDetailList = stockManager.getAdjustStockDetailByID(adjustmentStockId);

        transitionNo = adjustmentStock.getTransitionNo();

        remarkStr = adjustmentStock.getRemark();

        saleDay = Integer.parseInt(adjustmentStock.getAdjustDay());
        saleMonth = Integer.parseInt(adjustmentStock.getAdjustMonth());
        saleYear = Integer.parseInt(adjustmentStock.getAdjustYear());
        now.set(saleYear, saleMonth -1, saleDay);
    }

    /**
     * Does nothing once the fragment is detached and getContext() is null. Otherwise it applies
     * the font span to the whole message and shows a short toast 100 pixels up from the bottom.
     */
    public void DisplayToast(String message) {
        if (getContext() != null) {
            //create spannable string based on the message
            SpannableString spannableString = new SpannableString(message.toString());
            //integrate typeface to the string for converting it to zawgyi font
            spannableString.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Toast toast = Toast.makeText(getContext(), spannableString, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.show();
        }
    }


    /**
     * Fills the header from the theme title and sets the printer status from the current Bluetooth
     * state. Business name, address and phone views are hidden when their settings are empty. The
     * remark layout is hidden when the remark is the empty string.
     */
    public void configUI() {

        TypedArray adjust_stock_title_in_sale_detail = (context.getTheme()).obtainStyledAttributes(new int[]{R.attr.adjust_stock_title});
        header = adjust_stock_title_in_sale_detail.getString(0);
        headerTextView.setText(header.toString());

        if(bluetoothUtil.isConnected()){
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            //set text color which defined from hex value
            int mColorGreen = Color.parseColor("#2E7D32");
            statusTextView.setTextColor(mColorGreen);
            //set text
            statusTextView.setText("Connected");
        }else {

            TypedArray not_connected = (context.getTheme()).obtainStyledAttributes(
                    new int[]{R.attr.not_connected});
            String notConnected = not_connected.getString(0);

            TypedArray no_device = (context.getTheme()).obtainStyledAttributes(
                    new int[]{R.attr.no_device});
            String noDevice = no_device.getString(0);

            printDeviceNameTextView.setText(noDevice);
            //set text color which defined from hex value
            int mColorBlue = Color.parseColor("#DD2C00");
            statusTextView.setTextColor(mColorBlue);
            //set text
            statusTextView.setText(notConnected);


        }
        if(businessSetting.isEmptyBusinessName())
            businessNameTextView.setVisibility(View.GONE);
        else
            businessNameTextView.setText(businessSetting.getBusinessName());

        if(businessSetting.isEmptyAddress())
            addressTextView.setVisibility(View.GONE);
        else
            addressTextView.setText(businessSetting.getAddress());

        if(businessSetting.isEmptyPhoneNo())
            phoneTextView.setVisibility(View.GONE);
        else
            phoneTextView.setText(businessSetting.getPhoneNo());

        transitionNoTextView.setText(transitionNo);

        if(remarkStr.equalsIgnoreCase("")){
            remarkLayout.setVisibility(View.GONE);
        }else{
            remarkTextView.setText(remarkStr);
        }

        userNameTextView.setText(adjustmentStock.getUserName());

        configDateUI();

    }

    /**
     * Uses the same DateUtility call as both print methods, so the preview and the printed receipt
     * show the same date text.
     */
    public void configDateUI() {
        date = DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth),
                Integer.toString(saleDay));
        dateTextView.setText(date);
    }

    /**
     * The adapter receives the list loaded by initializeOldData, so this must run after it.
     */
    public void configRecyclerView() {
        rvAdapterForStockListDetail = new PrintPreviewForAdjustStockAdapter(stockDetailList, context);
        stockItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        stockItemRecyclerView.setAdapter(rvAdapterForStockListDetail);
    }

    /**
     * Builds the two progress HUDs and looks up every view that configUI and the Bluetooth
     * listener write to. It must run before either of them.
     */
    private void loadUI() {
        TypedArray please_wait = (context.getTheme()).obtainStyledAttributes(
                new int[]{R.attr.please_wait});
        String pleaseWait = please_wait.getString(0);

        TypedArray printing = (context.getTheme()).obtainStyledAttributes(
                new int[]{R.attr.printing});
        String loading = printing.getString(0);

        TypedArray connecting_print = (context.getTheme()).obtainStyledAttributes(
                new int[]{R.attr.connecting});
        String connecting = connecting_print.getString(0);

        SpannableString spannableStringForPleaseWait = new SpannableString(pleaseWait.toString());
        TypefaceSpan typefaceSpanForPleaseWaitText = new TypefaceSpan(getContext(), "Zawgyi-One.ttf");

        spannableStringForPleaseWait.setSpan(typefaceSpanForPleaseWaitText, 0, pleaseWait.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableStringForPrinting = new SpannableString(loading.toString());
        TypefaceSpan typefaceSpanForPrinting = new TypefaceSpan(getContext(), "Zawgyi-One.ttf");

        spannableStringForPrinting.setSpan(typefaceSpanForPrinting, 0, loading.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableStringForConnecting = new SpannableString(connecting.toString());
        TypefaceSpan typefaceSpanForConnecting = new TypefaceSpan(getContext(), "Zawgyi-One.ttf");

        spannableStringForConnecting.setSpan(typefaceSpanForConnecting, 0, connecting.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Both HUDs are given this single inflated view, and its frame animation is started here,
        // before either HUD is shown.
        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);

        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();


        printHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);


        connectHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);


        statusTextView = (TextView) mainLayout.findViewById(R.id.bt_status);
        printDeviceNameTextView = (TextView) mainLayout.findViewById(R.id.device_name);
        deliverDashLine = mainLayout.findViewById(R.id.deliver_dash_line);
        businessNameTextView = (TextView)mainLayout.findViewById(R.id.business_name);
        addressTextView = (TextView)mainLayout.findViewById(R.id.address);
        phoneTextView = (TextView)mainLayout.findViewById(R.id.phone_no);

        stockItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.stock_item_list_rv);


        transitionNoTextView = (TextView) mainLayout.findViewById(R.id.transition_no_text_view);

        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);
        headerTextView = (TextView) mainLayout.findViewById(R.id.header_text);


        footerTextView = (TextView) mainLayout.findViewById(R.id.footer_text);



        // INVISIBLE rather than GONE keeps the amount header's space, so the other header columns
        // stay where they are.
        mainLayout.findViewById(R.id.print_preview_header).findViewById(R.id.amount_text_view_in_header).setVisibility(View.INVISIBLE);

        remarkLayout = (LinearLayout)mainLayout.findViewById(R.id.remark_layout);
        remarkTextView = (TextView)mainLayout.findViewById(R.id.remark_text_view);
        // Remark and user name use the typeface from POSUtil, because both show free text entered
        // by users.
        remarkTextView.setTypeface(POSUtil.getTypeFace(context));


        userNameTextView = (TextView)mainLayout.findViewById(R.id.username_tv);
        userNameTextView.setTypeface(POSUtil.getTypeFace(context));

    }


    /**
     * Adds the print menu. The default print item is hidden when the screen was opened from a
     * report, and action_more is always hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        super.onCreateOptionsMenu(menu, inflater);
        if (source != null && source.equalsIgnoreCase("report")) {
            MenuItem defaultPrinterMenuItem = menu.findItem(R.id.default_print);
            defaultPrinterMenuItem.setVisible(false);
        }

        MenuItem savePDFMenuItem = menu.findItem(R.id.action_more);
        savePDFMenuItem.setVisible(false);
    }

    /**
     * Prints only when no source extra was given and the default print item was tapped. Bluetooth
     * and built-in printing run on the main thread through preparePrint; Wi-Fi goes to
     * WifiPrintTask. The method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (source == null) {
            if (item.getItemId() == R.id.default_print) {
                String printerSetting = POSUtil.getPrinterSetting(context);
                if (printerSetting.equalsIgnoreCase("bluetooth")
                        || printerSetting.equalsIgnoreCase("internal")) {
                    preparePrint();
                } else if (printerSetting.equalsIgnoreCase("wifi")) {
                    // Wi-Fi widths differ by paper: 80 mm uses 25, 33, 35 and 27, and anything
                    // else uses 30, 35, 40 and 29.
                    if(POSUtil.is80MMPrinter(context)){
                        widthText1 = 25;
                        widthText2 = 33;
                        widthText3 = 35;
                        widthText4 = 27;
                        new WifiPrintTask().execute(widthText1,widthText2,widthText3,widthText4);
                    }else{
                        widthText1 = 30;
                        widthText2 = 35;
                        widthText3 = 40;
                        widthText4 = 29;
                        new WifiPrintTask().execute(widthText1,widthText2,widthText3,widthText4);
                    }

                }
            }
        }
        return true;
    }

    /**
     * Draws the receipt and writes it to the configured Wi-Fi printer off the main thread. It
     * takes the four column widths as parameters and reports "success" or "error" to
     * onPostExecute.
     */
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        private Spinner spinner;

        private WifiPrintTask() {
            // Built in the constructor, which onOptionsItemSelected calls on the main thread, so
            // the spinner view is created on the UI thread.
            spinner = new Spinner(context);
        }


        @Override
        protected void onPreExecute() {

            spinner.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Starts as "error", so every path that fails to finish both writes reports an error.
            String state = "error";

            int width1sw = params[0];
            int width2sw = params[1];
            int width3sw = params[2];
            int width4sw = params[3];

            Socket socket2 = null;

            try {
                // The receipt image is drawn on this background thread before the socket is
                // opened. It reads the fragment's fields directly.
                PrintImage printImage = printStockAdjustDetail(width1sw, width2sw, width3sw,width4sw);

                // Address and port come from the printer settings, and the port is stored as a
                // string.
                String ipAddress = POSUtil.getIPAddress(context);
                String port = POSUtil.getPortNumber(context);

                int portInt = Integer.parseInt(port);
                try {
                    socket2 = new Socket(ipAddress, portInt);

                    OutputStream outputStream = socket2.getOutputStream();

                    outputStream.write(printImage.getPrintImageData());

                    outputStream.write(CUT_PAPER);

                    // Reached only after both the image and the cut command were written without
                    // an exception.
                    state = "success";

                } catch (ConnectException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                // The socket is closed whether or not the writes succeeded. Close failures are
                // only logged.
                if (socket2 != null)
                    try {
                        socket2.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return state;

        }

        @Override
        protected void onPostExecute(String s) {
            spinner.dismiss();

            if (s.equalsIgnoreCase("error")) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.successfully_done));

            }

            super.onPostExecute(s);
        }
    }


    /**
     * Picks column widths for Bluetooth and built-in printing. 80 mm and 58 mm both use 20, 40, 35
     * and 50, and any other setting uses 30, 40, 40 and 50.
     */
    private void preparePrint(){
        if(POSUtil.is80MMPrinter(context)){
            widthText1 = 20;
            widthText2 = 40;
            widthText3 = 35;
            widthText4 = 50;
            printSaleDetail(widthText1,widthText2,widthText3,widthText4);
        }else if(POSUtil.is58MMPrinter(context)){
            widthText1 = 20;
            widthText2 = 40;
            widthText3 = 35;
            widthText4 = 50;
            printSaleDetail(widthText1,widthText2,widthText3,widthText4);
        }else{
            widthText1 = 30;
            widthText2 = 40;
            widthText3 = 40;
            widthText4 = 50;
            printSaleDetail(widthText1,widthText2,widthText3,widthText4);
        }
    }

    /**
     * Sets isPrint before anything else. When no printer is reachable it opens a Bluetooth
     * connection, and the listener's onSuccess then calls preparePrint again, so the receipt
     * prints once the link is up. The built-in printer needs no connection.
     */
    private void printSaleDetail(Integer widthText1, Integer widthText2, Integer widthText3,Integer widthText4) {
        isPrint = true;
        if(bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)){
            // The Zawgyi setting loads the Zawgyi font from assets; every other setting loads the
            // Pyidaungsu font.
            Typeface typeface;
            if(myan.equalsIgnoreCase("Zawgyi")){
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            }else{
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }


            PrintCanvas printCanvas;
            // Only an 80 mm setting gets the 80 mm canvas; every other setting, including 58 mm,
            // falls back to the 58 mm canvas.
            if (POSUtil.is80MMPrinter(context)) {

                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 25);

            } else {

                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
            }

            // The names do not match the content: price holds the adjust-stock title and date
            // holds the description label, which heads the remark row. customer is loaded but
            // never printed.
            String invoice, date, customer, item, price, vouch, user;
            if (myan.equalsIgnoreCase("Zawgyi")) {
                invoice = ThemeUtil.getString(context, R.attr.adjust_stock_invoice);
                user = ThemeUtil.getString(context, R.attr.staff);
                customer = ThemeUtil.getString(context, R.attr.customer);
                vouch = ThemeUtil.getString(context, R.attr.number);
                item = ThemeUtil.getString(context, R.attr.item_name);
                price = ThemeUtil.getString(context, R.attr.adjust_stock_title);
                date = ThemeUtil.getString(context, R.attr.description);
            }
            else {
                // Under the Unicode setting every theme string goes through Rabbit.zg2uni, to
                // match the Unicode font loaded above.
                invoice = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.adjust_stock_invoice));
                user = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.staff));
                customer = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.customer));
                vouch = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
                item = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
                price = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.adjust_stock_title));
                date = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.description));
            }


            // A title containing line breaks is printed one centred line per piece.
            String name = price;
            String[] linesName = name.split("\n");

            for (String line : linesName)
                printCanvas.writeText(PrintCanvas.ALIGN.CENTER, line, PrintCanvas.ALIGN.CENTER, 90);
            printCanvas.nextLine();
            PrintCanvas.Row row;
            // Transaction row: label, colon, "#" plus the transaction number, and the date aligned
            // right. With preparePrint's 80 mm values its column widths are 35, 10, 20 and 40.
            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(35, invoice, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(widthText1, "#" + transitionNo, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(widthText2, DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth),
                    Integer.toString(saleDay)), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(row);

            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(35, user, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(65, adjustmentStock.getUserName(), PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(row);


            // The remark row is printed only for a non-empty remark, matching the preview, which
            // hides its remark layout in the same case.
            if (!remarkStr.equals("")) {
                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(35, date, PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(65, remarkStr, PrintCanvas.ALIGN.LEFT));
                printCanvas.writeRow(row);
            }

            printCanvas.writeLine();


            //body
            row = printCanvas.new Row();
            // Column header for the item list: number and item name, in the same 15 and 60 widths
            // as each item's first line.
            row.addColumn(printCanvas.new Column(15, vouch, PrintCanvas.ALIGN.CENTER));
            row.addColumn(printCanvas.new Column(60, item, PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(row);


            // Each item takes two rows: its 1-based number and name, then an indented line with
            // the old and new quantities. indexOf finds the first equal element, so a single list
            // gives 1, 2, 3.
            for (AdjustStockDetail saleDetail : stockDetailList) {
                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(15, Integer.toString(stockDetailList.indexOf(saleDetail) + 1), PrintCanvas.ALIGN.CENTER));

                row.addColumn(printCanvas.new Column(60, saleDetail.getStockName(), PrintCanvas.ALIGN.LEFT));

                printCanvas.writeRow(row);


                row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
                String unitName;
                // A unit stored as the literal text "null", in any case, prints as no unit.
                if (saleDetail.getUnitName().equalsIgnoreCase("null")) {
                    unitName = "";
                } else {
                    unitName = saleDetail.getUnitName();
                }


                // Quantities are formatted by POSUtil.convertDecimalType. The old quantity has a
                // fixed width of 45, and widthText4 sizes the new quantity.
                row.addColumn(printCanvas.new Column(45, "Old " + POSUtil.convertDecimalType(saleDetail.getOldInventoryQty(), context) + "  " + unitName, PrintCanvas.ALIGN.LEFT));
                row.addColumn(printCanvas.new Column(widthText4, "New  " + POSUtil.convertDecimalType(saleDetail.getNewInventoryQty(), context) + "   " + unitName, PrintCanvas.ALIGN.LEFT));
                printCanvas.writeRow(row);

            }
            printCanvas.nextLine();
            printCanvas.writeLine();

            // Copies the canvas onto a white-filled bitmap of the same size, so transparent pixels
            // become white before PrintImage converts the picture.
            Bitmap bg = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bg);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);

            final PrintImage printImage = new PrintImage(bg);
            try {
                // The internal printer receives the canvas bitmap directly, not the white-filled
                // copy. Bluetooth receives the converted image bytes followed by the cut command.
                // Failures are logged and shown to the user as an error toast.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }

            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }
        }
        else{
            // No link and no built-in printer, so a connection is opened instead; printing resumes
            // from onSuccess because isPrint is already true.
            createBluetoothConnection();
        }


    }

    /**
     * Draws the same receipt as printSaleDetail but returns the image instead of sending it.
     * WifiPrintTask calls it on a background thread. It also sets isPrint, so a later Bluetooth
     * connection will start a print.
     */
    private PrintImage printStockAdjustDetail(Integer widthText1, Integer widthText2, Integer widthText3,Integer widthText4) {
        isPrint = true;
        Typeface typeface;
        if(myan.equalsIgnoreCase("Zawgyi")){
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
        }else{
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        }


        PrintCanvas printCanvas;


        // Same canvas choice as printSaleDetail: 80 mm only for an 80 mm setting, otherwise the 58
        // mm canvas.
        if(POSUtil.is80MMPrinter(context)){

            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM,typeface,25);

        }else {

            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM,typeface,20);
        }

        String invoice, date, customer, item, price, vouch, user;
        // Labels are chosen exactly as in printSaleDetail, so Wi-Fi and Bluetooth receipts read
        // the same.
        if(myan.equalsIgnoreCase("Zawgyi")){
            invoice = ThemeUtil.getString(context, R.attr.adjust_stock_invoice);
            user = ThemeUtil.getString(context, R.attr.staff);
            customer = ThemeUtil.getString(context, R.attr.customer);
            vouch = ThemeUtil.getString(context, R.attr.number);
            item = ThemeUtil.getString(context, R.attr.item_name);
            price = ThemeUtil.getString(context, R.attr.adjust_stock_title);
            date = ThemeUtil.getString(context, R.attr.description);
        }else{
            invoice = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.adjust_stock_invoice));
            user = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.staff));
            customer = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.customer));
            vouch = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
            item = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
            price = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.adjust_stock_title));
            date = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.description));
        }


        PrintCanvas.Row row;
        String name = price;
        String[] linesName = name.split("\n");

        for (String line : linesName)
            printCanvas.writeText(PrintCanvas.ALIGN.CENTER, line, PrintCanvas.ALIGN.CENTER, 90);
        printCanvas.nextLine();

        // Header rows use the same fixed widths as printSaleDetail; only widthText1 and widthText2
        // vary with the caller.
        row = printCanvas.new Row();
        row.addColumn(printCanvas.new Column(35, invoice, PrintCanvas.ALIGN.LEFT));
        row.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
        row.addColumn(printCanvas.new Column(widthText1, "#" + transitionNo, PrintCanvas.ALIGN.LEFT));
        row.addColumn(printCanvas.new Column(widthText2, DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth),
                Integer.toString(saleDay)), PrintCanvas.ALIGN.RIGHT));
        printCanvas.writeRow(row);

        row = printCanvas.new Row();
        row.addColumn(printCanvas.new Column(35, user, PrintCanvas.ALIGN.LEFT));
        row.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
        row.addColumn(printCanvas.new Column(65, adjustmentStock.getUserName(), PrintCanvas.ALIGN.LEFT));
        printCanvas.writeRow(row);


        if(!remarkStr.equals("") ){
            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(35, date, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(65, remarkStr, PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(row);
        }

        printCanvas.writeLine();


        //body
        row = printCanvas.new Row();
        row.addColumn(printCanvas.new Column(15, vouch, PrintCanvas.ALIGN.CENTER));
        row.addColumn(printCanvas.new Column(60, item, PrintCanvas.ALIGN.LEFT));
        printCanvas.writeRow(row);


        // Item rows are laid out exactly as in printSaleDetail: number and name, then old and new
        // quantities with the "null" unit text blanked.
        for (AdjustStockDetail saleDetail : stockDetailList) {
            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(15, Integer.toString(stockDetailList.indexOf(saleDetail) + 1), PrintCanvas.ALIGN.CENTER));
            row.addColumn(printCanvas.new Column(60, saleDetail.getStockName(), PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(row);


            row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(15, "", PrintCanvas.ALIGN.CENTER));
            String unitName;
            if(saleDetail.getUnitName().equalsIgnoreCase("null")){
                unitName = "";
            }
            else{
                unitName = saleDetail.getUnitName();
            }


            row.addColumn(printCanvas.new Column(45, "Old " + POSUtil.convertDecimalType(saleDetail.getOldInventoryQty(),context) + "  "+unitName, PrintCanvas.ALIGN.LEFT));
            row.addColumn(printCanvas.new Column(widthText4, "New  " + POSUtil.convertDecimalType(saleDetail.getNewInventoryQty(),context) + "   "+unitName, PrintCanvas.ALIGN.LEFT));
            printCanvas.writeRow(row);

        }
        printCanvas.nextLine();
        printCanvas.writeLine();


        // White background under the canvas, as in printSaleDetail, before the image is wrapped
        // for sending.
        Bitmap bg = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        Paint paint = new Paint();
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);



        return new PrintImage(bg);
    }




    /**
     * Passes the POSUtil.isTabetLand result to BluetoothUtil. The outcome arrives through the
     * JobListener set in onCreateView.
     */
    private void createBluetoothConnection(){
        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);
        } else {
            bluetoothUtil.createConnection(false);
        }
    }

    /**
     * Replaces the contents of frame_replace with the given fragment using the open transition.
     * commit() schedules the change rather than running it at once.
     */
    public void replacingFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.frame_replace, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Keeps the absolute path of the folder picked in FolderChooserDialog.
     */
    @Override
    public void onFolderSelection(File file) {
        path = file.getAbsolutePath();
    }

    /**
     * A direct print runs only once. The flag is cleared in the arguments as well as the field,
     * because arguments survive fragment recreation and would otherwise trigger a second print.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (directPrint) {
            directPrint = false;
            getArguments().putBoolean(PRINTKEY, false);
            preparePrint();
        }
    }

    /**
     * Passes every activity result to BluetoothUtil, which handles the results of its own
     * requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }

    /**
     * A granted first result, the value 0, needs no action. Otherwise the user is asked again when
     * Android suggests showing a rationale for WRITE_EXTERNAL_STORAGE, or sent to the permission
     * settings when it does not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == 0) ;
        else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                grantPermission.askAgainPermission();
            } else {
                grantPermission.forcePermissionSetting();
            }
        }


    }



}
