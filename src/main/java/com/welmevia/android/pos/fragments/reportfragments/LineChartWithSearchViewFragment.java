/*
 * Shows a line chart of twelve monthly values for one product, picked from the activity's search
 * view, over a span picked from a dialog list. onCreateView binds the views. onViewCreated then
 * defaults the span to the current calendar year, builds the filter labels and dialog, wires the
 * listeners and starts a LoadProgressDialog task. Each product or span selection rewrites stockID,
 * startDate, endDate, dateFilterArr and orderby, then starts a new task. The task queries the
 * report off the UI thread, then rebuilds the entries and month labels and redraws the chart on
 * it.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockSearchAdapter;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForFilter;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.example.searchview.MaterialSearchView;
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

/**
 * Owns the chart, the filter state and the report list that the nested LoadProgressDialog task
 * reads and rewrites.
 */
public class LineChartWithSearchViewFragment extends Fragment implements Serializable {

    private Context context;
    private MaterialSearchView searchView;
    private RecyclerView recyclerView;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private LineChart lineChart;
    private TextView searchtext;
    private TextView chartDescTextView;
    private TextView dateFilterTextView;

    private View mainLayoutView;

    private MaterialDialog dateFilterDialog;
    private ReportManager reportManager;
    private List<ReportItem> reportItemList;
    private String[] dateFilterArr;
    private List<String> filterList;
    private StockManager stockManager;

    private String startDate;
    private String endDate;
    /**
     * Id of the chosen product; 0 means none is chosen, and initializeList then skips the query.
     */
    private Long stockID;
    /**
     * Read from the fragment arguments and compared case-insensitively to choose both the query
     * and which ReportItem value is plotted.
     */
    private String reportType;
    private String chartDesc;
    private StockSearchAdapter stockSearchAdapter;

    //for date
    private String last12Month;
    /**
     * Filter labels read from theme attributes; a clicked dialog row is matched against these
     * strings to pick its date branch.
     */
    private String thisYear;
    private String lastYear;

    /**
     * Chart points, with x being the index of the row in reportItemList.
     */
    private ArrayList<Entry> e1;
    /**
     * Twelve month labels for the x axis, in the same order as the months in dateFilterArr.
     */
    private ArrayList<String> xVals;


    /**
     * True only for the last-12-months filter, where months run backwards from the current one
     * instead of January to December.
     */
    private boolean isTwelve;
    /**
     * Sort order passed to the query: "asc" for calendar-year filters and "desc" for the rolling
     * filter, so rows line up with the labels.
     */
    private String orderby;
    //months
    protected String[] mMonths = new String[]{
            " Jan", " Feb", " Mar",
            " Apr", " May", " Jun", " Jul",
            " Aug", " Sep", " Oct", " Nov", " Dec"
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setHasOptionsMenu makes onCreateOptionsMenu run, which binds the search menu item to the
        // shared search view.
        mainLayoutView = inflater.inflate(R.layout.fragment_line_chart_with_search_view, container, false);
        setHasOptionsMenu(true);
        context = getContext();
        // Finds the views before onViewCreated runs, which needs searchView for the adapter and
        // listeners.
        loadIngUI();

        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: dateFilterArr must exist before setDatesAndLimits fills it, and the
        // adapter must exist before buildDateFilterDialog and clickListeners use it.
        initializeVariables();
        setDatesAndLimits();
        // The first load runs with stockID 0, so no query is made and the chart is drawn from the
        // empty list.
        new LoadProgressDialog().execute("");
        configFilter();
        buildDateFilterDialog();
        setDateFilterTextView(thisYear);
        clickListeners();
        searchView.showSearch(false);
    }

    @Override
    public void onResume() {
        super.onResume();
       // Shows the activity's search view again every time the fragment resumes.
       searchView.showSearch(false);
    }


    /**
     * Builds the three filter labels (this year, last year, last 12 months) in dialog order, and
     * recycles each TypedArray once its string is read.
     */
    private void configFilter(){
        TypedArray thisYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.this_year});
        TypedArray lastYearArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_year});
        TypedArray last12MonthArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.last_12_month});

        thisYear = thisYearArray.getString(0);
        lastYear = lastYearArray.getString(0);
        last12Month = last12MonthArray.getString(0);
        thisYearArray.recycle();
        lastYearArray.recycle();
        last12MonthArray.recycle();

        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);

        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);
    }

    private void clickListeners(){
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFilterDialog.show();
            }
        });

        // Resets the date range, month list and sort order for the chosen row, then reloads.
        // Because execute is asynchronous, the label below changes before the new data arrives.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postition) {
                dateFilterDialog.dismiss();

                if (filterList.get(postition).equalsIgnoreCase(thisYear)) {
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    int currYear = Calendar.getInstance().get(Calendar.YEAR);
                    for (int i = 0; i < 12; i++) {//month
                        // Reuses the existing twelve-slot array and fills it with "(1,Y)" to
                        // "(12,Y)" for the current year Y.
                        dateFilterArr[i] = "(" + (i + 1) + "," + currYear + ")";
                    }
                } else if (filterList.get(postition).equalsIgnoreCase(lastYear)) {
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    int currYear = Calendar.getInstance().get(Calendar.YEAR)-1;
                    dateFilterArr = new String[12];
                    for (int i = 0; i < 12; i++) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + currYear + ")";
                    }
                } else if (filterList.get(postition).equalsIgnoreCase(last12Month)) {
                    // Walks back from the current month: with the current month 2 in year Y, the
                    // slots are (2,Y), (1,Y), (12,Y-1) and so on down to (3,Y-1).
                    orderby = "desc";
                    isTwelve = true;
                    startDate = DateUtility.getLast12MonthStartDate();
                    endDate = DateUtility.getLast12MotnEndDate();
                    dateFilterArr = new String[12];
                    int currMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int currYear = Calendar.getInstance().get(Calendar.YEAR);
                    for (int i = 0; i < 12; i++) {
                        // After month 1, the month wraps to 12 and the year drops by one.
                        if (currMonth < 1) {
                            currMonth = 12;
                            currYear--;
                        }
                        dateFilterArr[i] = "(" + currMonth + "," + currYear + ")";
                        currMonth--;
                    }
                }
                new LoadProgressDialog().execute("");
                setDateFilterTextView(filterList.get(postition));
            }
        });

        // Takes the id and name at the clicked suggestion index. The name becomes the chart
        // caption shown once the task finishes.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stockID = stockSearchAdapter.getSuggestion().get(position).getId();
                chartDesc = stockSearchAdapter.getSuggestion().get(position).getName();
                searchView.closeSearch();
                new LoadProgressDialog().execute(""); //call database process
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void setDateFilterTextView(String text) {
        dateFilterTextView.setText(text);
    }

    /**
     * Needs rvAdapterForDateFilter from configFilter; the dialog lists the filter rows through it.
     */
    private void buildDateFilterDialog() {
        String title = context.getTheme().obtainStyledAttributes(new int[]{R.attr.filter_by_date}).getString(0);

        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf","Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter, new LinearLayoutManager(context))
                .build();
    }

    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.line_chart_recycler_view);
        lineChart = (LineChart) mainLayoutView.findViewById(R.id.line_chart);
        // The search view belongs to the activity layout, not to this fragment's view, so
        // getActivity must be attached here.
        searchView = (MaterialSearchView) getActivity().findViewById(R.id.search_view);
        searchtext = (TextView) searchView.findViewById(R.id.searchTextView);
        searchtext.setTypeface(POSUtil.getTypeFace(context));
        // The cursor drawable is resolved from the theme and falls back to resource id 0 when the
        // attribute is unset.
        int cursor = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.cursor}).getResourceId(0,0);
        searchView.setCursorDrawable(cursor);
        chartDescTextView = (TextView) mainLayoutView.findViewById(R.id.chart_desc_text_view);
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();

        reportManager = new ReportManager(context);
        isTwelve=false;
        // A fragment argument "reportType" must be supplied, since it is dereferenced in
        // initializeList and initializingDataForLineChart.
        reportType = getArguments().getString("reportType");
        dateFilterArr = new String[12];

        orderby = "asc";

        // 0 marks that no product has been chosen yet.
        stockID = 0l;
        stockManager = new StockManager(context);
        stockSearchAdapter = new StockSearchAdapter(context, stockManager);
        searchView.setAdapter(stockSearchAdapter);
    }

    /**
     * Runs on the background thread of LoadProgressDialog. Only the gross-profit report type with
     * a chosen product replaces reportItemList; otherwise the list keeps its previous contents.
     */
    private void initializeList(){

        if (reportType.equalsIgnoreCase("monthly gross profit by product")) {
            if(stockID!=0l){
                // The purchase-price temp table is built for the current range just before the
                // query and dropped right after it, so each run uses a table for the new dates.
                reportManager.createPurchasePriceTempTable(startDate, endDate);
                reportItemList = reportManager.monthlyGrossProfitByProduct(stockID, startDate, endDate, dateFilterArr, orderby);
                reportManager.dropPurchasePriceTempTable();
            }
        }

    }

    private void setDatesAndLimits() {
        //set start and end date
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "0101";
        // Dates use year followed by month and day digits, e.g. Y + "0101" and Y + "1231" for year
        // Y.
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "1231";

        //set limit date
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        // Default month list for the current year, matching the default "asc" order and the
        // January-to-December labels.
        for (int i = 0; i < 12; i++) {//month
            dateFilterArr[i] = "(" + (i + 1) + "," + currYear + ")";
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. It styles the axes, rebuilds the data from
     * reportItemList, sets the caption, and redraws.
     */
    public void setLineChartConfiguration() {
        lineChart.setDrawGridBackground(false);
        // Animates the x axis over 1400 ms each time data is reloaded.
        lineChart.animateX(1400, Easing.EasingOption.EaseInOutQuart);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Rotates the month labels to 270 degrees so that they stand vertically below the chart.
        xAxis.setLabelRotationAngle(270f);
        xAxis.setYOffset(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = lineChart.getAxisLeft();
        // Keeps the value axis starting at zero, even when every value is higher.
        leftAxis.setAxisMinValue(0f);
        leftAxis.enableGridDashedLine(10f,10f,0f);
        leftAxis.setAxisMinValue(0f);
        //disable other axis
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Switches axis text to white when POSUtil reports that the theme needs white labels.
        if (POSUtil.isLabelWhite(context)){
            lineChart.getAxisLeft().setTextColor(Color.WHITE);
            lineChart.getXAxis().setTextColor(Color.WHITE);
        }
        lineChart.setDescription("");
        // Text shown when the chart has no data, taken from the theme for the active language.
        String noDataText  = context.getTheme().obtainStyledAttributes(new int[]{R.attr.u_need_to_provide_data_for_chart}).getString(0);
        lineChart.setNoDataTextDescription(noDataText);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        final YAxis yAxis = lineChart.getAxisRight();
        yAxis.setLabelCount(5,false);
        yAxis.setDrawGridLines(false);
        yAxis.setAxisMinValue(0f);

        setLineDataToChart();
        chartDescTextView.setText(chartDesc);
        lineChart.invalidate();
    }

    /**
     * Wraps the entries in a single filled data set with hidden values and the fade_blue drawable,
     * and pairs it with the month labels.
     */
    private void setLineDataToChart() {
        initializingDataForLineChart();
        LineDataSet dataSet = new LineDataSet(e1, "");

        dataSet.setLineWidth(2.5f);
        dataSet.setCircleRadius(4.5f);
        dataSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSet.setDrawValues(false);

        dataSet.setColor(Color.parseColor("#4dd0e1"));
        dataSet.setCircleColor(Color.parseColor("#4dd0e1"));

        dataSet.setDrawFilled(true);
        Drawable drawable = ContextCompat.getDrawable(context,R.drawable.fade_blue);
        dataSet.setFillDrawable(drawable);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet);
        // x labels and entries are matched by index, so label i names the month of report row i.
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);
    }

    /**
     * Converts report rows into chart points and builds the labels. Sales and purchase types plot
     * quantity, and gross profit plots balance, each through its string form parsed as a float.
     */
    public void initializingDataForLineChart() {

        e1 = new ArrayList<>();
        // In this fragment only the gross-profit type fills reportItemList, so for these types it
        // holds the empty list from initializeVariables.
        if (reportType.equalsIgnoreCase("monthly sales transactions") || reportType.equalsIgnoreCase("monthly purchase transactions")) {
            int counter=0;
            for (ReportItem item : reportItemList) {
                Entry entry = new Entry(Float.parseFloat(Double.toString(item.getQty().doubleValue())), counter);
                e1.add(entry);
                counter++;
            }
        } else if (reportType.equalsIgnoreCase("monthly gross profit by product")) {
            int counter=0;
            for (ReportItem item : reportItemList) {
                Entry entry = new Entry(Float.parseFloat(item.getBalance().toString()), counter);
                e1.add(entry);
                counter++;
            }
        }


        xVals = new ArrayList<>();

        // Rolling labels start at the current month and go backwards, wrapping from index 0 to 11.
        // For February (index 1), this gives " Feb", " Jan", " Dec" down to " Mar".
        if(isTwelve){
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
            for (int i = 0; i < 12; i++) {
                xVals.add(mMonths[currentMonth]);
                currentMonth--;
                if(currentMonth<0){
                    currentMonth=11;
                }
            }
        }else {
            // Calendar-year filters always label January through December from mMonths.
            for (int i = 0; i < 12; i++) {
                xVals.add(mMonths[i]);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the activity's main menu and hands its search item to the search view, so that the
     * item opens it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        (getActivity()).getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Puts nothing into the bundle; after recreation, onViewCreated rebuilds the default
     * current-year state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Shows a cancellable spinner, loads the report in doInBackground, then draws the chart and
     * closes the spinner on the UI thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;
        @Override
        protected String doInBackground(String... params) {
            // Database work stays off the UI thread; the chart isn't touched until onPostExecute.
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner uses a custom layout whose ImageView background is a frame animation,
            // started before the HUD is shown.
            View progressView = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) progressView.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            // Get the background, which has been compiled to an AnimationDrawable object.
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();

            // Start the animation (looped playback by default).
            frameAnimation.start();

            // Half-transparent black window, and it can be cancelled by the user.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(progressView)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Draws the chart first and then closes the HUD. The isShowing check covers a HUD that
            // the user has already cancelled.
            setLineChartConfiguration();
            if (hud.isShowing()) {
               hud.dismiss();
            }

        }

        /**
         * Shows a long Snackbar on the fragment's root view.
         */
        private void showSnackBar(String msg) {
            Snackbar snackbar = Snackbar.make(mainLayoutView, msg, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

}
