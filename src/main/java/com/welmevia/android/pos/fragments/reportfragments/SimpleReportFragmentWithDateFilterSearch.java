/*
 * Shows a paged payment history list for one customer or supplier and lets the user narrow it by
 * date. onCreateView reads the report type and ID, sets the action bar title and binds views.
 * onViewCreated then sets up managers, the date filter list, both dialogs and the listeners, and
 * starts LoadProgressDialog. That task fetches the first page off the UI thread and then builds
 * the list adapter. The startDate and endDate fields are shared by every query. Each filter choice
 * rewrites them and reloads from the first page, and scrolling to the end appends further pages
 * using the same range.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForOutstandingReport;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.interfaces.RecyclerViewScrollListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.ThemeUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Expects the arguments "reportType", compared case-insensitively against "customer payment
 * history" and "supplier payment history", and "ID", the customer or supplier whose vouchers are
 * listed.
 */
public class SimpleReportFragmentWithDateFilterSearch extends Fragment implements Serializable {


    private View mainLayoutView;
    private ReportManager reportManager;
    private RecyclerView recyclerView;
    private List<ReportItem> reportItemList;
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private TextView dateFilterTextView, startDateTextView, endDateTextView;
    private String reportName;
    /**
     * Menu entries in display order, so a clicked position maps straight to one of the labels
     * below.
     */
    private List<String> filterList;
    /**
     * Theme-resolved labels compared against the clicked entry to decide which date range to
     * apply.
     */
    private String thisMonth, lastMonth, thisYear, lastYear, customRange;
    /**
     * Range passed to every ReportManager query, both the first page and each appended page.
     */
    private String startDate, endDate;
    private MaterialDialog customRangeDialog;
    private DatePickerDialog startDatePickerDialog;
    private LinearLayout dateFilterLayout;
    /**
     * Remembers which text view opened the shared date picker, so onDateSet knows whether to fill
     * the start or the end of the custom range.
     */
    private TextView traceDate;
    private Long custSupID;
    private CustomerManager customerManager;
    private SupplierManager supplierManager;
    private ParentRVAdapterForReports rvAdapterForReport;
    /**
     * Paging arguments for the first page only; later pages are requested by loadMore with the
     * current list size.
     */
    private int startLimit;
    private int endLimit;
    /**
     * Dates chosen in the custom range dialog, held apart from startDate and endDate until OK is
     * pressed.
     */
    private String customStartDate, customEndDate;
    private Button customRangeOkBtn, customRangeCancelBtn;
    private String headerDesc;
    /**
     * Gates onLoadMore; it starts true.
     */
    private Boolean shouldLoad = true;
    private List<Double> yValList;
    private Context context;
    private String allTrans;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainLayoutView = inflater.inflate(R.layout.fragment_simple_report_fragment_with_date_filter_search, container, false);

        context = getContext();


        // getLong returns 0 when "ID" is absent from the bundle.
        if (getArguments() != null) {
            reportName = getArguments().getString("reportType");
            custSupID = getArguments().getLong("ID");
        }
        // The title is read from a theme attribute so it follows the active theme's strings.
        if (reportName.equalsIgnoreCase("customer payment history")) {
            TypedArray getReportPayment = context.getTheme().obtainStyledAttributes(new int[]{R.attr.customer_payment_history});
            String reportPayment = getReportPayment.getString(0);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportPayment);
        } else if (reportName.equalsIgnoreCase("supplier payment history")) {
            TypedArray getReportPayment = context.getTheme().obtainStyledAttributes(new int[]{R.attr.supplier_payment_history});
            String reportPayment = getReportPayment.getString(0);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(reportPayment);
        }

        // Views must be bound here because every setup step in onViewCreated reads them.
        loadIngUI();

        return mainLayoutView;

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: configFilters creates the filter adapter and labels used by the next
        // three steps, and buildingCustomRangeDialog finds the OK and Cancel buttons that
        // clickListeners wires. initializeVariables sets the dates and limits before the first
        // load.
        initializeVariables();
        configFilters();
        buildDateFilterDialog();
        setDateFilterTextView(allTrans);
        buildingCustomRangeDialog();
        clickListeners();
        new LoadProgressDialog().execute("");


    }


    /**
     * Installs the scroll listener for paging, plus handlers for the filter menu and the custom
     * range buttons.
     */
    private void clickListeners() {
        scrollListener();

        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();
            }
        });
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();

                // Each preset sets both ends of the range, reloads the first page in the
                // background and shows the chosen label. Custom range only opens its dialog; the
                // query waits for OK.
                if (filterList.get(position).equalsIgnoreCase(thisMonth)) {

                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(lastMonth)) {

                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                    new LoadProgressDialog().execute("");

                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {

                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    new LoadProgressDialog().execute("");

                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(allTrans)) {
                    // Same bounds setDatesAndLimits uses for the initial load, so picking this
                    // entry restores the default range.
                    startDate = "000000";
                    endDate = "999999";
                    new LoadProgressDialog().execute("");
                    setDateFilterTextView(filterList.get(position));

                } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                    customRangeDialog.show();

                }
                scrollListener();

            }
        });

        // Replaces the shared range with the custom dates and shows them in slash form as "start -
        // end" before reloading.
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Query the range shown in the dialog, even if no date was picked
                SimpleReportFragmentWithDateFilterSearch.this.startDate = customStartDate;
                SimpleReportFragmentWithDateFilterSearch.this.endDate = customEndDate;
                String startDate = DateUtility.makeDateFormatWithSlash(customStartDate);
                String endDate = DateUtility.makeDateFormatWithSlash(customEndDate);
                dateFilterTextView.setText(startDate + " - " + endDate);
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
    }

    /**
     * Adds a paging listener: when the list is scrolled to its end, the adapter shows its loader
     * row and loadmore appends the next page.
     */
    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (shouldLoad) {
                    rvAdapterForReport.setShowLoader(true);
                    loadmore();

                }
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });

    }

    /**
     * The fetch runs 500 ms later on the main thread through a Handler. The current list size is
     * the start argument and 9 the end argument, so with 10 rows loaded the call is loadMore(10,
     * 9). If the list then holds 19 rows, the adapter is told that 10 items from position 18
     * changed.
     */
    private void loadmore() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                rvAdapterForReport.setShowLoader(false);
                rvAdapterForReport.notifyItemRangeChanged(reportItemList.size() - 1, 10);
            }
        }, 500);

    }


    /**
     * Runs the customer or supplier voucher query for custSupID over the current
     * startDate/endDate, with the given paging arguments. Any other report name returns null.
     */
    public List<ReportItem> loadMore(int startLimit, int endLimit) {
        if (reportName.equalsIgnoreCase("customer payment history")) {
            return reportManager.customerOutstandingSalesVoucherList(custSupID, startDate, endDate, startLimit, endLimit);

        } else if (reportName.equalsIgnoreCase("supplier payment history")) {
            return reportManager.supplierOutstandingPurchaseVoucherList(custSupID, startDate, endDate, startLimit, endLimit);

        }
        return null;
    }

    /**
     * Reads the six filter labels from theme attributes and builds the filter list adapter. Its
     * position order (all, this month, last month, this year, last year, custom) is the order the
     * click handler relies on.
     */
    private void configFilters() {
        TypedArray getAll = context.getTheme().obtainStyledAttributes(new int[]{R.attr.all});
        TypedArray getThisMonth = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_month});
        TypedArray getLastMonth = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_month});
        TypedArray getThisYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray getLastYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray getCustomRange = context.getTheme().obtainStyledAttributes(new int[]{R.attr.custom_range});


        allTrans = getAll.getString(0);
        thisMonth = getThisMonth.getString(0);
        lastMonth = getLastMonth.getString(0);
        thisYear = getThisYear.getString(0);
        lastYear = getLastYear.getString(0);
        customRange = getCustomRange.getString(0);

        filterList = new ArrayList<>();

        filterList.add(allTrans);
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    /**
     * Builds one date picker for both ends of the custom range, opening on today's date.
     */
    public void buildingCustomRangeDatePickerDialog() {
        Calendar now = Calendar.getInstance();

        startDatePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        // Compares by reference with the view stored when the picker was opened.
                        if (traceDate == startDateTextView) {
                            // The picker reports months zero-based like Calendar, so a March pick
                            // arrives as 2 and is passed as "3".
                            customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(month + 1), Integer.toString(day));
                            startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(month + 1), Integer.toString(day)));

                        } else {

                            customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(month + 1), Integer.toString(day));
                            endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(month + 1), Integer.toString(day)));
                        }

                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

    }

    /**
     * Builds the custom range dialog and presets it to the current month. The start is day 1, and
     * the end is the day DateUtility.getMonthEndDate returns for today. Both are shown with
     * slashes and stored in the query form used by customStartDate and customEndDate.
     */
    public void buildingCustomRangeDialog() {

        buildingCustomRangeDatePickerDialog();

        TypedArray getdateRange = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range});
        String dateRange = getdateRange.getString(0);

        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(dateRange)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();

        // The buttons and text views come from the dialog's custom layout, so they exist only
        // after build().
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar now = Calendar.getInstance();

        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);

        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(1)));
        // Without this preset, pressing OK before picking any date would leave customStartDate
        // empty.
        customStartDate = DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(1));
        Integer endDate = DateUtility.getMonthEndDate(now);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(endDate)));
        customEndDate = DateUtility.makeDate(Integer.toString(now.get(Calendar.YEAR)), Integer.toString(now.get(Calendar.MONTH) + 1), Integer.toString(endDate));
        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both text views open the same picker; traceDate tells its callback which end to
                // update.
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
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });

    }


    /**
     * Shows the active filter label, or the custom range text, on the filter bar.
     */
    private void setDateFilterTextView(String value) {
        dateFilterTextView.setText(value);
    }

    /**
     * Must run after configFilters, because the dialog lists rvAdapterForDateFilter.
     */
    private void buildDateFilterDialog() {

        String filterByDate = ThemeUtil.getString(context, R.attr.filter_by_date);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filterByDate)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Loading UI of this fragment
     */

    private void loadIngUI() {

        // Binds the filter bar and list; both stay hidden until configRecyclerView makes them
        // visible.
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        dateFilterLayout = (LinearLayout) mainLayoutView.findViewById(R.id.date_filter_layout);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.recycler_view);
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        int attributeResourceId = a.getResourceId(0, 0);

    }

    /**
     * Creates the report manager and resets the range to the widest default, with paging starting
     * at 0 and 10. Only the manager matching the report type is created.
     */
    private void initializeVariables() {

        reportItemList = new ArrayList<>();

        reportManager = new ReportManager(context);

        setDatesAndLimits();
        if (reportName.equalsIgnoreCase("customer payment history")) {
            customerManager = new CustomerManager(context);
        } else if (reportName.equalsIgnoreCase("supplier payment history")) {
            supplierManager = new SupplierManager(context);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Loads the first page for the current range: onPreExecute shows a spinner HUD, doInBackground
     * runs the query off the UI thread, and onPostExecute rebuilds the list on the UI thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... params) {
            initializeList();

            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The "please wait" text is read from a theme attribute.
            String mMessage = context.getTheme().obtainStyledAttributes(new int[]{R.attr.please_wait}).getString(0);


            View hudView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);

            ImageView imageView = (ImageView) hudView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);

            // The frame animation is started manually because an AnimationDrawable set as a
            // background does not run on its own.
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
            hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCustomView(hudView)
                    .setDetailsLabel("").setWindowColor(Color.parseColor("#66000000")).setAnimationSpeed(1)
                    .setCancellable(true);


            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // Builds a new adapter for the freshly loaded list; the HUD is closed only if it is
            // still showing, since the user may have cancelled it.
            configRecyclerView();
            if (hud.isShowing()) {
                hud.dismiss();
            }

        }

        private void showSnackBar(String message) {
            Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }


    }

    /**
     * Replaces reportItemList with the first page for the current range, so a new filter discards
     * the rows of the previous one.
     */
    private void initializeList() {
        if (reportName.equalsIgnoreCase("customer payment history")) {

            reportItemList = reportManager.customerOutstandingSalesVoucherList(custSupID, startDate, endDate, startLimit, endLimit);

        } else if (reportName.equalsIgnoreCase("supplier payment history")) {

            reportItemList = reportManager.supplierOutstandingPurchaseVoucherList(custSupID, startDate, endDate, startLimit, endLimit);

        }


    }


    /**
     * Attaches a fresh outstanding-report adapter each time a load finishes and shows the list and
     * filter bar. The customer/supplier flag and the click target depend on the report type.
     */
    public void configRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setVisibility(View.VISIBLE);
        dateFilterLayout.setVisibility(View.VISIBLE);
        rvAdapterForReport = new RVAdapterForOutstandingReport(reportItemList, 2, context);


        if (reportName.equalsIgnoreCase("customer payment history")) {
            ((RVAdapterForOutstandingReport) rvAdapterForReport).setCustomerPayment(true);
            ((RVAdapterForOutstandingReport) rvAdapterForReport).setReportOutstandingClickListener(new RVAdapterForOutstandingReport.ClickListener() {
                @Override
                public void onClick(ReportItem reportItem) {
                    // The same bundle is used as fragment arguments and as intent extras, and the
                    // fragment itself is passed as the serializable "frag" extra for
                    // DetailActivity to show.
                    Bundle bundle = new Bundle();
                    SalesOutstandingPaymentDetailFragment salesOutstandingPaymentDetailFragment = new SalesOutstandingPaymentDetailFragment();
                    bundle.putSerializable("sales header", reportItem);
                    salesOutstandingPaymentDetailFragment.setArguments(bundle);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("frag", salesOutstandingPaymentDetailFragment);
                    startActivity(intent);
                }
            });
        } else if (reportName.equalsIgnoreCase("supplier payment history")) {
            ((RVAdapterForOutstandingReport) rvAdapterForReport).setCustomerPayment(false);

            ((RVAdapterForOutstandingReport) rvAdapterForReport).setReportOutstandingClickListener(new RVAdapterForOutstandingReport.ClickListener() {
                @Override
                public void onClick(ReportItem reportItem) {
                    // Mirrors the customer branch, keyed "purchase header" and opening the
                    // purchase detail fragment.
                    Bundle bundle = new Bundle();
                    PurchaseOutstandingPaymentDetailFragment purchaseOutstandingPaymentDetailFragment = new PurchaseOutstandingPaymentDetailFragment();
                    bundle.putSerializable("purchase header", reportItem);
                    purchaseOutstandingPaymentDetailFragment.setArguments(bundle);
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("frag", purchaseOutstandingPaymentDetailFragment);
                    startActivity(intent);
                }
            });
        }


        recyclerView.setAdapter(rvAdapterForReport);


    }

    /**
     * Default state before the first load: the widest date bounds and the first page.
     */
    private void setDatesAndLimits() {
        startDate = "000000";
        endDate = "999999";
        startLimit = 0;
        endLimit = 10;


    }

}
