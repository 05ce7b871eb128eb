package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

/**
 * One header row at position 0, then one row per report item, so list index = adapter position -
 * 1.
 */
public class RVAdapterForProductBySupplier extends ParentRVAdapterForReports{

    /**
     * View type for the header row. It must differ from the item type 1 returned by
     * getItemViewType so header and item holders never get recycled into each other's slot.
     */
    private final int HEADER_TYPE = 10000;

    private List<ReportItem> reportItemList;

    private Context context;

    protected boolean showLoader = false;

    public RVAdapterForProductBySupplier(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
        Log.w("hello",reportItemList.size() + " ss");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header layout is static; onBindViewHolder binds nothing into it.
        if(viewType == HEADER_TYPE){
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_product_by_supplier_header_view, parent, false);
            return new HeaderViewHolder(convertView);
        }

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_by_supplier_item_view, parent, false);

        return  new SupplierProductViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only item rows are bound. Position 0 is always the header, so position - 1 is never
        // negative here. With 3 items the adapter has 4 positions, and position 3 shows list index
        // 2.
        if (holder instanceof SupplierProductViewHolder) {
            SupplierProductViewHolder viewHolder = (SupplierProductViewHolder) holder;
            viewHolder.supplierNameTextView.setText(reportItemList.get(position - 1).getName());
            viewHolder.businessNameTextView.setText(reportItemList.get(position - 1).getName1());
            viewHolder.totalAmtTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getBalance(),context));
            viewHolder.dateTextView.setText(reportItemList.get(position - 1).getDate());

            return;
        }
    }

    /**
     * Get item count
     * <br>add 1 more item to show header view
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     * @return number of report items plus the header
     */
    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty list still shows the header alone.
        return reportItemList.size()+1;
    }

    /**
     * update new items
     * @param reportItemList data set
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        // Replaces only the reference and does not notify, so the caller must notify the adapter
        // for the list to redraw.
        this.reportItemList = reportItemList;
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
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

        if(position == 0){
            return HEADER_TYPE;
        }

        return  1;
    }

    public class SupplierProductViewHolder extends RecyclerView.ViewHolder {

        TextView supplierNameTextView, businessNameTextView,  totalAmtTextView, dateTextView;

        /**
         * Instantiates a new View Holder
         *
         * @param itemView The inflated view
         */
        public SupplierProductViewHolder(View itemView) {
            super(itemView);

            supplierNameTextView = (TextView) itemView.findViewById(R.id.supplier_name_text_view);
            // Only the supplier name gets the POSUtil typeface; the other three texts keep the
            // layout's font.
            supplierNameTextView.setTypeface(POSUtil.getTypeFace(context));
            businessNameTextView = (TextView) itemView.findViewById(R.id.business_name_text_view);
            totalAmtTextView = (TextView) itemView.findViewById(R.id.total_amt_text_view);
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);

        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public  HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
