/*
 * Shows a grouped bar chart and a month-by-month list that compare income with expense for this
 * year, last year or the last 12 months. onCreateView inflates the layout and finds the views.
 * onViewCreated builds the filter options, the filter dialog and the click listeners, then starts
 * LoadProgressDialog. That task copies the current date range, order and month list, runs the
 * income and expense queries off the UI thread, and then rebuilds the chart and list from the two
 * shared result lists. Picking a filter rewrites the shared date fields and starts a fresh task.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForMonthTwoAmtReport;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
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

public class BarChartWithTwoBarsFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    private ReportManager reportManager;
    private String reportName;
    /**
     * Query parameters that the filter handler rewrites; startDate and endDate start out as the
     * current year followed by 0101 and 1231.
     */
    private String orderby, startDate, endDate;
    private int startLimit, endLimit;
    /**
     * True only for the last-12-months filter; setBarDataToChart then starts the month labels 11
     * months back instead of at January.
     */
    private boolean isTwelve;
    //view
    private RecyclerView recyclerView;
    private BarChart barChart;
    private TextView dateFilterTextView;
    //list and date filter
    private MaterialDialog dateFilterDialog;
    /**
     * Written by the background task and read by the chart and the list adapter on the UI thread;
     * each bar pairs with the item at the same index.
     */
    private List<ReportItem> incomeReportItemList, expenseReportItemList;
    private RVAdapterForFilter rvAdapterForDateFilter;
    /**
     * Twelve "(month,year)" strings, such as "(1,Y)" through "(12,Y)" for a year Y, passed to
     * every comparison query.
     */
    private String[] dateFilterArr;
    private List<String> filterList;
    private String thisYear, lastYear, last12Month;
    //context && rvadapter
    private Context context;
    private ParentRVAdapterForReports rvAdapterForReport;
    //Bar Chart
    protected String[] mMonths = new String[]{
            " Jan",
            " Feb",
            " Mar",
            " Apr",
            " May",
            " Jun",
            " Jul",
            " Aug",
            " Sep",
            " Oct",
            " Nov",
            " Dec"
    };
    private ArrayList<String> xValues;
    private List<Double> yValList;
    private List<BarEntry> yValues1;
    private List<BarEntry> yValues2;
    /**
     * Index 0 colours the income set and index 1 the expense set in configBarData.
     */
    public static int[] colorArr = new int[]{ColorTemplate.rgb("#43A047"), ColorTemplate.rgb("#F44336")};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        mainLayoutView = inflater.inflate(R.layout.fragment_bar_chart_with_two_bars, container, false);
        if (getArguments() != null) {
            reportName = getArguments().getString("reportType");
        }
        // The action bar title is set only for the comparison report, from a theme attribute, so
        // it follows the active theme.
        if (reportName.equalsIgnoreCase("comparison of income and expense")) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.comparison_of_income_expense});
            String comparison_of_income_expense = typedArray.getString(0);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(comparison_of_income_expense);
        }
        // Views must be looked up here because onViewCreated and the task use these fields.
        loadIngUI();

        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: reportManager and the dates must exist before the task runs, the
        // filter adapter before the dialog, and both before the listeners are attached.
        initializeVariables();
        configFilter();
        buildDateFilterDialog();
        setDateFilterTextView(thisYear);
        clickListeners();
        // The first load uses the this-year defaults from setDatesAndLimits.
        new LoadProgressDialog().execute("");
    }

    private void clickListeners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();
            }
        });
        // Matches the tapped label against the three theme strings, sets the range and month list
        // for that choice, then reloads.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    isTwelve = false;
                    orderby = "asc";
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    for (int n = 0; n < 12; n++) {
                        int month = n + 1;
                        // The array is rewritten in place here; a task already running is
                        // unaffected because onPreExecute worked on a clone.
                        dateFilterArr[n] = "(" + month + "," + year + ")";
                    }
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    isTwelve = false;
                    orderby = "asc";
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    dateFilterArr = new String[12];
                    for (int n = 0; n < 12; n++) {
                        int month = n + 1;
                        dateFilterArr[n] = "(" + month + "," + year + ")";
                    }
                } else if (filterList.get(position).equalsIgnoreCase(last12Month)) {
                    orderby = "asc";
                    isTwelve = true;
                    startDate = DateUtility.getLast12MonthStartDate();
                    endDate = DateUtility.getLast12MotnEndDate();
                    dateFilterArr = new String[12];
                    // Calendar.MONTH is zero-based, so adding 1 gives the month number from 1 to
                    // 12.
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    // Walks backwards from the current month and wraps to December of the previous
                    // year when the month drops below 1. For month 3 of year Y the entries are
                    // (3,Y), (2,Y), (1,Y), (12,Y-1) down to (4,Y-1).
                    for (int n = 0; n < 12; n++) {
                        if (month < 1) {
                            year = year - 1;
                            month = 12;
                        }
                        dateFilterArr[n] = "(" + month + "," + year + ")";
                        month = month - 1;
                    }
                }
                // A new task is started for each choice; it snapshots the fields set just above.
                new LoadProgressDialog().execute("");
                setDateFilterTextView(filterList.get(position));
            }
        });
    }

    /**
     * The three labels come from theme attributes, and the click handler compares against these
     * same strings to tell the choices apart.
     */
    private void configFilter() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray typedArray2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray typedArray3 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_12_month});
        thisYear = typedArray.getString(0);
        lastYear = typedArray2.getString(0);
        last12Month = typedArray3.getString(0);
        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.bar_chart_recycler_view);
        barChart = (BarChart) mainLayoutView.findViewById(R.id.bar_chart);
    }

    private void initializeVariables() {
        incomeReportItemList = new ArrayList<>();
        expenseReportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        setDatesAndLimits();
    }

    private void setDateFilterTextView(String filterType) {
        dateFilterTextView.setText(filterType);
    }

    /**
     * The dialog shows the filter adapter as its list and uses the Zawgyi-One font for its title
     * and content.
     */
    private void buildDateFilterDialog() {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String filter_by_date = typedArray.getString(0);

        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(filter_by_date)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    /**
     * Runs the same two queries as the background task, but on the calling thread and with the
     * live fields, not a snapshot.
     */
    private void initializeList() {
        incomeReportItemList = reportManager.comparisonOfIncomeExpense(startDate, endDate, dateFilterArr, orderby, ExpenseIncome.Type.Income.toString());
        expenseReportItemList = reportManager.comparisonOfIncomeExpense(startDate, endDate, dateFilterArr, orderby, ExpenseIncome.Type.Expense.toString());
    }

    /**
     * Called after each load with a new layout manager and adapter, so the list always reflects
     * the latest two result lists.
     */
    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only the comparison report gets an adapter; for any other reportType the list is left
        // without one.
        if (reportName.equalsIgnoreCase("comparison of income and expense")) {
            rvAdapterForReport = new RVAdapterForMonthTwoAmtReport(incomeReportItemList, expenseReportItemList, context);
            recyclerView.setAdapter(rvAdapterForReport);
        }
    }

    /**
     * Sets the this-year defaults: ascending order, twelve-month labels from January, and "(1,Y)"
     * through "(12,Y)" for the current year Y.
     */
    private void setDatesAndLimits() {
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "1231";
        startLimit = 0;
        endLimit = 10;
        orderby = "asc";
        isTwelve = false;
        dateFilterArr = new String[12];
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int n = 0; n < 12; n++) {
            int month = n + 1;
            dateFilterArr[n] = "(" + month + "," + year + ")";
        }
    }

    /**
     * Styles the chart, configures both axes, loads the bar data and redraws. It runs on the UI
     * thread after each query.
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
        // Touch is off, so the chart cannot be panned or tapped; the animation runs 1400 ms on
        // each axis.
        barChart.setTouchEnabled(false);
        barChart.animateXY(1400, 1400, Easing.EasingOption.EaseInBack, Easing.EasingOption.EaseInBack);
        barChart.getLegend().setEnabled(true);
        Legend legend = barChart.getLegend();

        // White axis and legend text is used when POSUtil reports that labels should be white.
        if (POSUtil.isLabelWhite(context)) {
            barChart.getAxisLeft().setTextColor(Color.WHITE); // left y-axis
            barChart.getXAxis().setTextColor(Color.WHITE);
            legend.setTextColor(Color.WHITE);
        }
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setYOffset(2f);
        legend.setYEntrySpace(0f);
        legend.setTextSize(8f);
        legend.setXOffset(3f);

        configXAxis();
        configYAxis();
        setBarDataToChart();

        // Forces a redraw with the data just set.
        barChart.invalidate();
    }

    private void setBarDataToChart() {
        xValues = new ArrayList<>();
        yValList = new ArrayList<>();

        xValues = new ArrayList<>();
        // Labels start from the month 11 months before now and wrap after December, so they end at
        // the current month. For a current month of March, Calendar gives April of the previous
        // year (index 3), and the labels run Apr through Mar.
        if (isTwelve) {
            // labels start 11 months back and wrap around the year
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -11);
            int lastmonth = c.get(Calendar.MONTH);
            for (int n = 0; n < 12; n++) {
                xValues.add(mMonths[lastmonth]);
                lastmonth += 1;
                if (lastmonth > 11) {
                    lastmonth = 0;
                }
            }
        } else {
            for (int n = 0; n < 12; n++) {
                xValues.add(mMonths[n]);
            }

        }
        // Bar values come from getBalance in list order; a list shorter than twelve leaves the
        // later labels without a bar.
        for (ReportItem reportItem : incomeReportItemList) {
            yValList.add(reportItem.getBalance());
        }
        yValues1 = getYAxisBarEntries(yValList);
        yValList = new ArrayList<>();
        for (ReportItem reportItem : expenseReportItemList) {
            yValList.add(reportItem.getBalance());
        }
        yValues2 = getYAxisBarEntries(yValList);
        BarData data = configBarData(yValues1, yValues2, xValues);
        barChart.setData(data);
        // Inverts each set's draw-values flag, so sets that had value labels enabled lose them.
        for (IBarDataSet set : barChart.getData().getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled());
        }
    }

    private void configYAxis() {
        YAxis leftAxis = barChart.getAxisLeft();
        // Left-axis labels show one decimal digit, start at zero, and are forced to exactly five
        // evenly spaced labels. The right axis is hidden.
        leftAxis.setValueFormatter(new DefaultYAxisValueFormatter(1));
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceTop(10f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setLabelCount(5, true);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void configXAxis() {
        XAxis xAxis = barChart.getXAxis();
        // Month labels are rotated to vertical at the bottom, with a one-character gap between
        // them.
        xAxis.setLabelRotationAngle(270f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Loads both result lists off the UI thread under a spinning progress HUD, then rebuilds the
     * chart and list.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;
        /**
         * Per-run copies of the fragment's query fields, so a filter change made mid-run cannot
         * alter the parameters of this query.
         */
        private String taskStartDate, taskEndDate, taskOrderby;
        private String[] taskDateFilterArr;

        @Override
        protected String doInBackground(String... strings) {
            // The income and expense queries run in turn with the same range and month list; each
            // replaces its shared list.
            incomeReportItemList = reportManager.comparisonOfIncomeExpense(taskStartDate, taskEndDate, taskDateFilterArr, taskOrderby, ExpenseIncome.Type.Income.toString());
            expenseReportItemList = reportManager.comparisonOfIncomeExpense(taskStartDate, taskEndDate, taskDateFilterArr, taskOrderby, ExpenseIncome.Type.Expense.toString());
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskStartDate = startDate;
            taskEndDate = endDate;
            taskOrderby = orderby;
            // The array is cloned because the this-year branch of the filter handler rewrites it
            // in place.
            taskDateFilterArr = dateFilterArr.clone();

            View view = View.inflate(BarChartWithTwoBarsFragment.this.getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);

            AnimationDrawable spinAnimation = (AnimationDrawable) imageView.getBackground();
            spinAnimation.start();

            // The HUD shows the inflated spin animation as its custom view and can be cancelled by
            // the user.
            hud = KProgressHUD.create(BarChartWithTwoBarsFragment.this.getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(view)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);

            hud.show();
        }

        @Override
        protected void onPostExecute(String s) {
            settingBarChart();
            configRecyclerView();
            // The HUD is cancellable, so it may already be gone by the time the chart is built.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        private void showSnackBar(String message) {
            Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }
    }

    @NonNull
    private List<BarEntry> getYAxisBarEntries(List<Double> yValList) {
        List<BarEntry> yVals1 = new ArrayList<BarEntry>();
        int i = 0;
        Float floatObj;
        for (Double val : yValList) {
            floatObj = Float.valueOf(val.toString());
            yVals1.add(new BarEntry(floatObj, i++));
        }
        return yVals1;
    }

    @NonNull
    private BarData configBarData(List<BarEntry> yValues1, List<BarEntry> yValues2, List<String> xValues) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.income});
        String incomeText = typedArray.getString(0);
        BarDataSet set1 = new BarDataSet(yValues1, "Income");
        set1.setValueTypeface(Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf"));
        set1.setColor(colorArr[0]);
        typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.expense});
        String expenseText = typedArray.getString(0);
        BarDataSet set2 = new BarDataSet(yValues2, "Expense");
        set2.setColor(colorArr[1]);
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData data = new BarData(xValues, dataSets);
        // A group space of 80 widens the gap between the month groups of income and expense bars.
        data.setGroupSpace(80f);
        return data;
    }
}
