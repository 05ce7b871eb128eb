/*
 * Reads the period from the "title" argument in onViewCreated and turns it into start and end date
 * strings through DateUtility. It then fills four totals and a bar chart from ReportManager for
 * that range. loadDashboard depends on onViewCreated having set startDate and endDate first. The
 * chart takes as many top-selling products as BarChartFragment.colorArr has colours, one bar each,
 * labelled by product name along the bottom.
 */
package com.welmevia.android.pos.fragments.dashboardfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.fragments.reportfragments.BarChartFragment;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One dashboard page: the sales, purchase, income and expense totals of the period named by the
 * "title" argument ("day", "week", "month" or "year"), and a bar chart of the top selling
 * products in that period.
 */
public class DashboardFragmentV1 extends Fragment {

    /**
     * Passed unchanged as the last argument of the sales, purchase and top-products queries below.
     */
    private static final String ALL_CATEGORIES = " IS NOT NULL";
    private Context context;
    private TextView salesTotalTextView, purchaseTotalTextView, incomeTextView, expenseTextView;
    private BarChart barChart;
    private String startDate, endDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        context = getContext();
        salesTotalTextView = (TextView) mainLayoutView.findViewById(R.id.sales_total_text_view);
        purchaseTotalTextView = (TextView) mainLayoutView.findViewById(R.id.purchase_text_view);
        incomeTextView = (TextView) mainLayoutView.findViewById(R.id.income_text_view);
        expenseTextView = (TextView) mainLayoutView.findViewById(R.id.expense_text_view);
        barChart = (BarChart) mainLayoutView.findViewById(R.id.bar_chart);
        return mainLayoutView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing bundle or a missing key both fall back to "day".
        String period = getArguments() == null ? "day" : getArguments().getString("title", "day");
        switch (period) {
            case "week":
                startDate = DateUtility.getStartDateOfWeekString();
                endDate = DateUtility.getEndDateOfWeekString();
                break;
            case "month":
                startDate = DateUtility.getThisMonthStartDate();
                endDate = DateUtility.getThisMonthEndDate();
                break;
            case "year":
                startDate = DateUtility.getThisYearStartDate();
                endDate = DateUtility.getThisYearEndDate();
                break;
            // Covers "day" and any unrecognised value: start and end are both today's date, so the
            // range is a single day.
            default:
                startDate = DateUtility.getTodayDate();
                endDate = startDate;
                break;
        }
        loadDashboard();
    }

    private void loadDashboard() {
        ReportManager reportManager = new ReportManager(context);
        // Every total is formatted for display by POSUtil.convertDecimalType with the context.
        salesTotalTextView.setText(POSUtil.convertDecimalType(reportManager.getTotalAmountOfTotalAmountOfAllSales(startDate, endDate, ALL_CATEGORIES), context));
        purchaseTotalTextView.setText(POSUtil.convertDecimalType(reportManager.getTotalAmountOfTotalAmountOfAllPurchases(startDate, endDate, ALL_CATEGORIES), context));
        // Income and expense use the same query and differ only in the ExpenseIncome.Type name
        // passed in.
        incomeTextView.setText(POSUtil.convertDecimalType(reportManager.getExpMgrTotal(startDate, endDate, ExpenseIncome.Type.Income.toString()), context));
        expenseTextView.setText(POSUtil.convertDecimalType(reportManager.getExpMgrTotal(startDate, endDate, ExpenseIncome.Type.Expense.toString()), context));

        // Offset 0 and a limit of colorArr.length keep the bars within the colour list: a list of
        // five colours gives at most five products.
        List<ReportItem> topProducts = reportManager.topSalesByProducts(startDate, endDate, 0, BarChartFragment.colorArr.length, ALL_CATEGORIES);
        List<String> names = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < topProducts.size(); i++) {
            names.add(topProducts.get(i).getName());
            // The loop index is the bar's x position and matches its name's index in names, which
            // BarData uses as the x labels. The bar height is the item's balance as a float.
            entries.add(new BarEntry(topProducts.get(i).getBalance().floatValue(), i));
        }
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(BarChartFragment.colorArr);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        barChart.setDescription("");
        // Touch is switched off, so the chart only displays data and cannot be panned or tapped.
        barChart.setTouchEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        // The left axis starts at 0, so bar heights are measured from zero rather than from the
        // smallest value.
        barChart.getAxisLeft().setAxisMinValue(0f);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.setData(new BarData(names, dataSets));
        // invalidate redraws the chart with the data just set.
        barChart.invalidate();
    }
}
