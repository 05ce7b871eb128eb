/*
 * Lists StockItem records, each showing its code, name, category and inventory quantity, with one
 * loader row after them when the list has entries. The count is the list size plus one for a
 * non-empty list and zero for a null or empty one, so an empty search shows neither rows nor a
 * loader. Adapter position equals list index here, and tapping a row's layout passes that position
 * to the ClickListener set through setClickListener.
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
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForStockSearchSuppliers extends ParentRVAdapterForReports {
    Context context;
    private List<StockItem> stockItemList;
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;

    private LoaderViewHolder loaderViewHolder;
    /**
     * Must be set before any row is tapped, since the row's click handler calls it without a null
     * check.
     */
    private ClickListener clickListener;


    public RVAdapterForStockSearchSuppliers(List<StockItem> stockItemList, Context context) {
        this.stockItemList = stockItemList;
        this.context=context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener=clickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Example with four items: the count is 5, so position 4 is the loader and 0 to 3 are
        // items; the list checks mirror getItemCount, which returns 0 for a null or empty list.
        if (position != 0 && position == getItemCount() - 1 && this.stockItemList != null
                && this.stockItemList.size() != 0) {
            return VIEWTYPE_LOADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the item type, that is the loader type, gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stock_with_suppliers_item_view, parent, false);

            return new RVAdapterForStockSearchSuppliers.StockItemViewHolder(view);

        }else{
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
            loaderViewHolder = (LoaderViewHolder) holder;
            // showLoader is inherited from ParentRVAdapterForReports, since this class declares no
            // field of that name; it sets the progress bar's visibility each time the loader row
            // is bound.
            if (showLoader) {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.GONE);
            }
        }else if(holder instanceof RVAdapterForStockSearchSuppliers.StockItemViewHolder) {
            RVAdapterForStockSearchSuppliers.StockItemViewHolder stockItemViewHolder = (RVAdapterForStockSearchSuppliers.StockItemViewHolder) holder;
            // No header offset here: the position indexes the list directly.
            stockItemViewHolder.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());
            stockItemViewHolder.itemNameTextView.setText(stockItemList.get(position).getName());
            stockItemViewHolder.categoryTextView.setText(stockItemList.get(position).getCategoryName());
            // The supplier_qty column is filled with the item's inventory quantity, converted to
            // text by POSUtil.doubleToString.
            stockItemViewHolder.noOfSupplierTextView.setText(POSUtil.doubleToString(stockItemList.get(position).getInventoryQty()));
            // A fresh listener is set on every bind, so a recycled row reports the position it was
            // last bound to, not its earlier one.
            stockItemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(position);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the trailing loader row.
        if(stockItemList!=null&&stockItemList.size()!=0){
             return stockItemList.size()+1;
        }else{
            return 0;
        }

    }

    public class StockItemViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView stockCodeTextView;
        TextView itemNameTextView;
        TextView categoryTextView;
        TextView noOfSupplierTextView;
        LinearLayout linearLayout;

        public StockItemViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            stockCodeTextView=(TextView)itemView.findViewById(R.id.stock_code_in_stock_item_view);
            itemNameTextView=(TextView)itemView.findViewById(R.id.item_name_in_stock_item_view);
            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));
            categoryTextView=(TextView)itemView.findViewById(R.id.category_in_stock_item_view);
            categoryTextView.setTypeface(POSUtil.getTypeFace(context));
            noOfSupplierTextView=(TextView)itemView.findViewById(R.id.supplier_qty);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.linear_layout);
        }
    }
}
