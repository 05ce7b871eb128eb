/*
 * Shows a report of sale transactions for a chosen date range and staff member, pages the
 * on-screen list as the user scrolls, and can print, export or email the full result. onCreateView
 * resolves the logged-in user, and a sale-role user is limited to their own vouchers through
 * userId. onViewCreated builds the filters and dialogs and starts LoadProgressDialog, which
 * queries in the background and rebinds the RecyclerView on the main thread. The fields startDate,
 * endDate, userId and reportType drive every query. The list printReportItemList, fetched with
 * zero limits, feeds printing in pages of fifty, spreadsheet export through the storage access
 * framework, and the email screen.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStaffNameFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForSaleVoucherReport;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.UserManager;
import com.welmevia.android.pos.database.model.EmailFormat;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.AidlUtil;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.BluetoothUtil;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.PrintImage;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.util.UriUtils;
import com.welmevia.android.pos.views.FusionToast;
import com.welmevia.android.pos.views.Spinner;
import com.veltenix.printapi.PrintCanvas;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

import static com.welmevia.android.pos.util.DateUtility.getEndDateOfLastWeekString;
import static com.welmevia.android.pos.util.DateUtility.getEndDateOfWeekString;
import static com.welmevia.android.pos.util.DateUtility.getLastMonthEndDate;
import static com.welmevia.android.pos.util.DateUtility.getLastMonthStartDate;
import static com.welmevia.android.pos.util.DateUtility.getMonthEndDate;
import static com.welmevia.android.pos.util.DateUtility.getStartDateOfLastWeekString;
import static com.welmevia.android.pos.util.DateUtility.getStartDateOfWeekString;
import static com.welmevia.android.pos.util.DateUtility.getThisMonthEndDate;
import static com.welmevia.android.pos.util.DateUtility.getThisMonthStartDate;
import static com.welmevia.android.pos.util.DateUtility.getTodayDate;
import static com.welmevia.android.pos.util.DateUtility.getYesterDayDate;
import static com.welmevia.android.pos.util.DateUtility.makeDate;
import static com.welmevia.android.pos.util.ExportImportUtil.exportSaleVoucherByNetAmtReport;
import static com.welmevia.android.pos.util.POSUtil.convertDecimalType;
import static com.welmevia.android.pos.util.POSUtil.getIPAddress;
import static com.welmevia.android.pos.util.POSUtil.getPortNumber;
import static com.welmevia.android.pos.util.POSUtil.getPrinterSetting;
import static com.welmevia.android.pos.util.POSUtil.getTypeFace;
import static com.welmevia.android.pos.util.POSUtil.is80MMPrinter;
import static org.rabbitconverter.rabbit.Rabbit.zg2uni;

/**
 * Report state lives in fields that lifecycle callbacks, dialog listeners and the inner AsyncTask
 * classes all share, and some of those tasks read the fields on a background thread.
 */
public class VoucherReportByNetAmount extends Fragment implements Serializable {

    /**
     * Gate checked by the scroll listener before it asks for another batch; it starts true and is
     * only read in the code here.
     */
    private boolean shouldLoad = true;
    private Context context;

    private TextView dateFilterTextView;
    private MaterialDialog dateFilterDialog;
    private List<String> filterList;
    private List<String> filterBySaleStaff;
    /**
     * Row count of printReportItemList, captured at the moment printing starts and used to split
     * it into pages.
     */
    private Integer itemReportSize;
    /**
     * Localized date-filter labels from theme attributes; a tapped filter row is matched to a
     * range by comparing its text with these.
     */
    private String today;
    private String yesterday;
    private String thisWeek;
    private String lastWeek;
    private String thisMonth;
    private String lastMonth;
    private String customRange;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private RVAdapterForStaffNameFilter rvAdapterForFilterBySeller;

    private View mainLayoutView;

    private TextView saleStaffTextView;

    private RecyclerView recyclerView;
    private RVAdapterForSaleVoucherReport mRVAdapterForSaleVoucherReport;

    /**
     * Rows on screen: the first window from initializeList plus every batch that loadmore appends;
     * the current adapter is built on this list.
     */
    private List<SalesHistory> reportItemList;
    private ReportManager reportManager;

    /**
     * Active range passed to every query, the printed header and the export file names; filters
     * and the custom-range OK button replace it.
     */
    private String startDate;
    private String endDate;
    private String pageTitle;

    /**
     * Range being edited in the custom-range dialog; it becomes active only when OK is pressed.
     */
    private String customStartDate;
    private String customEndDate;

    /**
     * Query window for the first on-screen load, set to 0 and 10 by setDatesAndLimits.
     */
    private Integer startLimit;
    private Integer endLimit;

    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;
    private DatePickerDialog startDatePickerDialog;
    private MaterialDialog customRangeDialog;

    private TextView startDateTextView;
    private TextView endDateTextView;
    /**
     * Points at whichever custom-range text view was tapped, so the single shared date picker
     * knows which end to update.
     */
    private TextView traceDate;

    private String type;

    private TextView totalValueView;

    /**
     * Sum for the whole range from ReportManager; shown under the list and printed on the last
     * page.
     */
    private Double totalAmt;
    /**
     * Staff filter passed to the queries; a sale-role user always keeps their own id, and the
     * "all" choice sets null for other roles.
     */
    private Long userId;
    private User currentUser;

    private String reportType;
    private String allTrans;
    /**
     * Users in the order getAllUserRoles returns them; staff filter position p refers to userlist
     * entry p - 1.
     */
    private List<User> userlist;
    private UserManager userManager;

    /**
     * One-based row range printed in a page footer; both are 0 for a page that shows the total
     * instead.
     */
    private Integer startStock;
    private Integer endStock;

    // For print
    private BluetoothUtil bluetoothUtil;
    /**
     * Number of full pages, from integer division of the row count by printDefaultLimit.
     */
    private Integer printSizeLimit;
    /**
     * Half-open subList window [printStartLimit, printendLimit) into printReportItemList for the
     * page being printed.
     */
    private Integer printStartLimit;
    private Integer printendLimit;
    /**
     * Rows per printed page.
     */
    private Integer printDefaultLimit = 50;
    /**
     * Rows for the page currently being printed; preparePrintForInner and printDetail read this
     * field instead of taking it as a parameter.
     */
    private List<SalesHistory> printItemList;
    /**
     * Every row in the range, fetched with zero limits; printing, export and email all use this
     * list instead of the on-screen one.
     */
    private List<SalesHistory> printReportItemList;

    //Export
    private String intent_type;


    /**
     * Inflates the layout and works out who is logged in: the device serial gives a device id, and
     * the access log maps that id to the current user.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainLayoutView = inflater.inflate(R.layout.fragment_sale_voucher_by_netamount_report, container, false);
        context = getContext();
        // Without this the fragment's onCreateOptionsMenu would not be called, and the
        // print/export menu would not appear.
        setHasOptionsMenu(true);

        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.dateFilter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.itemList);

        saleStaffTextView = (TextView) mainLayoutView.findViewById(R.id.sale_staff_Filter);

        totalValueView = (TextView) mainLayoutView.findViewById(R.id.totalValue);

        reportItemList = new ArrayList<>();
        printItemList = new ArrayList<>();
        AccessLogManager accessLogManager = new AccessLogManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        // The device id is looked up from the hardware serial and is needed to find this device's
        // current login.
        Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial(context));

        //get current login user
        currentUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);

        // With no login the fragment removes itself and returns no view, so the framework never
        // calls onViewCreated and no query runs.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }

        //sale staff only see their own vouchers
        if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
            // A sale-role user is pinned to their own id here; the staff-filter listener repeats
            // this check so choosing another name cannot widen the query.
            userId = currentUser.getId();
        }

        return mainLayoutView;
    }

    /**
     * Needs a "reportType" argument; it is dereferenced right after being read, and it selects
     * both the page title and whether the queries run at all.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }

        // Only the exact label "sale voucher by net amount" (ignoring case) gets the net-sale
        // title; every other value falls back to the purchase title.
        if (reportType.equalsIgnoreCase("sale voucher by net amount")) {
            pageTitle = ThemeUtil.getString(context,R.attr.net_sale_amount_report);
        } else {
            pageTitle = ThemeUtil.getString(context,R.attr.purchase_item_report);
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pageTitle);

        // The business language setting decides whether export headers pass through zg2uni; when
        // nothing is stored, "Unicode" is assumed.
        myan = new SettingManager(context).getBusinessSettingLanguage();
        if (myan == null) {
            myan = "Unicode";
        }

        // Must come before the first load: it creates reportManager and sets the dates and limits
        // that initializeList reads on the background thread.
        initializeVariables();

        // The first load starts now and runs in the background while the filters and dialogs below
        // are built on the main thread.
        new LoadProgressDialog().execute("");

        configFilters();

        // The date dialog needs rvAdapterForDateFilter from configFilters, and clickListeners
        // needs every dialog and button built here, so this order must hold.
        buildDateFilterDialog();
        buildingCustomRangeDialog();

        buildCategoryChooserDialog();

        clickListeners();
    }

    /**
     * Builds the date-filter labels and their adapter; the click handler matches by text, so the
     * order of filterList only affects what is displayed.
     */
    private void configFilters() {
        today = ThemeUtil.getString(getContext(),R.attr.today);
        yesterday = ThemeUtil.getString(getContext(),R.attr.yesterday);
        thisWeek = ThemeUtil.getString(getContext(),R.attr.this_week);
        lastWeek = ThemeUtil.getString(getContext(),R.attr.last_week);
        thisMonth = ThemeUtil.getString(getContext(),R.attr.this_month);
        lastMonth = ThemeUtil.getString(getContext(),R.attr.last_month);
        customRange = ThemeUtil.getString(getContext(),R.attr.custom_range);

        filterList = new ArrayList<>();
        filterList.add(today);
        filterList.add(yesterday);
        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(customRange);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    /**
     * Creates the report manager, sets today as the default range, and builds the staff filter
     * with "all" at index 0 followed by each username.
     */
    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        printReportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        // Default range is today to today, with a first window of 0 to 10 rows.
        setDatesAndLimits();

        allTrans = ThemeUtil.getString(context,R.attr.all);
        userManager = new UserManager(context);
        userlist = userManager.getAllUserRoles();

        filterBySaleStaff = new ArrayList<>();
        filterBySaleStaff.add(allTrans);

        // Usernames are added in userlist order, so a tapped position p maps back to
        // userlist.get(p - 1).
        for (int i = 0; i < userlist.size(); i++) {
            filterBySaleStaff.add(userlist.get(i).getUserName());
        }

        rvAdapterForFilterBySeller = new RVAdapterForStaffNameFilter(filterBySaleStaff, context);
        // The staff filter starts on "all", which matches the userId set in onCreateView.
        type = filterBySaleStaff.get(0);
        saleStaffTextView.setText(type);

    }

    /**
     * Runs on the AsyncTask's worker thread. Only the net-amount type queries anything; otherwise
     * the lists keep their empty values from initializeVariables and totalAmt stays unset.
     */
    private void initializeList() {
        if (reportType.equalsIgnoreCase("sale voucher by net amount")) {
            // Each Track log pair brackets one query with timestamps so its duration can be read
            // from the log.
            Log.d("Track1" ,"---------in" + Calendar.getInstance().getTime());
            reportItemList = reportManager.getAllSaleTransactions(startDate, endDate, startLimit, endLimit, userId);
            Log.d("Track1" ,"---------out" + Calendar.getInstance().getTime());
            Log.d("Track2" ,"---------in" + Calendar.getInstance().getTime());
            // The same query with limits 0, 0 fills printReportItemList, which print, export and
            // email read.
            printReportItemList = reportManager.getAllSaleTransactions(startDate, endDate, 0, 0, userId);
            Log.d("Track2" ,"---------out" + Calendar.getInstance().getTime());
            Log.d("Track3" ,"---------in" + Calendar.getInstance().getTime());
            totalAmt = reportManager.getTotalAmountOfTotalAmountOfAllSalesByNetAmt(startDate, endDate, userId);
            Log.d("Track3" ,"---------out" + Calendar.getInstance().getTime());
        }
    }

    /**
     * Builds the custom-range dialog with its start and end text views. Both ends default to the
     * current month: the first day and the day returned by getMonthEndDate, stored in display form
     * and in query form.
     */
    public void buildingCustomRangeDialog() {

        // Initialize the start date picker dialog
        buildingCustomRangeDatePickerDialog();

        String dateRangeTitle = ThemeUtil.getString(context,R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(dateRangeTitle)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        // The text views and buttons live in the dialog's custom layout, so they are found on the
        // dialog rather than on mainLayoutView.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar calendar = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);


        // Calendar.MONTH is zero-based, so 1 is added; for example, month index 1 becomes "2" in
        // both the shown text and the stored customStartDate.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1));

        Integer monthEndDate = getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate)));
        customEndDate = makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(monthEndDate));

        // The shared picker is reused for both ends; traceDate is set before it is shown so
        // onDateSet writes to this end.
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });

        // clickListeners sets this listener again with the same behaviour, which replaces this
        // one.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });
    }

    private void setDateFilterTextView(String text) {
        dateFilterTextView.setText(text);
    }

    /**
     * Builds the date-filter chooser; the title comes from the theme's filter_by_date attribute,
     * and the rows come from the adapter made in configFilters.
     */
    private void buildDateFilterDialog() {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.filter_by_date
        });
        String filterByDateTitle = array.getString(0);

        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filterByDateTitle)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context)).build();
    }

    /**
     * Creates the one date picker used for both ends of the custom range, opening on today's date.
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // traceDate tells the shared picker which end of the range was tapped.
                if (traceDate == startDateTextView) {
                    // monthOfYear from the picker is zero-based, so 1 is added before makeDate and
                    // the slash format are built.
                    customStartDate = makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                } else {
                    customEndDate = makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Runs after every load and binds a new adapter to the current reportItemList and range, so
     * rows appended by earlier loadmore calls are shown only if they are still in that list.
     */
    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRVAdapterForSaleVoucherReport = new RVAdapterForSaleVoucherReport(reportItemList, context, startDate, endDate);
        recyclerView.setAdapter(mRVAdapterForSaleVoucherReport);

        mRVAdapterForSaleVoucherReport.setViewDetailsClickLister(position -> {
            Bundle bundle = new Bundle();
            // Adapter positions are one ahead of list indexes: position 1 is reportItemList index
            // 0. The detail screen gets the sale id, the role name and "report" as the source.
            bundle.putLong("saleID", reportItemList.get(position - 1).getId());
            bundle.putString("userRoleName", reportItemList.get(position - 1).getUserRoleName());
            bundle.putString("source", "report");
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.SALE_DETAIL);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        mRVAdapterForSaleVoucherReport.setViewPaymentsClickLister((position) -> {
            Bundle bundle = new Bundle();
            // The whole SalesHistory row is passed as a Serializable so the payment detail screen
            // can read its header fields.
            bundle.putSerializable("saleheader", reportItemList.get(position - 1));
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.RECEIVABLE_PAYMENT_DETAIL);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    /**
     * Resets the range to today and the first window to 0 to 10.
     */
    private void setDatesAndLimits() {
        startDate = getTodayDate();
        endDate = startDate;
        startLimit = 0;
        endLimit = 10;
    }

    /**
     * Wires the staff filter, the date filter, the custom-range buttons and the paging scroll
     * listener. Each filter change updates the shared fields and then starts a new
     * LoadProgressDialog.
     */
    private void clickListeners() {

        rvAdapterForFilterBySeller.setmItemClickListener(new RVAdapterForStaffNameFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                filterSellerDialog.dismiss();
                // The label is chosen by comparing text, so a username equal to the "all" label
                // takes the "all" branch.
                type = filterBySaleStaff.get(position);
                saleStaffTextView.setText(type);
                // The "all" label uses the Zawgyi asset font, while usernames use the font from
                // getTypeFace.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                if (filterBySaleStaff.get(position).equalsIgnoreCase(allTrans)) {
                    saleStaffTextView.setTypeface(typeface);
                    saleStaffTextView.setText(allTrans);
                    if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
                        userId = currentUser.getId();
                    } else {
                        userId = null;
                    }

                } else {
                    saleStaffTextView.setTypeface(getTypeFace(context));
                    saleStaffTextView.setText(filterBySaleStaff.get(position));
                    if (currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
                        userId = currentUser.getId();
                    } else {
                        // Position p maps to userlist p - 1 because index 0 of the filter is
                        // "all"; for example, the second name in the filter (position 2) becomes
                        // userlist.get(1).
                        userId = userlist.get(position - 1).getId();
                    }
                }

                // A scroll listener is added before reloading, so paging keeps working on the
                // adapter the reload creates.
                scrollListener();
                new LoadProgressDialog().execute("");
            }
        });


        scrollListener();

        saleStaffTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterSellerDialog.show();
            }
        });


        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        // Each preset sets startDate and endDate, starts a reload and then relabels the filter.
        // For example, yesterday sets both ends to getYesterDayDate, and this week runs from
        // getStartDateOfWeekString to getEndDateOfWeekString.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                if (filterList.get(position).equalsIgnoreCase(today)) {
                    startDate = getTodayDate();
                    endDate = startDate;
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(yesterday)) {
                    startDate = getYesterDayDate();
                    endDate = startDate;
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(thisWeek)) {
                    startDate = getStartDateOfWeekString();
                    endDate = getEndDateOfWeekString();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastWeek)) {
                    startDate = getStartDateOfLastWeekString();
                    endDate = getEndDateOfLastWeekString();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(thisMonth)) {
                    startDate = getThisMonthStartDate();
                    endDate = getThisMonthEndDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {
                    startDate = getLastMonthStartDate();
                    endDate = getLastMonthEndDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                    // The custom range only opens its dialog here; the range changes and the
                    // reload starts when OK is pressed.
                    customRangeDialog.show();
                }
                scrollListener();


            }
        });

        // The picked dates become the active range here, then the filter is relabelled and reloaded.
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cStartDate = customStartDate;
                String cEndDate = customEndDate;
                startDate = cStartDate;
                endDate = cEndDate;

                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(cStartDate) + " - " + DateUtility.makeDateFormatWithSlash(cEndDate));

                // The background task reads the startDate and endDate fields, so they are assigned
                // before it is started.
                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();

            }
        });

        // Replaces the cancel listener set in buildingCustomRangeDialog; both only dismiss the
        // dialog.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });
    }

    /**
     * Staff chooser dialog built in buildCategoryChooserDialog; tapping the staff label shows it,
     * and the item listener dismisses it.
     */
    private MaterialDialog filterSellerDialog;

    /**
     * Builds the staff chooser with the title from the theme's filter_by_staff attribute and the
     * adapter made in initializeVariables.
     */
    private void buildCategoryChooserDialog() {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.filter_by_staff
        });
        String filterByDateTitle = array.getString(0);
        filterSellerDialog = new MaterialDialog.Builder(context)
                .title(filterByDateTitle)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterBySeller, new LinearLayoutManager(context)).build();
    }

    /**
     * Registers a listener whose onLoadMore shows the adapter's loader row and fetches the next
     * batch while shouldLoad is true; scroll up and scroll down are ignored.
     */
    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    mRVAdapterForSaleVoucherReport.setShowLoader(true);
                    loadmore();
                }


            }
        });
    }

    /**
     * Waits 500 ms on the main-thread Handler, then queries on that same thread. It appends the
     * batch at offset reportItemList.size() with 9 as the second limit, and for example after the
     * first 10 rows it asks for (10, 9). It then hides the loader and notifies from the last
     * index.
     */
    public void loadmore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                mRVAdapterForSaleVoucherReport.setShowLoader(false);
                mRVAdapterForSaleVoucherReport.notifyItemRangeChanged(reportItemList.size() - 1, 10);
            }
        }, 500);
    }

    /**
     * Passes limit and y straight through as the two window arguments of getAllSaleTransactions,
     * using the current range and userId; only the net-amount type runs the query.
     */
    public List<SalesHistory> loadMore(int limit, int y) {
        List<SalesHistory> newList = null;

        if (reportType.equalsIgnoreCase("sale voucher by net amount")) {
            newList = reportManager.getAllSaleTransactions(startDate, endDate, limit, y, userId);
        }

        return newList;
    }

    /**
     * Inflates the print/export/email menu through the activity's inflater before handing off to
     * the superclass.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Print pages the full result to the printer. Export first asks for a folder and marks
     * intent_type "export". Email either opens the email screen inside DetailActivity or, when
     * isMainIntentActivity is false, asks for a folder with intent_type "mail". Every item returns
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_print:
                prepareListToPrint();
                return true;
            case R.id.action_export:
                intent_type = "export";
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), RQS_OPEN_DOCUMENT_TREE);
                return true;
            case R.id.action_send_email:
                if (POSUtil.isMainIntentActivity(context)) {

                    // The email screen gets the full unpaged list, the total and the range, so it
                    // matches what print and export produce rather than the rows scrolled onto the
                    // screen.
                    EmailFormat emailData = new EmailFormat();

                    emailData.setReportType(reportType);
                    emailData.setSalesHistoryList(printReportItemList);
                    emailData.setTotalAmount(totalAmt);
                    emailData.setStartDate(startDate);
                    emailData.setEndDate(endDate);

                    Bundle bundle = new Bundle();
                    SendEmailFragment obj = new SendEmailFragment();
                    obj.setArguments(bundle);

                    // The SendEmailFragment instance, the EmailFormat data and the
                    // "voucherReportByNetAmt" key all travel as extras of the DetailActivity
                    // intent.
                    bundle.putSerializable("frag", obj);
                    bundle.putSerializable("emailData", emailData);
                    bundle.putSerializable("reportType", "voucherReportByNetAmt");

                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    intent_type = "mail";
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), RQS_OPEN_DOCUMENT_TREE);
                }

                return true;
        }
        return true;
    }

    /**
     * Used by the "mail" path once the user has picked a folder in the tree picker.
     */
    private void sendExcelWithMainIntent(Uri uri) {
        new ExportAttachExcelFile().execute(uri);
    }

    /**
     * Writes the spreadsheet into the picked folder URI on a worker thread, then opens a share
     * chooser with that URI as the stream so the user can pick a mail app.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportAttachExcelFile extends AsyncTask<Uri, Void, Void> {

        /**
         * Field initializers run when the task is created on the main thread, so the spinner is
         * built there before onPreExecute shows it.
         */
        Spinner spinner = new Spinner(context);
        String filepath = "";
        Uri uri = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(Uri... uris) {
            String voucher_no;
            String amount;
            String total;
            // When the language setting is "Unicode" the three header labels are converted with
            // zg2uni; any other setting keeps the labels as stored.
            if (myan.equalsIgnoreCase("Unicode")) {
                voucher_no = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.voucher_no));
                amount = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.amount));
                total = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.total));
            } else {
                voucher_no = ThemeUtil.getString(context,R.attr.voucher_no);
                amount = ThemeUtil.getString(context,R.attr.amount);
                total = ThemeUtil.getString(context,R.attr.total);
            }

            String[] header = {
                    voucher_no,
                    amount,
                    total,
            };
            uri = uris[0];
            filepath = UriUtils.getPathFromUri(context, uri);
            // The sheet title is "Net Sale Amount Report" for the net-amount type and
            // "PurchaseItemReport" otherwise; rows come from printReportItemList with the range
            // and total.
            exportSaleVoucherByNetAmtReport(
                    reportType.equalsIgnoreCase("sale voucher by net amount") ? "Net Sale Amount Report" : "PurchaseItemReport",
                    header, printReportItemList, totalAmt, startDate, endDate, uri, context

            );

            // The file system path resolved from the URI is handed to scanMedia after writing.
            POSUtil.scanMedia(filepath, context);

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();

            // Any Throwable while starting the chooser is shown to the user as a long toast
            // instead of ending the task.
            try {
                String tempName = reportType.equalsIgnoreCase("sale voucher by net amount") ? "Net Sale Amount Report" : "PurchaseItemReport";
                String excelFileName = tempName+"_"+startDate+(startDate.equals(endDate)?"":"_"+endDate)+".xls";
                String path = filepath + "/" + excelFileName;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                getActivity().startActivity(Intent.createChooser(intent, "Sending email..."));
            } catch (Throwable t) {
                Toast.makeText(context, "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Same spreadsheet export as ExportAttachExcelFile, but it writes to the single document URI
     * from the create-file picker and only dismisses the spinner afterwards.
     */
    @SuppressLint("StaticFieldLeak")
    class ExportTask extends AsyncTask<Uri, Void, Void> {

        Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected Void doInBackground(Uri... uris) {
            String voucher_no;
            String amount;
            String total;
            if (myan.equalsIgnoreCase("Unicode")) {
                voucher_no = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.voucher_no));
                amount = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.amount));
                total = Rabbit.zg2uni(ThemeUtil.getString(context,R.attr.total));
            } else {
                voucher_no = ThemeUtil.getString(context,R.attr.voucher_no);
                amount = ThemeUtil.getString(context,R.attr.amount);
                total = ThemeUtil.getString(context,R.attr.total);
            }

            String[] header = {
                    voucher_no,
                    amount,
                    total,
            };
            Uri uri = uris[0];
            String filepath = UriUtils.getPathFromUri(context, uri);
            exportSaleVoucherByNetAmtReport(
                    reportType.equalsIgnoreCase("sale voucher by net amount") ? "Net Sale Amount Report" : "PurchaseItemReport",
                    header, printReportItemList, totalAmt, startDate, endDate, uri, context

            );

            POSUtil.scanMedia(filepath, context);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
        }
    }


    /**
     * Prints one page over TCP to the address and port from the printer settings. The Integer
     * parameters are, in order: first-page flag (1/0), paged flag (1/0), page number, start row
     * and end row.
     */
    private class WifiPrintTask extends AsyncTask<Integer, Void, String> {
        private Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            spinner.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            Socket sock = null;
            String result = "error";
            Integer firstpage = integers[0];
            Integer paged = integers[1];
            Integer pageno = integers[2];
            Integer pageStockStart = integers[3];
            Integer pageStockEnd = integers[4];

            try {

                // The page image is built on this worker thread from the shared printItemList and
                // fields.
                PrintImage printImage = printDetail(firstpage, paged, pageno, pageStockStart, pageStockEnd);

                String ipadress = getIPAddress(context);
                int portNumber = Integer.parseInt(getPortNumber(context));


                // The result becomes "success" only after the image bytes and the cut command are
                // both written; a failed connect or write leaves "error".
                sock = new Socket(ipadress, portNumber);

                // write bytes to the output stream
                OutputStream os = sock.getOutputStream();
                //write data
                os.write(printImage.getPrintImageData());
                os.write(CUT_PAPER);

                result = "success";

            } catch (ConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The socket is closed in every outcome, and a failure while closing is only
                // logged.
                if (sock != null)
                    try {
                        sock.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return result;
        }

        /**
         * The result string picks an error or success toast after the spinner is dismissed.
         */
        @Override
        protected void onPostExecute(String s) {
            spinner.dismiss();

            if(s.equalsIgnoreCase("error")){
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR,
                        ThemeUtil.getString(context,R.attr.error_occur_please_try_again));
            }else{
                FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS,
                        ThemeUtil.getString(context,R.attr.successfully_done));
            }


            super.onPostExecute(s);
        }
    }


    /**
     * Shows a spinner, runs initializeList on a worker thread, then rebinds the list and the total
     * on the main thread; every filter change starts a new instance.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        Spinner spinner = new Spinner(context);

        @Override
        protected String doInBackground(String... args) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            spinner.show();
        }

        @Override
        protected void onPostExecute(String args) {
            // A new adapter is bound on each reload, so the view always shows the latest first
            // window.
            configRecyclerView();
            // totalAmt is formatted only when rows came back; an empty result shows "0" and
            // refreshes the new adapter.
            if (!reportItemList.isEmpty()) {
                totalValueView.setText(convertDecimalType(totalAmt, context));

            } else {
                mRVAdapterForSaleVoucherReport.notifyDataSetChanged();
                totalValueView.setText("0");
            }
            spinner.dismiss();
        }
    }

    /**
     * Language setting read in onViewCreated, with "Unicode" as the fallback; export and print use
     * it to choose labels and fonts.
     */
    private String myan = "";

    /**
     * onActivityResult checks the literal 3 for the folder picker, so this value and that check
     * must stay equal.
     */
    private static final int RQS_OPEN_DOCUMENT_TREE = 3;
    /**
     * Request code for the create-document picker, whose result starts ExportTask.
     */
    private static final int CREATE_FILE = 4;
    private Uri URI = null;

    /**
     * Splits printReportItemList into pages of printDefaultLimit rows and sends each one to
     * prepareToPrint. With 120 rows, printSizeLimit is 2: rows 0-49 print as page 1 with the
     * header and footer "1 - 50", rows 50-99 as page 2 "51 - 100", and rows 100-119 print without
     * a page footer but with the total. With 30 rows, the else branch prints all of them as one
     * first page with the total.
     */
    private void prepareListToPrint() {
        itemReportSize = printReportItemList.size();
        printSizeLimit = itemReportSize / printDefaultLimit;
        Integer pageno = 0;
        printItemList = new ArrayList<>();
        printStartLimit = 0;
        printendLimit = printDefaultLimit;

        if (printSizeLimit > 0) {
            // Full pages only: subList is half-open, so each window [printStartLimit,
            // printendLimit) holds exactly printDefaultLimit rows.
            for (int i = 0; i < printSizeLimit; i++) {

                startStock = printStartLimit + 1;
                endStock = printendLimit;

                printItemList = printReportItemList.subList(printStartLimit, printendLimit);
                printStartLimit = printendLimit;
                printendLimit = printStartLimit + printDefaultLimit;
                pageno = pageno + 1;
                // pageno is raised before the call, so numbering starts at 1, and only the i == 0
                // page gets the title and date header.
                prepareToPrint(i == 0, true, pageno, startStock, endStock);

            }

            // The leftover rows print only when the row count is not a multiple of
            // printDefaultLimit. With exactly 50 rows, printStartLimit ends at 50 and this block
            // is skipped.
            if (!printStartLimit.equals(itemReportSize)) {
                startStock = 0;
                endStock = 0;
                printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
                prepareToPrint(false, false, pageno, startStock, endStock);

            }

        } else {
            // Fewer rows than one page, including none: a single first page with the total, where
            // subList(0, 0) gives an empty table body.
            startStock = 0;
            endStock = 0;
            printItemList = printReportItemList.subList(printStartLimit, itemReportSize);
            prepareToPrint(true, false, pageno, startStock, endStock);

        }
    }

    // ESC/POS paper cut command
    private static final byte[] CUT_PAPER = {0x1d, 0x56, 0};

    /**
     * Chooses the output by printer setting. "bluetooth" and "internal" draw and send on the
     * calling thread, while "wifi" hands the page to WifiPrintTask with the Booleans encoded as
     * 1/0 because its parameters are Integers. Any other setting prints nothing.
     */
    private void prepareToPrint(Boolean firstPage, Boolean paged, Integer pageno, Integer pageStockStart, Integer pageStockEnd) {

        String printersetting = getPrinterSetting(context);

        if (printersetting.equalsIgnoreCase("bluetooth") || printersetting.equalsIgnoreCase("internal")) {
            preparePrintForInner(firstPage, paged, pageno, pageStockStart, pageStockEnd);
        } else if (printersetting.equalsIgnoreCase("wifi")) {
            WifiPrintTask task = new WifiPrintTask();
            task.execute(firstPage ? 1 : 0, paged ? 1 : 0, pageno, pageStockStart, pageStockEnd);
        }
    }

    /**
     * Draws one page of printItemList and sends it to the internal printer or the connected
     * Bluetooth printer. A "Zawgyi" setting keeps the labels as stored with the Zawgyi font;
     * otherwise pageTitle and the labels go through zg2uni and the Pyidaungsu font is used.
     */
    private void preparePrintForInner(Boolean firstPage, Boolean paged, Integer pageno, Integer pageStockStart, Integer pageStockEnd) {
        String voucher_no,amount,total,invoices_name;
        if (myan == "Zawgyi") {
            voucher_no = ThemeUtil.getString(context,R.attr.voucher_no);
            amount = ThemeUtil.getString(context,R.attr.amount);
            total = ThemeUtil.getString(context,R.attr.total);
            invoices_name = "Invoices";

        } else {
            pageTitle = zg2uni(pageTitle);
            voucher_no = zg2uni(ThemeUtil.getString(context,R.attr.voucher_no));
            amount = zg2uni(ThemeUtil.getString(context,R.attr.amount));
            total = zg2uni(ThemeUtil.getString(context,R.attr.total));
            invoices_name = zg2uni("Invoices");
        }

        // The BluetoothUtil instance is fetched with this fragment; onActivityResult forwards
        // unknown request codes to it.
        bluetoothUtil = BluetoothUtil.getInstance(this);

        Spinner spinner = new Spinner(context);

        // Drawing happens only if a Bluetooth link is already up or the device has an internal
        // printer; otherwise a connection is started instead.
        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {
            Typeface tf;

            if (myan == "Zawgyi") {
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
            } else {
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
            }

            PrintCanvas printCanvas = null;

            // 80 mm paper uses text size 25, and anything else is drawn as 58 mm at size 20.
            if (is80MMPrinter(getContext())) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, tf, 25);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, tf, 20);
            }
            // Only the first page carries the title and the date line, which shows one date when
            // start and end match or "start - end" otherwise.
            if (firstPage) {
                PrintCanvas.Row row = printCanvas.new Row();
                row.addColumn(printCanvas.new Column(100, pageTitle, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(row);
                printCanvas.nextLine();
                PrintCanvas.Row date = printCanvas.new Row();
                date.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
                printCanvas.writeRow(date);
                printCanvas.writeLine();
            }

            PrintCanvas.Row saleititem;
            // Column widths are percentages of the line: the header uses 40/55 and each row uses
            // 45/50, with the voucher number prefixed by "#" and the paid amount followed by the
            // currency.
            PrintCanvas.Row tableitem = printCanvas.new Row();
            tableitem.addColumn(printCanvas.new Column(40, voucher_no, PrintCanvas.ALIGN.LEFT));
            tableitem.addColumn(printCanvas.new Column(55, amount, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(tableitem);

            printCanvas.writeLine();
            for (SalesHistory sh : printItemList) {
                saleititem = printCanvas.new Row();
                saleititem.addColumn(printCanvas.new Column(45, "#"+(sh.getVoucherNo()), PrintCanvas.ALIGN.LEFT));
                saleititem.addColumn(printCanvas.new Column(50, convertDecimalType(sh.getPaidAmt(), context)+ AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(saleititem);

            }

            printCanvas.nextLine();
            printCanvas.writeLine();

            // Paged pages end with the page number and their row range, such as "51 - 100"; an
            // unpaged page ends with the total for the whole range.
            if (paged) {
                saleititem = printCanvas.new Row();
                saleititem.addColumn(printCanvas.new Column(40, " Page No: " + pageno.toString(), PrintCanvas.ALIGN.LEFT));
                saleititem.addColumn(printCanvas.new Column(30, invoices_name+" : ", PrintCanvas.ALIGN.CENTER));
                saleititem.addColumn(printCanvas.new Column(40, (pageStockStart) + " - " + pageStockEnd, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(saleititem);
            } else {
                saleititem = printCanvas.new Row();
                saleititem.addColumn(printCanvas.new Column(100, total+" : " + convertDecimalType(totalAmt, context)+ AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(saleititem);
            }


            // The canvas bitmap is drawn onto a white-filled ARGB copy, so any transparent areas
            // become white before PrintImage converts it to printer data.
            Bitmap tempBitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(),
                    printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            Paint paint = new Paint();
            tempCanvas.drawColor(Color.WHITE);

            tempCanvas.drawBitmap(printCanvas.getBitmap(), 0, (float) 0.0, paint);
            PrintImage printImage = new PrintImage(tempBitmap);

            try {
                // The internal printer receives the original canvas bitmap through AidlUtil, while
                // Bluetooth gets the converted image data, the cut command and a flush.
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                    bluetoothUtil.getOutputStream().write(CUT_PAPER);
                    bluetoothUtil.getOutputStream().flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }
        } else {
            // With no printer available, a connection attempt starts. The listener only reports
            // whether it connected; it does not resend this page, so the user prints again once
            // connected.
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String msg = ThemeUtil.getString(context,R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, msg);
                    } else {
                        String msg = ThemeUtil.getString(context,R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, msg);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String msg = ThemeUtil.getString(context,R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, msg);
                }

                @Override
                public void onDisconnected() {
                    String msg = ThemeUtil.getString(context,R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, msg);
                }
            });

            bluetoothUtil.createConnection(false);

        }

    }
    /**
     * Builds the same page layout as preparePrintForInner but returns the image for WifiPrintTask
     * to send. It runs on that task's worker thread and decodes the 1/0 flags back to Booleans.
     */
    private PrintImage printDetail(Integer firstpage, Integer paged, Integer pageno, Integer pageStockStart, Integer pageStockEnd) {
        Boolean firstPage = (firstpage == 1) ? true : false;
        Boolean mPaged = (paged == 1) ? true : false;
        String voucher_no,amount,total,invoices_name;

        if (myan == "Zawgyi") {
            voucher_no = ThemeUtil.getString(context,R.attr.voucher_no);
            amount = ThemeUtil.getString(context,R.attr.amount);
            total = ThemeUtil.getString(context,R.attr.total);
            invoices_name = "Invoices";

        } else {
            if(reportType.equalsIgnoreCase("sale voucher by net amount")){
                reportType = "အသားတင္ေရာင္းအား";
            }else {
                reportType = "\u1000\u102f\u1014\u1039\u1015\u1005\u1065\u100a\u1039\u1038\u1021\u101d\u101a\u1039\u1021\u1005\u102e\u101b\u1004\u1039\u1001\u1036\u1005\u102c";
            }
            pageTitle = zg2uni(pageTitle);
            voucher_no = zg2uni(ThemeUtil.getString(context,R.attr.voucher_no));
            amount = zg2uni(ThemeUtil.getString(context,R.attr.amount));
            total = zg2uni(ThemeUtil.getString(context,R.attr.total));
            invoices_name = zg2uni("Invoices");
        }


        // The font follows the same language rule as the labels: Zawgyi for a "Zawgyi" setting and
        // Pyidaungsu otherwise.
        Typeface tf;

        if (myan == "Zawgyi") {
            tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));
        } else {
            tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Pyidaungsu-2.5.3_Regular.ttf"));
        }

        PrintCanvas printCanvas = null;

        if (is80MMPrinter(getContext())) {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, tf, 25);
        } else {
            printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, tf, 20);
        }
        // Header, table, rows and footer mirror preparePrintForInner, so a layout change must be
        // made in both places to keep Wi-Fi and Bluetooth output the same.
        if (firstPage) {
            PrintCanvas.Row row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(100, pageTitle, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row);
            printCanvas.nextLine();
            PrintCanvas.Row date = printCanvas.new Row();
            date.addColumn(printCanvas.new Column(95, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(date);
            printCanvas.writeLine();
        }

        PrintCanvas.Row saleititem;
        PrintCanvas.Row tableitem = printCanvas.new Row();
        tableitem.addColumn(printCanvas.new Column(40, voucher_no, PrintCanvas.ALIGN.LEFT));
        tableitem.addColumn(printCanvas.new Column(55, amount, PrintCanvas.ALIGN.CENTER));
        printCanvas.writeRow(tableitem);

        printCanvas.writeLine();
        for (SalesHistory sh : printItemList) {
            saleititem = printCanvas.new Row();
            saleititem.addColumn(printCanvas.new Column(45, "#"+(sh.getVoucherNo()), PrintCanvas.ALIGN.LEFT));
            saleititem.addColumn(printCanvas.new Column(50, convertDecimalType(sh.getPaidAmt(), context)+ AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(saleititem);

        }

        printCanvas.nextLine();
        printCanvas.writeLine();

        if (mPaged) {
            saleititem = printCanvas.new Row();
            saleititem.addColumn(printCanvas.new Column(40, " Page No: " + pageno.toString(), PrintCanvas.ALIGN.LEFT));
            saleititem.addColumn(printCanvas.new Column(30, invoices_name+" : ", PrintCanvas.ALIGN.CENTER));
            saleititem.addColumn(printCanvas.new Column(40, (pageStockStart) + " - " + pageStockEnd, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(saleititem);
        } else {
            saleititem = printCanvas.new Row();
            saleititem.addColumn(printCanvas.new Column(100, total+" : " + convertDecimalType(totalAmt, context)+ AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(saleititem);
        }


        // Same white-background copy as the Bluetooth path, giving PrintImage an opaque bitmap.
        Bitmap tempBitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(),
                printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        Paint paint = new Paint();
        tempCanvas.drawColor(Color.WHITE);

        tempCanvas.drawBitmap(printCanvas.getBitmap(), 0, (float) 0.0, paint);
        PrintImage printImage = new PrintImage(tempBitmap);

        return printImage;

    }

    /**
     * Prints the whole printReportItemList as one unpaged image, always in the Zawgyi font, with
     * text size 30 on 80 mm paper. Its header row has name, quantity and amount columns, while
     * each data row holds the voucher number and paid amount.
     */
    private void preparePrint() {
        String name = ThemeUtil.getString(context,R.attr.name);
        String qty = ThemeUtil.getString(context,R.attr.qty);
        String amount = ThemeUtil.getString(context,R.attr.amount);
        String total = ThemeUtil.getString(context,R.attr.total);

        bluetoothUtil = BluetoothUtil.getInstance(this);

        Spinner spinner = new Spinner(context);

        if (bluetoothUtil.isConnected() || POSUtil.isInternalPrinter(context)) {

            Typeface tf;

            tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", "Zawgyi-One.ttf"));

            PrintCanvas printCanvas = null;

            if (is80MMPrinter(getContext())) {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._80MM, tf, 30);
            } else {
                printCanvas = new PrintCanvas(PrintCanvas.PAPERSIZE._58MM, tf, 20);
            }
            PrintCanvas.Row row = printCanvas.new Row();
            row.addColumn(printCanvas.new Column(100, pageTitle, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(row);
            printCanvas.nextLine();
            PrintCanvas.Row date = printCanvas.new Row();
            date.addColumn(printCanvas.new Column(100, DateUtility.makeDateFormatWithSlash(startDate) + (endDate.equalsIgnoreCase(startDate) ? "" : " - " + DateUtility.makeDateFormatWithSlash(endDate)), PrintCanvas.ALIGN.RIGHT));
            printCanvas.writeRow(date);
            printCanvas.writeLine();

            PrintCanvas.Row saleititem;
            PrintCanvas.Row tableitem = printCanvas.new Row();
            tableitem.addColumn(printCanvas.new Column(40, name, PrintCanvas.ALIGN.LEFT));
            tableitem.addColumn(printCanvas.new Column(43, qty, PrintCanvas.ALIGN.CENTER));
            tableitem.addColumn(printCanvas.new Column(29, amount, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(tableitem);

            printCanvas.writeLine();
            for (SalesHistory sh : printReportItemList) {
                saleititem = printCanvas.new Row();
                saleititem.addColumn(printCanvas.new Column(45, (sh.getVoucherNo()), PrintCanvas.ALIGN.LEFT));
                saleititem.addColumn(printCanvas.new Column(29, convertDecimalType(sh.getPaidAmt(), context), PrintCanvas.ALIGN.CENTER));
                printCanvas.writeRow(saleititem);

            }

            printCanvas.nextLine();
            printCanvas.writeLine();

            saleititem = printCanvas.new Row();
            saleititem.addColumn(printCanvas.new Column(100, total+" : " + convertDecimalType(totalAmt, context)+ AppConstant.CURRENCY, PrintCanvas.ALIGN.CENTER));
            printCanvas.writeRow(saleititem);


            Bitmap tempBitmap = Bitmap.createBitmap(printCanvas.getBitmap().getWidth(),
                    printCanvas.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            Paint paint = new Paint();
            tempCanvas.drawColor(Color.WHITE);

            tempCanvas.drawBitmap(printCanvas.getBitmap(), 0, (float) 0.0, paint);
            PrintImage printImage = new PrintImage(tempBitmap);

            try {
                if (POSUtil.isInternalPrinter(getContext())) {
                    AidlUtil.getInstance().initPrinter();
                    AidlUtil.getInstance().printBitmap(printCanvas.getBitmap());
                } else {
                    // This path writes only the image data, without the cut command or flush that
                    // the paged print sends.
                    bluetoothUtil.getOutputStream().write(printImage.getPrintImageData());
                }
            } catch (Exception e) {
                e.printStackTrace();
                FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error_occur_please_try_again));
            }
        } else {
            Toast.makeText(context, "Not connected to printer", Toast.LENGTH_SHORT).show();
            bluetoothUtil.setBluetoothConnectionListener(new BluetoothUtil.JobListener() {
                @Override
                public void onPrepare() {
                    spinner.show();
                }

                @Override
                public void onSuccess() {
                    spinner.dismiss();
                    if (bluetoothUtil.isConnected()) {
                        String msg = ThemeUtil.getString(context,R.attr.connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, msg);
                    } else {
                        String msg = ThemeUtil.getString(context,R.attr.not_connected);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, msg);
                    }
                }

                @Override
                public void onFailure() {
                    spinner.dismiss();
                    String msg = ThemeUtil.getString(context,R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, msg);
                }

                @Override
                public void onDisconnected() {
                    String msg = ThemeUtil.getString(context,R.attr.not_connected);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, msg);
                }
            });

            bluetoothUtil.createConnection(false);

        }

    }

    /**
     * Maps a row count to a height in steps of 1000 per started half of ten rows. Under 10 gives
     * 1000, 25 gives 2 * 2000 + 1000 = 5000, and 30 gives 3 * 2000 = 6000.
     */
    private Integer calculatePrintHeight(Integer listSize) {
        Integer height = 1000;
        Integer tens, mod;

        if (listSize < 10) {
            height = 1000;
        } else {
            tens = listSize / 10;
            mod = listSize % 10;

            if (mod == 0) {
                height = tens * 2000;
            } else {
                height = tens * 2000 + 1000;
            }
        }

        return height;
    }

    /**
     * A result for request 3 means a folder was picked: "mail" writes and shares straight into it,
     * and export opens a create-document picker there. CREATE_FILE means a file was picked and
     * ExportTask writes it. A null data intent means the picker was cancelled and nothing happens.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(requestCode == 3){
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            // The picked tree URI is wrapped as a DocumentFile and its URI is read back, so the
            // export receives that form.
            DocumentFile pickerDir = DocumentFile.fromTreeUri(getContext(), uri);
            uri = pickerDir.getUri();
            if(intent_type.equalsIgnoreCase("mail")){
                sendExcelWithMainIntent(uri);
            }else {
                // Because + binds tighter than ?:, the net-amount type suggests just
                // "NetSaleAmountReport". The other type suggests "PurchaseItemReport_" plus the
                // start date, then ".xls" if start equals end, or "_" plus the end date and
                // ".xls".
                String reportName = reportType.equalsIgnoreCase("sale voucher by net amount") ? "NetSaleAmountReport" : "PurchaseItemReport_"+startDate+(startDate.equals(endDate)?".xls":"_"+endDate+".xls");
                createExcelFile(uri,reportName);

            }
        }else if (requestCode == CREATE_FILE) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            DocumentFile pickerDir = DocumentFile.fromSingleUri(getContext(), uri);
            uri = pickerDir.getUri();
            new ExportTask().execute(uri);
        }else {
            // Every other request code is assumed to come from the Bluetooth flow and is handed to
            // bluetoothUtil, which the print path sets.
            bluetoothUtil.onActivityResultBluetooth(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the system to create a file with the Excel MIME type and a suggested name, opening in
     * the folder the user just picked; the chosen file comes back under CREATE_FILE.
     */
    private void createExcelFile(Uri pickerInitialUri,String name){
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_TITLE, name);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri);
        startActivityForResult(intent, CREATE_FILE);
    }

    /**
     * Overridden with an empty body, so nothing is written to outState for this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
