/*
 * Previews stock items for import in a swipe-capable list, with a loader row added after the last
 * item. getItemCount adds one row when the list is non-empty, getItemViewType marks that final row
 * as the loader, and onCreateViewHolder inflates the matching layout. Item rows show the item's
 * details and pass edit and detail taps, by position, to two ClickListeners. The loader's progress
 * bar follows showLoader, and its holder is kept in a field so setShowLoader can toggle it without
 * a rebind.
 */
package com.welmevia.android.pos.adapters.rvadapter;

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

public class RVAdapterForStockListPreview extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Decides whether the loader row's progress bar is visible. It is applied on bind and
     * immediately through setShowLoader.
     */
    protected boolean showLoader = false;
    private List<StockItem> stockItemList;
    private Context context;
    private ClickListener editClickListener;
    /**
     * The most recently bound loader holder. setShowLoader changes its progress bar directly.
     */
    private LoaderViewHolder loaderViewHolder;
    private ClickListener viewDetailClickListener;

    public RVAdapterForStockListPreview(List<StockItem> data, Context context) {
        stockItemList = data;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Loader Cell at the last row
        return position != 0 && position == getItemCount() - 1
            ? stockItemList != null && stockItemList.size() != 0 ? VIEWTYPE_LOADER : VIEWTYPE_ITEM
            : VIEWTYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;
        View v;
        // Any type other than VIEWTYPE_ITEM gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_import_preview, parent, false);
            itemViewHolder = new StockItemViewHolder(v);

        } else {
            v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loader_item_layout, parent, false);
            itemViewHolder = new LoaderViewHolder(v);
        }
        return itemViewHolder;
    }

    public ClickListener getViewDetailClickListener() {
        return viewDetailClickListener;
    }

    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    public List<StockItem> getStockItemList() {
        return stockItemList;
    }

    /**
     * Swaps the reference without notifying the RecyclerView, so the caller has to trigger a
     * redraw.
     */
    public void setStockItemList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof LoaderViewHolder) {
            // Stored so that later setShowLoader calls reach this bar without waiting for a
            // rebind.
            loaderViewHolder = (LoaderViewHolder) viewHolder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }

        if (viewHolder instanceof StockItemViewHolder) {

            final StockItemViewHolder holder = (StockItemViewHolder) viewHolder;
            // Swiping is turned off on each bound row, so edit and detail are reached only through
            // their buttons.
            holder.swipeLayout.setSwipeEnabled(false);
            holder.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());
            holder.itemNameTextView.setText(stockItemList.get(position).getName());
            holder.categoryTextView.setText(stockItemList.get(position).getCategoryName());
            // The unit is appended with a leading space only when it is non-null and non-empty. A
            // formatted quantity of "5" with unit "kg" gives "5 kg", and with no unit it stays
            // "5".
            String unitNameForQtyText = "";
            if (stockItemList.get(position).getUnitName() != null
                && stockItemList.get(position).getUnitName().length() > 0) {
                unitNameForQtyText = " " + stockItemList.get(position).getUnitName();
            }
            holder.inventoryQtyTextView.setText(POSUtil
                .convertDecimalType(stockItemList.get(position).getInventoryQty(), context)
                + unitNameForQtyText);
            // The last column shows the item's purchase price, formatted by POSUtil with the
            // context.
            holder.totalValueTextView.setText(POSUtil
                .convertDecimalType(stockItemList.get(position).getPurchasePrice(), context));
            holder.editStockTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap does nothing until its listener is set. Otherwise it closes the
                    // swipe layout and then passes the position the row was bound at.
                    if (editClickListener != null) {
                        holder.swipeLayout.close();
                        holder.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });
            holder.viewDetailImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailClickListener != null) {
                        holder.swipeLayout.close();
                        viewDetailClickListener.onClick(position);
                    }
                }
            });

            // Visibility is set in both branches because a recycled holder may still show the
            // marker from its previous item.
            if (stockItemList.get(position).isNewCategory()) {
                holder.newCategoryTextView.setVisibility(View.VISIBLE);
            } else {
                holder.newCategoryTextView.setVisibility(View.GONE);
            }

            // Lets the swipe library's item manager track this row by position, using the layout
            // id returned by getSwipeLayoutResourceId.
            mItemManger.bindView(holder.itemView, position);
        } else {
            // loading views
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) viewHolder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so a lone loader row is never shown. Otherwise it
        // returns size + 1 to leave room for the loader.
        return stockItemList != null ?
            stockItemList.size() != 0 ? stockItemList.size() + 1 : 0 : 0;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        // Without a bound loader holder, the new value only takes effect when the loader row is
        // next bound.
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
        // Every position uses the same id, which must match the SwipeLayout that
        // StockItemViewHolder finds in stock_import_preview.
        return R.id.swipe2;
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
        }
    }

    public class StockItemViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        TextView noTextView;
        ImageButton viewDetailImageButton;
        TextView newCategoryTextView;
        ImageButton editStockTextView;
        TextView stockCodeTextView;
        TextView itemNameTextView;
        TextView categoryTextView;
        TextView inventoryQtyTextView;
        TextView totalValueTextView;
        View itemView;

        public StockItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            swipeLayout = itemView.findViewById(R.id.swipe2);
            linearLayout = itemView.findViewById(R.id.ll);
            noTextView = itemView.findViewById(R.id.no);

            viewDetailImageButton = itemView.findViewById(R.id.view_detail);
            newCategoryTextView = itemView.findViewById(R.id.is_new);
            // The POSUtil typeface is applied once per holder, at creation, to every text field
            // except noTextView.
            newCategoryTextView.setTypeface(POSUtil.getTypeFace(context));
            editStockTextView = itemView.findViewById(R.id.edit_stock);
            stockCodeTextView = itemView.findViewById(R.id.stock_code_in_stock_item_view);
            stockCodeTextView.setTypeface(POSUtil.getTypeFace(context));
            itemNameTextView = itemView.findViewById(R.id.item_name_in_stock_item_view);
            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));
            categoryTextView = itemView.findViewById(R.id.category_in_stock_item_view);
            categoryTextView.setTypeface(POSUtil.getTypeFace(context));
            inventoryQtyTextView = itemView.findViewById(R.id.qty_in_stock_item_view);
            inventoryQtyTextView.setTypeface(POSUtil.getTypeFace(context));
            totalValueTextView = itemView.findViewById(R.id.total_value_in_stock_item_view);
            totalValueTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
