/*
 * Draws a top-ten bar chart and a matching list for one of three reports, over a date range picked
 * from a four-entry filter. onViewCreated sets the title, starts on this month and runs
 * LoadProgressDialog, and each filter pick resets the range and runs it again. The task fills
 * reportItemList through initializeList on a worker thread, then builds the chart and list from it
 * on the UI thread, with a spinner shown in between. The row count is capped by colorArr, and bar
 * i and list row i share a colour from it.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForBarChartReportWithNameAmt;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForBarChartReportWithNameQty;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.Spinner;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top ten bar chart with a date filter, chosen by the "reportType" argument: "top sales by
 * customer", "top sale by qty" or "top suppliers". The list below the chart shows the same rows in
 * the same colours.
 */
public class BarChartFragment extends Fragment implements Serializable {

    /**
     * One colour per bar; the list adapter reads the colour of row i from here, so the queries
     * load at most as many rows as there are colours.
     */
    public static int[] colorArr = {ColorTemplate.rgb("#03A9F4"), ColorTemplate.rgb("#CDDC39"), ColorTemplate.rgb("#FF9800"), ColorTemplate.rgb("#e040fb"), ColorTemplate.rgb("#80DEEA"), ColorTemplate.rgb("#3F51B5"), ColorTemplate.rgb("#FFEB3B"), ColorTemplate.rgb("#00BFA5"), ColorTemplate.rgb("#757575"), ColorTemplate.rgb("#F44336")};

    private Context context;
    private View mainLayoutView;
    /**
     * One of the three report names; it selects the title, the query, and whether quantities or
     * amounts are shown.
     */
    private String reportName;
    private ReportManager reportManager;
    /**
     * Replaced by initializeList on the worker thread and read afterwards on the UI thread in
     * onPostExecute.
     */
    private List<ReportItem> reportItemList;
    private String startDate, endDate;
    private TextView dateFilterTextView;
    private RecyclerView recyclerView;
    private BarChart barChart;
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    /**
     * Theme labels of the filter entries; the item click matches the picked label against these
     * texts.
     */
    private String thisMonth, lastMonth, thisYear, lastYear;

    public BarChartFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_bar_chart, container, false);
        context = getContext();
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.bar_chart_recycler_view);
        barChart = (BarChart) mainLayoutView.findViewById(R.id.bar_chart);
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The report name comes only from the arguments, and the switches below compare it
            // with exact lowercase strings.
            reportName = getArguments().getString("reportType");
        }
        // An unmatched report name leaves the title null.
        String title = null;
        switch (reportName) {
            case "top sales by customer":
                title = ThemeUtil.getString(context, R.attr.top_sales_by_customer);
                break;
            case "top sale by qty":
                title = ThemeUtil.getString(context, R.attr.top_sales_by_quantity);
                break;
            case "top suppliers":
                title = ThemeUtil.getString(context, R.attr.top_supplier);
                break;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        reportManager = new ReportManager(context);
        reportItemList = new ArrayList<>();
        // The range starts at this month, which matches the label set just after configFilters
        // loads the label texts.
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        configFilters();
        // Must follow configFilters, which is the step that loads thisMonth's text.
        dateFilterTextView.setText(thisMonth);
        // Runs the load off the UI thread; doInBackground ignores the empty string argument.
        new LoadProgressDialog().execute("");
    }

    private void configFilters() {
        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        lastMonth = ThemeUtil.getString(context, R.attr.last_month);
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        // The order of entries gives the dialog's positions: 0 is this month, 1 last month, 2 this
        // year and 3 last year.
        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.filter_by_date))
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();

        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                dateFilterDialog.dismiss();
                // The labels are checked in list order, ignoring case, and a label matching none
                // of them keeps the previous range.
                String filter = filterList.get(position);
                if (filter.equalsIgnoreCase(thisMonth)) {
                    startDate = DateUtility.getThisMonthStartDate();
                    endDate = DateUtility.getThisMonthEndDate();
                } else if (filter.equalsIgnoreCase(lastMonth)) {
                    startDate = DateUtility.getLastMonthStartDate();
                    endDate = DateUtility.getLastMonthEndDate();
                } else if (filter.equalsIgnoreCase(thisYear)) {
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                } else if (filter.equalsIgnoreCase(lastYear)) {
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                }
                dateFilterTextView.setText(filter);
                // A new task is created each time, because an AsyncTask instance can run only
                // once.
                new LoadProgressDialog().execute("");
            }
        });
    }

    private void initializeList() {
        switch (reportName) {
            case "top sales by customer":
                // Offset 0 and a limit of colorArr.length, which is 10, keep at most one row per
                // colour.
                reportItemList = reportManager.topSalesCustomers(startDate, endDate, 0, colorArr.length);
                break;
            case "top sale by qty":
                reportItemList = reportManager.topSalesByQty(startDate, endDate, 0, colorArr.length);
                break;
            case "top suppliers":
                reportItemList = reportManager.topSuppliers(startDate, endDate, 0, colorArr.length);
                break;
        }
    }

    /**
     * The quantity report charts and lists quantities, the others amounts.
     */
    private boolean isQtyReport() {
        // Exact, case-sensitive match against the report name read from the arguments.
        return reportName.equals("top sale by qty");
    }

    private void setBarChartConfiguration() {
        barChart.setDrawBorders(false);
        barChart.setDrawBarShadow(false);
        barChart.setDescription("");
        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);
        // With touch turned off, the chart cannot be zoomed or highlighted and is for display
        // only.
        barChart.setTouchEnabled(false);
        barChart.getLegend().setEnabled(false);
        // Axis text turns white only when POSUtil reports white labels; otherwise the library's
        // default colours stay.
        if (POSUtil.isLabelWhite(context)) {
            barChart.getAxisLeft().setTextColor(Color.WHITE);
            barChart.getXAxis().setTextColor(Color.WHITE);
        }
        // The left axis starts at zero, so bar heights compare from a common base.
        barChart.getAxisLeft().setAxisMinValue(0f);
        barChart.getAxisRight().setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The names are in the list below the chart, in the same colours.
        xAxis.setDrawLabels(false);

        List<String> xValues = new ArrayList<>();
        List<BarEntry> yValues = new ArrayList<>();
        // Row i becomes the bar at x index i, with its name as the matching x value; for example,
        // the third row is the bar at index 2.
        for (int i = 0; i < reportItemList.size(); i++) {
            ReportItem item = reportItemList.get(i);
            xValues.add(item.getName());
            // Quantity for the quantity report and balance otherwise, narrowed to float for the
            // chart.
            double value = isQtyReport() ? item.getQty() : item.getBalance();
            yValues.add(new BarEntry((float) value, i));
        }
        BarDataSet dataSet = new BarDataSet(yValues, "");
        // Bar i takes colorArr[i], the same colour that list row i reads.
        dataSet.setColors(colorArr);
        // Numbers are hidden on the bars because the list below shows them.
        dataSet.setDrawValues(false);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        // Setting new data replaces the previous load's bars, and invalidate redraws the chart.
        barChart.setData(new BarData(xValues, dataSets));
        barChart.invalidate();
    }

    private void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (isQtyReport()) {
            recyclerView.setAdapter(new RVAdapterForBarChartReportWithNameQty(reportItemList, context));
        } else {
            recyclerView.setAdapter(new RVAdapterForBarChartReportWithNameAmt(reportItemList, context));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so only the query runs off the UI thread and all view work stays on it.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        /**
         * Built with the fragment's context when the task object is created.
         */
        private Spinner spinner = new Spinner(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected String doInBackground(String... params) {
            initializeList();
            // The result is unused, because the rows travel through reportItemList.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            setBarChartConfiguration();
            configRecyclerView();
            spinner.dismiss();
        }
    }
}
