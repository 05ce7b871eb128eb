/*
 * Shows one stock's price over twelve months as a line chart and a month-by-month list, with a
 * dialog that switches between this year, last year and the last twelve months. onViewCreated
 * reads the stock and report type from the arguments, sets default dates and twelve "(month,year)"
 * keys for the current year, builds the filter adapter and dialog, then starts LoadProgressDialog.
 * Picking a filter rewrites the shared fields startDate, endDate, isTwelve and dateFilterArr and
 * starts a new task. The task queries in the background, then on the UI thread builds the chart,
 * which queries again through initializeList, and attaches the list adapter.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.ReportItem;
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

public class LineChartForPriceTrendFragment extends Fragment implements Serializable {

    private View mainLayoutView;
    private RecyclerView recyclerView;
    private RVAdapterForFilter rvAdapterForDateFilter;
    private ParentRVAdapterForReports rvAdapterForReport;
    private LineChart lineChart;
    private TextView dateFilterTextView;
    private MaterialDialog dateFilterDialog;
    private List<ReportItem> reportItemList;
    private List<String> filterList;
    private Context context;

    private String reportType;
    private String dateDesc;
    private String chartDesc;
    private TextView chartDescTextView;
    private TextView chartDescTextView1;
    /**
     * Read with getLong, so it is 0 when the argument is absent.
     */
    private Long stockID;

    private StockManager stockManager;
    private ReportManager reportManager;

    private String startDate;
    private String endDate;
    private String orderby;
    /**
     * True only for the rolling last-12-months filter; it makes the x-axis labels start eleven
     * months back instead of at January.
     */
    private boolean isTwelve;

    /**
     * Chart points built from reportItemList, one per returned item, with x index 0, 1, 2 and so
     * on in list order.
     */
    private ArrayList<Entry> e1;

    private String thisYear;
    private String lastYear;
    private String last12Month;
    /**
     * Twelve "(month,year)" keys passed to productPriceTrend; month is 1-based, e.g. "(3,Y)" for
     * March of year Y.
     */
    private String[] dateFilterArr;

    /**
     * Indexed by Calendar.MONTH, which is 0-based, so index 0 is January; each label keeps its
     * leading space.
     */
    protected String[] mMonths = new String[]{
            " Jan", " Feb", " Mar", " Apr", " May", " Jun", " Jul",
            " Aug", " Sep", " Oct", " Nov", " Dec"};

    /**
     * Always twelve labels, whatever number of entries e1 holds.
     */
    private ArrayList<String> xVals;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.fragment_line_chart_for_price_trend, container, false);
        setHasOptionsMenu(true);
        // context must be set before loadIngUI, which uses it to fetch the typeface.
        context = this.getContext();
        loadIngUI();
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are expected to carry reportType, since it is dereferenced below without a
        // null check.
        if (getArguments() != null) {
            reportType = getArguments().getString("reportType");
            stockID = getArguments().getLong("stockID");
            chartDesc = getArguments().getString("stock name");
        }

        if (reportType.equalsIgnoreCase("product price trend")) {
            int[] attrs = {R.attr.product_price_trend};
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs);
            String title = array.getString(0);
            array.recycle();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
        // The order matters: initializeVariables allocates dateFilterArr before setDatesAndLimits
        // fills it, configFilter creates the adapter that buildDateFilterDialog and clickListeners
        // use, and setDateFilterTextView needs thisYear from configFilter.
        initializeVariables();
        setDatesAndLimits();
        configFilter();
        buildDateFilterDialog();
        setDateFilterTextView(thisYear);
        clickListeners();
        new LineChartForPriceTrendFragment.LoadProgressDialog().execute("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Reads the three filter labels from theme attributes, so the text follows the active theme's
     * language. The same strings are later compared in the item click handler to work out which
     * filter was chosen.
     */
    private void configFilter() {
        int[] thisyear = {R.attr.this_year};
        int[] lastyear = {R.attr.last_year};
        int[] last12 = {R.attr.last_12_month};
        TypedArray array = this.context.getTheme().obtainStyledAttributes(thisyear);
        TypedArray array1 = this.context.getTheme().obtainStyledAttributes(lastyear);
        TypedArray array2 = this.context.getTheme().obtainStyledAttributes(last12);
        thisYear = array.getString(0);
        lastYear = array1.getString(0);
        last12Month = array2.getString(0);
        array.recycle();
        array1.recycle();
        array2.recycle();
        filterList = new ArrayList<>();
        filterList.add(thisYear);
        filterList.add(lastYear);
        filterList.add(last12Month);
        rvAdapterForDateFilter = new RVAdapterForFilter(filterList, context);

    }

    private void clickListeners() {
        dateFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateFilterDialog.show();
            }
        });
        // Filters are matched by comparing the clicked label with the stored labels, ignoring
        // case, not by position.
        rvAdapterForDateFilter.setmItemClickListener(new RVAdapterForFilter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dateFilterDialog.dismiss();
                int i = 0;
                // This branch fills dateFilterArr in place, keys (1,Y) to (12,Y) for the current
                // year Y.
                if (filterList.get(position).equalsIgnoreCase(thisYear)) {
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getThisYearStartDate();
                    endDate = DateUtility.getThisYearEndDate();
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    while (i < 12) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
                        i++;
                    }
                } else if (filterList.get(position).equalsIgnoreCase(lastYear)) {
                    orderby = "asc";
                    isTwelve = false;
                    startDate = DateUtility.getLastYearStartDate();
                    endDate = DateUtility.getLastYearEndDate();
                    int lastyear = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    // A fresh array is allocated before refilling it, so the running task is not
                    // given a half-written array.
                    dateFilterArr = new String[12];
                    while (i < 12) {
                        dateFilterArr[i] = "(" + (i + 1) + "," + lastyear + ")";
                        i++;
                    }

                } else if (filterList.get(position).equalsIgnoreCase(last12Month)) {
                    orderby = "asc";
                    isTwelve = true;
                    startDate = DateUtility.getLast12MonthStartDate();
                    endDate = DateUtility.getLast12MotnEndDate();
                    dateFilterArr = new String[12];
                    // Calendar.MONTH is 0-based, so adding one gives the 1-based month the keys
                    // use. Keys run backwards from the current month: in March they are (3,Y),
                    // (2,Y), (1,Y), (12,Y-1) and so on down to (4,Y-1).
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    while (i < 12) {
                        // When the month drops below 1 it wraps to December of the previous year,
                        // so all twelve keys stay valid months.
                        if (month < 1) {
                            month = 12;
                            year--;
                        }
                        dateFilterArr[i] = "(" + month + "," + year + ")";
                        month--;
                        i++;
                    }
                }

                // The task runs asynchronously, so the label below is updated before the new data
                // arrives.
                new LineChartForPriceTrendFragment.LoadProgressDialog().execute("");
                setDateFilterTextView(filterList.get(position));

            }
        });
    }

    private void setDateFilterTextView(String desc) {
        dateDesc = desc;
        dateFilterTextView.setText(desc);
    }

    private void buildDateFilterDialog() {

        int[] attrs = {R.attr.filter_by_date};
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs);
        String title = array.getString(0);
        array.recycle();
        // The dialog wraps rvAdapterForDateFilter, whose click handler dismisses it.
        dateFilterDialog = new MaterialDialog.Builder(context)
                .title(title)
                .typeface("Zawgyi-One.ttf", "Zawgyi-One.ttf")
                .adapter(rvAdapterForDateFilter,
                        new LinearLayoutManager(context))
                .build();

    }

    /**
     * Only looks up views; it must run after mainLayoutView is inflated.
     */
    private void loadIngUI() {
        dateFilterTextView = (TextView) mainLayoutView.findViewById(R.id.date_filter);
        recyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.line_chart_recycler_view);
        lineChart = (LineChart) mainLayoutView.findViewById(R.id.line_chart);
        int[] attrs = {R.attr.cursor};
        TypedArray array = getActivity().getTheme().obtainStyledAttributes(attrs);
        int id = array.getResourceId(0, 0);
        array.recycle();
        chartDescTextView1 = (TextView) mainLayoutView.findViewById(R.id.chart_desc_text_view1);
        chartDescTextView = (TextView) mainLayoutView.findViewById(R.id.chart_desc_text_view);
        chartDescTextView1.setTypeface(POSUtil.getTypeFace(context));
    }

    private void initializeVariables() {
        reportItemList = new ArrayList<>();
        reportManager = new ReportManager(context);
        isTwelve = false;
        // Exactly twelve slots, matching the twelve loops that fill it and the twelve x-axis
        // labels.
        dateFilterArr = new String[12];
        orderby = "asc";
        stockManager = new StockManager(context);
    }

    /**
     * Replaces reportItemList with a new list rather than clearing it, so an adapter built earlier
     * keeps the old list.
     */
    private void initializeList() {
        List<ReportItem> list = reportManager.productPriceTrend(stockID, startDate, endDate, orderby, dateFilterArr);
        reportItemList = new ArrayList<>();
        // Months without a price carry the last known price forward
        Double prevPrice = 0.0;
        for (ReportItem reportItem : list) {
            // Zero or negative balances count as no price. Balances 0, 5, 0, 7 become 0, 5, 5, 7;
            // months before the first price stay at 0.
            if (reportItem.getBalance() > 0.0) {
                prevPrice = reportItem.getBalance();
            }
            reportItem.setBalance(prevPrice);
            reportItemList.add(reportItem);
        }
    }

    private void setDatesAndLimits() {
        // Dates are built as the year followed by "0101" and "1231", matching the default
        // this-year filter.
        startDate = Calendar.getInstance().get(Calendar.YEAR) + "0101";
        endDate = Calendar.getInstance().get(Calendar.YEAR) + "1231";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            dateFilterArr[i] = "(" + (i + 1) + "," + year + ")";
        }
    }

    /**
     * Configures the axes and interaction, then loads data and redraws; it runs on the UI thread
     * from onPostExecute.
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
        // A zero minimum keeps the price line anchored to the bottom of the axis.
        leftAxis.setAxisMinValue(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMinValue(0f);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDescription("");
        // Shown by the chart when it has no data to draw.
        int[] attrs = {R.attr.u_need_to_provide_data_for_chart};
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs);
        String noDataText = array.getString(0);
        array.recycle();
        lineChart.setNoDataTextDescription(noDataText);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);

        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().setEnabled(false);
        // On themes with white labels the axis text is switched to white so it stays readable.
        if (POSUtil.isLabelWhite(context)) {
            lineChart.getAxisLeft().setTextColor(Color.WHITE);
            lineChart.getXAxis().setTextColor(Color.WHITE);
        }
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        // Data is set after configuration and before invalidate, so the first draw already uses
        // it.
        setLineDataToChart();
        lineChart.invalidate();
    }

    private void setLineDataToChart() {
        initializingDataForLineChart();
        // The empty label is harmless because the legend is disabled above.
        LineDataSet set1 = new LineDataSet(e1, "");

        set1.setLineWidth(2.5f);
        set1.setCircleRadius(4.5f);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawValues(false);

        set1.setColor(Color.parseColor("#4dd0e1"));
        set1.setCircleColor(Color.parseColor("#4dd0e1"));
        set1.setDrawFilled(true);
        set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_blue));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // Pairs the twelve xVals labels with the data set; each entry's x index selects its label.
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);
    }

    /**
     * Clears the item list and entries, queries again through initializeList, then turns each
     * balance into a chart point.
     */
    public void initializingDataForLineChart() {
        reportItemList = new ArrayList<>();
        e1 = new ArrayList<>();
        initializeList();

        int j = 0;
        for (ReportItem reportItem : reportItemList) {
            // The Double balance is converted to float through its string form.
            e1.add(new Entry(Float.parseFloat(reportItem.getBalance().toString()), j++));
        }

        xVals = new ArrayList<>();
        if (isTwelve) {
            Calendar calendar = Calendar.getInstance();
            // Going eleven months back gives the first label: in March this yields April, and the
            // labels run April to March, wrapping after December.
            calendar.add(Calendar.MONTH, -11);
            int i = calendar.get(Calendar.MONTH);
            for (int j1 = 0; j1 < 12; j1++) {
                xVals.add(mMonths[i]);
                i++;
                if (i > 11) {
                    i = 0;
                }
            }
        } else {
            // Calendar-year filters always label January to December.
            for (int j2 = 0; j2 < 12; j2++) {
                xVals.add(mMonths[j2]);
            }
        }
    }

    public void configRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list adapter gets the items from the latest initializingDataForLineChart call.
        rvAdapterForReport = new RVAdapterForMonthAmtReport(reportItemList, context);
        recyclerView.setAdapter(rvAdapterForReport);
    }

    /**
     * Shows a progress overlay while the price data loads, then fills the chart and list on the UI
     * thread.
     */
    class LoadProgressDialog extends AsyncTask<String, String, String> {
        private KProgressHUD hud;

        @Override
        protected String doInBackground(String... f_url) {
            // Runs off the UI thread and only fills reportItemList; no views are touched here.
            initializeList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            View v = View.inflate(getContext(), R.layout.process_dialog_custom_layout, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
            imageView.setBackgroundResource(R.drawable.spin_animation);
            AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
            animation.start();
            // The overlay is cancellable, so the user may dismiss it before loading ends.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCustomView(v)
                    .setDetailsLabel("")
                    .setWindowColor(Color.parseColor("#66000000"))
                    .setAnimationSpeed(1)
                    .setCancellable(true);
            hud.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Builds the chart first; its data step replaces reportItemList, which
            // configRecyclerView then displays.
            setLineChartConfiguration();
            configRecyclerView();
            // chartDesc is the stock name from the arguments; the second view gets the report type
            // title in parentheses.
            if (chartDesc != null) {
                int[] attrs = {R.attr.product_price_trend};
                TypedArray array = context.getTheme().obtainStyledAttributes(attrs);
                String typeChart = array.getString(0);
                array.recycle();
                int[] attrs1 = {R.attr.over};
                TypedArray array1 = context.getTheme().obtainStyledAttributes(attrs1);
                String over = array1.getString(0);
                array1.recycle();
                chartDescTextView1.setText(chartDesc);
                chartDescTextView.setText(" (" + typeChart + ")");
            }
            // Checked because a cancellable overlay may already have been closed by the user.
            if (hud.isShowing()) hud.dismiss();
        }

        private void showSnackBar(String message) {
            Snackbar.make(mainLayoutView, message, Snackbar.LENGTH_LONG).show();
        }
    }

}
