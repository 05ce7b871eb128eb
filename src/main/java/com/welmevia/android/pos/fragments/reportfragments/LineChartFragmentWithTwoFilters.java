/*
 * Shows one staff member's monthly sales for a date range, as a line chart and as a two-column
 * month/amount list. onCreateView binds the views. onViewCreated sets up the data sources,
 * adapters and filter dialogs, then starts a background load. Each date or staff choice updates
 * startDate, endDate, isTwelve or selectedUser and starts a new LoadProgressDialog task. That task
 * queries ReportManager off the UI thread, then rebuilds the chart and refreshes the list. Both
 * the chart's x labels and the list ordering follow isTwelve: calendar months for a year, or a
 * rolling twelve months ending in the current month.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterSaleStaffsFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForTwoColumnsReports;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.Spinner;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class LineChartFragmentWithTwoFilters extends Fragment implements Serializable {
    private ArrayList<String> xVals;
    private LineChart lineChart;
    /**
     * Chart points, rebuilt on every load; the x index of each point matches the position of its
     * label in xVals.
     */
    private ArrayList<Entry> entries;
    private Context context;
    private String reportType;
    private ReportManager reportManager;
    private View mainLayoutView;
    private List<ReportItem> reportItemList;
    private SalesManager salesManager;
    private RVAdapterForTwoColumnsReports rvAdapterForReport;
    private RecyclerView recyclerView;
    /**
     * Theme-provided labels for the three date filters; click handling compares the chosen label
     * against these to pick the date range.
     */
    private String thisYear;
    private String lastYear;
    private String last12Month;
    private TextView dateFilterTextView;
    private MaterialDialog dateFilterDialog;
    private MaterialDialog staffFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    private List<User> staffList;
    private TextView staffFilterTextView;
    private RVAdapterSaleStaffsFilter staffFilterAdapter;
    /**
     * Range bounds passed to the report query; by default, the current year followed by "0101" and
     * "1231".
     */
    private String startDate;
    private String endDate;
    /**
     * True only for the rolling twelve-month filter; it changes the chart labels and the list's
     * month ordering.
     */
    private boolean isTwelve;
    /**
     * Staff member whose id filters the report query; it starts as the first entry of staffList.
     */
    private User selectedUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_line_chart_with_two_filters, container, false);
        context = getContext();
        // Must run after context is assigned, because the staff label's typeface is looked up from
        // it; every later setup step uses these bound views.
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
        }
        String title = ThemeUtil.getString(context, R.attr.monthly_sales_by_sale_staff);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        // Order matters: staffList and selectedUser come from initializeVariables and are needed
        // by configFilter and the staff label. rvAdapterForReport must exist before the load
        // task's onPostExecute touches it.
        initializeVariables();
        configRecyclerView();
        rvAdapterForReport.sortMonths(false);
        // The first load uses the current-year defaults from initializeVariables, which matches
        // the "this year" label shown below.
        new LoadProgressDialog().execute("");
        configFilter();
        // The dialogs wrap the adapters created in configFilter, so they can only be built after
        // it.
        buildDateFilterDialog();
        buildStaffFilterDialog();
        staffFilterTextView.setText(selectedUser.getUserName());
        dateFilterTextView.setText(thisYear);
        // Listeners are attached last, because they reference both dialogs and both filter
        // adapters.
        clickListeners();
    }

    private void configFilter() {
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        last12Month = ThemeUtil.getString(context, R.attr.last_12_month);
        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
        staffFilterAdapter = new RVAdapterSaleStaffsFilter(staffList, context);
    }

    private void clickListeners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });
        staffFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staffFilterDialog.show();
            }
        });
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                // The choice is matched by label text, ignoring case; if no label matches, the
                // previous range is kept but a reload still runs.
                if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    rvAdapterForReport.sortMonths(false);
                    isTwelve = false;
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    rvAdapterForReport.sortMonths(false);
                    isTwelve = false;
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                } else if (filterList.get(position).equalsIgnoreCase(last12Month)) {
                    rvAdapterForReport.sortMonths(true);
                    isTwelve = true;
                    startDate = DateUtility.getLast12MonthStartDate();
                    endDate = DateUtility.getLast12MotnEndDate();
                }
                // Started only after the range fields are set, because the task reads startDate
                // and endDate when it runs in the background.
                new LoadProgressDialog().execute("");
                dateFilterTextView.setText(filterList.get(position));
            }
        });
        staffFilterAdapter.setmItemClickListener(new RVAdapterSaleStaffsFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                staffFilterDialog.dismiss();
                // selectedUser is replaced before the task starts, because the query reads its id.
                selectedUser = staffList.get(position);
                new LoadProgressDialog().execute("");
                staffFilterTextView.setText(staffList.get(position).getUserName());
            }
        });
    }

    private void buildDateFilterDialog() {
        int[] attrs = new int[]{R.attr.filter_by_date};
        String title;

        // Resolves the dialog title from the current theme; recycle returns the TypedArray once
        // the string has been read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        title = ta.getString(0);
        ta.recycle();
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    private void buildStaffFilterDialog() {
        String title = ThemeUtil.getString(context, R.attr.sale_staff);

        staffFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(staffFilterAdapter, new LinearLayoutManager(context))
                .build();
    }

    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        staffFilterTextView = (TextView) mainLayoutView.findViewById(R.id.staff_filter);
        staffFilterTextView.setTypeface(POSUtil.getTypeFace(context));
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.line_chart_recycler_view);
        lineChart = (LineChart) mainLayoutView.findViewById(R.id.line_chart);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        salesManager = new SalesManager(context);
        isTwelve = false;
        // These yearly bounds match the "this year" filter, so the first load needs no filter
        // click.
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "1231";
        staffList = ApiDAO.getApiDAOInstance(context).getAllUserRoles();
        // Requires at least one user in the list; the first user is the initial selection and the
        // first label shown.
        selectedUser = staffList.get(0);
    }


    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list shows month and amount columns for the same reportItemList the chart uses. The
        // sortMonths flag given to it follows isTwelve.
        rvAdapterForReport = new RVAdapterForTwoColumnsReports(reportItemList, RVAdapterForTwoColumnsReports.Type.MONTH_AMOUNT, context);
        rvAdapterForReport.sortMonths(false);
        recyclerView.setAdapter(rvAdapterForReport);
    }

    /**
     * Runs after every load and rebuilds the whole chart from reportItemList. The left axis starts
     * at zero, and the right axis and legend are hidden.
     */
    public void setLineChartConfiguration() {
        lineChart.setDrawGridBackground(false);
        lineChart.animateX(1400, Easing.EasingOption.EaseInOutQuart);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(270);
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
        String message = ThemeUtil.getString(context, R.attr.u_need_to_provide_data_for_chart);
        lineChart.setNoDataTextDescription(message);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        // On themes that need light labels, the axis text is switched to white so it stays
        // readable.
        if (POSUtil.isLabelWhite(context)) {
            lineChart.getAxisLeft().setTextColor(Color.WHITE);
            lineChart.getXAxis().setTextColor(Color.WHITE);
        }

        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        YAxis yAxis = lineChart.getAxisRight();
        yAxis.setLabelCount(5, false);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisMinValue(0f);
        // The data is replaced before invalidate, so the redraw and the x-axis animation show the
        // new points.
        setLineDataToChart();
        lineChart.invalidate();

    }

    /**
     * Builds one filled line series with values and legend hidden; the fill uses a drawable from
     * the app resources.
     */
    private void setLineDataToChart() {
        initializingDataForLineChart();
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setLineWidth(2.5f);
        dataSet.setCircleRadius(4.5f);
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet.setDrawValues(false);
        dataSet.setColor(Color.parseColor("#4dd0e1"));
        dataSet.setCircleColor(Color.parseColor("#4dd0e1"));
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_blue));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        // Pairs the twelve labels with the twelve entries by index.
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);
    }

    /**
     * Builds twelve labels and twelve amounts. In rolling mode the labels start eleven months back
     * and wrap after December. For example, if the current month index is 2, subtracting 11 months
     * gives index 3, so labels 3 to 11 are added, then 0 to 2, ending on the current month.
     */
    public void initializingDataForLineChart() {
        entries = new ArrayList<>();
        xVals = new ArrayList<>();

        if (isTwelve) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -11);
            int month = calendar.get(Calendar.MONTH);

            for (int i = 0; i < 12; i++) {
                xVals.add(AppConstant.MONTHS[month]);
                // wrap from December back to January
                if (++month > 11) {
                    month = 0;
                }
            }
        } else
            xVals.addAll(Arrays.asList(AppConstant.MONTHS).subList(0, 12));

        for (int i = 0; i < 12; i++) {
            // Months with no report row get an amount of 0, so the line always has twelve points.
            entries.add(new Entry((float) getTotalAmount(i), i));
        }
    }

    /**
     * Finds the amount for the label at the given chart position by converting each item's 1-based
     * month to a MONTHS index and comparing names. The first matching item wins, and 0 is returned
     * when none matches.
     */
    private double getTotalAmount(int month) {

        for (ReportItem reportItem : reportItemList) {
            if (AppConstant.MONTHS[reportItem.getMonth() - 1].equals(xVals.get(month))) {
                return reportItem.getTotalAmt();
            }
        }

        return 0d;
    }

    /**
     * Shows a spinner on the UI thread, runs the staff sales query in the background, then redraws
     * the chart and list on the UI thread. The string argument is only handed back as the result.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private Spinner spinner;

        public LoadProgressDialog() {
            // The spinner is created when the task is constructed, which happens on the UI thread
            // in every caller here.
            spinner = new Spinner(context);

        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the range and staff fields as they are at run time and replaces reportItemList
            // with the query result.
            reportItemList = reportManager.monthlySalesBySaleStaff(startDate, endDate, selectedUser.getId());
            return params[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // Both the chart and the list read the new reportItemList here; the spinner is
            // dismissed only after both are updated.
            setLineChartConfiguration();
            rvAdapterForReport.setReportItemList(reportItemList);
            rvAdapterForReport.notifyDataSetChanged();
            recyclerView.invalidate();
            spinner.dismiss();
        }
    }


    /**
     * Writes nothing to outState, so on recreation the filters fall back to the defaults set in
     * onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
