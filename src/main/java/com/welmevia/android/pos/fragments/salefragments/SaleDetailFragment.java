/*
 * Shows one stored sale as a receipt preview and turns it into output in three ways. It prints a
 * thermal receipt over Bluetooth, the built-in printer or a network socket. It builds an iText PDF
 * for sharing or Wi-Fi printing, and it saves a PDF through PrintInvoice into a folder the user
 * picks. onCreateView loads the sale header, line items and delivery data through SalesManager,
 * binds them to the preview views and wires the Bluetooth connection callbacks. Every output path
 * reads the same loaded state (salesHeader, salesAndPurchaseItemList, paidAmount, headerText,
 * footerText and the myan encoding flag), so onCreateView must finish before any menu action or
 * print runs. Receipts are drawn with PrintCanvas into a bitmap and sent as PrintImage bytes
 * followed by a paper-cut command. The PDFs come in A4 or A5 size and a classic or modern style,
 * chosen from POSUtil settings.
 */
package com.welmevia.android.pos.fragments.salefragments;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAPrintPreviewAdapter;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SalesOrderManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.GrantPermission;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintViewSlip;
import com.welmevia.android.pos.util.TypefaceSpan;
import com.welmevia.android.pos.views.FolderChooserDialog;
import com.welmevia.android.pos.views.FusionToast;
import com.kaopiz.kprogresshud.KProgressHUD;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import observer.Observable;

import org.rabbitconverter.rabbit.Rabbit;

import wificonnect.PrintUtility;
import wificonnect.WifiScanner;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.util.DateUtility;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.WifiListViewActivity;
import com.welmevia.android.pos.database.business.StockManager;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import java.io.ByteArrayOutputStream;
import android.content.res.Resources;
import com.welmevia.android.pos.util.AidlUtil;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.ThemeUtil;
import com.veltenix.printapi.PrintCanvas;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.os.AsyncTask;
import com.welmevia.android.pos.util.PrintInvoice;
import com.welmevia.android.pos.views.Spinner;
import java.net.ConnectException;
import java.net.Socket;

/**
 * The fragment is also the folder chooser callback: after the user picks a folder for Save PDF,
 * onFolderSelection receives it and opens the file-name dialog built in buildAndConfigDialog.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    /**
     * Argument key for the sale's database id. onCreateView reads it with getLong and
     * initializeOldData uses it to load the header and the items.
     */
    public static final String KEY = "saleID";
    /**
     * Argument key for a boolean. When it is true, onResume starts one receipt print without a
     * menu tap and then clears the flag.
     */
    public static final String PRINTKEY = "Print";
    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 0x001;
    private static final int REQUEST_ENABLE_BT = 0x002;
    private static final int REQUEST_CONNECT_DEVICE = 0x003;
    /**
     * Set by getFile to the folder "SalePDF Files" under the app's files directory. Each
     * createPdf_ method writes PrintInvoicePDF.pdf inside it, and sharePdf builds the same path to
     * share that file.
     */
    private static File file; // folder for pdf files
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    private static BluetoothSocket mmSocket;
    private static BluetoothDevice device;
    private static final char GS = 0x1D;
    /**
     * The bytes GS, 'V', 0 form the printer's cut command. The Bluetooth path in printSaleDetail
     * and the socket path in WifiPrintTask both write it right after the image data, so the cut
     * falls after the receipt.
     */
    private static final byte[] CUT_PAPER = new byte[]{0x1D, (byte) 'V', 0x00};// Cut the paper
    private static String print;
    private static final int LOCATION_PERMISSION_CODE = 1;
    /**
     * Shows the connected printer's name, or the theme's no-device text. configUI and the
     * Bluetooth listener callbacks update it.
     */
    public TextView printDeviceNameTextView;
    /**
     * Pagination state shared by the four createPdf_ methods. It holds the item count, then the
     * bounds [start_line, end_line) of the current page's window, which move forward by one page
     * size per loop pass.
     */
    int saleItemList_size;
    int start_line;
    int end_line;
    /**
     * Logo image bytes that initializePDFSetting parses from the stored logo text. createHeader_A4
     * and createHeader_A5 decode them into a bitmap for the PDF header.
     */
    byte[] array;

    /**
     * Text-encoding flag. onCreateView sets it to one of the two literals "Zawgyi" or "Unicode".
     * Because the field only ever holds one of those literals, the == comparisons against them
     * elsewhere give the same answer as equals.
     */
    String myan="";
    /**
     * saveHud shows while SavePDFProgress runs. connectHud shows between a Bluetooth connection's
     * onPrepare and its success or failure callback.
     */
    KProgressHUD saveHud;
    KProgressHUD connectHud;
    KProgressHUD printHud;
    MaterialDialog fileOverrideMaterialDialog;
    Dialog mPrintDialog;
    /**
     * PDF settings loaded by initializePDFSetting. Shop name, address and phone fall back to
     * business settings when the POSUtil value is empty, and color falls back to a fixed hex
     * string so Color.parseColor always gets a parseable value.
     */
    String external_storage_directory, color, logo, footer, shop_name, shop_address, shop_phNo;
    Uri uri;

    /**
     * Number of full PDF pages, found by integer division of the item count by the page size: 25
     * on A4, 13 on A5. With 24 items on A4 it is 0, so all items go through the single-page
     * branch.
     */
    int pageSizeLimit;
    File shareFolder, sharePdfFile;
    /**
     * Read from ApiManager. onCreateOptionsMenu shows the Share item only when this value equals
     * PREMIUM, ignoring case.
     */
    String licenseType;
    String LogoImage;
    OutputStream outputStream;
    private String fileName = "";
    /*
    | the view of sales detail
    */
    private View mainLayout;
    private TextView dateTextView, timeTextView, saleIdTextView,
            customerNameTextView, customerAddressTextView, customerPhoneTextView,
            taxRateTextView, subtotalTextView, discountTextView,
            totalTextView, paidAmtTextView, changeBalanceTextView, deliverChargesTextView,
            receivableTextView, businessNameTextView, statusTextView,
            phoneTextView, addressTextView, saleStaffTextView, unitTitleTextView,
            taxTypeTextView,
            remarkTextView, remarkLabel;
    /**
     * Copies of the header's customer fields. loadUI sets phone and address to null when they are
     * empty or when the customer is Default. Both print methods test for null to leave those rows
     * out.
     */
    private String customerName;
    private String customerAddress;
    private String customerPhNo;
    private String saleID;
    private RecyclerView saleItemRecyclerView;
    private RVAPrintPreviewAdapter rvAdapterForStockItemInSaleAndPurchaseDetail;

    /**
     * Computed once by getpaidAmount inside configUI, so it already includes outstanding payments.
     * The preview, both receipt builders and all four PDF layouts read this value instead of the
     * header's paid amount.
     */
    private Double paidAmount;
    /**
     * Parsed from the header's day, month and year strings. The month is 1-based here and is
     * shifted to 0-based only when it is passed to Calendar.
     */
    private int saleDay;
    private int saleMonth;
    private int saleYear;
    /**
     * Set to the empty string when the header has no time, so it is not null after
     * initializeOldData. The receipts print it in the staff row, right-aligned.
     */
    private String saleTime;
    /**
     * Slash-formatted sale date built by configDateUI. Both PDF header builders print it as the
     * invoice date, so configUI must have run first.
     */
    private String date;
    private Long saleId;
    /**
     * The current page's items: a subList view over salesAndPurchaseItemList, replaced for each
     * page. It is read only while the list itself is not modified.
     */
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList, savePdfList;
    private TextView headerTextView;
    private TextView footerTextView, taxAmtTextView;
    /**
     * Copied from the PRINTKEY argument. onResume clears it the first time it fires, so the
     * automatic print happens once per fragment instance.
     */
    private boolean directPrint;
    /**
     * Receipt header and footer text set by configUI. The header is empty when the setting equals
     * the theme default; the footer is empty when the setting is "-1". Both are split on newlines
     * when printing, and SavePDFProgress copies them into salesHeader before PrintInvoice runs.
     */
    private String headerText;
    private String footerText, header;
    /**
     * A Calendar that initializeOldData sets to the sale's date. It is created in onCreateView
     * before that call, because initializeOldData calls set on it.
     */
    private Calendar now;
    /*
     |sqlite manager
     */
    private SettingManager settingManager;
    private SalesManager salesManager;
    /*
     |
     | private linear layout for show and hide
     |
     */
    private LinearLayout deliveryAddressLinearLayout, customerPhoneLayout, customerAddressLayout, receivableAmountLayout;
    private Observable mObservable;
    private SalesOrderManager salesOrderManager;

    /**
     * Loaded in initializeOldData. configUI then lowers its balance by the outstanding payments
     * and may replace a null remark, and every later reader (views, receipts, PDFs) sees those
     * changed values.
     */
    private SalesHeader salesHeader = null;
    /**
     * Loaded only for delivery-type sales. configUI reads it only behind the same type check, and
     * the preview shows its address.
     */
    private SaleDelivery saleDelivery;
    private String externalStorageDirectory;
    /**
     * Folder the user chose in the folder dialog. The file-name dialog checks for an existing file
     * under it, and SavePDFProgress passes it to PrintInvoice.
     */
    private String path;
    private PrintViewSlip printViewSlip;
    private TextView deliveryAddress;
    private MaterialDialog fileNameMaterialDialog;
    private EditText fileNameEditText;
    private File pdfFile;
    /**
     * Becomes true once a receipt print is attempted. The Bluetooth listener's onSuccess then
     * prints right after a connection is made. A tap on the device row clears it, so connecting
     * from that row alone does not print.
     */
    private boolean isPrint = false;
    /*
      |
      | bluetooth connection variables
      |
    */
    private BluetoothAdapter mBluetoothAdapter = null;


    //Bluetooth Print
    private BluetoothUtil bluetoothUtil;
    /**
     * A plain string from the "userRoleName" argument. It is shown as the sale staff in the
     * preview and printed on receipts and PDF headers.
     */
    private String userRoleNameTextView;
    private Double subtotal = 0.0;
    /**
     * Stays 0.0 for sales that are not deliveries. updateViewData shows it without a type check,
     * so the default matters.
     */
    private Double deliveryCharges = 0.0;
    private View deliverDashLine;
    private WifiScanner mWifiScanner;
    private LocationManager locationManager;
    private PrintUtility mPrintUtility;
    /**
     * Receipt column widths, in order: voucher number, date/time, label and amount. preparePrint
     * and the wifi branch of onOptionsItemSelected both pick 25/33/35/27 for 80 mm printers and
     * 30/35/40/29 otherwise.
     */
    private Integer widthText1, widthText2, widthText3, widthText4;
    private Button savePdfButton;
    /**
     * Intent extra of the hosting activity. The value "report" hides default print in the menu and
     * limits onOptionsItemSelected to save, share and edit.
     */
    private String source = "";
    private BusinessSetting businessSetting;
    /**
     * Taken from the "saleheader" argument, or left as an empty SalesHistory. Edit passes it to
     * DetailActivity, and its voucher number is checked against stock adjustments first.
     */
    private SalesHistory salesHistory;
    /**
     * The app-private files directory, set in onCreateView. getFile creates the PDF folder under
     * it.
     */
    private String filepath = ""; // path for pdf file
    private WifiManager mWifiManager;

    private GrantPermission grantPermission;
    private Context context;
    ApiManager apiManager;

    /**
     * Returns a new bitmap with the same size and config. Each pixel keeps its alpha and gets the
     * gray value 0.299 R + 0.587 G + 0.114 B, truncated to an int. For example, pure red (255, 0,
     * 0) becomes gray 76, because 0.299 × 255 = 76.2. The input is read one pixel at a time with
     * getPixel, so the cost grows with width × height.
     */
    public static Bitmap grayScaleImage(Bitmap bitmap) {
        Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        int A, R, G, B;
        int color;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                color = bitmap.getPixel(x, y);
                A = Color.alpha(color);
                R = Color.red(color);
                G = Color.green(color);
                B = Color.blue(color);
                // Green carries the largest weight, so (0, 255, 0) gives 149 and (0, 0, 255) gives
                // 29. The three weights add up to 1, so white stays 255.
                int gray = (int) (0.299 * R + 0.587 * G + 0.114 * B);
                grayBitmap.setPixel(x, y, Color.argb(A, gray, gray, gray));
            }
        }
        return grayBitmap;
    }

    /**
     * Renders text in black on white into a bitmap. Line breaking comes from a StaticLayout
     * wrapped at width pixels, so the bitmap is width pixels wide and as tall as all the wrapped
     * lines together. The typeface and text size set on the Paint carry over through the TextPaint
     * copy.
     */
    public static Bitmap createBitmapFromText(String printText, int textSize,
                                              int width, Typeface tf) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(tf);
        paint.setColor(Color.BLACK);

        Rect rect = new Rect();
        paint.getTextBounds(printText, 0, printText.length(), rect);

        TextPaint textPaint = new TextPaint(paint);
        // Spacing multiplier 1 and extra 0 keep the font's own line height. includepad false
        // leaves out the extra top and bottom padding, so the bitmap is no taller than the lines
        // need.
        android.text.StaticLayout staticLayout = new StaticLayout(printText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An ARGB_8888 bitmap starts fully transparent. Filling it white first gives the text an
        // opaque background.
        canvas.drawColor(Color.WHITE);
        canvas.translate(0, 0);
        staticLayout.draw(canvas);

        return bitmap;
    }

    /**
     * Builds the preview in a fixed order: managers and arguments, the sale data
     * (initializeOldData), view lookups (loadUI), the save dialogs, view values (configUI), the
     * item list, the totals (updateViewData), and last the click and Bluetooth listeners. Each
     * step reads what an earlier one set. For example, loadUI reads salesHeader, and
     * updateViewData shows the balance that configUI has already reduced.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The fragment manager attaches the returned view to the
        // container.
        mainLayout = inflater.inflate(R.layout.print_preview, null);
        salesAndPurchaseItemList = new ArrayList<>();
        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);
        context = getContext();
        // This path is the base for the PDF folder that getFile creates and that sharePdf reads.
        filepath = context.getFilesDir().getAbsolutePath();
        apiManager = new ApiManager(context);
        salesHistory = new SalesHistory();
        licenseType = apiManager.findLicenseType();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothUtil = BluetoothUtil.getInstance(this);

        settingManager = new SettingManager(context);
        businessSetting = settingManager.getBusinessSetting();

        // Localized labels live in theme attributes. obtainStyledAttributes resolves
        // R.attr.sale_detail and index 0 reads its string. Every label in this class is loaded
        // this way.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sale_detail});
        String titleSale = typedArray.getString(0);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleSale);
        // Read from the host activity's intent, not from the fragment arguments. It stays null
        // when the extra is absent, and the null checks in the menu code allow for that.
        source = getActivity().getIntent().getStringExtra("source");

        salesManager = new SalesManager(context);
        salesOrderManager = new SalesOrderManager(context);

        // getLong returns 0 when the key is missing. The value is boxed into the Long that the
        // SalesManager queries take.
        saleId = (Long) (getArguments().getLong(KEY));
        if (getArguments() != null) {
            userRoleNameTextView = getArguments().getString("userRoleName");
            // When the argument carries a SalesHistory, it replaces the empty one created above,
            // so edit and the stock check use the caller's data.
            if (getArguments().getSerializable("saleheader") != null) {
                salesHistory = (SalesHistory) getArguments().getSerializable("saleheader");
            }
        }
        // Defaults to false, so the fragment prints automatically only when the caller asks for
        // it.
        directPrint = getArguments().getBoolean(PRINTKEY, false);
        // Must exist before initializeOldData, which sets it to the sale's date.
        now = Calendar.getInstance();

        grantPermission = new GrantPermission(this);

        // Normalises the business language setting. Null, and anything other than "Zawgyi" in any
        // letter case, becomes "Unicode". Because only these two literals are ever stored, the
        // identity checks elsewhere match the intended value.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null){
            myan = "Unicode";
        }
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")){
            myan = "Zawgyi";
        }else {
            myan = "Unicode";
        }

        // The Bluetooth device row is shown only when the printer setting is "bluetooth" in any
        // case. Otherwise it keeps the layout's default visibility.
        String printSetting = POSUtil.getPrinterSetting(context);
        if (printSetting.equalsIgnoreCase("bluetooth")) {
            (mainLayout.findViewById(R.id.blue_toothLL)).setVisibility(View.VISIBLE);
        }

        // initializeOldData must run before loadUI, which copies the customer fields from
        // salesHeader. Both must run before configUI and updateViewData, which read the header and
        // the delivery charges.
        initializeOldData();
        loadUI();
        buildAndConfigDialog();
        // configUI replaces a null remark with "No Remark". That is why the check below can call
        // getRemark().toString() without a null remark.
        configUI();
        if (salesHeader.getRemark().toString().length() == 0 ||
                "No Remark".equals(salesHeader.getRemark().toString())) {
            remarkLabel.setVisibility(View.GONE);
            remarkTextView.setVisibility(View.GONE);
        }
        // The adapter gets the list that initializeOldData loaded, so the item rows reflect the
        // stored sale.
        configRecyclerView();

        // Runs after configUI so the receivable amount shows the balance after outstanding
        // payments have been taken off.
        updateViewData();

        // A tap on the device row only opens a connection. isPrint is cleared first, so a
        // successful connection updates the status without printing.
        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPrint = false;
                createBluetoothConnection();
            }
        });

        // Callbacks for BluetoothUtil's connection lifecycle. onPrepare shows connectHud.
        // onSuccess and onFailure dismiss it and update the status views, and onDisconnected
        // resets the status views.
        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                connectHud.show();
            }

            @Override
            public void onSuccess() {
                Log.w("on Success", "on success");
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
                // The label follows bluetoothUtil.isConnected() rather than the callback alone:
                // green connected text when it reports a connection, red not-connected text
                // otherwise.
                if (bluetoothUtil.isConnected()) {
                    statusTextView.setTextColor(Color.parseColor("#2E7D32"));
                    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connected});
                    String contents = typedArray.getString(0);
                    statusTextView.setText(contents);
                } else {
                    statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                    String contents = typedArray.getString(0);
                    statusTextView.setText(contents);
                }
                // if print button is pressed and connection is a success then directly print
                if (isPrint) {
                    try {
                        // Any exception from the print is only logged. The status views keep
                        // showing the connected state.
                        preparePrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Shows the no-device name and the not-connected status in red, shows an error toast,
            // and dismisses connectHud if it is showing.
            @Override
            public void onFailure() {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
                String no_device = typedArray.getString(0);
                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                String not_connected = typedArray.getString(0);
                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.make_sure_bluetooth_turn_on_both_devices_and_choose_printer_only});
                String make_sure_bluetooth_status = typedArray.getString(0);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                printDeviceNameTextView.setText(no_device);
                statusTextView.setText(not_connected);

                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.ERROR);
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
            }

            // Resets the device name and status only. It leaves connectHud and isPrint as they
            // were, so a later successful connection still prints if isPrint is true.
            @Override
            public void onDisconnected() {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.connection_lost});
                String connection_lost = typedArray.getString(0);
                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no_device});
                String no_device = typedArray.getString(0);

                typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.not_connected});
                String not_connected = typedArray.getString(0);

                printDeviceNameTextView.setText(no_device);
                statusTextView.setTextColor(Color.parseColor("#DD2C00"));
                statusTextView.setText(not_connected);
            }
        });

        return mainLayout;
    }

    /**
     * Loads the PDF header and footer settings and the logo. It must run before any createPdf_
     * method, because the header builders read shop_name, shop_address, shop_phNo, color and
     * array, and the layouts print footer. The share path and prepareWifiPrint both call it first.
     */
    private void initializePDFSetting() {
        shop_name = POSUtil.getShopName(context);
        shop_address = POSUtil.getShopAddress(context);
        shop_phNo = POSUtil.getShopPhNo(context);
        footer = POSUtil.getFooterTxt(context);
        color = POSUtil.getColor(context);
        logo = POSUtil.getLogo(context);
        // An empty shop-name setting falls back to the business name. When the flag is Unicode,
        // the name is passed through uni2zg.
        if (shop_name.equalsIgnoreCase("")) {
            if (myan == "Unicode") {
                shop_name = Rabbit.uni2zg(businessSetting.getBusinessName());
            } else {
                shop_name = businessSetting.getBusinessName();
            }
        }
        // An empty address setting falls back to the business state field. When the flag is
        // Unicode, it is passed through zg2uni.
        if (shop_address.equalsIgnoreCase("")){
            if (myan == "Unicode") {
                shop_address = Rabbit.zg2uni(businessSetting.getState());
            } else {
                shop_address = businessSetting.getState();
            }
        }
        // An empty phone setting falls back to the business phone number, used as stored.
        if (shop_phNo.equalsIgnoreCase("")) {
            shop_phNo = businessSetting.getPhoneNo();
        }
        // The PDF builders call Color.parseColor on this value many times, so null or empty falls
        // back to one fixed hex colour.
        if (color == null || color.isEmpty()) {
            color = "#e25220";
        }
        // When no logo is stored, array keeps its earlier value.
        if (logo != null) {
            // logo is stored as the text of a byte array, e.g. "[1, 2, 3]"
            String[] temp = logo.substring(1, logo.length() - 1).split(", ");
            // For the text "[-1, 16]", substring gives "-1, 16", split gives two tokens, and array
            // becomes {-1, 16}. Each token must fit a signed byte, from -128 to 127, or
            // Byte.parseByte throws NumberFormatException.
            array = new byte[temp.length];

            for (int i = 0; i < temp.length; i++) {
                array[i] = Byte.parseByte(temp[i]);
            }
        }

    }

    /**
     * Initialize sale or sale order old data
     */
    public void initializeOldData() {
        // Loads the header by saleId. The header must exist, because every following line
        // dereferences it.
        salesHeader = salesManager.getSalesHeaderView(saleId);
        if (salesHeader.getSaleTime() != null) {
            saleTime = salesHeader.getSaleTime();
        } else
            saleTime = "";
        // The voucher number string. The preview shows it, and the receipts and PDFs read the same
        // value from salesHeader.
        saleID = salesHeader.getSaleVocherNo();
        salesAndPurchaseItemList = salesManager.getSaleDetailsBySalesID(saleId);

        // get Date Object to calendar
        saleDay = Integer.parseInt(salesHeader.getDay());
        // The date parts are stored as strings. parseInt throws NumberFormatException if any of
        // them is not a plain integer.
        saleMonth = Integer.parseInt(salesHeader.getMonth());
        saleYear = Integer.parseInt(salesHeader.getYear());
        // Calendar months are 0-based, so a stored month of 3 is set as 2. The day and year are
        // used unchanged.
        now.set(saleYear, saleMonth - 1, saleDay);

        // Delivery data is loaded only when the type matches SaleType.Delivery, ignoring case. For
        // other sales saleDelivery stays null and deliveryCharges stays 0.0.
        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            saleDelivery = salesManager.getDeliveryInfoBySalesID(salesHeader.getId(), new InsertedBooleanHolder());
            deliveryCharges = saleDelivery.getCharges();
        }
    }

    /**
     * Shows a short toast near the bottom, with the whole text spanned in Zawgyi-One. It does
     * nothing when getContext() returns null, as it does for a fragment that is not attached.
     */
    public void DisplayToast(String message) {
        if (getContext() != null) {
            SpannableString st = new SpannableString(message.toString());
            st.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Toast toast = Toast.makeText(getContext(), st, Toast.LENGTH_SHORT);
            // Gravity BOTTOM with a y offset of 100 lifts the toast 100 pixels above the bottom
            // edge.
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.show();
        }
    }

    /**
     * Builds the save progress overlay and both Save PDF dialogs. The flow is: folder chosen, then
     * file-name dialog, then either SavePDFProgress right away or, when the file already exists,
     * the overwrite dialog, whose save button runs the same task.
     */
    public void buildAndConfigDialog() {

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_wait});
        String pleaseWaitStr = typedArray.getString(0);
        typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.saving_as_pdf});
        String saveAsPdf = typedArray.getString(0);
        typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.file_name});
        String file_name = typedArray.getString(0);

        // The spinner view's frame animation is started once here. saveHud shows this view as its
        // custom content.
        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable KaraokeAnimation = (AnimationDrawable) imageView.getBackground();
        KaraokeAnimation.start();
        // Cancellable, so the user can dismiss the overlay. SavePDFProgress.onPostExecute shows
        // its success toast only if the overlay is still showing.
        saveHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setDetailsLabel(saveAsPdf)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);


        // The file-name dialog uses a custom layout. Its save and cancel buttons are looked up by
        // id right after build(), and that works because customView inflates the layout at build
        // time.
        fileNameMaterialDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.file_name, false)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .title(file_name)
                .build();
        fileNameEditText = (EditText) fileNameMaterialDialog.findViewById(R.id.file_name);
        savePdfButton = (Button) fileNameMaterialDialog.findViewById(R.id.save);
        savePdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // length() is the text length of the field. An empty name shows an error on the
                // field instead of saving.
                if (fileNameEditText.length() > 0) {
                    //check file name exists or not
                    final String filePath = path + "/" + fileNameEditText.getText().toString() + ".pdf";
                    // Kept in a field so the overwrite dialog's save button can start the task
                    // with the same name.
                    fileName = fileNameEditText.getText().toString();
                    if (!new File(filePath).exists()) {
                        // The save runs in the background, and the dialog closes right after the
                        // task starts.
                        new SavePDFProgress().execute(path, fileName);
                        fileNameMaterialDialog.dismiss();
                    } else {
                        // For an existing file, the name dialog closes and the overwrite
                        // confirmation opens instead.
                        fileNameMaterialDialog.dismiss();
                        fileOverrideMaterialDialog.show();
                    }
                } else {
                    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_fill_file_name});
                    String pleaseFillFileName = typedArray.getString(0);
                    fileNameEditText.setError(pleaseFillFileName);
                }
            }
        });

        fileNameMaterialDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileNameMaterialDialog.dismiss();
            }
        });

        fileOverrideMaterialDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.confirm_dialog, false)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.file_name_already_exist_do_u_want_to_override_it});
        String file_name_already_exist_do_u_want_to_override_it = typedArray.getString(0);
        TextView titleTextView = (TextView) fileOverrideMaterialDialog.findViewById(R.id.title);
        titleTextView.setText(file_name_already_exist_do_u_want_to_override_it);

        // Cancelling the overwrite reopens the name dialog so the user can enter a different name.
        fileOverrideMaterialDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileOverrideMaterialDialog.dismiss();
                fileNameMaterialDialog.show();
            }
        });
        // Confirming the overwrite runs the same save with the stored fileName and path.
        // SavePDFProgress.onPostExecute dismisses this dialog when the save ends.
        fileOverrideMaterialDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SavePDFProgress().execute(path, fileName);
                fileNameMaterialDialog.dismiss();
            }
        });
    }

    /**
     * Created on first use and reused after that. The callback is this fragment, so
     * onFolderSelection receives the chosen folder.
     */
    private FolderChooserDialog folderChooserDialog;
    private void showFolderChooserDialog() {
        if (folderChooserDialog == null) {
            folderChooserDialog = new FolderChooserDialog();
            folderChooserDialog.setmCallback(this);
        }
        folderChooserDialog.show(getFragmentManager(), "folderChooser");
    }
    private static final String FILE_FOLDER = "SalePDF Files";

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

        TypedArray items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sale});

        String sale = items.getString(0);

        printViewSlip.addString(PrintViewSlip.STYLE.BOLD, sale);

        printViewSlip.addSpace(5);

        printViewSlip.addFullColon();

        printViewSlip.addString(PrintViewSlip.STYLE.BOLD, "#");

        printViewSlip.addString(PrintViewSlip.STYLE.BOLD, salesHeader.getSaleVocherNo());

        printViewSlip.addString(DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintViewSlip.Alignment.RIGHT);

        printViewSlip.nextLine();

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.customer});

        String customer = items.getString(0);

        printViewSlip.addString(customer + " ");

        printViewSlip.addFullColon();

        printViewSlip.addString(salesHeader.getCustomerName());

        printViewSlip.nextLine();

        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            printViewSlip.addDividerLine();
            printViewSlip.nextLine();
            items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.ship_to});

            String shipTo = items.getString(0);

            printViewSlip.addString(shipTo + " :");
            printViewSlip.addString(saleDelivery.getAddress());
        }

        printViewSlip.BuildTable(3);

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.no});

        String no = items.getString(0);

        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.item_name});

        String itemName = items.getString(0);


        items = context.getTheme().obtainStyledAttributes(new int[]{R.attr.price});

        String price = items.getString(0);


        printViewSlip.addNewColumn(no, 5, PrintViewSlip.Alignment.CENTER, 0);

        printViewSlip.addNewColumn(itemName, 30, PrintViewSlip.Alignment.LEFT, 5);

        printViewSlip.addNewColumn(price, 13, PrintViewSlip.Alignment.RIGHT, 35);


        printViewSlip.addHeader();

        int i = 1;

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

        printViewSlip.addRow("", "                    " + subtotal + " :",
                POSUtil.convertDecimalType(salesHeader.getSubtotal(), context));


        printViewSlip.addRow("", "                    " + tax + "      :",
                POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context));

        printViewSlip.addRow("", "                    " + discount + " :",
                POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context));

        printViewSlip.addDividerLine();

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

        printViewSlip.nextLine();
        printViewSlip.nextLine();
        printViewSlip.nextLine();
        printViewSlip.nextLine();
        printViewSlip.nextLine();
    }

    /**
     * Fills the preview from salesHeader and the settings, and hides rows whose value is zero or
     * empty. It also computes paidAmount, which lowers salesHeader's balance, so it must run once,
     * before updateViewData and before any receipt or PDF reads those values.
     */
    public void configUI() {

        String changeBalance;
        // A null change balance becomes "0" here for display and parsing. The header itself keeps
        // the null.
        if (salesHeader.getChangeBalance() == null) {
            changeBalance = "0";
        } else {
            changeBalance = salesHeader.getChangeBalance();
        }
        // This call also subtracts outstanding payments from salesHeader's balance.
        paidAmount = getpaidAmount(salesHeader.getTotal(), changeBalance);

        // The theme's default header text. The stored header setting is compared against it to
        // decide whether a custom header exists.
        header = context.getTheme().obtainStyledAttributes(new int[]{R.attr.header_text}).getString(0);

        String tempHeader = POSUtil.getHeaderTxt(getContext());
        String footer = POSUtil.getFooterTxt(getContext());

        // A header setting equal to the theme default counts as unset: headerText becomes empty
        // and the view hides. When printing, "" split on newlines gives one empty line, so an
        // empty line is still written.
        if (tempHeader.equalsIgnoreCase(header)) {
            this.headerText = "";
            headerTextView.setVisibility(View.GONE);
        } else {
            this.headerText = tempHeader;
            headerTextView.setText(tempHeader);
            headerTextView.setVisibility(View.VISIBLE);
        }

        // "-1" is the footer setting's unset value. The footer text and the view both become
        // empty.
        if (footer.equalsIgnoreCase("-1")) {
            this.footerText = "";
            footerTextView.setText("");
        } else {
            this.footerText = footer;
            footerTextView.setText(footer);
        }

        // The test is on the change text, so only the exact string "0" (or a null change, which
        // became "0" above) hides the change row.
        if (changeBalance.equalsIgnoreCase("0"))
            mainLayout.findViewById(R.id.change_money_layout).setVisibility(View.GONE);


        // A zero tax amount hides the amount and both of its labels. The rate and type views are
        // still filled below.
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

        // getBalance is read after getpaidAmount has subtracted outstanding payments. A sale that
        // has since been paid off therefore also hides the receivable row.
        if (salesHeader.getBalance() == 0) {
            receivableAmountLayout.setVisibility(View.GONE);
        }

        // The status reflects the shared BluetoothUtil connection when the view opens. The
        // listener keeps it up to date after that.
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


        // A null remark becomes the placeholder "No Remark" on the header object itself. The check
        // below and the one in onCreateView hide the remark row for it, and the PDF layouts can
        // call toString on it.
        if (salesHeader.getRemark() == null) {
            salesHeader.setRemark("No Remark");
        }
        if (salesHeader.getRemark().length() == 0 || salesHeader.getRemark().toString().equals("No Remark")) {
            remarkLabel.setVisibility(View.GONE);
            remarkTextView.setVisibility(View.GONE);
        }

        customerNameTextView.setText(salesHeader.getCustomerName());
        customerPhoneTextView.setText(customerPhNo);
        customerAddressTextView.setText(customerAddress);

        remarkTextView.setText(salesHeader.getRemark());

        paidAmtTextView.setText(POSUtil.convertDecimalType(paidAmount , context));
        // changeBalance must parse as a double. The "0" fallback parses to 0.0.
        changeBalanceTextView.setText(POSUtil.convertDecimalType(Double.valueOf(Double.parseDouble(changeBalance)) , context));
        // Only delivery sales show the delivery address. Other sales also hide the dashed
        // separator line.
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
        // If the total is more than the recorded paid amount, the stored paid amount is used.
        // Otherwise the result is total plus change: total 100 with change "20" gives 120.
        // Outstanding payments are then added: 80 paid on a total of 100, plus 30 outstanding,
        // gives 110, and the balance drops by 30. A changeBalance that is not numeric throws
        // NumberFormatException.
        if (total > this.salesHeader.getPaidAmt()) {
            paidAmount = this.salesHeader.getPaidAmt();
        } else {
            paidAmount = (total + Double.parseDouble(changeBalance));
        }

        CustomerOutstandingManager customerOutstandingManager = new CustomerOutstandingManager(context);

        Double total2 = customerOutstandingManager.getOutstandingPaidAmtBySalesID(this.salesHeader.getId());

        paidAmount = paidAmount + total2;

        // Changes the header in memory. updateViewData, the receipts and the receivable row all
        // see the reduced balance, so calling this twice would subtract the outstanding amount
        // twice.
        this.salesHeader.setBalance(this.salesHeader.getBalance() - total2);
        return paidAmount;
    }

    /**
     * Formats the parsed date parts without zero-padding, so day 5 is passed as "5". The result is
     * kept in date for the PDF headers.
     */
    public void configDateUI() {

        date = DateUtility.makeDateFormatWithSlash(Integer.toString(saleYear), Integer.toString(saleMonth), Integer.toString(saleDay));

        dateTextView.setText(date);
    }

    /**
     * Binds the loaded items to the list with a vertical LinearLayoutManager. The adapter holds
     * the same list object that the print and PDF code read.
     */
    public void configRecyclerView() {
        rvAdapterForStockItemInSaleAndPurchaseDetail = new RVAPrintPreviewAdapter(salesAndPurchaseItemList, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        saleItemRecyclerView.setLayoutManager(linearLayoutManager);
        saleItemRecyclerView.setAdapter(rvAdapterForStockItemInSaleAndPurchaseDetail);
    }

    /**
     * Looks up every preview view and builds the print and connect overlays. It also copies the
     * customer fields from salesHeader, so initializeOldData must have run before it.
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
        deliverDashLine = mainLayout.findViewById(R.id.deliver_dash_line);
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

        // The local copies below may be set to null. The header keeps its own values, which the
        // PDF headers read directly.
        customerName = salesHeader.getCustomerName();
        customerPhNo = salesHeader.getCustomerPhone();
        customerAddress = salesHeader.getCustomerAddress();

        // The unit column title appears only for single-line display on an 80 mm printer. That is
        // the same condition that picks the four-column item layout in both receipt builders.
        if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
            unitTitleTextView.setVisibility(View.VISIBLE);
        } else {
            unitTitleTextView.setVisibility(View.GONE);
        }

        // For the customer named Default, in any case, phone and address are cleared and hidden.
        // For other customers each one is nulled and hidden when it is empty. The receipts test
        // these fields for null to leave the rows out.
        if (customerName.equalsIgnoreCase("Default")) {
            customerPhNo = null;
            customerAddress = null;
            customerPhoneLayout.setVisibility(View.GONE);
            customerAddressLayout.setVisibility(View.GONE);
        } else {
            if (customerPhNo == null || customerPhNo.equals("")) {
                customerPhNo = null;
                customerPhoneLayout.setVisibility(View.GONE);
            }
            if (customerAddress == null || customerAddress.equals("")) {
                customerAddress = null;
                customerAddressLayout.setVisibility(View.GONE);
            }
        }

        // initializeOldData stores "" rather than null when there is no time, so the time view
        // shows empty text in that case.
        if (saleTime != null) {
            timeTextView.setText(saleTime);
        } else {
            timeTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the totals, receivable and delivery charge texts with the app typeface. The receivable
     * shows the balance after configUI's deduction.
     */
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

    /**
     * Coming from a report hides default print. The share item is hidden unless the license type
     * is PREMIUM, ignoring case.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.print, menu);
        if (source != null) {
            if (source.equalsIgnoreCase("report")) {
                menu.findItem(R.id.default_print).setVisible(false);
            }
        }
        MenuItem item = menu.findItem(R.id.share);
        // licenseType is read from ApiManager in onCreateView before the menu is created.
        if (!licenseType.equalsIgnoreCase("PREMIUM")) {
            item.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }




    /**
     * Returns true for every item, so the selection counts as handled here. The share path builds
     * the PDF on the UI thread before the chooser opens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Save PDF asks for a folder, then a file name (onFolderSelection). Opened from a report,
        // only share and edit are handled besides it; default print is ignored.
        if (item.getItemId() == R.id.action_more) {
            showFolderChooserDialog();
        } else if (source != null && source.equalsIgnoreCase("report")) {
            if (item.getItemId() == R.id.share) {
                // initializePDFSetting must come first, because the PDF headers need the logo
                // bytes, shop details and colour it loads.
                initializePDFSetting();
                savePdfFile();
                sharePdf();
            } else if (item.getItemId() == R.id.edit) {
                // A sale whose voucher number already appears in stock adjustments cannot be
                // edited. An error toast shows instead.
                if (new StockManager(context).findVoucherInAdjustStock(salesHistory.getVoucherNo())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "Stock Already Linked");

                } else {
                    // pass sale header to detail activity for editing
                    Bundle mBundle = new Bundle();
                    // DetailActivity receives the SalesHistory under "saleheader", with the
                    // ADD_EDIT_SALE detail type.
                    mBundle.putSerializable("saleheader", salesHistory);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(mBundle);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
                    startActivity(intent);
                }
            }
        } else {
            if (item.getItemId() == R.id.share) {
                initializePDFSetting();
                savePdfFile();
                sharePdf();
            } else if (item.getItemId() == R.id.edit) {
                if (new StockManager(context).findVoucherInAdjustStock(salesHistory.getVoucherNo())) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "Stock Already Linked");

                } else {
                    // pass sale header to detail activity for editing
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("saleheader", salesHistory);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(mBundle);
                    intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.ADD_EDIT_SALE);
                    startActivity(intent);
                }
            } else if (item.getItemId() == R.id.default_print) {

                // Dispatches on the printer setting, ignoring case. "bluetooth" and "internal"
                // draw and send a receipt, "wifidirect" builds a PDF and opens the Wi-Fi list, and
                // "wifi" sends the receipt image over a TCP socket. Any other value does nothing.
                String type = POSUtil.getPrinterSetting(context);
                if (type.equalsIgnoreCase("bluetooth") || type.equalsIgnoreCase("internal")) {
                    preparePrint();
                } else if (type.equalsIgnoreCase("wifidirect")) {
                    prepareWifiPrint();
                } else if (type.equalsIgnoreCase("wifi")) {
                    // The same width sets as preparePrint, passed to WifiPrintTask as its four
                    // parameters in the same order.
                    if (POSUtil.is80MMPrinter(context)) {
                        // for 80mm printer
                        widthText1 = 25;
                        widthText2 = 33;
                        widthText3 = 35;
                        widthText4 = 27;
                        // Runs the network send on a background thread. WifiPrintTask shows a
                        // spinner and reports the result with a toast.
                        new WifiPrintTask().execute(widthText1, widthText2, widthText3, widthText4);
                    } else {
                        // for rest of them
                        widthText1 = 30;
                        widthText2 = 35;
                        widthText3 = 40;
                        widthText4 = 29;
                        new WifiPrintTask().execute(widthText1, widthText2, widthText3, widthText4);
                    }

                }
            }
        }
        return true;
    }

    /**
     * Picks one of four PDF builders from the paper size (A4 or A5) and style (classic or modern)
     * settings. Each one writes the same PrintInvoicePDF.pdf. If no pair matches, nothing is
     * written here.
     */
    private void savePdfFile() {
        if (POSUtil.isA4(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A4C();
            } else if (POSUtil.isModern(context)) {
                createPdf_A4M();
            }

        } else if (POSUtil.isA5(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A5C();
            } else if (POSUtil.isModern(context)) {
                createPdf_A5M();
            }
        }
    }

    /**
     * Shares PrintInvoicePDF.pdf through a chooser with an ACTION_SEND intent of type
     * application/pdf.
     */
    private void sharePdf() {

        // Get the app's internal files directory.
        external_storage_directory = context.getFilesDir().getAbsolutePath();
        // The same folder and file name that getFile and the createPdf_ methods use, so this
        // shares the file savePdfFile just wrote.
        shareFolder = new File(external_storage_directory, "SalePDF Files");

        sharePdfFile = new File(shareFolder, "PrintInvoicePDF.pdf");

        if (Build.VERSION.SDK_INT >= 24) {
            // The authority "<package>.provider" must match a FileProvider the app declares, and
            // that provider must expose the files directory that holds "SalePDF Files".
            uri = FileProvider.getUriForFile(context, getContext().getPackageName() + ".provider", sharePdfFile);
        } else {
            uri = Uri.fromFile(sharePdfFile);
        }
        //Create Intent

        Intent intent = new Intent();
        //Set the action
        intent.setAction(Intent.ACTION_SEND);

        //Type of data to send
        intent.setType("application/pdf");

        //pass the pdf
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // Grants the receiving app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Always shows a chooser, so the user picks the target app each time.
        startActivity(Intent.createChooser(intent, "Share Pdf!"));

    }

    /**
     * Asks to open the location settings. Yes starts the system settings screen and No cancels.
     * setCancelable(false) means back or an outside tap cannot close it.
     */
    private void buildAlertDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setMessage("location is disable.. we need to enable it..?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();

    }

    /**
     * Builds the PDF for the configured size and style, then opens WifiListViewActivity. Both
     * happen only when one of the four size and style pairs matches.
     */
    private void goToNextFragment() {
        if (POSUtil.isA4(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A4C();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            } else if (POSUtil.isModern(context)) {
                createPdf_A4M();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            }

        } else if (POSUtil.isA5(context)) {
            if (POSUtil.isClassic(context)) {
                createPdf_A5C();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            } else if (POSUtil.isModern(context)) {
                createPdf_A5M();
                startActivity(new Intent(getActivity(), WifiListViewActivity.class));
            }
        }

    }

    private void allowLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "already granted location access.", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    private void initPrintDialog() {
        mPrintDialog = new Dialog(getContext());
        mPrintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mPrintDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPrintDialog.setContentView(R.layout.dialog_progressbar);
        mPrintDialog.setCancelable(true);
        mPrintDialog.setCanceledOnTouchOutside(false);
        mPrintDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
                    ab.setMessage("Do you want to cancel printing?");
                    ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ab.show();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Creates "SalePDF Files" under the files directory when it is missing and stores it in the
     * static file field. Each createPdf_ method calls this first because they write into that
     * field's folder.
     */
    private void getFile() {
        file = new File(filepath, "SalePDF Files");

        if (!file.exists()) {
            file.mkdirs();
        }
    }



    /**
     * Writes the classic A4 invoice. The layout is: createHeader_A4, then items in pages of 25
     * rows, each page with a coloured listHeader_C and left/right-bordered rows, then a summary
     * table of the remark and totals with white-on-colour labels, then the footer. IO and document
     * errors are logged.
     */
    private void createPdf_A4C() {

        try {
            getFile();
            File pdfFile = new File(file.getAbsolutePath(), "PrintInvoicePDF.pdf");
            // createNewFile runs only when the file is missing. FileOutputStream truncates an
            // existing file, so old content is replaced either way.
            if (!pdfFile.exists()) {
                pdfFile.createNewFile();

            }
            FileOutputStream fOut = new FileOutputStream(pdfFile);
            Document document = new Document();
            // PdfWriter attaches to the stream. The page size and margins below must be set before
            // document.open(), or the first page would not use them.
            PdfWriter writer = PdfWriter.getInstance(document, fOut);

            // Linear page mode builds a flat page tree. Full compression also compresses the
            // cross-reference data to make the file smaller.
            writer.setLinearPageMode();
            writer.setFullCompression();


            document.setPageSize(PageSize.A4);
            // Margins are in points (72 per inch), in the order left, right, top, bottom: 36
            // points is half an inch. Mirroring swaps the left and right margins on even pages.
            document.setMargins(36, 30, 36, 36);
            document.setMarginMirroring(true);


            // Opening the document fixes the first page's size and margins, so no layout settings
            // may follow this call.
            document.open();
            // The second constructor argument is the size, and setSize replaces it with 15. This
            // font is used only for the total amount.
            Font total = new Font(Font.FontFamily.HELVETICA, 0);
            total.setSize(15);

            Font defaultFont = new Font(Font.FontFamily.HELVETICA, 0);
            defaultFont.setSize(10);


            // Loads the Zawgyi-One font from the app's assets with Identity-H encoding, so any
            // glyph in the font can be addressed, and embeds it so viewers without the font render
            // the text.
            BaseFont bf1 = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            // White text for the label cells that sit on the theme colour background.
            Font invertFont = new Font(bf1, 10, Font.NORMAL);
            invertFont.setColor(BaseColor.WHITE);




            BaseFont bf = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", "Identity-H", true);
            Font fontMyanmar = new Font(bf, 10, Font.NORMAL);







                //total item size
                saleItemList_size = salesAndPurchaseItemList.size();

                //page size limit to know if we need to divide pages or not
                pageSizeLimit = saleItemList_size / 25;


                // With 60 items, pageSizeLimit is 2: the loop writes items 0–24 and 25–49, and the
                // remainder branch writes 50–59. With 50 items, start_line reaches 50 and the
                // remainder is skipped. With 10 items, pageSizeLimit is 0 and the else branch
                // writes all 10.
                start_line = 0;



                //for end line size per page
                end_line = 25;


                //create header
                createHeader_A4(document);

                //for multi page
                if (pageSizeLimit > 0) {

                    // Each pass takes the next window, moves the bounds forward by 25, writes a
                    // list header, the rows, a closing rule and a page break. The document header
                    // appears only on the first page, and row numbers restart at 1 on every page.
                    for (int i = 0; i < pageSizeLimit; i++) {

                        //item line for each page by cutting list
                        savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);


                        // The bounds move forward after subList has taken the current window. The
                        // view keeps its own range, so it is not affected.
                        start_line = end_line;
                        end_line += 25;


                        //header for each page
                        listHeader_C(document);


                        //item row
                        int count = 1;
                        for (SalesAndPurchaseItem salesAndPurchaseItem : savePdfList) {
                            // Each item is its own 6-column table: number (1), name (span 2),
                            // quantity, unit price and line total. This matches listHeader_C's six
                            // columns.
                            PdfPTable table = new PdfPTable(6);
                            table.setWidthPercentage(100);


                            // Post-increment prints the current count and then raises it, so the
                            // first row shows 1.
                            PdfPCell no = new PdfPCell(new Phrase((count++) + "", defaultFont));
                            no.setHorizontalAlignment(Element.ALIGN_CENTER);
                            // Only left and right borders, so the rows form vertical column lines
                            // without horizontal rules between items. The rule added after the
                            // rows closes the block.
                            no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            no.setPaddingTop(5f);
                            no.setPaddingBottom(5f);
                            table.addCell(no);

                            PdfPCell name = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName(), fontMyanmar));
                            name.setUseVariableBorders(true);
                            name.setColspan(2);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5f);
                            name.setPaddingBottom(5f);
                            name.setBorder(Rectangle.RIGHT);



                            table.addCell(name);

                            // The quantity is boxed as a Double to match convertDecimalType's
                            // parameter. The item name is drawn as stored in the Zawgyi font.
                            PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(salesAndPurchaseItem.getQty()),context), defaultFont));
                            qty.setUseVariableBorders(true);

                            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                            qty.setPaddingTop(5f);
                            qty.setPaddingBottom(5f);
                            qty.setBorder(Rectangle.RIGHT);
                            table.addCell(qty);

                            PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getPrice(),context), defaultFont));
                            price.setUseVariableBorders(true);
                            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            price.setPaddingTop(5f);
                            price.setPaddingBottom(5f);
                            price.setBorder(Rectangle.RIGHT);
                            table.addCell(price);

                            PdfPCell amountPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getTotalPrice(),context),defaultFont));
                            amountPrice.setUseVariableBorders(true);
                            amountPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            amountPrice.setPaddingTop(5f);
                            amountPrice.setPaddingBottom(5f);
                            amountPrice.setBorder(Rectangle.RIGHT);
                            table.addCell(amountPrice);



                            document.add(table);
                        }

                        //line separation for page
                        PdfPTable tableForItem1 = new PdfPTable(6);
                        tableForItem1.setWidthPercentage(100);
                        PdfPCell emptyItem = new PdfPCell(new Phrase(""));
                        emptyItem.setBorder(Rectangle.TOP);
                        emptyItem.setColspan(6);
                        tableForItem1.addCell(emptyItem);
                        document.add(tableForItem1);

                        // This runs after every full page, including the last. When the item count
                        // is an exact multiple of 25, the summary therefore starts on a new page.
                        document.newPage();
                    }



                    //for rest of page
                    if (start_line != saleItemList_size) {
                        //item line for each page by cutting list
                        savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);

                        savePdfList.size();
                        //header for each page
                        listHeader_C(document);



                        //item row
                        int count = 1;
                        for (SalesAndPurchaseItem salesAndPurchaseItem : savePdfList) {
                            PdfPTable table = new PdfPTable(6);
                            table.setWidthPercentage(100);


                            PdfPCell no = new PdfPCell(new Phrase((count++) + "", defaultFont));
                            no.setHorizontalAlignment(Element.ALIGN_CENTER);
                            no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            no.setPaddingTop(5f);
                            no.setPaddingBottom(5f);
                            table.addCell(no);

                            PdfPCell name = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName(), fontMyanmar));
                            name.setUseVariableBorders(true);
                            name.setColspan(2);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5f);
                            name.setPaddingBottom(5f);
                            name.setBorder(Rectangle.RIGHT);



                            table.addCell(name);

                            PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(salesAndPurchaseItem.getQty()),context), defaultFont));
                            qty.setUseVariableBorders(true);

                            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                            qty.setPaddingTop(5f);
                            qty.setPaddingBottom(5f);
                            qty.setBorder(Rectangle.RIGHT);
                            table.addCell(qty);

                            PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getPrice(),context), defaultFont));
                            price.setUseVariableBorders(true);
                            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            price.setPaddingTop(5f);
                            price.setPaddingBottom(5f);
                            price.setBorder(Rectangle.RIGHT);
                            table.addCell(price);

                            PdfPCell amountPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getTotalPrice(),context), defaultFont));
                            amountPrice.setUseVariableBorders(true);
                            amountPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            amountPrice.setPaddingTop(5f);
                            amountPrice.setPaddingBottom(5f);
                            amountPrice.setBorder(Rectangle.RIGHT);
                            table.addCell(amountPrice);

                            document.add(table);
                        }


                    }


                } else {

                    //if item lines less than 25
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);

                    savePdfList.size();
                    //header for each page
                    listHeader_C(document);


                    //item row
                    int count = 1;
                    // The same row layout as the full pages. With zero items, only the list header
                    // is written before the closing rule.
                    for (SalesAndPurchaseItem salesAndPurchaseItem : savePdfList) {
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);


                        PdfPCell no = new PdfPCell(new Phrase((count++) + "", defaultFont));
                        no.setHorizontalAlignment(Element.ALIGN_CENTER);
                        no.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                        no.setPaddingTop(5f);
                        no.setPaddingBottom(5f);
                        table.addCell(no);

                        PdfPCell name = new PdfPCell(new Phrase(salesAndPurchaseItem.getItemName(), fontMyanmar));
                        name.setUseVariableBorders(true);
                        name.setColspan(2);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5f);
                        name.setPaddingBottom(5f);
                        name.setBorder(Rectangle.RIGHT);



                        table.addCell(name);

                        PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(salesAndPurchaseItem.getQty()),context), defaultFont));
                        qty.setUseVariableBorders(true);

                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5f);
                        qty.setPaddingBottom(5f);
                        qty.setBorder(Rectangle.RIGHT);
                        table.addCell(qty);

                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getPrice(),context), defaultFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5f);
                        price.setPaddingBottom(5f);
                        price.setBorder(Rectangle.RIGHT);
                        table.addCell(price);

                        PdfPCell amountPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesAndPurchaseItem.getTotalPrice(),context), defaultFont));
                        amountPrice.setUseVariableBorders(true);
                        amountPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        amountPrice.setPaddingTop(5f);
                        amountPrice.setPaddingBottom(5f);
                        amountPrice.setBorder(Rectangle.RIGHT);
                        table.addCell(amountPrice);

                        document.add(table);
                    }


                }




            // Closing rule under the last item rows, whichever branch wrote them.
            PdfPTable tableForItem1 = new PdfPTable(6);
            tableForItem1.setWidthPercentage(100);
            PdfPCell emptyItem = new PdfPCell(new Phrase(""));
            emptyItem.setBorder(Rectangle.TOP);
            emptyItem.setColspan(6);
            tableForItem1.addCell(emptyItem);
            document.add(tableForItem1);


            //List last Line

            PdfPTable last = new PdfPTable(6);
            // A 6-column summary table. The first row is a blank separator with a top border. Next
            // come the remark label (1) and text (3) beside the first label/value pair. Each later
            // row starts with 4 empty columns, so labels stay in column 5 and values in column 6.
            last.setWidthPercentage(100);
            PdfPCell lastLine = new PdfPCell(new Phrase(" \n",defaultFont));
            lastLine.setBorder(Rectangle.TOP);
            lastLine.setColspan(6);
            last.addCell(lastLine);
            String remarkContent = "";

            // With Unicode selected, the remark is converted with uni2zg before being drawn in the
            // Zawgyi font. Otherwise it is drawn as stored. configUI has already replaced a null
            // remark.
            if(myan == "Unicode"){
                remarkContent = Rabbit.uni2zg(salesHeader.getRemark().toString());
            }else {
                remarkContent = salesHeader.getRemark().toString();
            }

            PdfPCell remarkLabel = new PdfPCell(new Phrase("Remark : ", defaultFont));
            remarkLabel.setColspan(1);
            remarkLabel.setBorder(0);
            last.addCell(remarkLabel);

            PdfPCell remarkContentCell = new PdfPCell(new Phrase(remarkContent,fontMyanmar));
            remarkContentCell.setBorder(0);
            remarkContentCell.setColspan(3);
            last.addCell(remarkContentCell);

            // The label text is a fixed escaped string, drawn white on the theme colour. Each
            // value cell beside a label is right-aligned in the 10-point Helvetica font.
            PdfPCell labelSubTotal=new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038",invertFont));
            labelSubTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelSubTotal.setPaddingTop(5f);
            labelSubTotal.setPaddingBottom(5f);
            // Color.parseColor returns an ARGB int, which BaseColor accepts directly. A colour
            // string it cannot parse throws IllegalArgumentException.
            labelSubTotal.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            last.addCell(labelSubTotal);

            PdfPCell subTotal=new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getSubtotal(),context),defaultFont));
            subTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subTotal.setPaddingTop(5f);
            subTotal.setPaddingBottom(5f);
            last.addCell(subTotal);

            //empty cells to start the next row
            PdfPCell space=new PdfPCell(new Phrase("",defaultFont));
            // Three empty borderless columns plus one more (eSpace) move the next label back under
            // column 5.
            space.setColspan(3);
            space.setBorder(0);
            last.addCell(space);

            PdfPCell eSpace=new PdfPCell(new Phrase("",defaultFont));
            eSpace.setBorder(0);
            last.addCell(eSpace);

            PdfPCell labelTax=new PdfPCell(new Phrase("အခြန္ (%)",invertFont));
            labelTax.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelTax.setPaddingTop(5f);
            labelTax.setPaddingBottom(5f);
            labelTax.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            last.addCell(labelTax);

            PdfPCell tax=new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTaxAmt(),context),defaultFont));
            tax.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tax.setPaddingTop(5f);
            tax.setPaddingBottom(5f);
            last.addCell(tax);

            PdfPCell space1= new PdfPCell(new Phrase("",defaultFont));
            space1.setColspan(3);
            space1.setBorder(0);
            last.addCell(space1);

            PdfPCell eSpace1=new PdfPCell(new Phrase("",defaultFont));
            eSpace1.setBorder(0);
            last.addCell(eSpace1);

            PdfPCell labelDiscat=new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c",invertFont));
            labelDiscat.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelDiscat.setPaddingTop(5f);
            labelDiscat.setPaddingBottom(5f);
            labelDiscat.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            last.addCell(labelDiscat);

            PdfPCell discat=new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(),context),defaultFont));
            discat.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discat.setPaddingTop(5f);
            discat.setPaddingBottom(5f);
            last.addCell(discat);

            // From here on, one borderless colspan-4 filler does the same job as the 3 + 1 pair
            // above.
            PdfPCell space2=new PdfPCell(new Phrase("",defaultFont));
            space2.setHorizontalAlignment(Element.ALIGN_LEFT);
            space2.setPaddingTop(5f);
            space2.setPaddingBottom(5f);
            space2.setColspan(4);
            space2.setBorder(0);
            last.addCell(space2);

            PdfPCell labelTotal=new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038",invertFont));
            labelTotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelTotal.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            labelTotal.setPaddingTop(5f);
            labelTotal.setPaddingBottom(5f);
            last.addCell(labelTotal);


            // The total uses the 15-point font, larger than the other values.
            PdfPCell totalCell=new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTotal(),context),total));
            totalCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalCell.setPaddingTop(5f);
            totalCell.setPaddingBottom(5f);
            last.addCell(totalCell);

            PdfPCell spaceTotal=new PdfPCell(new Phrase("",defaultFont));
            spaceTotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            spaceTotal.setPaddingTop(5f);
            spaceTotal.setPaddingBottom(5f);
            spaceTotal.setColspan(4);
            spaceTotal.setBorder(0);
            last.addCell(spaceTotal);

            PdfPCell labelPaid=new PdfPCell(new Phrase("ေပးေငြ",invertFont));
            labelPaid.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelPaid.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            labelPaid.setPaddingTop(5f);
            labelPaid.setPaddingBottom(5f);
            last.addCell(labelPaid);

            // The paid amount comes from configUI, so it includes outstanding payments.
            PdfPCell paid=new PdfPCell(new Phrase(POSUtil.convertDecimalType(paidAmount,context),defaultFont));
            paid.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paid.setPaddingTop(5f);
            paid.setPaddingBottom(5f);
            last.addCell(paid);

            PdfPCell spacePaid=new PdfPCell(new Phrase("",defaultFont));
            spacePaid.setHorizontalAlignment(Element.ALIGN_LEFT);
            spacePaid.setPaddingTop(5f);
            spacePaid.setPaddingBottom(5f);
            spacePaid.setColspan(4);
            spacePaid.setBorder(0);
            last.addCell(spacePaid);

            PdfPCell labelChange=new PdfPCell(new Phrase("ျပန္အမ္းေငြ",invertFont));
            labelChange.setHorizontalAlignment(Element.ALIGN_LEFT);
            labelChange.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            labelChange.setPaddingTop(5f);
            labelChange.setPaddingBottom(5f);
            last.addCell(labelChange);

            // The change is printed as the stored text, without convertDecimalType formatting.
            PdfPCell change = new PdfPCell(new Phrase(salesHeader.getChangeBalance(), defaultFont));
            change.setHorizontalAlignment(Element.ALIGN_RIGHT);
            change.setPaddingTop(5f);
            change.setPaddingBottom(5f);
            last.addCell(change);

            document.add(last);


            //Footer
            PdfPTable footerTable = new PdfPTable(5);
            // A 5-column footer table: an empty borderless row, then the footer text centred
            // across all five columns in the Zawgyi font.
            footerTable.setWidthPercentage(100);
            PdfPCell footerEmpty = new PdfPCell(new Phrase(""));
            footerEmpty.setBorder(0);
            footerEmpty.setColspan(5);
            footerTable.addCell(footerEmpty);
            PdfPCell footerCell = new PdfPCell(new Phrase(footer, fontMyanmar));
            footerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footerCell.setBorder(0);
            footerCell.setColspan(5);
            footerTable.addCell(footerCell);
            document.add(footerTable);


            // close() finishes the PDF and closes the output stream. An exception before this
            // point leaves the file incomplete.
            document.close();


        } catch (IOException e) {
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);

        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The modern A4 layout, with the same data and the same 25-row pagination as createPdf_A4C. It
     * differs in style: the list header comes from listHeader_M, rows have bottom borders, summary
     * labels are coloured text without a background, item names and the remark go through uni2zg
     * when the flag is Unicode, and the change value is parsed and formatted.
     */
    private void createPdf_A4M() {
        try{
            getFile();
            File pdfFile = new File(file.getAbsolutePath(),"PrintInvoicePDF.pdf");
            // createNewFile returns false when the file exists. The FileOutputStream below then
            // truncates it.
            pdfFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(pdfFile);
            Document document = new Document();


            PdfWriter writer = PdfWriter.getInstance(document,fOut);
            writer.setLinearPageMode();
            writer.setFullCompression();

            document.setPageSize(PageSize.A4);
            document.setMargins(36,30,36,36);
            document.setMarginMirroring(true);
            document.open();
            Font titleFont = new Font(Font.FontFamily.HELVETICA,0);
            titleFont.setSize(15);

            Font subTitleFont = new Font(Font.FontFamily.HELVETICA,0);
            subTitleFont.setSize(10);

            BaseFont baseFontHead = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font subHeadFont = new Font(baseFontHead, 10, Font.NORMAL);
            // Theme-coloured Zawgyi text for the summary labels. Item names use the uncoloured
            // itemsFont.
            subHeadFont.setColor(new BaseColor(Color.parseColor(color)));

            BaseFont baseFontItems= BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font itemsFont = new Font(baseFontItems, 10, Font.NORMAL);

            saleItemList_size = salesAndPurchaseItemList.size();
            // The same 25-per-page split as the classic layout: 30 items gives one full page
            // (0–24), a page break, then 25–29 on the next page.
            pageSizeLimit = saleItemList_size / 25;
            start_line = 0;
            end_line = 25;




            createHeader_A4(document);



            if (pageSizeLimit > 0) {
                for (int i = 0; i < pageSizeLimit; i++) {

                    // get every 25 listed items

                    savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);

                    start_line = end_line;
                    end_line = end_line + 25;

                    listHeader_M(document);

                    // A raw Iterator, so each element is cast back to SalesAndPurchaseItem.
                    Iterator it = savePdfList.iterator();
                    int j = 1;
                    while (it.hasNext()) {

                        SalesAndPurchaseItem item = (SalesAndPurchaseItem) it.next();


                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);

                        PdfPCell c1 = new PdfPCell(new Phrase("" + (j++), subTitleFont));
                        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        // A bottom border gives each item row a horizontal rule. The classic
                        // layout uses vertical lines instead.
                        c1.setBorder(Rectangle.BOTTOM);
                        c1.setPaddingTop(5);
                        c1.setPaddingBottom(5);
                        table.addCell(c1);


                        // Item names are converted to Zawgyi only when the flag is Unicode,
                        // because the cell font is Zawgyi.
                        if (myan == "Unicode") {
                            PdfPCell c2_1 = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), itemsFont));
                            c2_1.setUseVariableBorders(true);
                            c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            c2_1.setPaddingTop(5);
                            c2_1.setPaddingBottom(5);
                            c2_1.setBorder(Rectangle.BOTTOM);
                            c2_1.setBorderColorBottom(BaseColor.BLACK);
                            c2_1.setColspan(2);
                            table.addCell(c2_1);
                        } else {
                            PdfPCell c2_1 = new PdfPCell(new Phrase(item.getItemName(), itemsFont));
                            c2_1.setUseVariableBorders(true);
                            c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            c2_1.setPaddingTop(5);
                            c2_1.setPaddingBottom(5);
                            c2_1.setBorder(Rectangle.BOTTOM);
                            c2_1.setBorderColorBottom(BaseColor.BLACK);
                            c2_1.setColspan(2);
                            table.addCell(c2_1);
                        }


                        PdfPCell c3 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), subTitleFont));
                        c3.setUseVariableBorders(true);
                        c3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        c3.setPaddingTop(5);
                        c3.setPaddingBottom(5);
                        c3.setBorder(Rectangle.BOTTOM);
                        c3.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c3);

                        PdfPCell c4 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), subTitleFont));
                        c4.setUseVariableBorders(true);
                        c4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        c4.setPaddingTop(5);
                        c4.setPaddingBottom(5);
                        c4.setBorder(Rectangle.BOTTOM);
                        c4.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c4);

                        PdfPCell c5 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), subTitleFont));
                        c5.setUseVariableBorders(true);
                        c5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        c5.setPaddingTop(5);
                        c5.setPaddingBottom(5);
                        c5.setBorder(Rectangle.BOTTOM);
                        c5.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c5);

                        document.add(table);
                    }

                    // A page break after every full window, so a multiple of 25 items puts the
                    // summary on a fresh page.
                    document.newPage();

                }
                if (start_line != saleItemList_size) {
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);


                    savePdfList.size();
                    listHeader_M(document);
                    Iterator it = savePdfList.iterator();
                    int k = 1;
                    while (it.hasNext()) {
                        SalesAndPurchaseItem item = (SalesAndPurchaseItem) it.next();


                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);

                        PdfPCell c1 = new PdfPCell(new Phrase("" + (k++), subTitleFont));
                        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        c1.setBorder(Rectangle.BOTTOM);
                        c1.setPaddingTop(5);
                        c1.setPaddingBottom(5);
                        table.addCell(c1);


                        if (myan == "Unicode") {
                            PdfPCell c2_1 = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), itemsFont));
                            c2_1.setUseVariableBorders(true);
                            c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            c2_1.setPaddingTop(5);
                            c2_1.setPaddingBottom(5);
                            c2_1.setBorder(Rectangle.BOTTOM);
                            c2_1.setBorderColorBottom(BaseColor.BLACK);
                            c2_1.setColspan(2);
                            table.addCell(c2_1);
                        } else {
                            PdfPCell c2_1 = new PdfPCell(new Phrase(item.getItemName(), itemsFont));
                            c2_1.setUseVariableBorders(true);
                            c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                            c2_1.setPaddingTop(5);
                            c2_1.setPaddingBottom(5);
                            c2_1.setBorder(Rectangle.BOTTOM);
                            c2_1.setBorderColorBottom(BaseColor.BLACK);
                            c2_1.setColspan(2);
                            table.addCell(c2_1);
                        }


                        PdfPCell c3 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), subTitleFont));
                        c3.setUseVariableBorders(true);
                        c3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        c3.setPaddingTop(5);
                        c3.setPaddingBottom(5);
                        c3.setBorder(Rectangle.BOTTOM);
                        c3.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c3);

                        PdfPCell c4 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), subTitleFont));
                        c4.setUseVariableBorders(true);
                        c4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        c4.setPaddingTop(5);
                        c4.setPaddingBottom(5);
                        c4.setBorder(Rectangle.BOTTOM);
                        c4.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c4);

                        PdfPCell c5 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), subTitleFont));
                        c5.setUseVariableBorders(true);
                        c5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        c5.setPaddingTop(5);
                        c5.setPaddingBottom(5);
                        c5.setBorder(Rectangle.BOTTOM);
                        c5.setBorderColorBottom(BaseColor.BLACK);
                        table.addCell(c5);

                        document.add(table);
                    }

                }

            } else {

                // Fewer than 25 items: the whole list is one window starting at 0. An empty list
                // writes only the list header.
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                savePdfList.size();
                listHeader_M(document);
                Iterator it = savePdfList.iterator();
                int k = 1;
                while (it.hasNext()) {
                    SalesAndPurchaseItem item = (SalesAndPurchaseItem) it.next();


                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100);

                    PdfPCell c1 = new PdfPCell(new Phrase("" + (k++), subTitleFont));
                    c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    c1.setBorder(Rectangle.BOTTOM);
                    c1.setPaddingTop(5);
                    c1.setPaddingBottom(5);
                    table.addCell(c1);


                    if (myan == "Unicode") {
                        PdfPCell c2_1 = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), itemsFont));
                        c2_1.setUseVariableBorders(true);
                        c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                        c2_1.setPaddingTop(5);
                        c2_1.setPaddingBottom(5);
                        c2_1.setBorder(Rectangle.BOTTOM);
                        c2_1.setBorderColorBottom(BaseColor.BLACK);
                        c2_1.setColspan(2);
                        table.addCell(c2_1);
                    } else {
                        PdfPCell c2_1 = new PdfPCell(new Phrase(item.getItemName(), itemsFont));
                        c2_1.setUseVariableBorders(true);
                        c2_1.setHorizontalAlignment(Element.ALIGN_LEFT);
                        c2_1.setPaddingTop(5);
                        c2_1.setPaddingBottom(5);
                        c2_1.setBorder(Rectangle.BOTTOM);
                        c2_1.setBorderColorBottom(BaseColor.BLACK);
                        c2_1.setColspan(2);
                        table.addCell(c2_1);
                    }


                    PdfPCell c3 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), subTitleFont));
                    c3.setUseVariableBorders(true);
                    c3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    c3.setPaddingTop(5);
                    c3.setPaddingBottom(5);
                    c3.setBorder(Rectangle.BOTTOM);
                    c3.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(c3);

                    PdfPCell c4 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), subTitleFont));
                    c4.setUseVariableBorders(true);
                    c4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    c4.setPaddingTop(5);
                    c4.setPaddingBottom(5);
                    c4.setBorder(Rectangle.BOTTOM);
                    c4.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(c4);

                    PdfPCell c5 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), subTitleFont));
                    c5.setUseVariableBorders(true);
                    c5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    c5.setPaddingTop(5);
                    c5.setPaddingBottom(5);
                    c5.setBorder(Rectangle.BOTTOM);
                    c5.setBorderColorBottom(BaseColor.BLACK);
                    table.addCell(c5);

                    document.add(table);
                }
            }



            // A full-width top border closes the item block before the summary.
            PdfPTable tableList6 = new PdfPTable(6);
            tableList6.setWidthPercentage(100);

            PdfPCell c6 = new PdfPCell(new Phrase(""));
            c6.setBorder(Rectangle.TOP);
            c6.setColspan(6);
            tableList6.addCell(c6);

            document.add(tableList6);

            // The same column scheme as the classic summary: a separator row, remark (1 + 3)
            // beside the first pair, then fillers so labels sit in column 5 and values in column
            // 6.
            PdfPTable summaryTable = new PdfPTable(6);
            summaryTable.setWidthPercentage(100);

            PdfPCell endPageSpace = new PdfPCell(new Phrase(" \n",subTitleFont));
            endPageSpace.setBorder(Rectangle.TOP);
            endPageSpace.setColspan(6);
            summaryTable.addCell(endPageSpace);


            String rmk = "";
            if (myan == "Unicode") {
                rmk = Rabbit.uni2zg(salesHeader.getRemark().toString());
            } else {
                rmk = salesHeader.getRemark().toString();
            }
            PdfPCell remark = new PdfPCell((new Phrase("Remark : ", subTitleFont)));
            remark.setColspan(1);
            remark.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(remark);

            remark = new PdfPCell((new Phrase(rmk, itemsFont)));
            remark.setColspan(3);
            remark.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(remark);



            // The label strings are fixed escaped text, drawn in the coloured subHeadFont with the
            // default cell borders.
            PdfPCell subtotal = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", subHeadFont));
            subtotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            subtotal.setPaddingTop(5);
            subtotal.setPaddingBottom(5);
            summaryTable.addCell(subtotal);

            subtotal = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getSubtotal(), context), subTitleFont));
            subtotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subtotal.setPaddingTop(5);
            subtotal.setPaddingBottom(5);
            summaryTable.addCell(subtotal);

            subtotal = new PdfPCell(new Phrase("", subTitleFont));
            subtotal.setColspan(3);
            subtotal.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(subtotal);

            subtotal = new PdfPCell(new Phrase("", subTitleFont));
            subtotal.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(subtotal);


            PdfPCell tax = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", subHeadFont));
            tax.setHorizontalAlignment(Element.ALIGN_LEFT);
            tax.setPaddingTop(5);
            tax.setPaddingBottom(5);
            summaryTable.addCell(tax);

            tax = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context), subTitleFont));
            tax.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tax.setPaddingTop(5);
            tax.setPaddingBottom(5);
            summaryTable.addCell(tax);



            tax = new PdfPCell(new Phrase("", subTitleFont));
            tax.setBorder(Rectangle.NO_BORDER);
            tax.setColspan(3);
            summaryTable.addCell(tax);

            tax = new PdfPCell(new Phrase("", subTitleFont));
            tax.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(tax);


            PdfPCell discount = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", subHeadFont));
            discount.setHorizontalAlignment(Element.ALIGN_LEFT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            summaryTable.addCell(discount);

            discount = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), subTitleFont));
            discount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            summaryTable.addCell(discount);

            discount = new PdfPCell(new Phrase("", subTitleFont));
            discount.setHorizontalAlignment(Element.ALIGN_LEFT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            discount.setColspan(4);
            discount.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(discount);


            PdfPCell totalAmount = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", subHeadFont));
            totalAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalAmount.setPaddingTop(5);
            totalAmount.setPaddingBottom(5);
            summaryTable.addCell(totalAmount);

            totalAmount = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTotal(), context), titleFont));
            totalAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalAmount.setPaddingTop(5);
            totalAmount.setPaddingBottom(5);
            summaryTable.addCell(totalAmount);

            totalAmount = new PdfPCell(new Phrase("", subTitleFont));
            totalAmount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalAmount.setPaddingTop(5);
            totalAmount.setPaddingBottom(5);
            totalAmount.setColspan(4);
            totalAmount.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(totalAmount);


            PdfPCell paid = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", subHeadFont));
            paid.setHorizontalAlignment(Element.ALIGN_LEFT);
            paid.setPaddingTop(5);
            paid.setPaddingBottom(5);
            summaryTable.addCell(paid);

            paid = new PdfPCell(new Phrase(POSUtil.convertDecimalType(paidAmount, context), subTitleFont));
            paid.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paid.setPaddingTop(5);
            paid.setPaddingBottom(5);
            summaryTable.addCell(paid);

            paid = new PdfPCell(new Phrase("", subTitleFont));
            paid.setHorizontalAlignment(Element.ALIGN_LEFT);
            paid.setPaddingTop(5);
            paid.setPaddingBottom(5);
            paid.setColspan(4);
            paid.setBorder(Rectangle.NO_BORDER);
            summaryTable.addCell(paid);


            PdfPCell change = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", subHeadFont));
            change.setHorizontalAlignment(Element.ALIGN_LEFT);
            change.setPaddingTop(5);
            change.setPaddingBottom(5);
            summaryTable.addCell(change);

            // Parses the stored change text. It must be numeric here, or parseDouble throws.
            change = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.parseDouble(salesHeader.getChangeBalance()), context), subTitleFont));
            change.setHorizontalAlignment(Element.ALIGN_RIGHT);
            change.setPaddingTop(5);
            change.setPaddingBottom(5);
            summaryTable.addCell(change);

            document.add(summaryTable);


            PdfPTable footerTable = new PdfPTable(5);
            footerTable.setWidthPercentage(100);

            PdfPCell endpageSpace = new PdfPCell(new Phrase(""));
            endpageSpace.setBorder(Rectangle.NO_BORDER);
            endpageSpace.setColspan(5);
            footerTable.addCell(endpageSpace);

            PdfPCell footerCell = new PdfPCell(new Phrase(footer, itemsFont));
            footerCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footerCell.setBorder(Rectangle.NO_BORDER);
            footerCell.setColspan(5);
            footerTable.addCell(footerCell);

            document.add(footerTable);

            document.close();

        }catch(IOException ex){
            ex.printStackTrace();
            Log.e("PDF--->", "exception", ex);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

}

    /**
     * Adds one 6-column header row: number, name (span 2) and three amount labels. The text is
     * coloured 8-point and each cell has a coloured top border. If the font cannot be loaded, the
     * error is logged and no header is added.
     */
    private void listHeader_M(Document doc){

        try {
            BaseFont baseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font ZawgyiFont = new Font(baseFont,8,Font.NORMAL);
            ZawgyiFont.setColor(new BaseColor(Color.parseColor(color)));

            PdfPTable itemTableHeader = new PdfPTable(6);
            itemTableHeader.setWidthPercentage(100);
            // The header labels are fixed escaped strings. Together the cell spans total six
            // columns, matching the item rows.
            PdfPCell num = new PdfPCell(new Phrase("\u1005\u1025\u1039",ZawgyiFont));
            num.setUseVariableBorders(true);
            num.setHorizontalAlignment(Element.ALIGN_CENTER);
            num.setBorder(Rectangle.TOP);
            num.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            num.setPaddingTop(5);
            num.setPaddingBottom(5);
            itemTableHeader.addCell(num);

            PdfPCell item = new PdfPCell(new Phrase("\u1021\u1019\u103a\u102d\u1033\u1038\u1021\u1019\u100a\u1039",ZawgyiFont));
            item.setUseVariableBorders(true);
            item.setHorizontalAlignment(Element.ALIGN_LEFT);

            item.setPaddingTop(5);
            item.setPaddingBottom(5);
            item.setBorder(Rectangle.TOP);
            item.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            item.setColspan(2);
            itemTableHeader.addCell(item);

            PdfPCell price = new PdfPCell(new Phrase("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039",ZawgyiFont));
            price.setUseVariableBorders(true);
            price.setHorizontalAlignment(Element.ALIGN_CENTER);
            price.setPaddingTop(5);
            price.setPaddingBottom(5);
            price.setBorder(Rectangle.TOP);
            price.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            itemTableHeader.addCell(price);

            PdfPCell qty = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c",ZawgyiFont));
            qty.setUseVariableBorders(true);
            qty.setHorizontalAlignment(Element.ALIGN_RIGHT);
            qty.setPaddingTop(5);
            qty.setPaddingBottom(5);
            qty.setBorder(Rectangle.TOP);
            qty.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            itemTableHeader.addCell(qty);

            PdfPCell discount = new PdfPCell(new Phrase("\u1010\u1014\u1039\u1016\u102d\u102f\u102f\u1038",ZawgyiFont));
            discount.setUseVariableBorders(true);
            discount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            discount.setBorder(Rectangle.TOP);
            discount.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            itemTableHeader.addCell(discount);
            doc.add(itemTableHeader);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The classic A5 layout: createHeader_A5, then 13 items per page with listHeader_C and
     * left/right-bordered 8-point rows, then the same summary column scheme with white-on-colour
     * labels, then the footer.
     */
    private void createPdf_A5C(){
        try{
            getFile();
            // create a new file
            File pdfFolder = file;
            File myFile = new File(pdfFolder.getAbsolutePath(),"PrintInvoicePDF.pdf");
            myFile.createNewFile();
            OutputStream output = new FileOutputStream(myFile);


            // open the document
            Document document = new Document();

            // Associate a PdfWriter and a Document
            PdfWriter pdfWriter = PdfWriter.getInstance(document, output);
            pdfWriter.setLinearPageMode();
            pdfWriter.setFullCompression();

            // A5 with slightly narrower margins than A4: 30 left, 25 right, 30 top and 30 bottom,
            // in points.
            document.setPageSize(PageSize.A5);


            document.setMargins(30, 25, 30, 30);
            document.setMarginMirroring(true);
            document.open();

            Font normalfont = new Font(Font.FontFamily.HELVETICA,Font.BOLD);
            normalfont.setSize(10);

            Font smallfont = new Font(Font.FontFamily.HELVETICA,Font.NORMAL);
            smallfont.setSize(8);

            BaseFont zawgyiHeaderFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);

            Font ZawgyiFont = new Font(zawgyiHeaderFont,8,Font.NORMAL);
            ZawgyiFont.setColor(BaseColor.WHITE);
            BaseFont zawgyiItemFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font ZawgyiItemFont = new Font(zawgyiItemFont,8,Font.NORMAL);


            // Only the number of items matters for pagination. The rows use whatever order the
            // sale detail query returned.
            saleItemList_size = salesAndPurchaseItemList.size();

                // 13 items per page; the remainder goes on a last page
                pageSizeLimit = (saleItemList_size/13);

                // With 30 items, pageSizeLimit is 2: the pages hold items 0–12 and 13–25, then the
                // remainder branch writes 26–29.
                start_line = 0;
                end_line = 13;

                createHeader_A5(document);


            if(pageSizeLimit > 0){

                    for(int i = 0; i < pageSizeLimit; i++){

                        savePdfList = salesAndPurchaseItemList.subList(start_line, end_line);
                        start_line = end_line;
                        end_line = end_line + 13;

                        listHeader_C(document);

                        // x numbers the rows on this page and restarts at 1 for each page.
                        int x = 1;
                        for(SalesAndPurchaseItem item: savePdfList){

                            PdfPTable itemTable = new PdfPTable(6);
                            itemTable.setWidthPercentage(100);
                            PdfPCell num = new PdfPCell(new Phrase("" + x, smallfont));
                            num.setUseVariableBorders(true);
                            num.setHorizontalAlignment(Element.ALIGN_CENTER);
                            num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            num.setPaddingTop(5);
                            num.setPaddingBottom(5);
                            itemTable.addCell(num);

                            // An equals check against the literal. It gives the same result as the
                            // identity checks used elsewhere, because myan only holds literals.
                            if("Unicode".equals(myan)){
                                PdfPCell itemName = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), ZawgyiItemFont));
                                itemName.setUseVariableBorders(true);
                                itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                                itemName.setPaddingTop(5);
                                itemName.setPaddingBottom(5);
                                itemName.setBorder(Rectangle.RIGHT);
                                itemName.setColspan(2);
                                itemTable.addCell(itemName);
                            }else{
                                PdfPCell itemName = new PdfPCell(new Phrase(item.getItemName(), ZawgyiItemFont));
                                itemName.setUseVariableBorders(true);
                                itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                                itemName.setPaddingTop(5);
                                itemName.setPaddingBottom(5);
                                itemName.setBorder(Rectangle.RIGHT);
                                itemName.setColspan(2);
                                itemTable.addCell(itemName);
                            }


                            PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), smallfont));
                            qty.setUseVariableBorders(true);
                            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                            qty.setPaddingTop(5);
                            qty.setPaddingBottom(5);
                            qty.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(qty);

                            PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), smallfont));
                            price.setUseVariableBorders(true);
                            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            price.setPaddingTop(5);
                            price.setPaddingBottom(5);
                            price.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(price);

                            PdfPCell totalPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), smallfont));
                            totalPrice.setUseVariableBorders(true);
                            totalPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            totalPrice.setPaddingTop(5);
                            totalPrice.setPaddingBottom(5);
                            totalPrice.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(totalPrice);

                            document.add(itemTable);
                            x++;
                        }

                        PdfPTable itemTable1 = new PdfPTable(6);
                        itemTable1.setWidthPercentage(100);

                        PdfPCell itemRow = new PdfPCell(new Phrase(""));
                        itemRow.setBorder(Rectangle.TOP);
                        itemRow.setColspan(6);
                        itemTable1.addCell(itemRow);

                        document.add(itemTable1);
                        document.newPage();
                    }

                    // A remainder exists only when the count is not a multiple of 13.
                    if(start_line != saleItemList_size){

                        savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                        int l = savePdfList.size();

                        listHeader_C(document);

                        int x = 1;
                        for(SalesAndPurchaseItem item: savePdfList){

                            PdfPTable itemTable = new PdfPTable(6);
                            itemTable.setWidthPercentage(100);
                            PdfPCell num = new PdfPCell(new Phrase("" + x, smallfont));
                            num.setUseVariableBorders(true);
                            num.setHorizontalAlignment(Element.ALIGN_CENTER);
                            num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                            num.setPaddingTop(5);
                            num.setPaddingBottom(5);
                            itemTable.addCell(num);

                            if("Unicode".equals(myan)){
                                PdfPCell itemName = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), ZawgyiItemFont));
                                itemName.setUseVariableBorders(true);
                                itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                                itemName.setPaddingTop(5);
                                itemName.setPaddingBottom(5);
                                itemName.setBorder(Rectangle.RIGHT);
                                itemName.setColspan(2);
                                itemTable.addCell(itemName);
                            }else{
                                PdfPCell itemName = new PdfPCell(new Phrase(item.getItemName(), ZawgyiItemFont));
                                itemName.setUseVariableBorders(true);
                                itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                                itemName.setPaddingTop(5);
                                itemName.setPaddingBottom(5);
                                itemName.setBorder(Rectangle.RIGHT);
                                itemName.setColspan(2);
                                itemTable.addCell(itemName);
                            }

                            PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), smallfont));
                            qty.setUseVariableBorders(true);
                            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                            qty.setPaddingTop(5);
                            qty.setPaddingBottom(5);
                            qty.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(qty);

                            PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), smallfont));
                            price.setUseVariableBorders(true);
                            price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            price.setPaddingTop(5);
                            price.setPaddingBottom(5);
                            price.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(price);

                            PdfPCell totalPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), smallfont));
                            totalPrice.setUseVariableBorders(true);
                            totalPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                            totalPrice.setPaddingTop(5);
                            totalPrice.setPaddingBottom(5);
                            totalPrice.setBorder(Rectangle.RIGHT);
                            itemTable.addCell(totalPrice);

                            document.add(itemTable);
                            x++;
                        }
                    }
            }else{

                // Fewer than 13 items: one window over the whole list.
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                int l = savePdfList.size();

                listHeader_C(document);

                int x = 1;
                for(SalesAndPurchaseItem item: savePdfList){

                    PdfPTable itemTable = new PdfPTable(6);
                    itemTable.setWidthPercentage(100);
                    PdfPCell num = new PdfPCell(new Phrase( "" + x, smallfont));
                    num.setUseVariableBorders(true);
                    num.setHorizontalAlignment(Element.ALIGN_CENTER);
                    num.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    num.setPaddingTop(5);
                    num.setPaddingBottom(5);
                    itemTable.addCell(num);

                    if("Unicode".equals(myan)){
                        PdfPCell itemName = new PdfPCell(new Phrase(Rabbit.uni2zg(item.getItemName()), ZawgyiItemFont));
                        itemName.setUseVariableBorders(true);
                        itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemName.setPaddingTop(5);
                        itemName.setPaddingBottom(5);
                        itemName.setBorder(Rectangle.RIGHT);
                        itemName.setColspan(2);
                        itemTable.addCell(itemName);
                    }else{
                        PdfPCell itemName = new PdfPCell(new Phrase(item.getItemName(), ZawgyiItemFont));
                        itemName.setUseVariableBorders(true);
                        itemName.setHorizontalAlignment(Element.ALIGN_LEFT);
                        itemName.setPaddingTop(5);
                        itemName.setPaddingBottom(5);
                        itemName.setBorder(Rectangle.RIGHT);
                        itemName.setColspan(2);
                        itemTable.addCell(itemName);
                    }

                    PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(item.getQty()), context), smallfont));
                    qty.setUseVariableBorders(true);
                    qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty.setPaddingTop(5);
                    qty.setPaddingBottom(5);
                    qty.setBorder(Rectangle.RIGHT);
                    itemTable.addCell(qty);

                    PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getPrice(), context), smallfont));
                    price.setUseVariableBorders(true);
                    price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    price.setPaddingTop(5);
                    price.setPaddingBottom(5);
                    price.setBorder(Rectangle.RIGHT);
                    itemTable.addCell(price);

                    PdfPCell totalPrice = new PdfPCell(new Phrase(POSUtil.convertDecimalType(item.getTotalPrice(), context), smallfont));
                    totalPrice.setUseVariableBorders(true);
                    totalPrice.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    totalPrice.setPaddingTop(5);
                    totalPrice.setPaddingBottom(5);
                    totalPrice.setBorder(Rectangle.RIGHT);
                    itemTable.addCell(totalPrice);

                    document.add(itemTable);
                    x++;
                }
            }

            // Closes the item block with a full-width top border.
            PdfPTable itemTable1 = new PdfPTable(6);
            itemTable1.setWidthPercentage(100);
            PdfPCell itemRow = new PdfPCell(new Phrase(""));
            itemRow.setBorder(Rectangle.TOP);
            itemRow.setColspan(6);
            itemTable1.addCell(itemRow);
            document.add(itemTable1);

            // The summary rows follow the classic A4 scheme: separator, remark beside the first
            // label, then fillers keeping labels in column 5 and values in column 6.
            PdfPTable priceTable = new PdfPTable(6);
            priceTable.setWidthPercentage(100);


            PdfPCell totalBlankRow = new PdfPCell(new Phrase(" \n", smallfont));
            totalBlankRow.setBorder(Rectangle.TOP);
            totalBlankRow.setColspan(6);
            priceTable.addCell(totalBlankRow);

            String remarkValue = "";
            if("Unicode".equals(myan)){
                remarkValue =  Rabbit.uni2zg(salesHeader.getRemark().toString());
            }else{
                remarkValue =  salesHeader.getRemark().toString();
            }

            // A borderless remark label spanning 1 column, followed by the remark text spanning 3.
            PdfPCell remarkLabel = new PdfPCell(new Phrase("Remark : ", smallfont));
            remarkLabel.setColspan(1);
            remarkLabel.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(remarkLabel);

            PdfPCell remarkValueCell = new PdfPCell(new Phrase(remarkValue, ZawgyiItemFont));
            remarkValueCell.setBorder(Rectangle.NO_BORDER);
            remarkValueCell.setColspan(3);
            priceTable.addCell(remarkValueCell);

            PdfPCell subtotal = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c\u1031\u1015\u102b\u1004\u1039\u1038", ZawgyiFont));
            subtotal.setHorizontalAlignment(Element.ALIGN_LEFT);
            subtotal.setPaddingTop(5);
            subtotal.setPaddingBottom(5);
            subtotal.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            priceTable.addCell(subtotal);

            PdfPCell subtotalValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getSubtotal(), context),smallfont));
            subtotalValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            subtotalValue.setPaddingTop(5);
            subtotalValue.setPaddingBottom(5);
            priceTable.addCell(subtotalValue);

            PdfPCell blankRow1 = new PdfPCell(new Phrase("",smallfont));
            blankRow1.setColspan(3);
            blankRow1.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(blankRow1);

            PdfPCell blankRow1Value = new PdfPCell(new Phrase("",smallfont));
            blankRow1Value.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(blankRow1Value);

            //Tax Row
            PdfPCell taxrate = new PdfPCell(new Phrase("အခြန္ (%)",ZawgyiFont));
            taxrate.setHorizontalAlignment(Element.ALIGN_LEFT);
            taxrate.setPaddingTop(5);
            taxrate.setPaddingBottom(5);
            taxrate.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            priceTable.addCell(taxrate);

            PdfPCell taxrateValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context),smallfont));
            taxrateValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            taxrateValue.setPaddingTop(5);
            taxrateValue.setPaddingBottom(5);
            priceTable.addCell(taxrateValue);

            PdfPCell blankRow2 = new PdfPCell(new Phrase("",smallfont));
            blankRow2.setBorder(Rectangle.NO_BORDER);
            blankRow2.setColspan(3);
            priceTable.addCell(blankRow2);

            PdfPCell taxrateValue1 = new PdfPCell(new Phrase("",smallfont));
            taxrateValue1.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(taxrateValue1);

            PdfPCell discount =  new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c",ZawgyiFont));
            discount.setHorizontalAlignment(Element.ALIGN_LEFT);
            discount.setPaddingTop(5);
            discount.setPaddingBottom(5);
            discount.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            priceTable.addCell(discount);

            PdfPCell discountValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), smallfont));
            discountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discountValue.setPaddingTop(5);
            discountValue.setPaddingBottom(5);
            priceTable.addCell(discountValue);

            PdfPCell discountFillerCell = new PdfPCell(new Phrase("",smallfont));
            discountFillerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            discountFillerCell.setPaddingTop(5);
            discountFillerCell.setPaddingBottom(5);
            discountFillerCell.setColspan(4);
            discountFillerCell.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(discountFillerCell);

            PdfPCell totalAmountCell = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", ZawgyiFont));
            totalAmountCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            totalAmountCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            totalAmountCell.setPaddingTop(5);
            totalAmountCell.setPaddingBottom(5);
            priceTable.addCell(totalAmountCell);

            PdfPCell totalAmountValueCell = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTotal(), context), normalfont));
            totalAmountValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            totalAmountValueCell.setPaddingTop(5);
            totalAmountValueCell.setPaddingBottom(5);
            priceTable.addCell(totalAmountValueCell);

            PdfPCell emptyRow1 = new PdfPCell(new Phrase("",smallfont));
            emptyRow1.setHorizontalAlignment(Element.ALIGN_LEFT);
            emptyRow1.setPaddingTop(5);
            emptyRow1.setPaddingBottom(5);
            emptyRow1.setColspan(4);
            emptyRow1.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(emptyRow1);

            PdfPCell paidAmountCell = new PdfPCell(new Phrase("ေပးေငြ", ZawgyiFont));
            paidAmountCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            paidAmountCell.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            paidAmountCell.setPaddingTop(5);
            paidAmountCell.setPaddingBottom(5);
            priceTable.addCell(paidAmountCell);

            PdfPCell paidAmountValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(paidAmount, context), smallfont));
            paidAmountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            paidAmountValue.setPaddingTop(5);
            paidAmountValue.setPaddingBottom(5);
            priceTable.addCell(paidAmountValue);

            PdfPCell emptyRow2 = new PdfPCell(new Phrase("",smallfont));
            emptyRow2.setHorizontalAlignment(Element.ALIGN_LEFT);
            emptyRow2.setPaddingTop(5);
            emptyRow2.setPaddingBottom(5);
            emptyRow2.setColspan(4);
            emptyRow2.setBorder(Rectangle.NO_BORDER);
            priceTable.addCell(emptyRow2);

            PdfPCell changeAmount = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", ZawgyiFont));
            changeAmount.setHorizontalAlignment(Element.ALIGN_LEFT);
            changeAmount.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            changeAmount.setPaddingTop(5);
            changeAmount.setPaddingBottom(5);
            priceTable.addCell(changeAmount);

            // Parses the stored change text and formats it. The text must be numeric.
            PdfPCell changeAmountValue = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.valueOf(Double.parseDouble(salesHeader.getChangeBalance())), context),smallfont));
            changeAmountValue.setHorizontalAlignment(Element.ALIGN_RIGHT);
            changeAmountValue.setPaddingTop(5);
            changeAmountValue.setPaddingBottom(5);
            priceTable.addCell(changeAmountValue);

            document.add(priceTable);

            // The A5 footer table has no empty spacer row before the centred footer text, unlike
            // the A4 layouts.
            PdfPTable thankyouTable = new PdfPTable(5);
            thankyouTable.setWidthPercentage(100);

            PdfPCell thanku = new PdfPCell(new Phrase(footer, ZawgyiItemFont));
            thanku.setHorizontalAlignment(Element.ALIGN_CENTER);
            thanku.setBorder(Rectangle.NO_BORDER);
            thanku.setColspan(5);
            thankyouTable.addCell(thanku);

            document.add(thankyouTable);

            // close document
            document.close();

        }catch (IOException | DocumentException ex){
            ex.printStackTrace();
            Log.e("PDF--->", "exception", ex);
        }
    }



    /**
     * Adds two tables. The first is a 3-column brand block: the logo spans three rows on the left,
     * and shop name, address and phone are stacked on the right (span 2), framed with coloured
     * borders. The second is a 5-column customer and invoice block. It needs array, the shop
     * fields and color from initializePDFSetting, and date from configDateUI.
     */
    private void createHeader_A5(Document document) {
        PdfPTable headerTable = new PdfPTable(3);
        headerTable.setWidthPercentage(100);
        ByteArrayOutputStream myBitmap = new ByteArrayOutputStream();
        Bitmap photo = POSUtil.getBitmapFromByteArray(array);
        // The logo bitmap is re-encoded as JPEG at quality 100 into a byte stream that
        // Image.getInstance reads.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, myBitmap);
        try {

            Image myImg = Image.getInstance(myBitmap.toByteArray());
            myImg.setAbsolutePosition(0, 0);
            // scaleToFit keeps the aspect ratio inside 80 × 50 points.
            myImg.scaleToFit(80, 50);
            PdfPCell imageCell = new PdfPCell(myImg);
            imageCell.setUseVariableBorders(true);
            // A white right border on the logo cell, while the other three sides and the text
            // cells' outer edges use the theme colour. Together they frame the whole block.
            imageCell.setBorderColorRight(BaseColor.WHITE);
            imageCell.setBorderColorLeft(new BaseColor(Color.parseColor(color)));
            imageCell.setBorderColorTop(new BaseColor(Color.parseColor(color)));
            imageCell.setBorderColorBottom(new BaseColor(Color.parseColor(color)));
            imageCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            imageCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            imageCell.setPaddingTop(10);
            imageCell.setPaddingBottom(10);
            imageCell.setPaddingLeft(10);
            // Spanning three rows lets the logo sit beside the name, address and phone rows.
            imageCell.setRowspan(3);
            headerTable.addCell(imageCell);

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

            // With Unicode selected, the shop name and address go through uni2zg before being
            // drawn in the Zawgyi fonts.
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
                // A fixed leading of 15 points sets the line spacing for addresses that wrap.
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

            // The phone row closes the frame with a coloured bottom border.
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
            // Five columns per row: label (1), value (2), label (1), value (1). The rows pair name
            // with invoice number, phone with invoice date, and address with staff.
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

            // The customer name is converted only when the flag is Unicode. The address goes
            // through uni2zg in both branches.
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

            // The staff text comes from the userRoleName argument and is converted the same way as
            // the shop name.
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

    /**
     * The modern A5 layout: createHeader_A5, then 13 items per page with listHeader_M and
     * bottom-bordered rows, then a summary with coloured-text labels and parsed, formatted change,
     * then the footer.
     */
    private void createPdf_A5M() {
        try {
            getFile();
            File pdfFile = new File(file.getAbsolutePath(), "PrintInvoicePDF" + "" +".pdf");
            pdfFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(pdfFile);

            Document document = new Document();

            PdfWriter writer = PdfWriter.getInstance(document, fOut);
            writer.setLinearPageMode();
            writer.setFullCompression();

            document.setPageSize(PageSize.A5);
            document.setMargins(30.0f, 25.0f, 30.0f, 30.0f);
            document.setMarginMirroring(true);
            document.open();

            Font headerChangeFont = new Font(Font.FontFamily.HELVETICA, 1);
            headerChangeFont.setSize(10);
            Font myFont = new Font(Font.FontFamily.HELVETICA, 0);
            myFont.setSize(8);


            BaseFont bf11 = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H,true);
            Font myFontMyan= new Font(bf11, 8, Font.NORMAL);
            // Both fonts share one BaseFont. One is coloured for the summary labels, and the other
            // stays plain for item names, the remark and the footer.
            myFontMyan.setColor(new BaseColor(Color.parseColor(color)));
            Font myFontMyanBody = new Font(bf11, 8, Font.NORMAL);

            saleItemList_size = salesAndPurchaseItemList.size();
            // 13 item rows per page
            pageSizeLimit = saleItemList_size / 13;
            // The same 13-per-page split as the classic A5 layout.
            start_line = 0;
            end_line = 13;
            createHeader_A5(document);
            if(pageSizeLimit > 0){
                for (int i = 0; i < pageSizeLimit; i++) {
                    //create sub list
                    savePdfList = salesAndPurchaseItemList.subList(start_line,end_line);
                    //set line for next sub list
                    start_line = end_line;
                    end_line = end_line + 13;


                    //set print sub list content
                    int k = 1;
                    listHeader_M(document);
                    for (SalesAndPurchaseItem s : savePdfList) {
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);
                        PdfPCell No = new PdfPCell(new Phrase(k + "", myFont));
                        No.setHorizontalAlignment(Element.ALIGN_CENTER);
                        No.setBorder(Rectangle.BOTTOM);
                        No.setPaddingTop(5);
                        No.setPaddingBottom(5);
                        table.addCell(No);
                        if(myan == "Unicode"){
                            PdfPCell name = new PdfPCell(new Phrase(Rabbit.uni2zg(s.getItemName()), myFontMyanBody));
                            name.setUseVariableBorders(true);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5);
                            name.setPaddingBottom(5);
                            name.setBorder(Rectangle.BOTTOM);

                            name.setColspan(2);
                            table.addCell(name);
                        }
                        else{
                            PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), myFontMyanBody));
                            name.setUseVariableBorders(true);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5);
                            name.setPaddingBottom(5);
                            name.setBorder(Rectangle.BOTTOM);
                            name.setColspan(2);
                            table.addCell(name);
                        }
                        PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType((double) s.getQty(), context), myFont));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5);
                        qty.setPaddingBottom(5);
                        qty.setBorder(Rectangle.BOTTOM);
                        table.addCell(qty);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getPrice(),context), myFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5);
                        price.setPaddingBottom(5);
                        price.setBorder(Rectangle.BOTTOM);
                        table.addCell(price);
                        PdfPCell ttl_price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getTotalPrice(), context), myFont));
                        ttl_price.setUseVariableBorders(true);
                        ttl_price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        ttl_price.setPaddingTop(5);
                        ttl_price.setPaddingBottom(5);
                        ttl_price.setBorder(Rectangle.BOTTOM);
                        table.addCell(ttl_price);
                        k++;
                        document.add(table);

                    }
                    // A closing rule and a page break after each full window.
                    PdfPTable content = new PdfPTable(6);
                    content.setWidthPercentage(100);
                    PdfPCell description = new PdfPCell(new Phrase(""));
                    description.setBorder(Rectangle.TOP);
                    description.setColspan(6);
                    content.addCell(description);
                    document.add(content);
                    document.newPage();
                }
                if (start_line != saleItemList_size) {
                    savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                    savePdfList.size();
                    int k=1;
                    listHeader_M(document);
                    for (SalesAndPurchaseItem s : savePdfList) {
                        PdfPTable table = new PdfPTable(6);
                        table.setWidthPercentage(100);
                        PdfPCell No = new PdfPCell(new Phrase(k + "", myFont));
                        No.setHorizontalAlignment(Element.ALIGN_CENTER);
                        No.setBorder(Rectangle.BOTTOM);
                        No.setPaddingTop(5);
                        No.setPaddingBottom(5);
                        table.addCell(No);
                        if(myan == "Unicode"){
                            PdfPCell name = new PdfPCell(new Phrase(Rabbit.uni2zg(s.getItemName()), myFontMyanBody));
                            name.setUseVariableBorders(true);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5);
                            name.setPaddingBottom(5);
                            name.setBorder(Rectangle.BOTTOM);
                            name.setColspan(2);
                            table.addCell(name);
                        }
                        else{
                            PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), myFontMyanBody));
                            name.setUseVariableBorders(true);
                            name.setHorizontalAlignment(Element.ALIGN_LEFT);
                            name.setPaddingTop(5);
                            name.setPaddingBottom(5);
                            name.setBorder(Rectangle.BOTTOM);
                            name.setColspan(2);
                            table.addCell(name);
                        }

                        PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType((double)s.getQty(), context), myFont));
                        qty.setUseVariableBorders(true);
                        qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                        qty.setPaddingTop(5);
                        qty.setPaddingBottom(5);
                        qty.setBorder(Rectangle.BOTTOM);
                        table.addCell(qty);
                        PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getPrice(),context), myFont));
                        price.setUseVariableBorders(true);
                        price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        price.setPaddingTop(5);
                        price.setPaddingBottom(5);
                        price.setBorder(Rectangle.BOTTOM);
                        table.addCell(price);
                        PdfPCell ttl_price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getTotalPrice(),context), myFont));
                        ttl_price.setUseVariableBorders(true);
                        ttl_price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        ttl_price.setPaddingTop(5);
                        ttl_price.setPaddingBottom(5);
                        ttl_price.setBorder(Rectangle.BOTTOM);
                        table.addCell(ttl_price);
                        k++;
                        document.add(table);
                    }

                }
            }else{

                // Fewer than 13 items: one window over the whole list.
                savePdfList = salesAndPurchaseItemList.subList(start_line, saleItemList_size);
                savePdfList.size();
                int k=1;
                listHeader_M(document);
                for (SalesAndPurchaseItem s : savePdfList) {
                    PdfPTable table = new PdfPTable(6);
                    table.setWidthPercentage(100);
                    PdfPCell No = new PdfPCell(new Phrase(k + "", myFont));
                    No.setHorizontalAlignment(Element.ALIGN_CENTER);
                    No.setBorder(Rectangle.BOTTOM);
                    No.setPaddingTop(5);
                    No.setPaddingBottom(5);
                    table.addCell(No);

                    if(myan == "Unicode"){
                        PdfPCell name = new PdfPCell(new Phrase(Rabbit.uni2zg(s.getItemName()), myFontMyanBody));
                        name.setUseVariableBorders(true);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5);
                        name.setPaddingBottom(5);
                        name.setBorder(Rectangle.BOTTOM);
                        name.setColspan(2);
                        table.addCell(name);
                    }
                    else{
                        PdfPCell name = new PdfPCell(new Phrase(s.getItemName(), myFontMyanBody));
                        name.setUseVariableBorders(true);
                        name.setHorizontalAlignment(Element.ALIGN_LEFT);
                        name.setPaddingTop(5);
                        name.setPaddingBottom(5);
                        name.setBorder(Rectangle.BOTTOM);
                        name.setColspan(2);
                        table.addCell(name);
                    }

                    PdfPCell qty = new PdfPCell(new Phrase(POSUtil.convertDecimalType((double)s.getQty(), context), myFont));
                    qty.setUseVariableBorders(true);
                    qty.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty.setPaddingTop(5);
                    qty.setPaddingBottom(5);
                    qty.setBorder(Rectangle.BOTTOM);
                    table.addCell(qty);
                    PdfPCell price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getPrice(),context), myFont));
                    price.setUseVariableBorders(true);
                    price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    price.setPaddingTop(5);
                    price.setPaddingBottom(5);
                    price.setBorder(Rectangle.BOTTOM);
                    table.addCell(price);
                    PdfPCell ttl_price = new PdfPCell(new Phrase(POSUtil.convertDecimalType(s.getTotalPrice(),context), myFont));
                    ttl_price.setUseVariableBorders(true);
                    ttl_price.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    ttl_price.setPaddingTop(5);
                    ttl_price.setPaddingBottom(5);
                    ttl_price.setBorder(Rectangle.BOTTOM);
                    table.addCell(ttl_price);

                    k++;
                    document.add(table);

                }
            }
            // The summary table opens with a separator row whose " \n" text gives the bordered row
            // some height.
            PdfPTable content = new PdfPTable(6);
            content.setWidthPercentage(100);
            PdfPCell description = new PdfPCell(new Phrase(" " + "\n", myFont));
            description.setBorder(Rectangle.TOP);
            description.setColspan(6);
            content.addCell(description);

            String remark = "" ;
            remark = salesHeader.getRemark().toString();

            // The remark stays as stored unless the flag is Unicode, in which case it goes through
            // uni2zg.
            if(myan == "Unicode"){
                remark = Rabbit.uni2zg(salesHeader.getRemark().toString());
            }
            PdfPCell cell1 = new PdfPCell(new Phrase("Remark : ", myFont));
            cell1.setColspan(1);
            cell1.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell1);

            PdfPCell cell2 = new PdfPCell(new Phrase(remark, myFontMyanBody));
            cell2.setColspan(3);
            cell2.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell2);


            PdfPCell cell3 = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1015\u102b\u1004\u1039\u1038", myFontMyan));

            cell3.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell3.setPaddingTop(5);
            cell3.setPaddingBottom(5);
            content.addCell(cell3);
            PdfPCell cell4 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getSubtotal(),context), myFont));
            cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell4.setPaddingTop(5);
            cell4.setPaddingBottom(5);
            content.addCell(cell4);

            PdfPCell cell3_1 = new PdfPCell(new Phrase("", myFont));

            cell3_1.setColspan(3);
            cell3_1.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell3_1);

            PdfPCell cell4_1 = new PdfPCell(new Phrase("", myFont));
            cell4_1.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell4_1);

            PdfPCell cell5 = new PdfPCell(new Phrase("\u1021\u1001\u103c\u1014\u1039 (%)", myFontMyan));
            cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell5.setPaddingTop(5);
            cell5.setPaddingBottom(5);
            content.addCell(cell5);
            PdfPCell cell6 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTaxAmt(),context), myFont));
            cell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell6.setPaddingTop(5);
            cell6.setPaddingBottom(5);
            content.addCell(cell6);

            PdfPCell cell5_1 = new PdfPCell(new Phrase("", myFont));

            cell5_1.setBorder(Rectangle.NO_BORDER);
            cell5_1.setColspan(3);
            content.addCell(cell5_1);

            PdfPCell cell6_1 = new PdfPCell(new Phrase("", myFont));
            cell6_1.setBorder(Rectangle.NO_BORDER);
            content.addCell(cell6_1);

            PdfPCell cell7 = new PdfPCell(new Phrase("\u1031\u101c\u103a\u102c\u1037\u1031\u1004\u103c", myFontMyan));
            cell7.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell7.setPaddingTop(5);
            cell7.setPaddingBottom(5);
            content.addCell(cell7);
            PdfPCell cell8 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getDiscountAmt(),context), myFont));
            cell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell8.setPaddingTop(5);
            cell8.setPaddingBottom(5);
            content.addCell(cell8);
            PdfPCell blank_area = new PdfPCell(new Phrase("", myFont));
            blank_area.setHorizontalAlignment(Element.ALIGN_LEFT);
            blank_area.setPaddingTop(5);
            blank_area.setPaddingBottom(5);
            blank_area.setColspan(4);
            blank_area.setBorder(Rectangle.NO_BORDER);
            content.addCell(blank_area);
            PdfPCell cell9 = new PdfPCell(new Phrase("\u1005\u102f\u102f\u1005\u102f\u102f\u1031\u1015\u102b\u1004\u1039\u1038", myFontMyan));
            cell9.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell9.setPaddingTop(5);
            cell9.setPaddingBottom(5);
            content.addCell(cell9);
            PdfPCell cell10 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(salesHeader.getTotal(),context), headerChangeFont));
            cell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell10.setPaddingTop(5);
            cell10.setPaddingBottom(5);

            content.addCell(cell10);

            PdfPCell blank_area1 = new PdfPCell(new Phrase("", myFont));
            blank_area1.setHorizontalAlignment(Element.ALIGN_LEFT);
            blank_area1.setPaddingTop(5);
            blank_area1.setPaddingBottom(5);
            blank_area1.setColspan(4);
            blank_area1.setBorder(Rectangle.NO_BORDER);
            content.addCell(blank_area1);
            PdfPCell cell11 = new PdfPCell(new Phrase("\u1031\u1015\u1038\u1031\u1004\u103c", myFontMyan));
            cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell11.setPaddingTop(5);
            cell11.setPaddingBottom(5);
            content.addCell(cell11);
            PdfPCell cell12 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(paidAmount,context), myFont));
            cell12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell12.setPaddingTop(5);
            cell12.setPaddingBottom(5);

            content.addCell(cell12);

            PdfPCell blank_area2 = new PdfPCell(new Phrase("", myFont));
            blank_area2.setHorizontalAlignment(Element.ALIGN_LEFT);
            blank_area2.setPaddingTop(5);
            blank_area2.setPaddingBottom(5);
            blank_area2.setColspan(4);
            blank_area2.setBorder(Rectangle.NO_BORDER);
            content.addCell(blank_area2);
            PdfPCell cell13 = new PdfPCell(new Phrase("\u103b\u1015\u1014\u1039\u1021\u1019\u1039\u1038\u1031\u1004\u103c", myFontMyan));
            cell13.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell13.setPaddingTop(5);
            cell13.setPaddingBottom(5);
            content.addCell(cell13);
            PdfPCell cell14 = new PdfPCell(new Phrase(POSUtil.convertDecimalType(Double.parseDouble(salesHeader.getChangeBalance()),context), myFont));
            cell14.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell14.setPaddingTop(5);
            cell14.setPaddingBottom(5);

            content.addCell(cell14);

            document.add(content);

            PdfPTable footer_table = new PdfPTable(5);
            footer_table.setWidthPercentage(100);
            PdfPCell footer_content = new PdfPCell(new Phrase(footer, myFontMyanBody));

            footer_content.setHorizontalAlignment(Element.ALIGN_CENTER);
            footer_content.setBorder(Rectangle.NO_BORDER);
            footer_content.setColspan(5);
            footer_table.addCell(footer_content);
            document.add(footer_table);


            document.close();

        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            Log.e("PDF--->", "exception", e);
        }
    }
    /**
     * Adds one 6-column header row in white 8-point text on the theme colour: number, name (span
     * 2) and three amount labels. If the font cannot be loaded, the error is logged and no header
     * is added.
     */
    private void listHeader_C(Document document) {
        try {

            BaseFont bf11 = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H,true);
            Font l_header = new Font(bf11, 8, Font.NORMAL);
            l_header.setColor(BaseColor.WHITE);

            // Six columns match the item rows that follow, so each label sits over its value.
            PdfPTable list_header = new PdfPTable(6);
            list_header.setWidthPercentage(100);
            PdfPCell l_no = new PdfPCell(new Phrase("\u1005\u1025\u1039", l_header));
            l_no.setHorizontalAlignment(Element.ALIGN_CENTER);
            l_no.setPaddingTop(5);
            l_no.setPaddingBottom(5);
            l_no.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_no);

            PdfPCell l_name = new PdfPCell(new Phrase("\u1021\u1019\u103a\u102d\u1033\u1038\u1021\u1019\u100a\u1039", l_header));
            l_name.setHorizontalAlignment(Element.ALIGN_LEFT);
            l_name.setPaddingTop(5);
            l_name.setPaddingBottom(5);
            l_name.setColspan(2);
            l_name.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_name);

            PdfPCell l_ttl = new PdfPCell(new Phrase("\u1021\u1031\u101b\u1021\u1010\u103c\u1000\u1039", l_header));
            l_ttl.setHorizontalAlignment(Element.ALIGN_CENTER);
            l_ttl.setPaddingTop(5);
            l_ttl.setPaddingBottom(5);
            l_ttl.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_ttl);

            PdfPCell l_count = new PdfPCell(new Phrase("\u1000\u103a\u101e\u1004\u1039\u1037\u1031\u1004\u103c", l_header));
            l_count.setHorizontalAlignment(Element.ALIGN_RIGHT);
            l_count.setPaddingTop(5);
            l_count.setPaddingBottom(5);
            l_count.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_count);

            PdfPCell l_bonas = new PdfPCell(new Phrase("\u1010\u1014\u1039\u1016\u102d\u102f\u102f\u1038", l_header));
            l_bonas.setHorizontalAlignment(Element.ALIGN_RIGHT);
            l_bonas.setPaddingTop(5);
            l_bonas.setPaddingBottom(5);
            l_bonas.setBackgroundColor(new BaseColor(Color.parseColor(color)));
            list_header.addCell(l_bonas);


            document.add(list_header);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The A4 version of the header, without borders and with larger fonts. The logo fits within
     * 120 × 55 points and spans three rows beside shop name, address and phone. A blank paragraph
     * and the 5-column customer and invoice block follow, then another blank paragraph.
     */
    private void createHeader_A4(Document document){
        PdfPTable pdfPTable = new PdfPTable(3);
        pdfPTable.setWidthPercentage(100f);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap1=POSUtil.getBitmapFromByteArray(array);
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            Image image = com.itextpdf.text.Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(0, 0);
            // scaleToFit keeps the aspect ratio, so a wide logo is limited by the 120-point width.
            image.scaleToFit(120f,55f);
            PdfPCell pdfPCell = new PdfPCell(image);
            pdfPCell.setBorder(Rectangle.NO_BORDER);
            pdfPCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
            pdfPCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            pdfPCell.setPaddingTop(10);
            pdfPCell.setPaddingBottom(10);
            pdfPCell.setPaddingLeft(10);
            // Spanning three rows places the logo beside the name, address and phone rows, each of
            // which spans the other two columns.
            pdfPCell.setRowspan(3);
            pdfPTable.addCell(pdfPCell);
            BaseFont shabnamBaseFont = BaseFont.createFont("assets/fonts/Zawgyi-One.ttf", BaseFont.IDENTITY_H, true);
            Font companynameFont = new Font(shabnamBaseFont, 10, 0);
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

            // An empty paragraph separates the brand block from the customer block.
            document.add(new Paragraph("\n"));

            // Five columns per row, as in the A5 header: label, value spanning 2, label, value.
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
            // With Unicode selected, both the customer name and the address go through uni2zg
            // here.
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
     * Loads the PDF settings first. On API 23 and later, both the location permission and the GPS
     * provider are needed before the PDF is built. If either is missing, the permission is
     * requested with code 1, and onRequestPermissionsResult continues to goToNextFragment when it
     * is granted. Below API 23 only the permission is checked.
     */
    private void prepareWifiPrint(){
        initializePDFSetting();
        String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        int permissionCheck_coacre_location = ContextCompat.checkSelfPermission(getContext(),
                ACCESS_FINE_LOCATION);
        if(Build.VERSION.SDK_INT >= 23) {
            // With GPS off, the settings prompt appears, and the permission request below also
            // runs.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertDialog();
            }
            // The PDF is built right away only when the permission is granted and GPS is enabled.
            if ((permissionCheck_coacre_location != PackageManager.PERMISSION_GRANTED) || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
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

    /**
     * The widths are passed as (voucher number, date/time, label, amount). An 80 mm printer gets
     * 25, 33, 35, 27; other printers get 30, 35, 40, 29.
     */
    private void preparePrint() {

        // Column widths depend on the printer's paper width
        if (POSUtil.is80MMPrinter(context)) {
            widthText1 = 25;
            widthText2 = 33;
            widthText3 = 35;
            widthText4 = 27;
            printSaleDetail(widthText1, widthText2, widthText3, widthText4);
        } else {
            widthText1 = 30;
            widthText2 = 35;
            widthText3 = 40;
            widthText4 = 29;
            printSaleDetail(widthText1, widthText2, widthText3, widthText4);
        }
    }

    /**
     * Draws the receipt on a PrintCanvas and sends it to the internal printer or the connected
     * Bluetooth printer. When neither is available it starts a Bluetooth connection, and the
     * listener's onSuccess calls preparePrint again because isPrint is set. It reads headerText,
     * footerText, paidAmount and salesHeader as configUI left them.
     */
    private void printSaleDetail(Integer saleNoTextViewWidth, Integer timeAndDateTextViewWidth, Integer chineseLabelTextViewWidth, Integer amountTextViewWidth) {
        // Set before the connection check, so a connection started below leads to a print on
        // success.
        isPrint = true;
        // The customer, phone and address values use a width of X + 60 = 65.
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
            // In Zawgyi mode the theme labels are used as stored with the Zawgyi-One font asset.
            // In the other mode each label goes through zg2uni and the Pyidaungsu font asset is
            // used, so the code treats the theme strings as Zawgyi text.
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
            if (POSUtil.is80MMPrinter(context)) {
                if (POSUtil.isSingleLineDisplay(context)) {
                    pcl = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 22);
                } else {
                    pcl = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, typeface, 25);
                }
            } else {
                pcl = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, typeface, 20);
            }
            // Each header line is written centred. An empty headerText still gives one empty line,
            // because "" split on newlines returns one element.
            for (String data : headerText.split("\n")) {
                pcl.writeText(PrintCanvas.ALIGN.CENTER, data, PrintCanvas.ALIGN.CENTER, 90);
            }
            pcl.nextLine();

            // Label, a 10-wide colon, "#" plus the voucher number, and the date right-aligned. On
            // 80 mm the widths are 35 + 10 + 25 + 33.
            PrintCanvas.Row row = pcl.new Row();
            row.addColumn(pcl.new Column(chineseLabelTextViewWidth, SaleInvoiceText, PrintCanvas.ALIGN.LEFT));
            row.addColumn(pcl.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            row.addColumn(pcl.new Column(saleNoTextViewWidth, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
            row.addColumn(pcl.new Column(timeAndDateTextViewWidth, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintCanvas.ALIGN.RIGHT));
            pcl.writeRow(row);

            PrintCanvas.Row saleStaffJob = pcl.new Row();
            saleStaffJob.addColumn(pcl.new Column(chineseLabelTextViewWidth, SaleStaffText, PrintCanvas.ALIGN.LEFT));
            saleStaffJob.addColumn(pcl.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));
            // In Unicode mode the staff text goes through uni2zg. In Zawgyi mode it is written as
            // stored.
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
            // The customer name gets a 65-wide column, with no date column after it.
            row1.addColumn(pcl.new Column(X + 60, salesHeader.getCustomerName(), PrintCanvas.ALIGN.LEFT));
            pcl.writeRow(row1);
            // loadUI set these fields to null when they were empty or the customer is Default, so
            // those rows are left out.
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
            // Single-line layout on 80 mm: one row per item with number, name, "qty x price" and
            // total, at widths 10 + 40 + 30 + 24. Otherwise each item takes two rows: number, name
            // and total first, then "qty x price" under the name.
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
                    // The row number is the item's list position plus 1, found with indexOf.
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

            // Totals rows: a 20-wide blank, a 40-wide label, a 15-wide centred colon, then the
            // amount at the amount width.
            PrintCanvas.Row rowTotal = pcl.new Row();
            rowTotal.addColumn(pcl.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            rowTotal.addColumn(pcl.new Column(40, TotalText, PrintCanvas.ALIGN.LEFT));
            rowTotal.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            rowTotal.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getSubtotal(), context), PrintCanvas.ALIGN.RIGHT));
            pcl.writeRow(rowTotal);

            // The tax row appears only for a non-zero tax. Its label carries the rate and type: a
            // rate of 5.0 gives label + "(5.0% " + type + ")".
            if (salesHeader.getTaxAmt() != 0) {
                PrintCanvas.Row row6 = pcl.new Row();
                row6.addColumn(pcl.new Column(20, "", PrintCanvas.ALIGN.LEFT));
                row6.addColumn(pcl.new Column(40, TaxText + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")", PrintCanvas.ALIGN.LEFT));
                row6.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                row6.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context), PrintCanvas.ALIGN.RIGHT));
                pcl.writeRow(row6);
            }

            // The row starts with its blank column, but it is written only when the discount is
            // not zero.
            PrintCanvas.Row row7 = pcl.new Row();
            row7.addColumn(pcl.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            if (salesHeader.getDiscountAmt() != 0) {
                row7.addColumn(pcl.new Column(40, DiscountText, PrintCanvas.ALIGN.LEFT));
                row7.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                row7.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getDiscountAmt(), context), PrintCanvas.ALIGN.RIGHT));
                pcl.writeRow(row7);
            }

            pcl.writeLine();
            // Grand total and paid amount append AppConstant.CURRENCY in parentheses and use a
            // 10-wide lead and a 50-wide label.
            PrintCanvas.Row row8 = pcl.new Row();
            row8.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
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

            // The test is on the stored text: only the exact string "0" hides the change row. A
            // null change would throw here.
            if (!salesHeader.getChangeBalance().equalsIgnoreCase("0")) {
                PrintCanvas.Row row10 = pcl.new Row();
                row10.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                row10.addColumn(pcl.new Column(50, ChangeText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
                row10.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                row10.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(Double.parseDouble(salesHeader.getChangeBalance()), context), PrintCanvas.ALIGN.RIGHT));
                pcl.writeRow(row10);
            }

            // The balance here already has outstanding payments subtracted by configUI.
            if (salesHeader.getBalance() != 0) {
                PrintCanvas.Row row11 = pcl.new Row();
                row11.addColumn(pcl.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                row11.addColumn(pcl.new Column(50, ReceivableText + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
                row11.addColumn(pcl.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                row11.addColumn(pcl.new Column(amountTextViewWidth, POSUtil.convertDecimalType(salesHeader.getBalance(), context), PrintCanvas.ALIGN.RIGHT));
                pcl.writeRow(row11);
            }
            pcl.writeLine();

            // A non-empty remark prints a label row, then the remark text in a 60-wide column
            // under it, then a rule.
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

            // Footer lines are centred like the header. An empty footerText still writes one empty
            // line.
            for (String data : footerText.split("\n")) {
                pcl.writeText(PrintCanvas.ALIGN.CENTER, data, PrintCanvas.ALIGN.CENTER, 90);
            }
            // Copies the canvas bitmap onto an opaque white ARGB bitmap, so transparent areas
            // become white before the image becomes PrintImage data.
            Bitmap bmp = Bitmap.createBitmap(pcl.getBitmap().getWidth(), pcl.getBitmap().getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            Paint paint = new Paint();
            c.drawColor(Color.WHITE);
            c.drawBitmap(pcl.getBitmap(), 0, 0, paint);


            PrintImage p = new PrintImage(bmp);
            // Any exception while sending is logged and reported to the user with a toast.
            try {
                // The internal printer receives the canvas bitmap through AidlUtil after
                // initPrinter. Bluetooth receives PrintImage's bytes and then the cut command on
                // the connection's output stream. Any failure is logged and shown as an error
                // toast.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(pcl.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(p.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }

        } else {
            // With no connection and no internal printer, this opens a connection. The print
            // resumes in the listener's onSuccess.
            createBluetoothConnection();
        }


    }


    /**
     * Runs the print requested through PRINTKEY once. The flag is cleared before printing, so
     * later resumes do not print again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // directPrint is cleared here, so only the first resume starts a print.
        if (directPrint) {
            directPrint = false;
            preparePrint();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Builds the same receipt as printSaleDetail, but returns it as a PrintImage instead of
     * sending it. WifiPrintTask calls it on its background thread and writes the bytes to a
     * socket. By position the four parameters are the voucher-number width, the date/time width,
     * the label width and the amount width, matching the order preparePrint uses.
     */
    private PrintImage prepareToPrintSaleDetail(
            Integer paidLayoutList,
            Integer footerLayout,
            Integer headerList,
            Integer itemContainer) {

        // Set as in printSaleDetail, so a later Bluetooth connection success also triggers a
        // print.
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
        // Chooses labels and typeface the same way printSaleDetail does: Zawgyi text and font, or
        // zg2uni-converted labels with the Pyidaungsu font.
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

        // The same paper and layout choice as printSaleDetail: 22 or 25 for 80 mm, 20 for 58 mm.
        PrintCanvas printCanvas;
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
            printCanvas.writeText(PrintCanvas.ALIGN.CENTER, line, PrintCanvas.ALIGN.CENTER, 90);
        }
        printCanvas.nextLine();

        PrintCanvas.Row voucherRow = printCanvas.new Row();

            // Voucher row: the label at the third width, a colon, "#" plus the voucher number at
            // the first width, and the date at the second width, right-aligned.
            voucherRow.addColumn(printCanvas.new Column(headerList, invoice, PrintCanvas.ALIGN.LEFT));
            voucherRow.addColumn(printCanvas.new Column(10, ":", PrintCanvas.ALIGN.LEFT));
            voucherRow.addColumn(printCanvas.new Column(paidLayoutList, "#" + salesHeader.getSaleVocherNo(), PrintCanvas.ALIGN.LEFT));
            voucherRow.addColumn(printCanvas.new Column(footerLayout, DateUtility.makeDateFormatWithSlash(salesHeader.getSaleDate()), PrintCanvas.ALIGN.RIGHT));

        printCanvas.writeRow(voucherRow);

        PrintCanvas.Row staffRow = printCanvas.new Row();
        staffRow.addColumn(printCanvas.new Column(headerList, staffLabel, PrintCanvas.ALIGN.LEFT));
        staffRow.addColumn(printCanvas.new Column(10, " : ", PrintCanvas.ALIGN.LEFT));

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

        // A fixed width of 65, the same as X + 60 in printSaleDetail.
        customerRow.addColumn(printCanvas.new Column(65, salesHeader.getCustomerName(), PrintCanvas.ALIGN.LEFT));


        printCanvas.writeRow(customerRow);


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

        // Item numbers are list positions plus 1, found with indexOf.
        for (SalesAndPurchaseItem salePurchaseItem : salesAndPurchaseItemList) {
            if (POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)) {
                PrintCanvas.Row itemRow = printCanvas.new Row();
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


        if (salesHeader.getTaxAmt() != 0) {
            PrintCanvas.Row tRow = printCanvas.new Row();
            tRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));
            tRow.addColumn(printCanvas.new Column(40, taxLabel + "(" + salesHeader.getTaxRate() + "% " + salesHeader.getTaxType() + ")", PrintCanvas.ALIGN.LEFT));
            tRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
            tRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(salesHeader.getTaxAmt(), context), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(tRow);
        }

        // The discount row is created with its blank lead but written only when the discount is
        // not zero.
        PrintCanvas.Row dRow = printCanvas.new Row();

        dRow.addColumn(printCanvas.new Column(20, "", PrintCanvas.ALIGN.LEFT));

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


            // Only the exact text "0" hides the change row. Otherwise the text is parsed and
            // formatted.
            if (!salesHeader.getChangeBalance().equalsIgnoreCase("0")) {
                PrintCanvas.Row changeRow = printCanvas.new Row();
                changeRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                changeRow.addColumn(printCanvas.new Column(50, changeLabel + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
                changeRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                changeRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(Double.parseDouble(salesHeader.getChangeBalance()), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(changeRow);
            }

            // The balance is shown after outstanding payments have been subtracted.
            if (salesHeader.getBalance() != 0) {
                PrintCanvas.Row balanceRow = printCanvas.new Row();
                balanceRow.addColumn(printCanvas.new Column(10, "", PrintCanvas.ALIGN.LEFT));
                balanceRow.addColumn(printCanvas.new Column(50, receivable + "(" + AppConstant.CURRENCY + ")", PrintCanvas.ALIGN.LEFT));
                balanceRow.addColumn(printCanvas.new Column(15, ":", PrintCanvas.ALIGN.CENTER));
                balanceRow.addColumn(printCanvas.new Column(itemContainer, POSUtil.convertDecimalType(salesHeader.getBalance(), context), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(balanceRow);
            }

        printCanvas.writeLine();
        // The remark prints as a label row and then its text in a 60-wide column, followed by a
        // rule.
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
        // Footer lines are centred. An empty footer gives one empty line.
        for (String line : footerText.split("\n")) {
            printCanvas.writeText(PrintCanvas.ALIGN.CENTER, line, PrintCanvas.ALIGN.CENTER, 90);
        }


        // Draw the receipt onto a white background
        Bitmap bitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(), printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        // White fill first, then the canvas bitmap drawn at the origin, so transparent pixels end
        // up white.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(printCanvas.getBitmap(), 0, 0, paint);

        // Built from the white-backed copy. WifiPrintTask sends its byte data.
        printImage = new PrintImage(bitmap);
        return printImage;

    }




    private static int colorToRGB(int alpha, int red, int green, int blue) {
        return (((alpha + 0 << 8) +
                red << 8) + green << 8) + blue;
    }


    private void writeToPrinterBuffer(ByteArrayOutputStream printContent, byte[] command) {
        try {
            printContent.write(command);
        } catch (IOException e) {
            // ignored
        }
    }




    /**
     * The boolean passed to createConnection follows POSUtil.isTabetLand. The result arrives
     * through the JobListener set in onCreateView, which updates the status and may print.
     */
    private void createBluetoothConnection() {

        if (POSUtil.isTabetLand(context)) {
            bluetoothUtil.createConnection(true);

        } else {
            bluetoothUtil.createConnection(false);
        }

    }


    /**
     * Replaces the content of R.id.frame_replace with the given fragment, using the open
     * transition. commit schedules the transaction, so it takes effect asynchronously.
     */
    public void replacingFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame_replace, fragment);
        transaction.commit();

    }

    /**
     * Stores the chosen folder for the save, clears any earlier name and error, and opens the
     * file-name dialog.
     */
    @Override
    public void onFolderSelection(@NonNull File folder) {
        path = folder.getAbsolutePath();
        fileNameEditText.setError(null);
        fileNameEditText.setText(null);
        fileNameMaterialDialog.show();
    }



    /**
     * Every result goes to bluetoothUtil first, so its enable and device-selection requests are
     * handled there. mPrintDialog and mPrintUtility must exist before the 1000 results below
     * arrive.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
        // Request 1000 with result 1001 shows the progress dialog and asks mPrintUtility to print.
        // Request 1000 with result 1002 only shows the dialog.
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


    /**
     * Continues the Wi-Fi PDF path when the code-1 location request is granted. A denial or an
     * empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before reading index 0.
        if (requestCode == 1
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goToNextFragment();
        }
    }


    /**
     * Sends the receipt to a network printer. A spinner shows on the UI thread, the background
     * thread builds the receipt and writes it to a TCP socket at the configured IP and port, and a
     * toast reports the result.
     */
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        private Spinner spinner;

        public WifiPrintTask() {
            // The spinner is created with the fragment's context when the task is constructed,
            // before execute.
            spinner = new Spinner(context);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner is visible while the
            // socket work runs.
            spinner.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {

            String res = "error";
            // params[0] to params[3] receive widthText1 to widthText4 in that order and are
            // forwarded unchanged to prepareToPrintSaleDetail.
            Integer businessId = params[0];
            Integer type = params[1];
            Integer currencyId = params[2];
            Integer saleId = params[3];
            Log.e("params", businessId + "/" + type + "/" + currencyId + "/" + saleId);
            Socket s = null;
            try {

                PrintImage printImage = prepareToPrintSaleDetail(businessId, type, currencyId, saleId);

                // The printer address and port come from POSUtil settings. The port text must
                // parse as an int.
                String ipAddress = POSUtil.getIPAddress(context);
                int portNumber = Integer.parseInt(POSUtil.getPortNumber(context));
                Log.e("params", ipAddress + "/" + portNumber);
                // The Socket constructor connects and blocks until connected or refused. A refusal
                // throws ConnectException, a subclass of IOException, and either one leaves the
                // result as "error".
                s = new Socket(ipAddress, portNumber);

                // Get the output stream from socket
                OutputStream oStrem = s.getOutputStream();

                // Image bytes first, then the cut command, so the paper is cut after the receipt.
                oStrem.write(printImage.getPrintImageData());

                // Cut the paper
                oStrem.write(CUT_PAPER);

                // Return success response
                res = "success";

            } catch (ConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The socket is closed whether the send succeeded or failed, once it was created.
                // Closing it also closes its output stream.
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return res;

        }

        @Override
        protected void onPostExecute(String s) {
            spinner.dismiss();

            // The string result chooses the toast: "error" gives the retry message, anything else
            // the success message.
            if (s.equalsIgnoreCase("error")) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            } else {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(context, R.attr.successfully_done));

            }

            super.onPostExecute(s);
        }
    }

    /**
     * Saves the PDF chosen through the folder and name dialogs: params[0] is the folder and
     * params[1] the file name. It waits one second, copies the header and footer text into
     * salesHeader, and lets PrintInvoice build the file. Errors are only logged.
     */
    class SavePDFProgress extends AsyncTask<String, String, String> {


        public SavePDFProgress() {


        }

        protected String doInBackground(String... params) {

            try {
                // Pauses one second before building. An interrupt is logged and the build
                // continues.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // getContext() is called on the background thread and gives null if the fragment has
            // detached by then.
            PrintInvoice printInvoice = new PrintInvoice(getContext(), params[0]);
            try {
                // PrintInvoice receives the header and footer text configUI computed, through the
                // header object.
                salesHeader.setHeaderText(headerText);
                salesHeader.setFooterText(footerText);
                printInvoice.createPDF(params[1], salesHeader, salesAndPurchaseItemList, businessSetting);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread, where runOnUiThread runs the action
            // immediately. The showing check keeps a second save from showing the overlay twice.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!saveHud.isShowing())
                        saveHud.show();
                }
            });

        }

        @Override
        protected void onPostExecute(String s) {

            // The success toast and dismissal happen only if the overlay is still showing. Because
            // it is cancellable, a user who dismissed it gets no toast.
            if (saveHud.isShowing()) {
                saveHud.dismiss();
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{
                        R.attr.save_successfully});
                String message = typedArray.getString(0);
                FusionToast.toast(getContext(), FusionToast.TOAST_TYPE.SUCCESS);
            }
            // Dismisses the overwrite dialog in every case. This is the path that closes it after
            // a confirmed overwrite.
            fileOverrideMaterialDialog.dismiss();


        }

    }
}
