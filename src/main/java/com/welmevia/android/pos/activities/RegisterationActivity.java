/*
 * Collects registration details for a shop and sends them to a registration endpoint with Retrofit
 * as a Subscription. The details are user name, business name, chosen business types, address,
 * phone, township, state and Myanmar text encoding. onCreate builds the pick lists and dialogs,
 * wires the listeners, builds a GoogleApiClient and asks for fine-location permission. The client
 * connects in onStart and disconnects in onStop, and onConnected or onActivityResult fill
 * mCurrentLocation with the last known fix, which processWithApi attaches as coordinates. The
 * request is sent only after isValid passes, including a check that network time is on. A 200
 * response with a body activates the subscription and opens passcode setup; a call failure, or a
 * response while POSUtil reports the time zone as not automatic, opens VerifyActivity instead.
 */
package com.welmevia.android.pos.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.autocompleteadapter.TownShipSearchAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForBusinessType;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForRegisterationFilter;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.BusinessType;
import com.welmevia.android.pos.information.AppInfo;
import com.welmevia.android.pos.information.DeviceInfo;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.information.PaymentInfo;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.network.ApiRetrofit;
import com.welmevia.android.pos.network.NetworkClient;
import com.welmevia.android.pos.util.ConnectivityUtil;
import com.welmevia.android.pos.util.GrantPermissionFromActivity;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zenrelia.font.FontButton;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterationActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private EditText usernameEditText;
    private TextView myanmarTypeTextView;
    private EditText businessNameEditText;
    private TextView businessTypeTextView;
    private EditText addressEditText;
    private EditText phoneNoEditText;
    private AutoCompleteTextView autoCompleteTextView;
    private FontButton registerBtn;
    private TextView stateTextView;
    private RadioButton zawgyirbtn;
    private RadioButton unicoderbtn;
    /**
     * These nine labels only receive the Zawgyi typeface in onCreate and are not touched again in
     * this class.
     */
    private TextView label1, label2, label3, label4, label5, label6, label7, label8, label9;
    /**
     * Zawgyi typeface from assets/fonts; applied to the labels and the register button, and to the
     * three input fields when the Zawgyi radio button is clicked.
     */
    private Typeface mTypeface;
    /**
     * Unicode typeface from assets/fonts; it is the default for the input fields because
     * buildBusinessTypeDialog selects Unicode at start.
     */
    private Typeface uniTypeface;
    /**
     * Created at the end of onCreate; the register handler logs its permission() value, and
     * onRequestPermissionsResult uses it to re-ask for a denied permission or to send the user to
     * settings.
     */
    private GrantPermissionFromActivity grantPermission;

    /**
     * Both dialogs are built in buildBusinessTypeDialog with no title or buttons; each is opened
     * by tapping its text view and closed by its adapter's item click.
     */
    private MaterialDialog stateMaterialDialog, myanmarMaterialDialog;
    private RVAdapterForRegisterationFilter rvAdapterForstateList;
    private RVAdapterForFilter rvAdapterFormyanList;
    private MaterialDialog businessTypeMaterialDialog;
    /**
     * Progress overlay, rebuilt on each processWithApi call and dismissed in both Retrofit
     * callbacks.
     */
    private KProgressHUD hud;
    /* For Google location */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Configured by createLocationRequest with a 10 s interval, a 5 s fastest interval and high
     * accuracy.
     */
    private LocationRequest mLocationRequest;
    /**
     * Last known fix, null until onConnected, onActivityResult or onLocationChanged sets it; while
     * null the registration goes out without coordinates and generateAddress does nothing.
     */
    private Location mCurrentLocation;
    /**
     * Set false in onCreate and again when the user cancels the permission rationale dialog.
     */
    private Boolean mRequestingLocationUpdates;

    /* For Google location */
    private static final int REQUEST_CHECK_SETTINGS = 10;
    /**
     * Request code for the fine-location request, used both from onCreate and from the rationale
     * dialog.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 0x1;
    /**
     * 1000 * 10 = 10,000 ms between location updates.
     */
    private final long INTERVAL = 1000 * 10;
    /**
     * 1000 * 5 = 5,000 ms, the fastest update rate accepted.
     */
    private final long FASTEST_INTERVAL = 1000 * 5;
    /**
     * Theme resource id chosen by POSUtil; it must be applied before setContentView so the layout
     * and theme attributes use it.
     */
    private int theme;
    private List<String> townShipList;
    private List<String> stateList;
    private List<String> myanList;
    private TownShipSearchAdapter townShipSearchAdapter;
    private RVAdapterForBusinessType rvAdapterForBusinessType;
    /**
     * Each BusinessType carries a selected flag; the business-type dialog's Ok handler reads
     * isSelected on every entry to build the displayed text.
     */
    private List<BusinessType> businessTypeList;
    /**
     * Value of Settings.Global.AUTO_TIME, where 1 means network-provided time is on; 0 stays when
     * the setting cannot be read, and isValid reads it again on every check.
     */
    private int autoTimeAvailable = 0;
    /**
     * Sub-locality of the last address returned by generateAddress; stays null when no fix or
     * geocoder result exists.
     */
    private String region = null;
    /**
     * Register button view stored by its click handler; onFailure passes it to ConnectivityUtil,
     * which is why processWithApi's local variable of the same name does not replace it.
     */
    private View view;
    /**
     * Becomes true once the register button is tapped, so a later permission result can resume the
     * registration.
     */
    private boolean isRegister = false;
    /**
     * Either "Zawgyi" or "Unicode"; saved through SettingManager when registering, and "Unicode"
     * also triggers truncateUnittoUnicode.
     */
    private String myanmartype = "";


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView; calling setTheme after inflation would not
        // restyle the layout.
        theme = POSUtil.getDefaultThemeNoActionBar(this);
        setTheme(theme);

        setContentView(R.layout.activity_registeration);

        mTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                String.format("fonts/%s", "Zawgyi-One.ttf"));
        uniTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));

        usernameEditText = (EditText) findViewById(R.id.username_edit_text);
        myanmarTypeTextView = (TextView) findViewById(R.id.myan_type);
        businessNameEditText = (EditText) findViewById(R.id.business_name_edit_text);
        businessTypeTextView = (TextView) findViewById(R.id.business_type_text_view);
        addressEditText = (EditText) findViewById(R.id.address_edit_text);
        phoneNoEditText = (EditText) findViewById(R.id.phone_no_edit_text);
        // Reset before reading the setting so a missing AUTO_TIME entry leaves 0, which isValid
        // treats as not automatic.
        autoTimeAvailable = 0;
        mRequestingLocationUpdates = false;
        stateTextView = (TextView) findViewById(R.id.state_txt);
        zawgyirbtn = (RadioButton) findViewById(R.id.zawgyi_radio_button);
        unicoderbtn = (RadioButton) findViewById(R.id.unicode_radio_button);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.town_ship);
        registerBtn = (FontButton) findViewById(R.id.regiseter);
        label1 = (TextView) findViewById(R.id.label1);
        label2 = (TextView) findViewById(R.id.label2);
        label3 = (TextView) findViewById(R.id.label3);
        label4 = (TextView) findViewById(R.id.label4);
        label5 = (TextView) findViewById(R.id.label5);
        label6 = (TextView) findViewById(R.id.label6);
        label7 = (TextView) findViewById(R.id.label7);
        label8 = (TextView) findViewById(R.id.label8);
        label9 = (TextView) findViewById(R.id.label9);
        label1.setTypeface(mTypeface);
        label2.setTypeface(mTypeface);
        label3.setTypeface(mTypeface);
        label4.setTypeface(mTypeface);
        label5.setTypeface(mTypeface);
        label6.setTypeface(mTypeface);
        label7.setTypeface(mTypeface);
        label8.setTypeface(mTypeface);
        label9.setTypeface(mTypeface);
        registerBtn.setTypeface(mTypeface);
        // Hides the status bar for the whole registration screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // Settings.Global needs API 17, which is why onCreate carries the JELLY_BEAN_MR1
            // annotation; the catch keeps the default 0.
            autoTimeAvailable = Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Must run before clickListener, which attaches item listeners to rvAdapterForstateList
        // and rvAdapterFormyanList; those adapters are created here, and reversing the order would
        // dereference null.
        buildBusinessTypeDialog();
        clickListener();
        // Only builds the client; the connection starts in onStart, which runs after onCreate
        // returns.
        buildGoogleApiClient();


        // Only asks when fine location is not yet granted; the answer arrives asynchronously in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // When Android reports the user has denied before, the explanation dialog is shown
                // first and its Ok button repeats the request.
                showRationaleDialog();

            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

            }
        }
        // Built after the request is issued, but permission results are delivered after onCreate
        // returns, so it exists by the time onRequestPermissionsResult uses it.
        grantPermission = new GrantPermissionFromActivity(RegisterationActivity.this);
    }

    /**
     * Fills the fixed state, township, encoding and business-type lists, builds their adapters,
     * the township autocomplete and three MaterialDialogs, and selects Unicode with its fonts as
     * the default encoding.
     */
    private void buildBusinessTypeDialog() {

        /*State list*/
        stateList = new ArrayList<>();
        // List order must match the state adapter's positions, because the item click handler
        // shows stateList.get(position).
        stateList.add("ကချင်");
        stateList.add("ကယား");
        stateList.add("ကရင်");
        stateList.add("ချင်း");
        stateList.add("မွန်");
        stateList.add("ရခိုင်");
        stateList.add("ရှမ်း");
        stateList.add("စစ်ကိုင်း");
        stateList.add("တနင်္သာရီ");
        stateList.add("ပဲခူး");
        stateList.add("မကွေး");
        stateList.add("ရန်ကုန်");
        stateList.add("ဧရာဝတီ");
        stateList.add("မန္တလေး");
        stateList.add("နေပြည်တော်");

        townShipList = new ArrayList<>();
        // Township names feed only the autocomplete suggestions; the field's own text is what gets
        // sent, so a name outside this list is still accepted.
        townShipList.add("ထောက်ကြန့်");
        townShipList.add("မှော်ဘီ");
        townShipList.add("လှည်းကူး");
        townShipList.add("တိုက်ကြီး");
        townShipList.add("အုတ်ကန်");
        townShipList.add("ထန်းတပင်");
        townShipList.add("ရွှေပြည်သာ");
        townShipList.add("လှိုင်သာယာ");
        townShipList.add("တောင်ဒဂုံ");
        townShipList.add("မြောင်ဒဂုံ");
        townShipList.add("သန်လျင်");
        townShipList.add("ကျောက်တန်း");
        townShipList.add("သုံးခွ");
        townShipList.add("ခရမ်း");
        townShipList.add("တွံတေး");
        townShipList.add("ကော့မှူး");
        townShipList.add("ကွမ်းခြံကုန်း");
        townShipList.add("ကိုကိုးကျွန်း");
        townShipList.add("အင်းစိန်");
        townShipList.add("သာကေတ");
        townShipList.add("သင်္ကန်းကျွန်း");
        townShipList.add("တာမွေ");
        townShipList.add("ဗိုလ်တထောင်");
        townShipList.add("အလုံ");
        townShipList.add("ဗဟန်း");
        townShipList.add("ဒဂုံဆိပ်ကမ်း");
        townShipList.add("ဒဂုံ");
        townShipList.add("ဒလ");
        townShipList.add("ဒေါပုံ");
        townShipList.add("လှိုင်");
        townShipList.add("အင်းစိန်");
        townShipList.add("ကမာရွတ်");
        townShipList.add("လမ်းမတော်");
        townShipList.add("လသာ");
        townShipList.add("မရမ်းကုန်း");
        townShipList.add("မင်္ဂလာတောင်ညွန့်");
        townShipList.add("မင်္ဂလာဒုံ");
        townShipList.add("ပန်းပဲတန်း");
        townShipList.add("ပုဇွန်တောင်");
        townShipList.add("စမ်းချောင်း");
        townShipList.add("ဆိပ်ကမ်း");
        townShipList.add("ဆိပ်ကြီးခနောင်တို");
        townShipList.add("တောင်ဥက္ကလာ");
        townShipList.add("မြောက်ဥက္ကလာ");
        townShipList.add("အရှေ့ဒဂုံ");
        townShipList.add("ရန်ကင်း");
        townShipList.add("အောင်မြေသာစံ");
        townShipList.add("ချမ်းအေးသာစံ");
        townShipList.add("ချမ်းမြသာစည်");
        townShipList.add("ကျောက်ပန်းတောင်း");
        townShipList.add("ကျောက်ဆည်");
        townShipList.add("မဟာအောင်မြေ");
        townShipList.add("မလိုင်");
        townShipList.add("မိတ္ထီလာ");
        townShipList.add("မိုးကုတ်");
        townShipList.add("မြင်းခြံ");
        townShipList.add("မြစ်သား");
        townShipList.add("နထိုးကြီး");
        townShipList.add("ငဇွန်");
        townShipList.add("ညောင်ဦး");
        townShipList.add("ပုသိမ်ကြီး");
        townShipList.add("ပျော်ဘွယ်");
        townShipList.add("ပြည်ကြီးတံခွန်");
        townShipList.add("ပြင်ဦးလွင်");
        townShipList.add("စဉ့်ကူး");
        townShipList.add("စဉ့်ကိုင်");
        townShipList.add("တံတားဦး");
        townShipList.add("တောင်သာ");
        townShipList.add("သပိတ်ကျင်း");
        townShipList.add("သာစည်");
        townShipList.add("ဝမ်းတွင်း");
        townShipList.add("ရမည်းသင်း");
        townShipList.add("ငါန်းဇွန်");
        townShipList.add("ဒဂုံမြို့သစ်အရှေ့ပိုင်း");
        townShipList.add("ဒဂုံမြို့သစ်တောင်ပိုင်း");
        townShipList.add("ဒဂုံမြို့သစ်မြောက်ပိုင်း");

        myanList = new ArrayList<>();
        // These exact strings become myanmartype and are stored through SettingManager, so they
        // must stay "Zawgyi" and "Unicode".
        myanList.add("Zawgyi");
        myanList.add("Unicode");

        businessTypeList = new ArrayList<>();
        // The first entry is constructed with true, so it starts selected; confirming the dialog
        // unchanged shows just that name.
        businessTypeList.add(new BusinessType("အလှကုန်", true));
        businessTypeList.add(new BusinessType("လူသုံးကုန်"));
        businessTypeList.add(new BusinessType("စားသောက်ကုန်"));
        businessTypeList.add(new BusinessType("စာရေးကိရိယာ"));
        businessTypeList.add(new BusinessType("အဝတ်အထည်"));
        businessTypeList.add(new BusinessType("အထည်အလိပ်"));
        businessTypeList.add(new BusinessType("ပရိဘောဂ"));
        businessTypeList.add(new BusinessType("အိမ်ဆောက်ပစ္စည်း/ကုန်မာ"));
        businessTypeList.add(new BusinessType("ကလေးပစ္စည်း"));
        businessTypeList.add(new BusinessType("ကုန်ခြောက်"));
        businessTypeList.add(new BusinessType("ရေပိုက်နှင့်ဆက်စပ်ပစ္စည်း"));
        businessTypeList.add(new BusinessType("လျှပ်စစ်ပစ္စည်း"));
        businessTypeList.add(new BusinessType("ဖန်စီပစ္စည်း"));
        businessTypeList.add(new BusinessType("ရေသန့်"));
        businessTypeList.add(new BusinessType("စာရေးကိရိယာ"));
        businessTypeList.add(new BusinessType("ကွန်ပျူတာနှင့်ဆက်စပ်ပစ္စည်း"));
        businessTypeList.add(new BusinessType("Mobile ဖုန်းဆိုင်"));
        businessTypeList.add(new BusinessType("ဖိနပ်ဆိုင်"));
        businessTypeList.add(new BusinessType("Other"));


        rvAdapterForBusinessType = new RVAdapterForBusinessType(businessTypeList, getApplicationContext());


        rvAdapterForstateList = new RVAdapterForRegisterationFilter(stateList, getApplicationContext());
        rvAdapterFormyanList = new RVAdapterForFilter(myanList, getApplicationContext());

        // The township adapter is set on the field here; the field itself was already found in
        // onCreate before this method runs.
        townShipSearchAdapter = new TownShipSearchAdapter(this, townShipList);
        autoCompleteTextView.setAdapter(townShipSearchAdapter);
        // Threshold 1 shows suggestions as soon as one character is typed.
        autoCompleteTextView.setThreshold(1);


        stateMaterialDialog = new MaterialDialog.Builder(this)
                .adapter(rvAdapterForstateList, new LinearLayoutManager(this))
                .build();
        myanmarMaterialDialog = new MaterialDialog.Builder(this)
                .adapter(rvAdapterFormyanList, new LinearLayoutManager(this))
                .build();

        // setChecked does not fire the radio button's OnClickListener, so the Unicode typefaces
        // are applied explicitly below to match.
        unicoderbtn.setChecked(true);
        myanmartype = "Unicode";

        usernameEditText.setTypeface(uniTypeface);
        addressEditText.setTypeface(uniTypeface);
        businessNameEditText.setTypeface(uniTypeface);
        businessTypeTextView.setTypeface(uniTypeface);
        autoCompleteTextView.setTypeface(uniTypeface);
        stateTextView.setTypeface(uniTypeface);

        // The dialog title comes from the theme attribute choose_business_type, so it follows the
        // theme set in onCreate.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.choose_business_type});
        String title = a.getString(0);


        businessTypeMaterialDialog = new MaterialDialog.Builder(this)
                .title(title)
                .adapter(rvAdapterForBusinessType, new LinearLayoutManager(this))
                .positiveText(Html.fromHtml("<font color='#FFFFFF'>Ok</font>"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Joins selected names with ", " and then drops the trailing two
                        // characters; with A and B selected, "A, B, " becomes "A, B". With none
                        // selected the text is empty and isValid rejects it.
                        String bType = "";
                        for (BusinessType type : businessTypeList) {
                            if (type.isSelected()) bType += type.getName() + ", ";
                        }
                        if (bType != "") bType = bType.substring(0, bType.length() - 2);

                        // Show the selected business types
                        businessTypeTextView.setText(bType);
                    }
                })
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }


    /**
     * Reverse-geocodes the current fix with an English locale, asking for at most one result, and
     * keeps that result's sub-locality in region, which may be null. An IOException from the
     * geocoder is logged and leaves region as it was.
     */
    private void generateAddress() {

        if (mCurrentLocation != null) {
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            List<Address> list = null;
            try {
                list = geocoder.getFromLocation(mCurrentLocation.getLatitude(),
                        mCurrentLocation.getLongitude(), 1);
                if (list != null) {
                    for (Address address : list) {
                        region = address.getSubLocality();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Wires the encoding radio buttons, the state, encoding and business-type pickers and the
     * register button.
     */
    private void clickListener() {

        zawgyirbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the state list and the user name, address and business name fields to
                // Zawgyi; the business type, township and state fields keep their current
                // typeface.
                myanmartype = "Zawgyi";
                rvAdapterForstateList.setTypeface(mTypeface, "Zawgyi");
                usernameEditText.setTypeface(mTypeface);
                addressEditText.setTypeface(mTypeface);
                businessNameEditText.setTypeface(mTypeface);
            }
        });
        unicoderbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the Zawgyi handler, restoring the Unicode typeface on the same adapter
                // and fields.
                myanmartype = "Unicode";
                rvAdapterForstateList.setTypeface(uniTypeface, "Unicode");
                usernameEditText.setTypeface(uniTypeface);
                addressEditText.setTypeface(uniTypeface);
                businessNameEditText.setTypeface(uniTypeface);

            }
        });
        findViewById(R.id.state_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateMaterialDialog.show();
            }
        });

        rvAdapterForstateList.setmItemClickListener(new RVAdapterForRegisterationFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Shows the chosen state and closes the dialog; the shown text is what
                // processWithApi sends as the state.
                stateTextView.setText(stateList.get(position));
                stateMaterialDialog.dismiss();
            }
        });
        rvAdapterFormyanList.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                myanmarTypeTextView.setText(myanList.get(position));
                // Picking from the encoding dialog sets myanmartype directly; the radio buttons
                // and field typefaces are left as they are.
                myanmartype = myanList.get(position);
                myanmarMaterialDialog.dismiss();
            }
        });

        findViewById(R.id.regiseter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before validation, so a permission result arriving later retries
                // registration even when this attempt failed validation.
                isRegister = true;
                Log.e("permissiongranted", grantPermission.permission() + " ?");
                if (isValid()) {
                    view = v;
                    Log.e("permissiongranted", grantPermission.permission() + " ?");

                 /*Save myanmar type*/
                    SettingManager settingManager = new SettingManager(getApplicationContext());
                    // The encoding is saved before the network call, so it stays stored even when
                    // registration later fails.
                    settingManager.addBusinessSettingLanguage(myanmartype);
                    if (myanmartype.equalsIgnoreCase("Unicode")) {
                        settingManager.truncateUnittoUnicode();
                    }
                    // Sends the registration; the response handling and navigation happen in its
                    // callbacks.
                    processWithApi();
                }

            }
        });

        myanmarTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myanmarMaterialDialog.show();
            }
        });


        businessTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessTypeMaterialDialog.show();
            }
        });
    }

    /**
     * Non-cancelable explanation dialog: Ok repeats the fine-location request with the same
     * request code, cancel shows a toast and clears mRequestingLocationUpdates.
     */
    private void showRationaleDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        ActivityCompat.requestPermissions(RegisterationActivity.this, new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION},
                                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(RegisterationActivity.this, "process cancel", Toast.LENGTH_SHORT).show();
                        mRequestingLocationUpdates = false;
                    }
                })
                .setCancelable(false)
                .setMessage("requestPermissions")
                .show();
    }

    // Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
    protected synchronized void buildGoogleApiClient() {
        // The activity itself receives connection, suspension and failure callbacks; the location
        // request is configured right after the client is built.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }


    /**
     * High-accuracy request with a 10 s normal and 5 s fastest interval.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(INTERVAL);

        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Geocodes the current fix, fills a Registration from the form fields and device data, wraps
     * it in a Subscription and enqueues the register call behind a progress overlay.
     */
    private void processWithApi() {
        generateAddress();
        LicenceInfo licenceInfo = new LicenceInfo();
        PaymentInfo paymentInfo = new PaymentInfo();
        Registration registration = new Registration();

        // Coordinates are converted to strings by concatenation, so 16.8 becomes "16.8"; both are
        // left unset when there is no fix.
        if (mCurrentLocation != null) {
            registration.setLatitude(mCurrentLocation.getLatitude() + "");  //latitude
            registration.setLongitude(mCurrentLocation.getLongitude() + ""); //longitude
        }
        /*Store user registration info*/
        registration.setUserName(usernameEditText.getText().toString());
        registration.setAddress(addressEditText.getText().toString());
        registration.setBusinessName(businessNameEditText.getText().toString());
        registration.setBusinessType(businessTypeTextView.getText().toString());
        registration.setPhone(phoneNoEditText.getText().toString());
        registration.setTownship(autoCompleteTextView.getText().toString());
        registration.setState(stateTextView.getText().toString());

        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());
        AppInfo appInfo = new AppInfo();
        // The LicenceInfo and PaymentInfo are freshly constructed, and the boolean passed first is
        // false.
        Subscription subscription = new Subscription(false, licenceInfo, paymentInfo, registration, appInfo, deviceInfo);
        // The Retrofit service is created with the two credential strings given to
        // NetworkClient.createService.
        final ApiRetrofit retrofit = NetworkClient.createService(ApiRetrofit.class, "API_USERNAME", "API_PASSWORD");

        /* Process dialog */

        View view = View.inflate(RegisterationActivity.this, R.layout.process_dialog_custom_layout, null);
        // This local view is the overlay's inflated layout and shadows the field that holds the
        // register button.
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        // Get the background, which has been compiled to an AnimationDrawable object.
        imageView.setBackgroundResource(R.drawable.spin_animation);
        // Start the animation (looped playback by default).
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
        // The animation is started only after the background is set, because getBackground returns
        // the AnimationDrawable created by setBackgroundResource.
        frameAnimation.start();
        // The overlay is cancellable; cancelling it only hides it and does not cancel the enqueued
        // call.
        hud = KProgressHUD.create(RegisterationActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(view)
                .setDetailsLabel("")
                .setBackgroundColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);
        /* Process dialog*/

        final Call<Subscription> call = retrofit.register(subscription);
        // The overlay is shown before enqueue so it is visible until one of the two callbacks
        // dismisses it.
        hud.show();
        call.enqueue(new Callback<Subscription>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onResponse(Call<Subscription> call, Response<Subscription> response) {
                // The time-zone check comes first; when it fails the server response is not read
                // at all and the user goes to VerifyActivity.
                if (POSUtil.isAutomaticTimeZone(RegisterationActivity.this)) {
                    // Only a 200 with a non-null body activates and opens AddNewPasscodeActivity;
                    // a 200 with an empty body just dismisses the overlay and stays here.
                    if (response.code() == 200) {
                        Subscription subscription = response.body();
                        if (subscription != null) {
                            POSUtil.acitvate(subscription, RegisterationActivity.this);
                            Intent intent = new Intent(RegisterationActivity.this,
                                    AddNewPasscodeActivity.class);
                            startActivity(intent);
                        }

                    } else if (response.code() == 409) {
                        // A 409 shows the status code with the server's message; any other code
                        // shows the code with a fixed suffix.
                        FusionToast.toast(RegisterationActivity.this, FusionToast.TOAST_TYPE.ERROR, response.code() + " " + response.message());
                    } else {
                        FusionToast.toast(RegisterationActivity.this, FusionToast.TOAST_TYPE.ERROR, response.code() + " sss");

                    }

                } else // When user tampered the timezone
                {
                    Intent intent = new Intent(RegisterationActivity.this,
                            VerifyActivity.class);
                    startActivity(intent);
                }
                // Reached on every path of onResponse, so the overlay never stays up after a
                // response.
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<Subscription> call, Throwable t) {
                t.printStackTrace();
                // Uses the stored register button view, set by the click handler, rather than the
                // overlay layout.
                ConnectivityUtil.handleFailureProcess(t, RegisterationActivity.this.view);
                Log.w("FAilure", "Failure");
                // Any transport failure, for example no connection, sends the user to
                // VerifyActivity after the error is reported.
                Intent intent = new Intent(RegisterationActivity.this,
                        VerifyActivity.class);
                startActivity(intent);
                hud.dismiss();
            }
        });
    }

    /**
     * Marks every empty required field with an error rather than stopping at the first one, so all
     * problems show at once. On API 17 and above it then requires network time to be on, showing
     * an explanation dialog otherwise. An unreadable AUTO_TIME setting also fails validation;
     * below API 17 the time check is skipped.
     */
    public boolean isValid() {
        boolean check = true;
        // For text, length below 1 and equality with "" describe the same empty case, so each
        // field check fires only on empty input.
        if (usernameEditText.getText().length() < 1
                && usernameEditText.getText().toString().equalsIgnoreCase("")) {

            usernameEditText.setError("Enter user name");
            check = false;
        }
        if (businessNameEditText.getText().length() < 1
                && businessNameEditText.getText().toString().equalsIgnoreCase("")) {

            businessNameEditText.setError("Enter business name");
            check = false;
        }
        if (autoCompleteTextView.getText().length() < 1
                && autoCompleteTextView.getText().toString().equalsIgnoreCase("")) {

            autoCompleteTextView.setError("Enter Town Ship");
            check = false;
        }
        if (stateTextView.getText().length() < 1
                && stateTextView.getText().toString().equalsIgnoreCase("")) {

            stateTextView.setError("Choose State");
            check = false;
        }
        if (phoneNoEditText.getText().length() < 1
                && phoneNoEditText.getText().toString().equalsIgnoreCase("")) {

            phoneNoEditText.setError("Enter phone");
            check = false;
        }
        if (businessTypeTextView.getText().length() < 1
                && businessTypeTextView.getText().toString().equalsIgnoreCase("")) {

            businessTypeTextView.setError("Select at least one business type");
            check = false;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                autoTimeAvailable =
                        Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME);
                // Any value other than 1, including the 0 used when the setting is absent, blocks
                // registration and shows the dialog.
                if (autoTimeAvailable != 1) {
                    final MaterialDialog confirmDialog = new MaterialDialog.Builder(this)
                            .customView(R.layout.network_automatic_dialog_view, true)
                            .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                            .build();
                    confirmDialog.show();

                    // The dialog's dismiss button only closes the dialog; the user must enable
                    // automatic time and tap register again.
                    confirmDialog.findViewById(R.id.dismiss)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                    check = false;
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            check = false;
        }
        return check;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Calls the superclass back handling directly, bypassing the empty override below, so the
        // Up button can still leave this screen.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        // Returns false for every item, including Home.
        return false;
    }

    /**
     * Left empty, so the hardware back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Does not check requestCode, so it reacts to any permission result. It first refreshes the
     * location, then retries a registration the button already started. On API 30 and above that
     * retry happens regardless of the result; below it, only when the first permission was
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onConnected skips the location while it is not granted, so it is fetched again here.
        if (mGoogleApiClient.isConnected()) {
            // onConnected returns early without permission, so once permission is granted this is
            // the point where the first fix gets read; the bundle argument is unused.
            onConnected(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (isRegister) {
                if (isValid())
                    processWithApi();
            }
        } else {
            // An empty grantResults array, which Android may deliver when the request is
            // interrupted, falls into the denied branch.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isRegister) {
                    if (isValid())
                        processWithApi();
                }
            } else {
                // Permission Denied
                if (ActivityCompat.shouldShowRequestPermissionRationale
                        (this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    /* User denied process dialog */
                    grantPermission.askAgainPermission();
                } else {
                    /* User denied process with never ask again */
                    grantPermission.forcePermissionSetting();
                }
            }
        }

    }


    /*Google location*/
    public boolean isPlayServicesAvailable(Context context) {
        // Returns true without consulting the context, and onResume ignores the result.
        return true;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * On REQUEST_CHECK_SETTINGS with RESULT_OK, fills the fix only if none is held yet, and only
     * when both fine and coarse location are granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) {
                    if (mCurrentLocation == null) {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connection is tied to the visible lifetime: connected here and disconnected in onStop,
        // so onConnected can run again on each return.
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPlayServicesAvailable(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Disconnects before the superclass call so no connection callback arrives after the
        // activity stops.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without fine location permission getLastLocation throws a SecurityException, so the
        // method returns and waits for onRequestPermissionsResult to call it again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (mCurrentLocation == null) {
            // Only the first fix is taken; getLastLocation may itself return null when the device
            // has no recent location, leaving the field null.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        if (mRequestingLocationUpdates) {
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the fix with each update received and shows a toast confirming a location was
        // obtained.
        mCurrentLocation = location;
        Toast.makeText(this, getResources().getString(R.string.contents_location), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away whatever the suspension cause; onConnected then runs again on
        // success.
        mGoogleApiClient.connect();
    }

    /*Google location*/
}
