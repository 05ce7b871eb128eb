/*
 * Shows a report of dated, named quantities as a RecyclerView list: a header at position 0, one
 * row per ReportItem, and a loader row last. getItemCount adds two to the list size, and
 * getItemViewType picks the loader for the last position, the header for position 0 and a data row
 * otherwise. onCreateViewHolder inflates by that code, and onBindViewHolder fills each row,
 * reading item i from position i + 1. The header shows either column headings or a no-data
 * message, depending on whether the list is empty. getReportItemList and setReportItemList read
 * and replace the same list reference.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForReportWithDateNameQty extends ParentRVAdapterForReports{

    /**
     * Data-row and loader codes. Each differs from HEADER_TYPE so that onCreateViewHolder can tell
     * all three apart.
     */
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;
    private final int HEADER_TYPE = 10000;

    private List<ReportItem> reportItemList;

    private Context context;

    public RVAdapterForReportWithDateNameQty(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == HEADER_TYPE){
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_date_name_qty_header, parent, false);
            return new HeaderViewHolder(convertView);
        }else if(viewType == VIEWTYPE_LOADER){
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(convertView);
        }

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_item_view_date_name_qty, parent, false);

        return  new ReportItemViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loader's progress bar is shown or hidden from the inherited showLoader flag on every
        // bind.
        if (holder instanceof  LoaderViewHolder){
            LoaderViewHolder viewHolder = (LoaderViewHolder)holder;

            if (showLoader){
                viewHolder.mProgressBar.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mProgressBar.setVisibility(View.GONE);
            }
            return;
        }
        // Item rows are offset by the header, so position 1 reads index 0. Quantity is formatted
        // through POSUtil.convertDecimalType with the stored context, and the date is shown as the
        // item returns it.
        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder viewHolder = (ReportItemViewHolder) holder;
            viewHolder.nameTextView.setText(reportItemList.get(position -1).getName());
            viewHolder.qtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position -1).getQty(),context));
            viewHolder.dateTextView.setText(reportItemList.get(position -1).getDate());
        } else{
            HeaderViewHolder viewHolder = (HeaderViewHolder)holder;

            // Both branches set all three views, so a recycled header never keeps the state of an
            // earlier list.
            if(!reportItemList.isEmpty()){
                viewHolder.noDataTextView.setVisibility(View.GONE);
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.VISIBLE);
            }else{
                viewHolder.noDataTextView.setVisibility(View.VISIBLE);
                viewHolder.headerLayout.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);

            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        // The loader test runs first, and position != 0 keeps position 0 for the header. With 2
        // items the count is 4: 0 is the header, 1 and 2 are data rows, 3 is the loader.
        if (position != 0 && position == getItemCount() - 1 && reportItemList != null) {
            return VIEWTYPE_LOADER;
        }else if(position == 0){
            return HEADER_TYPE;
        }
        return VIEWTYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Header plus loader on top of the items, so an empty list yields 2 positions.
        return reportItemList.size()+2;
    }

    /**
     * Returns the list this adapter reads from, not a copy.
     */
    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView nameTextView, qtyTextView, dateTextView;

        /**
         * Name and quantity get the POSUtil typeface; the date view keeps its default.
         */
        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_text_view);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);
        }
    }

    /**
     * Caches the header's heading layout, no-data text and divider so that onBindViewHolder can
     * switch them.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView noDataTextView;
        LinearLayout headerLayout;
        View line;
        View view;

        public  HeaderViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            headerLayout = (LinearLayout) itemView.findViewById(R.id.header_layout);
            noDataTextView = (TextView)itemView.findViewById(R.id.no_data_text_view);
            line = itemView.findViewById(R.id.line);
        }
    }
}
