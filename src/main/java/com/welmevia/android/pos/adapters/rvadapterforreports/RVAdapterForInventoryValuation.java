/*
 * Shows inventory valuation rows of name and balance between a header at position 0 and a loader
 * footer at the last position. getItemCount is the list size plus two, and getItemViewType maps
 * each position to HEADER_TYPE, VIEWTYPE_ITEM or VIEWTYPE_LOADER. onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills rows from list index position - 1 and sets the footer's
 * progress bar from the showLoader flag inherited from ParentRVAdapterForReports.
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

public class RVAdapterForInventoryValuation extends ParentRVAdapterForReports {
    private List<ReportItem> reportItemList;
    /**
     * Distinct from VIEWTYPE_ITEM and VIEWTYPE_LOADER, so all three view types stay separate.
     */
    private final int HEADER_TYPE = 10000;
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;

    private Context context;


    public RVAdapterForInventoryValuation(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_inventory_valuation_header_view, parent, false);
            return new HeaderViewHolder(view);
        }else  if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_valuation_report_item_view, parent, false);
            // Any type other than header and loader, in practice VIEWTYPE_ITEM, gets a category
            // row holder.
            return new CategoryViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderHolder = (LoaderViewHolder) holder;
            // The footer shows or hides its progress bar from the showLoader value at bind time.
            if (showLoader) {
                loaderHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderHolder.mProgressBar.setVisibility(View.GONE);
            }

        } else if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // Skips the header with position - 1: with two items, positions 1 and 2 show list
            // indexes 0 and 1.
            categoryViewHolder.nameTextView.setText(reportItemList.get(position-1).getName());
            categoryViewHolder.totalAmtTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position-1).getBalance(),context));
        }
    }

    @Override
    public int getItemCount() {
        // One slot for the header and one for the loader footer, so an empty list still gives two
        // positions.
        return reportItemList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The loader test runs before the header test and excludes position 0, so position 0 stays
        // the header. Example: three items give a count of 5, with the header at 0, rows at 1 to 3
        // and the loader at 4; an empty list gives the header at 0 and the loader at 1.
        if (position != 0 && position == getItemCount() - 1) {
            if (reportItemList != null) {
                return VIEWTYPE_LOADER;
            }
        }
        if(position == 0){
            return HEADER_TYPE;
        }
        return VIEWTYPE_ITEM;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        // Replaces the list reference only; the RecyclerView picks up the new size after a notify
        // call.
        this.reportItemList = reportItemList;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView totalAmtTextView;
        TextView nameTextView;
        View itemView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            totalAmtTextView = (TextView) itemView.findViewById(R.id.total_amt_text_view);
            // Both texts get the POSUtil typeface once, when the holder is made.
            totalAmtTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView customerNameTextView;
        TextView categoryNameTextView;
        TextView totalAmtTextView;
        TextView qtyTextView;
        TextView unitTextView;
        TextView amountTextView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            customerNameTextView = (TextView) itemView.findViewById(R.id.stock_name_text_view);
            categoryNameTextView = (TextView) itemView.findViewById(R.id.category_name_text_view);
            totalAmtTextView = (TextView) itemView.findViewById(R.id.total_amt_text_view);
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_text_view);
            unitTextView = (TextView) itemView.findViewById(R.id.unit_text_view);
            amountTextView = (TextView) itemView.findViewById(R.id.amount_text_view);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }
}
