/*
 * Hosts the point-of-sale app's main screen. It builds a navigation drawer whose menu and profile
 * entries depend on the logged-in user's role and the stored license type, and it swaps fragments
 * into a splash frame, a main frame or a tab frame through static helpers that other screens call.
 * The current and previous fragments, the drawer and the activity instance are kept in static
 * fields so that onCreate can reopen the matching top-level screen when the activity is recreated.
 * onCreate lays out and restores the screen, then onResume registers the connectivity receiver,
 * records the device and, when the "navi" extra is set, builds the drawer and account dialog.
 */
package com.welmevia.android.pos.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.InternetReceiver;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.business.UserManager;
import com.welmevia.android.pos.database.dao.StarManReportDAO;
import com.welmevia.android.pos.database.model.AccessLog;
import com.welmevia.android.pos.database.model.BusinessSetting;
import com.welmevia.android.pos.database.model.Device;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.fragments.CustomerListFragment;
import com.welmevia.android.pos.fragments.DeliveryTabFragment;
import com.welmevia.android.pos.fragments.ExpenseManager;
import com.welmevia.android.pos.fragments.SplashScreenFragment;
import com.welmevia.android.pos.fragments.SupplierListFragment;
import com.welmevia.android.pos.fragments.dashboardfragments.DashBoardWithFilter;
import com.welmevia.android.pos.fragments.inventoryfragments.CategoryFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.DamageListFragmentWithAddDailog;
import com.welmevia.android.pos.fragments.inventoryfragments.LostListFragmentWithAddDialog;
import com.welmevia.android.pos.fragments.inventoryfragments.ReorderListFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockContainerTabFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockFormFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockListViewFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.UnitFragment;
import com.welmevia.android.pos.fragments.outstanding.PayableAndReceivableTabFragment;
import com.welmevia.android.pos.fragments.purchasefragments.AddEditNewPurchaseFragment;
import com.welmevia.android.pos.fragments.purchasefragments.PurchaseDetailFragment;
import com.welmevia.android.pos.fragments.purchasefragments.PurchaseListTabFragment;
import com.welmevia.android.pos.fragments.reportfragments.BarChartFragment;
import com.welmevia.android.pos.fragments.reportfragments.BarChartWithSearchViewFragment;
import com.welmevia.android.pos.fragments.reportfragments.BarChartWithTwoBarsFragment;
import com.welmevia.android.pos.fragments.reportfragments.BarChartWithYearViewFragment;
import com.welmevia.android.pos.fragments.reportfragments.LineChartForPriceTrendFragment;
import com.welmevia.android.pos.fragments.reportfragments.LineChartFragment;
import com.welmevia.android.pos.fragments.reportfragments.LineChartWithSearchViewFragment;
import com.welmevia.android.pos.fragments.reportfragments.OutstandingPaymentDetailFragment;
import com.welmevia.android.pos.fragments.reportfragments.PayableReceivableDetailViewFragment;
import com.welmevia.android.pos.fragments.reportfragments.PieChartFragment;
import com.welmevia.android.pos.fragments.reportfragments.PurchaseOutstandingPaymentDetailFragment;
import com.welmevia.android.pos.fragments.reportfragments.ReportTitleListFragment;
import com.welmevia.android.pos.fragments.reportfragments.SalesOutstandingPaymentDetailFragment;
import com.welmevia.android.pos.fragments.reportfragments.SimpleReportFragment;
import com.welmevia.android.pos.fragments.reportfragments.SimpleReportFragmentWithDateFilter;
import com.welmevia.android.pos.fragments.reportfragments.SimpleReportFragmentWithDateFilterSearch;
import com.welmevia.android.pos.fragments.reportfragments.SimpleReportFragmentWithSearchView;
import com.welmevia.android.pos.fragments.salefragments.AddEditNewSaleFragment;
import com.welmevia.android.pos.fragments.salefragments.SaleDetailFragment;
import com.welmevia.android.pos.fragments.salefragments.SaleListHistoryTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.BussinessSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.CustomerSupplierTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.DataManagementFragment;
import com.welmevia.android.pos.fragments.settingfragment.DocumentSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.EmailSettingTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.SettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.TaxSetupFragment;
import com.welmevia.android.pos.fragments.settingfragment.ThemeSettingListViewFragment;
import com.welmevia.android.pos.fragments.settingfragment.UserRoleSettingFragment;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.information.wrapper.SubscriptionsRequest;
import com.welmevia.android.pos.network.ApiRetrofit;
import com.welmevia.android.pos.network.NetworkClient;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.GrantPermission;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.BlurNavigationDrawer.BlurActionBarDrawerToggle;
import com.welmevia.android.pos.views.FusionToast;
import com.example.searchview.MaterialSearchView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Much of this class's state is static so that fragments and other classes can reach it without a
 * reference. Each onCreate overwrites instance and the view fields, so the static helpers always
 * act on the most recently created activity.
 */
public class MainActivity extends ParentActivity implements DrawerLayout.DrawerListener,
        com.welmevia.android.pos.interfaces.RemainingDayListener {
    /**
     * Set in onCreate before any fragment helper runs, because every static helper that commits a
     * transaction reads instance's fragment manager.
     */
    public static MainActivity instance;
    /**
     * The drawer built by buildingMaterialDrawer. It stays null until an onResume with the "navi"
     * extra has run, so upgradeBadgeInventory must not be called before then.
     */
    public static Drawer result;
    public static Context context;
    /**
     * Survives activity recreation because it is static. onCreate inspects it to decide which
     * top-level fragment to reopen, and onBackPressed inspects it to decide between popping the
     * back stack and the exit prompt.
     */
    public static Fragment currentFragment;
    public static Fragment oldFragment;
    /**
     * When true, the next onCreate finishes the activity and exits the process instead of showing
     * anything.
     */
    public static boolean close;
    public static View view;
    /**
     * Copied from the "navi" intent extra in onCreate. Only when it is true does onResume build
     * the drawer, search view and account dialog.
     */
    public boolean navi = false;
    public static DrawerLayout drawerLayout;
    /**
     * Remembered across rebuilds so the new drawer preselects the last clicked item. When it is
     * null, the sale item is preselected.
     */
    public static IDrawerItem selectedDrawerItem;
    public Bundle savedInstanceState;
    /**
     * splView and view refer to the same frame_splash and frame_replace views as frameSplash and
     * frameReplace. They are assigned separately in onCreate.
     */
    public static View splView;
    public View rootView;
    private InternetReceiver internetReceiver;
    /**
     * Armed by the first back press on a top-level screen and cleared by a Handler 2000 ms later.
     * A second press inside that window exits the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    static View appBarlayout, frameReplace, frameSplash;
    private PrimaryDrawerItem reprotMenu;
    private PrimaryDrawerItem saleMenu;
    private PrimaryDrawerItem purchaseMenu;
    private PrimaryDrawerItem stockMenu;
    private PrimaryDrawerItem expenseManagerMenu;
    private PrimaryDrawerItem outstanding;
    private PrimaryDrawerItem contactsMenu;
    private PrimaryDrawerItem deliveryMenu;
    private PrimaryDrawerItem Email;
    private PrimaryDrawerItem settingMenu;
    private PrimaryDrawerItem dashBoardMenu;
    private PrimaryDrawerItem Starman;
    /**
     * remainDay holds the latest count read by remainDayListener, and day holds the count shown in
     * the drawer header. day stays null until buildingMaterialDrawer sets it, and
     * remainDayListener does nothing while it is null.
     */
    private Integer remainDay;
    private Integer day = null;
    /**
     * Profile rows for the drawer's account header. Their identifiers are matched in
     * onProfileChanged to choose which activity to open.
     */
    private IProfile accountSetting, subscribeSetting, complainSetting, starmanSetting, premiumSetting;
    private IProfile txt_premiumEdition;
    private IDrawerItem[] drawerItems;
    private ProfileDrawerItem drawerHeader;
    private User user;

    private MaterialDialog editAccountSetting;
    private EditText usernameAccountSetting, passwordAccountSetting, oldPasswordAccountSetting, confirmPasswordAccountSetting;
    private ImageButton showPasswordAccountSetting, showOldPasswordAccountSetting, showConfirmPasswordAccountSetting;
    private Button saveAccountSetting, cancelAccountSetting;
    private UserManager userManager;
    private AppCompatImageButton changeUserButton;
    private TextView userNameView, userRoleView;

    private String dashboardStr,accountSettingStr,saleStr,purchaseStr,inventoryStr,outstandingStr,contactsStr,expenseManagerStr,reportsStr,settingStr,logOutStr,feedbackStr,premiumStr, premiumEditionStr,starmanStr, subscribeStr, email, deliveryStr;
    private int selectedTextColor, selectedBackgroundColor,headerTextColor;
    private static MaterialSearchView searchView;
    private TextView searchtext;
    private BusinessSetting businessSetting;
    private String licenseType;
    private TextView remainDayTextView;
    private SettingManager settingManager;
    private View headerView;
    private Toolbar toolbar;
    ReportManager reportManager;
    StarManReportDAO starDAO;
    StarManReportManager starManReportManager;

    private int theme;
    /**
     * Identifier of the account-setting profile row. It is the lowest of the 100001 to 100005
     * range used by the profile items.
     */
    private static final int ACCOUNT_SETTING = 100001;
    private static final int LOG_OUT = 9000001;

    public static MainActivity getInstance(){
        return MainActivity.instance;
    }


    /**
     * Updates the badge on the drawer item whose identifier is 3, which onResume assigns to the
     * inventory menu. For example, a count of 4 shows "4" on that item. It requires result to be
     * built already.
     */
    public static void upgradeBadgeInventory(int count){
        result.updateBadge(3, new StringHolder(Integer.toString(count)));
    }

    /**
     * Main navigation step. It hides the splash frame, shows the main frame, records the previous
     * fragment and closes any open search before replacing frame_replace. Because the transaction
     * is added to the back stack under "back", the super.onBackPressed call in onBackPressed can
     * return to the previous screen.
     */
    public static void replacingFragment(Fragment frag) {
        splView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        oldFragment = currentFragment;
        currentFragment = frag;
        if(MainActivity.searchView != null) {
            MainActivity.searchView.closeSearch();
            MainActivity.searchView.hideKeyboard(MainActivity.searchView);
        }
        FragmentTransaction ft = instance.getSupportFragmentManager().
                beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.frame_replace, frag);
        ft.addToBackStack("back");

        ft.commit();
    }

    /**
     * Replaces only the tab_frame_replace container, which a tab fragment supplies inside
     * frame_replace. It is not added to the back stack, so switching tabs does not create extra
     * back presses. The current and old fragments are still tracked, and any open search is
     * closed.
     */
    public static void replacingTabFragment(Fragment frag) {
        oldFragment = currentFragment;
        currentFragment = frag;
        if(MainActivity.searchView != null){
            MainActivity.searchView.closeSearch();
            MainActivity.searchView.hideKeyboard(MainActivity.searchView);
        }
        FragmentTransaction ft = instance.getSupportFragmentManager().
                beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.tab_frame_replace, frag);
        ft.commit();
    }

    /**
     * Same as replacingTabFragment, except that the search view is left as it is, for callers that
     * keep a search open while changing tabs.
     */
    public static void replacingTabFragmentWithoutSearchView(Fragment frag) {
        oldFragment = currentFragment;
        currentFragment = frag;

        FragmentTransaction ft = instance.getSupportFragmentManager().
                beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.tab_frame_replace, frag);
        ft.commit();
    }

    /**
     * Records a fragment as current without showing it. The premium check calls this before
     * restarting MainActivity so that the new onCreate reopens that screen.
     */
    public static void setCurrentFragment(Fragment frag) {
        oldFragment = currentFragment;
        currentFragment = frag;
    }

    /**
     * Posts a notification with id 0, so each call replaces the previous one. Tapping it opens
     * MainActivity through a PendingIntent created with FLAG_UPDATE_CURRENT.
     */
    public static void addNotification() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(instance)
                        .setContentTitle("Notifications Example")
                        .setContentText("This is a test notification");

        Intent notificationIntent = new Intent(instance, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(instance, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        // Add as notification
        NotificationManager manager = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());
    }

    public static void end() {
        // Finishes whichever activity instance was created most recently.
        instance.finish();
    }

    /**
     * Shows only the splash frame: the app bar and main frame are hidden, and a new
     * SplashScreenFragment fills frame_splash. This transaction is not added to the back stack.
     */
    public static void replacingSplashFragment() {
        appBarlayout.setVisibility(View.GONE);
        frameReplace.setVisibility(View.GONE);
        frameSplash.setVisibility(View.VISIBLE);
        FragmentTransaction ft = instance.getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.frame_splash, new SplashScreenFragment());
        ft.commit();
    }

    /**
     * Parses the text with Gson and re-serialises it with pretty printing. isObject must match the
     * JSON's top-level type, because Gson's getAsJsonObject and getAsJsonArray throw
     * IllegalStateException when it does not. For example, "[1,2]" with isObject true throws,
     * while the same text with false returns an indented array.
     */
    public static String toPrettyFormatArray(String jsonString, boolean isObject) {
        JsonParser parser = new JsonParser();
        if (isObject) {
            JsonObject json = parser.parse(jsonString).getAsJsonObject();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            jsonString = gson.toJson(json);
        } else {
            JsonArray json = parser.parse(jsonString).getAsJsonArray();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            jsonString = gson.toJson(json);
        }
        return jsonString;
    }

    private static void zipFolder(String inputFolderPath, String outZipPath) {
        try {
            FileOutputStream fos = new FileOutputStream(outZipPath);
            ZipOutputStream zos = new ZipOutputStream(fos);
            File srcFile = new File(inputFolderPath);
            FileInputStream fis = new FileInputStream(srcFile);
            ZipEntry ze = new ZipEntry(srcFile.getName());
            zos.putNextEntry(ze);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) >= 0) {
                zos.write(buffer, 0, len);
            }
            ZipFile zipFile = new ZipFile(outZipPath);
            if (zipFile.getFile().exists()) {
                zipFile.getFile().delete();
            }
            ZipParameters para = new ZipParameters();
            para.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // set compression method to deflate compression
            para.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // set compression level to normal
            para.setEncryptFiles(true);
            para.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);         // set encryption method to AES
            para.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);         // set aes key strength to 256-bit
            String pwd = "ZIP_PASSWORD_PLACEHOLDER";
            para.setPassword(pwd);
            zipFile.addFile(srcFile, para);
            zos.close();
            fis.close();
            fos.close();

        } catch (IOException | ZipException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme id is read before setContentView and applied with setTheme below, so the
        // layout inflates with the user's chosen theme.
        theme = POSUtil.getDefaultThemeNoActionBar(this);
        internetReceiver = new InternetReceiver(this);

        MainActivity.context = MainActivity.this;
        reportManager = new ReportManager(MainActivity.context);
        starManReportManager = new StarManReportManager(MainActivity.context);
        // The bool resource decides whether this device configuration is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setTheme(theme);

        setContentView(R.layout.app_bar_main);

        MainActivity.appBarlayout = findViewById(R.id.app_bar_layout);
        MainActivity.frameReplace = findViewById(R.id.frame_replace);
        MainActivity.frameSplash = findViewById(R.id.frame_splash);
        rootView = findViewById(R.id.root);
        MainActivity.splView = findViewById(R.id.frame_splash);

        MainActivity.view = findViewById(R.id.frame_replace);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        long start = System.currentTimeMillis();

        SettingManager manager = new SettingManager(getApplicationContext());
        // A null language setting falls back to "Unicode". Any value other than "Zawgyi" (compared
        // ignoring case) selects the second bundled font file.
        String lan = manager.getBusinessSettingLanguage();
        if (lan == null) {
            lan = "Unicode";
        }
        if(lan == "Zawgyi" || lan.equalsIgnoreCase("Zawgyi")){
            POSUtil.setTypeFace(getApplicationContext(), "Zawgyi-One.ttf");
        }else{
            POSUtil.setTypeFace(getApplicationContext(), "Pyidaungsu-2.5.3_Regular.ttf");
        }
        instance = this;

        // A static close flag left true by earlier code stops the app here: the activity finishes
        // and the process exits before any fragment is shown.
        if (MainActivity.close) {
            finish();
            System.exit(1);
        }

        // The static currentFragment outlives recreation, for example after a theme change
        // restarts the activity. A known top-level screen is rebuilt as a fresh fragment of the
        // same type. All stock sub-screens map back to the stock container, the theme list opens
        // in DetailActivity instead, and anything else, including null on a cold start, shows the
        // splash fragment.
        if (MainActivity.currentFragment instanceof ThemeSettingListViewFragment) {
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.THEME_SETTING);
            startActivity(intent);
        } else if (MainActivity.currentFragment instanceof SettingFragment) {
            replacingFragment(new SettingFragment());
        } else if (MainActivity.currentFragment instanceof PurchaseListTabFragment) {
            replacingFragment(new PurchaseListTabFragment());
        } else if (MainActivity.currentFragment instanceof StockContainerTabFragment
                || MainActivity.currentFragment instanceof StockListViewFragment
                || MainActivity.currentFragment instanceof LostListFragmentWithAddDialog
                || MainActivity.currentFragment instanceof ReorderListFragment
                || MainActivity.currentFragment instanceof DamageListFragmentWithAddDailog
        ) {
            replacingFragment(new StockContainerTabFragment());
        } else if(MainActivity.currentFragment instanceof PayableAndReceivableTabFragment){
            replacingFragment(new PayableAndReceivableTabFragment());
        } else if(MainActivity.currentFragment instanceof ExpenseManager){
            replacingFragment(new ExpenseManager());
        } else if(MainActivity.currentFragment instanceof CustomerSupplierTabFragment){
            replacingFragment(new CustomerSupplierTabFragment());
        } else if(MainActivity.currentFragment instanceof ReportTitleListFragment){
            replacingFragment(new ReportTitleListFragment());
        } else if(MainActivity.currentFragment instanceof SaleListHistoryTabFragment){
            replacingFragment(new SaleListHistoryTabFragment());
        }

        else {
            replacingSplashFragment();
        }

        // The extra is read after the fragment has been chosen. onResume then uses it to decide
        // whether to build the drawer.
        this.navi = getIntent().getBooleanExtra("navi", false);


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so the receiver only gets
        // connectivity broadcasts while the activity is in the foreground.
        registerReceiver(internetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        GrantPermission grantPermission = null;
        grantPermission = new GrantPermission(this);

        // On API 29 and above the device is recorded without a permission check. Below that, it is
        // recorded only once permissions are granted, otherwise they are requested and recording
        // waits for a later resume.
        if (Build.VERSION.SDK_INT >= 29) {
            insertAuthorizedDevice();
        } else if (grantPermission.hasPermissions(getApplicationContext())) {
            insertAuthorizedDevice();
        } else {
            grantPermission.requestPermissionsActivity(getApplicationContext());
        }


        int reorderCount = 0;
        if(this.navi) {

            StockManager stockManager = new StockManager(this);
            // The reorder count is read before the menu items are built, so the inventory item
            // gets a badge only when the count is above zero.
            reorderCount = stockManager.getReorderCount();
            this.userManager = new UserManager(this);
            AccessLogManager accessLogManager = new AccessLogManager(this);
            AuthorizationManager manager_auth = new AuthorizationManager(MainActivity.context);
            Long deviceId = manager_auth.getDeviceId(POSUtil.getSerial(MainActivity.context));
            user = accessLogManager.getCurrentlyLoggedInUser(deviceId);

            // finish() does not end this method. buildingMaterialDrawer repeats the same lookup,
            // finishes again and returns, and the isFinishing check after it stops the rest of the
            // setup.
            if (user == null) {
                POSUtil.noUserIsLoggedIn(MainActivity.this);
                finish();

            }

            selectedTextColor = ThemeUtil.getColor(context, R.attr.materialDrawerItemselectedText, 0);
            selectedBackgroundColor = ThemeUtil.getColor(context, R.attr.materialDrawerItemselectedBackground, 0);
             headerTextColor = ThemeUtil.getColor(context, R.attr.materialDrawerHeaderTxt, 0);

            // Icons and labels are theme attributes, so each theme supplies its own drawables and
            // text. Every attribute is read through its own TypedArray, and the label strings
            // reuse one variable.
            TypedArray icDashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_dashboard});
            TypedArray ic_feedback = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_feedback});
            TypedArray ic_premium = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_premium});
            TypedArray ic_outstanding = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_outstanding});
            TypedArray ic_expense = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_expense});
            TypedArray ic_report = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_report});
            TypedArray ic_contact = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_contact});
            TypedArray ic_settings = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_settings});
            TypedArray ic_logout = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_logout});
            TypedArray ic_account_setting = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_account_settings});
            TypedArray ic_sale = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_sale});
            TypedArray ic_purchase = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_purchase});
            TypedArray ic_inventory = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_inventory});
            TypedArray ic_subscribe = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_subscribe});
            TypedArray ic_email = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_email_icon});
            TypedArray ic_starman = getTheme().obtainStyledAttributes(new int[]{R.attr.ic_starman});

            TypedArray tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.dashboard});

            dashboardStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.sale});
            saleStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.purchase});
            purchaseStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.inventory});
            inventoryStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.outstanding});
            outstandingStr = tv_dashboard.getString(0);

            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.contacts});
            contactsStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.expense_manager});
            expenseManagerStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.reports});
            reportsStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.setting});
            settingStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.account_setting});
            accountSettingStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.lincense});
            subscribeStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.log_out});
            logOutStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.feedback});
            feedbackStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.premium});
            premiumStr = tv_dashboard.getString(0);
            starmanStr = "Starman";
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.premium_txt});
            premiumEditionStr = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.email_setting});
            email = tv_dashboard.getString(0);
            tv_dashboard = getTheme().obtainStyledAttributes(new int[]{R.attr.ship_to});
            deliveryStr = tv_dashboard.getString(0);

            // Drawer identifiers run from 1 to 11, with Email using 10 and delivery using 11. The
            // click listener and upgradeBadgeInventory both match on these numbers, so changing
            // one means changing its matching use.
            saleMenu = new PrimaryDrawerItem().withIdentifier(1).withName(saleStr).withIcon(ic_sale.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            purchaseMenu = new PrimaryDrawerItem().withIdentifier(2).withName(purchaseStr).withIcon(ic_purchase.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            if(reorderCount>0) {
                stockMenu = new PrimaryDrawerItem().withIdentifier(3).withName(inventoryStr).withBadge(new StringHolder(Integer.toString(reorderCount))).withIcon(ic_inventory.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            }else{
                stockMenu = new PrimaryDrawerItem().withIdentifier(3).withName(inventoryStr).withIcon(ic_inventory.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            }
            outstanding = new PrimaryDrawerItem().withIdentifier(4).withName(outstandingStr).withIcon(ic_outstanding.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            expenseManagerMenu = new PrimaryDrawerItem().withIdentifier(5).withName(expenseManagerStr).withIcon(ic_expense.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            reprotMenu = new PrimaryDrawerItem().withIdentifier(6).withName(reportsStr).withIcon(ic_report.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            settingMenu = new PrimaryDrawerItem().withIdentifier(7).withName(settingStr).withIcon(ic_settings.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            dashBoardMenu = new PrimaryDrawerItem().withIdentifier(8).withName(dashboardStr).withIcon(icDashboard.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            contactsMenu = new PrimaryDrawerItem().withIdentifier(9).withName(contactsStr).withIcon(ic_contact.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            deliveryMenu = new PrimaryDrawerItem().withIdentifier(11).withName(deliveryStr).withIcon(ic_sale.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);
            Email = new PrimaryDrawerItem().withIdentifier(10).withName(email).withIcon(ic_email.getDrawable(0)).withSelectedTextColor(selectedTextColor).withSelectedColor(selectedBackgroundColor);

            TypedArray ic_logo = getTheme().obtainStyledAttributes(new int[]{R.attr.logo});
            drawerHeader = new ProfileDrawerItem().withEmail("Inventory").withName("Veltenix").withIcon(ic_logo.getDrawable(0));

            // Profile items use identifiers 100001 (ACCOUNT_SETTING) to 100005.
            accountSetting = new ProfileSettingDrawerItem().withName(accountSettingStr).withIcon(ic_account_setting.getDrawable(0)).withIdentifier(ACCOUNT_SETTING);
            subscribeSetting = new ProfileSettingDrawerItem().withName(subscribeStr).withIcon(ic_subscribe.getDrawable(0)).withIdentifier(100002);
            complainSetting = new ProfileSettingDrawerItem().withName(feedbackStr).withIcon(ic_feedback.getDrawable(0)).withIdentifier(100003);
            premiumSetting = new ProfileSettingDrawerItem().withName(premiumStr).withIcon(ic_premium.getDrawable(0)).withIdentifier(100004);
            starmanSetting = new ProfileSettingDrawerItem().withName(starmanStr).withIcon(ic_starman.getDrawable(0)).withIdentifier(100005);
            // This edition label reuses identifier 100005, the same as starmanSetting, so
            // onProfileChanged's identifier comparisons handle a click on it in the starmanSetting
            // branch.
            txt_premiumEdition = new ProfileSettingDrawerItem().withName(premiumEditionStr).withTextColor(Color.parseColor("#0AA347"))
                    .withIcon(ic_premium.getDrawable(0)).withIdentifier(100005);

            IProfile setting = new ProfileSettingDrawerItem().withName(accountSettingStr).withIcon(ic_account_setting.getDrawable(0)).withIdentifier(ACCOUNT_SETTING);

            settingManager = new SettingManager(this);
            businessSetting = settingManager.getBusinessSetting();

            // Publishes the business currency sign through a static constant for other screens to
            // read.
            AppConstant.CURRENCY = businessSetting.getSign();

            // The toolbar title is made transparent, so the title text is not visible.
            toolbar.setTitleTextColor(Color.TRANSPARENT);
            searchView = (MaterialSearchView) findViewById(R.id.search_view);
            // Builds the drawer and sets the static drawerLayout. It may finish the activity when
            // no user is logged in, which is why isFinishing is checked before the drawer layout
            // and dialog views are used.
            buildingMaterialDrawer();
            if(isFinishing()){
                return;
            }
            // The activity joins as an extra listener after the blur toggle has been set, so both
            // receive drawer events. onDrawerSlide uses this to close the search view.
            drawerLayout.addDrawerListener(this);
            // The dialog must be built before loadUI, because loadUI looks up its fields inside
            // the dialog's custom view.
            loadEditAccountSettingDialog();
            loadUI();
            passwordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Each eye button toggles between the text-class password type and the bare
            // password-variation value. The button's selected flag records which of the two is
            // active, and the cursor is moved to the end after each change.
            showPasswordAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showPasswordAccountSetting.isSelected()) {
                        passwordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showPasswordAccountSetting.setSelected(false);
                    } else {
                        passwordAccountSetting.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showPasswordAccountSetting.setSelected(true);
                    }
                    passwordAccountSetting.setSelection(passwordAccountSetting.getText().length());
                }
            });

            oldPasswordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showOldPasswordAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showOldPasswordAccountSetting.isSelected()) {
                        oldPasswordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showOldPasswordAccountSetting.setSelected(false);
                    } else {
                        oldPasswordAccountSetting.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showOldPasswordAccountSetting.setSelected(true);
                    }
                    oldPasswordAccountSetting.setSelection(passwordAccountSetting.getText().length());
                }
            });

            confirmPasswordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showConfirmPasswordAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showConfirmPasswordAccountSetting.isSelected()) {
                        confirmPasswordAccountSetting.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showConfirmPasswordAccountSetting.setSelected(false);
                    } else {
                        confirmPasswordAccountSetting.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        showConfirmPasswordAccountSetting.setSelected(true);
                    }
                    confirmPasswordAccountSetting.setSelection(passwordAccountSetting.getText().length());
                }
            });

            // Save only proceeds when every field passes checkVaildation. It then shows a success
            // toast and dismisses the dialog.
            saveAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (true == checkVaildation()) {
                        FusionToast.toast(MainActivity.context, FusionToast.TOAST_TYPE.SUCCESS);
                        editAccountSetting.dismiss();
                    }
                }
            });
            cancelAccountSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editAccountSetting.dismiss();
                }
            });
        }
        // Runs on every resume, whether or not the drawer was built. An expired but activated
        // install is sent to VerifyActivity, and this activity is finished.
        if(POSUtil.checkIsExpire(this)  && POSUtil.isActivatedBoolean(this)){
            startActivity(new Intent(this, VerifyActivity.class));
            finish();
        }
    }

    /**
     * Records this device once per install. The "firstrun" preference is set to false before the
     * Device row is written, with the build's device name, serial, permission "Allowed" and type
     * "Server", so later calls skip the insert.
     */
    private void insertAuthorizedDevice() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean("firstrun", true)) {
            prefs.edit().putBoolean("firstrun", false).apply();
            Device device = new Device();
            device.setDeviceName(Build.DEVICE);
            device.setSerialNo(POSUtil.getSerial(context));
            device.setPermission("Allowed");
            device.setType("Server");
            //save serial number
            AuthorizationManager manager_auth = new AuthorizationManager(MainActivity.context);
            manager_auth.insertDevice(device);
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {

        // Any open search and an open drawer are closed first, and the method then goes on to the
        // fragment-based handling below.
        if (MainActivity.searchView != null && MainActivity.searchView.isSearchOpen()) {
            MainActivity.searchView.closeSearch();
            MainActivity.searchView.hideKeyboard(MainActivity.searchView);
        }
        if (MainActivity.result != null && MainActivity.result.isDrawerOpen()) {
            MainActivity.result.closeDrawer();
        }
        // On these detail, form and report screens, back pops the stack that replacingFragment
        // built, and currentFragment is cleared to null. Every other screen is treated as top
        // level and uses the press-twice-to-exit flow.
        if (currentFragment instanceof AddEditNewSaleFragment
                || currentFragment instanceof AddEditNewPurchaseFragment
                || currentFragment instanceof StockFormFragment
                || currentFragment instanceof BussinessSettingFragment
                || currentFragment instanceof BussinessSettingFragment
                || currentFragment instanceof DocumentSettingFragment
                || currentFragment instanceof UserRoleSettingFragment
                || currentFragment instanceof TaxSetupFragment
                || currentFragment instanceof UnitFragment
                || currentFragment instanceof CategoryFragment
                || currentFragment instanceof CustomerListFragment
                || currentFragment instanceof SupplierListFragment
                || currentFragment instanceof DataManagementFragment
                || currentFragment instanceof SaleDetailFragment
                || currentFragment instanceof PurchaseDetailFragment
                || currentFragment instanceof BarChartFragment
                || currentFragment instanceof BarChartWithSearchViewFragment
                || currentFragment instanceof BarChartWithTwoBarsFragment
                || currentFragment instanceof BarChartWithYearViewFragment
                || currentFragment instanceof LineChartForPriceTrendFragment
                || currentFragment instanceof LineChartFragment
                || currentFragment instanceof LineChartWithSearchViewFragment
                || currentFragment instanceof PayableReceivableDetailViewFragment
                || currentFragment instanceof OutstandingPaymentDetailFragment
                || currentFragment instanceof PieChartFragment
                || currentFragment instanceof PurchaseOutstandingPaymentDetailFragment
                || currentFragment instanceof SalesOutstandingPaymentDetailFragment
                || currentFragment instanceof SimpleReportFragment
                || currentFragment instanceof SimpleReportFragmentWithDateFilter
                || currentFragment instanceof SimpleReportFragmentWithDateFilterSearch
                || currentFragment instanceof SimpleReportFragmentWithSearchView


        ) {

            super.onBackPressed();
            currentFragment = null;
        } else if (this.doubleBackToExitPressedOnce) {
            oldFragment = currentFragment;
            currentFragment = null;
            finishAffinity();
            System.exit(1);

        } else {

            this.doubleBackToExitPressedOnce = true;
            POSUtil.showSnackBar(rootView, "Please click BACK again to exit");

            // Resets the flag after 2000 ms, so two presses further apart than that only show the
            // prompt again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the drawer in four steps: it settles the license type, checks for a logged-in user,
     * chooses the menu items and profile rows for the user's role, and then builds the account
     * header, the logout footer and the drawer. It depends on the menu items and profile rows that
     * onResume creates first.
     */
    public void buildingMaterialDrawer() {

        ApiManager apiManager = new ApiManager(this);
        this.licenseType = apiManager.findLicenseType();

        AccessLogManager accessLogManager = new AccessLogManager(this);
        AuthorizationManager manager_auth = new AuthorizationManager(MainActivity.context);
        Long deviceId = manager_auth.getDeviceId(POSUtil.getSerial(MainActivity.context));
        User currentUser = null;
        // Without a registered device id there can be no logged-in user, and both cases end the
        // activity.
        if (deviceId != null) {
            currentUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);
        } else {
            currentUser = null;
        }

        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(MainActivity.this);
            finish();
            return;
        }

        IProfile accountSetting2 = accountSetting;
        // When no license type is stored, one is derived from the license period. For example, an
        // end date 38 whole days after the start gives 38, which is above 37, so the type becomes
        // PROFESSIONAL. A span of 37 days or less gives TRIAL. The stored value is then read back
        // into licenseType.
        if (null == licenseType) {

            final Calendar endCal = Calendar.getInstance();
            endCal.setTime(apiManager.getLicense().getEndDate());

            final Calendar startCal = Calendar.getInstance();
            startCal.setTime(apiManager.getLicense().getStartDate());
            int numberOfDays = daysBetween(startCal.getTime(), endCal.getTime());
            if (numberOfDays > 37) {
                apiManager.updateLicenseType("PROFESSIONAL");
                this.licenseType = apiManager.findLicenseType();
            } else if (numberOfDays <= 37) {
                apiManager.updateLicenseType("TRIAL");
                this.licenseType = apiManager.findLicenseType();
            }

        }

        // Starts with only the header and account-setting rows. The role and license branches
        // below replace this array where they apply, and otherwise these two rows are kept.
        IProfile[] profile = {drawerHeader, accountSetting2};
        // The role string picks the menu. Admin gets all ten items including the dashboard,
        // Manager gets nine without the dashboard, Sale and Purchase each get one item, and the
        // two manager roles add expense, report and Email. Any other role gets all ten items
        // whichever license branch runs.
        if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Admin.toString())) {
            drawerItems = new IDrawerItem[]{dashBoardMenu, saleMenu, purchaseMenu, deliveryMenu, stockMenu, outstanding, contactsMenu, expenseManagerMenu, reprotMenu, settingMenu};
            if (licenseType.equalsIgnoreCase("TRIAL") && licenseType.equalsIgnoreCase("PROFESSIONAL")) {
                profile = new IProfile[]{drawerHeader, accountSetting2, subscribeSetting, premiumSetting};
            } else if (licenseType.equalsIgnoreCase("TRIAL") || licenseType.equalsIgnoreCase("PREMIUM")) {
                profile = new IProfile[]{drawerHeader, accountSetting2, subscribeSetting, complainSetting, starmanSetting, txt_premiumEdition};
            }
        } else if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Manager.toString())) {
            drawerItems = new IDrawerItem[]{saleMenu, purchaseMenu, deliveryMenu, stockMenu, outstanding, contactsMenu, expenseManagerMenu, reprotMenu, settingMenu};
        } else if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
            drawerItems = new IDrawerItem[]{saleMenu};
        } else if (currentUser.getRole().equalsIgnoreCase(User.ROLE.SaleManager.toString())) {
            drawerItems = new IDrawerItem[]{saleMenu, expenseManagerMenu, reprotMenu, Email};
        } else if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Purchase.toString())) {
            drawerItems = new IDrawerItem[]{purchaseMenu};
        } else if (currentUser.getRole().equalsIgnoreCase(User.ROLE.PurchaseManager.toString())) {
            drawerItems = new IDrawerItem[]{purchaseMenu, expenseManagerMenu, reprotMenu, Email};
        } else {

            if (licenseType.equalsIgnoreCase("PREMIUM")) {
                drawerItems = new IDrawerItem[]{dashBoardMenu, saleMenu, purchaseMenu, deliveryMenu, stockMenu, outstanding, contactsMenu, expenseManagerMenu, reprotMenu, settingMenu};
            } else {
                drawerItems = new IDrawerItem[]{dashBoardMenu, saleMenu, purchaseMenu, deliveryMenu, stockMenu, outstanding, contactsMenu, expenseManagerMenu, reprotMenu, settingMenu};
            }
            // For roles outside the listed ones, PROFESSIONAL gets the premium row, while TRIAL
            // and PREMIUM get the green edition label in that position.
            if (licenseType.equalsIgnoreCase("PROFESSIONAL")) {
                profile = new IProfile[]{drawerHeader, accountSetting2, subscribeSetting, complainSetting,starmanSetting, premiumSetting};
            } else if (licenseType.equalsIgnoreCase("TRIAL") || licenseType.equalsIgnoreCase("PREMIUM")) {
                profile = new IProfile[]{drawerHeader, accountSetting2, subscribeSetting, complainSetting,starmanSetting, txt_premiumEdition};
            }
        }

        this.headerView = LayoutInflater.from(this).inflate(R.layout.material_drawer_header, null, false);
        this.remainDayTextView = headerView.findViewById(R.id.remain_day);
        // Stores the remaining-day count in day, which remainDayListener later compares with a
        // fresh count to decide whether to update this header text.
        this.day = POSUtil.getRemainDay(this);
        this.remainDayTextView.setText(this.day+" days remaining");
        AccountHeader headerResult;
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withSelectionListEnabledForSingleProfile(true)
                .withCurrentProfileHiddenInList(true)
                .withOnlyMainProfileImageVisible(true)
                .withAlternativeProfileHeaderSwitching(false)
                .withAccountHeader(this.headerView)
                .addProfiles(
                        profile).withTextColor(headerTextColor)
                .withTranslucentStatusBar(false)
                .withSavedInstance(savedInstanceState)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {


                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {

                        // Profile clicks are dispatched by identifier. Account setting opens the
                        // passcode change screen, and the complaint, subscription and
                        // starmanSetting rows open their own activities. The premium row asks the
                        // server for the current license instead.
                        if (profile.getIdentifier() == ACCOUNT_SETTING) {

                            Intent intent = new Intent(MainActivity.this, ChangePassCodeActivity.class);
                            startActivity(intent);

                        } else if (profile.getIdentifier() == complainSetting.getIdentifier()) {
                            Intent intent = new Intent(MainActivity.this, ComplainFormActivity.class);
                            startActivity(intent);
                        } else if (profile.getIdentifier() == subscribeSetting.getIdentifier()) {
                            Intent intent = new Intent(MainActivity.this, SubscriptionHistoryActivity.class);
                            startActivity(intent);
                        }else if(profile.getIdentifier() == starmanSetting.getIdentifier()) {
                            Intent intent = new Intent(MainActivity.this, StarManActivity.class);
                            startActivity(intent);
                        }
                        else if(profile.getIdentifier() == premiumSetting.getIdentifier()) {

                            // Queries the license type for the registered user id asynchronously
                            // through Retrofit. Only an HTTP 200 reply changes anything. Other
                            // codes are ignored, and a network failure only prints the stack
                            // trace.
                            ApiRetrofit apiService = NetworkClient.createService(ApiRetrofit.class, "API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
                            SubscriptionsRequest req = new SubscriptionsRequest();
                            req.setUserId(apiManager.getRegistration().getUserId());
                            Call<Subscription> callSub = apiService.checkLicenseType(req.getUserId());

                            callSub.enqueue(new Callback<Subscription>() {
                                @Override
                                public void onResponse(Call<Subscription> call, Response<Subscription> response1) {
                                    if (response1.code() == 200) {
                                        Subscription checkSubscription = new Subscription();
                                        checkSubscription = response1.body();
                                        // The server's license type is stored first. Both outcomes
                                        // then set SaleListHistoryTabFragment as current and start
                                        // MainActivity with "navi" true, so the new instance
                                        // rebuilds the drawer for the new license and reopens the
                                        // sales screen.
                                        apiManager.updateLicenseType(checkSubscription.getLicenseInfo().getLicenceType());
                                        if (apiManager.findLicenseType().equalsIgnoreCase("PROFESSIONAL") || apiManager.findLicenseType().equalsIgnoreCase("TRIAL")) {
                                            FusionToast.toast(MainActivity.context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(MainActivity.context, R.attr.not_premium));
                                            MainActivity.setCurrentFragment(new SaleListHistoryTabFragment());
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            intent.putExtra("navi", true);
                                            startActivity(intent);
                                        } else if (apiManager.findLicenseType().equalsIgnoreCase("PREMIUM")) {
                                            FusionToast.toast(MainActivity.context, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(MainActivity.context, R.attr.updated_premium));
                                            MainActivity.setCurrentFragment(new SaleListHistoryTabFragment());
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            intent.putExtra("navi", true);
                                            startActivity(intent);
                                        }

                                    }


                                }

                                @Override
                                public void onFailure(Call<Subscription> call, Throwable t) {
                                    t.printStackTrace();
                                }
                            });


                        }


                        return false;
                    }


                }).build();

        ViewGroup footer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.drawer_footer, null);

        userNameView = (TextView) footer.findViewById(R.id.user_name_text_view);
        userRoleView = (TextView) footer.findViewById(R.id.username_text_view);
        userRoleView.setText(currentUser.getUserName());
        // Logout writes an "out" event to the access log for the user id currently logged in on
        // this device, opens PasscodeActivity and finishes this activity.
        footer.findViewById(R.id.logout_button).setOnClickListener(v -> {

            Long id = accessLogManager.getCurrentlyLoggedInUserId(deviceId);
            AccessLog accessLog = new AccessLog();
            accessLog.setUserId(id);
            accessLog.setDeviceId(deviceId);
            accessLog.setEvent("out");
            accessLog.setDatetime(DateUtility.getCurrentDateTime());
            accessLogManager.insertAccessLog(accessLog);
            Intent intent = new Intent(MainActivity.this, PasscodeActivity.class);
            startActivity(intent);
            this.finish();

        });

        // The drawer preselects the last clicked item, kept in the static selectedDrawerItem, and
        // falls back to the sale item.
        DrawerBuilder resultDrawerBuilder = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(headerResult);

        //set the identifier of the drawerItem which we selected
        result = resultDrawerBuilder
                .withSelectedItem(selectedDrawerItem != null ? selectedDrawerItem.getIdentifier() : saleMenu.getIdentifier())
                .withStickyFooter(footer)
                .addDrawerItems(drawerItems)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {


                    // Each menu identifier maps to one top-level fragment shown through
                    // replacingFragment. The clicked item is stored first so a later rebuild
                    // preselects it. Returning false lets the drawer library close the drawer
                    // after the click.
                    if (drawerItem.getIdentifier() == saleMenu.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        MainActivity.replacingFragment(new SaleListHistoryTabFragment());

                    } else if (drawerItem.getIdentifier() == purchaseMenu.getIdentifier()) {

                        MainActivity.selectedDrawerItem = drawerItem;
                        MainActivity.replacingFragment(new PurchaseListTabFragment());
                    } else if (drawerItem.getIdentifier() == stockMenu.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        MainActivity.replacingFragment(new StockContainerTabFragment());
                    } else if (drawerItem.getIdentifier() == expenseManagerMenu.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        replacingFragment(new ExpenseManager());
                    } else if (drawerItem.getIdentifier() == reprotMenu.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        replacingFragment(new ReportTitleListFragment());
                    } else if (drawerItem.getIdentifier() == Email.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        replacingFragment(new EmailSettingTabFragment());
                    } else if (drawerItem.getIdentifier() == settingMenu.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        replacingFragment(new SettingFragment());
                    } else if (drawerItem.getIdentifier() == outstanding.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        replacingFragment(new PayableAndReceivableTabFragment());
                    } else if (drawerItem.getIdentifier() == contactsMenu.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        replacingFragment(new CustomerSupplierTabFragment());
                    } else if (drawerItem.getIdentifier() == dashBoardMenu.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        replacingFragment(new DashBoardWithFilter());
                    } else if (drawerItem.getIdentifier() == deliveryMenu.getIdentifier()) {
                        MainActivity.selectedDrawerItem = drawerItem;
                        replacingFragment(new DeliveryTabFragment());
                    }

                    return false;
                }).build();


        // The drawer layout is published statically so onResume can add this activity as a
        // listener. A transparent scrim leaves the blurred content visible instead of dimming it.
        MainActivity.drawerLayout = result.getDrawerLayout();
        BlurActionBarDrawerToggle toggle = new BlurActionBarDrawerToggle(this, MainActivity.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.setRadius(15);                   // blur radius
        toggle.setDownScaleFactor(3.0f);        // factor by which to downscale before blurring
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        MainActivity.drawerLayout.setDrawerListener(toggle);
    }

    /**
     * Returns whole days between the two dates by truncating the millisecond difference. For
     * example, 37 days and 23 hours gives 37, and a negative span gives a negative count.
     */
    private int daysBetween(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        return (int) (diff / (24 * 60 * 60 * 1000));
    }


    @Override
    public void onDrawerSlide(final View view, float v) {
        MainActivity.searchView.closeSearch();
        MainActivity.searchView.hideKeyboard(MainActivity.searchView);
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    /**
     * Runs all three checks without stopping early, so every failing field shows its error at
     * once. A name is required, the trimmed password needs at least 4 characters, and the
     * confirmation is compared ignoring case. For example, "abcd" with "ABCD" passes, while "abc"
     * fails the length check.
     */
    private boolean checkVaildation() {
        boolean ret = true;

        if (usernameAccountSetting.getText().toString().trim().length() < 1) {
            usernameAccountSetting.setError(getTheme().obtainStyledAttributes(new int[]{R.attr.enter_user_name}).getString(0));

            ret = false;
        }

        if (passwordAccountSetting.getText().toString().trim().length() < 4) {
            passwordAccountSetting.setError(getTheme().obtainStyledAttributes(new int[]{R.attr.password_must_be_more_than_4_characters}).getString(0));
            ret = false;
        }

        if (!passwordAccountSetting.getText().toString().equalsIgnoreCase(confirmPasswordAccountSetting.getText().toString())) {
            confirmPasswordAccountSetting.setError(getTheme().obtainStyledAttributes(new int[]{R.attr.password_and_confirm_password_are_not_match}).getString(0));
            ret = false;
        }

        return ret;
    }

    /**
     * Reads the dialog's fields from its custom view. It must run after
     * loadEditAccountSettingDialog, and before onResume attaches the input types and listeners to
     * these fields.
     */
    private void loadUI() {
        usernameAccountSetting = (EditText) editAccountSetting.findViewById(R.id.username_in_accountsetting_et);
        passwordAccountSetting = (EditText) editAccountSetting.findViewById(R.id.password_in_accountsetting_et);
        oldPasswordAccountSetting = (EditText) editAccountSetting.findViewById(R.id.old_password_in_accountsetting_et);
        confirmPasswordAccountSetting = (EditText) editAccountSetting.findViewById(R.id.confirm_password_in_account_setting_et);
        showPasswordAccountSetting = (ImageButton) editAccountSetting.findViewById(R.id.showpassword_in_accountsetting_et);
        showOldPasswordAccountSetting = (ImageButton) editAccountSetting.findViewById(R.id.show_old_password_in_accountsetting_et);
        showConfirmPasswordAccountSetting = (ImageButton) editAccountSetting.findViewById(R.id.show_confirm_password_in_accountsetting_et);
        saveAccountSetting = (Button) editAccountSetting.findViewById(R.id.save);
        cancelAccountSetting = (Button) editAccountSetting.findViewById(R.id.cancel);


    }

    /**
     * Builds the account dialog without showing it. The save and cancel buttons wired up in
     * onResume dismiss it.
     */
    public void loadEditAccountSettingDialog() {

        editAccountSetting = new MaterialDialog.Builder(this)
                .customView(R.layout.account_setting, true)
                .title("Edit Account Setting")
                .build();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registerReceiver call in onResume.
        unregisterReceiver(internetReceiver);
    }

    /**
     * Overridden with an empty body, so nothing is written to outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void remainDayListener() {
        if(day == null) return;
        remainDay = POSUtil.getRemainDay(this);
        if(day !=null && (remainDay > day || remainDay < day)){
            day = remainDay;
            remainDayTextView.setText(remainDay+" days remaining");
        }
    }
}
