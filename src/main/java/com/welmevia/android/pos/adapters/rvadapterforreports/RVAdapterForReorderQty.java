/*
 * Shows a reorder-quantity report as a RecyclerView list: a header at position 0, one row per
 * ReportItem after it, and a loader row at the last position. getItemCount adds two to the list
 * size, and getItemViewType maps each position to one of three type codes. onCreateViewHolder
 * inflates the layout for that code, and onBindViewHolder fills it, reading item i from position i
 * + 1. With an empty list the header hides its column layout and shows a no-data message. The list
 * is held by reference and can be replaced through setReportItemList.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;

import java.util.List;

public class RVAdapterForReorderQty extends ParentRVAdapterForReports{

    /**
     * Type codes for data rows and the trailing loader row. All three codes differ, so
     * onCreateViewHolder can choose a layout by value alone.
     */
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;
    private final int HEADER_TYPE = 10000;

    private List<ReportItem> reportItemList;

    public RVAdapterForReorderQty(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == HEADER_TYPE){
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_name_two_qty_header, parent, false);
            return new ReorderHeaderViewHolder(convertView);
        }else if(viewType == VIEWTYPE_LOADER){
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(convertView);
        }

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_item_view_name_two_qty, parent, false);

        return  new ReorderViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loader row's progress bar follows the inherited showLoader flag each time it is
        // bound, so a change to the flag shows on the next bind of the last position.
        if (holder instanceof LoaderViewHolder){
            LoaderViewHolder viewHolder = (LoaderViewHolder)holder;

            if (showLoader){
                viewHolder.mProgressBar.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mProgressBar.setVisibility(View.GONE);
            }
            return;
        }
        // Data rows start at position 1, hence position - 1: position 3 shows item index 2. The
        // inventory column is qty followed by total qty in parentheses, for example 5.0(12).
        if (holder instanceof ReorderViewHolder && !reportItemList.isEmpty()) {
            ReorderViewHolder viewHolder = (ReorderViewHolder) holder;
            viewHolder.nameTextView.setText(reportItemList.get(position -1).getName());
            viewHolder.inventoryQtyTextView.setText(Double.toString(reportItemList.get(position -1).getQty().doubleValue())+"("+
                    reportItemList.get(position -1).getTotalQty()+")");
            viewHolder.reorderQtyTextView.setText(Double.toString(reportItemList.get(position -1).getQty1().doubleValue()));
        } else if (holder instanceof ReorderHeaderViewHolder && reportItemList.isEmpty()){
            ReorderHeaderViewHolder viewHolder = (ReorderHeaderViewHolder) holder;
            viewHolder.itemViewLayout.setVisibility(View.GONE);
            viewHolder.noDataTextView.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.GONE);
        }else {
            ReorderHeaderViewHolder viewHolder = (ReorderHeaderViewHolder) holder;
            viewHolder.noDataTextView.setVisibility(View.GONE);
            viewHolder.itemViewLayout.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One extra position for the header and one for the loader, so an empty list still gives 2
     * (header plus loader).
     */
    @Override
    public int getItemCount() {
        return reportItemList.size() +2 ;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and the last position, getItemCount() - 1, is the loader. With
        // 3 items the count is 5: positions 1 to 3 are data rows and 4 is the loader.
        if (position==0)
            return HEADER_TYPE;
        else if (position != 0 && position == getItemCount() - 1 && reportItemList != null) {
            return VIEWTYPE_LOADER;
        }
        return VIEWTYPE_ITEM;
    }

    /**
     * Swaps the list reference only; no change notification is sent from here.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }


    public class ReorderViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView, inventoryQtyTextView, reorderQtyTextView;

        /**
         * Instantiates a new View Holder
         *
         * @param itemView The inflated view
         */
        public ReorderViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            inventoryQtyTextView = (TextView) itemView.findViewById(R.id.inventory_qty_text_view);
            reorderQtyTextView = (TextView) itemView.findViewById(R.id.reorder_qty_text_view);
        }

    }
    /**
     * Holds the header's column-heading layout, no-data text and divider line so that
     * onBindViewHolder can switch their visibility.
     */
    public class ReorderHeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemViewLayout;
        TextView noDataTextView;
        View line;

        public  ReorderHeaderViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = (LinearLayout)itemView.findViewById(R.id.item_view_layout);
            noDataTextView = (TextView)itemView.findViewById(R.id.no_data_text_view);
            line = itemView.findViewById(R.id.line);
        }
    }
}
