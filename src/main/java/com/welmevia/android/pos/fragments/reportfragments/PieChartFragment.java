/*
 * Shows either sales by sales staff or top sales by category as a pie chart plus a coloured list,
 * for a date range the user picks from four presets. Opening the view and each filter pick both
 * start a LoadProgressDialog task, which reloads the rows on a worker thread through
 * initializeList and then draws the pie and list on the UI thread. The date fields and
 * reportItemList are shared between the filter listener, the worker and the drawing code. The
 * filter dialog is built in configFilters, which must run before the first filter label is set.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForPieChart;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.Spinner;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart report with a date filter, chosen by the "reportType" argument: the
 * comparison_of_sales_by_sales_staff string (sales by sale staff) or "top sales by category". Each
 * slice is one row's share of the total; the list below shows name, percent and amount in the
 * slice colours.
 */
public class PieChartFragment extends Fragment implements Serializable {

    /**
     * One colour per slice; RVAdapterForPieChart reads the colour of row i from here, so at most
     * this many rows are loaded.
     */
    public static int[] colorArr = {ColorTemplate.rgb("#03A9F4"), ColorTemplate.rgb("#CDDC39"), ColorTemplate.rgb("#FF9800"), ColorTemplate.rgb("#e040fb"), ColorTemplate.rgb("#80DEEA"), ColorTemplate.rgb("#3F51B5"), ColorTemplate.rgb("#FFEB3B"), ColorTemplate.rgb("#00BFA5"), ColorTemplate.rgb("#757575"), ColorTemplate.rgb("#F44336")};

    private Context context;
    private View mainLayoutView;
    private String reportName;
    private ReportManager reportManager;
    private List<ReportItem> reportItemList;
    /**
     * The range the worker passes to the report queries. It starts as this month and is replaced
     * on each filter pick, just before a new load starts.
     */
    private String startDate, endDate;
    private TextView dateFilterTextView;
    private RecyclerView recyclerView;
    private ImageView pieChart;
    private MaterialDialog dateFilterDialog;
    private RVAdapterForFilter rvAdapterForDateFilter;
    /**
     * Positions reported by the filter adapter index this list, so its order (this month, last
     * month, this year, last year) is the order shown in the dialog.
     */
    private List<String> filterList;
    private String thisMonth, lastMonth, thisYear, lastYear;

    public PieChartFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_pie_chart, container, false);
        context = getContext();
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.pie_chart_recycler_view);
        pieChart = (ImageView) mainLayoutView.findViewById(R.id.pie_chart);
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // With no "reportType" argument, reportName stays null, isSaleStaffReport returns
            // false, and the category report is shown.
            reportName = getArguments().getString("reportType");
        }
        String title = isSaleStaffReport() ? ThemeUtil.getString(context, R.attr.comparison_of_sales_by_sales_staff)
                : ThemeUtil.getString(context, R.attr.top_sales_by_category);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        reportManager = new ReportManager(context);
        reportItemList = new ArrayList<>();
        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        // Must run before the next line, because thisMonth is only assigned inside configFilters.
        configFilters();
        dateFilterTextView.setText(thisMonth);
        // The first load uses this month's range, which matches the label just set.
        new LoadProgressDialog().execute("");
    }

    private boolean isSaleStaffReport() {
        // Compares against a string resource, while the title is taken from a theme attribute. The
        // comparison ignores case and returns false for a null reportName.
        return getString(R.string.comparison_of_sales_by_sales_staff).equalsIgnoreCase(reportName);
    }

    private void configFilters() {
        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        lastMonth = ThemeUtil.getString(context, R.attr.last_month);
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        filterList = new ArrayList<>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
        // Built once and reused, so each click on the date label only shows the same dialog again.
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
                String filter = filterList.get(position);
                // The label is matched back to a preset range. If the label matches none of the
                // four, the previous dates are kept and the list is still reloaded.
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
                // Each pick starts its own task. If picks come faster than loads finish, their
                // results are applied in the order the tasks complete.
                new LoadProgressDialog().execute("");
            }
        });
    }

    /**
     * Loads the rows and gives each its percent of the total, rounded to one decimal.
     */
    private void initializeList() {
        // Runs on the worker thread and replaces reportItemList as a whole, rather than changing
        // the list the current adapter holds.
        if (isSaleStaffReport()) {
            reportItemList = reportManager.salesBySaleStaff(startDate, endDate, 0, colorArr.length);
        } else {
            reportItemList = reportManager.topSalesByCategory(startDate, endDate, 0, colorArr.length);
        }
        double total = 0;
        for (ReportItem item : reportItemList) {
            total += item.getBalance();
        }
        for (ReportItem item : reportItemList) {
            // Multiplying by 1000, rounding, then dividing by 10 keeps one decimal place. For
            // example, balances 1 and 2 give a total of 3; 1*1000/3 = 333.3, which rounds to 333,
            // giving 33.3. A zero total gives 0.0 to every row instead of dividing by zero.
            item.setPercent(total == 0 ? 0.0 : Math.round(item.getBalance() * 1000 / total) / 10.0);
        }
    }

    /**
     * Draws the pie as one arc per row, each sweeping its share of 360 degrees in its colour.
     */
    private void setPieChart() {
        // The total is summed again here rather than taken from initializeList, so the pie always
        // matches the list that was just loaded.
        double total = 0;
        for (ReportItem item : reportItemList) {
            total += item.getBalance();
        }
        List<Drawable> slices = new ArrayList<>();
        // ArcShape measures angles clockwise from three o'clock, so -90 starts the first slice at
        // twelve o'clock.
        float startAngle = -90f;
        // When the total is zero or less no slices are made, and the ImageView gets an empty
        // LayerDrawable.
        for (int i = 0; i < reportItemList.size() && total > 0; i++) {
            // A row's sweep is its share of 360 degrees. For example, 300 out of 400 sweeps 270
            // degrees, and the next slice starts where this one ends.
            float sweep = (float) (reportItemList.get(i).getBalance() * 360 / total);
            ShapeDrawable slice = new ShapeDrawable(new ArcShape(startAngle, sweep));
            // Uses the same index as the list adapter's colours, so slice i and row i share a
            // colour.
            slice.getPaint().setColor(colorArr[i]);
            slice.setIntrinsicWidth(200);
            slice.setIntrinsicHeight(200);
            slices.add(slice);
            startAngle += sweep;
        }
        // Every slice covers the full square of the layer and draws only its own arc, so stacking
        // the slices makes the whole pie.
        pieChart.setImageDrawable(new LayerDrawable(slices.toArray(new Drawable[0])));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    class LoadProgressDialog extends AsyncTask<String, String, String> {
        /**
         * Created when the task is constructed on the UI thread, using the context set in
         * onCreateView.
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
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after initializeList has finished, so the pie and the new
            // adapter both use the freshly loaded rows.
            setPieChart();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new RVAdapterForPieChart(reportItemList, context));
            spinner.dismiss();
        }
    }
}
