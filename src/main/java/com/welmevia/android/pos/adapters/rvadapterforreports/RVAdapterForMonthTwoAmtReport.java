/*
 * Shows a month-by-month list of income and expense amounts side by side in a RecyclerView, with
 * one header row on top. Row positions from 1 upward map to index position minus 1 in both lists.
 * The two lists are therefore read in parallel, and the income list alone sets the row count.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForMonthTwoAmtReport extends ParentRVAdapterForReports {
    private List<ReportItem> incomeReportItemList;
    private List<ReportItem> expenseReportItemList;
    private Context context;
    /**
     * View type for row 0. Every other position reports type 1 and gets a data row.
     */
    private final int HEADER_TYPE = 10000;

    /**
     * Indexed by month number minus 1, so a ReportItem month of 1 shows January and 12 shows
     * December. A month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
     */
    protected String[] mMonths = new String[]{"January", "February", "March",
            "April", "May", "June", "July", "August", "September", "October",
            "November", "December"};


    public RVAdapterForMonthTwoAmtReport(List<ReportItem> incomeReportItemList, List<ReportItem> expenseReportItemList, Context context) {
        this.incomeReportItemList = incomeReportItemList;
        this.expenseReportItemList = expenseReportItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder is never filled in onBindViewHolder, so the header row shows only what
        // its layout holds.
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_month_two_amount_header, parent, false);
            return new HeaderItemView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_month_two_amount, parent, false);
            return new ReportItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder reportItemViewHolder = (ReportItemViewHolder) holder;
            // Position 0 is the header, so data rows read position minus 1. For example, position
            // 3 reads the third entry of each list, and a month value of 4 there shows April.
            reportItemViewHolder.monthTextView.setText(mMonths[(incomeReportItemList.get(position - 1).getMonth()) - 1]);
            reportItemViewHolder.incomeTextView.setText(POSUtil.convertDecimalType(incomeReportItemList.get(position - 1).getBalance(), context));
            // The expense list is read at the same index as the income list. It needs at least as
            // many entries as the income list, or this line throws.
            reportItemViewHolder.expenseTextView.setText(POSUtil.convertDecimalType(expenseReportItemList.get(position - 1).getBalance(), context));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 12 income items give 13 rows.
        return incomeReportItemList.size() + 1;
    }

    public List<ReportItem> getIncomeReportItemList() {
        return incomeReportItemList;
    }

    /**
     * This setter calls no notify method, so the displayed rows change only after the adapter is
     * notified elsewhere.
     */
    public void setIncomeReportItemList(List<ReportItem> incomeReportItemList) {
        this.incomeReportItemList = incomeReportItemList;
    }

    public List<ReportItem> getExpenseReportItemList() {
        return expenseReportItemList;
    }

    public void setExpenseReportItemList(List<ReportItem> expenseReportItemList) {
        this.expenseReportItemList = expenseReportItemList;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }
        return 1;
    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView monthTextView;
        TextView incomeTextView;
        TextView expenseTextView;

        public ReportItemViewHolder(View view) {
            super(view);
            this.view = view;
            monthTextView = view.findViewById(R.id.month_text_view);
            incomeTextView = view.findViewById(R.id.income_text_view);
            expenseTextView = view.findViewById(R.id.expense_text_view);
        }
    }

    public class HeaderItemView extends RecyclerView.ViewHolder {
        View view;

        public HeaderItemView(View view) {
            super(view);
            this.view = view;

        }
    }

}
