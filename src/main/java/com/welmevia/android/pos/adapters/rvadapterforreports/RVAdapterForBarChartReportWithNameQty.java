/*
 * Lists report items by name and quantity under a header row, each row with a color swatch from
 * BarChartFragment.colorArr. Position 0 is always the header, so getItemCount is the list size
 * plus one and a data row at position p reads list index p - 1. getItemViewType returns
 * HEADER_TYPE or 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only row holders.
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
import com.welmevia.android.pos.fragments.reportfragments.BarChartFragment;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForBarChartReportWithNameQty extends ParentRVAdapterForReports {
    private List<ReportItem> reportItemList;
    /**
     * Only position 0 gets this type; all data rows use 1.
     */
    private final int HEADER_TYPE = 10000;

    private Context context;


    public RVAdapterForBarChartReportWithNameQty(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
         this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HEADER_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_name_qty_header, parent, false);
            return new HeaderItemView(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_view_name_qty, parent, false);
        return new ReportItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder reportItemViewHolder = (ReportItemViewHolder) holder;
            // Example: with four items, positions 1 to 4 show list indexes 0 to 3.
            reportItemViewHolder.nameTextView.setText(reportItemList.get(position-1).getName());
            // The quantity, not the balance, is formatted through POSUtil.convertDecimalType with
            // the stored context.
            reportItemViewHolder.qtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position-1).getQty(),context));
            // The swatch uses the row's list index into colorArr, so that array must have an entry
            // for every item.
            reportItemViewHolder.colorView.setBackgroundColor(BarChartFragment.colorArr[position-1]);
        }
    }

    @Override
    public int getItemCount() {
        return reportItemList.size() + 1;
    }

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    /**
     * Replaces the list reference only; call a notify method afterward so the header-plus-rows
     * count is read again.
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
        TextView qtyTextView;
        TextView nameTextView;
        View colorView;

        public ReportItemViewHolder(View view) {
            super(view);
            this.view = view;
            nameTextView =( TextView) view.findViewById(R.id.name_text_view);
            // Only the name text gets the POSUtil typeface; the quantity keeps the layout's own
            // font.
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyTextView =( TextView) view.findViewById(R.id.qty_text_view);
            colorView =  view.findViewById(R.id.color_view);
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
