/*
 * Lists stock search results in a RecyclerView: one row per stock item in list order, then a
 * loader row at the end. A null or empty list yields no rows at all, so the loader appears only
 * alongside results. Item rows show code, name and category and report their position to a
 * ClickListener when tapped. The loader's progress bar follows showLoader. setShowLoader also
 * updates the most recently bound loader holder directly, so the bar changes without waiting for a
 * rebind.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class StockSearchAdapter extends ParentRVAdapterForReports {
    private List<StockItem> stockItemList;
    Context context;
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;

    private ClickListener clickListener;

    public StockSearchAdapter(List<StockItem> stockItemList, Context context) {
        this.stockItemList = stockItemList;
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // With n items the count is n + 1, so positions 0 to n - 1 are items and position n is the
        // loader; for example, 3 items give a loader at position 3.
        if (position != 0 && position == getItemCount() - 1) {
            if (stockItemList != null) {
                return VIEWTYPE_LOADER;
            }
        }

        return VIEWTYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEWTYPE_ITEM gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_search_item_view, parent, false);
            return new StockItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }

    }

    public List<StockItem> getStockItemList() {
        return stockItemList;
    }

    public void setStockItemList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            // Keeps the last loader holder bound so setShowLoader can toggle its progress bar in
            // place.
            this.loaderViewHolder = loaderViewHolder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
        if (holder instanceof StockItemViewHolder) {
            StockItemViewHolder stockItemViewHolder = (StockItemViewHolder) holder;
            // There is no header, so the position is the list index.
            stockItemViewHolder.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());
            stockItemViewHolder.itemNameTextView.setText(stockItemList.get(position).getName());
            stockItemViewHolder.categoryTextView.setText(stockItemList.get(position).getCategoryName());
            stockItemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the list index directly, and setClickListener must be
                    // called before any row is tapped.
                    clickListener.onClick(position);
                }
            });
        } else {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public int getItemCount() {
        // Returning 0 here also suppresses the loader row when there are no results.
        if (stockItemList == null || stockItemList.size() == 0) {
            return 0;
        }
        return stockItemList.size() + 1;
    }

    /**
     * Null until a loader row has been bound.
     */
    private LoaderViewHolder loaderViewHolder;
    protected boolean showLoader = false;

    @Override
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

    /**
     * Caches the row views; name and category use the POSUtil typeface, and linearLayout is the
     * tap target.
     */
    public class StockItemViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView stockCodeTextView;
        TextView itemNameTextView;
        TextView categoryTextView;
        LinearLayout linearLayout;

        public StockItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            stockCodeTextView = (TextView) itemView.findViewById(R.id.stock_code_in_stock_item_view);
            itemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_stock_item_view);
            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));
            categoryTextView = (TextView) itemView.findViewById(R.id.category_in_stock_item_view);
            categoryTextView.setTypeface(POSUtil.getTypeFace(context));
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }

    /**
     * Row holding only the progress bar found by R.id.progressbar, whose visibility the adapter
     * toggles.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public ProgressBar mProgressBar;
        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
        }

    }
}
