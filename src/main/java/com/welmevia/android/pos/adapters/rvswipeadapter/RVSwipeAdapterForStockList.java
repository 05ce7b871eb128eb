/*
 * Shows stock items in a RecyclerView, followed by one loader row, where each item row swipes open
 * to reveal edit, delete, detail and link buttons. getItemCount adds a slot after a non-empty
 * list, and getItemViewType turns that last slot into the loader type. Every button closes the
 * row's swipe layout and then calls the matching caller-supplied listener with the bind-time
 * position, but only when that listener is set. An edit click records the position so updateItem
 * can replace that entry. setShowLoader toggles the loader bar through the holder cached at bind
 * time.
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

public class RVSwipeAdapterForStockList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    protected boolean showLoader = false;

    /**
     * View type codes; onCreateViewHolder inflates an item row for VIEWTYPE_ITEM and a loader row
     * for anything else.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    private List<StockItem> stockItemList;
    private Context context;

    private ClickListener deleteClickListener;
    private ClickListener viewDetailClickListener;
    private ClickListener editClickListener;
    private ClickListener linkBtnClickListener;


    /**
     * Set on every edit click; updateItem writes at this index, and it is 0 before any edit click.
     */
    private int editPos;
    /**
     * Most recently bound loader holder, null until the loader row is first bound.
     */
    private LoaderViewHolder loaderViewHolder;

    /**
     * Keeps the list by reference; later changes need a notify call.
     */
    public RVSwipeAdapterForStockList(List<StockItem> stockItemList, Context context) {

        this.stockItemList = stockItemList;
        this.context = context;

    }

    public ClickListener getLinkBtnClickListener() {
        return linkBtnClickListener;
    }

    public void setLinkBtnClickListener(ClickListener linkBtnClickListener) {
        this.linkBtnClickListener = linkBtnClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is never the loader. With 1 item, getItemCount is 2, so position 0 is the
        // item and position 1 is the loader.
        if (position != 0 && position == getItemCount() - 1) {
            if (stockItemList != null && stockItemList.size() != 0)
                return VIEWTYPE_LOADER;
            else
                return VIEWTYPE_ITEM;

        }

        return VIEWTYPE_ITEM;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stock_item_view_in_stock_list_new, parent, false); //Inflating the layout
            viewHolder = new StockItemViewHolder(view); //Creating ViewHolder and passing the object of type view

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false); //Inflating the layout
            viewHolder = new LoaderViewHolder(view);


        }


        return viewHolder; // Returning the created object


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

    public void setStockItemList(List<StockItem> stockItemList) {
        this.stockItemList = stockItemList;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Caches the loader holder for setShowLoader and applies the current flag.
        if (holder instanceof LoaderViewHolder) {

            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;

            this.loaderViewHolder = loaderViewHolder;

            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);

        }
        // The else branch below belongs to this check, so a LoaderViewHolder reaches it too.
        if (holder instanceof StockItemViewHolder) {
            final StockItemViewHolder holderStockItem = (StockItemViewHolder) holder;

            holderStockItem.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());
            holderStockItem.itemNameTextView.setText(stockItemList.get(position).getName());
            holderStockItem.categoryTextView.setText(stockItemList.get(position).getCategoryName());

            String unitName;
            // A null or empty unit adds nothing; otherwise a leading space separates it, so a unit
            // of "kg" appends " kg" to the quantity text.
            if(stockItemList.get(position).getUnitName() == null || stockItemList.get(position).getUnitName().length()<=0)
                unitName="";
            else
                unitName=" "+stockItemList.get(position).getUnitName();
            holderStockItem.inventoryQtyTextView.setText(POSUtil.convertDecimalType(stockItemList.get(position).getInventoryQty(), context)
                    + unitName);

            // The total value view shows the purchase price formatted by POSUtil.NumberFormat.
            holderStockItem.totalValueTextView.setText(POSUtil.NumberFormat(stockItemList.get(position).getPurchasePrice()));


            holderStockItem.editStockTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded before the listener check, so updateItem targets this row even when
                    // no edit listener is set.
                    editPos = position;
                    if (editClickListener != null) {
                        // The swipe is closed before each callback runs, so the row is shut when
                        // the listener acts.
                        holderStockItem.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });

            holderStockItem.deleteStockbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteClickListener != null) {
                        holderStockItem.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });

            holderStockItem.viewDetailImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewDetailClickListener != null) {
                        holderStockItem.swipeLayout.close();
                        viewDetailClickListener.onClick(position);
                    }
                }
            });

            holderStockItem.linkImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(linkBtnClickListener!=null){
                        holderStockItem.swipeLayout.close();
                        linkBtnClickListener.onClick(position);
                    }
                }
            });

            // Lets the swipe library's item manager track this row's open state by its bind-time
            // position.
            mItemManger.bindView(holderStockItem.itemView, position);

        } else {
            // Only a LoaderViewHolder gets here, and it receives the same visibility that was
            // already set above.
            LoaderViewHolder holderLoader = (LoaderViewHolder) holder;
            if (showLoader) {
                holderLoader.mProgressBar.setVisibility(View.VISIBLE);
            } else
                holderLoader.mProgressBar.setVisibility(View.GONE);

        }

    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    @Override
    public int getItemCount() {

        // An empty or null list gives 0 rows, so no loader row appears alone.
        if (stockItemList != null && stockItemList.size() != 0)
            return stockItemList.size() + 1;
        else
            return 0;
    }

    /**
     * Puts the edited item back at editPos and redraws that row, passing the item as the change
     * payload.
     */
    public void updateItem(StockItem value) {

        stockItemList.set(editPos, value);
        notifyItemChanged(editPos, value);
    }

    /**
     * Without a cached loader holder, the flag is applied the next time the loader row binds.
     */
    public void setShowLoader(boolean showLoader) {

        this.showLoader = showLoader;
        if (loaderViewHolder != null) {
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);

        }


    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must name the same SwipeLayout id that StockItemViewHolder looks up in the item layout.
        return R.id.swipe2;
    }

    /**
     * An inner class, so it reads the adapter's context to set the typeface on the code, name,
     * category and quantity views.
     */
    public class StockItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        ImageButton viewDetailImageButton, deleteStockbtn, editStockTextView;
        TextView stockCodeTextView;
        TextView itemNameTextView;
        TextView categoryTextView;
        TextView inventoryQtyTextView;
        TextView totalValueTextView;
        TextView noTextView;

        ImageButton linkImageButton;

        public StockItemViewHolder(View itemView) {
            super(itemView);

            // This field hides the inherited itemView, but both point to the same view.
            this.itemView = itemView;

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe2);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            noTextView = (TextView) itemView.findViewById(R.id.no);

            viewDetailImageButton = (ImageButton) itemView.findViewById(R.id.view_detail);
            deleteStockbtn = (ImageButton) itemView.findViewById(R.id.delete);
            editStockTextView = (ImageButton) itemView.findViewById(R.id.edit_stock);

            stockCodeTextView = (TextView) itemView.findViewById(R.id.stock_code_in_stock_item_view);
            stockCodeTextView.setTypeface(POSUtil.getTypeFace(context));

            itemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_stock_item_view);
            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));

            categoryTextView = (TextView) itemView.findViewById(R.id.category_in_stock_item_view);
            categoryTextView.setTypeface(POSUtil.getTypeFace(context));

            inventoryQtyTextView = (TextView) itemView.findViewById(R.id.qty_in_stock_item_view);
            inventoryQtyTextView.setTypeface(POSUtil.getTypeFace(context));

            totalValueTextView = (TextView) itemView.findViewById(R.id.total_value_in_stock_item_view);

            linkImageButton = (ImageButton) itemView.findViewById(R.id.link_btn);
        }
    }

    /**
     * Holds the progress bar of the trailing loader row.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }
}
