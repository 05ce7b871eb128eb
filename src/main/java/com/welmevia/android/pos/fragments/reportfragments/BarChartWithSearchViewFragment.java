/*
 * Shows a monthly gross-profit report for one stock item as a bar chart with a matching list,
 * filtered by this year, last year or the last twelve months. onCreateView inflates the layout and
 * finds the views. onViewCreated reads the report type, stock ID and name from the arguments, sets
 * the default this-year range, builds the filter dialog and starts a load. Each load runs in
 * LoadProgressDialog: the query runs in the background, then the chart and list are rebuilt on the
 * UI thread from reportItemList. The range strings, month array, order and isTwelve flag are
 * shared fields that a filter pick rewrites before starting a new load.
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

public class BarChartWithSearchViewFragment extends Fragment implements Serializable {

    /**
     * Twelve bar colours handed to the data set; the chart applies them to bars by index, so each
     * month's bar gets its own colour.
     */
    static public int[] colorArr = {
            ColorTemplate.rgb("#03A9F4"),
            ColorTemplate.rgb("#CDDC39"),
            ColorTemplate.rgb("#FF9800"),
            ColorTemplate.rgb("#e040fb"),
            ColorTemplate.rgb("#80DEEA"),
            ColorTemplate.rgb("#3F51B5"),
            ColorTemplate.rgb("#FFEB3B"),
            ColorTemplate.rgb("#00BFA5"),
            ColorTemplate.rgb("#757575"),
            ColorTemplate.rgb("#F44336"),
            ColorTemplate.rgb("#2E7D32"),
            ColorTemplate.rgb("#795548")};
    /**
     * X-axis labels indexed 0 to 11 in Calendar.MONTH order; the leading space is part of each
     * label.
     */
    protected String[] mMonths = new String[]{
            " Jan", " Feb", " Mar", " Apr", " May", " Jun", " Jul", " Aug", " Sep", " Oct", " Nov", " Dec"
    };
    private View mainLayoutView;
    private RecyclerView recyclerView;
    private BarChart barChart;
    private ParentRVAdapterForReports rvAdapterForReport;
    /**
     * Range bounds passed to the report query; set from DateUtility on init and on a filter pick,
     * but setDatesAndLimits writes them as the year followed by 0101 or 1231.
     */
    private String startDate, endDate;
    private ReportManager reportManager;

    private String reportType;
    /**
     * Read with getLong, so it is 0 when the arguments hold no stockID.
     */
    private Long stockID;
    private String chartDesc;
    private TextView dateFilterTextView, chartDescTextView;


    /**
     * Twelve "(month,year)" strings passed to the query, one per month of the chosen range.
     */
    private String[] dateFilterArr;


    /**
     * True only for the last-twelve-months filter; it makes setBarDataToChart roll the month
     * labels instead of starting at January.
     */
    private boolean isTwelve;
    private String orderby;


    private Context context;

    private MaterialDialog dateFilterDialog;
    private List<String> filterList;
    /**
     * Localised filter labels read from theme attributes; filterList holds them and item clicks
     * are matched against them case-insensitively.
     */
    private String lastYear, thisYear, last12Month;

    private RVAdapterForFilter rvAdapterForDateFilter;
    private ArrayList<String> xValues;
    /**
     * Rows from the last query; replaced by the background task and read by both the chart and the
     * list adapter.
     */
    private List<ReportItem> reportItemList;
    private List<Double> yValList;
    private List<BarEntry> yValues;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The context stored here is used by every later step, so this must run before
        // onViewCreated does its setup.
        mainLayoutView = inflater.inflate(R.layout.fragment_bar_chart_with_search_view, container, false);
        context = getContext();

        //initialize ui
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
            stockID = getArguments().getLong("stockID");
            chartDesc = getArguments().getString("stockName");

        }
        // Only this report type sets the action bar title, and it is also the only type
        // initializeList queries; any other type leaves reportItemList as the empty list from
        // initializeVariables.
        if (reportType.equalsIgnoreCase("monthly gross profit by product")) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_sales_profit_gross_by_product});
            String title = ta.getString(0);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
        //initialize variables
        initializeVariables();


        //set default start date, end date and month filters
        setDatesAndLimits();

        // configFilter must run before buildDateFilterDialog, which hands the dialog the adapter
        // created here, and before clickListeners, which sets that adapter's click listener.
        configFilter();
        buildDateFilterDialog();
        // The label starts at the this-year text, matching the default range set above.
        setDateFilterTextView(thisYear);

        clickListeners();
        // First load; each later filter pick starts another task of its own.
        LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
        loadProgressDialog.execute("");


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the three filter labels from the current theme and wraps them in the adapter shown
     * inside the date filter dialog; list order is the row order in the dialog.
     */
    private void configFilter() {
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray ta2 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray ta3 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_12_month});
        thisYear = ta.getString(0);
        lastYear = ta2.getString(0);
        last12Month = ta3.getString(0);

        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    private void clickListeners(){
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        // On a pick, the dialog closes and the range fields are rewritten for the chosen filter on
        // the UI thread, before the new task's background query reads them.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                // For this year the existing array is filled in place with (1,Y) to (12,Y), where
                // Y is the current year.
                if (filterList.get(position).equalsIgnoreCase(thisYear)){
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    int year = Calendar.getInstance().get(Calendar.YEAR);

                    for (int i = 0; i < 12; ) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                        i++;
                    }
                }else if (filterList.get(position).equalsIgnoreCase(lastYear)){
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();

                    // Last year uses the same January-to-December pattern, with the previous year,
                    // in a new array.
                    int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    dateFilterArr = new String[12];
                    for (int i = 0; i < 12; ) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                        i++;
                    }

                }else if (filterList.get(position).equalsIgnoreCase(last12Month)){

                    orderby = "asc";
                    isTwelve = true;
                    startDate = DateUtility.getLast12MonthStartDate();
                    endDate = DateUtility.getLast12MotnEndDate();
                    dateFilterArr = new String[12];
                    // Calendar.MONTH is 0-based, so adding 1 gives the month number the strings
                    // use.
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int year = Calendar.getInstance().get(Calendar.YEAR);

                    // Walks back from the current month, wrapping to December of the previous
                    // year; if the current month is 3 of year Y this gives (3,Y), (2,Y), (1,Y),
                    // (12,Y-1) and so on down to (4,Y-1).
                    for (int i = 0; i < 12; i++) {
                        if (month < 1) {
                            year -= 1;
                            month = 12;
                        }

                        dateFilterArr[i] = "(" + month + "," + year + ")";
                        month--;
                    }

                }
                LoadProgressDialog loadProgressDialog = new LoadProgressDialog();
                loadProgressDialog.execute("");
                // The label is set right after the task starts; the query itself runs off the UI
                // thread.
                setDateFilterTextView(filterList.get(position));
            }
        });
    }

    private void setDateFilterTextView(String text) {
        dateFilterTextView.setText(text);
    }

    /**
     * Builds the dialog once and reuses it on every show; its list is the adapter from
     * configFilter, so that must already exist.
     */
    private void buildDateFilterDialog() {
        TypedArray ta4 = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String title = ta4.getString(0);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    private void loadIngUI() {

        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);

        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.bar_chart_recycler_view);

        barChart = (BarChart) mainLayoutView.findViewById(R.id.bar_chart);
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor});
        typedArray.getResourceId(0, 0);

        chartDescTextView = (TextView) mainLayoutView.findViewById(R.id.chart_desc_text_view);
    }


    /**
     * Sets the default state: empty results, ascending order, the rolling-year flag off and this
     * year's range from DateUtility.
     */
    private void initializeVariables() {

        reportItemList = new ArrayList<>();

        reportManager = new ReportManager(context);

        isTwelve = false;

        // Allocated here so setDatesAndLimits can fill it in place.
        dateFilterArr = new String[12];

        orderby = "asc";

        startDate = DateUtility.getThisYearStartDate();
        endDate = DateUtility.getThisYearEndDate();

    }


    /**
     * Runs on the background thread from LoadProgressDialog; it reads the shared range fields and
     * replaces reportItemList.
     */
    private void initializeList() {
        if (reportType.equalsIgnoreCase("monthly gross profit by product")) {
            reportItemList = reportManager.monthlyGrossProfitByProduct(stockID, startDate, endDate, dateFilterArr, orderby);
            // Called after each query, once its rows are already in reportItemList.
            reportManager.dropPurchasePriceTempTable();
        }
    }

    /**
     * Overwrites the range from initializeVariables with the current year followed by 0101 and
     * 1231, and fills the array with (1,Y) to (12,Y) for that year Y.
     */
    private void setDatesAndLimits() {
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "1231";
        int year = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = 0; i < 12; ) {
            dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
            i++;
        }

    }

    /**
     * A new adapter is built on each load, so the list shows the rows of the latest query.
     */
    public void configRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        rvAdapterForReport = new RVAdapterForMonthAmtReport(reportItemList, context);

        recyclerView.setAdapter(rvAdapterForReport);

    }


    /**
     * Runs on each load: styles the chart, configures both axes, then sets fresh data and redraws.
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

        barChart.animateXY(1400, 1400, Easing.EasingOption.EaseInBack, Easing.EasingOption.EaseInBack);

        barChart.getLegend().setEnabled(false);

        // Axis text turns white only when the theme helper reports white labels; otherwise the
        // chart's default colour stays.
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

        if (isTwelve) {
            // month labels start eleven months back and wrap around the year
            Calendar date = Calendar.getInstance();
            date.add(Calendar.MONTH, -11);

            // Example: if the current month is March, going back eleven months gives April of the
            // previous year, index 3, so labels run Apr to Dec, then wrap to Jan, Feb, Mar.
            int index = date.get(Calendar.MONTH);
            for (int i = 0; i < 12; i++) {
                xValues.add(mMonths[index]);
                index += 1;
                if (index > 11) {
                    index = 0;
                }
            }
        } else {
            for (int i = 0; i < 12; i++) {
                xValues.add(mMonths[i]);
            }
        }

        // One bar value per row, in list order; a bar's position comes from its place in this
        // list, not from the row's month.
        for (ReportItem item : reportItemList) {
            yValList.add(item.getBalance());
        }

        yValues = getYAxisBarEntries(yValList);

        BarData data = configBarData(yValues, xValues);

        barChart.setData(data);

        // Inverts the value-label flag of each data set from whatever it held when the set was
        // created.
        for (IBarDataSet set : barChart.getData().getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled());
        }
    }

    private void configYAxis() {
        YAxis leftAxis = barChart.getAxisLeft();

        // The argument 1 gives one decimal digit on the left axis labels.
        leftAxis.setValueFormatter(new DefaultYAxisValueFormatter(1));

        leftAxis.setDrawGridLines(false);


        leftAxis.setSpaceTop(10f);
        // The axis starts at 0 with 10 percent headroom above the tallest bar, and the label count
        // of 5 is forced to evenly spaced steps.
        leftAxis.setAxisMinValue(0f);

        leftAxis.setLabelCount(5, true);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void configXAxis() {
        XAxis xAxis = barChart.getXAxis();
        // 270 degrees turns the month labels vertical so twelve fit under the bars.
        xAxis.setLabelRotationAngle(270f);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(1);
    }

    @NonNull
    private List<BarEntry> getYAxisBarEntries(List<Double> yVallist) {
        List<BarEntry> yVaList = new ArrayList<>();
        int Index = 0;
        for (Double yVal : yVallist) {
            // Converts through the Double's string form into a float; the loop counter becomes the
            // bar's x index, matching the label at the same position in xValues.
            float val = Float.valueOf(yVal.toString());
            BarEntry barEntry = new BarEntry(val, Index);
            yVaList.add(barEntry);
            Index++;
        }
        return yVaList;
    }

    @NonNull
    private BarData configBarData(List<BarEntry> yVaList, List<String> xValues) {

        // A single data set with an empty label holds all bars.
        BarDataSet set1 = new BarDataSet(yVaList, "");
        set1.setColors(colorArr);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(xValues, dataSets);
        data.setGroupSpace(80f);
        return data;
    }

    /**
     * Runs one load: onPreExecute shows a spinner HUD on the UI thread, doInBackground runs the
     * query, and onPostExecute rebuilds the chart and list, sets the caption and closes the HUD.
     * The String parameters and result carry no data.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... message) {
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner layout's image gets the animation drawable as background, started before
            // the HUD shows it.
            View view = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
            anim.start();

            // Cancellable lets the user close the HUD with back; that does not stop the task.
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
        protected void onPostExecute(String msg) {

            settingBarChart();
            configRecyclerView();

            chartDescTextView.setClickable(false);
            // An empty result shows the themed no-result message; otherwise the caption is the
            // stock name followed by the localised report title in parentheses.
            if (reportItemList.isEmpty()) {
                chartDescTextView.setText(context.getTheme().obtainStyledAttributes(new int[]{R.attr.there_is_no_searched_result_for_stock}).getString(0));
            } else {
                String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.monthly_sales_profit_gross}).getString(0);
                chartDescTextView.setText(chartDesc + "(" + title + ")");
            }

            // Checked because a cancellable HUD may already have been closed by the user.
            if (hud.isShowing()) {
                hud.dismiss();
            }
        }

        private void showSnackBar(String message) {
            Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }
    }


}
