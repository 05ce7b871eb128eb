/*
 * Shows a ranked report as a bar chart with a list beneath it, filtered by a date range and by
 * either a product category or an income/expense type, depending on the "reportType" argument.
 * onCreateView binds the views. onViewCreated then reads the argument, sets the toolbar title,
 * seeds this month's dates, the row limits and the first type, starts the first load, and builds
 * the filter dialogs and their listeners. Each filter choice writes the shared fields startDate,
 * endDate, categoryID or type, then starts a LoadProgressDialog task. That task queries
 * ReportManager off the main thread and rebuilds the chart and list on it. initializeVariables
 * must run before any load, because the query reads the manager, dates, limits and filter fields
 * it sets.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForCategoryMD;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForExpenseManagerFilter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.adapters.rvadapterforreports.RVAdapterForBarChartReportWithNameAmt;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.ExpenseManagerUtil;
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BarChartFragmentWithTwoFilters extends Fragment implements Serializable {

    private View mainLayoutView;
    private ReportManager reportManager;
    /**
     * Latest query result; each load replaces it on the background thread, and the chart and list
     * builders read it afterwards on the main thread.
     */
    private List<ReportItem> reportItemList;
    /**
     * Date bounds passed to every report query, in the form DateUtility returns; they start as
     * this month and change only through the date filter or the custom range OK button.
     */
    private String startDate, endDate;
    /**
     * Row offset and row count passed to the queries; setDatesAndLimits sets them to 0 and 10 and
     * nothing else in this class changes them.
     */
    private int startLimit, endLimit;
    private CategoryManager categoryManager;
    private List<Category> categoryList;
    private TextView typeFilterTextView, dateFilterTextView, endDateTextView, startDateTextView;
    private List<ExpenseManagerUtil.FilterName> filterTypeList;
    private ParentRVAdapterForReports rvAdapterForReport;
    private RecyclerView recyclerView;
    private ParentRVAdapterForReports rvAdapterForCategoryMD;
    private BarChart barChart;
    private MaterialDialog dateFilterDialog, customRangeDialog, typeFilterDialog;
    /**
     * The first five hold the themed date labels, which are also the keys the date row click
     * compares against. type is the label of the chosen type filter and, for the expense report,
     * the value passed to the query. customStartDate and customEndDate hold the picker's pending
     * range until OK copies it into startDate and endDate.
     */
    private String thisMonth, lastMonth, thisYear, lastYear, customRange, type, customStartDate, customEndDate;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private List<String> filterList;
    private Button customRangeOkBtn, customRangeCancelBtn;
    private DatePickerDialog startDatePickerDialog;
    private Context context;
    /**
     * Points at whichever range text view was tapped, so the one shared date picker knows which
     * end of the range to update.
     */
    private TextView traceDate;
    private ArrayList<String> xValues;
    private List<BarEntry> yValues;
    /**
     * Text handed unchanged to the product queries: " IS NOT NULL" for the All entry, or " = "
     * followed by a category id.
     */
    private String categoryID;
    /**
     * Ten bar colors given to the single data set; when there are more bars than colors, the
     * library starts again from the first color.
     */
    public static int[] colorArr = {ColorTemplate.rgb("#03A9F4"), ColorTemplate.rgb("#CDDC39"), ColorTemplate.rgb("#FF9800"), ColorTemplate.rgb("#e040fb"), ColorTemplate.rgb("#80DEEA"), ColorTemplate.rgb("#3F51B5"), ColorTemplate.rgb("#FFEB3B"), ColorTemplate.rgb("#00BFA5"), ColorTemplate.rgb("#757575"), ColorTemplate.rgb("#F44336")};
    private List<Double> yValList;

    private String reportName;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public BarChartFragmentWithTwoFilters() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_bar_chart_fragment_with_two_filters, container, false);
        // Cached once here; every dialog, adapter, manager and typeface lookup later in the class
        // uses this context.
        context = getContext();
        // Binding the views here means they already exist when onViewCreated sets their text and
        // listeners.
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if(getArguments() != null) {
            // The report type selects the title, the query and the content of the type filter;
            // every switch in the class matches on the same three strings.
            reportName = getArguments().getString("reportType");
        }

        configToolBarTitle();
        initializeVariables();
        // Starts the first load before the dialogs are built. onPostExecute is posted to the main
        // thread, so it runs only after this method returns, by which time all the setup below is
        // done.
        new LoadProgressDialog().execute("");
        configFilters();
        buildDateFilterDialog();
        setDateFilterTextView(thisMonth);
        // type already holds the first entry chosen in initializeVariables, such as the All label
        // for the product reports.
        typeFilterTextView.setText(type);
        buildingCustomRangeDialog();
        buildCategoryChooserDialog();
        clickListeners();


    }

    private void configToolBarTitle() {
        String title = null;
        // For the expense report this also writes the themed type label into the view with id
        // type_filter, which is a separate lookup from typeFilterTextView, bound from filter_one.
        switch (reportName) {
            case "top sale by products":
                title = ThemeUtil.getString(context, R.attr.top_sales_by_product);
                break;
            case "bottom sales by products":
                title = ThemeUtil.getString(context, R.attr.bottom_sales_by_product);
                break;
            case "top amounts expense manager":
                TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.top_income_expense});
                title = ta.getString(0);
                TextView typeTextView = (TextView) mainLayoutView.findViewById(R.id.type_filter);
                typeTextView.setText(context.getTheme().obtainStyledAttributes(new int[]{R.attr.type}).getString(0));
                break;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    /**
     * The date list adapter shows these five strings in this order, and the row click compares
     * against the same fields, so the list text and the fields stay identical.
     */
    private void configFilters() {
        thisMonth = ThemeUtil.getString(context, R.attr.this_month);
        lastMonth = ThemeUtil.getString(context, R.attr.last_month);
        thisYear = ThemeUtil.getString(context, R.attr.this_year);
        lastYear = ThemeUtil.getString(context, R.attr.last_year);
        customRange = ThemeUtil.getString(context, R.attr.custom_range);

        filterList = new ArrayList<String>();
        filterList.add(thisMonth);
        filterList.add(lastMonth);
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(customRange);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);


    }

    private void loadIngUI() {

        typeFilterTextView = (TextView) mainLayoutView.findViewById(R.id.filter_one);
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.pie_chart_recycler_view);
        barChart = (BarChart) mainLayoutView.findViewById(R.id.bar_chart);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        setDatesAndLimits();

        switch (reportName) {
            // No break here: the top-sales case falls through and shares the category setup with
            // the bottom-sales case.
            case "top sale by products":


            case "bottom sales by products":
                categoryManager = new CategoryManager(context);
                categoryList = categoryManager.getAllCategories();
                String allTrans = ThemeUtil.getString(context, R.attr.all);
                // Inserting All at position 0 matches the click handler's rule that position 0
                // means no category restriction, with real categories from position 1 on.
                categoryList.add(0, new Category(allTrans));
                type = categoryList.get(0).getName();
                categoryID = " IS NOT NULL";
                break;
            case "top amounts expense manager":
                filterTypeList = ExpenseManagerUtil.getFilterNameList(getContext());
                // Drops the first entry of the expense filter list; the new first entry's type
                // becomes the starting filter.
                filterTypeList.remove(0);
                type = filterTypeList.get(0).getType().toString();
                break;

        }
    }

    /**
     * Picks the adapter by report type and wraps it in the type filter dialog. clickListeners
     * later casts rvAdapterForCategoryMD back to the concrete class chosen here, so the two
     * switches must pair the same report types with the same adapters.
     */
    public void buildCategoryChooserDialog() {
        switch (reportName) {
            case "top sale by products":
            case "bottom sales by products":
                rvAdapterForCategoryMD = new RVAdapterForCategoryMD(categoryList, context);
                break;
            case "top amounts expense manager":
                rvAdapterForCategoryMD = new RVAdapterForExpenseManagerFilter(filterTypeList, context);
                break;
        }
        TypedArray filterByType = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_type});
        String filterByTypeTxt = filterByType.getString(0);
        typeFilterDialog = new MaterialDialog.Builder(context)
                .title(filterByTypeTxt)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForCategoryMD, new LinearLayoutManager(context))
                .build();

    }


    /**
     * Runs on LoadProgressDialog's background thread. It reads the shared filter fields at that
     * moment and replaces reportItemList with the rows of the query for the current report type.
     */
    private void initializeList() {
        switch (reportName) {
            case "top sale by products":
                reportItemList = reportManager.topSalesByProducts(startDate, endDate, startLimit, endLimit, categoryID);
                break;
            case "bottom sales by products":
                reportItemList = reportManager.bottomSalesByProducts(startDate, endDate, startLimit, endLimit, categoryID);
                break;
            case "top amounts expense manager":
                reportItemList = reportManager.getTotalAmtByIncomeExpense(startDate, endDate, startLimit, endLimit, type);
                break;

        }
    }

    /**
     * Builds the date picker first, because clicks on the range text views show it. The range
     * defaults to day 1 through the last day of the current month. The month is Calendar.MONTH
     * plus one because Calendar counts months from zero, so March, reported as 2, becomes "3".
     */
    public void buildingCustomRangeDialog() {
        buildingCustomRangeDatePickerDialog();
        TypedArray th = context.getTheme().obtainStyledAttributes(new int[]{R.attr.date_range});
        String title = th.getString(0);
        customRangeDialog = new MaterialDialog.Builder(getContext())
                .title(title)
                .customView(R.layout.custome_range, true)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")

                .build();

        // These views come from the dialog's custom layout, so they can be looked up only after
        // build().
        startDateTextView = (TextView) customRangeDialog.findViewById(R.id.startDate);
        endDateTextView = (TextView) customRangeDialog.findViewById(R.id.endDate);
        Calendar start = Calendar.getInstance();
        customRangeOkBtn = (Button) customRangeDialog.findViewById(R.id.save);
        customRangeCancelBtn = (Button) customRangeDialog.findViewById(R.id.cancel);
        startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(start.get(Calendar.YEAR)), Integer.toString(start.get(Calendar.MONTH) + 1), Integer.toString(1)));
        customStartDate = DateUtility.makeDate(Integer.toString(start.get(Calendar.YEAR)), Integer.toString(start.get(Calendar.MONTH) + 1), Integer.toString(1));

        // Last day of the current month, taken from DateUtility; it becomes the default end day in
        // both the label and customEndDate.
        Integer lastDat = DateUtility.getMonthEndDate(start);

        endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(start.get(Calendar.YEAR)), Integer.toString(start.get(Calendar.MONTH) + 1), Integer.toString(lastDat)));
        customEndDate = DateUtility.makeDate(Integer.toString(start.get(Calendar.YEAR)), Integer.toString(start.get(Calendar.MONTH) + 1), Integer.toString(lastDat));

        startDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both text views open the same picker; traceDate tells onDateSet which one to
                // write.
                traceDate = startDateTextView;
                startDatePickerDialog.show(getActivity()
                        .getFragmentManager(), "EndDate");
            }
        });
        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceDate = endDateTextView;
                startDatePickerDialog.show(getActivity()
                        .getFragmentManager(), "StartDate");
            }
        });
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

    }

    private void setDateFilterTextView(String text) {
        dateFilterTextView.setText(text);
    }

    private void buildDateFilterDialog() {
        TypedArray th = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date});
        String title = th.getString(0);

        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();

    }

    /**
     * One picker serves both ends of the range and opens on today's date. onDateSet compares
     * traceDate with the start view by reference: a match writes the start fields, and every other
     * case writes the end fields.
     */
    public void buildingCustomRangeDatePickerDialog() {

        Calendar today = Calendar.getInstance();

        startDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // make date form
                if (traceDate == startDateTextView) {
                    // monthOfYear is zero-based, so a picked June arrives as 5 and is stored as
                    // "6". One form goes to the pending query field and the slash form goes to the
                    // label.
                    customStartDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    startDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));

                } else {
                    customEndDate = DateUtility.makeDate(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth));
                    endDateTextView.setText(DateUtility.makeDateFormatWithSlash(Integer.toString(year), Integer.toString(monthOfYear + 1), Integer.toString(dayOfMonth)));
                }

            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        // Cancelling the picker leaves the pending custom dates and their labels as they were.
        startDatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

    }

    /**
     * Builds a new adapter on every load from the latest reportItemList, so the list rows mirror
     * the chart bars in the same order.
     */
    public void configRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rvAdapterForReport = new RVAdapterForBarChartReportWithNameAmt(reportItemList, context);

        recyclerView.setAdapter(rvAdapterForReport);

    }

    /**
     * Defaults for the first load: this month's start and end, and rows 0 to 10 of the result.
     */
    private void setDatesAndLimits() {

        startDate = DateUtility.getThisMonthStartDate();
        endDate = DateUtility.getThisMonthEndDate();
        startLimit = 0;
        endLimit = 10;

    }

    /**
     * Called from onPostExecute after each load. It styles the chart, sets both axes, loads the
     * new data, and invalidate() redraws it.
     */
    public void setBarChartConfiguration() {

        barChart.setDrawBorders(false);
        barChart.setPinchZoom(true);

        barChart.setPivotY(10);
        barChart.setDrawBarShadow(false);
        // The library draws value labels only while the number of visible entries stays below this
        // count.
        barChart.setMaxVisibleValueCount(30);
        barChart.setDescription("");
        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);
        // With touch off, the chart is view-only. The XY animation replays each time a load
        // completes.
        barChart.setTouchEnabled(false);
        barChart.animateXY(1400, 1400, Easing.EasingOption.EaseInBack, Easing.EasingOption.EaseInBack);
        barChart.getLegend().setEnabled(false);
        // Themes whose labels are white get white axis text, so the axis values stay readable.
        if (POSUtil.isLabelWhite(context)) {
            barChart.getAxisLeft().setTextColor(Color.WHITE);
            barChart.getXAxis().setTextColor(Color.WHITE);
        }

        // The legend was disabled above; these settings only take effect if it is enabled again.
        Legend mLegend = barChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

        mLegend.setYOffset(2f);
        mLegend.setYEntrySpace(0f);
        mLegend.setTextSize(8);

        mLegend.setXOffset(3f);
        configXAxis();
        configYAxis();
        setBarDataToChart();
        barChart.invalidate();

    }

    /**
     * Walks reportItemList once, so name i and balance i share index i, which becomes the bar's x
     * position and the label index.
     */
    private void setBarDataToChart() {
        xValues = new ArrayList<>();
        yValList = new ArrayList<>();

        for (ReportItem item : reportItemList) {

            xValues.add(item.getName());
            yValList.add(item.getBalance());
        }
        yValues = getYAxisBarEntries(yValList);

        BarData barData = configBarData(yValues, xValues);

        barChart.setData(barData);
        // Flips each set's value-drawing flag from whatever default the new data set starts with.
        for (IBarDataSet set : barChart.getData().getDataSets())
            set.setDrawValues(!set.isDrawValuesEnabled());
    }

    /**
     * Converts through the Double's decimal text, for example 1250.5 becomes "1250.5" and then
     * 1250.5f. The counter gives the entries x indices 0, 1, 2 in list order, matching the xValues
     * labels. An empty list yields no entries.
     */
    @NonNull
    private List<BarEntry> getYAxisBarEntries(List<Double> yValList) {
        List<BarEntry> entries = new ArrayList<>();
        int indexCounter = 0;
        for (Double value : yValList) {
            Float f = Float.valueOf(value.toString());
            entries.add(new BarEntry(f, indexCounter));
            indexCounter++;
        }
        return entries;
    }

    /**
     * Makes one unlabelled data set colored from colorArr and pairs it with the x labels; group
     * space is 80 percent of a bar.
     */
    @NonNull
    private BarData configBarData(List<BarEntry> yValues, List<String> xValues) {
        BarDataSet dataSet = new BarDataSet(yValues, "");

        dataSet.setColors(colorArr);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData barData = new BarData(xValues, dataSets);
        barData.setGroupSpace(80f);
        return barData;
    }

    /**
     * The left axis starts at zero, leaves 10 percent headroom above the tallest bar, forces
     * exactly five evenly spaced labels and formats them with one decimal digit. The right axis is
     * hidden.
     */
    private void configYAxis() {
        YAxis yAxis = barChart.getAxisLeft();
        DefaultYAxisValueFormatter formatter = new DefaultYAxisValueFormatter(1);
        yAxis.setValueFormatter(formatter);
        yAxis.setDrawGridLines(false);
        yAxis.setSpaceTop(10f);
        yAxis.setAxisMinValue(0f);
        yAxis.setLabelCount(5, true);
        YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);
    }

    /**
     * Product names are not drawn under the bars; the rotation and spacing take effect only if
     * labels are turned on again.
     */
    private void configXAxis() {

        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelRotationAngle(270f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setDrawLabels(false);
    }


    /**
     * Wires every filter. Each completed choice updates the shared filter fields and then starts a
     * new LoadProgressDialog; choices that only open a dialog do not reload.
     */
    private void clickListeners() {

        switch (reportName) {

            case "top sale by products":
            case "bottom sales by products":
                // The cast matches buildCategoryChooserDialog, which created this adapter class
                // for these two report types.
                RVAdapterForCategoryMD mdAdapter = (RVAdapterForCategoryMD) rvAdapterForCategoryMD;
                mdAdapter.setmItemClickListener(new RVAdapterForCategoryMD.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        typeFilterDialog.dismiss();
                        // The position indexes categoryList, the same list the adapter shows, with
                        // All at 0.
                        type = categoryList.get(position).getName();
                        typeFilterTextView.setText(type);
                        Typeface typeface =  Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");

                        // Position 0 is the All entry added in initializeVariables and lifts the
                        // category restriction. Picking a category whose id is 7 sets categoryID
                        // to " = 7".
                        if(position==0){
                            typeFilterTextView.setTypeface(typeface);
                            categoryID = " IS NOT NULL";
                        }else{
                            typeFilterTextView.setTypeface(POSUtil.getTypeFace(context));
                            categoryID = " = "+categoryList.get(position).getId();
                        }

                        new LoadProgressDialog().execute("");
                    }
                });
                break;
            case "top amounts expense manager":
                RVAdapterForExpenseManagerFilter emAdapter = (RVAdapterForExpenseManagerFilter) rvAdapterForCategoryMD;
                emAdapter.setmItemClickListener(new RVAdapterForExpenseManagerFilter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        typeFilterDialog.dismiss();
                        // The chosen type's text is both shown in the filter view and passed to
                        // getTotalAmtByIncomeExpense on the next load.
                        type = filterTypeList.get(position).getType().toString();
                        typeFilterTextView.setText(type);
                        Typeface typeface =  Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
                        // Only position 0 uses the bundled font asset; other positions use
                        // POSUtil's typeface.
                        if(position==0){
                            typeFilterTextView.setTypeface(typeface);
                        }else{
                            typeFilterTextView.setTypeface(POSUtil.getTypeFace(context));
                        }
                        new LoadProgressDialog().execute("");
                    }
                });


        }


        // show type filter dialog
        typeFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeFilterDialog.show();
            }
        });

        //show date filter dialog
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });

        // filter data according to date selected
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                dateFilterDialog.dismiss();

                // Compares the row text with the themed labels, ignoring case. Each of the first
                // four labels sets its own start and end dates, reloads and relabels the filter.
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
                    // Custom range only opens the dialog; the reload waits for its OK button.
                    customRangeDialog.show();
                }
            }
        });

        // set date range selected
        customRangeOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commits the picked range, since until OK the picker changes only customStartDate
                // and customEndDate. The label shows both dates in slash form joined by " - ".
                startDate = customStartDate;
                endDate = customEndDate;

                dateFilterTextView.setText(DateUtility.makeDateFormatWithSlash(startDate) + " - " + DateUtility.makeDateFormatWithSlash(endDate));
                new LoadProgressDialog().execute("");
                customRangeDialog.dismiss();
            }
        });
        // This listener replaces the one set in buildingCustomRangeDialog; both only close the
        // dialog.
        customRangeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customRangeDialog.dismiss();
            }
        });

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    // shows a progress dialog while data is reloaded from the database and set into the chart and recycler view
    class LoadProgressDialog extends AsyncTask<String, String, String> {

        /**
         * Progress overlay created in onPreExecute and dismissed in onPostExecute of the same
         * task.
         */
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... params) {
            // Only the query runs off the main thread; all view work stays in onPreExecute and
            // onPostExecute.
            initializeList();

            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Inflates a custom spinner view and starts its frame animation before handing it to
            // the HUD. Because the HUD is cancellable, the user can close the overlay while the
            // query keeps running.
            View dialogLayout = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView spinnerImageView = (ImageView) dialogLayout.findViewById(R.id.image_view);
            spinnerImageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable spinnerAnimation = (AnimationDrawable) spinnerImageView.getBackground();
            spinnerAnimation.start();
            hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(dialogLayout)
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


            // Rebuilds the chart, then the list, both from the reportItemList just replaced. The
            // overlay is dismissed only if it is still showing, since the user may already have
            // cancelled it.
            setBarChartConfiguration();
            configRecyclerView();
            if (hud.isShowing()) {
                hud.dismiss();
            }

        }

        /**
         * Posts a long snackbar anchored on the fragment's root view.
         */
        private void showSnackBar(String msg) {
            Snackbar.make(mainLayoutView, msg, Snackbar.LENGTH_LONG).show();
        }
    }


}
