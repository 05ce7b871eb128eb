/*
 * Shows one sale with its line items, totals, payment history and remaining receivable, and lets
 * the user print that view as a slip or save it as a PDF. onCreateView reads the "sales header"
 * ReportItem argument and loads the items, sale header, payments and delivery charges. It then
 * binds and fills the views in a fixed order before it builds the PDF dialogs and the Bluetooth
 * listener. Printing starts in preparePrint, which picks column widths by paper size; Bluetooth
 * and internal jobs go to printReceivableDetail, and network jobs go to WifiPrintTask, whose
 * background step draws the same slip through printDetail. Both drawers read state that configUI
 * and updateViewData set earlier, and the isPrint flag lets a print that first has to connect
 * finish in the listener's onSuccess.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAPrintPreviewAdapter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForOutstandingReport;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SalesManager;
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
import com.welmevia.android.pos.util.PrintInvoice;
import com.welmevia.android.pos.util.PrintViewSlip;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.Spinner;
import com.itextpdf.text.DocumentException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.veltenix.printapi.PrintCanvas;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

/**
 * Implements FolderChooserDialog.FolderSelectionCallback so that showFolderChooserDialog can
 * register this fragment as the chooser's callback through setmCallback.
 */
public class SalesOutstandingPaymentDetailFragment extends Fragment implements Serializable, FolderChooserDialog.FolderSelectionCallback {

    public static final String KEY = "saleID";
    private static final int REQUEST_CONNECT_DEVICE = 3;

    private static BluetoothSocket mmSocket;
    private static BluetoothDevice device;

    private TextView customerNameTextView, taxRateTextView, taxTypeTextView, taxAmtTextView;

    private Context context;

    private TextView businessNameTextView, addressTextView, phoneTextView, saleIdTextView,
            dateTextView, subtotalTextView, discountTextView, totalTextView, totalPaidAmtTextView,
            receivableAmtTextView, totalPaidTextView, paymentTotalPaidTextView,
            deliverChargesTextView, footerTextView, headerTextView;

    private TextView deliveryLabelTextView, deliveryAddress, customerAddressTextView, customerPhoneNoTextView;

    private TextView saleStaffTextView, deliveryFullColonTextView;

    private RecyclerView saleItemRecyclerView;

    private LinearLayout customerPhoneLayout, customerAddressLayout, deliveryAddressLinearLayout;

    /**
     * headerText and footerText hold the slip's header and footer as configUI decided them. Each
     * is "" when its setting is off. Both are drawn on printed slips and are copied onto
     * salesHeader before a PDF save.
     */
    private String saleID, header, headerText, footerText;

    private RVAPrintPreviewAdapter rvAdapterForStockItemInSaleAndPurchaseDetail;
    private RVAdapterForOutstandingReport rvAdapterForOutstandingReport;

    /**
     * Both managers are created in onCreateView from the fragment's context and serve only the
     * loads in initializeOldData.
     */
    private SalesManager salesManager;
    private SettingManager settingManager;

    private SalesHeader salesHeader;
    private SaleDelivery saleDelivery;
    private ReportItem reportItem;

    /**
     * Item lines of the sale, loaded in initializeOldData; the same list feeds the preview
     * adapter, the slip's item table and the PDF.
     */
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;

    /**
     * Payment rows shown in the outstanding list, printed in the payment history and summed into
     * totalPaidAmt; initializeOldData puts a row built from reportItem first.
     */
    private List<ReportItem> reportItemList;

    private RecyclerView outstandingRecyclerView;

    private ReportManager reportManager;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * After updateViewData has run, totalAmount holds the receivable balance and totalPaidAmt the
     * sum of every payment row, the initial one included. The print paths read both, so their
     * printed values match the screen only after updateViewData.
     */
    private Double totalAmount = 0.0, voucherDiscount = 0.0, voucherTax = 0.0, subtotal = 0.0,
            totalPaidAmt, deliveryCharges = 0.0;


    /**
     * Obtained through BluetoothUtil.getInstance with this fragment. configUI, the listener and
     * printReceivableDetail all ask this same instance whether a connection is open.
     */
    private BluetoothUtil bluetoothUtil;
    public TextView printDeviceNameTextView;

    /**
     * These are null, not empty, when the sale has no phone or address. configUI turns blank
     * values into null, and both print paths skip the matching row on null.
     */
    private String customerPhoneNo = null, customerAddress = null;
    private static final char GS = 0x1D;
    /**
     * Written to the printer stream right after the image data, on both the Bluetooth path and the
     * network path.
     */
    private static final byte[] CUT_PAPER = {GS, 86, 0};
    private BluetoothAdapter mBluetoothAdapter = null;

    //For export file to pdf
    private View mainLayout;
    private Button savePdfButton;
    /**
     * Folder the PDF is written to. The save button builds the target as path + "/" + name +
     * ".pdf", and SavePDFProgress receives path as its only parameter.
     */
    private String path;

    //String Typed by user
    private EditText fileNameEditText;

    /**
     * Created lazily by showFolderChooserDialog and reused on later calls.
     */
    private FolderChooserDialog folderChooserDialog;
    private MaterialDialog fileNameMaterialDialog;
    MaterialDialog fileOverrideMaterialDialog;

    /**
     * Holds the last name accepted in the file name dialog. SavePDFProgress passes it to
     * createSalePDFWithPaymentHistory, also when the user confirms an override.
     */
    private String fileName = "", date;
    private TextView statusTextView;
    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 1;

    /**
     * Normalised in onCreateView to exactly "Zawgyi" or "Unicode". The print paths test it with
     * equals("Zawgyi") to choose between the raw labels and the Rabbit.zg2uni branch.
     */
    private String myan = "";
    OutputStream outputStream;
    private GrantPermission grantPermission;

    /**
     * Column widths that preparePrint chooses and passes on to the drawers. width1 is the voucher
     * number, width2 the sale date, and width3 the label column of the staff, customer, phone and
     * address rows. width4 holds the amounts in the totals block, and width5 is the amount heading
     * of the item table.
     */
    private Integer widthText1, widthText2, widthText3, widthText4,widthText5;

    /**
     * When true, a successful Bluetooth connection prints at once in onSuccess. The menu print and
     * both drawers set it. Tapping the Bluetooth row clears it, so that connecting from the row
     * only refreshes the status.
     */
    private boolean isPrint = false;

    private static final int REQUEST_ENABLE_BT = 2;
    private View deliverDashLine;
    private PrintViewSlip printViewSlip;
    /**
     * Read once in onCreateView. configUI uses its name, address and phone to fill or hide the
     * header views, and SavePDFProgress passes it to the PDF builder.
     */
    private BusinessSetting businessSetting;
    /**
     * Taken from the "Print" argument. When true, the slip prints on the first onResume without
     * any user action.
     */
    private boolean directPrint;

    /**
     * saveHud is shown around the PDF save, and connectHud while a Bluetooth connection is being
     * made. printHud is built in loadUI with the printing label.
     */
    KProgressHUD saveHud, printHud, connectHud;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.sale_out_print_preview, container, false);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked, so the
        // print menu entry would not appear.
        setHasOptionsMenu(true);
        salesAndPurchaseItemList = new ArrayList<>();
        context = getContext();
        settingManager = new SettingManager(context);
        businessSetting = settingManager.getBusinessSetting();
        // Theme attributes carry the screen's localized texts. Each lookup in this class asks for
        // a single attribute and reads index 0; here it gives the action bar title.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.detail});

        String title = styledAttributes.getString(0);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        salesManager = new SalesManager(context);
        // The arguments bundle must be present, because getBoolean here and getSerializable below
        // are called on it directly. A missing "Print" key defaults to false.
        directPrint=getArguments().getBoolean("Print",false);
        grantPermission = new GrantPermission(this);
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        totalPaidAmt = 0.0;
        // Example: a null setting or "zawgyi" becomes "Zawgyi", and any other value, such as
        // "Unicode" or "English", becomes "Unicode".
        myan = settingManager.getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Zawgyi";
        }
        if (myan.equalsIgnoreCase("Zawgyi")) {
            myan = "Zawgyi";
        } else {
            myan = "Unicode";
        }


        // The Bluetooth row is made visible only for the "bluetooth" printer setting, compared
        // ignoring case. For other settings it keeps the visibility the layout gives it.
        if(POSUtil.getPrinterSetting(context).equalsIgnoreCase("bluetooth")) {
            mainLayout.findViewById(R.id.blue_toothLL).setVisibility(View.VISIBLE);
        }



        // The ReportItem keys everything loaded next. Its id selects the items, header, payments
        // and delivery, its name is shown as the sale id and name1 as the customer. Its date and
        // amount form the initial payment row.
        reportItem = (ReportItem) getArguments().getSerializable("sales header");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothUtil = BluetoothUtil.getInstance(this);
        
        // The order matters. initializeOldData needs reportItem and fills the lists and
        // salesHeader, and loadUI binds the views that configUI and configRecyclerView write to.
        // updateViewData needs deliveryCharges and reportItemList from initializeOldData.
        initializeOldData();
        loadUI();
        configUI();
        configRecyclerView();
        updateViewData();
        buildAndConfigDialog();



        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing isPrint makes a connection started from this row update only the device
                // name and status, without printing.
                isPrint = false;
                createBluetoothConnection();
            }
        });
        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                // connectHud spins from the start of a connection attempt until onSuccess or
                // onFailure dismisses it.
                connectHud.show();
            }

            // Refreshes the device name and status after a connection. If the connection was
            // started by a print request (isPrint set), the slip prints now. Errors that escape
            // that print are only logged.
            @Override
            public void onSuccess() {
                if(connectHud.isShowing()){
                    connectHud.dismiss();
                }

                // bluetoothUtil.getDevice() must be non-null at this point. The status text then
                // follows isConnected, which can still report false.
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
                if (bluetoothUtil.isConnected()) {
                    statusTextView.setTextColor(Color.parseColor("#2E7D32"));
                    String connected=context.getTheme().obtainStyledAttributes(
                            new int[]{R.attr.connected}).getString(0);
                    statusTextView.setText(connected);
                } else {
                    statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                    String not_connected=context.getTheme().obtainStyledAttributes(
                            new int[]{R.attr.not_connected}).getString(0);
                    statusTextView.setText(not_connected);
                }

                // The print re-enters preparePrint. With the bluetooth setting and a connection
                // now open, printReceivableDetail draws and writes the slip instead of starting
                // another connection.
                if(isPrint) {
                    try {
                        preparePrint();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
                // A failed attempt shows the no-device and not-connected texts and an error toast.
                // isPrint keeps its value, so the next successful connection still prints if a
                // print was pending.
                final String no_devive = context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.no_device}).getString(0);
                final String not_connected = context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.not_connected}).getString(0);
                final String make_sure_bluetooth = context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.make_sure_bluetooth_turn_on_both_devices_and_choose_printer_only}).getString(0);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                printDeviceNameTextView.setText(no_devive);
                statusTextView.setText(not_connected);
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
                if(connectHud.isShowing()){
                    connectHud.dismiss();
                }
            }

            @Override
            public void onDisconnected() {
                final String connection_lost=context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.connection_lost}).getString(0);
                final String no_devive=context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.no_device}).getString(0);
                final String not_connected=context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.not_connected}).getString(0);
                // A lost connection only resets the two labels. connectHud and isPrint are left
                // unchanged.
                printDeviceNameTextView.setText(no_devive);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                statusTextView.setText(not_connected);
            }
        });

        return mainLayout;
    }

    /**
     * Starts a connection through the shared BluetoothUtil, passing whether POSUtil.isTabetLand
     * reports true for this context. The result arrives in the listener set in onCreateView.
     */
    private void createBluetoothConnection() {
        if(POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);
        } else {
            bluetoothUtil.createConnection(false);
        }
    }


    //For file pdf export
    public void buildAndConfigDialog() {
        // Builds the save progress HUD, the file name dialog and the override confirmation dialog
        // once per view creation. The dialogs are shown only later, and their buttons start
        // SavePDFProgress.
        String please_wait = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.please_wait}).getString(0);
        String saving_as_pdf = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.saving_as_pdf}).getString(0);
        String file_name = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.file_name}).getString(0);

        //FOR PROCESS DIALOG
        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable processAnimation = (AnimationDrawable)
                imageView.getBackground();
        // The spin animation starts now, on the custom view that saveHud shows.
        processAnimation.start();
        saveHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view).setDetailsLabel(saving_as_pdf).setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1).setCancellable(true);

        // Title and content of this dialog and the override dialog use the Zawgyi-One asset
        // whatever myan holds.
        fileNameMaterialDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.file_name, false)
                .title(file_name)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        fileNameEditText = (EditText) fileNameMaterialDialog.findViewById(R.id.file_name);
        savePdfButton = (Button) fileNameMaterialDialog.findViewById(R.id.save);
        savePdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri;
                // An empty name gets an inline error and keeps the dialog open. Example: path
                // "/sdcard/Reports" and name "sale01" give "/sdcard/Reports/sale01.pdf". If that
                // file already exists, the name dialog closes and the override dialog asks first.
                if (fileNameEditText.length() > 0) {
                    uri = path + "/" + fileNameEditText.getText().toString() + ".pdf";
                    // fileName is stored before the existence check, so the override dialog's save
                    // button can reuse it.
                    fileName = fileNameEditText.getText().toString();
                    File file = new File(uri);
                    if (!file.exists()) {

                        new SavePDFProgress().execute(path);

                        fileNameMaterialDialog.dismiss();
                    } else {
                        fileNameMaterialDialog.dismiss();
                        fileOverrideMaterialDialog.show();
                    }
                } else {
                    String please_FillFileName = context.getTheme().obtainStyledAttributes(
                            new int[]{R.attr.please_fill_file_name}).getString(0);
                    fileNameEditText.setError(please_FillFileName);
                }

            }
        });

        fileNameMaterialDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileNameMaterialDialog.dismiss();
            }
        });

        fileOverrideMaterialDialog
                = new MaterialDialog.Builder(getContext())
                .customView(R.layout.confirm_dialog, false)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        String file_name_already_exist_do_u_want_to_override_it = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.file_name_already_exist_do_u_want_to_override_it}).getString(0);
        TextView title = (TextView) fileOverrideMaterialDialog.findViewById(R.id.title);
        title.setText(file_name_already_exist_do_u_want_to_override_it);

        // Declining the override reopens the name dialog so that another name can be typed.
        fileOverrideMaterialDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileOverrideMaterialDialog.dismiss();
                fileNameMaterialDialog.show();
            }
        });
        fileOverrideMaterialDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming starts the same save with the stored fileName.
                // SavePDFProgress.onPostExecute closes this dialog.
                new SavePDFProgress().execute(path);
                fileNameMaterialDialog.dismiss();
            }
        });
    }

    private void showFolderChooserDialog() {
        // The chooser is created once and reused, and it reports back to this fragment through
        // onFolderSelection. onRequestPermissionsResult calls this method after storage permission
        // is granted.
        if (folderChooserDialog == null) {
            folderChooserDialog = new FolderChooserDialog();
            folderChooserDialog.setmCallback(this);
        }
        folderChooserDialog.show(getFragmentManager(), "folderChooser");
    }

    private void initializeVariables() {


    }

    public void initializeOldData() {
        // Loads what the screen and the slip need for the sale whose id reportItem holds.
        // reportItemList first gets a row built from reportItem itself, labelled with the
        // initial_paid text and carrying reportItem's date and amount. The stored payments follow,
        // so the list never starts empty. Example: an initial 5000 and stored payments of 2000 and
        // 1000 give three rows and, later, a total paid of 8000.
        saleID = reportItem.getName();
        salesAndPurchaseItemList = salesManager.getSaleDetailsBySalesID(reportItem.getId());

        salesHeader = salesManager.getSalesHeaderView(reportItem.getId());
        voucherDiscount = salesHeader.getDiscountAmt();
        String initial=context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.initial_paid}).getString(0);
        reportItemList.add(new ReportItem(initial, reportItem.getDate(), reportItem.getAmount()));
        reportItemList.addAll(reportManager.paymentListForSalesID(reportItem.getId()));

        // Delivery info is read only when the report type matches SalesManager.SaleType.Delivery's
        // string, ignoring case. Otherwise deliveryCharges stays 0.0, and that is the value
        // updateViewData formats.
        if (reportItem.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            saleDelivery = salesManager.getDeliveryInfoBySalesID(reportItem.getId(), new InsertedBooleanHolder());
            deliveryCharges = saleDelivery.getCharges();
        }
    }

    public void DisplayToast(String myString) {
        // getContext() returns null once the fragment is detached, for instance when a PDF save
        // ends after the user has left; the toast is then skipped. It shows at the bottom, 100
        // pixels up.
        if (getContext() != null) {

            final Toast toast = Toast.makeText(getContext(), myString, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.show();
        }
    }

    public void configUI() {

        // Fills the header, footer, business, connection and customer views. It also sets
        // headerText, footerText, customerPhoneNo and customerAddress, which both print paths read
        // later.
        header = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.header_text}).getString(0);
        String headerTxt = POSUtil.getHeaderTxt(context);
        String footerTxt = POSUtil.getFooterTxt(context);
        // A stored header equal to the theme's default header_text, ignoring case, counts as no
        // header: headerText becomes "" and the view is hidden. On the slip, "".split("\n") still
        // yields one empty string, so one empty centred line is written.
        if (headerTxt.equalsIgnoreCase(header)) {
            headerText = "";
            headerTextView.setVisibility(View.GONE);
        }
        else {
            headerText = headerTxt;
            headerTextView.setText(headerTxt);
            headerTextView.setVisibility(View.VISIBLE);
        }

        // A footer of "-1" counts as none. footerText becomes "" and is still passed to writeText
        // at the end of the slip.
        if (footerTxt.equalsIgnoreCase("-1")) {
            footerText = "";
            footerTextView.setText("");
        }
        else  {
            footerText = footerTxt;
            footerTextView.setText(footerTxt);
        }
        // Each business field is hidden when BusinessSetting reports it empty, so the preview
        // drops that line instead of showing a blank one.
        if(businessSetting.isEmptyBusinessName()){
            businessNameTextView.setVisibility(View.GONE);
        }else {
            businessNameTextView.setText(businessSetting.getBusinessName());
        }
        if(businessSetting.isEmptyAddress()){
            addressTextView.setVisibility(View.GONE);
        }else {
            addressTextView.setText(businessSetting.getAddress());
        }
        if(businessSetting.isEmptyPhoneNo()){
            phoneTextView.setVisibility(View.GONE);
        }else {
            phoneTextView.setText(businessSetting.getPhoneNo());
        }
        // Shows the connection state at creation time; later changes arrive through the listener
        // callbacks.
        if (bluetoothUtil.isConnected()) {
            printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
            statusTextView.setTextColor(Color.parseColor("#2E7D32"));
            statusTextView.setText("Connected");
        } else {
            final String not_connected = context.getTheme().obtainStyledAttributes(
                    new int[]{R.attr.not_connected}).getString(0);
            final String no_device = context.getTheme().obtainStyledAttributes(
                    new int[]{R.attr.no_device}).getString(0);
            printDeviceNameTextView.setText(no_device);
            statusTextView.setTextColor(Color.parseColor("#DD2C00"));
            statusTextView.setText(not_connected);
        }
        saleIdTextView.setText(saleID);
        // Tax rows are hidden only when the tax amount is exactly 0.0. Any other value, however
        // small, shows the amount, rate and type.
        if (salesHeader.getTaxAmt() == 0.0) {
            mainLayout.findViewById(R.id.taxLayout).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.tax_lbl).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.tax_amt_in_sale_detail_tv).setVisibility(View.GONE);
        } else {
            taxAmtTextView.setText(POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context));
            taxRateTextView.setText(Double.toString(salesHeader.getTaxRate()));
            taxTypeTextView.setText(salesHeader.getTaxType());
        }
        customerNameTextView.setText(reportItem.getName1());
        saleStaffTextView.setText(reportItem.getSaleStaff());
        customerPhoneNo = salesHeader.getCustomerPhone();
        customerAddress = salesHeader.getCustomerAddress();
        // Blank values become null, so the null checks in printDetail and printReceivableDetail
        // leave those rows out. Example: an address of "" hides the address layout and prints no
        // address row.
        if (customerAddress == null || customerAddress.equalsIgnoreCase("")) {
            customerAddress = null;
            customerAddressLayout.setVisibility(View.GONE);
        } else {
            customerAddressTextView.setText(salesHeader.getCustomerAddress());
        }

        if (customerPhoneNo == null || customerPhoneNo.equalsIgnoreCase("")) {
            customerPhoneNo = null;
            customerPhoneLayout.setVisibility(View.GONE);
        } else {
            customerPhoneNoTextView.setText(salesHeader.getCustomerPhone());
        }
        dateTextView.setText(reportItem.getDate());

    }

    public void configRecyclerView() {
        // Both lists go to their adapters as they stand. The payment adapter shows the same
        // reportItemList that the slip prints, initial row included.
        rvAdapterForStockItemInSaleAndPurchaseDetail =
                new RVAPrintPreviewAdapter(salesAndPurchaseItemList, context);
        saleItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleItemRecyclerView.setAdapter(rvAdapterForStockItemInSaleAndPurchaseDetail);

        //get Outstandgin amt here
        outstandingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForOutstandingReport =
                new RVAdapterForOutstandingReport(reportItemList, 3, context);
        outstandingRecyclerView.setAdapter(rvAdapterForOutstandingReport);
    }

    private void loadUI() {
        // Builds printHud and connectHud and binds every view the other setup methods use. It must
        // run before configUI, configRecyclerView and updateViewData, which write to these views.
        String please_wait = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.please_wait}).getString(0);
        String printing = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.printing}).getString(0);

        //PROCESS DIALOG
        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);

        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable processAnimation = (AnimationDrawable)
                imageView.getBackground();
        processAnimation.start();
        printHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view).setDetailsLabel(printing).setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1).setCancellable(true);

        String connecting = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.connecting}).getString(0);
        connectHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view).setDetailsLabel(connecting).setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1).setCancellable(true);


        statusTextView = (TextView) mainLayout.findViewById(R.id.bt_status);
        printDeviceNameTextView = (TextView) mainLayout.findViewById(R.id.device_name);

        deliverDashLine = mainLayout.findViewById(R.id.deliver_dash_line);
        businessNameTextView = (TextView) mainLayout.findViewById(R.id.business_name);
        addressTextView = (TextView) mainLayout.findViewById(R.id.address);
        phoneTextView = (TextView) mainLayout.findViewById(R.id.phone_no);
        customerNameTextView = (TextView) mainLayout.findViewById(R.id.customer_in_sale_detail_tv);
        customerNameTextView.setTypeface(POSUtil.getTypeFace(getContext()));
        taxAmtTextView = (TextView) mainLayout.findViewById(R.id.tax_amt_in_sale_detail_tv);
        taxRateTextView = (TextView) mainLayout.findViewById(R.id.tax_rate_tv);
        taxTypeTextView = (TextView) mainLayout.findViewById(R.id.tax_type_tv);
        deliverChargesTextView = (TextView) mainLayout.findViewById(R.id.delivery_in_sale_detail_tv);
        deliveryAddress = (TextView) mainLayout.findViewById(R.id.delivery_address_tv);
        deliveryAddressLinearLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_delivery_address);
        deliveryLabelTextView = (TextView) mainLayout.findViewById(R.id.delivery_label_view);
        deliveryFullColonTextView = (TextView) mainLayout.findViewById(R.id.delivery_full_colon_tv);
        saleItemRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.sale_item_list_rv);
        saleIdTextView = (TextView) mainLayout.findViewById(R.id.sale_id_in_sale_detail_tv);
        dateTextView = (TextView) mainLayout.findViewById(R.id.sale_date_in_sale_detail_tv);
        discountTextView = (TextView) mainLayout.findViewById(R.id.discount_in_sale_detail_tv);
        subtotalTextView = (TextView) mainLayout.findViewById(R.id.subtotal_in_sale_detail_tv);
        totalTextView = (TextView) mainLayout.findViewById(R.id.total_in_sale_detail_tv);

        totalPaidAmtTextView = (TextView) mainLayout.findViewById(R.id.total_paid_amt_text_view);

        outstandingRecyclerView = (RecyclerView) mainLayout.findViewById(R.id.outstanding_recycler_view);
        receivableAmtTextView = (TextView) mainLayout.findViewById(R.id.receivable_bal_text_view);
        totalPaidTextView = (TextView) mainLayout.findViewById(R.id.total_paid_amt_text_view);
        paymentTotalPaidTextView = (TextView) mainLayout.findViewById(R.id.total_paid_text_view);

        headerTextView = (TextView) mainLayout.findViewById(R.id.header_text);
        footerTextView = (TextView) mainLayout.findViewById(R.id.footer_text);
        // The footer, customer name and customer address views take the typeface that
        // POSUtil.getTypeFace returns.
        footerTextView.setTypeface(POSUtil.getTypeFace(context));

        customerNameTextView = (TextView) mainLayout.findViewById(R.id.customer_in_sale_detail_tv);
        customerAddressTextView = (TextView) mainLayout.findViewById(R.id.customer_in_address);
        customerAddressTextView.setTypeface(POSUtil.getTypeFace(context));

        customerPhoneNoTextView = (TextView) mainLayout.findViewById(R.id.customer_in_phoneNo);
        customerPhoneLayout = (LinearLayout) mainLayout.findViewById(R.id.customer_phone_layout);
        customerAddressLayout = (LinearLayout) mainLayout.findViewById(R.id.customer_address_layout);
        saleStaffTextView = (TextView) mainLayout.findViewById(R.id.staff_text_view);

    }


    private void updateViewData() {
        // Fills the totals block. The receivable is salesHeader.getTotal() minus the sum of all
        // reportItemList amounts. Example: a total of 15000 with payments of 5000, 2000 and 1000
        // gives totalPaidAmt 8000 and a receivable of 7000, the value the slip prints on its
        // receivable row.
        calculateValues();
        // Discount views are hidden only when the voucher discount is exactly 0.0.
        if (voucherDiscount == 0.0) {
            mainLayout.findViewById(R.id.discount_text_view).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.discount_lbl).setVisibility(View.GONE);
            discountTextView.setVisibility(View.GONE);
        } else {
            discountTextView.setText(POSUtil.convertDecimalType(voucherDiscount, context));
        }
        subtotalTextView.setText(POSUtil.convertDecimalType(salesHeader.getSubtotal(), context));
        totalTextView.setText(POSUtil.convertDecimalType(salesHeader.getTotal(), context));
        totalAmount = salesHeader.getTotal();
        deliverChargesTextView.setText(POSUtil.convertDecimalType(deliveryCharges, context));
        totalPaidAmtTextView.setText(POSUtil.convertDecimalType(reportItem.getAmount(), context));
        // Reset before summing, so a second call does not count the payments twice.
        totalPaidAmt = 0.0;
        for (ReportItem ri : reportItemList) {
            totalPaidAmt += ri.getAmount();
        }
        totalPaidTextView.setText(POSUtil.convertDecimalType(totalPaidAmt, context));
        paymentTotalPaidTextView.setText(POSUtil.convertDecimalType(totalPaidAmt, context));
        totalAmount = totalAmount - totalPaidAmt;
        receivableAmtTextView.setText(POSUtil.convertDecimalType(totalAmount, context));
    }

    private void calculateValues() {
        // Sums each item's total price into subtotal and derives a total from it. Example: items
        // of 4000 and 6000, a discount of 500, delivery of 1000 and a voucherTax of 0.0 give a
        // subtotal of 10000 and a total of 10500.
        subtotal = 0.0;
        for (SalesAndPurchaseItem spi : salesAndPurchaseItemList) {
            subtotal = subtotal + spi.getTotalPrice();
        }
        totalAmount = subtotal + voucherTax - voucherDiscount + deliveryCharges;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the print menu with the activity's inflater and hides action_more.
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_more).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item is reported as handled by returning true, but only default_print
        // acts. Setting isPrint first means that, if no Bluetooth connection is open, the
        // connection printReceivableDetail starts prints once it succeeds.
        if(item.getItemId()== R.id.default_print){
            isPrint = true;
            preparePrint();

        }
        return true;
    }

    private void preparePrint(){
        // Picks widths by paper size. Unless the printer is set to 80 mm or 58 mm, the set
        // 30/40/40/30/30 is used; otherwise it is 20/38/35/27/25. The printer setting then picks
        // the path: "bluetooth" or "internal" draw and send at once, "wifi" runs WifiPrintTask,
        // and any other setting prints nothing.
        if(!POSUtil.is80MMPrinter(context) && !POSUtil.is58MMPrinter(context)) {
            widthText1 = 30;
            widthText2 = 40;
            widthText3 = 40;
            widthText4 = 30;
            widthText5 = 30;
            String printerSetting = POSUtil.getPrinterSetting(context);
            if(printerSetting.equalsIgnoreCase("bluetooth")|| printerSetting.equalsIgnoreCase("internal")) {
                printReceivableDetail(widthText1,widthText2,widthText3,widthText4,widthText5);
            }else if(printerSetting.equalsIgnoreCase("wifi")){
                // The array order is the order in which WifiPrintTask reads params[0] to
                // params[4].
                Integer[] cellWidthsForText = new Integer[]{widthText1, widthText2, widthText3, widthText4,widthText5};
                new WifiPrintTask().execute(cellWidthsForText);
            }

        }else{
            widthText1 = 20;
            widthText2 = 38;
            widthText3 = 35;
            widthText4 = 27;
            widthText5 = 25;
            String printerSetting = POSUtil.getPrinterSetting(context);
            if(printerSetting.equalsIgnoreCase("bluetooth")|| printerSetting.equalsIgnoreCase("internal")) {
                printReceivableDetail(widthText1,widthText2,widthText3,widthText4,widthText5);
            }else if(printerSetting.equalsIgnoreCase("wifi")){
                Integer[] cellWidthsForText = new Integer[]{widthText1, widthText2, widthText3, widthText4,widthText5};
                new WifiPrintTask().execute(cellWidthsForText);
            }

        }
    }


    private PrintImage printDetail(Integer width1, Integer width2, Integer width3, Integer width4, Integer width5) {
        // Draws the slip for the network path and returns it as a PrintImage without sending it.
        // WifiPrintTask calls it from doInBackground, so it runs off the main thread. It reads
        // headerText, footerText, the customer fields, totalPaidAmt and totalAmount as configUI
        // and updateViewData left them.
        isPrint = true;
        Typeface typeface;
        final String sale_invoice;
        final String customer;
        final String number;
        final String item_name;
        final String amount;
        final String subtotal;
        final String discount;
        final String total;
        final String total_paid;
        final String receivable_amount;
        final String phone_no;
        final String address;
        final String payment_history;
        final String voucher_no;
        final String paid_amount;
        final String date;
        final String tax;
        final String total_paid1;
        final String sale_staff;
        
        // With myan "Zawgyi", the theme strings and the Zawgyi-One font are used as they are.
        // Otherwise each label passes through Rabbit.zg2uni and the second font asset is loaded.
        if (myan.equals("Zawgyi")) {
            sale_invoice = ThemeUtil.getString(context, R.attr.sale_invoice);
            customer = ThemeUtil.getString(context, R.attr.customer);
            number = ThemeUtil.getString(context, R.attr.number);
            amount = ThemeUtil.getString(context, R.attr.amount);
            item_name = ThemeUtil.getString(context, R.attr.item_name);
            subtotal = ThemeUtil.getString(context, R.attr.subtotal);
            tax = ThemeUtil.getString(context, R.attr.tax);
            discount = ThemeUtil.getString(context, R.attr.discount);
            total = ThemeUtil.getString(context, R.attr.total);
            total_paid = ThemeUtil.getString(context, R.attr.total_paid);
            receivable_amount = ThemeUtil.getString(context, R.attr.receivable_amount);
            phone_no = ThemeUtil.getString(context, R.attr.phone_no);
            address = ThemeUtil.getString(context, R.attr.address);
            payment_history = ThemeUtil.getString(context, R.attr.payment_history);
            voucher_no = ThemeUtil.getString(context, R.attr.voucher_no);
            date = ThemeUtil.getString(context, R.attr.date);
            paid_amount = ThemeUtil.getString(context, R.attr.paid_amount);
            total_paid1 = ThemeUtil.getString(context, R.attr.total_paid);
            sale_staff = ThemeUtil.getString(context, R.attr.sale_staff);
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
        }
        else {
            sale_invoice = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_invoice));
            customer = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.customer));
            number = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
            amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
            item_name = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
            subtotal = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
            tax = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
            discount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
            total = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
            total_paid = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
            receivable_amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.receivable_amount));
            phone_no = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
            address = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
            payment_history = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.payment_history));
            voucher_no = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.voucher_no));
            date = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
            paid_amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
            total_paid1 = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
            sale_staff = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_staff));
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        }



        PrintCanvas canvas;
        // Only POSUtil.is80MMPrinter selects the 80 mm canvas, with 27 as its last argument. Every
        // other setting draws on the 58 mm canvas with 20.
        if (POSUtil.is80MMPrinter(getContext())) {
            canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 27);
        } else {
            canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
        }


        // Each line of a multi-line header becomes its own centred line.
        for (String s : headerText.split("\n")) {
            canvas.writeText(PrintCanvas.ALIGN.CENTER, s, PrintCanvas.ALIGN.CENTER, 60);
        }
        canvas.nextLine();

        // The first row holds the voucher number prefixed with "#" and the sale date formatted by
        // DateUtility.makeDateFormatWithSlash, in the width1 and width2 columns from preparePrint.
        PrintCanvas.Row row = canvas.new Row();
        row.addColumn(canvas.new Column(35, sale_invoice, PrintCanvas.ALIGN.LEFT));
        row.addColumn(canvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
        row.addColumn(canvas.new Column(width1, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
        row.addColumn(canvas.new Column(width2, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintCanvas.ALIGN.RIGHT));
        canvas.writeRow(row);

        PrintCanvas.Row row1= canvas.new Row();
        row1.addColumn(canvas.new Column(width3, sale_staff, PrintCanvas.ALIGN.LEFT));
        row1.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
        row1.addColumn(canvas.new Column(65, reportItem.getSaleStaff(), PrintCanvas.ALIGN.LEFT));
        canvas.writeRow(row1);

        PrintCanvas.Row row2 = canvas.new Row();
        row2.addColumn(canvas.new Column(width3, customer, PrintCanvas.ALIGN.LEFT));
        row2.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
        row2.addColumn(canvas.new Column(65,reportItem.getName1()   , PrintCanvas.ALIGN.LEFT));
        canvas.writeRow(row2);

        if (customerPhoneNo != null) {
            PrintCanvas.Row row3 = canvas.new Row();
            row3.addColumn(canvas.new Column(width3, phone_no, PrintCanvas.ALIGN.LEFT));
            row3.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            row3.addColumn(canvas.new Column(65, customerPhoneNo, PrintCanvas.ALIGN.LEFT));
            canvas.writeRow(row3);
        }

        if (customerAddress != null) {
            PrintCanvas.Row row3 = canvas.new Row();
            row3.addColumn(canvas.new Column(width3, address, PrintCanvas.ALIGN.LEFT));
            row3.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            row3.addColumn(canvas.new Column(65, customerAddress, PrintCanvas.ALIGN.LEFT));
            canvas.writeRow(row3);
        }
        canvas.writeLine();

        PrintCanvas.Row row3 = canvas.new Row();
        row3.addColumn(canvas.new Column(15, number, PrintCanvas.ALIGN.CENTER));
        row3.addColumn(canvas.new Column(55, item_name, PrintCanvas.ALIGN.LEFT));
        row3.addColumn(canvas.new Column(width5, amount, PrintCanvas.ALIGN.RIGHT));
        canvas.writeRow(row3);

        canvas.writeLine();

        // Each item takes two rows: number, name and line total, then quantity x unit price. The
        // number is 1 + indexOf(item), the position of the first list element equal to it.
        for (SalesAndPurchaseItem item : salesAndPurchaseItemList) {
            PrintCanvas.Row row4 = canvas.new Row();
            Integer no = salesAndPurchaseItemList.indexOf(item) + 1;
            row4.addColumn(canvas.new Column(15, Integer.toString(no),
                    PrintCanvas.ALIGN.CENTER));
            row4.addColumn(canvas.new Column(60, item.getItemName(),
                    PrintCanvas.ALIGN.LEFT));
            row4.addColumn(canvas.new Column(25,
                    POSUtil.convertDecimalType(item.getTotalPrice(), context),
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row4);
            PrintCanvas.Row row5 = canvas.new Row();
            row5.addColumn(canvas.new Column(15, "",
                    PrintCanvas.ALIGN.CENTER));
            row5.addColumn(canvas.new Column(60, POSUtil.convertDecimalType(item.getQty(), context) + " x " + POSUtil.convertDecimalType(item.getPrice(), context),
                    PrintCanvas.ALIGN.LEFT));
            row5.addColumn(canvas.new Column(25, "",
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row5);
        }

        canvas.nextLine();
        canvas.writeLine();


        PrintCanvas.Row row4 = canvas.new Row();
        row4.addColumn(canvas.new Column(20, "",
                PrintCanvas.ALIGN.LEFT));
        row4.addColumn(canvas.new Column(45, subtotal,
                PrintCanvas.ALIGN.LEFT));
        row4.addColumn(canvas.new Column(10, ":",
                PrintCanvas.ALIGN.CENTER));
        row4.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(salesHeader.getSubtotal(), context),
                PrintCanvas.ALIGN.RIGHT));
        canvas.writeRow(row4);

        // Printed only for a non-zero tax amount. Example: with a tax label T, a rate of 5.0 and a
        // type "Exclusive", the label reads "T(5.0% Exclusive)".
        if (salesHeader.getTaxAmt() != 0.0) {
            PrintCanvas.Row row5 = canvas.new Row();
            row5.addColumn(canvas.new Column(20, "",
                    PrintCanvas.ALIGN.LEFT));
            row5.addColumn(canvas.new Column(45, tax + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")",
                    PrintCanvas.ALIGN.LEFT));
            row5.addColumn(canvas.new Column(10, ":",
                    PrintCanvas.ALIGN.CENTER));
            row5.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context),
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row5);
        }

        // The row gets its empty leading column first, but it is written only when the discount is
        // non-zero.
        PrintCanvas.Row row5 = canvas.new Row();
        row5.addColumn(canvas.new Column(20, "",
                PrintCanvas.ALIGN.LEFT));
        if (salesHeader.getDiscountAmt() != 0.0) {
            row5.addColumn(canvas.new Column(45, discount,
                    PrintCanvas.ALIGN.LEFT));
            row5.addColumn(canvas.new Column(10, ":",
                    PrintCanvas.ALIGN.CENTER));
            row5.addColumn(canvas.new Column(width4,POSUtil.convertDecimalType(salesHeader.getDiscountAmt(),context),
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row5);
        }

        canvas.writeLine();

        // The total comes from salesHeader, while the total paid and receivable rows below use
        // totalPaidAmt and totalAmount as updateViewData set them.
        PrintCanvas.Row row6 = canvas.new Row();
        row6.addColumn(canvas.new Column(10, "",
                PrintCanvas.ALIGN.LEFT));
        row6.addColumn(canvas.new Column(55, total + "(" + AppConstant.CURRENCY + ")",
                PrintCanvas.ALIGN.LEFT));

        row6.addColumn(canvas.new Column(10, ":",
                PrintCanvas.ALIGN.CENTER));
        row6.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(salesHeader.getTotal(), context),
                PrintCanvas.ALIGN.RIGHT));

        canvas.writeRow(row6);

        PrintCanvas.Row row7 = canvas.new Row();
        row7.addColumn(canvas.new Column(10, "",
                PrintCanvas.ALIGN.LEFT));
        row7.addColumn(canvas.new Column(55, total_paid + "(" + AppConstant.CURRENCY + ")",
                PrintCanvas.ALIGN.LEFT));

        row7.addColumn(canvas.new Column(10, ":",
                PrintCanvas.ALIGN.CENTER));
        row7.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(totalPaidAmt, context),
                PrintCanvas.ALIGN.RIGHT));

        canvas.writeRow(row7);

        canvas.writeLine();

        PrintCanvas.Row row8 = canvas.new Row();
        row8.addColumn(canvas.new Column(10, "",
                PrintCanvas.ALIGN.LEFT));
        row8.addColumn(canvas.new Column(55, receivable_amount + "(" + AppConstant.CURRENCY + ")",
                PrintCanvas.ALIGN.LEFT));

        row8.addColumn(canvas.new Column(10, ":",
                PrintCanvas.ALIGN.CENTER));
        row8.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(totalAmount, context),
                PrintCanvas.ALIGN.RIGHT));

        canvas.writeRow(row8);

        canvas.writeLine();

        canvas.writeLine();

        PrintCanvas.Row row9 = canvas.new Row();
        row9.addColumn(canvas.new Column(70, payment_history,
                PrintCanvas.ALIGN.LEFT));
        canvas.writeRow(row9);

        canvas.writeLine();

        PrintCanvas.Row row10 = canvas.new Row();
        row10.addColumn(canvas.new Column(15, number,
                PrintCanvas.ALIGN.CENTER));
        row10.addColumn(canvas.new Column(30, date,
                PrintCanvas.ALIGN.LEFT));
        row10.addColumn(canvas.new Column(40, voucher_no,
                PrintCanvas.ALIGN.LEFT));
        row10.addColumn(canvas.new Column(20, paid_amount,
                PrintCanvas.ALIGN.RIGHT));
        canvas.writeRow(row10);

        PrintCanvas.Row row11 = canvas.new Row();
        row11.addColumn(canvas.new Column(65, "",
                PrintCanvas.ALIGN.CENTER));
        row11.addColumn(canvas.new Column(30, "(" + AppConstant.CURRENCY + ")",
                PrintCanvas.ALIGN.RIGHT));
        canvas.writeRow(row11);

        canvas.writeLine();

        // One row per payment. The name passes through Rabbit.zg2uni when myan is "Unicode", and a
        // non-empty remark adds a row below it in parentheses.
        for (ReportItem item : reportItemList) {
            PrintCanvas.Row row12 = canvas.new Row();
            Integer no = reportItemList.indexOf(item) + 1;
            row12.addColumn(canvas.new Column(15, Integer.toString(no),
                    PrintCanvas.ALIGN.CENTER));
            row12.addColumn(canvas.new Column(40, item.getDate(),
                    PrintCanvas.ALIGN.LEFT));
            String name = item.getName();
            if (myan.equalsIgnoreCase("Unicode")) {
                name = Rabbit.zg2uni(name);
            }
            row12.addColumn(canvas.new Column(25, name,
                    PrintCanvas.ALIGN.LEFT));

            row12.addColumn(canvas.new Column(23, POSUtil.convertDecimalType(item.getAmount(), context),
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row12);

            if (item.getRemark() != null && !item.getRemark().equals("")) {
                PrintCanvas.Row row13 = canvas.new Row();
                row13.addColumn(canvas.new Column(15, "",
                        PrintCanvas.ALIGN.CENTER));
                row13.addColumn(canvas.new Column(60, "(" + item.getRemark() + ")",
                        PrintCanvas.ALIGN.LEFT));
                row13.addColumn(canvas.new Column(30, "",
                        PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row13);
            }


        }

        canvas.writeLine();

        PrintCanvas.Row row12 = canvas.new Row();

        row12.addColumn(canvas.new Column(10, "",
                PrintCanvas.ALIGN.CENTER));
        row12.addColumn(canvas.new Column(55, total_paid1 + "(" + AppConstant.CURRENCY + ")",
                PrintCanvas.ALIGN.LEFT));

        row12.addColumn(canvas.new Column(10, ":",
                PrintCanvas.ALIGN.LEFT));
        row12.addColumn(canvas.new Column(25, POSUtil.convertDecimalType(totalPaidAmt, context),
                PrintCanvas.ALIGN.RIGHT));
        canvas.writeRow(row12);

        // footerText is "" when no footer is set, and is written centred all the same.
        canvas.writeText(PrintCanvas.ALIGN.CENTER, footerText,
                PrintCanvas.ALIGN.CENTER, 60);

        // The PrintCanvas bitmap is drawn onto a fresh ARGB_8888 bitmap filled with white, so
        // transparent pixels come out white before PrintImage converts the image.
        Bitmap b = Bitmap.createBitmap(canvas.getBitmap().getWidth(),
                canvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        Paint p = new Paint();
        c.drawColor(Color.WHITE);
        c.drawBitmap(canvas.getBitmap(), 0, 0, p);

        PrintImage printImage = new PrintImage(b);

        return printImage;

    }
    /**
     * Sends the slip to a network printer off the main thread, with a Spinner shown from
     * onPreExecute until onPostExecute.
     */
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {

        private Spinner spinner = new Spinner(context);
        @Override
        protected void onPreExecute() {
            spinner.show();
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Integer... params) {
            // Stays "error" unless both writes finish, and onPostExecute picks its toast from this
            // value.
            String response = "error";
            Integer width1 = params[0];
            Integer width2 = params[1];
            Integer width3 = params[2];
            Integer width4 = params[3];
            Integer width5 = params[4];
            Socket socket = null;

            try {
                PrintImage printImage = printDetail(width1, width2, width3, width4, width5);

                // The IP and port come from settings. The socket connects here, and the finally
                // block closes it whether or not the writes succeed.
                String ipAddress = POSUtil.getIPAddress(context);
                int portNumber = Integer.parseInt(POSUtil.getPortNumber(context));
                socket = new Socket(ipAddress, portNumber);
                OutputStream os = socket.getOutputStream();
                // The image data and then CUT_PAPER go out on the same stream.
                os.write(printImage.getPrintImageData());
                os.write(CUT_PAPER);
                response = "success";
            }catch(ConnectException connectException){
                connectException.printStackTrace();
            }catch(IOException ioException){
                ioException.printStackTrace();
            }finally{
                if(socket !=null){
                    try {
                        socket.close();
                    }catch(IOException ioException){
                        ioException.printStackTrace();
                    }
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            spinner.dismiss();
            // Compared ignoring case; any other response counts as success.
            if(response.equalsIgnoreCase("error")){
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context,
                        R.attr.error_occur_please_try_again));
            }
            else{
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context,
                        R.attr.successfully_done));

            }

            super.onPostExecute(response);
        }


    }

    private void printReceivableDetail(Integer width1, Integer width2, Integer width3, Integer width4,Integer width5) {
        // Prints on the internal printer or over an open Bluetooth connection. With neither, it
        // only starts a connection and returns. Because isPrint is true, onSuccess then calls
        // preparePrint, and this method runs again with the connection open.
        isPrint = true;
        if (!bluetoothUtil.isConnected() && !POSUtil.isInternalPrinter(context)) {
            createBluetoothConnection();
        } else {
            final String sale_invoice;
            final String customer;
            final String number;
            final String item_name;
            final String amount;
            final String subtotal;
            final String discount;
            final String total;
            final String total_paid;
            final String receivable_amount;
            final String phone_no;
            final String address;
            final String payment_history;
            final String voucher_no;
            final String paid_amount;
            final String date,tax,total_paid1,sale_staff;


            Typeface typeface;

            // Labels and font are chosen the same way as in printDetail.
            if (myan.equals("Zawgyi")) {
                sale_invoice = ThemeUtil.getString(context, R.attr.sale_invoice);
                customer = ThemeUtil.getString(context, R.attr.customer);
                number = ThemeUtil.getString(context, R.attr.number);
                amount = ThemeUtil.getString(context, R.attr.amount);
                item_name = ThemeUtil.getString(context, R.attr.item_name);
                subtotal = ThemeUtil.getString(context, R.attr.subtotal);
                tax = ThemeUtil.getString(context, R.attr.tax);
                discount = ThemeUtil.getString(context, R.attr.discount);
                total = ThemeUtil.getString(context, R.attr.total);
                total_paid = ThemeUtil.getString(context, R.attr.total_paid);
                receivable_amount = ThemeUtil.getString(context, R.attr.receivable_amount);
                phone_no = ThemeUtil.getString(context, R.attr.phone_no);
                address = ThemeUtil.getString(context, R.attr.address);
                payment_history = ThemeUtil.getString(context, R.attr.payment_history);
                voucher_no = ThemeUtil.getString(context, R.attr.voucher_no);
                date = ThemeUtil.getString(context, R.attr.date);
                paid_amount = ThemeUtil.getString(context, R.attr.paid_amount);
                total_paid1 = ThemeUtil.getString(context, R.attr.total_paid);
                sale_staff = ThemeUtil.getString(context, R.attr.sale_staff);
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            }
            else {
                sale_invoice = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_invoice));
                customer = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.customer));
                number = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.number));
                amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.amount));
                item_name = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.item_name));
                subtotal = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.subtotal));
                tax = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.tax));
                discount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.discount));
                total = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total));
                total_paid = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
                receivable_amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.receivable_amount));
                phone_no = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.phone_no));
                address = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.address));
                payment_history = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.payment_history));
                voucher_no = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.voucher_no));
                date = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.date));
                paid_amount = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.paid_amount));
                total_paid1 = Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.total_paid));
                sale_staff =  Rabbit.zg2uni(ThemeUtil.getString(context, R.attr.sale_staff));
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }


            PrintCanvas canvas;
            // Canvas size follows POSUtil.is80MMPrinter, as in printDetail.
            if (POSUtil.is80MMPrinter(getContext())) {
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 27);
            } else {
                canvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
            }


            for (String s : headerText.split("\n")) {
                canvas.writeText(PrintCanvas.ALIGN.CENTER, s, PrintCanvas.ALIGN.CENTER, 60);
            }
            canvas.nextLine();

            // From here the slip is drawn row for row as in printDetail, so a change to the layout
            // has to be made in both methods to keep network and Bluetooth slips alike.
            PrintCanvas.Row row = canvas.new Row();
            row.addColumn(canvas.new Column(35, sale_invoice, PrintCanvas.ALIGN.LEFT));
            row.addColumn(canvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            row.addColumn(canvas.new Column(width1, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
            row.addColumn(canvas.new Column(width2, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row);

            PrintCanvas.Row row1= canvas.new Row();
            row1.addColumn(canvas.new Column(width3, sale_staff, PrintCanvas.ALIGN.LEFT));
            row1.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            row1.addColumn(canvas.new Column(65, reportItem.getSaleStaff(), PrintCanvas.ALIGN.LEFT));
            canvas.writeRow(row1);

            PrintCanvas.Row row2 = canvas.new Row();
            row2.addColumn(canvas.new Column(width3, customer, PrintCanvas.ALIGN.LEFT));
            row2.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            row2.addColumn(canvas.new Column(65, reportItem.getName1(), PrintCanvas.ALIGN.LEFT));
            canvas.writeRow(row2);

            if (customerPhoneNo != null) {
                PrintCanvas.Row row3 = canvas.new Row();
                row3.addColumn(canvas.new Column(width3, phone_no, PrintCanvas.ALIGN.LEFT));
                row3.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                row3.addColumn(canvas.new Column(65, customerPhoneNo, PrintCanvas.ALIGN.LEFT));
                canvas.writeRow(row3);
            }

            if (customerAddress != null) {
                PrintCanvas.Row row3 = canvas.new Row();
                row3.addColumn(canvas.new Column(width3, address, PrintCanvas.ALIGN.LEFT));
                row3.addColumn(canvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
                row3.addColumn(canvas.new Column(65, customerAddress, PrintCanvas.ALIGN.LEFT));
                canvas.writeRow(row3);

            }
            canvas.writeLine();

            PrintCanvas.Row row3 = canvas.new Row();
            row3.addColumn(canvas.new Column(15, number, PrintCanvas.ALIGN.CENTER));
            row3.addColumn(canvas.new Column(55, item_name, PrintCanvas.ALIGN.LEFT));
            row3.addColumn(canvas.new Column(width5, amount, PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row3);

            canvas.writeLine();

            for (SalesAndPurchaseItem item : salesAndPurchaseItemList) {
                PrintCanvas.Row row4 = canvas.new Row();
                Integer no = salesAndPurchaseItemList.indexOf(item) + 1;
                row4.addColumn(canvas.new Column(15, Integer.toString(no),
                        PrintCanvas.ALIGN.CENTER));
                row4.addColumn(canvas.new Column(60, item.getItemName(),
                        PrintCanvas.ALIGN.LEFT));
                row4.addColumn(canvas.new Column(25,
                        POSUtil.convertDecimalType(item.getTotalPrice(), context),
                        PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row4);
                PrintCanvas.Row row5 = canvas.new Row();
                row5.addColumn(canvas.new Column(15, "",
                        PrintCanvas.ALIGN.CENTER));
                row5.addColumn(canvas.new Column(60, POSUtil.convertDecimalType(item.getQty(), context) + " x " + POSUtil.convertDecimalType(item.getPrice(), context),
                        PrintCanvas.ALIGN.LEFT));
                row5.addColumn(canvas.new Column(25, "",
                        PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row5);
            }

            canvas.nextLine();
            canvas.writeLine();


            PrintCanvas.Row row4 = canvas.new Row();
            row4.addColumn(canvas.new Column(20, "",
                    PrintCanvas.ALIGN.LEFT));
            row4.addColumn(canvas.new Column(45, subtotal,
                    PrintCanvas.ALIGN.LEFT));
            row4.addColumn(canvas.new Column(10, ":",
                    PrintCanvas.ALIGN.CENTER));
            row4.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(salesHeader.getSubtotal(), context),
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row4);

            if (salesHeader.getTaxAmt() != 0.0) {
                PrintCanvas.Row row5 = canvas.new Row();
                row5.addColumn(canvas.new Column(20, "",
                        PrintCanvas.ALIGN.LEFT));
                row5.addColumn(canvas.new Column(45, tax + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")",
                        PrintCanvas.ALIGN.LEFT));
                row5.addColumn(canvas.new Column(10, ":",
                        PrintCanvas.ALIGN.CENTER));
                row5.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context),
                        PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row5);
            }

            PrintCanvas.Row row5 = canvas.new Row();
            row5.addColumn(canvas.new Column(20, "",
                    PrintCanvas.ALIGN.LEFT));
            if (salesHeader.getDiscountAmt() != 0.0) {
                row5.addColumn(canvas.new Column(45, discount,
                        PrintCanvas.ALIGN.LEFT));
                row5.addColumn(canvas.new Column(10, ":",
                        PrintCanvas.ALIGN.CENTER));
                row5.addColumn(canvas.new Column(width4,POSUtil.convertDecimalType(salesHeader.getDiscountAmt(),context),
                        PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row5);
            }

            canvas.writeLine();

            PrintCanvas.Row row6 = canvas.new Row();
            row6.addColumn(canvas.new Column(10, "",
                    PrintCanvas.ALIGN.LEFT));
            row6.addColumn(canvas.new Column(55, total + "(" + AppConstant.CURRENCY + ")",
                    PrintCanvas.ALIGN.LEFT));

            row6.addColumn(canvas.new Column(10, ":",
                    PrintCanvas.ALIGN.CENTER));
            row6.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(salesHeader.getTotal(), context),
                    PrintCanvas.ALIGN.RIGHT));

            canvas.writeRow(row6);

            PrintCanvas.Row row7 = canvas.new Row();
            row7.addColumn(canvas.new Column(10, "",
                    PrintCanvas.ALIGN.LEFT));
            row7.addColumn(canvas.new Column(55, total_paid + "(" + AppConstant.CURRENCY + ")",
                    PrintCanvas.ALIGN.LEFT));

            row7.addColumn(canvas.new Column(10, ":",
                    PrintCanvas.ALIGN.CENTER));
            row7.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(totalPaidAmt, context),
                    PrintCanvas.ALIGN.RIGHT));

            canvas.writeRow(row7);

            canvas.writeLine();

            PrintCanvas.Row row8 = canvas.new Row();
            row8.addColumn(canvas.new Column(10, "",
                    PrintCanvas.ALIGN.LEFT));
            row8.addColumn(canvas.new Column(55, receivable_amount + "(" + AppConstant.CURRENCY + ")",
                    PrintCanvas.ALIGN.LEFT));

            row8.addColumn(canvas.new Column(10, ":",
                    PrintCanvas.ALIGN.CENTER));
            row8.addColumn(canvas.new Column(width4, POSUtil.convertDecimalType(totalAmount, context),
                    PrintCanvas.ALIGN.RIGHT));

            canvas.writeRow(row8);

            canvas.writeLine();

            canvas.writeLine();

            PrintCanvas.Row row9 = canvas.new Row();
            row9.addColumn(canvas.new Column(70, payment_history,
                    PrintCanvas.ALIGN.LEFT));
            canvas.writeRow(row9);

            canvas.writeLine();

            PrintCanvas.Row row10 = canvas.new Row();
            row10.addColumn(canvas.new Column(15, number,
                    PrintCanvas.ALIGN.CENTER));
            row10.addColumn(canvas.new Column(30, date,
                    PrintCanvas.ALIGN.LEFT));
            row10.addColumn(canvas.new Column(40, voucher_no,
                    PrintCanvas.ALIGN.LEFT));
            row10.addColumn(canvas.new Column(20, paid_amount,
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row10);

            PrintCanvas.Row row11 = canvas.new Row();
            row11.addColumn(canvas.new Column(65, "",
                    PrintCanvas.ALIGN.CENTER));
            row11.addColumn(canvas.new Column(30, "(" + AppConstant.CURRENCY + ")",
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row11);

            canvas.writeLine();

            for (ReportItem item : reportItemList) {
                PrintCanvas.Row row12 = canvas.new Row();
                Integer no = reportItemList.indexOf(item) + 1;
                row12.addColumn(canvas.new Column(15, Integer.toString(no),
                        PrintCanvas.ALIGN.CENTER));
                row12.addColumn(canvas.new Column(40, item.getDate(),
                        PrintCanvas.ALIGN.LEFT));
                String name = item.getName();
                if (myan.equalsIgnoreCase("Unicode")) {
                    name = Rabbit.zg2uni(name);
                }
                row12.addColumn(canvas.new Column(25, name,
                        PrintCanvas.ALIGN.LEFT));

                row12.addColumn(canvas.new Column(23, POSUtil.convertDecimalType(item.getAmount(), context),
                        PrintCanvas.ALIGN.RIGHT));
                canvas.writeRow(row12);

                if (item.getRemark() != null && !item.getRemark().equals("")) {
                    PrintCanvas.Row row13 = canvas.new Row();
                    row13.addColumn(canvas.new Column(15, "",
                            PrintCanvas.ALIGN.CENTER));
                    row13.addColumn(canvas.new Column(60, "(" + item.getRemark() + ")",
                            PrintCanvas.ALIGN.LEFT));
                    row13.addColumn(canvas.new Column(30, "",
                            PrintCanvas.ALIGN.RIGHT));
                    canvas.writeRow(row13);
                }


            }

            canvas.writeLine();

            PrintCanvas.Row row12 = canvas.new Row();

            row12.addColumn(canvas.new Column(10, "",
                    PrintCanvas.ALIGN.CENTER));
            row12.addColumn(canvas.new Column(55, total_paid1 + "(" + AppConstant.CURRENCY + ")",
                    PrintCanvas.ALIGN.LEFT));

            row12.addColumn(canvas.new Column(10, ":",
                    PrintCanvas.ALIGN.LEFT));
            row12.addColumn(canvas.new Column(25, POSUtil.convertDecimalType(totalPaidAmt, context),
                    PrintCanvas.ALIGN.RIGHT));
            canvas.writeRow(row12);
            canvas.writeText(PrintCanvas.ALIGN.CENTER, footerText,
                    PrintCanvas.ALIGN.CENTER, 60);

            Bitmap b = Bitmap.createBitmap(canvas.getBitmap().getWidth(),
                    canvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(b);
            Paint p = new Paint();
            c.drawColor(Color.WHITE);
            c.drawBitmap(canvas.getBitmap(), 0, 0, p);
            PrintImage printImage = new PrintImage(b);

            // The internal printer receives the PrintCanvas bitmap itself through AidlUtil after
            // initPrinter, not the white-backed copy. The Bluetooth path writes the PrintImage
            // data and CUT_PAPER to bluetoothUtil's stream. Any exception ends in an error toast.
            try {
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(canvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context,
                        R.attr.error_occur_please_try_again));
            }
        }
    }

    @Override
    public void onFolderSelection(File folder) {

    }

    public void replacingFragment(Fragment fragment) {
        // Replaces the fragment in R.id.frame_replace with an open transition. No back stack entry
        // is added by this transaction.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.frame_replace, fragment);
        ft.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result, whatever its request code, to
        // bluetoothUtil.onActivityResultBluetooth.
        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is checked; requestCode is not. A grant opens the folder
        // chooser. On a denial, the user is asked again while the system still offers a rationale
        // for WRITE_EXTERNAL_STORAGE; otherwise control goes to forcePermissionSetting.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            showFolderChooserDialog();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                grantPermission.askAgainPermission();
            } else {
                grantPermission.forcePermissionSetting();
            }

        }
    }

    /**
     * Writes the PDF off the main thread. doInBackground returns null on success and "error" on
     * failure, and onPostExecute reads the result that way.
     */
    class SavePDFProgress extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                // Waits one second before building; an interrupt is only logged.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PrintInvoice printInvoice = new PrintInvoice(getContext(), params[0]);
            try {
                // The header and footer texts are set on the shared salesHeader before the build,
                // so the PDF follows the same header and footer choice as the slip.
                salesHeader.setHeaderText(headerText);
                salesHeader.setFooterText(footerText);
                printInvoice.createSalePDFWithPaymentHistory(fileName, reportItemList,salesHeader,salesAndPurchaseItemList,businessSetting);
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            } catch (DocumentException e) {
                e.printStackTrace();
                return "error";
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The HUD is shown only if it is not already visible.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!saveHud.isShowing()) {
                        saveHud.show();
                    }
                }
            });
        }


        @Override
        protected void onPostExecute(String url) {
            // A non-null result means failure: the HUD closes and an error toast shows. The
            // success toast appears only while the HUD is still showing; saveHud is cancellable,
            // so a HUD the user dismissed suppresses it.
            if(url != null){
                if(saveHud.isShowing()){
                    saveHud.dismiss();
                }
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context,
                        R.attr.error_occur_please_try_again));
            } else if(saveHud.isShowing()){
                saveHud.dismiss();
                String save_successfully=context.getTheme().obtainStyledAttributes(
                        new int[]{R.attr.save_successfully}).getString(0);
                DisplayToast(save_successfully);
            }
            // The override dialog is dismissed in every case, whichever dialog started the save.
            fileOverrideMaterialDialog.dismiss();

        }
    }


    @Override
    public void onResume(){
        super.onResume();
        // With directPrint set, the slip prints once on the first resume.
        if(directPrint){
            // Clearing the flag before printing keeps a later resume from printing again.
            directPrint = false;
            preparePrint();
        }
    }
}
