/*
 * Lists a month name and balance for each report item under a header row. Position 0 is the
 * header, so getItemCount is the list size plus one and a row at position p reads list index p -
 * 1. getItemViewType returns HEADER_TYPE or 1, and onCreateViewHolder inflates the matching layout
 * for onBindViewHolder to fill.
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

public class RVAdapterForMonthAmtReport extends ParentRVAdapterForReports {
    private List<ReportItem> reportItemList;
    /**
     * Type returned for position 0 only; data rows use 1.
     */
    private final int HEADER_TYPE = 10000;
    /**
     * English month names indexed from 0, so index 0 is January and index 11 is December.
     */
    protected String[] mMonths = new String[]{
            "January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    private Context context;


    public RVAdapterForMonthAmtReport(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
         this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEADER_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_month_amount_header, parent, false);
            return new HeaderItemView(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_month_amount, parent, false);
        return new ReportItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder reportItemViewHolder = (ReportItemViewHolder) holder;
            // getMonth is 1-based: an item with month 3 reads mMonths[2], "March"; months outside
            // 1 to 12 have no entry.
            reportItemViewHolder.monthTextView.setText(mMonths[reportItemList.get(position-1).getMonth() - 1]);
            // The balance is formatted by POSUtil.convertDecimalType with the stored context.
            reportItemViewHolder.amtTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position-1).getBalance(),context));
        }
    }

    @Override
    public int getItemCount() {
        return reportItemList.size() + 1;
    }

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        // Only swaps the reference; a notify call is needed before the list redraws with the new
        // count.
        this.reportItemList = reportItemList;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return HEADER_TYPE;
        }
        return  1;
    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView amtTextView;
        TextView monthTextView;

        public ReportItemViewHolder(View view) {
            super(view);
            this.view = view;
            // Neither text gets a typeface here, so both keep the layout's font.
            monthTextView =( TextView) view.findViewById(R.id.month_text_view);
            amtTextView =( TextView) view.findViewById(R.id.amount_text_view);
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
