/*
 * Shows a stock valuation report in a list, with a clickable label that opens a date filter
 * dialog. onCreateView inflates the layout and finds the views, then onViewCreated reads the
 * fragment arguments, builds the filter labels, the dialogs and the listeners, and starts the
 * first load. Each load is a new LoadProgressDialog task: it rebuilds the report list off the main
 * thread from the shared startDate, endDate and stockID fields, then installs a new adapter on the
 * UI thread. Choosing a filter or confirming a custom range writes those date fields and starts
 * another task.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForStockBalance;
import com.welmevia.android.pos.database.business.ReportManager;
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

public class SimpleReportFragmentWithDateAndCategoryFilter extends Fragment implements Serializable {

    /**
     * Root of the inflated layout; loadIngUI finds views in it and showSnackBar anchors to it.
     */
    private View mainLayoutView;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by initializeList on the background thread and appended to by loadmore;
     * each new adapter is built over the current list.
     */
    private List<ReportItem> reportItemList;
    /**
     * Labels shown in the date filter dialog; the click handler matches the clicked label's text,
     * not its position.
     */
    private List<String> filterList;
    private ParentRVAdapterForReports rvAdapterForReport;
    private ParentRVAdapterForReports rvAdapterForCategoryMD;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private int startLimit;
    private int endLimit;
    private ReportManager reportManager;

    //everything for custom date range
    private MaterialDialog customRangeDialog;
    private MaterialDialog dateFilterDialog;
    /**
     * One picker serves both custom range fields; traceDate records which field a pick belongs to.
     */
    private DatePickerDialog startDatePickerDialog;
    private TextView startDateTextView;
    private TextView endDateTextView;
    /**
     * Holds a reference to either startDateTextView or endDateTextView, compared by identity in
     * onDateSet.
     */
    private TextView traceDate;
    private Button customRangeOkBtn;
    private Button customRangeCancelBtn;
    /**
     * Range of the current report in DateUtility.makeDate format; set by setDatesAndLimits, the
     * filter items and the custom range OK button.
     */
    private String startDate;
    private String endDate;
    /**
     * Pending custom range picks; they reach startDate and endDate only when the OK button is
     * pressed.
     */
    private String customStartDate;
    private String customEndDate;

    private TextView dateFilterTextView;

    private Context context;
    private String reportName;
    private String thisMonth;
    private String lastMonth;
    private String thisYear;
    private String lastYear;
    private String allTrans;
    private String customRange;
    /**
     * Bundle.getLong gives 0 when the argument is missing, so this holds 0 rather than null once
     * arguments exist.
     */
    private Long stockID;

    protected String[] mMonths = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private boolean shouldLoad = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainLayoutView = inflater.inflate(R.layout.fragment_simple_report_fragment_with_date_and_category_filter, container, false);
        // Stored before loadIngUI, which needs it for the LinearLayoutManager.
        context = getContext();
        // Views are found here so that onViewCreated can label them and attach listeners.
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Without arguments reportName stays null, and the switch statements on it would throw, so
        // callers must pass "reportType".
        if (getArguments() != null) {
            reportName = getArguments().getString("reportType");
            stockID = getArguments().getLong("stockID");
        }
        configToolBarTitle();
        initializeVariables();
        // Must run before buildDateFilterDialog, which needs the filter adapter, and before
        // setDateFilterTextView(thisMonth), which needs the label.
        configFilters();
        buildDateFilterDialog();
        setDateFilterTextView(thisMonth);
        // Must run before clickListeners, which sets listeners on the OK and Cancel buttons found
        // in this dialog.
        buildingCustomRangeDialog();
        clickListeners();
        // The first load uses the this-month range set by setDatesAndLimits.
        new LoadProgressDialog().execute("");
    }

    private void configToolBarTitle() {
        String title = null;
        // Only "product by valuation" sets a title; any other name leaves the action bar title
        // null.
        switch (reportName) {
            case "product by valuation":
                title = ThemeUtil.getString(context, R.attr.top_product_by_valuation);
                break;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    private void configFilters() {

        // Labels come from theme attributes, and the same strings serve as both the list entries
        // and the match keys in the click handler.
        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        lastMonth = ThemeUtil.getString(context, R.attr.last_month);
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        customRange = ThemeUtil.getString(context, R.attr.custom_range);


        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);

        // The adapter is later placed in dateFilterDialog, and its item listener is attached in
        // clickListeners.
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    private void loadIngUI() {
        dateFilterTextView = mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = mainLayoutView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        setDatesAndLimits();
    }

    /**
     * Runs on the AsyncTask background thread. The temp table is dropped before it is created so
     * it is rebuilt for the current endDate and stockID before productValuation reads it. Only
     * endDate and stockID are passed here. An unmatched reportName leaves the previous list in
     * place.
     */
    private void initializeList() {
        switch (reportName) {
            case "product by valuation":
                reportManager.dropPurchasePriceTempTable();
                reportManager.createPurchasePriceTempTableForStockValuation(endDate, stockID);
                reportItemList = reportManager.productValuation(stockID);
                break;


        }
    }

    /**
     * Builds the picker first, so startDatePickerDialog exists before either date field can be
     * clicked.
     */
    public void buildingCustomRangeDialog() {

        buildingCustomRangeDatePickerDialog();
        String customRangeDialogTitle = ThemeUtil.getString(context, R.attr.date_range);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(customRangeDialogTitle)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
        // These views belong to the custom_range layout and can only be found once the dialog is
        // built.
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);

        Calendar calendar = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);


        //init default date
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1)));
        // Default range is the current month: Calendar.MONTH is zero-based, so in the third month
        // it yields 2 + 1 = 3, and the start day is 1.
        customStartDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(1));

        // Last day of the current month, for example 30 in a 30-day month, giving a default range
        // of day 1 to day 30.
        Integer endDay = DateUtility.getMonthEndDate(calendar);
        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(endDay)));
        customEndDate = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(endDay));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before showing the picker so onDateSet writes to the start field.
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
        // clickListeners later sets an equivalent listener on this button, replacing this one.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customRangeDialog.dismiss();
            }
        });
    }

    private void setDateFilterTextView(String month) {
        dateFilterTextView.setText(month);
    }

    private void buildDateFilterDialog() {

        String dateFilter = ThemeUtil.getString(context, R.attr.filter_by_date);
        // Shows rvAdapterForDateFilter as the dialog's list; item clicks reach the listener set in
        // clickListeners.
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(dateFilter)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    public void buildingCustomRangeDatePickerDialog() {

        Calendar calendar = Calendar.getInstance();
        // Opens on today's date. Both Calendar.MONTH and the callback's monthOfYear are
        // zero-based, so the callback adds 1 before formatting.
        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // Reference comparison: any pick not made from the start field updates the end
                // fields.
                if (traceDate == startDateTextView) {
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash((Integer.toString(year)), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText((DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth))));
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Cancelling the picker leaves both the pending dates and their labels unchanged.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });


    }

    /**
     * A new adapter is created on every load, so the list shown always matches reportItemList as
     * it was at the end of that load; loadmore works on whichever adapter is current.
     */
    public void configRecyclerView() {
        rvAdapterForReport = new RVAdapterForStockBalance(reportItemList, context);
        recyclerView.setAdapter(rvAdapterForReport);
    }

    private void setDatesAndLimits() {
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        // Paging bounds start at 0 and 100.
        startLimit = 0;
        endLimit = 100;
    }

    private void clickListeners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();
            }
        });

        // The dialog is dismissed first. For the four fixed ranges each branch sets both dates,
        // starts a new load, then updates the label. With equalsIgnoreCase, labels that differ
        // only in case would all match the first branch.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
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

                } else if (filterList.get(position).equalsIgnoreCase(customRange)) {
                    // Only opens the dialog; the range changes when the OK button is pressed.
                    customRangeDialog.show();
                }

            }
        });
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom dates are applied here, then the label is updated and the report
                // reloads.
                String start = customStartDate;
                String end = customEndDate;
                startDate = start;
                endDate = end;
                // The label shows both stored dates reformatted with slashes, joined by " - ".
                dateFilterTextView.setText((DateUtility.makeDateFormatWithSlash(start) + " - " + DateUtility.makeDateFormatWithSlash(end)));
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

    private void scrollListener() {
        // When the list reaches its end, onLoadMore shows the adapter's loader row and calls
        // loadmore, but only while shouldLoad is true.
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

    public void loadmore() {
        // Handler() binds to the looper of the calling thread, which is where the delayed Runnable
        // will run.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread after a 500 ms delay, so the loader row stays visible
                // at least that long. Whatever loadMore returns is appended and the adapter is
                // refreshed.
                reportItemList.addAll(loadMore(reportItemList.size(), 9));
                rvAdapterForReport.setShowLoader(false);
                rvAdapterForReport.notifyDataSetChanged();
            }
        }, 500);
    }

    /**
     * The result comes from productValuation(stockID) alone; whichPage and resultCount do not
     * enter it. Any other report name gives an empty list, so nothing is appended.
     */
    public List<ReportItem> loadMore(int whichPage, int resultCount) {
        switch (reportName) {
            case "product by valuation": {
                return reportManager.productValuation(stockID);
            }

        }
        return new ArrayList<>();
    }


    /**
     * A task instance can run once, so every load creates a new one. onPreExecute shows the
     * spinner, doInBackground rebuilds the list, and onPostExecute installs the adapter and hides
     * the spinner.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and read in onPostExecute of the same task.
         */
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... strings) {
            // Touches only the report manager and fields, never views, because it runs off the
            // main thread.
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Custom spinner view: the animation drawable set as the image's background is started
            // by hand.
            View loadingView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = loadingView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            ((AnimationDrawable) imageView.getBackground()).start();

            // Cancellable, so the user can dismiss the spinner while the background work keeps
            // running; onPostExecute still runs, and its isShowing check covers the dismissed
            // case.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(loadingView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            if (hud != null) {
                hud.show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after initializeList has replaced the list.
            configRecyclerView();
            if (hud.isShowing()) {
                hud.dismiss();
            }

        }


        /**
         * Shows a long snackbar anchored to the fragment's root view.
         */
        private void showSnackBar(String message) {
            Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Nothing is written to outState; on recreation onViewCreated rebuilds everything from the
     * arguments with the this-month defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
