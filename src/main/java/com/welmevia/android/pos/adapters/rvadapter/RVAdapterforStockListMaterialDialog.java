/*
 * Shows stock items by name and code in a RecyclerView, followed by one extra footer row holding a
 * progress bar that callers switch on while more items load. getItemCount adds the footer only
 * when the list has items, getItemViewType marks the last position as the footer, and
 * onCreateViewHolder inflates the matching layout. The footer holder is remembered when bound, so
 * setShowLoader can change the progress bar at once; the showLoader flag is also reapplied each
 * time the footer is bound. A click on an item row reports its position to an optional listener.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterforStockListMaterialDialog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and passed back into onCreateViewHolder.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    List<StockItem> stockItemList;

    private Context context;
    private OnItemClickListener mItemClickListener;

    /**
     * Holder last bound for the footer row. It stays null until the footer has been bound once,
     * and until then setShowLoader only stores the flag.
     */
    private LoaderViewHolder loaderViewHolder;
    protected boolean showLoader = false;

    public RVAdapterforStockListMaterialDialog(List<StockItem> stockItemList, Context context) {
        this.stockItemList = stockItemList;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {

        // The int parameter carries the view type from getItemViewType, not a position; any value
        // other than VIEWTYPE_ITEM gets the loader layout.
        if (pos == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.stock_item_view_stock_list_md, viewGroup, false);
            return new StockItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loader_item_layout, viewGroup, false);
            return new LoaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof StockItemViewHolder) {
            final StockItemViewHolder stockItemViewHolder = (StockItemViewHolder) viewHolder;

            // Positions reaching this branch are below the list size, since the footer takes the
            // single extra index at the end.
            stockItemViewHolder.stockItemNameTextView.setText(stockItemList.get(position).getName());
            stockItemViewHolder.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, position);
                    }
                }
            });

        } else {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) viewHolder;
            // Stored so later setShowLoader calls can reach this footer's progress bar without a
            // rebind.
            RVAdapterforStockListMaterialDialog.this.loaderViewHolder = loaderViewHolder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 5 items give a count of 6. A null or empty list gives 0,
        // so not even the progress bar is shown.
        if (stockItemList != null && stockItemList.size() != 0)
            return stockItemList.size() + 1;
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last index is the footer. With 5 items, index 5 is VIEWTYPE_LOADER and 0 to 4 are
        // items. The position != 0 test keeps index 0 as an item row.
        if (position != 0 && position == getItemCount() - 1) {
            if (stockItemList != null && stockItemList.size() != 0)
                return VIEWTYPE_LOADER;
        }
        return VIEWTYPE_ITEM;
    }

    /**
     * Stores the flag for future footer binds and, if a footer holder exists, updates its progress
     * bar immediately.
     */
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        if (loaderViewHolder != null) {
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View view) {
            super(view);
            mView = view;
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        }
    }

    public class StockItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView noTextView;
        TextView stockItemNameTextView;

        TextView stockCodeTextView;


        public StockItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // The number view only gets a typeface; onBindViewHolder never sets its text.
            noTextView = (TextView) itemView.findViewById(R.id.no);
            noTextView.setTypeface(POSUtil.getTypeFace(context));

            stockCodeTextView = (TextView) itemView.findViewById(R.id.stock_code_in_stock_item_view_md);
            stockCodeTextView.setTypeface(POSUtil.getTypeFace(context));

            stockItemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_stock_item_view_md);
            stockItemNameTextView.setTypeface(POSUtil.getTypeFace(context));


        }


    }

    public List<StockItem> getStockItemList() {
        return stockItemList;
    }

    /**
     * Replaces the list by reference without notifying; the caller must notify the adapter so the
     * item rows and the footer position are recomputed.
     */
    public void setStockItemList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int pos);
    }


}
