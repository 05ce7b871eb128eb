/*
 * Builds the stock balance report as a header row at position 0, one item row per ReportItem at
 * positions 1 to n, and a loader row at position n+1, so the count is always the list size plus
 * two. getItemViewType chooses the type from the position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder reads list index position minus one for item rows. The
 * header shows column headings when the list has data and a no-data message when it is empty. The
 * showLoader flag decides whether the loader's progress bar is visible.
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

public class RVAdapterForStockBalance extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;
    private Context context;
    private final int HEADER_TYPE=1;
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;
    /**
     * Read only when the loader row is bound, so a change shows once that row is rebound.
     */
    protected boolean showLoader = false;
    private LoaderViewHolder loaderViewHolder;


    public RVAdapterForStockBalance(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }

    @Override
    public void setShowLoader(boolean value) {
        showLoader = value;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The item type (2) and any other value fall through to the item layout.
        if(viewType==HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_balance_header_view, parent, false);
            return new RVAdapterForStockBalance.HeaderViewHolder(view);
        } else if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
        else
            {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_balance_item_view, parent, false);
            return new RVAdapterForStockBalance.StockBalanceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.GONE);
            }
        } else if (holder instanceof RVAdapterForStockBalance.StockBalanceViewHolder && !reportItemList.isEmpty()) {
                // Shifts past the header: with three items, positions 1, 2 and 3 read indexes 0, 1
                // and 2.
                ReportItem reportItem = reportItemList.get(position-1);
                RVAdapterForStockBalance.StockBalanceViewHolder view = (RVAdapterForStockBalance.StockBalanceViewHolder) holder;
                view.stockNameTextView.setText(reportItem.getName());
                view.categoryNameTextView.setText(reportItem.getName1());
                view.totalQtyTextView.setText(POSUtil.convertDecimalType(reportItem.getTotalQty(), context));
                view.totalAmtTextView.setText(POSUtil.convertDecimalType(reportItem.getTotalAmt(), context));
                view.unitTextView.setText(reportItem.getName2());
        } else if (holder instanceof RVAdapterForStockBalance.HeaderViewHolder && reportItemList.isEmpty()) {
                // With an empty list the count is 2, holding just the header at 0 and the loader
                // at 1, so the header hides its headings and divider and carries the no-data
                // message itself.
                RVAdapterForStockBalance.HeaderViewHolder view = (RVAdapterForStockBalance.HeaderViewHolder) holder;
                view.itemViewLayout.setVisibility(View.GONE);
                view.line.setVisibility(View.GONE);
                view.noDataTextView.setVisibility(View.VISIBLE);

        } else {

                // Only the header of a non-empty list reaches this branch, since item rows exist
                // only when the list has entries; it restores the headings and divider that a
                // recycled header may still have hidden from the empty case.
                RVAdapterForStockBalance.HeaderViewHolder view = (RVAdapterForStockBalance.HeaderViewHolder) holder;
                view.noDataTextView.setVisibility(View.GONE);
                view.itemViewLayout.setVisibility(View.VISIBLE);
                view.line.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return reportItemList.size()+2;
    }
    @Override
    public int getItemViewType(int position) {

        // Example with three items: the count is 5, so position 4 is the loader, 0 the header and
        // 1 to 3 are items.
        if (position != 0 && position == getItemCount() - 1 && reportItemList!=null) {
            return VIEWTYPE_LOADER;
        } else if(position==0){
            return HEADER_TYPE;
        }else{
            return VIEWTYPE_ITEM;
        }
    }

    /**
     * Replaces the list reference without notifying the RecyclerView; the caller must refresh.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public class StockBalanceViewHolder extends RecyclerView.ViewHolder{
        TextView stockNameTextView;
        TextView categoryNameTextView;
        TextView totalQtyTextView;
        TextView totalAmtTextView;
        TextView unitTextView;

        public StockBalanceViewHolder(View view) {
            super(view);
            stockNameTextView=(TextView)view.findViewById(R.id.stock_name_text_view);
            // Only the name and category columns get the POSUtil typeface; the quantity, amount
            // and unit columns keep the layout's font.
            stockNameTextView.setTypeface(POSUtil.getTypeFace(context));
            categoryNameTextView=(TextView)view.findViewById(R.id.category_name_text_view);
            categoryNameTextView.setTypeface(POSUtil.getTypeFace(context));
            totalQtyTextView=(TextView)view.findViewById(R.id.total_qty_text_view);
            totalAmtTextView=(TextView)view.findViewById(R.id.total_amt_text_view);
            unitTextView=(TextView)view.findViewById(R.id.unit_text_view);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        LinearLayout itemViewLayout;
        TextView noDataTextView;
        View line;

        public HeaderViewHolder(View view) {
            super(view);
            itemViewLayout=(LinearLayout)view.findViewById(R.id.item_view_layout);
            noDataTextView=(TextView)view.findViewById(R.id.no_data_text_view);
            line=view.findViewById(R.id.line);

        }
    }
}
