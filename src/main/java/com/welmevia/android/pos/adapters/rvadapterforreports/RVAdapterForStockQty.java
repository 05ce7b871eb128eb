/*
 * Builds the stock quantity report with the same position scheme as the stock balance adapter: a
 * header at position 0, ReportItem rows at 1 to n read from index position minus one, and a loader
 * row last, for a count of list size plus two. When the list has data, the header reuses the stock
 * balance header layout. It writes the themed qty and amount labels, joined by a slash, into the
 * amount heading and hides the separate quantity heading. An empty list shows the no-data message
 * instead. Item rows use their own layout, and showLoader controls the loader's progress bar at
 * bind time.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.content.res.TypedArray;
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

public class RVAdapterForStockQty extends ParentRVAdapterForReports {
    private List<ReportItem> reportItemList;
    /**
     * Used by the item holder's typeface calls and by the header bind for a non-empty list, which
     * calls getTheme on it.
     */
    private  Context context;
    private final int HEADER_TYPE=1;
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;
    protected boolean showLoader = false;
    private LoaderViewHolder loaderViewHolder;


    /**
     * Leaves context null; the header bind for a non-empty list calls context.getTheme(), so that
     * path needs the two-argument constructor.
     */
    public RVAdapterForStockQty(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public RVAdapterForStockQty(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context=context;
    }

    @Override
    public void setShowLoader(boolean value) {
        showLoader = value;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_balance_header_view, parent, false);
            return new RVAdapterForStockQty.HeaderViewHolder(view);
        } else if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_qty_item_view, parent, false);
            return new RVAdapterForStockQty.StockBalanceViewHolder(view);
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
        } else if (holder instanceof RVAdapterForStockQty.StockBalanceViewHolder && !reportItemList.isEmpty()) {
                // Skips the header row: position 1 reads index 0 and position n reads index n-1.
                ReportItem reportItem = reportItemList.get(position-1);
                RVAdapterForStockQty.StockBalanceViewHolder view = (RVAdapterForStockQty.StockBalanceViewHolder) holder;
                view.stockNameTextView.setText(reportItem.getName());
                view.categoryNameTextView.setText(reportItem.getName1());
                view.totalQtyTextView.setText(POSUtil.convertDecimalType(reportItem.getTotalQty(),context));
                view.unitTextView.setText(reportItem.getName2());
                view.totalAmtTextView.setText(POSUtil.convertDecimalType(reportItem.getTotalAmt(),context));
        } else if (holder instanceof RVAdapterForStockQty.HeaderViewHolder && reportItemList.isEmpty()) {
                // An empty list gives a count of 2, header plus loader, so the no-data message
                // sits in the header.
                RVAdapterForStockQty.HeaderViewHolder view = (RVAdapterForStockQty.HeaderViewHolder) holder;
                view.itemViewLayout.setVisibility(View.GONE);
                view.line.setVisibility(View.GONE);
                view.noDataTextView.setVisibility(View.VISIBLE);

        } else {
                // Reads the qty and amount string attributes from the current theme; each
                // TypedArray is recycled right after its single value at index 0 is taken, as the
                // TypedArray contract requires.
                TypedArray qty = context.getTheme().obtainStyledAttributes(new int[]{R.attr.qty});
                String qtys = qty.getString(0);
                qty.recycle();
                TypedArray amount = context.getTheme().obtainStyledAttributes(new int[]{R.attr.amount});
                String amounts = amount.getString(0);
                amount.recycle();
                // Only the header of a non-empty list reaches this branch; the visibility calls
                // undo any empty-state settings a recycled header may still carry.
                RVAdapterForStockQty.HeaderViewHolder view = (RVAdapterForStockQty.HeaderViewHolder) holder;
                view.noDataTextView.setVisibility(View.GONE);
                view.itemViewLayout.setVisibility(View.VISIBLE);
                view.line.setVisibility(View.VISIBLE);
                // If the theme gives the labels "A" and "B", the heading reads "A/B"; the separate
                // quantity heading is hidden because this combined label takes its place.
                view.qtyTotalAmtTextView.setText(qtys+"/"+amounts);
                view.qtyTextView.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return reportItemList.size()+2;
    }

    @Override
    public int getItemViewType(int position) {

        // Example with two items: the count is 4, so position 3 is the loader, 0 the header and 1
        // and 2 are items.
        if (position != 0 && position == getItemCount() - 1 && reportItemList!=null) {
            return VIEWTYPE_LOADER;
        } else if(position==0){
            return HEADER_TYPE;
        }else{
            return VIEWTYPE_ITEM;
        }
    }

    /**
     * Replaces the list without notifying the RecyclerView; the caller must refresh.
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
            stockNameTextView.setTypeface(POSUtil.getTypeFace(context));
            categoryNameTextView=(TextView)view.findViewById(R.id.category_name_text_view);
            categoryNameTextView.setTypeface(POSUtil.getTypeFace(context));
            totalQtyTextView=(TextView)view.findViewById(R.id.total_qty_text_view);
            // Bound to total_amt_text_view1 in the item layout, distinct from the
            // total_amt_text_view id that the header uses for its combined heading.
            totalAmtTextView=(TextView)view.findViewById(R.id.total_amt_text_view1);
            unitTextView=(TextView)view.findViewById(R.id.unit_text_view);
            unitTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        LinearLayout itemViewLayout;
        TextView noDataTextView;
        View line;
        TextView qtyTotalAmtTextView,qtyTextView;

        public HeaderViewHolder(View view) {
            super(view);
            itemViewLayout=(LinearLayout)view.findViewById(R.id.item_view_layout);
            noDataTextView=(TextView)view.findViewById(R.id.no_data_text_view);
            line=view.findViewById(R.id.line);
            qtyTotalAmtTextView=(TextView)view.findViewById(R.id.total_amt_text_view);
            qtyTextView=(TextView)view.findViewById(R.id.total_qty_text_view);
        }
    }
}
