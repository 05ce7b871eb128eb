/*
 * Links the registered user to a StarID on a server, backs up the local database to that server,
 * and builds and uploads a set of report files. A StarID is first checked with getStarGroup and
 * then activated with activateStarLinks. After that, getStarLinks fills the link list and decides
 * whether the screen counts as activated; the saved ID and flag are kept in shared preferences.
 * The send button runs fourteen export methods, each writing a pretty-printed JSON file to the
 * app's external files folder and wrapping it in an encrypted zip. Most exports cover four date
 * ranges; the stock, reorder and outstanding ones are undated snapshots. SyncReportProgress then
 * uploads the fourteen zips; it starts only from the export task's onPostExecute, after every
 * export and zip step has run.
 */
package com.welmevia.android.pos.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmevia.android.pos.NoInternetException;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.RVAdapterForWarehouseList;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.dao.DataManagementDao;
import com.welmevia.android.pos.database.dao.StarManReportDAO;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.StarCF;
import com.welmevia.android.pos.database.model.StarCFByDate;
import com.welmevia.android.pos.database.model.StarCFByDateDetail;
import com.welmevia.android.pos.database.model.StarGroup;
import com.welmevia.android.pos.database.model.StarIncomeExpense;
import com.welmevia.android.pos.database.model.StarIncomeExpenseItem;
import com.welmevia.android.pos.database.model.StarItem;
import com.welmevia.android.pos.database.model.StarLink;
import com.welmevia.android.pos.database.model.StarNP;
import com.welmevia.android.pos.database.model.StarNS;
import com.welmevia.android.pos.database.model.StarNetItem;
import com.welmevia.android.pos.database.model.StarOC;
import com.welmevia.android.pos.database.model.StarOS;
import com.welmevia.android.pos.database.model.StarOutstanding;
import com.welmevia.android.pos.database.model.StarPI;
import com.welmevia.android.pos.database.model.StarPL;
import com.welmevia.android.pos.database.model.StarPurchase;
import com.welmevia.android.pos.database.model.StarPurchaseHeader;
import com.welmevia.android.pos.database.model.StarSB;
import com.welmevia.android.pos.database.model.StarSBList;
import com.welmevia.android.pos.database.model.StarSI;
import com.welmevia.android.pos.database.model.StarSR;
import com.welmevia.android.pos.database.model.StarSale;
import com.welmevia.android.pos.database.model.StarSaleHeader;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.network.ApiRetrofit;
import com.welmevia.android.pos.network.NetworkClient;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.ConnectivityUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.Spinner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all of the screen's state in fields shared by the UI code, the AsyncTask background
 * methods and the Retrofit callbacks. The report list fields are reassigned on every export run,
 * so they only ever hold the results of the most recent run.
 */
public class StarManActivity extends ParentActivity {

    /**
     * isValidate is set back to true only by the StarID text watcher; isValidate() can lower it
     * but never raises it. isActivated starts from the saved preference and is recomputed from the
     * server's link statuses in getStarLinks. isActivating decides whether a successful
     * getStarGroup reply goes on to activation (button press) or stops after validation (typing).
     */
    private boolean isValidate = true, isActivated, isActivating = false;
    /**
     * activateRegreshBtn changes its label with isActivated. While not activated it activates;
     * once activated it reloads the link list.
     */
    private Button activateRegreshBtn, sendDataBtn, cloudBackupBtn;
    /**
     * Shared preferences holding the boolean isActivated and the string starID. Both keys are
     * written only by saveSharedPref.
     */
    private SharedPreferences starmanSPF;
    private DataManagementDao dataManagementDao;
    /**
     * Set to this activity at the start of onCreate. Every helper and inner task uses it, so a
     * running task keeps a reference to the activity.
     */
    private Context context;
    private Toolbar toolbar;
    private RecyclerView warehouseListRV;
    private RVAdapterForWarehouseList rvAdapterForWarehouseList;
    /**
     * Replaced as a whole by each successful getStarLinks reply. The adapter is then rebuilt
     * because it was created around the earlier list object.
     */
    private ArrayList<StarLink> starLinkList;
    /**
     * noDataTxt and warehouseListRV are always given opposite visibilities, so exactly one of them
     * shows.
     */
    private TextView userIDTxt, starIDTxt, noDataTxt;
    /**
     * The eight range strings are computed once, in initialize(), and every export reuses them. A
     * screen left open past midnight therefore keeps exporting with the dates from when it was
     * opened.
     */
    private String userID, starID, type, todayStartDate, todayEndDate, yesterdayStartDate, yesterdayEndDate, thismonthStartDate, thismonthEndDate, lastmonthStartDate, lastmonthEndDate;
    /**
     * In each pair, the first list is set by the export method and the second is built and
     * returned by its get...List helper. Because the helper returns its own field, both names
     * point to the same list once an export has run.
     */
    private ArrayList<StarCF> starCFList, starTotalCFList;
    private ArrayList<StarPL> starPLList, starTotalPLList;
    private ArrayList<StarNS> starNSList, starTotalNSList;
    private ArrayList<StarNP> starNPList, starTotalNPList;
    private ArrayList<StarSI> starSIList, starTotalSIList;
    private ArrayList<StarPI> starPIList, starTotalPIList;
    /**
     * getSaleList and getPurchaseList reassign these fields themselves and return them.
     */
    private ArrayList<StarSale> starTotalSaleList;
    private ArrayList<StarPurchase> starTotalPurchaseList;
    /**
     * Retrofit service created in onCreate and used for the three StarID calls. The backup and
     * upload paths build their own service instances with the same two arguments.
     */
    private ApiRetrofit apiRetrofit;
    /**
     * Created in initialize(). Every export method depends on it, so no export may run before
     * onCreate has finished.
     */
    StarManReportDAO starDAO;
    /**
     * Both managers are created in initialize(). They supply prepareCFObject, preparePLObject and
     * the stock, reorder and outstanding helpers.
     */
    StarManReportManager starManReportManager;
    ReportManager reportManager;
    /**
     * Rebuilt on every export run by getCFbyDateList and getEXPbyDateList.
     */
    private ArrayList<StarCFByDate> starCFByDateList,starTotalCFByDateList;
    private ArrayList<StarIncomeExpense> starIncomeExpenseList,starTotalIncomeExpenseList;

    /**
     * The steps run in a fixed order. The registration user ID and the saved StarID are read
     * before configUI, which writes them into the two text fields. configUI must also run before
     * refreshUI and clickListener, since both use the views it looks up. The text watcher is
     * attached last, so filling in the saved StarID here does not start a server check.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Applied after super.onCreate and before setContentView, so the layout inflates with a
        // theme that has no action bar. setSupportActionBar needs such a theme.
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.starman_activity_layout);
        toolbar = findViewById(R.id.toolbar);
        // Making the toolbar the action bar is what lets getSupportActionBar() below return the
        // bar to configure.
        setSupportActionBar(toolbar);
        // Used only to read the stored registration, which supplies the user ID.
        ApiManager apiManager = new ApiManager(this);
        apiRetrofit = NetworkClient.createService(ApiRetrofit.class, "API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Starman");
        // A mode of 0 is Context.MODE_PRIVATE.
        starmanSPF = getSharedPreferences("Starman", 0);
        // On first run these defaults give a screen that is not activated.
        isActivated = starmanSPF.getBoolean("isActivated", false);
        userID = apiManager.getRegistration().getUserId();
        // Empty when no ID has been saved. The field then starts empty, and isValidate() flags it
        // when a button is pressed.
        starID = this.starmanSPF.getString("starID", "");
        configUI();
        // Starts a link refresh right away. getStarLinks needs only starID, apiRetrofit and
        // context, and all three are set above. The task also waits two seconds before doing
        // anything.
        new LoadProgressDialog().execute("refresh");
        // Shows either the list or the no-data text, based on the saved flag, until the refresh
        // reply arrives.
        refreshUI();
        initialize();
        // Binds an adapter to the still empty starLinkList, so the list has an adapter before any
        // reply comes in.
        configRecyclerView();
        clickListener();

    }

    /**
     * Creates the DAO and the report managers used by the exports, and fixes the four date ranges.
     * Today and yesterday use the same date as both start and end, so each of those ranges is a
     * single day. The month ranges come from DateUtility's start and end helpers.
     */
    private void initialize() {
        userIDTxt.setText(userID);
        // Singleton DAO, used only by proceedWithApi to write the backup.
        dataManagementDao = DataManagementDao.getDataManagementDaoInstance(context);
        starDAO = new StarManReportDAO(context);
        reportManager = new ReportManager(context);
        starManReportManager = new StarManReportManager(context);
        todayStartDate = DateUtility.getTodayDate();
        todayEndDate = DateUtility.getTodayDate();
        yesterdayStartDate = DateUtility.getYesterDayDate();
        yesterdayEndDate = DateUtility.getYesterDayDate();
        thismonthStartDate = DateUtility.getThisMonthStartDate();
        thismonthEndDate = DateUtility.getThisMonthEndDate();
        lastmonthStartDate = DateUtility.getLastMonthStartDate();
        lastmonthEndDate = DateUtility.getLastMonthEndDate();

    }

    /**
     * Switches the screen between its activated and not-activated look, based on isActivated
     * alone. Callers that know more, such as getStarLinks when the list is empty, adjust the
     * visibilities afterwards. Once activated, the StarID field is made unfocusable, and nothing
     * in this method makes it focusable again.
     */
    private void refreshUI() {
        Log.e("testing4", isActivated + " ?");
        if (isActivated) {
            // Activated: the list is shown and the button is relabelled to refresh.
            noDataTxt.setVisibility(View.GONE);
            warehouseListRV.setVisibility(View.VISIBLE);
            activateRegreshBtn.setText(ThemeUtil.getString(context, R.attr.refresh_starman));
            // Stops the field from taking focus, so the StarID can no longer be edited once
            // activated.
            starIDTxt.setFocusable(false);

        } else {
            // Not activated: the button offers activation and the no-data text takes the list's
            // place.
            activateRegreshBtn.setText(ThemeUtil.getString(context, R.attr.activate_starman));
            noDataTxt.setVisibility(View.VISIBLE);
            warehouseListRV.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the three buttons and the StarID text watcher. Each action runs inside an AsyncTask,
     * so a spinner is shown while the work is queued.
     */
    private void clickListener() {
        activateRegreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidate() flags empty fields and also returns the sticky isValidate field. A
                // StarID that failed the watcher's pattern therefore blocks this button as well.
                if (isValidate()) {

                    // If not yet activated, the run is marked as a real activation, so
                    // checkStarID's success path continues to activateStarID. If already
                    // activated, only the links are reloaded.
                    if (!isActivated) {
                        isActivating = true;
                        // Activation begins with the same getStarGroup check that the watcher
                        // uses.
                        new LoadProgressDialog().execute("activate");
                    } else {
                        // An activated screen sends no new activation request here.
                        new LoadProgressDialog().execute("refresh");
                    }

                }
            }
        });
        sendDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds every report file; when that task ends, it starts the upload task. The
                // argument is never read.
                new LoadStarManDataProgressDialog().execute("refresh");
            }
        });
        cloudBackupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs proceedWithApi on the background thread, which writes the local backup zip
                // and then queues the upload.
                new LoadProgressDialog().execute("backup");
            }
        });
        starIDTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Validates the StarID on every edit. The text must match ".*-.*", which only requires
            // a hyphen somewhere, and must be exactly nine characters long. An ID that passes is
            // copied into starID and checked with the server. isActivating is cleared first, so
            // the check only confirms the ID and does not activate it.
            @Override
            public void afterTextChanged(Editable s) {
                String id = starIDTxt.getText().toString();
                String serialNo = ".*-.*";
                // The pattern is compiled again on each edit. matches() requires the whole string
                // to fit, and with .* on both sides of the hyphen that only demands one hyphen.
                Pattern pattern = Pattern.compile(serialNo);
                Matcher matcher = pattern.matcher(id);

                // Example: "ABCD-1234" has nine characters and a hyphen, so it passes. "ABCD12345"
                // has no hyphen and "AB-12" is too short. The length check is what rejects
                // "ABCD-12345".
                if (matcher.matches() == true && id.length() == 9) {
                    starID = id;
                    // Clears the inline error left by an earlier failed edit.
                    starIDTxt.setError(null);
                    isValidate = true;
                    // Cleared so this check does not continue to activateStarID. checkStarID reads
                    // the flag only when the reply arrives, so a button activation whose reply is
                    // still pending will not activate either.
                    isActivating = false;
                    // Each qualifying edit sends one getStarGroup request. An ID the server
                    // rejects produces the invalid-ID toast from checkStarID.
                    new LoadProgressDialog().execute("activate");
                } else {
                    // Stays false until a later edit passes. Until then the activate/refresh
                    // button is blocked through isValidate().
                    isValidate = false;
                    starIDTxt.setError("Invalid StarID!");
                }
            }
        });
    }

    /**
     * Saves the activation after activateStarLinks succeeds. The ID is read again from the text
     * field rather than taken from starID, so the saved value is whatever the field shows at that
     * moment.
     */
    private void saveSharedPref() {
        starID = starIDTxt.getText().toString();
        //Save to shared preference
        SharedPreferences.Editor editor = starmanSPF.edit();
        // The flag is stored as true every time. A later getStarLinks reply can still show the
        // screen as not activated without changing this saved value.
        editor.putBoolean("isActivated", true);
        editor.putString("starID", starID);
        // apply() queues the write in the background. commit() then writes synchronously on the
        // calling thread, and its boolean result is ignored.
        editor.apply();
        editor.commit();
    }

    /**
     * Creates a new adapter around the current starLinkList on every call. A new adapter is needed
     * after a refresh because getStarLinks replaces the list object, while the old adapter still
     * holds the previous one.
     */
    private void configRecyclerView() {
        rvAdapterForWarehouseList = new RVAdapterForWarehouseList(starLinkList, context);
        warehouseListRV.setLayoutManager(new LinearLayoutManager(context));
        warehouseListRV.setAdapter(rvAdapterForWarehouseList);
    }

    /**
     * Flags an empty user ID or StarID field with an inline error. The method only ever lowers the
     * isValidate field, so its result also carries the outcome of the last watcher check. With a
     * saved StarID and no edits, the field keeps its initial value of true.
     */
    public boolean isValidate() {
        // userIDTxt is filled from the registration, so it is empty only when the stored
        // registration gave no user ID.
        if (userIDTxt.getText().length() == 0) {
            userIDTxt.setError("Please enter UserID!");
            isValidate = false;
        }
        if (starIDTxt.getText().length() == 0) {
            starIDTxt.setError("Please enter StarID!");
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Looks up the views and applies a font loaded from the app's assets to the three buttons. It
     * also creates the empty starLinkList that configRecyclerView binds before any reply arrives.
     */
    private void configUI() {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
        starLinkList = new ArrayList<>();
        activateRegreshBtn = findViewById(R.id.activate_refresh_btn);
        sendDataBtn = findViewById(R.id.senddata_btn);
        cloudBackupBtn = findViewById(R.id.cloudbackup_btn);
        warehouseListRV = findViewById(R.id.warehouse_list_rv);
        userIDTxt = findViewById(R.id.uid);
        starIDTxt = findViewById(R.id.starid);
        noDataTxt = findViewById(R.id.no_data);
        activateRegreshBtn.setTypeface(tf);
        sendDataBtn.setTypeface(tf);
        cloudBackupBtn.setTypeface(tf);
        userIDTxt.setText(userID);
        // Runs before clickListener attaches the watcher, so setting the saved StarID here does
        // not trigger a server check.
        starIDTxt.setText(starID);

    }

    /**
     * The toolbar's up arrow (android.R.id.home) acts as the back button. The item is still passed
     * on to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Throws NoInternetException before sending anything when there is no connection;
     * LoadProgressDialog stores it and shows the no-connection toast. Otherwise the method queues
     * a request for the StarID's group and returns at once. A successful reply with a body counts
     * as a valid ID. Whether activation follows depends on isActivating at the moment the reply
     * arrives.
     */
    private void checkStarID() throws NoInternetException {
        if (!ConnectivityUtil.isConnected(context)) {
            throw new NoInternetException();
        }
        apiRetrofit.getStarGroup(starID).enqueue(new Callback<StarGroup>() {
            @Override
            public void onResponse(Call<StarGroup> call, Response<StarGroup> response) {
                Log.e("starGroupcheck", response.code() + " test");
                if (response.isSuccessful()) {
                    StarGroup starGroup = response.body();
                    // A successful reply with an empty body shows nothing, neither a success nor
                    // an error message.
                    if (starGroup != null) {
                        // Only the button path sets this flag; the typing path clears it. Typed
                        // IDs are therefore validated but never activated.
                        if (isActivating) {
                            activateStarID();
                        }
                    }
                } else {
                    // Every non-2xx status is reported as an invalid StarID, whatever the server's
                    // actual reason.
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.invalid_starid));
                }
            }

            @Override
            public void onFailure(Call<StarGroup> call, Throwable t) {
                // Transport errors such as timeouts show the same invalid-StarID message as a
                // rejected ID.
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                        ThemeUtil.getString(context, R.attr.invalid_starid));

            }
        });
    }

    /**
     * Links the registered user ID to the StarID on the server. The returned list is not read; a
     * successful status alone triggers saving the preferences and reloading the links. The only
     * caller is checkStarID's reply, and this method makes no connectivity check of its own.
     */
    private void activateStarID() {
        apiRetrofit.activateStarLinks(userID, starID).enqueue(new Callback<List<StarLink>>() {
            @Override
            public void onResponse(Call<List<StarLink>> call, Response<List<StarLink>> response) {
                Log.e("starGroupactivate", response.code() + " test");
                if (response.isSuccessful()) {
                    // Saved before the link reload, so the flag and ID are stored even if the
                    // reload fails.
                    saveSharedPref();
                    try {
                        // The reload's NoInternetException is only printed here. If the connection
                        // drops between the two calls, the list stays unchanged and no connection
                        // toast is shown.
                        getStarLinks();
                    } catch (NoInternetException e) {
                        e.printStackTrace();
                    }
                    // Shown as soon as the reload is queued. getStarLinks shows its own success
                    // toast when its reply arrives, so one successful activation can produce two
                    // success toasts.
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS,
                            ThemeUtil.getString(context, R.attr.successfully_done));
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.activation_fail));
                }
            }

            @Override
            public void onFailure(Call<List<StarLink>> call, Throwable t) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                        ThemeUtil.getString(context, R.attr.activation_fail));
            }
        });
    }

    /**
     * Fetches every link for the StarID and rebuilds the list. The screen counts as activated
     * unless the current user's own link has status "PENDING"; pending links of other users do not
     * count. Example: links for users A (PENDING) and B (any other status) give isActivated false
     * when userID is A, and true when userID is B.
     */
    private void getStarLinks() throws NoInternetException {
        if (!ConnectivityUtil.isConnected(context)) {
            throw new NoInternetException();
        }
        // Uses the starID field, which holds either the saved ID or the last ID that passed the
        // watcher.
        apiRetrofit.getStarLinks(starID).enqueue(new Callback<List<StarLink>>() {
            @Override
            public void onResponse(Call<List<StarLink>> call, Response<List<StarLink>> response) {

                if (response.isSuccessful()) {
                    // Assumed true, then lowered by the loop if needed. The value lives only in
                    // memory; the saved preference is not changed here.
                    isActivated = true;
                    // The body must be non-null, since size() is called on it next. The cast
                    // expects the deserialized list to be an ArrayList.
                    starLinkList = (ArrayList<StarLink>) response.body();

                    for (int i = 0; i < starLinkList.size(); i++) {
                        // Each link's user ID and status are dereferenced, so both must be
                        // non-null.
                        if (starLinkList.get(i).getUserId().equals(userID)) {
                            // The status comparison is exact and case-sensitive.
                            if (starLinkList.get(i).getStatus().equals("PENDING")) {
                                isActivated = false;
                            }
                        }
                    }
                    refreshUI();
                    // An empty list shows the no-data text; set after refreshUI(), which sets both
                    // views from isActivated.
                    if (starLinkList.size() == 0) {
                        noDataTxt.setVisibility(View.VISIBLE);
                        warehouseListRV.setVisibility(View.GONE);
                    }
                    // Rebuilt after the visibilities are set, so the adapter shows the new list
                    // object.
                    configRecyclerView();
                    // This toast also appears on every plain refresh, including the automatic one
                    // started from onCreate.
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS,
                            ThemeUtil.getString(context, R.attr.successfully_done));
                } else {
                    // A non-2xx reply leaves the previous list and the previous isActivated value
                    // in place.
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error));
                }
            }

            @Override
            public void onFailure(Call<List<StarLink>> call, Throwable t) {
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                        ThemeUtil.getString(context, R.attr.error));
            }
        });
    }

    /**
     * Writes a backup of the local database to the app's internal files folder, then uploads it as
     * a multipart request together with the user ID. It runs on LoadProgressDialog's background
     * thread, so the backup work stays off the UI thread. The upload itself is only queued. Both a
     * missing connection and a backup that produced no file reach the caller as exceptions.
     */
    private void proceedWithApi() throws NoInternetException, IOException {
        //Must Access to Internet
        if (!ConnectivityUtil.isConnected(context)) {
            // Checked first, so no backup file is written when the upload cannot be sent anyway.
            throw new NoInternetException();
        }
        //Export backup zip file.
        File backupFileFolder = new File(context.getFilesDir().getAbsolutePath());
        // The stream opens the fixed backup file name in the internal folder, creating or
        // truncating it. The DAO writes through this stream and returns the file it produced.
        FileOutputStream fileOutputStream = new FileOutputStream(new File(backupFileFolder, "fusion_inventory_backup.zip"));
        File zipFile = dataManagementDao.backup(fileOutputStream);
        // A null or missing result becomes an IOException, which onPostExecute reports as an
        // unsuccessful backup.
        if (zipFile == null || !zipFile.exists())
            throw new IOException();
        // Gives the returned file the fixed backup name in its own folder, so the upload always
        // carries that name.
        File newName = new File(zipFile.getParent(), "fusion_inventory_backup.zip");
        zipFile.renameTo(newName);
        //Now proceed with api call
        ApiRetrofit apiRetrofit = NetworkClient.createService(ApiRetrofit.class,
                "API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
        // The file part is named "file" and has media type application/zip. The file's own name is
        // sent as the part's filename.
        final RequestBody requestFIle = RequestBody.create(MediaType.parse("application/zip"), newName);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", newName.getName(), requestFIle);

        ApiManager apiManager = new ApiManager(context);
        // The user ID is read again from the stored registration rather than taken from the field
        // set in onCreate.
        Registration registration = apiManager.getRegistration();

        String userId = registration.getUserId();
        // MultipartBody.FORM as the media type sends the user ID as a plain form field beside the
        // file.
        RequestBody userIdRB = RequestBody.create(MultipartBody.FORM, userId);
        // By the time this reply arrives, LoadProgressDialog has usually dismissed its spinner
        // already, because queuing returns at once.
        apiRetrofit.backupDB(userIdRB, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The local zip is deleted only after a successful upload. After a failure it
                    // stays in the folder until the next backup overwrites it, since the
                    // FileOutputStream above truncates the file.
                    newName.delete();
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS,
                            ThemeUtil.getString(context, R.attr.backup_process_is_successful));
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.backup_process_is_unsuccessful));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This toast carries no message string, unlike the other error paths in this
                // activity.
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
            }
        });

    }

    /**
     * Runs one of three actions, named by the first argument ("refresh", "activate" or "backup"),
     * off the UI thread behind a spinner. Each action only queues its network call, so the spinner
     * closes once the request is sent, and the reply is handled in the Retrofit callback. Checked
     * exceptions from the actions are kept in e and turned into toasts in onPostExecute.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private Spinner spinner;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask guarantees that fields
         * set in doInBackground are visible in onPostExecute.
         */
        private Exception e = null;

        public LoadProgressDialog() {
            // Built when the task is created. Every caller creates the task from onCreate or a
            // click listener.
            spinner = new Spinner(context);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A fixed two-second pause before every action, so the spinner stays visible even
                // when the action returns at once. An interruption is only printed, and the action
                // still runs.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Lowercased so the match ignores case. params[0] must be present. A name not listed
            // below does nothing, and the task ends without a toast.
            String task = params[0].toLowerCase();

            // A switch on a String compares with equals, so the lowercased names match these
            // labels.
            switch (task) {
                case "refresh":
                    try {
                        // These calls only queue requests. Their replies and errors are handled by
                        // the Retrofit callbacks, not here.
                        getStarLinks();
                    } catch (NoInternetException e) {
                        this.e = e;
                    }
                    break;

                case "activate":
                    try {
                        checkStarID();
                    } catch (NoInternetException e) {
                        this.e = e;
                    }
                    break;

                // Stores either failure. An IOException from opening the output stream inside
                // proceedWithApi is caught here as well.
                case "backup":
                    try {
                        proceedWithApi();
                    } catch (NoInternetException | IOException e) {
                        this.e = e;
                    }
                    break;
            }
            // The return value is not used; results travel through e and the Retrofit callbacks.
            return null;
        }

        @Override
        protected void onPreExecute() {
            spinner.show();
        }

        /**
         * Runs once the action has been queued; it does not wait for the network reply.
         */
        @Override
        protected void onPostExecute(String s) {
            spinner.dismiss();
            // A missing connection and an IOException from the backup are reported here.
            if (e != null) {
                if (e instanceof NoInternetException) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.no_connection));
                } else if (e instanceof IOException) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.backup_process_is_unsuccessful));
                }
            }
        }
    }

    /**
     * Builds the fourteen report files in a fixed order, zipping each one right after it is
     * written, then starts the upload task. Each export writes its JSON file completely before
     * zipFolder reads it. SyncReportProgress is started only from onPostExecute, so no upload
     * begins before every export and zip step has run.
     */
    class LoadStarManDataProgressDialog extends AsyncTask<String, String, String> {
        private Spinner spinner;
        /**
         * Overwritten by each export call, so only the last one, exportOStoJson, decides the final
         * value. Every export method here returns "success".
         */
        private String result = "success";

        public LoadStarManDataProgressDialog() {
            spinner = new Spinner(context);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The same two-second pause as LoadProgressDialog, before the exports begin.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Each report has an export and a zip step. The JSON path given to zipFolder must
            // match the file the export just wrote, and the zip name must match the path
            // SyncReportProgress uploads.
            result = exportCFByDatetoJson();
            // Each zip replaces the previous one at the same path, because zipFolder deletes the
            // existing file before zip4j writes the archive.
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarCFByDate.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarCFByDate.zip");
            result = exportEXPtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarEXP.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarEXP.zip");
            result = exportCFtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarCF.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarCF.zip");
            result = exportPLtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarPL.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarPL.zip");
            result = exportNStoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarNS.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarNS.zip");
            result = exportSDTtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarSDT.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarSDT.zip");
            result = exportNPtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarNP.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarNP.zip");
            result = exportPDTtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarPDT.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarPDT.zip");
            result = exportSItoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarSI.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarSI.zip");
            result = exportPItoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarPI.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarPI.zip");
            result = exportSBtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarSB.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarSB.zip");
            result = exportSRtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarSR.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarSR.zip");
            result = exportOCtoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarOC.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarOC.zip");
            result = exportOStoJson();
            zipFolder(context.getExternalFilesDir(null).getAbsolutePath() + "/StarOS.json", context.getExternalFilesDir(null).getAbsolutePath() + "/StarOS.zip");

            Log.e("result", result);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        /**
         * Starting the upload task from here means it is created and executed on the UI thread, as
         * AsyncTask requires.
         */
        @Override
        protected void onPostExecute(String s) {
            spinner.dismiss();
            // Every export returns "success", so the upload task always starts after an export
            // run.
            if (result == "success") {
                new SyncReportProgress().execute("");
            }
        }
    }

    //Export Json File Methods
    private String exportEXPtoJson() {
        // Writes StarEXP.json: an array of four period objects. Each object has its item list
        // (starName, starAmount and starStatus for each item), the period's total, its label and
        // the currency. The first loop groups item details into one JSON array per period; the
        // second wraps each array with its period's totals. Example: two Today items worth 100 and
        // 50 give a Today object with a two-element starIncExpList and starTotal 150.
        File saveFile;
        starIncomeExpenseList = new ArrayList<>();
        // The empty list assigned just above is replaced at once by the helper's result, which
        // holds the four periods in the order Today, Yesterday, This Month, Last Month.
        starIncomeExpenseList = getEXPbyDateList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForToday = new JSONArray();
        JSONArray jsonArrayForYesterday = new JSONArray();
        JSONArray jsonArrayForThisMonth = new JSONArray();
        JSONArray jsonArrayForLastMonth = new JSONArray();
        JSONArray jsonArrayForTotal = new JSONArray();

        //Main Loop Start Here
        for (int a = 0; a < starIncomeExpenseList.size(); a++) {
            try {
                // The try encloses the whole inner loop. A JSONException while adding one item
                // drops that period's remaining items, and the error is discarded.
                if (starIncomeExpenseList.get(a).getStarFilter() == "Today") {
                    for (StarIncomeExpenseItem star : starIncomeExpenseList.get(a).getStarIncExplist()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starName", star.getStarName());
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starStatus", star.getStarStatus());
                        jsonArrayForToday.put(detail);
                    }
                } else if (starIncomeExpenseList.get(a).getStarFilter() == "Yesterday") {
                    for (StarIncomeExpenseItem star : starIncomeExpenseList.get(a).getStarIncExplist()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starName", star.getStarName());
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starStatus", star.getStarStatus());
                        jsonArrayForYesterday.put(detail);
                    }
                } else if (starIncomeExpenseList.get(a).getStarFilter() == "This Month") {
                    for (StarIncomeExpenseItem star : starIncomeExpenseList.get(a).getStarIncExplist()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starName", star.getStarName());
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starStatus", star.getStarStatus());
                        jsonArrayForThisMonth.put(detail);
                    }
                } else if (starIncomeExpenseList.get(a).getStarFilter() == "Last Month") {
                    for (StarIncomeExpenseItem star : starIncomeExpenseList.get(a).getStarIncExplist()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starName", star.getStarName());
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starStatus", star.getStarStatus());
                        jsonArrayForLastMonth.put(detail);
                    }
                }
            } catch (JSONException e) {

            }
        }
        //Main Loop End Here

        //All
        for (StarIncomeExpense star : starIncomeExpenseList) {
            try {
                JSONObject detail = new JSONObject();

                // The period label selects which grouped array is attached. An object whose label
                // matches none of the four would be written without starIncExpList.
                if (star.getStarFilter() == "Today") {
                    detail.put("starIncExpList", jsonArrayForToday);
                } else if (star.getStarFilter() == "Yesterday") {
                    detail.put("starIncExpList", jsonArrayForYesterday);
                } else if (star.getStarFilter() == "This Month") {
                    detail.put("starIncExpList", jsonArrayForThisMonth);
                } else if (star.getStarFilter() == "Last Month") {
                    detail.put("starIncExpList", jsonArrayForLastMonth);
                }
                // starTotal comes from prepareEXPObject, so it equals the sum of the amounts
                // listed above it.
                detail.put("starTotal", star.getStarTotal());
                detail.put("starFilter", star.getStarFilter());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArrayForTotal.put(detail);

            } catch (JSONException e) {
                // Here a JSONException skips only this period's object; the other periods are
                // still written.
                e.printStackTrace();
            }
        }

        // getExternalFilesDir(null) is the app's private folder on external storage. zipFolder and
        // SyncReportProgress read from the same folder.
        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarEXP.json");
        if (saveFile.exists()) {
            // Deleted first. The writer below also opens with append set to false, so the file is
            // always written from scratch.
            saveFile.delete();
        }

        // The compact JSON string is re-parsed by toPrettyFormatArray with false, because the top
        // level is an array. An IOException is only printed, and the method still returns
        // "success".
        try (FileWriter file = new FileWriter(downloadPath + "/StarEXP.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArrayForTotal.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Queries the expense items for each of the four ranges and wraps each set in a
     * StarIncomeExpense with its total. Inserting at index 0 in reverse order yields Today first:
     * after Last Month the list is [LM], then [TM, LM], [Y, TM, LM] and finally [T, Y, TM, LM].
     */
    private ArrayList<StarIncomeExpense> getEXPbyDateList() {
        starTotalIncomeExpenseList = new ArrayList<>();
        ArrayList<StarIncomeExpenseItem> todayExpenseList = new ArrayList<>();
        ArrayList<StarIncomeExpenseItem> yesterdayExpenseList = new ArrayList<>();
        ArrayList<StarIncomeExpenseItem> thismonthExpenseList = new ArrayList<>();
        ArrayList<StarIncomeExpenseItem> lastmonthExpenseList = new ArrayList<>();
        StarIncomeExpense expToday = new StarIncomeExpense();
        StarIncomeExpense expYesterday = new StarIncomeExpense();
        StarIncomeExpense expThisMonth = new StarIncomeExpense();
        StarIncomeExpense expLastMonth = new StarIncomeExpense();

        // The -1, -1 and empty-string arguments are passed to the DAO unchanged for all four
        // ranges.
        todayExpenseList = starDAO.getStarExpenseList(todayStartDate, todayEndDate, -1, -1, "");
        yesterdayExpenseList = starDAO.getStarExpenseList(yesterdayStartDate, yesterdayEndDate, -1, -1, "");
        thismonthExpenseList = starDAO.getStarExpenseList(thismonthStartDate, thismonthEndDate, -1, -1, "");
        lastmonthExpenseList = starDAO.getStarExpenseList(lastmonthStartDate, lastmonthEndDate, -1, -1, "");

        starTotalIncomeExpenseList.add(0, prepareEXPObject(lastmonthExpenseList, "Last Month", expLastMonth));
        starTotalIncomeExpenseList.add(0, prepareEXPObject(thismonthExpenseList, "This Month", expThisMonth));
        starTotalIncomeExpenseList.add(0, prepareEXPObject(yesterdayExpenseList, "Yesterday", expYesterday));
        starTotalIncomeExpenseList.add(0, prepareEXPObject(todayExpenseList, "Today", expToday));

        Log.e("sizes", starTotalIncomeExpenseList.size() + "");

        return starTotalIncomeExpenseList;
    }

    /**
     * Fills the given object in place and returns it. It stores the item list as given, the sum of
     * getStarAmount as starTotal, the period label and the app currency. An empty list gives a
     * total of 0.0. Example: amounts 100, 250.5 and 49.5 sum to 400.0.
     */
    private StarIncomeExpense prepareEXPObject(ArrayList<StarIncomeExpenseItem> starIncomeExpenseItems, String filter, StarIncomeExpense starIncomeExpense) {
        double total = 0.0;
        for (int a = 0; a < starIncomeExpenseItems.size(); a++) {
            total += starIncomeExpenseItems.get(a).getStarAmount();
        }
        starIncomeExpense.setStarIncExplist(starIncomeExpenseItems);
        starIncomeExpense.setStarTotal(total);
        starIncomeExpense.setStarFilter(filter);
        // AppConstant.CURRENCY is read each time, for every period object.
        starIncomeExpense.setStarCurrency(AppConstant.CURRENCY);
        return starIncomeExpense;
    }

    /**
     * Writes StarCFByDate.json with the same two-pass layout as exportEXPtoJson. Each period's
     * daily rows (date, income, expense, balance) form one array, wrapped in an object with that
     * period's income, expense and balance totals, its label and the currency.
     */
    private String exportCFByDatetoJson() {
        File saveFile;
        starCFByDateList = new ArrayList<>();
        starCFByDateList = getCFbyDateList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForToday = new JSONArray();
        JSONArray jsonArrayForYesterday = new JSONArray();
        JSONArray jsonArrayForThisMonth = new JSONArray();
        JSONArray jsonArrayForLastMonth = new JSONArray();
        JSONArray jsonArrayForTotal = new JSONArray();

        //Main Loop Start Here
        for (int a = 0; a < starCFByDateList.size(); a++) {
            try {
                // As in exportEXPtoJson, one try covers the whole period, so a JSONException
                // silently drops that period's remaining rows.
                if (starCFByDateList.get(a).getStarFilter() == "Today") {
                    for (StarCFByDateDetail star : starCFByDateList.get(a).getStarCFByDateDetailList()) {
                        JSONObject detail = new JSONObject();
                        // The char form of replace swaps every '/' for '-', not only the first.
                        // The date string must be non-null.
                        detail.put("starDate", star.getStarDate().replace('/','-'));
                        detail.put("starIncome", star.getStarIncome());
                        detail.put("starExpense", star.getStarExpense());
                        detail.put("starBalance", star.getStarBalance());
                        jsonArrayForToday.put(detail);
                    }
                } else if (starCFByDateList.get(a).getStarFilter() == "Yesterday") {
                    //Inside Loop Start Here
                    for (StarCFByDateDetail star : starCFByDateList.get(a).getStarCFByDateDetailList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starDate", star.getStarDate().replace('/','-'));
                        detail.put("starIncome", star.getStarIncome());
                        detail.put("starExpense", star.getStarExpense());
                        detail.put("starBalance", star.getStarBalance());
                        jsonArrayForYesterday.put(detail);
                    }
                } else if (starCFByDateList.get(a).getStarFilter() == "This Month") {
                    //Inside Loop Start Here
                    for (StarCFByDateDetail star : starCFByDateList.get(a).getStarCFByDateDetailList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starDate", star.getStarDate().replace('/','-'));
                        detail.put("starIncome", star.getStarIncome());
                        detail.put("starExpense", star.getStarExpense());
                        detail.put("starBalance", star.getStarBalance());
                        jsonArrayForThisMonth.put(detail);
                    }
                } else if (starCFByDateList.get(a).getStarFilter() == "Last Month") {
                    //Inside Loop Start Here
                    for (StarCFByDateDetail star : starCFByDateList.get(a).getStarCFByDateDetailList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starDate", star.getStarDate().replace('/','-'));
                        detail.put("starIncome", star.getStarIncome());
                        detail.put("starExpense", star.getStarExpense());
                        detail.put("starBalance", star.getStarBalance());
                        jsonArrayForLastMonth.put(detail);
                    }
                }
            } catch (JSONException e) {

            }
        }
        //Main Loop End Here


        //All
        for (StarCFByDate star : starCFByDateList) {
            // One object per period, in the list's Today-first order, so the output array also
            // runs Today, Yesterday, This Month, Last Month.
            try {
                JSONObject detail = new JSONObject();

                if (star.getStarFilter() == "Today") {
                    detail.put("starCFByDateDetailList", jsonArrayForToday);
                } else if (star.getStarFilter() == "Yesterday") {
                    detail.put("starCFByDateDetailList", jsonArrayForYesterday);
                } else if (star.getStarFilter() == "This Month") {
                    detail.put("starCFByDateDetailList", jsonArrayForThisMonth);
                } else if (star.getStarFilter() == "Last Month") {
                    detail.put("starCFByDateDetailList", jsonArrayForLastMonth);
                }
                // The totals come from prepareObject, which summed the same rows written in the
                // array above.
                detail.put("starTotalIncome", star.getStarTotalIncome());
                detail.put("starTotalExpense", star.getStarTotalExpense());
                detail.put("starTotalBalance", star.getStarTotalBalance());
                detail.put("starFilter", star.getStarFilter());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArrayForTotal.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarCFByDate.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        // The top level is an array, so the pretty-printer is called with false.
        try (FileWriter file = new FileWriter(downloadPath + "/StarCFByDate.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArrayForTotal.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Follows the same pattern as getEXPbyDateList. It calls getStarCFByDateDetailList with -1, -1
     * for each range and fills the list from the front, so Today ends up at index 0.
     */
    private ArrayList<StarCFByDate> getCFbyDateList() {
        starTotalCFByDateList = new ArrayList<>();
        ArrayList<StarCFByDateDetail> todayStarCFByDate = new ArrayList<>();
        ArrayList<StarCFByDateDetail> yesterdayStarCFByDate = new ArrayList<>();
        ArrayList<StarCFByDateDetail> thismonthStarCFByDate = new ArrayList<>();
        ArrayList<StarCFByDateDetail> lastmonthStarCFByDate = new ArrayList<>();
        StarCFByDate cfToday = new StarCFByDate();
        StarCFByDate cfYesterday = new StarCFByDate();
        StarCFByDate cfThisMonth = new StarCFByDate();
        StarCFByDate cfLastMonth = new StarCFByDate();

        todayStarCFByDate = starDAO.getStarCFByDateDetailList(todayStartDate, todayEndDate, -1, -1);
        yesterdayStarCFByDate = starDAO.getStarCFByDateDetailList(yesterdayStartDate, yesterdayEndDate, -1, -1);
        thismonthStarCFByDate = starDAO.getStarCFByDateDetailList(thismonthStartDate, thismonthEndDate, -1, -1);
        lastmonthStarCFByDate = starDAO.getStarCFByDateDetailList(lastmonthStartDate, lastmonthEndDate, -1, -1);

        starTotalCFByDateList.add(0, prepareObject(lastmonthStarCFByDate, "Last Month", cfLastMonth));
        starTotalCFByDateList.add(0, prepareObject(thismonthStarCFByDate, "This Month", cfThisMonth));
        starTotalCFByDateList.add(0, prepareObject(yesterdayStarCFByDate, "Yesterday", cfYesterday));
        starTotalCFByDateList.add(0, prepareObject(todayStarCFByDate, "Today", cfToday));

        Log.e("sizes", starTotalCFByDateList.size() + "");

        return starTotalCFByDateList;
    }

    /**
     * Sums income, expense and balance over the daily rows, then stores them on the given object
     * along with the rows, the label and the currency, and returns it. An empty list gives three
     * totals of 0.0. Example: rows (500, 200, 300) and (300, 100, 200) give totals 800, 300 and
     * 500.
     */
    private StarCFByDate prepareObject(ArrayList<StarCFByDateDetail> starCFByDateDetails, String filter, StarCFByDate starCFByDate) {
        Double totalIncome = 0.0, totalExpense = 0.0, totalBalance = 0.0;
        for (int a = 0; a < starCFByDateDetails.size(); a++) {
            totalIncome += starCFByDateDetails.get(a).getStarIncome();
            totalExpense += starCFByDateDetails.get(a).getStarExpense();
            totalBalance += starCFByDateDetails.get(a).getStarBalance();
        }
        starCFByDate.setStarCFByDateDetailList(starCFByDateDetails);
        starCFByDate.setStarTotalIncome(totalIncome);
        starCFByDate.setStarTotalExpense(totalExpense);
        starCFByDate.setStarTotalBalance(totalBalance);
        starCFByDate.setStarFilter(filter);
        starCFByDate.setStarCurrency(AppConstant.CURRENCY);
        return starCFByDate;
    }

    /**
     * Writes StarCF.json as a flat array of four objects, one per period, with no nested item
     * lists. Each object holds the six component amounts, the cash-in and cash-out totals, the net
     * starTotal, the label and the currency.
     */
    private String exportCFtoJson() {
        File saveFile;
        starCFList = new ArrayList<>();
        starCFList = getCFList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        //All
        for (StarCF star : starCFList) {
            try {
                JSONObject detail = new JSONObject();
                // The key names match the StarCF getters one to one, apart from the leading "get".
                detail.put("starSalesAmount", star.getStarSalesAmount());
                detail.put("starOtherIncome", star.getStarOtherIncome());
                detail.put("starCustomerPayment", star.getStarCustomerPayment());
                detail.put("starTotalCashIn", star.getStarTotalCashIn());
                detail.put("starPurchaseAmount", star.getStarPurchaseAmount());
                detail.put("starOtherExpense", star.getStarOtherExpense());
                detail.put("starSupplierPayment", star.getStarSupplierPayment());
                detail.put("starTotalCashOut", star.getStarTotalCashOut());
                detail.put("starTotal", star.getStarTotal());
                detail.put("starFilter", star.getStarFilter());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArray.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        // The same delete-then-write pattern as the other exports, using the file name
        // StarCF.json.
        saveFile = new File(downloadPath + "/StarCF.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarCF.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArray.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Adds the four period objects with plain add, in the order Today, Yesterday, This Month, Last
     * Month. No front insertion is needed here.
     */
    private ArrayList<StarCF> getCFList() {
        starTotalCFList = new ArrayList<>();
        StarCF today = prepareCFObject("Today", new StarCF(), todayStartDate, todayEndDate);
        StarCF yesterday = prepareCFObject("Yesterday", new StarCF(), yesterdayStartDate, yesterdayEndDate);
        StarCF thismonth = prepareCFObject("This Month", new StarCF(), thismonthStartDate, thismonthEndDate);
        StarCF lastmonth = prepareCFObject("Last Month", new StarCF(), lastmonthStartDate, lastmonthEndDate);

        starTotalCFList.add(today);
        starTotalCFList.add(yesterday);
        starTotalCFList.add(thismonth);
        starTotalCFList.add(lastmonth);
        return starTotalCFList;
    }

    /**
     * Fetches six amounts for the range and derives the totals. Cash in is sales plus other income
     * plus customer payments; cash out is purchases plus other expense plus supplier payments;
     * starTotal is cash in minus cash out. Example: 1000 + 200 + 300 = 1500 in, 600 + 100 + 250 =
     * 950 out, so starTotal is 550.
     */
    private StarCF prepareCFObject(String filter, StarCF cf, String startDate, String endDate) {

        StarCF starCF = new StarCF();

        // getCashInSaleAmount receives "income" here and "purchase" below. The type strings are
        // passed exactly as written, including their case.
        double cashinSalesAmt = reportManager.getCashInSaleAmount(startDate, endDate, "income");
        starCF.setStarSalesAmount(cashinSalesAmt);

        // getCashFlowExpenseAmount receives "Income" and "Expense" with capital first letters,
        // unlike the lower-case strings used in the other calls.
        double cashInOtherAmt = reportManager.getCashFlowExpenseAmount(startDate, endDate, "Income");
        starCF.setStarOtherIncome(cashInOtherAmt);

        // getCashOutstandingPayment receives "customer" for money in and "supplier" for money out.
        double cashInCustomerAmt = reportManager.getCashOutstandingPayment(startDate, endDate, "customer");
        starCF.setStarCustomerPayment(cashInCustomerAmt);

        double cashOutPurchaseAmt = reportManager.getCashInSaleAmount(startDate, endDate, "purchase");
        starCF.setStarPurchaseAmount(cashOutPurchaseAmt);

        double cashOutOtherAmt = reportManager.getCashFlowExpenseAmount(startDate, endDate, "Expense");
        starCF.setStarOtherExpense(cashOutOtherAmt);

        double cashOutSupplierAmt = reportManager.getCashOutstandingPayment(startDate, endDate, "supplier");
        starCF.setStarSupplierPayment(cashOutSupplierAmt);


        // Summed from the values just stored on the object, so the totals always agree with the
        // component fields written to JSON.
        double cashIn = starCF.getStarSalesAmount() + starCF.getStarOtherIncome() + starCF.getStarCustomerPayment();
        starCF.setStarTotalCashIn(cashIn);

        double cashOut = starCF.getStarPurchaseAmount() + starCF.getStarOtherExpense() + starCF.getStarSupplierPayment();
        starCF.setStarTotalCashOut(cashOut);

        // Negative whenever cash out exceeds cash in for the range.
        starCF.setStarTotal(starCF.getStarTotalCashIn() - starCF.getStarTotalCashOut());

        starCF.setStarFilter(filter);
        starCF.setStarCurrency(AppConstant.CURRENCY);
        return starCF;
    }

    /**
     * Writes StarPL.json as a flat array of four period objects. Each holds every component
     * amount, the two totals, the profit or loss, the label and the currency, in the order
     * getPLList builds them.
     */
    private String exportPLtoJson() {
        File saveFile;
        starPLList = new ArrayList<>();
        starPLList = getPLList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        //All
        for (StarPL star : starPLList) {
            try {
                JSONObject detail = new JSONObject();
                detail.put("starSaleAmount", star.getStarSaleAmount());
                detail.put("starSoldItemValue", star.getStarSoldItemValue());
                detail.put("starPurchaseDiscount", star.getStarPurchaseDiscount());
                detail.put("starOtherIncome", star.getStarOtherIncome());
                detail.put("starTotalIncome", star.getStarTotalIncome());
                detail.put("starSalesDiscount", star.getStarSalesDiscount());
                detail.put("starSalesTax", star.getStarSalesTax());
                detail.put("starPurchaseTax", star.getStarPurchaseTax());
                detail.put("starDamagedLostAmount", star.getStarDamagedLostAmount());
                detail.put("starOtherExpense", star.getStarOtherExpense());
                detail.put("starTotalExpense", star.getStarTotalExpense());
                detail.put("starProfitLoss", star.getStarProfitLoss());
                detail.put("starFilter", star.getStarFilter());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArray.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarPL.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarPL.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArray.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Appends the four periods in Today-first order, as getCFList does.
     */
    private ArrayList<StarPL> getPLList() {
        starTotalPLList = new ArrayList<>();
        StarPL today = preparePLObject("Today", todayStartDate, todayEndDate);
        StarPL yesterday = preparePLObject("Yesterday", yesterdayStartDate, yesterdayEndDate);
        StarPL thismonth = preparePLObject("This Month", thismonthStartDate, thismonthEndDate);
        StarPL lastmonth = preparePLObject("Last Month", lastmonthStartDate, lastmonthEndDate);

        starTotalPLList.add(today);
        starTotalPLList.add(yesterday);
        starTotalPLList.add(thismonth);
        starTotalPLList.add(lastmonth);

        return starTotalPLList;
    }

    /**
     * Starts from the object getprofitAndLossAmt returns for the range, which must be non-null,
     * and adds the sums of the other-income and other-expense report lists. Total income is sale
     * amount minus sold item value plus purchase discount plus other income. Total expense is
     * sales discount + sales tax + purchase tax + damaged/lost amount + other expense. Example:
     * 5000 − 3000 + 100 + 200 = 2300 income and 50 + 250 + 0 + 100 + 150 = 550 expense, giving
     * 1750.
     */
    private StarPL preparePLObject(String filter, String startDate, String endDate) {
        StarPL starPL = starManReportManager.getprofitAndLossAmt(startDate, endDate);
        // The getAmount values of the other-income rows are summed; an empty list adds 0.
        List<ReportItem> plincomelist = reportManager.profitAndLossIncomeList(startDate, endDate);
        double otherIncome = 0;
        for (int a = 0; a < plincomelist.size(); a++) {
            otherIncome += plincomelist.get(a).getAmount();
        }
        List<ReportItem> plexpenselist = reportManager.profitAndLossExpenseList(startDate, endDate);
        double otherExpense = 0;
        for (int a = 0; a < plexpenselist.size(); a++) {
            otherExpense += plexpenselist.get(a).getAmount();
        }

        // Both totals use the local sums, so the order of the setters that follow does not affect
        // the result.
        double totalIncome = starPL.getStarSaleAmount()-starPL.getStarSoldItemValue()+ starPL.getStarPurchaseDiscount()+otherIncome;
        starPL.setStarTotalIncome(totalIncome);
        double totalExpense = starPL.getStarSalesDiscount()+starPL.getStarSalesTax()+starPL.getStarPurchaseTax()+starPL.getStarDamagedLostAmount()+otherExpense;
        starPL.setStarOtherIncome(otherIncome);
        starPL.setStarOtherExpense(otherExpense);
        starPL.setStarTotalExpense(totalExpense);
        // Negative when total expense exceeds total income.
        double profitLoss = totalIncome-totalExpense;
        starPL.setStarProfitLoss(profitLoss);
        starPL.setStarFilter(filter);
        starPL.setStarCurrency(AppConstant.CURRENCY);
        return starPL;
    }

    /**
     * Writes StarNS.json: four period objects, each with its invoice rows and the period's totals.
     * Each row holds the invoice number with every "S" turned into "S#", the amount, the paid
     * amount, the user name and the customer name. Each row also gets an empty starSupplierName,
     * the same key set exportNPtoJson writes. Example: invoice "S0012" is written as "S#0012".
     */
    private String exportNStoJson() {
        File saveFile;
        starNSList = new ArrayList<>();
        starNSList = getNSList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForToday = new JSONArray();
        JSONArray jsonArrayForYesterday = new JSONArray();
        JSONArray jsonArrayForThisMonth = new JSONArray();
        JSONArray jsonArrayForLastMonth = new JSONArray();
        JSONArray jsonArrayForTotal = new JSONArray();

        //Main Loop Start Here
        for (int a = 0; a < starNSList.size(); a++) {
            try {
                // The period label decides which array receives the rows; the layout is the same
                // two-pass scheme as exportEXPtoJson.
                if (starNSList.get(a).getStarFilter() == "Today") {
                    for (StarNetItem star : starNSList.get(a).getStarNSItemList()) {
                        JSONObject detail = new JSONObject();
                        // String.replace changes every occurrence, so "S1S" would become "S#1S#".
                        // The invoice string must be non-null.
                        detail.put("starInvovice", star.getStarInvovice().replace("S", "S#"));
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starPaidAmount", star.getStarPaidAmount());
                        detail.put("starUserName", star.getStarUserName());
                        detail.put("starCustomerName", star.getStarCustomerName());
                        // Sales rows always carry an empty supplier name.
                        detail.put("starSupplierName", "");

                        jsonArrayForToday.put(detail);
                    }
                } else if (starNSList.get(a).getStarFilter() == "Yesterday") {
                    //Inside Loop Start Here
                    for (StarNetItem star : starNSList.get(a).getStarNSItemList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starInvovice", star.getStarInvovice().replace("S", "S#"));
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starPaidAmount", star.getStarPaidAmount());
                        detail.put("starUserName", star.getStarUserName());
                        detail.put("starCustomerName", star.getStarCustomerName());
                        detail.put("starSupplierName", "");

                        jsonArrayForYesterday.put(detail);
                    }
                } else if (starNSList.get(a).getStarFilter() == "This Month") {
                    //Inside Loop Start Here
                    for (StarNetItem star : starNSList.get(a).getStarNSItemList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starInvovice", star.getStarInvovice().replace("S", "S#"));
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starPaidAmount", star.getStarPaidAmount());
                        detail.put("starUserName", star.getStarUserName());
                        detail.put("starCustomerName", star.getStarCustomerName());
                        detail.put("starSupplierName", "");

                        jsonArrayForThisMonth.put(detail);
                    }
                } else if (starNSList.get(a).getStarFilter() == "Last Month") {
                    //Inside Loop Start Here
                    for (StarNetItem star : starNSList.get(a).getStarNSItemList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starInvovice", star.getStarInvovice().replace("S", "S#"));
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starPaidAmount", star.getStarPaidAmount());
                        detail.put("starUserName", star.getStarUserName());
                        detail.put("starCustomerName", star.getStarCustomerName());
                        detail.put("starSupplierName", "");

                        jsonArrayForLastMonth.put(detail);
                    }
                }
            } catch (JSONException e) {

            }
        }
        //Main Loop End Here

        //All
        for (StarNS star : starNSList) {
            try {
                JSONObject detail = new JSONObject();

                if (star.getStarFilter() == "Today") {
                    detail.put("starNSItemList", jsonArrayForToday);
                } else if (star.getStarFilter() == "Yesterday") {
                    detail.put("starNSItemList", jsonArrayForYesterday);
                } else if (star.getStarFilter() == "This Month") {
                    detail.put("starNSItemList", jsonArrayForThisMonth);
                } else if (star.getStarFilter() == "Last Month") {
                    detail.put("starNSItemList", jsonArrayForLastMonth);
                }

                // All seven totals come from prepareNSObject, and starTotalInvoice is the row
                // count written as a double.
                detail.put("starTotalAmount", star.getStarTotalAmount());
                detail.put("starTaxAmount", star.getStarTaxAmount());
                detail.put("starDiscountAmount", star.getStarDiscountAmount());
                detail.put("starPaidAmount", star.getStarPaidAmount());
                detail.put("starNetAmount", star.getStarNetAmount());
                detail.put("starBalance", star.getStarBalance());
                detail.put("starTotalInvoice", star.getStarTotalInvoice());
                // This export and exportNPtoJson write the period label under the key "starFiler",
                // while the other exports use "starFilter". Readers of these two files must use
                // this exact key.
                detail.put("starFiler", star.getStarFilter());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArrayForTotal.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarNS.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarNS.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArrayForTotal.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }


        return "success";
    }

    /**
     * Loads the sale transactions for each range, summarises each list with prepareNSObject and
     * fills the result from the front, so Today is at index 0.
     */
    private ArrayList<StarNS> getNSList() {
        starTotalNSList = new ArrayList<>();
        StarNS today = new StarNS();
        StarNS yesterday = new StarNS();
        StarNS thisMonth = new StarNS();
        StarNS lastMonth = new StarNS();

        ArrayList<StarNetItem> todayNSItem = new ArrayList<>();
        ArrayList<StarNetItem> yesterdayNSItem = new ArrayList<>();
        ArrayList<StarNetItem> thismonthNSItem = new ArrayList<>();
        ArrayList<StarNetItem> lastmonthNSItem = new ArrayList<>();


        // The remaining arguments 0, 0 and null are the same for all four ranges.
        ArrayList<SalesHistory> todaySaleList = starDAO.getAllSaleTransactions(todayStartDate, todayEndDate, 0, 0, null);
        ArrayList<SalesHistory> yesterdaySaleList = starDAO.getAllSaleTransactions(yesterdayStartDate, yesterdayEndDate, 0, 0, null);
        ArrayList<SalesHistory> thismonthSaleList = starDAO.getAllSaleTransactions(thismonthStartDate, thismonthEndDate, 0, 0, null);
        ArrayList<SalesHistory> lastmonthSaleList = starDAO.getAllSaleTransactions(lastmonthStartDate, lastmonthEndDate, 0, 0, null);

        Log.e("listsize", thismonthSaleList.size() + "hi");

        starTotalNSList.add(0, prepareNSObject(lastmonthSaleList, "Last Month", lastMonth));
        starTotalNSList.add(0, prepareNSObject(thismonthSaleList, "This Month", thisMonth));
        starTotalNSList.add(0, prepareNSObject(yesterdaySaleList, "Yesterday", yesterday));
        starTotalNSList.add(0, prepareNSObject(todaySaleList, "Today", today));

        return starTotalNSList;
    }

    /**
     * Turns each sale into a StarNetItem and accumulates the period totals. The net amount is
     * (total + exclusive tax) − discount, while starTaxAmount keeps all tax. Example: a sale of
     * 1000 with exclusive tax 50 and discount 30, plus a sale of 500 with inclusive tax 20, give
     * total 1500, tax 70 and net 1500 + 50 − 30 = 1520.
     */
    private StarNS prepareNSObject(ArrayList<SalesHistory> plist, String filter, StarNS nsObject) {
        double totalSaleAmt = 0, discount = 0, taxAmt = 0, paidAmt = 0, balance = 0, taxExAmt = 0;
        ArrayList<StarNetItem> nslist = new ArrayList<>();
        for (int a = 0; a < plist.size(); a++) {
            StarNetItem item = new StarNetItem();
            // The invoice text is copied unchanged; the "S#" rewrite happens only when exporting.
            item.setStarInvovice(plist.get(a).getVoucherNo());
            item.setStarAmount(plist.get(a).getTotalAmount());
            item.setStarPaidAmount(plist.get(a).getPaidAmt());
            item.setStarUserName(plist.get(a).getUserRoleName());
            item.setStarCustomerName(plist.get(a).getCustomer());
            nslist.add(item);
            // Balance, discount, paid amount and tax are summed from the sale rows themselves, not
            // from the built items.
            balance += plist.get(a).getBalance();
            // Sales use getVoucherDiscount, while the purchase version uses getDiscount.
            discount += plist.get(a).getVoucherDiscount();
            paidAmt += plist.get(a).getPaidAmt();
            // Every sale's tax goes into taxAmt; the type check below decides whether it also
            // counts toward the net amount. getTaxType must be non-null, and the match ignores
            // case.
            taxAmt += plist.get(a).getTax();
            // Only exclusive tax is added on top of the net amount
            if (plist.get(a).getTaxType().equalsIgnoreCase("Exclusive")){
                 taxExAmt += plist.get(a).getTax();
            }
            totalSaleAmt += plist.get(a).getTotalAmount();
        }
        // The invoice count is the number of sale rows, converted to double.
        double totalCount = plist.size();

        nsObject.setStarNSItemList(nslist);
        nsObject.setStarFilter(filter);
        nsObject.setStarBalance(balance);
        nsObject.setStarNetAmount((totalSaleAmt+taxExAmt)-discount);
        nsObject.setStarDiscountAmount(discount);
        nsObject.setStarPaidAmount(paidAmt);
        nsObject.setStarCurrency(AppConstant.CURRENCY);
        nsObject.setStarTaxAmount(taxAmt);
        nsObject.setStarTotalAmount(totalSaleAmt);
        nsObject.setStarTotalInvoice(totalCount);

        return nsObject;
    }

    /**
     * Writes StarSDT.json with one detail object for each row returned by getAllSalesHeader,
     * grouped by period. Each object copies the header, delivery, refund, expense and line fields.
     * Invoice numbers get "S" replaced by "S#", as in the net sales export. Each period object
     * also carries the shop's header text, footer text, phone and name, so these appear four times
     * in the file.
     */
    private String exportSDTtoJson() {
        File saveFile;
        starTotalSaleList = getSaleList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForToday = new JSONArray();
        JSONArray jsonArrayForYesterday = new JSONArray();
        JSONArray jsonArrayForThisMonth = new JSONArray();
        JSONArray jsonArrayForLastMonth = new JSONArray();
        JSONArray jsonArrayForTotal = new JSONArray();

        //Main Loop Start Here
        for (int a = 0; a < starTotalSaleList.size(); a++) {
            // Unlike the NS export, the period array is chosen after each row is built, from the
            // enclosing StarSale's label. A JSONException drops the rest of that period's rows.
            try {
                //Inside Loop Start Here
                for (StarSaleHeader star : starTotalSaleList.get(a).getStarSaleHeaderList()) {
                    JSONObject detail = new JSONObject();
                    // Every "S" becomes "S#"; the invoice number must be non-null.
                    String saleInvoice = star.getSaleInvNo().replace("S", "S#");

                    detail.put("saleID", star.getSaleID());
                    detail.put("saleInvNo", saleInvoice);
                    detail.put("saleDate", star.getSaleDate());
                    detail.put("customerID", star.getCustomerID());
                    detail.put("customerName", star.getCustomerName());
                    detail.put("phone", star.getPhone());
                    detail.put("address", star.getAddress());
                    detail.put("userID", star.getUserID());
                    detail.put("userName", star.getUserName());
                    detail.put("taxID", star.getTaxID());
                    detail.put("taxName", star.getTaxName());
                    detail.put("taxStr", star.getTaxStr());
                    detail.put("tax", star.getTax());
                    // isInclusive and isActive hold the model's getter values unchanged; only the
                    // key names differ from the getters.
                    detail.put("isInclusive", star.getInclusive());
                    detail.put("totalDisType", star.getTotalDisType());
                    detail.put("totalDiscountStr", star.getTotalDiscountStr());
                    detail.put("totalDiscount", star.getTotalDiscount());
                    detail.put("total", star.getTotal());
                    detail.put("netAmount", star.getNetAmount());
                    detail.put("paidAmount", star.getPaidAmount());
                    detail.put("balance", star.getBalance());
                    detail.put("changeAmount", star.getChangeAmount());
                    // JSONObject.put with a null value removes the key, so a null text field is
                    // left out of the row instead of being written as null.
                    detail.put("remark", star.getRemark());
                    detail.put("isActive", star.getActive());
                    detail.put("isPayment", star.getPayment());
                    detail.put("saletype", star.getSaletype());
                    detail.put("percent", star.getPercent());
                    detail.put("deliveryID", star.getDeliveryID());
                    detail.put("deliveryDate", star.getDeliveryDate());
                    detail.put("deliveryCustomerID", star.getDeliveryCustomerID());
                    detail.put("deliveryCustomerName", star.getDeliveryCustomerName());
                    detail.put("deliveryPhoneNo", star.getDeliveryPhoneNo());
                    detail.put("deliveryAddress", star.getDeliveryAddress());
                    detail.put("charges", star.getCharges());
                    detail.put("isfinish", star.getIsfinish());
                    detail.put("agentID", star.getAgentID());
                    detail.put("agentName", star.getAgentName());
                    detail.put("refundid", star.getRefundid());
                    detail.put("refundDate", star.getRefundDate());
                    detail.put("refundAmount", star.getRefundAmount());
                    detail.put("expenseID", star.getExpenseID());
                    detail.put("expenseInvno", star.getExpenseInvno());
                    detail.put("expenseDate", star.getExpenseDate());
                    detail.put("expenseTotal", star.getExpenseTotal());
                    // Line-level fields (detail ID, stock, category, unit, quantity, price,
                    // discount) sit in the same object as the header fields, so one object stands
                    // for one row from getAllSalesHeader.
                    detail.put("saleDetailID", star.getSaleDetailID());
                    detail.put("srNo", star.getSrNo());
                    detail.put("stockID", star.getStockID());
                    detail.put("stockCode", star.getStockCode());
                    detail.put("barCode", star.getBarCode());
                    detail.put("stockName", star.getStockName());
                    detail.put("categoryID", star.getCategoryID());
                    detail.put("categoryName", star.getCategoryName());
                    detail.put("qtyUnitID", star.getQtyUnitID());
                    detail.put("qtyUnitName", star.getQtyUnitName());
                    detail.put("qty", star.getQty());
                    detail.put("price", star.getPrice());
                    detail.put("disType", star.getDisType());
                    detail.put("discountStr", star.getDiscountStr());
                    detail.put("discount", star.getDiscount());


                    if (starTotalSaleList.get(a).getStarFilter() == "Today") {
                        jsonArrayForToday.put(detail);
                    } else if (starTotalSaleList.get(a).getStarFilter() == "Yesterday") {
                        jsonArrayForYesterday.put(detail);
                    } else if (starTotalSaleList.get(a).getStarFilter() == "This Month") {
                        jsonArrayForThisMonth.put(detail);
                    } else if (starTotalSaleList.get(a).getStarFilter() == "Last Month") {
                        jsonArrayForLastMonth.put(detail);
                    }

                }
            } catch (JSONException e) {

            }
        }
        //Main Loop End Here

        //All
        for (StarSale star : starTotalSaleList) {
            try {
                JSONObject detail = new JSONObject();
                if (star.getStarFilter() == "Today") {
                    detail.put("starSaleHeaderList", jsonArrayForToday);
                } else if (star.getStarFilter() == "Yesterday") {
                    detail.put("starSaleHeaderList", jsonArrayForYesterday);
                } else if (star.getStarFilter() == "This Month") {
                    detail.put("starSaleHeaderList", jsonArrayForThisMonth);
                } else if (star.getStarFilter() == "Last Month") {
                    detail.put("starSaleHeaderList", jsonArrayForLastMonth);
                }

                // The shop header, footer, phone and name are repeated on each of the four period
                // objects.
                detail.put("starFooterText", star.getStarFooterText());
                detail.put("starHeaderText", star.getStarHeaderText());
                detail.put("starPhoneNo", star.getStarPhoneNo());
                detail.put("starShopName", star.getStarShopName());
                detail.put("starFilter", star.getStarFilter());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArrayForTotal.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarSDT.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarSDT.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArrayForTotal.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Fetches the header rows for each range and fills the list from the front, leaving Today at
     * index 0.
     */
    private ArrayList<StarSale> getSaleList() {
        starTotalSaleList = new ArrayList<>();
        ArrayList<StarSaleHeader> starTodaySaleList = starDAO.getAllSalesHeader(todayStartDate, todayEndDate);
        ArrayList<StarSaleHeader> starYesterdaySaleList = starDAO.getAllSalesHeader(yesterdayStartDate, yesterdayEndDate);
        ArrayList<StarSaleHeader> starThisMonthSaleList = starDAO.getAllSalesHeader(thismonthStartDate, thismonthEndDate);
        ArrayList<StarSaleHeader> starLastMonthSaleList = starDAO.getAllSalesHeader(lastmonthStartDate, lastmonthEndDate);
        Log.e("listsizes", starTodaySaleList.size() + "/" + starYesterdaySaleList.size() + "/" + starThisMonthSaleList.size() + "/" + starLastMonthSaleList.size());
        starTotalSaleList.add(0, prepareSaleObject(starLastMonthSaleList, "Last Month"));
        starTotalSaleList.add(0, prepareSaleObject(starThisMonthSaleList, "This Month"));
        starTotalSaleList.add(0, prepareSaleObject(starYesterdaySaleList, "Yesterday"));
        starTotalSaleList.add(0, prepareSaleObject(starTodaySaleList, "Today"));
        return starTotalSaleList;
    }

    /**
     * Stamps the period label onto every header row in place, then wraps the rows with the
     * currency and the shop's header text, footer text, phone and name from POSUtil. The DAO's
     * list is modified, not copied.
     */
    private StarSale prepareSaleObject(ArrayList<StarSaleHeader> starSaleHeaderList, String filter) {
        for (int a = 0; a < starSaleHeaderList.size(); a++) {
            starSaleHeaderList.get(a).setStarFilter(filter);
        }

        StarSale star = new StarSale();
        star.setStarSaleHeaderList(starSaleHeaderList);
        star.setStarCurrency(AppConstant.CURRENCY);
        star.setStarFilter(filter);
        // POSUtil reads the shop details again for each of the four periods.
        star.setStarHeaderText(POSUtil.getHeaderTxt(context));
        star.setStarFooterText(POSUtil.getFooterTxt(context));
        star.setStarPhoneNo(POSUtil.getShopPhNo(context));
        star.setStarShopName(POSUtil.getShopName(context));
        return star;
    }

    /**
     * Purchase counterpart of exportSDTtoJson, writing StarPDT.json. Invoice numbers get every "P"
     * replaced by "P#", RefNo is always an empty string, and the rows carry no delivery, refund or
     * expense fields.
     */
    private String exportPDTtoJson() {
        File saveFile;
        starTotalPurchaseList = getPurchaseList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForToday = new JSONArray();
        JSONArray jsonArrayForYesterday = new JSONArray();
        JSONArray jsonArrayForThisMonth = new JSONArray();
        JSONArray jsonArrayForLastMonth = new JSONArray();
        JSONArray jsonArrayForTotal = new JSONArray();

        //Main Loop Start Here
        for (int a = 0; a < starTotalPurchaseList.size(); a++) {
            try {
                //Inside Loop Start Here
                for (StarPurchaseHeader star : starTotalPurchaseList.get(a).getStarPurchaseHeaderList()) {
                    JSONObject detail = new JSONObject();
                    // Every "P" becomes "P#"; the invoice number must be non-null.
                    String purchaseInvoice = star.getPurchaseInvNo().replace("P", "P#");

                    detail.put("purchaseID", star.getPurchaseID());
                    detail.put("purchaseInvNo", purchaseInvoice);
                    // Always written as an empty string, under a key with a capital first letter,
                    // unlike the other keys.
                    detail.put("RefNo", "");
                    detail.put("purchaseDate", star.getPurchaseDate());
                    detail.put("supplierID", star.getSupplierID());
                    detail.put("supplierName", star.getSupplierName());
                    detail.put("phone", star.getPhone());
                    detail.put("address", star.getAddress());
                    detail.put("userID", star.getUserID());
                    detail.put("userName", star.getUserName());
                    detail.put("taxID", star.getTaxID());
                    detail.put("taxName", star.getTaxName());
                    detail.put("taxStr", star.getTaxStr());
                    detail.put("tax", star.getTax());
                    detail.put("isInclusive", star.getInclusive());
                    detail.put("totalDisType", star.getTotalDisType());
                    detail.put("totalDiscountStr", star.getTotalDiscountStr());
                    detail.put("totalDiscount", star.getTotalDiscount());
                    detail.put("total", star.getTotal());
                    detail.put("netAmount", star.getNetAmount());
                    detail.put("paidAmount", star.getPaidAmount());
                    detail.put("balance", star.getBalance());
                    detail.put("remark", star.getRemark());
                    detail.put("purchaseDetailID", star.getPurchaseDetailID());
                    detail.put("srNo", star.getSrNo());
                    detail.put("stockID", star.getStockID());
                    detail.put("stockCode", star.getStockCode());
                    detail.put("barCode", star.getBarCode());
                    detail.put("stockName", star.getStockName());
                    detail.put("categoryID", star.getCategoryID());
                    detail.put("categoryName", star.getCategoryName());
                    detail.put("qtyUnitID", star.getQtyUnitID());
                    detail.put("qtyUnitName", star.getQtyUnitName());
                    detail.put("qty", star.getQty());
                    detail.put("price", star.getPrice());
                    detail.put("disType", star.getDisType());
                    detail.put("discountStr", star.getDiscountStr());
                    detail.put("discount", star.getDiscount());


                    // Rows go into the array of the enclosing StarPurchase's period, because the
                    // purchase header rows carry no label of their own.
                    if (starTotalPurchaseList.get(a).getStarFilter() == "Today") {
                        jsonArrayForToday.put(detail);
                    } else if (starTotalPurchaseList.get(a).getStarFilter() == "Yesterday") {
                        jsonArrayForYesterday.put(detail);
                    } else if (starTotalPurchaseList.get(a).getStarFilter() == "This Month") {
                        jsonArrayForThisMonth.put(detail);
                    } else if (starTotalPurchaseList.get(a).getStarFilter() == "Last Month") {
                        jsonArrayForLastMonth.put(detail);
                    }

                }
            } catch (JSONException e) {

            }
        }
        //Main Loop End Here


        //All
        for (StarPurchase star : starTotalPurchaseList) {
            try {
                JSONObject detail = new JSONObject();

                if (star.getStarFilter() == "Today") {
                    detail.put("starPurchaseHeaderList", jsonArrayForToday);
                } else if (star.getStarFilter() == "Yesterday") {
                    detail.put("starPurchaseHeaderList", jsonArrayForYesterday);
                } else if (star.getStarFilter() == "This Month") {
                    detail.put("starPurchaseHeaderList", jsonArrayForThisMonth);
                } else if (star.getStarFilter() == "Last Month") {
                    detail.put("starPurchaseHeaderList", jsonArrayForLastMonth);
                }

                detail.put("starFooterText", star.getStarFooterText());
                detail.put("starHeaderText", star.getStarHeaderText());
                detail.put("starPhoneNo", star.getStarPhoneNo());
                detail.put("starShopName", star.getStarShopName());
                detail.put("starFilter", star.getStarFilter());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArrayForTotal.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarPDT.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarPDT.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArrayForTotal.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "success";
    }

    /**
     * Fills the list from the front, as getSaleList does. Unlike prepareSaleObject, the purchase
     * rows are not stamped with a label.
     */
    private ArrayList<StarPurchase> getPurchaseList() {

        starTotalPurchaseList = new ArrayList<>();
        ArrayList<StarPurchaseHeader> starTodayPurchaseList = starDAO.getAllPurchaseHeader(todayStartDate, todayEndDate);
        ArrayList<StarPurchaseHeader> starYesterdayPurchaseList = starDAO.getAllPurchaseHeader(yesterdayStartDate, yesterdayEndDate);
        ArrayList<StarPurchaseHeader> starThisMonthPurchaseList = starDAO.getAllPurchaseHeader(thismonthStartDate, thismonthEndDate);
        ArrayList<StarPurchaseHeader> starLastMonthPurchaseList = starDAO.getAllPurchaseHeader(lastmonthStartDate, lastmonthEndDate);

        starTotalPurchaseList.add(0, preparePurchaseObject(starLastMonthPurchaseList, "Last Month"));
        starTotalPurchaseList.add(0, preparePurchaseObject(starThisMonthPurchaseList, "This Month"));
        starTotalPurchaseList.add(0, preparePurchaseObject(starYesterdayPurchaseList, "Yesterday"));
        starTotalPurchaseList.add(0, preparePurchaseObject(starTodayPurchaseList, "Today"));
        return starTotalPurchaseList;

    }

    /**
     * Wraps the rows with the period label, the currency and the same POSUtil shop details used
     * for sales.
     */
    private StarPurchase preparePurchaseObject(ArrayList<StarPurchaseHeader> starPurchaseHeaderList, String filter) {
        StarPurchase star = new StarPurchase();
        star.setStarPurchaseHeaderList(starPurchaseHeaderList);
        star.setStarCurrency(AppConstant.CURRENCY);
        star.setStarFilter(filter);
        star.setStarHeaderText(POSUtil.getHeaderTxt(context));
        star.setStarFooterText(POSUtil.getFooterTxt(context));
        star.setStarPhoneNo(POSUtil.getShopPhNo(context));
        star.setStarShopName(POSUtil.getShopName(context));

        return star;
    }

    /**
     * Purchase counterpart of exportNStoJson, writing StarNP.json. Invoice numbers get "P" turned
     * into "P#", starCustomerName is always empty and the supplier name is filled in.
     */
    private String exportNPtoJson() {
        File saveFile;
        starNPList = new ArrayList<>();
        starNPList = getNPList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForToday = new JSONArray();
        JSONArray jsonArrayForYesterday = new JSONArray();
        JSONArray jsonArrayForThisMonth = new JSONArray();
        JSONArray jsonArrayForLastMonth = new JSONArray();
        JSONArray jsonArrayForTotal = new JSONArray();

        //Main Loop Start Here
        for (int a = 0; a < starNPList.size(); a++) {
            try {
                if (starNPList.get(a).getStarFilter() == "Today") {
                    for (StarNetItem star : starNPList.get(a).getStarNPItemList()) {
                        JSONObject detail = new JSONObject();
                        // The same replace-every-occurrence rule as in the sales export, with "P"
                        // in place of "S".
                        detail.put("starInvovice", star.getStarInvovice().replace("P", "P#"));
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starPaidAmount", star.getStarPaidAmount());
                        detail.put("starUserName", star.getStarUserName());
                        detail.put("starCustomerName", "");
                        detail.put("starSupplierName", star.getStarSupplierName());

                        jsonArrayForToday.put(detail);
                    }
                } else if (starNPList.get(a).getStarFilter() == "Yesterday") {
                    //Inside Loop Start Here
                    for (StarNetItem star : starNPList.get(a).getStarNPItemList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starInvovice", star.getStarInvovice().replace("P", "P#"));
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starPaidAmount", star.getStarPaidAmount());
                        detail.put("starUserName", star.getStarUserName());
                        detail.put("starCustomerName", "");
                        detail.put("starSupplierName", star.getStarSupplierName());

                        jsonArrayForYesterday.put(detail);
                    }
                } else if (starNPList.get(a).getStarFilter() == "This Month") {
                    //Inside Loop Start Here
                    for (StarNetItem star : starNPList.get(a).getStarNPItemList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starInvovice", star.getStarInvovice().replace("P", "P#"));
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starPaidAmount", star.getStarPaidAmount());
                        detail.put("starUserName", star.getStarUserName());
                        detail.put("starCustomerName", "");
                        detail.put("starSupplierName", star.getStarSupplierName());

                        jsonArrayForThisMonth.put(detail);
                    }
                } else if (starNPList.get(a).getStarFilter() == "Last Month") {
                    //Inside Loop Start Here
                    for (StarNetItem star : starNPList.get(a).getStarNPItemList()) {
                        JSONObject detail = new JSONObject();
                        detail.put("starInvovice", star.getStarInvovice().replace("P", "P#"));
                        detail.put("starAmount", star.getStarAmount());
                        detail.put("starPaidAmount", star.getStarPaidAmount());
                        detail.put("starUserName", star.getStarUserName());
                        detail.put("starCustomerName", "");
                        detail.put("starSupplierName", star.getStarSupplierName());

                        jsonArrayForLastMonth.put(detail);
                    }
                }
            } catch (JSONException e) {

            }
        }
        //Main Loop End Here


        for (StarNP star : starNPList) {
            try {
                JSONObject detail = new JSONObject();

                if (star.getStarFilter() == "Today") {
                    detail.put("starNPItemList", jsonArrayForToday);
                } else if (star.getStarFilter() == "Yesterday") {
                    detail.put("starNPItemList", jsonArrayForYesterday);
                } else if (star.getStarFilter() == "This Month") {
                    detail.put("starNPItemList", jsonArrayForThisMonth);
                } else if (star.getStarFilter() == "Last Month") {
                    detail.put("starNPItemList", jsonArrayForLastMonth);
                }

                detail.put("starTotalAmount", star.getStarTotalAmount());
                detail.put("starTaxAmount", star.getStarTaxAmount());
                detail.put("starDiscountAmount", star.getStarDiscountAmount());
                detail.put("starPaidAmount", star.getStarPaidAmount());
                detail.put("starNetAmount", star.getStarNetAmount());
                detail.put("starBalance", star.getStarBalance());
                detail.put("starTotalInvoice", star.getStarTotalInvoice());
                // The same "starFiler" key as in the net sales export.
                detail.put("starFiler", star.getStarFilter());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArrayForTotal.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarNP.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarNP.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArrayForTotal.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Loads the purchase transactions for each range with 0, 0 and null as the remaining
     * arguments, and fills the list from the front so Today is first.
     */
    private ArrayList<StarNP> getNPList() {
        starTotalNPList = new ArrayList<>();

        ArrayList<StarNetItem> todayNPItem = new ArrayList<>();
        ArrayList<StarNetItem> yesterdayNPItem = new ArrayList<>();
        ArrayList<StarNetItem> thismonthNPItem = new ArrayList<>();
        ArrayList<StarNetItem> lastmonthNPItem = new ArrayList<>();


        ArrayList<PurchaseHistory> todayPurchaseList = starDAO.getAllPurchaseTransactions(todayStartDate, todayEndDate, 0, 0, null);

        ArrayList<PurchaseHistory> yesterdayPurchaseList = starDAO.getAllPurchaseTransactions(yesterdayStartDate, yesterdayEndDate, 0, 0, null);

        ArrayList<PurchaseHistory> thismonthPurchaseList = starDAO.getAllPurchaseTransactions(thismonthStartDate, thismonthEndDate, 0, 0, null);

        ArrayList<PurchaseHistory> lastmonthPurchaseList = starDAO.getAllPurchaseTransactions(lastmonthStartDate, lastmonthEndDate, 0, 0, null);

        Log.e("listsize", thismonthPurchaseList.size() + "hi");

        starTotalNPList.add(0, prepareNPObject(lastmonthPurchaseList, "Last Month"));
        starTotalNPList.add(0, prepareNPObject(thismonthPurchaseList, "This Month"));
        starTotalNPList.add(0, prepareNPObject(yesterdayPurchaseList, "Yesterday"));
        starTotalNPList.add(0, prepareNPObject(todayPurchaseList, "Today"));

        return starTotalNPList;
    }

    /**
     * Computes the same totals as prepareNSObject, over purchase rows. The discount comes from
     * getDiscount and the user name from getCurrentUserName. Example: a purchase of 800 with
     * exclusive tax 40 and discount 20, plus a purchase of 200 with inclusive tax 10, give total
     * 1000, tax 50 and net 1000 + 40 − 20 = 1020.
     */
    private StarNP prepareNPObject(ArrayList<PurchaseHistory> plist, String filter) {
        StarNP npObject = new StarNP();
        double totalSaleAmt = 0, discount = 0, taxAmt = 0, paidAmt = 0, balance = 0, taxExAmt = 0;
        ArrayList<StarNetItem> nplist = new ArrayList<>();
        for (int a = 0; a < plist.size(); a++) {
            StarNetItem item = new StarNetItem();
            item.setStarInvovice(plist.get(a).getVoucherNo());
            item.setStarAmount(plist.get(a).getTotalAmount());
            item.setStarPaidAmount(plist.get(a).getPaidAmt());
            item.setStarUserName(plist.get(a).getCurrentUserName());
            // Purchase items carry a supplier name and no customer name.
            item.setStarSupplierName(plist.get(a).getSupplierName());
            nplist.add(item);
            balance += plist.get(a).getBalance();
            discount += plist.get(a).getDiscount();
            paidAmt += plist.get(a).getPaidAmt();
            taxAmt += plist.get(a).getTax();
            totalSaleAmt += plist.get(a).getTotalAmount();
            // Only exclusive tax is added on top of the net amount
            if (plist.get(a).getTaxType().equalsIgnoreCase("Exclusive")){
                taxExAmt += plist.get(a).getTax();
            }
        }
        // The invoice count is the number of purchase rows, converted to double.
        double totalCount = plist.size();
        Log.e("plist", plist.size() + "");
        npObject.setStarNPItemList(nplist);
        npObject.setStarFilter(filter);
        npObject.setStarBalance(balance);
        npObject.setStarNetAmount((totalSaleAmt+taxExAmt) - discount);
        npObject.setStarDiscountAmount(discount);
        npObject.setStarPaidAmount(paidAmt);
        npObject.setStarCurrency(AppConstant.CURRENCY);
        npObject.setStarTaxAmount(taxAmt);
        npObject.setStarTotalAmount(totalSaleAmt);
        npObject.setStarTotalInvoice(totalCount);
        return npObject;
    }

    /**
     * Writes StarSI.json: four period objects, each with its item rows (category, item, quantity,
     * unit, amount) plus the period's total amount, total quantity and item count.
     */
    private String exportSItoJson() {
        File saveFile;
        starSIList = new ArrayList<>();
        starSIList = getSIList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForToday = new JSONArray();
        JSONArray jsonArrayForYesterday = new JSONArray();
        JSONArray jsonArrayForThisMonth = new JSONArray();
        JSONArray jsonArrayForLastMonth = new JSONArray();
        JSONArray jsonArrayForTotal = new JSONArray();

        //Main Loop Start Here
        for (int a = 0; a < starSIList.size(); a++) {
            try {
                if (starSIList.get(a).getStarFilter() == "Today") {
                    for (StarItem star : starSIList.get(a).getStarItemList()) {
                        JSONObject detail = new JSONObject();

                        detail.put("starCategoryName", star.getStarCategoryName());
                        detail.put("starItemName", star.getStarItemName());
                        detail.put("starQty", star.getStarQty());
                        detail.put("starUnit", star.getStarUnit());
                        detail.put("starAmount", star.getStarAmount());

                        jsonArrayForToday.put(detail);
                    }
                } else if (starSIList.get(a).getStarFilter() == "Yesterday") {
                    //Inside Loop Start Here
                    for (StarItem star : starSIList.get(a).getStarItemList()) {
                        JSONObject detail = new JSONObject();

                        detail.put("starCategoryName", star.getStarCategoryName());
                        detail.put("starItemName", star.getStarItemName());
                        detail.put("starQty", star.getStarQty());
                        detail.put("starUnit", star.getStarUnit());
                        detail.put("starAmount", star.getStarAmount());

                        jsonArrayForYesterday.put(detail);
                    }
                } else if (starSIList.get(a).getStarFilter() == "This Month") {
                    //Inside Loop Start Here
                    for (StarItem star : starSIList.get(a).getStarItemList()) {
                        JSONObject detail = new JSONObject();

                        detail.put("starCategoryName", star.getStarCategoryName());
                        detail.put("starItemName", star.getStarItemName());
                        detail.put("starQty", star.getStarQty());
                        detail.put("starUnit", star.getStarUnit());
                        detail.put("starAmount", star.getStarAmount());

                        jsonArrayForThisMonth.put(detail);
                    }
                } else if (starSIList.get(a).getStarFilter() == "Last Month") {
                    //Inside Loop Start Here
                    for (StarItem star : starSIList.get(a).getStarItemList()) {
                        JSONObject detail = new JSONObject();

                        detail.put("starCategoryName", star.getStarCategoryName());
                        detail.put("starItemName", star.getStarItemName());
                        detail.put("starQty", star.getStarQty());
                        detail.put("starUnit", star.getStarUnit());
                        detail.put("starAmount", star.getStarAmount());

                        jsonArrayForLastMonth.put(detail);
                    }
                }
            } catch (JSONException e) {

            }
        }


        for (StarSI star : starSIList) {
            try {
                JSONObject detail = new JSONObject();

                if (star.getStarFilter() == "Today") {
                    detail.put("starItemList", jsonArrayForToday);
                } else if (star.getStarFilter() == "Yesterday") {
                    detail.put("starItemList", jsonArrayForYesterday);
                } else if (star.getStarFilter() == "This Month") {
                    detail.put("starItemList", jsonArrayForThisMonth);
                } else if (star.getStarFilter() == "Last Month") {
                    detail.put("starItemList", jsonArrayForLastMonth);
                }


                detail.put("starTotalAmount", star.getStarTotalAmount());
                detail.put("starFilter", star.getStarFilter());
                // starItemCount is the number of report rows for the period, not the total
                // quantity.
                detail.put("starItemCount", star.getStarItemCount());
                detail.put("starTotalQty", star.getStarTotalQty());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArrayForTotal.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();
        saveFile = new File(downloadPath + "/StarSI.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarSI.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArrayForTotal.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Calls starDAO.allSales for each range and fills the list from the front, so Today is first.
     */
    private ArrayList<StarSI> getSIList() {
        starTotalSIList = new ArrayList<>();
        ArrayList<ReportItem> todayList = new ArrayList<>();
        ArrayList<ReportItem> yesterdayList = new ArrayList<>();
        ArrayList<ReportItem> thismonthList = new ArrayList<>();
        ArrayList<ReportItem> lastmonthList = new ArrayList<>();

        // Passed to the DAO unchanged; the same value is used for all four ranges.
        String query = "<> 0";
        // The cast requires the DAO to return an ArrayList.
        todayList = (ArrayList<ReportItem>) starDAO.allSales(todayStartDate, todayEndDate, 0, 0, query);
        yesterdayList = (ArrayList<ReportItem>) starDAO.allSales(yesterdayStartDate, yesterdayEndDate, 0, 0, query);
        thismonthList = (ArrayList<ReportItem>) starDAO.allSales(thismonthStartDate, thismonthEndDate, 0, 0, query);
        lastmonthList = (ArrayList<ReportItem>) starDAO.allSales(lastmonthStartDate, lastmonthEndDate, 0, 0, query);

        starTotalSIList.add(0, prepareSIObject(lastmonthList, "Last Month"));
        starTotalSIList.add(0, prepareSIObject(thismonthList, "This Month"));
        starTotalSIList.add(0, prepareSIObject(yesterdayList, "Yesterday"));
        starTotalSIList.add(0, prepareSIObject(todayList, "Today"));

        return starTotalSIList;
    }

    /**
     * Maps each report row to a StarItem: getName is the item name, getName1 the unit and getName2
     * the category. The item count is the number of rows. Example: rows (qty 2, amount 100) and
     * (qty 3, amount 150) give count 2, total quantity 5 and total amount 250.
     */
    private StarSI prepareSIObject(ArrayList<ReportItem> reportItemList, String filter) {
        StarSI siObject = new StarSI();

        double totalAmount = 0;
        double totalQty = 0;

        ArrayList<StarItem> itemList = new ArrayList<>();

        for (int a = 0; a < reportItemList.size(); a++) {
            StarItem starItem = new StarItem();
            // Each item also carries the period label, but the exported row does not include it.
            starItem.setStarFilter(filter);
            starItem.setStarItemName(reportItemList.get(a).getName());
            starItem.setStarUnit(reportItemList.get(a).getName1());
            starItem.setStarCategoryName(reportItemList.get(a).getName2());
            starItem.setStarAmount(reportItemList.get(a).getAmount());
            starItem.setStarQty(reportItemList.get(a).getQty());
            itemList.add(starItem);
            totalQty += reportItemList.get(a).getQty();
            totalAmount += reportItemList.get(a).getAmount();

        }
        Log.e("plist", reportItemList.size() + "");
        siObject.setStarItemList(itemList);
        siObject.setStarFilter(filter);
        siObject.setStarCurrency(AppConstant.CURRENCY);
        siObject.setStarTotalAmount(totalAmount);
        siObject.setStarTotalQty(totalQty);
        // Cast to long for setStarItemCount.
        siObject.setStarItemCount((long) reportItemList.size());

        return siObject;
    }

    /**
     * Same layout as exportSItoJson, filled from purchase rows and written to StarPI.json.
     */
    private String exportPItoJson() {
        File saveFile;
        starPIList = new ArrayList<>();
        starPIList = getPIList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForToday = new JSONArray();
        JSONArray jsonArrayForYesterday = new JSONArray();
        JSONArray jsonArrayForThisMonth = new JSONArray();
        JSONArray jsonArrayForLastMonth = new JSONArray();
        JSONArray jsonArrayForTotal = new JSONArray();

        //Main Loop Start Here
        for (int a = 0; a < starPIList.size(); a++) {
            try {
                if (starPIList.get(a).getStarFilter() == "Today") {
                    for (StarItem star : starPIList.get(a).getStarItemList()) {
                        JSONObject detail = new JSONObject();

                        detail.put("starCategoryName", star.getStarCategoryName());
                        detail.put("starItemName", star.getStarItemName());
                        detail.put("starQty", star.getStarQty());
                        detail.put("starUnit", star.getStarUnit());
                        detail.put("starAmount", star.getStarAmount());

                        jsonArrayForToday.put(detail);
                    }
                } else if (starPIList.get(a).getStarFilter() == "Yesterday") {
                    //Inside Loop Start Here
                    for (StarItem star : starPIList.get(a).getStarItemList()) {
                        JSONObject detail = new JSONObject();

                        detail.put("starCategoryName", star.getStarCategoryName());
                        detail.put("starItemName", star.getStarItemName());
                        detail.put("starQty", star.getStarQty());
                        detail.put("starUnit", star.getStarUnit());
                        detail.put("starAmount", star.getStarAmount());

                        jsonArrayForYesterday.put(detail);
                    }
                } else if (starPIList.get(a).getStarFilter() == "This Month") {
                    //Inside Loop Start Here
                    for (StarItem star : starPIList.get(a).getStarItemList()) {
                        JSONObject detail = new JSONObject();

                        detail.put("starCategoryName", star.getStarCategoryName());
                        detail.put("starItemName", star.getStarItemName());
                        detail.put("starQty", star.getStarQty());
                        detail.put("starUnit", star.getStarUnit());
                        detail.put("starAmount", star.getStarAmount());

                        jsonArrayForThisMonth.put(detail);
                    }
                } else if (starPIList.get(a).getStarFilter() == "Last Month") {
                    //Inside Loop Start Here
                    for (StarItem star : starPIList.get(a).getStarItemList()) {
                        JSONObject detail = new JSONObject();

                        detail.put("starCategoryName", star.getStarCategoryName());
                        detail.put("starItemName", star.getStarItemName());
                        detail.put("starQty", star.getStarQty());
                        detail.put("starUnit", star.getStarUnit());
                        detail.put("starAmount", star.getStarAmount());

                        jsonArrayForLastMonth.put(detail);
                    }
                }
            } catch (JSONException e) {

            }
        }


        for (StarPI star : starPIList) {
            try {
                JSONObject detail = new JSONObject();

                if (star.getStarFilter() == "Today") {
                    detail.put("starItemList", jsonArrayForToday);
                } else if (star.getStarFilter() == "Yesterday") {
                    detail.put("starItemList", jsonArrayForYesterday);
                } else if (star.getStarFilter() == "This Month") {
                    detail.put("starItemList", jsonArrayForThisMonth);
                } else if (star.getStarFilter() == "Last Month") {
                    detail.put("starItemList", jsonArrayForLastMonth);
                }


                detail.put("starTotalAmount", star.getStarTotalAmount());
                detail.put("starFilter", star.getStarFilter());
                detail.put("starItemCount", star.getStarItemCount());
                detail.put("starTotalQty", star.getStarTotalQty());
                detail.put("starCurrency", star.getStarCurrency());

                jsonArrayForTotal.put(detail);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarPI.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarPI.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArrayForTotal.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Calls starDAO.allPurchases with the same "<> 0" string for each range and fills the list
     * from the front.
     */
    private ArrayList<StarPI> getPIList() {
        starTotalPIList = new ArrayList<>();
        ArrayList<ReportItem> todayList = new ArrayList<>();
        ArrayList<ReportItem> yesterdayList = new ArrayList<>();
        ArrayList<ReportItem> thismonthList = new ArrayList<>();
        ArrayList<ReportItem> lastmonthList = new ArrayList<>();

        String query = "<> 0";
        todayList = (ArrayList<ReportItem>) starDAO.allPurchases(todayStartDate, todayEndDate, 0, 0, query);
        yesterdayList = (ArrayList<ReportItem>) starDAO.allPurchases(yesterdayStartDate, yesterdayEndDate, 0, 0, query);
        thismonthList = (ArrayList<ReportItem>) starDAO.allPurchases(thismonthStartDate, thismonthEndDate, 0, 0, query);
        lastmonthList = (ArrayList<ReportItem>) starDAO.allPurchases(lastmonthStartDate, lastmonthEndDate, 0, 0, query);

        starTotalPIList.add(0, preparePIObject(lastmonthList, "Last Month"));
        starTotalPIList.add(0, preparePIObject(thismonthList, "This Month"));
        starTotalPIList.add(0, preparePIObject(yesterdayList, "Yesterday"));
        starTotalPIList.add(0, preparePIObject(todayList, "Today"));

        return starTotalPIList;
    }

    /**
     * Uses the same column mapping and totals as prepareSIObject.
     */
    private StarPI preparePIObject(ArrayList<ReportItem> reportItemList, String filter) {

        StarPI piObject = new StarPI();

        double totalAmount = 0;
        double totalQty = 0;

        ArrayList<StarItem> itemList = new ArrayList<>();

        for (int a = 0; a < reportItemList.size(); a++) {
            StarItem starItem = new StarItem();
            starItem.setStarFilter(filter);
            starItem.setStarItemName(reportItemList.get(a).getName());
            starItem.setStarUnit(reportItemList.get(a).getName1());
            starItem.setStarCategoryName(reportItemList.get(a).getName2());
            starItem.setStarAmount(reportItemList.get(a).getAmount());
            starItem.setStarQty(reportItemList.get(a).getQty());
            itemList.add(starItem);
            totalQty += reportItemList.get(a).getQty();
            totalAmount += reportItemList.get(a).getAmount();

        }
        Log.e("plist", reportItemList.size() + "");
        piObject.setStarItemList(itemList);
        piObject.setStarFilter(filter);
        piObject.setStarCurrency(AppConstant.CURRENCY);
        piObject.setStarTotalAmount(totalAmount);
        piObject.setStarTotalQty(totalQty);
        piObject.setStarItemCount((long) reportItemList.size());

        return piObject;
    }

    /**
     * Writes StarSB.json as a single object rather than an array. The object holds the stock rows,
     * each with the currency added, plus the total quantity, total amount and currency.
     */
    private String exportSBtoJson() {
        File saveFile;
        StarSBList starSBList = getSBObject();


        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForStarSB = new JSONArray();
        JSONArray jsonArrayForStarSBList = new JSONArray();

        // One try encloses the whole loop, so a JSONException on any row drops all remaining rows.
        try {
            for (StarSB a : starSBList.getStarStockBalanceList()) {

                JSONObject detail = new JSONObject();
                detail.put("starItemName", a.getStarItemName());
                detail.put("starCategoryName", a.getStarCategoryName());
                detail.put("starQty", a.getStarQty());
                detail.put("starUnit", a.getStarUnit());
                detail.put("starAmount", a.getStarAmount());
                // The currency is added to each row from AppConstant, not from the model.
                detail.put("starCurrency", AppConstant.CURRENCY);
                jsonArrayForStarSB.put(detail);
            }
        } catch (JSONException e) {

        }

        try {
            jsonObject = new JSONObject();
            jsonObject.put("starStockBalanceList", jsonArrayForStarSB);
            // These totals come from getSBObject's separate queries.
            jsonObject.put("starTotalQty", starSBList.getStarTotalQty());
            jsonObject.put("starTotalAmount", starSBList.getStarTotalAmount());
            jsonObject.put("starCurrency", AppConstant.CURRENCY);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarSB.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        // The top level is an object, so the pretty-printer is called with true.
        try (FileWriter file = new FileWriter(downloadPath + "/StarSB.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonObject.toString(), true));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Loads every stock row, passing 0, 0 and the category filter "0 or 1=1" unchanged to the
     * manager. The column mapping differs from the sales and purchase items: getName1 is the
     * category and getName2 the unit. The totals come from separate totalStockItems and
     * totalStockAmount calls, not from summing the rows.
     */
    private StarSBList getSBObject() {
        StarSBList starSBList = new StarSBList();
        List<ReportItem> stockList = new ArrayList<>();
        ArrayList<StarSB> starStockBalanceList = new ArrayList<>();

        String categoryID = "0 or 1=1";
        stockList = starManReportManager.stockQtyByCategoryID(0, 0, categoryID);

        for (int a = 0; a < stockList.size(); a++) {
            StarSB item = new StarSB();
            item.setStarItemName(stockList.get(a).getName());
            item.setStarCategoryName(stockList.get(a).getName1());
            item.setStarAmount(stockList.get(a).getTotalAmt());
            item.setStarQty(stockList.get(a).getTotalQty());
            item.setStarUnit(stockList.get(a).getName2());
            starStockBalanceList.add(item);
        }
        double totalStockQty = starManReportManager.totalStockItems(categoryID);
        double totalStockAmt = starManReportManager.totalStockAmount(categoryID);

        starSBList.setStarStockBalanceList(starStockBalanceList);
        starSBList.setStarTotalQty(totalStockQty);
        starSBList.setStarTotalAmount(totalStockAmt);

        return starSBList;
    }

    /**
     * Writes StarSR.json as a flat array of reorder rows with inventory, reorder and fulfil
     * quantities.
     */
    private String exportSRtoJson() {
        File saveFile;
        ArrayList<StarSR> starSRList = getSRList();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArrayForStarSR = new JSONArray();

        try {
            for (StarSR a : starSRList) {

                JSONObject detail = new JSONObject();
                detail.put("starItemName", a.getStarItemName());
                detail.put("starCategoryName", a.getStarCategoryName());
                detail.put("starInventoryQty", a.getStarInventoryQty());
                detail.put("starUnit", a.getStarUnit());
                detail.put("starReorderQty", a.getStarReorderQty());
                detail.put("starFulfillQty", a.getStarFulfillQty());
                jsonArray.put(detail);
            }
        } catch (JSONException e) {

        }


        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarSR.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        // The top level is an array of rows, with no totals or currency.
        try (FileWriter file = new FileWriter(downloadPath + "/StarSR.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonArray.toString(), false));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Builds one StarSR per reorder row: getQty is the inventory quantity and getQty1 the reorder
     * quantity. starFulfillQty is inventory minus reorder. Example: inventory 4 and reorder 10
     * give −6, and no clamping is applied, so the value is negative whenever stock is below the
     * reorder quantity.
     */
    private ArrayList<StarSR> getSRList() {
        List<ReportItem> stockList = new ArrayList<>();
        ArrayList<StarSR> starReorderList = new ArrayList<>();


        // The arguments 0, 0 are passed to the manager unchanged.
        stockList = starManReportManager.getAllReorderStocks(0, 0);

        for (int a = 0; a < stockList.size(); a++) {
            StarSR item = new StarSR();
            item.setStarItemName(stockList.get(a).getName());
            item.setStarCategoryName(stockList.get(a).getName1());
            item.setStarInventoryQty(stockList.get(a).getQty());
            item.setStarReorderQty(stockList.get(a).getQty1());
            item.setStarUnit(stockList.get(a).getName2());
            item.setStarFulfillQty(stockList.get(a).getQty() - stockList.get(a).getQty1());
            starReorderList.add(item);
        }


        return starReorderList;
    }

    /**
     * Writes StarOC.json as one object. It holds the receivable rows (type, name, address, phone,
     * balance, total, currency) and the summed receivable total.
     */
    private String exportOCtoJson() {
        File saveFile;
        StarOC starOC = getOCObject();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForStarOC = new JSONArray();
        JSONArray jsonArrayForStarOCList = new JSONArray();

        try {
            for (StarOutstanding a : starOC.getStarOutstandingList()) {

                JSONObject detail = new JSONObject();
                detail.put("starType", a.getStarType());
                detail.put("starName", a.getStarName());
                detail.put("starAddress", a.getStarAddress());
                detail.put("starPhone", a.getStarPhone());
                detail.put("starBalance", a.getStarBalance());
                detail.put("starTotal", a.getStarTotal());
                detail.put("starCurrency", a.getStarCurrency());
                jsonArrayForStarOC.put(detail);
            }
        } catch (JSONException e) {

        }

        try {
            jsonObject = new JSONObject();
            jsonObject.put("starOutstandingList", jsonArrayForStarOC);
            // The sum of the row balances, computed in getOCObject.
            jsonObject.put("starReceivableTotal", starOC.getStarReceivableTotal());
            jsonObject.put("starCurrency", AppConstant.CURRENCY);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarOC.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        // The top level is an object, so the pretty-printer is called with true.
        try (FileWriter file = new FileWriter(downloadPath + "/StarOC.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonObject.toString(), true));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Types every row as "Receivable"; getName1 is the phone and getName2 the address. The total
     * adds each row's balance, not its total amount. Example: balances 120 and 80 give
     * starReceivableTotal 200.
     */
    private StarOC getOCObject() {
        StarOC starOC = new StarOC();
        List<ReportItem> customerList = new ArrayList<>();
        ArrayList<StarOutstanding> starOutstandingList = new ArrayList<>();

        double totalReceivable = 0;

        // null, 0, 0 are passed to receivableHeaderList unchanged.
        customerList = starManReportManager.receivableHeaderList(null, 0, 0);

        for (int a = 0; a < customerList.size(); a++) {
            StarOutstanding outstanding = new StarOutstanding();
            outstanding.setStarType("Receivable");
            outstanding.setStarName(customerList.get(a).getName());
            outstanding.setStarBalance(customerList.get(a).getBalance());
            outstanding.setStarTotal(customerList.get(a).getTotalAmt());
            outstanding.setStarPhone(customerList.get(a).getName1());
            outstanding.setStarAddress(customerList.get(a).getName2());
            outstanding.setStarCurrency(AppConstant.CURRENCY);
            totalReceivable += customerList.get(a).getBalance();
            starOutstandingList.add(outstanding);
        }

        starOC.setStarOutstandingList(starOutstandingList);
        starOC.setStarReceivableTotal(totalReceivable);
        starOC.setStarCurrency(AppConstant.CURRENCY);

        return starOC;
    }

    /**
     * Mirror of exportOCtoJson for payable rows, writing StarOS.json with starPayableTotal in
     * place of the receivable total.
     */
    private String exportOStoJson() {
        File saveFile;
        StarOS starOS = getOSObject();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayForStarOS = new JSONArray();
        JSONArray jsonArrayForStarOSList = new JSONArray();

        try {
            for (StarOutstanding a : starOS.getStarOutstandingList()) {

                JSONObject detail = new JSONObject();
                detail.put("starType", a.getStarType());
                detail.put("starName", a.getStarName());
                detail.put("starAddress", a.getStarAddress());
                detail.put("starPhone", a.getStarPhone());
                detail.put("starBalance", a.getStarBalance());
                detail.put("starTotal", a.getStarTotal());
                detail.put("starCurrency", a.getStarCurrency());
                jsonArrayForStarOS.put(detail);
            }
        } catch (JSONException e) {

        }

        try {
            jsonObject = new JSONObject();
            jsonObject.put("starOutstandingList", jsonArrayForStarOS);
            jsonObject.put("starPayableTotal", starOS.getStarPayableTotal());
            jsonObject.put("starCurrency", AppConstant.CURRENCY);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String downloadPath = context.getExternalFilesDir(null).getAbsolutePath();

        saveFile = new File(downloadPath + "/StarOS.json");
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileWriter file = new FileWriter(downloadPath + "/StarOS.json", false)) {
            //Write JSON file
            file.write(toPrettyFormatArray(jsonObject.toString(), true));
            file.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return "success";
    }

    /**
     * Mirror of getOCObject: rows are typed "Payable" and the payable total sums the row balances.
     * Example: balances 300 and 150 give starPayableTotal 450.
     */
    private StarOS getOSObject() {
        StarOS starOS = new StarOS();
        List<ReportItem> customerList = new ArrayList<>();
        ArrayList<StarOutstanding> starOutstandingList = new ArrayList<>();

        double totalPayable = 0;

        // payableHeaderList receives the same null, 0, 0 arguments.
        customerList = starManReportManager.payableHeaderList(null, 0, 0);

        for (int a = 0; a < customerList.size(); a++) {
            StarOutstanding outstanding = new StarOutstanding();
            outstanding.setStarType("Payable");
            outstanding.setStarName(customerList.get(a).getName());
            outstanding.setStarBalance(customerList.get(a).getBalance());
            outstanding.setStarTotal(customerList.get(a).getTotalAmt());
            outstanding.setStarPhone(customerList.get(a).getName1());
            outstanding.setStarAddress(customerList.get(a).getName2());
            outstanding.setStarCurrency(AppConstant.CURRENCY);
            totalPayable += customerList.get(a).getBalance();
            starOutstandingList.add(outstanding);
        }

        starOS.setStarOutstandingList(starOutstandingList);
        starOS.setStarPayableTotal(totalPayable);
        starOS.setStarCurrency(AppConstant.CURRENCY);

        return starOS;
    }

    //JSON
    public static String toPrettyFormatArray(String jsonString, boolean isJSONObject) {
        // Re-parses a compact JSON string with Gson and serialises it again with pretty printing.
        // The flag must match the top level: true for an object, false for an array. With the
        // wrong flag, getAsJsonObject or getAsJsonArray throws IllegalStateException.
        JsonParser parser = new JsonParser();
        if (isJSONObject) {
            // parse throws a JsonSyntaxException on malformed text.
            JsonObject json = parser.parse(jsonString).getAsJsonObject();
            // A new pretty-printing Gson instance is built on every call.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.toJson(json);
        } else {
            JsonArray json = parser.parse(jsonString).getAsJsonArray();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.toJson(json);
        }
    }

    //Zip Folder
    private static void zipFolder(String srcFile, String zipFile) {
        // Produces an AES-encrypted zip holding one file. It first streams the source into a plain
        // zip at zipFile. It then deletes that path and has zip4j's addFile create a new archive
        // there from the same source. All IO and zip errors are printed and swallowed, so the
        // upload task later finds whatever file is left at that path.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
            ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);

            File sourceFile = new File(srcFile);
            // The source must be the JSON file the export just wrote. A missing file throws
            // FileNotFoundException, which is caught below as an IOException.
            FileInputStream fileInputStream = new FileInputStream(sourceFile);

            // The entry is named after the source file alone, without its folder path.
            ZipEntry zipEntry = new ZipEntry(sourceFile.getName());
            zipOutputStream.putNextEntry(zipEntry);

            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop. Each chunk of up to 1024 bytes
            // is written as soon as it is read.
            while ((len = fileInputStream.read(buffer)) >= 0) {
                zipOutputStream.write(buffer, 0, len);
            }

            // Wraps the path only. The delete below removes the plain archive, so addFile creates
            // a fresh archive holding only the encrypted entry.
            ZipFile zipFile1 = new ZipFile(zipFile);

            File txtFile = zipFile1.getFile();
            if (txtFile.exists()) {
                zipFile1.getFile().delete();
            }

            // AES-256 encrypted, deflate-compressed archive
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
            zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
            zipParameters.setPassword("ZIP_PASSWORD_PLACEHOLDER");
            // Writes the archive at zipFile using the parameters above. The source JSON file is
            // left in place.
            zipFile1.addFile(sourceFile, zipParameters);

            zipOutputStream.close();
            fileInputStream.close();
            fileOutputStream.close();
        } catch (IOException | ZipException e) {
            e.printStackTrace();
        }
    }

    //API (Upload File)
    class SyncReportProgress extends AsyncTask<String, String, String> {
        /**
         * Uploads the fourteen zips written by LoadStarManDataProgressDialog, each sent with the
         * user ID and a short type code. Five endpoints are used: financial (CFD, EXP, CF, PL),
         * sale (NS, SI, SDT), purchase (NP, PI, PDT), stock (SB, RS) and outstanding (OC, OS). All
         * requests are queued from the background thread, and countReply tallies the replies. The
         * spinner closes as soon as the last request is queued.
         */
        private Spinner spinner;
        /**
         * Set by every reply callback except the PDT one, so it holds the outcome of whichever of
         * those replies came last. onPostExecute never reads it.
         */
        String sync_result = "";
        /**
         * Counts onResponse calls, whether the status was a success or not.
         */
        private int replyCount = 0;
        /**
         * Once any rejected reply sets this, it stays true for the rest of this task.
         */
        private boolean anyFailed = false;

        public SyncReportProgress() {
            spinner = new Spinner(context);
        }

        /**
         * Called from each of the fourteen onResponse callbacks. When the fourteenth reply arrives
         * it shows one summary toast, which reports success only if no reply was rejected.
         * Example: thirteen 2xx replies and one 500 give the error toast. onFailure never calls
         * this method, so after a transport failure the count stays below fourteen and only that
         * failure's own toast appears.
         */
        private void countReply(boolean ok) {
            if (!ok) {
                anyFailed = true;
            }
            replyCount++;
            // Must equal the number of uploads queued in doInBackground. Adding or removing an
            // upload requires changing this count too.
            if (replyCount == 14) {
                if (anyFailed) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                } else {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS,
                            ThemeUtil.getString(context, R.attr.successfully_done));
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // A fresh service built with the same two arguments as in onCreate, once per upload
            // run.
            ApiRetrofit apiRetrofit = NetworkClient.createService(ApiRetrofit.class, "API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");

            //CFByDate
            File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarCFByDate.zip");
            // The path must match the zip name written by LoadStarManDataProgressDialog. The file
            // is read when the request body is sent, not here.
            RequestBody requestFile = RequestBody.create(MediaType.parse("application/zip"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            ApiManager apiManager = new ApiManager(context);
            Registration registration = apiManager.getRegistration();
            Log.e("starman response code", registration.getUserId() + "/" + registration.getUserName());
            // This local hides the activity's userID field; both values come from the
            // registration.
            String userID = registration.getUserId();

            // One user ID part is shared by all fourteen requests. Each request gets its own type
            // part and file part.
            RequestBody userIdRB = RequestBody.create(MultipartBody.FORM, userID);
            // The type code is the only field that differs between uploads to the same endpoint.
            RequestBody type = RequestBody.create(MultipartBody.FORM, "CFD");

            // The financial endpoint receives CFD here, then EXP, CF and PL.
            apiRetrofit.uploadFinancialReport(userIdRB, type, body).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("cfd code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure shows a toast at once and is not counted by countReply.
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //EXP
            File file1 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarEXP.zip");
            RequestBody requestFile1 = RequestBody.create(MediaType.parse("application/zip"), file1);
            MultipartBody.Part body1 = MultipartBody.Part.createFormData("file", file1.getName(), requestFile1);

            RequestBody type1 = RequestBody.create(MultipartBody.FORM, "EXP");
            apiRetrofit.uploadFinancialReport(userIdRB, type1, body1).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("exp code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //CF
            File file2 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarCF.zip");
            RequestBody requestFile2 = RequestBody.create(MediaType.parse("application/zip"), file2);
            MultipartBody.Part body2 = MultipartBody.Part.createFormData("file", file2.getName(), requestFile2);

            RequestBody type2 = RequestBody.create(MultipartBody.FORM, "CF");
            apiRetrofit.uploadFinancialReport(userIdRB, type2, body2).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("cf code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //PL
            File file3 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarPL.zip");
            RequestBody requestFile3 = RequestBody.create(MediaType.parse("application/zip"), file3);
            MultipartBody.Part body3 = MultipartBody.Part.createFormData("file", file3.getName(), requestFile3);

            RequestBody type3 = RequestBody.create(MultipartBody.FORM, "PL");
            apiRetrofit.uploadFinancialReport(userIdRB, type3, body3).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("pl code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //NS
            File file4 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarNS.zip");
            RequestBody requestFile4 = RequestBody.create(MediaType.parse("application/zip"), file4);
            MultipartBody.Part body4 = MultipartBody.Part.createFormData("file", file4.getName(), requestFile4);

            RequestBody type4 = RequestBody.create(MultipartBody.FORM, "NS");
            // The sale endpoint receives NS here, then SI and SDT.
            apiRetrofit.uploadSaleReport(userIdRB, type4, body4).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("ns code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //SI
            File file5 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarSI.zip");
            RequestBody requestFile5 = RequestBody.create(MediaType.parse("application/zip"), file5);
            MultipartBody.Part body5 = MultipartBody.Part.createFormData("file", file5.getName(), requestFile5);

            RequestBody type5 = RequestBody.create(MultipartBody.FORM, "SI");
            apiRetrofit.uploadSaleReport(userIdRB, type5, body5).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("si code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //NP
            File file6 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarNP.zip");
            RequestBody requestFile6 = RequestBody.create(MediaType.parse("application/zip"), file6);
            MultipartBody.Part body6 = MultipartBody.Part.createFormData("file", file6.getName(), requestFile6);

            RequestBody type6 = RequestBody.create(MultipartBody.FORM, "NP");
            // The purchase endpoint receives NP here, then PI and PDT.
            apiRetrofit.uploadPurchaseReport(userIdRB, type6, body6).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("np code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //PI
            File file7 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarPI.zip");
            RequestBody requestFile7 = RequestBody.create(MediaType.parse("application/zip"), file7);
            MultipartBody.Part body7 = MultipartBody.Part.createFormData("file", file7.getName(), requestFile7);

            RequestBody type7 = RequestBody.create(MultipartBody.FORM, "PI");
            apiRetrofit.uploadPurchaseReport(userIdRB, type7, body7).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("pi code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //SB
            File file8 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarSB.zip");
            RequestBody requestFile8 = RequestBody.create(MediaType.parse("application/zip"), file8);
            MultipartBody.Part body8 = MultipartBody.Part.createFormData("file", file8.getName(), requestFile8);

            RequestBody type8 = RequestBody.create(MultipartBody.FORM, "SB");
            // The stock endpoint receives SB here, then RS.
            apiRetrofit.uploadStockReport(userIdRB, type8, body8).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("sb code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //SR
            File file9 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarSR.zip");
            RequestBody requestFile9 = RequestBody.create(MediaType.parse("application/zip"), file9);
            MultipartBody.Part body9 = MultipartBody.Part.createFormData("file", file9.getName(), requestFile9);

            // The StarSR.zip upload is sent with type code "RS", not "SR".
            RequestBody type9 = RequestBody.create(MultipartBody.FORM, "RS");
            apiRetrofit.uploadStockReport(userIdRB, type9, body9).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("sr code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //OC
            File file10 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarOC.zip");
            RequestBody requestFile10 = RequestBody.create(MediaType.parse("application/zip"), file10);
            MultipartBody.Part body10 = MultipartBody.Part.createFormData("file", file10.getName(), requestFile10);

            RequestBody type10 = RequestBody.create(MultipartBody.FORM, "OC");
            // The outstanding endpoint receives OC here, then OS.
            apiRetrofit.uploadOutstandingReport(userIdRB, type10, body10).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("oc code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //OS
            File file11 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarOS.zip");
            RequestBody requestFile11 = RequestBody.create(MediaType.parse("application/zip"), file11);
            MultipartBody.Part body11 = MultipartBody.Part.createFormData("file", file11.getName(), requestFile11);

            RequestBody type11 = RequestBody.create(MultipartBody.FORM, "OS");
            apiRetrofit.uploadOutstandingReport(userIdRB, type11, body11).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("os code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //SDT
            File file12 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarSDT.zip");
            RequestBody requestFile12 = RequestBody.create(MediaType.parse("application/zip"), file12);
            MultipartBody.Part body12 = MultipartBody.Part.createFormData("file", file12.getName(), requestFile12);

            RequestBody type12 = RequestBody.create(MultipartBody.FORM, "SDT");
            // The SDT file goes to the sale endpoint, beside NS and SI.
            apiRetrofit.uploadSaleReport(userIdRB, type12, body12).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("sdt code", response.code() + "");
                    if (response.isSuccessful()) {
                        sync_result = "success";
                    } else {
                        sync_result = "fail";
                    }
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            //PDT
            File file13 = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/StarPDT.zip");
            RequestBody requestFile13 = RequestBody.create(MediaType.parse("application/zip"), file13);
            MultipartBody.Part body13 = MultipartBody.Part.createFormData("file", file13.getName(), requestFile13);

            RequestBody type13 = RequestBody.create(MultipartBody.FORM, "PDT");
            // The PDT file goes to the purchase endpoint, beside NP and PI.
            apiRetrofit.uploadPurchaseReport(userIdRB, type13, body13).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("pdt code", response.code() + "");
                    // One toast is shown once all 14 server replies have arrived, and it reports
                    // an error if any of them was rejected.
                    countReply(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                            ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
                }
            });

            // Returned right after queuing, before replies are expected, so this is normally still
            // the initial empty string.
            return sync_result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed as soon as the requests are queued. The summary toast from countReply may
            // appear later.
            spinner.dismiss();
        }
    }
}
