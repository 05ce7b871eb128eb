/*
 * Shows the licence's user id, end date and days remaining, plus a list of past subscriptions
 * fetched from the server. On creation it reads the stored licence and registration through
 * ApiManager, builds a date-filter dialog backed by RVAdapterForFilter and prepares a progress
 * HUD. Picking a filter sets the date range and month labels, shows the HUD and calls
 * proceedWithApi, as does the try-again button. proceedWithApi starts two asynchronous Retrofit
 * calls: one refreshes the stored licence type, the other loads subscriptions into
 * subscriptionList and hands them to configRecyclerView. configRecyclerView updates the stored
 * licence from the first entry, filters the list and binds it to the RecyclerView.
 */
package com.welmevia.android.pos.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.SubscriptionHistoryListAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.information.wrapper.SubscriptionsRequest;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.network.ApiRetrofit;
import com.welmevia.android.pos.network.NetworkClient;
import com.welmevia.android.pos.util.ConnectivityUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionHistoryActivity extends ParentActivity {

    private Toolbar toolbar;
    /**
     * Set true only by the last-12-months branch of the filter click; the two year branches set it
     * false.
     */
    private boolean isTwelve;
    private String orderby;
    /**
     * Twelve "(month,year)" strings rebuilt on every filter click, in the order that branch walks
     * the months.
     */
    private String[] dateFilterArr;
    private TextView dateFilterTextView;
    private MaterialDialog dateFilterDialog;
    private List<String> filterList;
    private String thisYear, lastYear, last12Month;
    /**
     * Starts as the current year and is changed by the filter branches; proceedWithApi copies it
     * into the request.
     */
    private int year;
    private String startDate, endDate;
    /**
     * Assigned only in setDatesAndLimits, as 0 and 10.
     */
    private int startLimit, endLimit;
    private View view;
    private KProgressHUD hud;
    private RecyclerView recyclerView;
    /**
     * Replaced by each successful list response and then pruned in place by configRecyclerView, so
     * adapter positions and the click handler's get(position) refer to the same filtered list.
     */
    private List<Subscription> subscriptionList;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private SubscriptionHistoryListAdapter adapter;
    String label = "";
    String pleaseWait;
    TextView textView;
    TextView endDateTextView;
    TextView remainDayTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme runs before setContentView so the inflated layout and every theme-attribute
        // string lookup below use the chosen theme.
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.activity_subscription_history);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getTheme().obtainStyledAttributes(new int[]{R.attr.lincense}).getString(0);
        getSupportActionBar().setTitle(title);
        textView= (TextView) findViewById(R.id.uid);
        remainDayTextView= (TextView) findViewById(R.id.day_remain);
        ApiManager apiManager=new ApiManager(this);
        LicenceInfo licenceInfo=apiManager.getLicense();
        endDateTextView= (TextView) findViewById(R.id.end_date_sub);
        String uid=apiManager.getRegistration().getUserId();
        textView.setText(uid);
        year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar c1=Calendar.getInstance();
        c1.setTime(licenceInfo.getEndDate());
        // Remaining days come from DateUtility.dateDifference on the stored end date; a result of
        // 30 is shown as "30 days".
        int noOfDays=DateUtility.dateDifference(c1);
        remainDayTextView.setText(Integer.toString(noOfDays)+" days");
        DateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy");
        endDateTextView.setText(dateFormat.format(licenceInfo.getEndDate()));
        // Order matters: loadIngUI binds dateFilterTextView, and configFilter creates
        // rvAdapterForDateFilter. buildDateFilterDialog, clickListeners and the lines after them
        // need both.
        loadIngUI();
        configFilter();
        // No request is made here; when offline only the no-internet view stays visible, and data
        // loads later through try_again or a filter choice.
        if (ConnectivityUtil.isConnected(SubscriptionHistoryActivity.this)) {
            findViewById(R.id.no_in).setVisibility(View.GONE);

        } else {
            findViewById(R.id.no_in).setVisibility(View.VISIBLE);
            findViewById(R.id.no_transaction).setVisibility(View.GONE);
            findViewById(R.id.recycler_view).setVisibility(View.GONE);
        }

        findViewById(R.id.try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedWithApi();
            }
        });
        View hudView = View.inflate(this, R.layout.process_dialog_custom_layout, null);
        ImageView imageView = (ImageView) hudView.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
        frameAnimation.start();
        // The HUD is only built here; it is shown when a filter item is picked, and being
        // cancellable lets the user dismiss it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCustomView(hudView)
                .setDetailsLabel(label)
                .setWindowColor(Color.parseColor("#66000000"))
                .setAnimationSpeed(1)
                .setCancellable(true);

        buildDateFilterDialog();
        clickListeners();
        // The label starts as thisYear and position 0 is marked selected, which matches thisYear
        // being first in filterList; nothing is fetched by this.
        setDateFilterTextView(thisYear);
        rvAdapterForDateFilter.setCurrentPos(0);
        findViewById(R.id.copy_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever the uid view currently shows, which is the registration user id
                // set above.
                ClipData clip = ClipData.newPlainText("USER ID", textView.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(v.getContext(), "User ID Copied",
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reads three labels from theme attributes; filterList holds thisYear at index 0 and lastYear
     * at index 1, and the filter adapter is built over that list.
     */
    private void configFilter() {
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray b = getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        this.thisYear = a.getString(0);
        this.lastYear = b.getString(0);
        String d = getTheme().obtainStyledAttributes(new int[]{R.attr.last_12_month}).getString(0);
        this.last12Month = d;
        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, getApplicationContext());
    }

    private void setDateFilterTextView(String s) {
        dateFilterTextView.setText(s);
    }

    /**
     * Shows the filter adapter as a vertical list inside a titled dialog; it must run after
     * configFilter has created the adapter.
     */
    private void buildDateFilterDialog() {
        String title = getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date}).getString(0);

        dateFilterDialog = new MaterialDialog.Builder(this)
                .title(title)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(this))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    private void clickListeners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A fresh array is allocated on every click, so labels from an earlier choice
                // never carry over.
                dateFilterArr = new String[12];
                dateFilterDialog.dismiss();
                // Branches are chosen by comparing the clicked label text case-insensitively, not
                // by position.
                if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    isTwelve = false;
                    orderby = "asc";
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    year = Calendar.getInstance().get(Calendar.YEAR);
                    // With a current year of 2024 this yields "(1,2024)" through "(12,2024)".
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                    }

                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    isTwelve = false;
                    orderby = "asc";
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    // One year back; in 2024 the labels become "(1,2023)" through "(12,2023)".
                    year = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    dateFilterArr = new String[12];
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                    }

                }
                else if(filterList.get(position).equalsIgnoreCase(last12Month))
                {
                    orderby="asc";
                    isTwelve=true;
                    startDate=DateUtility.getLast12MonthStartDate();
                    endDate=DateUtility.getLast12MotnEndDate();
                    dateFilterArr=new String[12];
                    // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. In March 2024 the
                    // loop produces (3,2024), (2,2024), (1,2024), then month hits 0 and wraps to
                    // (12,2023), ending at (4,2023).
                    int month=Calendar.getInstance().get(Calendar.MONTH)+1;
                    year=Calendar.getInstance().get(Calendar.YEAR);
                    // walk back month by month, rolling over into the previous year
                    for (int i = 0 ; i < 12; i++,month--) {
                        if(month<1){
                            month=12;
                            year--;
                        }
                        dateFilterArr[i]="("+month+","+year+")";
                    }


                }
                // The HUD is dismissed by whichever of the list callbacks or the end of
                // proceedWithApi finds it still showing.
                hud.show();
                proceedWithApi();

                // The label switches to the chosen filter once the request has been started,
                // whatever its outcome.
                setDateFilterTextView(filterList.get(position));
            }


        });
    }

    /**
     * Binds the filter text and list views and caches the please-wait text; view points to the
     * filter text so failure handling has a view to attach to.
     */
    private void loadIngUI() {
        dateFilterTextView = findViewById(R.id.date_filter);
        recyclerView = findViewById(R.id.recycler_view);
        pleaseWait = getTheme().obtainStyledAttributes(new int[]{R.attr.please_wait}).getString(0);
        view = dateFilterTextView;
    }

    private void initializeVariables() {
        setDatesAndLimits();

    }

    /**
     * Builds a Retrofit service through NetworkClient and fills the request with the stored user
     * id and the current year; both calls below take only the user id.
     */
    private void proceedWithApi() {

        ApiRetrofit apiRetrofit = NetworkClient.createService(ApiRetrofit.class,
                "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
        final SubscriptionsRequest request = new SubscriptionsRequest();
        final ApiManager apiManager=new ApiManager(this);
        request.setUserId(apiManager.getRegistration().getUserId());
        request.setYear(year);
        Call<Subscription>call=apiRetrofit.checkLicenseType(request.getUserId());
        call.enqueue(new Callback<Subscription>() {
            @Override
            public void onResponse(Call<Subscription> call, Response<Subscription> response) {
                // Only an HTTP 200 updates the stored licence type; other codes are ignored and
                // failures are just printed.
                if(response.code()==200){
                    Subscription subscription=new Subscription();
                    subscription=response.body();
                    apiManager.updateLicenseType(subscription.getLicenseInfo().getLicenceType());
                }
            }

            @Override
            public void onFailure(Call<Subscription> call, Throwable t) {
                t.printStackTrace();
            }
        });
        RequestBody requestBodyUserId = RequestBody.create(MultipartBody.FORM, request.getUserId());
        // The list is reset before the call, so it stays empty until a 200 response replaces it.
        subscriptionList = new ArrayList<>();
        Call<List<Subscription>> call1 = apiRetrofit.findAllSubscriptions(request.getUserId());

        call1.enqueue(new Callback<List<Subscription>>() {
            @Override
            public void onResponse(Call<List<Subscription>> call, Response<List<Subscription>> response) {
                // On any non-200 code the HUD is closed and the views keep their current state.
                if (response.code() == 200) {
                    subscriptionList = response.body();
                    configRecyclerView();

                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                } else {
                    if (hud.isShowing()) {
                        hud.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<List<Subscription>> call, Throwable t) {
                if (hud.isShowing()) {
                    hud.dismiss();
                }
                t.printStackTrace();
                // ConnectivityUtil.handleFailureProcess receives the throwable and the filter text
                // view.
                ConnectivityUtil.handleFailureProcess(t, view);
            }
        });
        if (hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * Precondition: subscriptionList must hold at least one entry, because get(0) is read before
     * any size check. The first entry's duration, start and end dates are saved, then read back
     * for the end date and days-remaining views.
     */
    public void configRecyclerView() {
        ApiManager apiManager=new ApiManager(this);
        apiManager.updateLicense(subscriptionList.get(0).getLicenseInfo().getDuration(),subscriptionList.get(0).getLicenseInfo().getStartDate(),subscriptionList.get(0).getLicenseInfo().getEndDate());
        Calendar c1=Calendar.getInstance();
        c1.setTime(apiManager.getLicense().getEndDate());
        int noOfDays=DateUtility.dateDifference(c1);
        remainDayTextView.setText(Integer.toString(noOfDays)+" days");
        DateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy");
        endDateTextView.setText(dateFormat.format(apiManager.getLicense().getEndDate()));
        // keep only non-new, non-trial subscriptions that have an agent
        Iterator<Subscription> iterator=subscriptionList.iterator();
        while (iterator.hasNext()){
            Subscription subscription=iterator.next();
            // An entry is dropped if its status is NEW, its agent name is null or empty, or its
            // type is TRIAL. The null test must come before equalsIgnoreCase on the agent name,
            // since the short-circuit OR stops it from being dereferenced when null.
            if(subscription.getLicenseInfo().getLicenseStatus().equalsIgnoreCase("NEW")||subscription.getPaymentInfo().getAgentName()==null||
                    subscription.getPaymentInfo().getAgentName().equalsIgnoreCase("")||subscription.getLicenseInfo().getLicenceType().equalsIgnoreCase("TRIAL"))
            {
                iterator.remove();
            }
        }


        // Once a response has arrived the no-internet view is always hidden; the list or the
        // no-transaction view is shown depending on whether anything survived the filter.
        if (subscriptionList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.no_in).setVisibility(View.GONE);
            findViewById(R.id.no_transaction).setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.no_in).setVisibility(View.GONE);
            findViewById(R.id.no_transaction).setVisibility(View.VISIBLE);
        }
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is created over the pruned list on every load, replacing any earlier one.
        adapter = new SubscriptionHistoryListAdapter(subscriptionList, this);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new ClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(SubscriptionHistoryActivity.this, SubscriptionHistoryDetailActivity.class);
                // Passes the tapped subscription under the "subscription" key as a Serializable
                // extra; the position indexes the filtered list.
                intent.putExtra("subscription", (Serializable) subscriptionList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the current month's start and end dates and a 0 to 10 limit; it is called by
     * initializeVariables.
     */
    private void setDatesAndLimits() {
        this.startDate = DateUtility.getThisMonthStartDate();
        this.endDate = DateUtility.getThisMonthEndDate();
        this.startLimit = 0;
        this.endLimit = 10;
    }

}
