/*
 * Shows a sale or purchase item report as a RecyclerView list with a header at position 0 and one
 * row per ReportItem, with no loader row. getItemViewType gives HEADER_TYPE for position 0 and 1
 * for every other position, and onCreateViewHolder inflates by that code. onBindViewHolder fills
 * item rows with name, formatted quantity and formatted amount from position - 1. Item views keep
 * the typeface set by their layout; none is applied here.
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

public class RVAdapterForSalePurchaseItemReport2 extends ParentRVAdapterForReports{

    private final int HEADER_TYPE = 10000;
    private List<ReportItem> reportItemList;
    private Context context;

    public RVAdapterForSalePurchaseItemReport2(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only position 0 gets HEADER_TYPE. Any other code, here always 1, inflates an item row.
        if(viewType == HEADER_TYPE){
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sale_purchase_item_report_list_item_header, parent, false);
            return new HeaderItemView(convertView);
        }

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sale_purchase_item_report_list_item, parent, false);

        return  new ReportItemViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Item data starts at position 1: with 2 items, positions 1 and 2 read indices 0 and 1.
        // The header is not bound.
        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder viewHolder = (ReportItemViewHolder) holder;
            viewHolder.nameTextView.setText(reportItemList.get(position -1).getName());
            viewHolder.qtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position -1).getQty(),context));
            viewHolder.amountTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position -1).getAmount(),context));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for the header, so an empty list yields only the header.
        return reportItemList.size()+1;
    }

    /**
     * Returns the list this adapter reads from, not a copy.
     */
    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    /**
     * Replaces the list reference only; no change notification is sent from here.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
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
        TextView nameTextView, qtyTextView,amountTextView;
        /**
         * Looks up the three text views once so that each bind only sets their text.
         */
        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_text_view);
            amountTextView = (TextView) itemView.findViewById(R.id.amountView);
        }
    }

    public class HeaderItemView extends RecyclerView.ViewHolder {

        View view;
        public  HeaderItemView(View itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
