/*
 * Shows a paged list of net purchase transactions for a date range, optionally limited to one
 * staff member, with the invoice count and the total and paid amounts. onCreateView inflates the
 * layout and resolves the logged-in user, and removes the fragment if there is none. onViewCreated
 * then builds the filter labels, the three dialogs and their click handlers. Picking a staff name
 * or a date range rewrites the shared fields startDate, endDate and userId and starts
 * LoadProgressDialog, which queries the first page and the totals off the UI thread and hands them
 * to configRecyclerView. Scrolling to the end calls loadmore, which appends the next page to
 * reportItemList after a short delay.
 */
package com.welmevia.android.pos.fragments.starmanreports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForStaffNameFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStarNetPurchase;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.business.UserManager;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Filter state lives in fields that the dialog listeners write and that the background load reads.
 * Nothing is read from fragment arguments.
 */
public class StarNetPurchaseReportFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    private Context context;
    /**
     * Rows shown by the adapter. Each full load replaces this list, and each extra page is added
     * to it in place.
     */
    private List<PurchaseHistory> reportItemList;
    /**
     * Range bounds in the string format DateUtility produces, passed unchanged to every
     * StarManReportManager query.
     */
    private String startDate;
    private String endDate;
    /**
     * One picker serves both custom-range fields. traceDate tells its listener which field to
     * fill.
     */
    private DatePickerDialog startDatePickerDialog;
    /**
     * Offset and size of the first page, set to 0 and 10. Later pages use the current list size as
     * their offset.
     */
    private int startLimit;
    private int endLimit;

    /**
     * Date filter labels in the order the date dialog shows them. Click handling matches the
     * chosen label text, not its index.
     */
    private List<String> filterList;
    private String thisWeek;
    private String lastWeek;
    private String thisMonth;
    private String lastMonth;
    private String thisYear;
    private String lastYear;
    private String customRange;
    /**
     * Dates picked in the custom-range dialog, kept in the same format as startDate and endDate.
     */
    private String customStartDate;
    private String customEndDate;

    private MaterialDialog dateFilterDialog;
    private MaterialDialog customRangeDialog;
    private MaterialDialog expenseFilterDialog;

    /**
     * Holds whichever of the two range fields opened the picker. onDateSet compares it by
     * reference.
     */
    private TextView traceDate;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private TextView dateFilterTextView;
    private TextView purchaseStaffTextView;
    private TextView totalamountTextView;
    private TextView totalpaidamountTextView;
    private TextView totalInvNoTextView;
    private TextView totalLbl;
    private TextView paidamountLbl;

    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;

    /**
     * Income and expense labels that back rvAdapterForFilter.
     */
    private List<String> expenseFilterList;
    private String income;
    private String expense;


    private RVAdapterForFilter rvAdapterForFilter;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private RecyclerView starnp_recyclerview;

    private StarManReportManager reportManager;
    private RVAdapterForStarNetPurchase rvAdapterForStarNetPurchase;
    /**
     * Gates onLoadMore in the scroll listener. It starts true.
     */
    private boolean shouldLoad = true;

    private MaterialDialog filterSellerDialog;
    /**
     * The "all" label at index 0, followed by one user name per entry of userlist. Index i
     * therefore maps to userlist.get(i - 1).
     */
    private List<String> filterBySaleStaff;
    private RVAdapterForStaffNameFilter rvAdapterForFilterBySeller;

    private UserManager userManager;
    private List<User> userlist;
    private String type;
    /**
     * Staff id passed to every query. It is null when a user without the sale role picks "all",
     * and a sale-role user's own id otherwise.
     */
    private Long userId;
    /**
     * Sums queried for the whole range and staff filter, without the paging limits used for the
     * rows.
     */
    private Double totalPaidAmt;
    private Double totalAmt;
    private String allTrans;
    private User currentUser;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.star_netpurchase_fragment, null);
        context = getContext();
        String title = ThemeUtil.getString(context,R.attr.star_netpurchase_report);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        // The views are looked up before the user check because initializeVariables and the
        // dialogs use them later.
        loadUI();
        AuthorizationManager manager = new AuthorizationManager(context);
        AccessLogManager m = new AccessLogManager(context);
        Long str;
        // The device id is resolved from the device serial. The user logged in on that device
        // decides access.
        str = manager.getDeviceId(POSUtil.getSerial(context));
        currentUser = m.getCurrentlyLoggedInUser(str);
        // With no logged-in user, the fragment removes itself and returns null, so onViewCreated
        // never runs for it.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            this.getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }else if(currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())){
                userId = currentUser.getId();
        }
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initializeVariables creates the staff adapter and configFilters creates
        // the date adapter before the dialogs that show them are built. The custom-range dialog
        // must exist before clicklisteners attaches to its buttons.
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        buildingCustomRangeDialog();
        buildStaffFilterDialog();
        clicklisteners();
        // Marks "this month", third in filterList, as selected in the date dialog. No query runs
        // here, so the list stays empty until a filter is chosen.
        rvAdapterForDateFilter.setCurrentPos(2);
        rvAdapterForFilter.setCurrentPos(0);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new StarManReportManager(context);
        // Both bounds start at today until a date filter is picked.
        endDate = startDate = DateUtility.getTodayDate();   // Default
        startLimit = 0;
        endLimit = 10;


        allTrans = ThemeUtil.getString(context, R.attr.all);
        userManager = new UserManager(context);
        userlist = userManager.getAllUserRoles();
        filterBySaleStaff = new ArrayList();
        // The "all" entry comes first so that every user name sits one position after its index in
        // userlist.
        filterBySaleStaff.add(allTrans);
        for (int i = 0; i < userlist.size(); i++) {
            filterBySaleStaff.add(userlist.get(i).getUserName());
        }

        rvAdapterForFilterBySeller = new RVAdapterForStaffNameFilter(filterBySaleStaff, context);
        // Starts on the "all" entry. userId is left as onCreateView set it.
        type = filterBySaleStaff.get(0);
        purchaseStaffTextView.setText(type);
    }

    private void clicklisteners() {
        // Position 0 is the "all" label. Any other position p maps to userlist.get(p - 1), so
        // tapping the third row (p = 2) filters on the second user.
        rvAdapterForFilterBySeller.setmItemClickListener((view13, position13) -> {
            filterSellerDialog.dismiss();
            type = filterBySaleStaff.get(position13);
            purchaseStaffTextView.setText(type);

            if (filterBySaleStaff.get(position13).equalsIgnoreCase(allTrans)) {
                // The "all" label uses the Zawgyi-One asset font, while staff names use the app
                // typeface from POSUtil.
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                purchaseStaffTextView.setTypeface(tf);
                purchaseStaffTextView.setText(allTrans);
                // Choosing "all" keeps a sale-role user restricted to their own id. Other roles
                // drop the staff restriction.
                if(currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())){
                    userId = currentUser.getId();
                }else {
                    userId = null;
                }

            } else {
                purchaseStaffTextView.setTypeface(POSUtil.getTypeFace(context));

                purchaseStaffTextView.setText(filterBySaleStaff.get(position13));
                userId = userlist.get(position13-1).getId();
            }
            // The reload uses the new userId and the current dates. listenRV then attaches the
            // paging scroll listener.
            new LoadProgressDialog().execute("");
            listenRV();
        });

        purchaseStaffTextView.setOnClickListener(view1 -> {
            filterSellerDialog.show();
        });

        dateFilterTextView.setOnClickListener(view12 -> {
            dateFilterDialog.show();
        });
        // Each preset sets both bounds, starts a reload and shows its label. Because matching is
        // by label text, the labels in filterList must stay distinct.
        rvAdapterForDateFilter.setmItemClickListener((view14, position14) -> {
            dateFilterDialog.dismiss();
            if (filterList.get(position14).equalsIgnoreCase(thisMonth)) {
                startDate = (DateUtility.getThisMonthStartDate());
                endDate = (DateUtility.getThisMonthEndDate());
                new LoadProgressDialog().execute("");
                dateFilterTextView.setText(filterList.get(position14));
            } else if (filterList.get(position14).equalsIgnoreCase(lastMonth)) {
                startDate = (DateUtility.getLastMonthStartDate());
                endDate = (DateUtility.getLastMonthEndDate());
                new LoadProgressDialog().execute("");
                dateFilterTextView.setText(filterList.get(position14));
            } else if (filterList.get(position14).equalsIgnoreCase(thisYear)) {
                startDate = (DateUtility.getThisYearStartDate());
                endDate = (DateUtility.getThisYearEndDate());
                new LoadProgressDialog().execute("");
                dateFilterTextView.setText(filterList.get(position14));
            } else if (filterList.get(position14).equalsIgnoreCase(lastYear)) {
                startDate = (DateUtility.getLastYearStartDate());
                endDate = (DateUtility.getLastYearEndDate());
                new LoadProgressDialog().execute("");
                dateFilterTextView.setText(filterList.get(position14));
            } else if (filterList.get(position14).equalsIgnoreCase(thisWeek)) {
                startDate = (DateUtility.getStartDateOfWeekString());
                endDate = (DateUtility.getEndDateOfWeekString());
                new LoadProgressDialog().execute("");
                dateFilterTextView.setText(filterList.get(position14));
            } else if (filterList.get(position14).equalsIgnoreCase(lastWeek)) {
                startDate = (DateUtility.getStartDateOfLastWeekString());
                endDate = (DateUtility.getEndDateOfLastWeekString());
                new LoadProgressDialog().execute("");
                dateFilterTextView.setText(filterList.get(position14));
            } else if (filterList.get(position14).equalsIgnoreCase(customRange)) {
                customRangeDialog.show();
            }
            listenRV();

        });
        // Applies the picked dates, shows them as "start - end" in slash format, then reloads.
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDate = (customStartDate);
                endDate = (customEndDate);
                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();
            }
        });
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });
        starnp_recyclerview.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Registers a RecyclerViewScrollListener whose load-more callback shows the adapter's loader
     * row and fetches the next page. The scroll up and scroll down callbacks do nothing.
     */
    private void listenRV() {
        starnp_recyclerview.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    rvAdapterForStarNetPurchase.setShowLoader(true);
                    loadmore();
                }
            }
        });
    }

    private void configFilters() {
        // Each label comes from its own theme attribute, so the text follows the active theme.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.this_week,
        });
        TypedArray ta2 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.last_week,
        });
        TypedArray ta3 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.this_month,
        });
        TypedArray ta4 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.last_month,
        });
        TypedArray ta5 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.this_year,
        });
        TypedArray ta6 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.last_year,
        });
        TypedArray ta7 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.custom_range,
        });

        thisMonth = ta3.getString(0);
        lastMonth = ta4.getString(0);

        thisYear = ta5.getString(0);
        lastYear = ta6.getString(0);

        thisWeek = ta.getString(0);
        lastWeek = ta2.getString(0);

        customRange = ta7.getString(0);

        // The order here is the order shown in the dialog. setCurrentPos(2) in onViewCreated
        // relies on thisMonth being third.
        filterList = new ArrayList<>();
        filterList.add(thisWeek);
        filterList.add(lastWeek);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);


        TypedArray ta8 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.income,
        });
        TypedArray ta9 = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.expense,
        });
        income = ta8.getString(0);
        expense = ta9.getString(0);
        expenseFilterList = new ArrayList<>();
        expenseFilterList.add(income);
        expenseFilterList.add(expense);
        rvAdapterForFilter = new RVAdapterForFilter(expenseFilterList, context);
    }

    private void loadUI() {

        purchaseStaffTextView = mainLayoutView.findViewById(R.id.np_staff_filterTxt);
        starnp_recyclerview = mainLayoutView.findViewById(R.id.itemlist_rv);
        dateFilterTextView = mainLayoutView.findViewById(R.id.npdate_filterTxt);
        totalamountTextView = mainLayoutView.findViewById(R.id.total_amount_txt);
        totalpaidamountTextView = mainLayoutView.findViewById(R.id.total_paidamount_txt);
        totalInvNoTextView = mainLayoutView.findViewById(R.id.total_invoice_txt);
        totalLbl= mainLayoutView.findViewById(R.id.total_lbl);
        paidamountLbl = mainLayoutView.findViewById(R.id.paidamount_lbl);

        // Appends the currency code in parentheses to both column labels, once per view creation.
        totalLbl.append("("+AppConstant.CURRENCY+")");
        paidamountLbl.append("("+AppConstant.CURRENCY+")");

    }

    private void buildStaffFilterDialog() {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.filter_by_staff,
        });

        String title = ta.getString(0);

        // Shows rvAdapterForFilterBySeller, so this must run after initializeVariables. Taps are
        // handled by the listener that clicklisteners sets on that adapter.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForFilterBySeller, new LinearLayoutManager(context));
        filterSellerDialog = builder.build();
    }

    private void buildDateFilterDialog() {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                R.attr.filter_by_date,
        });

        String title = ta.getString(0);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf");

        dateFilterDialog = builder.build();
    }

    public void buildingCustomRangeDialog() {

        // The shared date picker must exist before the field click handlers can show it.
        buildingCustomRangeDatePickerDialog();
        String title = ThemeUtil.getString(context,R.attr.date_range);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .title(title)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf");
        customRangeDialog = builder.build();
        // These views belong to the dialog's custom layout, so they are found only after build().
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar calendar = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        // Prefills the current month, from day 1 to the last day given by
        // DateUtility.getMonthEndDate. Calendar.MONTH is zero-based, hence the + 1: March gives 2
        // + 1 = 3.
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = (DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        Integer lastDay = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(lastDay)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(lastDay));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which field is being edited before the picker opens, because onDateSet
                // reads traceDate to decide what to fill.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "EndDate");
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity().getFragmentManager(), "StartDate");
            }
        });
        // setOnClickListener keeps only the last listener, so the one set later in clicklisteners
        // replaces this one. Both only dismiss the dialog.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });


    }

    public void buildingCustomRangeDatePickerDialog() {
        Calendar temp = Calendar.getInstance();

        // Writes the picked day into the field that traceDate names. Anything other than the start
        // field counts as the end field. The picker's month is zero-based, so 0 (January) is
        // stored as 1.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                if (traceDate == startDateTextView) {
                    // Both customStartDate and startDate take the new value at once. The OK button
                    // copies it again.
                    customStartDate = (DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                    startDate = (customStartDate);
                } else {
                    customEndDate = (DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                    endDate = (customEndDate);
                }
            }
        };


        // Opens on today's date. Calendar.DATE is the day of the month.
        startDatePickerDialog = DatePickerDialog.newInstance(
                (listener),
                temp.get(Calendar.YEAR),
                temp.get(Calendar.MONTH),
                temp.get(Calendar.DATE)
        );
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * Runs on the background thread. Fetches the first page at offset startLimit with size
     * endLimit (0 and 10), plus the paid and total sums for the whole range and userId. The new
     * list object is what configRecyclerView detects by reference.
     */
    private void initializeList() {
        reportItemList = reportManager.getAllPurchaseTransactions(startDate, endDate, startLimit, endLimit,userId);
        totalPaidAmt = reportManager.getPaidAmountOfAllPurchaseByNetAmt(startDate,endDate,userId);
        totalAmt = reportManager.getTotalAmountOfAllPurchaseByNetAmt(startDate,endDate,userId);
    }

    public void configRecyclerView() {
        // A newly loaded list gets its adapter; a page appended to it only refreshes the rows.
        if (rvAdapterForStarNetPurchase == null || rvAdapterForStarNetPurchase.getReportItemList() != reportItemList) {
            starnp_recyclerview.setLayoutManager(new LinearLayoutManager(context));
            rvAdapterForStarNetPurchase = new RVAdapterForStarNetPurchase(reportItemList, context, startDate, endDate);
            starnp_recyclerview.setAdapter(rvAdapterForStarNetPurchase);
        } else {
            rvAdapterForStarNetPurchase.notifyDataSetChanged();
        }
        // The invoice count is reportItemList.size(), so it counts loaded rows and grows as pages
        // are appended. The amounts come from the range-wide sums.
        if(!reportItemList.isEmpty()) {

            totalInvNoTextView.setText(String.valueOf(reportItemList.size()));
            totalamountTextView.setText(POSUtil.convertDecimalType(totalAmt, context)+" "+AppConstant.CURRENCY);
            totalpaidamountTextView.setText(POSUtil.convertDecimalType(totalPaidAmt, context)+" "+AppConstant.CURRENCY);

        }else {
            // On an empty result every total is shown as zero, with the currency on the two amount
            // fields.
            rvAdapterForStarNetPurchase.notifyDataSetChanged();
            totalInvNoTextView.setText("0 ");
            totalpaidamountTextView.setText("0 "+AppConstant.CURRENCY);
            totalamountTextView.setText("0 "+AppConstant.CURRENCY);

        }
        // Set again on every call. Opens DetailActivity with the row's id under both extra keys
        // and the purchase detail type. The position indexes reportItemList, which the adapter
        // displays.
        rvAdapterForStarNetPurchase.setViewDetailsClickLister(position -> {
            Bundle bundle = new Bundle();
            bundle.putLong("saleID", reportItemList.get(position).getId());
            bundle.putLong("purchaseId", reportItemList.get(position).getId());
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("DETAIL_TYPE", DetailActivity.DETAILS_TYPE.PURCHASE_DETAIL);
            intent.putExtras(bundle);
            startActivity(intent);
        });

    }

    public void loadmore() {

        // The Handler is bound to the calling thread's looper. Called from the scroll callback on
        // the UI thread, the runnable and its page query run there 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // This method will be executed once the timer is over
            @Override
            public void run() {
                // New rows are appended to the same list. configRecyclerView then refreshes the
                // adapter over the grown list and the totals.
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                rvAdapterForStarNetPurchase.setShowLoader(false);
                // Signals the range that starts at the new end of the list. configRecyclerView
                // follows with a full refresh of the same adapter.
                rvAdapterForStarNetPurchase.notifyItemRangeChanged(reportItemList.size(), 10);
                configRecyclerView();

            }
        }, 500);


    }

    /**
     * The same query as the first page, but with the caller's offset and size and the current
     * dates and userId.
     */
    public List<PurchaseHistory> loadMore(int startIndex, int endIndex) {
        return reportManager.getAllPurchaseTransactions(startDate, endDate, startIndex, endIndex,userId);

    }

    /**
     * Shows a spinning HUD while initializeList runs off the UI thread, then fills the list on the
     * UI thread. Each filter change starts a new instance because an AsyncTask can run only once.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... urls) {
            initializeList();
            return "success";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The custom view carries a frame animation that starts here. The HUD wraps it in a
            // dimmed, cancellable window.
            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(view)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // configRecyclerView runs here, not in doInBackground, because it touches views and
            // must run on the UI thread.
            configRecyclerView();
            // The HUD is cancellable, so the user may already have closed it.
            if (hud.isShowing())
                hud.dismiss();
        }

        /**
         * Shows a long Snackbar anchored to the fragment's root view.
         */
        private void showSnackBar(String msg) {
            Snackbar snackbar = Snackbar
                    .make(mainLayoutView, msg, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }
}
