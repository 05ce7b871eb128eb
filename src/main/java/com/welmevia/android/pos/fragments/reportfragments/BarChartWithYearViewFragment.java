/*
 * Shows one monthly report (gross profit, income, expense or sales tax) as a twelve-bar chart with
 * a list of the same rows beneath it. The fragment arguments pick the report, which sets the
 * action bar title, and the query starts with the current calendar year. Each load runs on a
 * background task: it shows a progress overlay, fills reportItemList from ReportManager off the UI
 * thread, then rebuilds the chart and list from that list. Picking a filter in the date dialog
 * rewrites the shared query fields (startDate, endDate, orderby, isTwelve, dateFilterArr) and
 * starts another load.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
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
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BarChartWithYearViewFragment extends Fragment implements Serializable {

    private Context context;
    private View mainLayoutView;
    private MaterialDialog dateFilterDialog;
    private List<ReportItem> reportItemList;
    private String reportName, reportByValuation;
    private int startLimit, endLimit;
    /**
     * Query bounds and sort order read by initializeList on the background thread; set first by
     * setDatesAndLimits and later by each filter click.
     */
    private String startDate, endDate, orderby;
    /**
     * True only after the last-12-months filter is picked; setBarDataToChart then starts the month
     * labels eleven months back instead of at January.
     */
    private boolean isTwelve;
    /**
     * Filter labels read from the theme; a clicked item is matched against these texts to decide
     * which date range to load.
     */
    private String thisYear , lastYear, last12Month;

    private List<Double> yValList;
    private ArrayList<String> xValues;
    /**
     * Twelve "(month,year)" strings, one per chart slot, passed to every ReportManager query.
     */
    private String[] dateFilterArr;
    private List<BarEntry> yValues;
    private List<String> filterList;
    //UI Components
    private TextView dateFilterTextView;
    private RecyclerView recyclerView;
    private BarChart barChart;
    Layout titleLayout;

    private ReportManager reportManager;
    private RVAdapterForFilter rvAdapterForDateFilter;
    /**
     * Indexed 0 to 11 in Calendar.MONTH order, so a Calendar month value can be used directly as
     * the index.
     */
    protected String[] mMonths = new String[] {
            " Jan", " Feb", " Mar", " Apr", " May", " Jun",
            " Jul", " Aug", " Sep", " Oct", " Nov", " Dec"
    };
    private ParentRVAdapterForReports rvAdapterForReport;


    public BarChartWithYearViewFragment() {
    }

    /**
     * Twelve colors, one per month bar; configBarData hands the whole array to the data set.
     */
    public static int[] colorArr = new int[]{
            ColorTemplate.rgb("#03A9F4"), ColorTemplate.rgb("#CDDC39"), ColorTemplate.rgb("#FF9800"), ColorTemplate.rgb("#e040fb"), ColorTemplate.rgb("#80DEEA"), ColorTemplate.rgb("#3F51B5"),
            ColorTemplate.rgb("#FFEB3B"), ColorTemplate.rgb("#00BFA5"), ColorTemplate.rgb("#757575"), ColorTemplate.rgb("#F44336"),ColorTemplate.rgb("#2E7D32"), ColorTemplate.rgb("#795548")
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getContext();
        mainLayoutView = inflater.inflate(R.layout.fragment_bar_chart_with_year_view, container, false);
        // Stays -1 when reportName matches none of the four names, and then no title is set.
        int report = -1;
        if (getArguments() != null) {
            reportName = getArguments().getString("reportType");
            reportByValuation = getArguments().getString("reportTypebyValuation");
        }

        // Matching is exact and case-sensitive, so the argument must use these spellings.
        switch (reportName) {
            case "monthly gross profit":
                report = 0;
                break;
            case "Income":
                report = 1;
                break;
            case "Expense":
                report = 2;
                break;
            case "sales tax report":
                report = 3;
                break;
        }


        switch (report) {
            case 0:
                // The title text comes from a theme attribute; the TypedArray is recycled as soon
                // as the string is read.
                TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_sales_profit_gross});
                String salesProfitGross = ta.getString(0);
                ta.recycle();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(salesProfitGross);
                break;

            case 1:
                ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_income});
                String monthlyIncomeText = ta.getString(0);
                ta.recycle();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(monthlyIncomeText);
                break;

            case 2:
                ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_expense});
                String monthlyExpenseText = ta.getString(0);
                ta.recycle();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(monthlyExpenseText);
                break;

            case 3:
                ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.sales_tax_report});
                String salesTaxReportText = ta.getString(0);
                ta.recycle();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(salesTaxReportText);
                break;
        }

        // Views are looked up here so that onViewCreated and the load task can use them.
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: defaults must exist before the first load, configFilter creates the
        // adapter and thisYear before the dialog and label use them, and the listeners need both
        // the dialog and the adapter.
        initializeVariables();
        configFilter();
        buildDateFilterDialog();
        setDateFilterTextView(thisYear);
        clickListeners();
        // The first load uses the current-year defaults from setDatesAndLimits.
        new LoadProgressDialog().execute("");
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

                dateFilterDialog.dismiss();
                // The clicked text is compared, ignoring case, with the three theme labels to
                // decide which range to build.
                if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    isTwelve = false;
                    orderby = "asc";
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();

                    // For year Y the slots become "(1,Y)" through "(12,Y)", in January to December
                    // order.
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // Fills a new twelve-slot array. Each
                    // slot is "(month,year)" with month 1 to 12.
                    dateFilterArr = new String[12];
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                    }

                }

                else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    isTwelve = false;
                    orderby = "asc";
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();

                    // Same layout as the this-year branch, one year earlier: "(1,Y-1)" through
                    // "(12,Y-1)".
                    int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    dateFilterArr = new String[12];
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                    }
                }

                else if(filterList.get(position).equalsIgnoreCase(last12Month)) {
                    orderby = "asc";
                    isTwelve = true;
                    startDate = DateUtility.getLast12MonthStartDate();
                    endDate = DateUtility.getLast12MotnEndDate();

                    dateFilterArr = new String[12];
                    // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // walk back month by month from the current one, wrapping into the previous year
                    for (int i = 0; i < 12; i++) {

                        // Example with March current: slots 0 to 2 get (3,Y), (2,Y), (1,Y); month
                        // then reaches 0 and wraps to (12,Y-1), and the last slot is (4,Y-1).
                        if (month < 1) {
                            month = 12;
                            year-= 1;
                        }

                        dateFilterArr[i] = "(" + month + "," + year + ")";

                        month--;
                    }
                }
                // The task reads the fields set just above, so it must start after they are
                // assigned; the label is updated right after the start.
                new LoadProgressDialog().execute("");
                setDateFilterTextView(filterList.get(position));
            }
        });
    }

    private void configFilter() {

        // Two separate TypedArrays are obtained, each with one attribute, and both are recycled
        // after their strings are read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray taLastYear = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        thisYear = typedArray.getString(0);
        lastYear = taLastYear.getString(0);
        typedArray.recycle();
        taLastYear.recycle();
        last12Month = ThemeUtil.getString(context, R.attr.last_12_month);

        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);
        // The adapter shows filterList in this order, so the position from a click indexes the
        // same list.
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);

    }

    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.bar_chart_recycler_view);
        barChart = (BarChart) mainLayoutView.findViewById(R.id.bar_chart);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        setDatesAndLimits();
    }

    private void setDateFilterTextView(String text) {
        dateFilterTextView.setText(text);
    }

    private void buildDateFilterDialog() {
        TypedArray taFilterByDate = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String filterByDateText = taFilterByDate.getString(0);

        // The dialog lists the three filter items through the shared adapter, whose click listener
        // is attached later in clickListeners.
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filterByDateText)
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .build();
    }

    /**
     * Runs inside doInBackground, so it must not touch views; it only replaces reportItemList
     * using the current query fields.
     */
    private void initializeList() {
        final int CODE_REPORT_MONTHLY_GROSS_PROFIT = 0, CODE_REPORT_INCOME = 1,
                CODE_REPORT_EXPENSE = 2, CODE_REPORT_MONTHLY_SALES_TAX = 3;
        int report = -1;

        switch (reportName) {
            case "monthly gross profit":
                report = CODE_REPORT_MONTHLY_GROSS_PROFIT;
                break;
            case "Income":
                report = CODE_REPORT_INCOME;
                break;
            case "Expense":
                report = CODE_REPORT_EXPENSE;
                break;
            case "sales tax report":
                report = CODE_REPORT_MONTHLY_SALES_TAX;
                break;
        }

        switch (report) {
            case CODE_REPORT_MONTHLY_GROSS_PROFIT:
                // Only the exact text "true", in any case, takes the valuation path, where a
                // temporary purchase-price table is created before the query and dropped after it.
                if (reportByValuation != null && reportByValuation.equalsIgnoreCase("true")) {
                    reportManager.createPurchasePriceTempTable(startDate, endDate);
                    reportItemList = reportManager.monthlyGrossProfit(startDate, endDate, dateFilterArr, orderby, reportByValuation);
                    reportManager.dropPurchasePriceTempTable();
                }
                else {
                    // Any other value, including null, is set to "false" before the query runs.
                    reportByValuation = "false";
                    reportItemList = reportManager.monthlyGrossProfit(startDate, endDate, dateFilterArr, orderby, reportByValuation);
                }
                break;
            case CODE_REPORT_INCOME:
                // Income and expense share one query; reportName tells ReportManager which kind of
                // transaction to sum.
                reportItemList = reportManager.monthlyIncomeExpenseTransactions(reportName, startDate, endDate, dateFilterArr, orderby);
                break;
            case CODE_REPORT_EXPENSE:
                reportItemList = reportManager.monthlyIncomeExpenseTransactions(reportName, startDate, endDate, dateFilterArr, orderby);
                break;
            case CODE_REPORT_MONTHLY_SALES_TAX:
                reportItemList = reportManager.monthlySalesTax(startDate, endDate, dateFilterArr, orderby);
                break;
        }
    }

    /**
     * A new adapter is built on each load, so the list always shows the rows from the most recent
     * query.
     */
    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForReport = new RVAdapterForMonthAmtReport(reportItemList, context);
        recyclerView.setAdapter(rvAdapterForReport);
    }

    private void setDatesAndLimits() {
        // Dates are the four-digit year followed by month and day, covering the whole current
        // year.
        startDate = Calendar.getInstance().get(Calendar.YEAR)+"0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR)+"1231";
        startLimit = 0;
        endLimit = 10;
        orderby = "asc";
        isTwelve = false;
        // Same twelve slots as the this-year filter, so the first load matches picking that
        // filter.
        dateFilterArr = new String[12];
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
        }
    }

    /**
     * Called from onPostExecute on the UI thread once reportItemList is filled; it styles the
     * chart and axes, sets new data and then invalidates so the chart redraws.
     */
    public void settingBarChart() {
        barChart.setDrawBorders(false);
        barChart.setPinchZoom(true);
        barChart.setPivotY(10f);
        barChart.setDrawBarShadow(false);

        barChart.setMaxVisibleValueCount(30);
        barChart.setDescription("");

        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setTouchEnabled(false);
        // Both axes animate over 1400 ms each with the same easing.
        barChart.animateXY(1400, 1400, Easing.EasingOption.EaseInBack, Easing.EasingOption.EaseInBack);

        barChart.getLegend().setEnabled(false);
        // White axis text is used only when POSUtil reports white labels for the current context.
        if (POSUtil.isLabelWhite(context)) {
            barChart.getAxisLeft().setTextColor(Color.WHITE);
            barChart.getXAxis().setTextColor(Color.WHITE);

        }
        Legend legend = barChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setYOffset(2f);
        legend.setYEntrySpace(0f);
        legend.setTextSize(8f);
        legend.setXOffset(3f);

        configXAxis();
        configYAxis();

        setBarDataToChart();

        barChart.invalidate();
    }

    private void setBarDataToChart() {
        xValues = new ArrayList<>();
        yValList = new ArrayList<>();
        xValues = new ArrayList<>();
        // Example with March current: going back 11 months gives April, index 3, so the labels run
        // Apr, May, and so on, wrap after Dec, and end at Mar.
        if(isTwelve) {
            // labels start eleven months back and wrap around the year
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -11);
            int index = c.get(Calendar.MONTH);
            for (int i = 0; i < 12; i++) {
                xValues.add(mMonths[index]);
                index++;
                // Wraps from December, index 11, back to January, index 0.
                if(index > 11) index = 0;
            }
        }else {
            for (int i = 0; i < 12; i++) {
                xValues.add(mMonths[i]);
            }
        }
        // One bar value per report row in list order; a row's position becomes its bar's x index.
        for (ReportItem reportItem : reportItemList) {
            yValList.add(reportItem.getBalance());
        }

        for (ReportItem reportItem : reportItemList) {
        }

        yValues = getYAxisBarEntries(yValList);
        BarData data = configBarData(yValues, xValues);

        barChart.setData(data);

        // Each set's draw-values flag is flipped from whatever value it has at this point.
        for (IBarDataSet set : barChart.getData().getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled());
        }
    }

    private void configYAxis() {
        YAxis yAxis = barChart.getAxisLeft();
        // Axis labels are shown with one decimal digit.
        yAxis.setValueFormatter(new DefaultYAxisValueFormatter(1));
        yAxis.setDrawGridLines(false);
        yAxis.setSpaceTop(10f);
        // The axis starts at zero and leaves 10 percent free space above the tallest bar.
        yAxis.setAxisMinValue(0f);
        // Forces exactly five evenly spaced labels on the left axis.
        yAxis.setLabelCount(5, true);

        // Only the left axis is shown; the right axis is turned off.
        YAxis yAxis2 = barChart.getAxisRight();
        yAxis2.setEnabled(false);
    }

    private void configXAxis() {
        XAxis xAxis = barChart.getXAxis();
        // A 270 degree rotation turns the month labels vertical so all twelve fit under the bars.
        xAxis.setLabelRotationAngle(270f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(1);

    }

    @NonNull
    private List<BarEntry> getYAxisBarEntries(List<Double> yValListFloat) {
        List<BarEntry> yVals = new ArrayList<>();
        int i = 0;
        for (Double d : yValListFloat) {
            Float f = Float.valueOf(d.toString());
            yVals.add(new BarEntry(f, i));
            i++;
        }
        return yVals;
    }

    @NonNull
    private BarData configBarData(List<BarEntry> yVals, List<String> xVals) {
        // The data set has an empty label and gets the twelve colors from colorArr.
        BarDataSet set = new BarDataSet(yVals, "");
        set.setColors(colorArr);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        // The x labels and the one data set are combined, so the label count sets the number of x
        // slots.
        BarData data = new BarData(xVals, dataSets);
        data.setGroupSpace(80f);
        return data;
    }

    /**
     * Nothing is stored here; the report type comes back from the arguments and the query fields
     * from the defaults on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Runs one report load: onPreExecute shows the overlay on the UI thread, doInBackground runs
     * the query, and onPostExecute draws the chart and list and then hides the overlay.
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
            // The custom overlay view holds a frame animation that is started before the overlay
            // is shown.
            View dialogView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) dialogView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);

            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
            frameAnimation.start();
            // Spinner overlay with a partly transparent dark background; it can be cancelled by
            // the user.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(dialogView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String stringId) {
            settingBarChart();
            configRecyclerView();
            // The overlay is dismissed only if it is still showing, since being cancellable lets
            // the user close it early.
            if (hud.isShowing())
                hud.dismiss();
        }

        /**
         * Shows a long Snackbar with the given text on the fragment's root view.
         */
        private void showSnackBar(String str) {
            Snackbar snackbar = Snackbar.make(mainLayoutView, str, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }
}
