/*
 * Lists stock items in rows with a reorder button, plus one trailing progress bar row when the
 * list is non-empty. getItemCount adds the extra row and getItemViewType marks it as the loader.
 * onCreateViewHolder inflates a stock item view or a loader view to match. Item rows show the
 * code, name, category, quantity with its unit, and formatted purchase price. The supplied Context
 * is used for number conversion and for the typeface. Swiping is turned off on each item row. A
 * tap on the reorder button is passed to the registered ClickListener. setShowLoader toggles the
 * progress bar through the last bound loader holder.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVSwipeAdapterForReorderList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Backs the item rows. When non-empty, the adapter shows size + 1 rows.
     */
    private List<StockItem> stockItemList;

    private static final int VIEWTYPE_LOADER = 0X0002;
    private static final int VIEWTYPE_ITEM = 0X0001;
    protected boolean showLoader = false;
    /**
     * The most recently bound loader holder, reached by setShowLoader. It is null until the loader
     * row has been bound.
     */
    private LoaderViewHolder loaderViewHolder;

    /**
     * Passed to POSUtil for quantity formatting and for the typeface applied in
     * StockItemViewHolder.
     */
    private Context context;
    private ClickListener reoderClickListener;

    public RVSwipeAdapterForReorderList(List<StockItem> stockItemList, Context context) {
        this.stockItemList = stockItemList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        //the extra last row of a non-empty list holds the loader
        //shown at the bottom of the list
        if (position != 0 && position == getItemCount() - 1 && stockItemList != null && stockItemList.size() != 0) {
            return VIEWTYPE_LOADER;
        } else return VIEWTYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than the item type gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_view_in_reorder_list, parent, false);
            viewHolder = new StockItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            viewHolder = new LoaderViewHolder(v);
        }
        return viewHolder;
    }

    public List<StockItem> getStockItemList() {
        return stockItemList;
    }

    /**
     * Swaps the reference without notifying, so the caller must trigger a refresh.
     */
    public void setStockItemList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            // Kept so that setShowLoader can reach this progress bar without a rebind.
            this.loaderViewHolder = loaderViewHolder;

            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
        if (holder instanceof StockItemViewHolder) {
            StockItemViewHolder viewHolder = (StockItemViewHolder) holder;

            POSUtil.makeZebraStrip(viewHolder.itemView, position);
            // Swiping is disabled on every item row, so the row can't be dragged open. The reorder
            // button still takes taps.
            viewHolder.swipeLayout.setSwipeEnabled(false);
            viewHolder.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());
            viewHolder.itemNameTextView.setText(stockItemList.get(position).getName());
            viewHolder.categoryTextView.setText(stockItemList.get(position).getCategoryName());
            String unitName = "";
            // A null or empty unit name adds nothing. Otherwise a space is put in front of it: a
            // unit of "kg" becomes " kg" after the converted quantity.
            if (stockItemList.get(position).getUnitName() != null && stockItemList.get(position).getUnitName().length() > 0)
                unitName = " " + stockItemList.get(position).getUnitName();
            viewHolder.inventoryQtyTextView.setText(POSUtil.convertDecimalType(stockItemList.get(position).getInventoryQty(), context) + unitName);
            // The purchase price is formatted by POSUtil.NumberFormat and shown in the total value
            // field.
            viewHolder.totalValueTextView.setText(POSUtil.NumberFormat(stockItemList.get(position).getPurchasePrice()));
            viewHolder.reorderImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reoderClickListener != null)
                        reoderClickListener.onClick(position);
                }
            });

            // Registers the row with the swipe library's item manager, keyed by its adapter
            // position.
            mItemManger.bindView(viewHolder.itemView, position);
        } else {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }


    }

    public ClickListener getReoderClickListener() {
        return reoderClickListener;
    }

    public void setReoderClickListener(ClickListener reoderClickListener) {
        this.reoderClickListener = reoderClickListener;
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so the loader row only appears after items.
        return stockItemList != null && stockItemList.size() != 0 ? stockItemList.size() + 1 : 0;
    }

    public class StockItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        TextView noTextView;
        TextView inventoryQtyTextView;
        ImageButton reorderImageButton;
        TextView stockCodeTextView;
        TextView itemNameTextView;
        TextView categoryTextView;
        TextView totalValueTextView;


        public StockItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            // The id swipe2 must match getSwipeLayoutResourceId so that the library and this
            // holder see the same SwipeLayout.
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe2);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            noTextView = (TextView) itemView.findViewById(R.id.no);
            reorderImageButton = (ImageButton) itemView.findViewById(R.id.reorder);
            stockCodeTextView = (TextView) itemView.findViewById(R.id.stock_code_in_stock_item_view);
            itemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_stock_item_view);
            // The typeface from POSUtil, built with the adapter's context, is applied to the name
            // and category fields only.
            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));

            categoryTextView = (TextView) itemView.findViewById(R.id.category_in_stock_item_view);
            categoryTextView.setTypeface(POSUtil.getTypeFace(context));

            inventoryQtyTextView = (TextView) itemView.findViewById(R.id.qty_in_stock_item_view);

            totalValueTextView = (TextView) itemView.findViewById(R.id.total_value_in_stock_item_view);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        // With no loader row bound yet, only the flag is stored, and onBindViewHolder applies it
        // later.
        if (loaderViewHolder != null) {
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe2;
    }
}
