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

/**
 * Flat list with no header row: adapter position maps straight to list index.
 */
public class RVAdapterForProfitAndLossExpMgr extends ParentRVAdapterForReports{

    private final int HEADER_TYPE = 10000;

    private List<ReportItem> reportItemList;

    private Context context;

    /**
     * Type returned for every position except 0. It is 0 until setViewType is called.
     */
    private int viewType;

    protected boolean showLoader = false;

    public RVAdapterForProfitAndLossExpMgr(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type, HEADER_TYPE included, inflates the same row layout. Position 0 is
        // therefore bound as an ordinary row from list index 0; its distinct type only keeps it in
        // its own recycle pool.
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profit_and_loss_report_item_view, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.nameTextView.setText(reportItemList.get(position).getName());
            viewHolder.amountTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getAmount(),context));
        }
    }

    /**
     * Get item count
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     * @return number of report items
     */
    @Override
    public int getItemCount() {
        return reportItemList.size();
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {

        // Position 0 reports HEADER_TYPE even though no separate header layout exists; see
        // onCreateViewHolder.
        if(position == 0){
            return HEADER_TYPE;
        }

        return  viewType;
    }

    /**
     * Swaps the reference only; the caller must notify the adapter to refresh.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }
    /**
     * Changes the type for all non-zero positions. Existing holders are not recreated until the
     * adapter is notified.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView, amountTextView;

        /**
         * Instantiates a new View Holder
         *
         * @param itemView The inflated view
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            amountTextView = (TextView) itemView.findViewById(R.id.amount_text_view);
        }

    }


}
