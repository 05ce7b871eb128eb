/*
 * Shows a monthly report as a line chart above a list, for one of four report types named by the
 * "reportType" argument: monthly sales or purchase transaction quantities, or monthly income or
 * expense balances. onCreateView binds the views. onViewCreated then sets the action bar title,
 * defaults the range to the current calendar year and starts a LoadProgressDialog task. That task
 * queries ReportManager off the main thread and, when finished, draws the chart and fills the
 * RecyclerView. Picking an entry in the date filter dialog rewrites the shared startDate, endDate,
 * dateFilterArr and isTwelve fields and starts the same task again.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForMonthAmtReport;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForTwoColumnsReports;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LineChartFragment extends Fragment implements Serializable {

    private Context context;
    private View mainLayoutView;
    private String reportType;

    /**
     * Twelve "(month,year)" strings, one per month of the selected range, passed to every
     * ReportManager query together with startDate and endDate.
     */
    private String[] dateFilterArr;
    private TextView dateFilterTextView;
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    /**
     * orderby is set to "asc" in every place this code assigns it.
     */
    private String startDate, endDate, orderby;
    /**
     * True only for the last-12-months filter; it makes the x labels start eleven months back
     * instead of at January.
     */
    private boolean isTwelve;
    /**
     * Localized filter labels read from theme attributes; the click handler compares the chosen
     * list entry against them.
     */
    private String thisYear, lastYear, last12Month;

    private List<String> filterList;

    // For RecyclerView
    private RecyclerView recyclerView;
    /**
     * Rebuilt after each load, with the adapter class chosen by reportType.
     */
    private ParentRVAdapterForReports rvAdapterForReport;

    // Report data container
    private ReportManager reportManager;
    /**
     * Reassigned by each ReportManager query rather than filled in place.
     */
    private List<ReportItem> reportItemList;

    // For Line Chart
    private LineChart lineChart;
    /**
     * Chart points: the x value is the item's position in reportItemList and the y value is its
     * qty or balance.
     */
    private ArrayList<Entry> e1;
    /**
     * Twelve month labels, one per x position of e1.
     */
    private ArrayList<String> xVals;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainLayoutView = inflater.inflate(R.layout.fragment_line_chart, container, false);
        context = getContext();
        // mainLayoutView must be inflated first, because loadIngUI looks up the date filter,
        // recycler and chart views inside it.
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // reportType must come from the arguments; without them it stays null and the switch below
        // throws NullPointerException on a null String.
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }

        // Any other value leaves the title unchanged and also matches no case in the later
        // switches, so no query runs and no adapter is built.
        switch (reportType) {
            case "monthly sales transactions":
                String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_sales_transaction}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                break;
            case "monthly purchase transactions":
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_purchase_transaction}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                break;
            case "Income":
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_income}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                break;
            case "Expense":
                title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_expense}).getString(0);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                break;
        }

        // initializeVariables allocates dateFilterArr, which setDatesAndLimits then fills, so
        // swapping them would write into a null array; the background load started next reads the
        // fields both of them set.
        initializeVariables();
        setDatesAndLimits();

        // Load report data in background
        new LoadProgressDialog().execute("");


        // Must run before buildDateFilterDialog, setDateFilterTextView and clickListeners, since
        // it sets the labels and creates the adapter they use.
        configFilter();

        // Functions setup to make all configurations
        buildDateFilterDialog();
        setDateFilterTextView(thisYear);
        clickListeners();
    }

    /**
     * Builds the filter list in a fixed order (this year, last year, last 12 months) and wraps it
     * in the dialog's adapter.
     */
    private void configFilter() {
        thisYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year}).getString(0);
        lastYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year}).getString(0);
        last12Month = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_12_month}).getString(0);
        filterList = new ArrayList<String>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    private void clickListeners() {
        // Click listeners for the date filter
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
                // Labels are compared ignoring case; a position matching none of them keeps the
                // previous range but still triggers a reload.
                if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    // Overwrites all twelve slots of the existing array in place.
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + currentYear + ")";
                    }

                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    // This local lastYear hides the label field of the same name only inside this
                    // branch.
                    int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    dateFilterArr = new String[12];
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + lastYear + ")";
                    }
                } else if (filterList.get(position).equalsIgnoreCase(last12Month)) {
                    orderby = "asc";
                    isTwelve = true;
                    startDate = DateUtility.getLast12MonthStartDate();
                    endDate = DateUtility.getLast12MotnEndDate();
                    dateFilterArr = new String[12];

                    // Calendar.MONTH is zero-based, so adding one gives 1 to 12.
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // Walks backwards from the current month, wrapping from 0 to 12 and decreasing
                    // the year; with current month 3 of year Y this gives (3,Y), (2,Y), (1,Y),
                    // (12,Y-1) and ends at (4,Y-1).
                    for (int i = 0; i < 12; i++) {
                        if (month < 1) {
                            month = 12;
                            year -= 1;
                        }
                        dateFilterArr[i] = "(" + month + "," + year + ")";
                        month--;
                    }
                }

                // Load report data in background
                new LoadProgressDialog().execute("");

                // The label changes after the reload has been started; the task finishes
                // asynchronously.
                setDateFilterTextView(filterList.get(position));

            }
        });
    }

    private void setDateFilterTextView(String text) {
        dateFilterTextView.setText(text);
    }

    // Date filter dialog
    private void buildDateFilterDialog() {
        // The dialog shows the filter entries through rvAdapterForDateFilter, so configFilter must
        // have run first; clicks on its items are handled in clickListeners.
        String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date}).getString(0);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);

        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.line_chart_recycler_view);
        lineChart = (LineChart) mainLayoutView.findViewById(R.id.line_chart);
    }

    /**
     * Resets the query state each time the view is created: an empty list, the non-rolling mode
     * and ascending order.
     */
    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        isTwelve = false;
        dateFilterArr = new String[12];
        orderby = "asc";


    }

    /**
     * Sales and purchase share a two-column month layout, while income and expense use a
     * month-amount layout; the adapter receives whatever reportItemList holds at call time, so
     * this runs after loading.
     */
    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        switch (reportType) {
            case "monthly sales transactions":
            case "monthly purchase transactions":
                rvAdapterForReport = new RVAdapterForTwoColumnsReports(reportItemList, RVAdapterForTwoColumnsReports.Type.MONTH_TRANSACTION, context);
                break;

            case "Income":
            case "Expense":
                rvAdapterForReport = new RVAdapterForMonthAmtReport(reportItemList, context);
                break;
        }
        recyclerView.setAdapter(rvAdapterForReport);
    }

    /**
     * Chooses the ReportManager query by reportType and passes the current range fields; income
     * and expense share one query that receives reportType to tell them apart. It runs on the
     * background thread from doInBackground and on the main thread through
     * initializingDataForLineChart.
     */
    private void initializeList() {
        switch (reportType) {
            case "monthly sales transactions":
                reportItemList = reportManager.monthlySalesTransactions(startDate, endDate, this.dateFilterArr, orderby);
                break;
            case "monthly purchase transactions":
                reportItemList = reportManager.monthlyPurchaseTransactions(startDate, endDate, this.dateFilterArr, orderby);
                break;
            case "Income":
            case "Expense":
                reportItemList = reportManager.monthlyIncomeExpenseTransactions(reportType, startDate, endDate, this.dateFilterArr, orderby);
                break;
        }
    }

    /**
     * The default range is the current calendar year: appending "0101" and "1231" to year Y gives
     * "Y0101" and "Y1231", and dateFilterArr gets (1,Y) through (12,Y).
     */
    private void setDatesAndLimits() {
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "1231";
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            dateFilterArr[i] = "(" + (i + 1) + "," + currentYear + ")";
        }
    }

    /**
     * The left axis starts at zero and the right axis is turned off; touch stays on while drag,
     * scale and pinch zoom are off. Data is loaded last, and invalidate forces the redraw.
     */
    public void setLineChartConfiguration() {
        lineChart.setDrawGridBackground(false);
        lineChart.animateX(1400, Easing.EasingOption.EaseInOutQuart);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(270f);
        xAxis.setYOffset(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinValue(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMinValue(0f);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        lineChart.setDescription("");
        String emptyText = context.getTheme().obtainStyledAttributes(new int[]{R.attr.u_need_to_provide_data_for_chart}).getString(0);
        lineChart.setNoDataTextDescription(emptyText);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.getLegend().setEnabled(false);
        // White axis text is used only when POSUtil reports white labels for this context.
        if (POSUtil.isLabelWhite(context)) {
            lineChart.getAxisLeft().setTextColor(Color.WHITE);
            lineChart.getXAxis().setTextColor(Color.WHITE);
        }

        lineChart.setPinchZoom(false);

        lineChart.setDrawGridBackground(false);

        YAxis y = lineChart.getAxisRight();
        y.setLabelCount(5, false);
        y.setDrawGridLines(false);
        y.setAxisMinValue(0f);

        setLineDataToChart();
        lineChart.invalidate();

    }

    /**
     * One dataset built from e1 with a cyan line and a faded fill; LineData pairs its points with
     * xVals by index.
     */
    private void setLineDataToChart() {
        // collect data, then create a dataset from it
        initializingDataForLineChart();

        LineDataSet set1 = new LineDataSet(e1, "");
        set1.setLineWidth(2.5f);
        set1.setCircleRadius(4.5f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawValues(false);
        set1.setColor(Color.parseColor("#4dd0e1"));
        set1.setCircleColor(Color.parseColor("#4dd0e1"));
        set1.setDrawFilled(true);
        set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_blue));
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        // set data
        lineChart.setData(data);
    }

    /**
     * Rebuilds e1 and xVals from a fresh query; each Entry's x index is its list position, so
     * points line up with month labels only by their order.
     */
    public void initializingDataForLineChart() {
        reportItemList = new ArrayList<>();
        e1 = new ArrayList<Entry>();
        // collecting data
        initializeList();
        // adding data
        switch (reportType) {
            case "monthly sales transactions":
            case "monthly purchase transactions":
                int index = 0;
                for (ReportItem ri : reportItemList) {
                    // Double.toString followed by Float.parseFloat turns the double into a float,
                    // e.g. 12.0 becomes 12.0f.
                    e1.add(new Entry(Float.parseFloat(Double.toString(ri.getQty())), index));
                    index++;
                }
                break;

            case "Income":
            case "Expense":
                index = 0;

                for (ReportItem ri : reportItemList) {
                    e1.add(new Entry(Float.parseFloat(Double.toString(ri.getBalance())), index));
                    index++;
                }
                break;
        }

        //x axis values
        xVals = new ArrayList<String>();
        // For the rolling range, labels start eleven months before now and wrap from index 11 to
        // 0; with current month index 2 (March), the start index is 3, so the labels run April
        // through March.
        if (isTwelve) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -11);
            int monthIndex = cal.get(Calendar.MONTH);
            for (int i = 0; i < 12; i++) {
                xVals.add(AppConstant.MONTHS[monthIndex]);
                monthIndex++;
                if (monthIndex > 11) {
                    monthIndex = 0;
                }
            }
        } else {
            // For a calendar-year range, labels run January through December in order.
            for (int i = 0; i < 12; i++) {
                xVals.add(AppConstant.MONTHS[i]);
            }
        }
    }

    /**
     * Runs the report query off the main thread behind a progress HUD, then draws on the main
     * thread; it reads and writes the outer fragment's fields directly.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... strings) {
            // The result is left in the reportItemList field; the returned value is not used.
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Custom HUD view whose spinner is a frame animation started before it is shown.
            View mainView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageViewList = (ImageView) mainView.findViewById(R.id.image_view);
            imageViewList.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable frameAnimationList = (AnimationDrawable) imageViewList.getBackground();
            frameAnimationList.start();
            this.hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(mainView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // Chart setup queries again through initializingDataForLineChart, and
            // configRecyclerView comes after it so the adapter gets that latest list.
            LineChartFragment.this.setLineChartConfiguration();
            LineChartFragment.this.configRecyclerView();
            // The HUD is cancellable, so it may already be closed by the time loading ends.
            if (hud.isShowing()) {
                hud.dismiss();
            }

        }

        private void showSnackBar(String message) {
            Snackbar.make(LineChartFragment.this.mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Intentionally does not call super; no state is saved.
    }
}
