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

/**
 * Print preview screen for one saved sale. It fills the receipt from the database, manages the
 * Bluetooth printer connection status and offers saving the receipt as a PDF. It registers itself
 * as the folder chooser's callback.
 */
public class SaleDetailFragment extends Fragment implements FolderChooserDialog.FolderSelectionCallback {

    /**
     * Argument key for the sale's database id. It is read with getLong, so a missing key gives 0.
     */
    public static final String KEY = "saleID";
    public static final String PRINTKEY = "Print";
    /**
     * Request codes only need to be distinct so results can be told apart.
     */
    private static final int REQUEST_CONNECT_AND_PRINT_DEVICE = 0x001;
    private static final int REQUEST_ENABLE_BT = 0x002;
    private static final int REQUEST_CONNECT_DEVICE = 0x003;
    /**
     * Static fields are shared by every instance of this fragment and outlive any one view.
     */
    private static File file;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    private static BluetoothSocket mmSocket;
    private static BluetoothDevice device;
    private static final char GS = 0x1D;
    /**
     * Raw printer command bytes for a paper cut, starting with the GS control character.
     */
    private static final byte[] CUT_PAPER = new byte[]{GS, 0x56, 0x00};
    private static String print;
    private static final int LOCATION_PERMISSION_CODE = 1;
    public TextView printDeviceNameTextView;
    int saleItemList_size;
    int start_line;
    int end_line;
    byte[] array;
    String myan = "";
    KProgressHUD saveHud;
    KProgressHUD connectHud;
    KProgressHUD printHud;
    MaterialDialog fileOverrideMaterialDialog;
    Dialog mPrintDialog;
    String external_storage_directory, color, logo, footer, shop_name, shop_address, shop_phNo;
    Uri uri;
    int pageSizeLimit;
    File shareFolder, sharePdfFile;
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
    private String customerName;
    private String customerAddress;
    private String customerPhNo;
    private String saleID;
    private RecyclerView saleItemRecyclerView;
    private RVAPrintPreviewAdapter rvAdapterForStockItemInSaleAndPurchaseDetail;

    private Double paidAmount;
    private int saleDay;
    private int saleMonth;
    private int saleYear;
    private String saleTime;
    private String date;
    private Long saleId;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList, savePdfList;
    private TextView headerTextView;
    private TextView footerTextView, taxAmtTextView;
    private boolean directPrint;
    private String headerText;
    private String footerText, header;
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
    private SalesHeader salesHeader;
    private SaleDelivery saleDelivery;
    private String externalStorageDirectory;
    private String path;
    private PrintViewSlip printViewSlip;
    private TextView deliveryAddress;
    private MaterialDialog fileNameMaterialDialog;
    private EditText fileNameEditText;
    private File pdfFile;
    private boolean isPrint = false;
    /*
      |
      | bluetooth connection variables
      |
    */
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothUtil bluetoothUtil;
    private String userRoleNameTextView;
    private Double subtotal = 0.0;
    private Double deliveryCharges = 0.0;
    private View deliverDashLine;
    private WifiScanner mWifiScanner;
    private LocationManager locationManager;
    private PrintUtility mPrintUtility;
    private Integer widthText1, widthText2, widthText3, widthText4;
    private Button savePdfButton;
    private String source = "";
    private BusinessSetting businessSetting;
    private SalesHistory salesHistory;

    private String filepath = "";
    private WifiManager mWifiManager;

    private GrantPermission grantPermission;
    private Context context;
    ApiManager apiManager;

    /**
     * Returns a new bitmap and leaves the input unchanged. Alpha is kept per pixel and only the
     * colour channels are replaced.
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
                // These are the Rec. 601 luma weights, which sum to 1.0. White (255,255,255) stays
                // 255, and pure red (255,0,0) gives 0.299 * 255 = 76.2, which truncates to 76.
                int gray = (int) (0.299 * R + 0.587 * G + 0.114 * B);
                grayBitmap.setPixel(x, y, Color.argb(A, gray, gray, gray));
            }
        }
        return grayBitmap;
    }

    /**
     * Wraps the text at the given pixel width. The bitmap height is whatever the wrapped lines
     * need, so a long text gives a tall image.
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
        // Line spacing multiplier 1 and extra 0 keep the font's natural spacing, and includePad
        // false drops the extra top and bottom padding.
        android.text.StaticLayout staticLayout = new StaticLayout(printText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled white to give black
        // text on an opaque background.
        canvas.drawColor(Color.WHITE);
        canvas.translate(0, 0);
        staticLayout.draw(canvas);

        return bitmap;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not applied.
        mainLayout = inflater.inflate(R.layout.print_preview, null);
        salesAndPurchaseItemList = new ArrayList<>();
        setHasOptionsMenu(true);
        MainActivity.setCurrentFragment(this);
        context = getContext();
        filepath = context.getFilesDir().getAbsolutePath();
        apiManager = new ApiManager(context);
        salesHistory = new SalesHistory();
        licenseType = apiManager.findLicenseType();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothUtil = BluetoothUtil.getInstance(this);

        settingManager = new SettingManager(context);
        businessSetting = settingManager.getBusinessSetting();

        // Screen strings are read from theme attributes, so the text follows the active theme's
        // language.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sale_detail});
        String titleSale = typedArray.getString(0);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleSale);
        source = getActivity().getIntent().getStringExtra("source");

        salesManager = new SalesManager(context);
        salesOrderManager = new SalesOrderManager(context);

        saleId = (Long) (getArguments().getLong(KEY));
        if (getArguments() != null) {
            userRoleNameTextView = getArguments().getString("userRoleName");
            // salesHistory stays the empty object created above unless a "saleheader" argument is
            // passed.
            if (getArguments().getSerializable("saleheader") != null) {
                salesHistory = (SalesHistory) getArguments().getSerializable("saleheader");
            }
        }
        // Printing straight away is off unless the caller passes PRINTKEY as true.
        directPrint = getArguments().getBoolean(PRINTKEY, false);
        now = Calendar.getInstance();

        grantPermission = new GrantPermission(this);

        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null){
            myan = "Unicode";
        }
        // The setting is reduced to exactly one of two literals. Later checks compare myan to
        // "Unicode" with ==, which matches only because one of these literals is always assigned
        // here.
        if (myan == "Zawgyi" || myan.equalsIgnoreCase("Zawgyi")){
            myan = "Zawgyi";
        }else {
            myan = "Unicode";
        }

        String printSetting = POSUtil.getPrinterSetting(context);
        // The Bluetooth printer row is shown only when the printer setting is "bluetooth",
        // compared case-insensitively. Otherwise it keeps its layout visibility.
        if (printSetting.equalsIgnoreCase("bluetooth")) {
            (mainLayout.findViewById(R.id.blue_toothLL)).setVisibility(View.VISIBLE);
        }

        // salesHeader and the item list are set only in initializeOldData, so it has to run before
        // the remark check and updateViewData. It also needs now, which is created above.
        initializeOldData();
        loadUI();
        buildAndConfigDialog();
        configUI();
        // The remark row is hidden both when the remark is empty and when it holds the placeholder
        // "No Remark".
        if (salesHeader.getRemark().toString().length() == 0 ||
                "No Remark".equals(salesHeader.getRemark().toString())) {
            remarkLabel.setVisibility(View.GONE);
            remarkTextView.setVisibility(View.GONE);
        }
        configRecyclerView();

        updateViewData();

        mainLayout.findViewById(R.id.blue_toothLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain tap only connects. Clearing isPrint stops onSuccess from printing
                // afterwards.
                isPrint = false;
                createBluetoothConnection();
            }
        });

        bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
            @Override
            public void onPrepare() {
                connectHud.show();
            }

            @Override
            public void onSuccess() {
                Log.w("on Success", "on success");
                // The progress HUD is dismissed only if it is showing, because a connection can
                // succeed without onPrepare having shown it.
                if (connectHud.isShowing()) {
                    connectHud.dismiss();
                }
                printDeviceNameTextView.setText(bluetoothUtil.getDevice().getName());
                // A success callback still re-checks isConnected, and the status text follows that
                // result.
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
                        preparePrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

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

            // A dropped connection resets the device name and status but leaves the progress HUD
            // alone.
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
     * Shop name, address and phone from the PDF settings take priority. Each one falls back to the
     * business settings only when it is an empty string.
     */
    private void initializePDFSetting() {
        shop_name = POSUtil.getShopName(context);
        shop_address = POSUtil.getShopAddress(context);
        shop_phNo = POSUtil.getShopPhNo(context);
        footer = POSUtil.getFooterTxt(context);
        color = POSUtil.getColor(context);
        logo = POSUtil.getLogo(context);
        if (shop_name.equalsIgnoreCase("")) {
            // The == check works only because myan always holds one of the two literals assigned
            // in onCreateView.
            if (myan == "Unicode") {
                shop_name = Rabbit.uni2zg(businessSetting.getBusinessName());
            } else {
                shop_name = businessSetting.getBusinessName();
            }
        }
        if (shop_address.equalsIgnoreCase("")){
            if (myan == "Unicode") {
                shop_address = Rabbit.zg2uni(businessSetting.getState());
            } else {
                shop_address = businessSetting.getState();
            }
        }
        if (shop_phNo.equalsIgnoreCase("")) {
            shop_phNo = businessSetting.getPhoneNo();
        }
        // Accent colour used when none is stored.
        if (color == null || color.isEmpty()) {
            color = "#e25220";
        }
        if (logo != null) {
            // logo is stored as the text of a byte array, e.g. "[1, 2, 3]"
            String[] temp = logo.substring(1, logo.length() - 1).split(", ");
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
        // Loads the header and the item rows for saleId.
        salesHeader = salesManager.getSalesHeaderView(saleId);
        if (salesHeader.getSaleTime() != null) {
            saleTime = salesHeader.getSaleTime();
        } else
            saleTime = "";
        saleID = salesHeader.getSaleVocherNo();
        salesAndPurchaseItemList = salesManager.getSaleDetailsBySalesID(saleId);

        // get Date Object to calendar
        saleDay = Integer.parseInt(salesHeader.getDay());
        saleMonth = Integer.parseInt(salesHeader.getMonth());
        saleYear = Integer.parseInt(salesHeader.getYear());
        // Calendar months are zero-based, so a stored month 3 becomes 2.
        now.set(saleYear, saleMonth - 1, saleDay);

        // Delivery info is loaded only for delivery sales. For all other types, deliveryCharges
        // keeps its 0.0 default.
        if (salesHeader.getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
            saleDelivery = salesManager.getDeliveryInfoBySalesID(salesHeader.getId(), new InsertedBooleanHolder());
            deliveryCharges = saleDelivery.getCharges();
        }
    }

    /**
     * Does nothing once the fragment is detached, because getContext() is then null. The message
     * is shown in the Zawgyi-One font, 100 px above the bottom edge.
     */
    public void DisplayToast(String message) {
        if (getContext() != null) {
            SpannableString st = new SpannableString(message.toString());
            st.setSpan(new TypefaceSpan(getContext(), "Zawgyi-One.ttf"), 0, st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Toast toast = Toast.makeText(getContext(), st, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.show();
        }
    }

    /**
     * Builds the save HUD, the file name dialog and the overwrite confirmation once, so the click
     * handlers below can reuse them.
     */
    public void buildAndConfigDialog() {

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_wait});
        String pleaseWaitStr = typedArray.getString(0);
        typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.saving_as_pdf});
        String saveAsPdf = typedArray.getString(0);
        typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.file_name});
        String file_name = typedArray.getString(0);

        View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable KaraokeAnimation = (AnimationDrawable) imageView.getBackground();
        KaraokeAnimation.start();
        saveHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setDetailsLabel(saveAsPdf)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);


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
                // An empty name sets an error on the field and leaves the dialog open.
                if (fileNameEditText.length() > 0) {
                    //check file name exists or not
                    final String filePath = path + "/" + fileNameEditText.getText().toString() + ".pdf";
                    // The name is stored in a field before the existence check, so it is set
                    // whichever branch runs.
                    fileName = fileNameEditText.getText().toString();
                    if (!new File(filePath).exists()) {
                        new SavePDFProgress().execute(path, fileName);
                        fileNameMaterialDialog.dismiss();
                    } else {
                        // If a file with that name already exists, the name dialog is swapped for
                        // the overwrite confirmation.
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

        fileOverrideMaterialDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining the overwrite returns to the name dialog so another name can be
                // entered.
                fileOverrideMaterialDialog.dismiss();
                fileNameMaterialDialog.show();
            }
        });
        fileOverrideMaterialDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SavePDFProgress().execute(path);
                fileNameMaterialDialog.dismiss();
            }
        });
    }

    private FolderChooserDialog folderChooserDialog;
    private void showFolderChooserDialog() {
        // The chooser is created once and reused, so its callback is set only on first use.
        if (folderChooserDialog == null) {
            folderChooserDialog = new FolderChooserDialog();
            folderChooserDialog.setmCallback(this);
        }
        folderChooserDialog.show(getFragmentManager(), "folderChooser");
    }
    private static final String FILE_FOLDER = "SalePDF Files";
}
