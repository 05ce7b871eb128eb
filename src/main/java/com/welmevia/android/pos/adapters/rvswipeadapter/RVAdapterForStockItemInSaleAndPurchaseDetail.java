/*
 * Shows the items of one sale or purchase as plain, non-swipeable rows numbered from 1. Each row
 * has the item name, quantity times unit price, and line total, all formatted by
 * POSUtil.convertDecimalType with the adapter's context. The list and context come from the
 * constructor, and each holder reads that context to set the item name typeface. The discount row
 * in each item layout is hidden on every bind.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForStockItemInSaleAndPurchaseDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SalesAndPurchaseItem> saleItemViewInSaleList;
    private Context context;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;

    public RVAdapterForStockItemInSaleAndPurchaseDetail(List<SalesAndPurchaseItem> saleItemViewInSaleList, Context context) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
        this.context = context;
    }

    /**
     * One layout serves every view type, so every holder is a SaleItemViewInSale.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        RecyclerView.ViewHolder holder = null;
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_item_view_in_sale_and_purchase_detail, parent, false);
        holder = new SaleItemViewInSale(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SaleItemViewInSale) {
            SaleItemViewInSale saleItemViewInSale = (SaleItemViewInSale) holder;
            // Striping depends on position, so it is reapplied on each bind for recycled views.
            POSUtil.makeZebraStrip(saleItemViewInSale.itemView, position);
            // Rows are numbered from 1: position 0 shows "1", position 4 shows "5".
            int no = position + 1;
            saleItemViewInSale.noTextView.setText(Integer.toString(no));
            saleItemViewInSale.invoiceNoTextView.setText(saleItemViewInSaleList.get(position).getItemName());
            // The quantity is boxed to Double so it goes through the same decimal formatting as
            // the price; the text reads quantity, then " x ", then unit price.
            saleItemViewInSale.qtyPerPriceTextView.setText(POSUtil.convertDecimalType(Double.valueOf(saleItemViewInSaleList.get(position).getQty()), context) + " x " + POSUtil.convertDecimalType(saleItemViewInSaleList.get(position).getPrice(), context));
            saleItemViewInSale.totalTexView.setText(POSUtil.convertDecimalType(saleItemViewInSaleList.get(position).getTotalPrice(), context));
            // Hidden on every bind, so a recycled view never shows a discount row.
            saleItemViewInSale.disLinearLayout.setVisibility(View.GONE);
        }
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {
        return saleItemViewInSaleList.size();
    }

    public List<SalesAndPurchaseItem> getSaleItemViewInSaleList() {
        return saleItemViewInSaleList;
    }

    /**
     * Replaces the reference only; the caller must notify the adapter before the new items are
     * drawn.
     */
    public void setSaleItemViewInSaleList(List<SalesAndPurchaseItem> saleItemViewInSaleList) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets text and
     * visibility.
     */
    public class SaleItemViewInSale extends RecyclerView.ViewHolder {

        View view;
        TextView noTextView;
        TextView invoiceNoTextView;
        TextView totalTexView;

        TextView qtyPerPriceTextView;
        TextView itemDiscountTextView;
        LinearLayout disLinearLayout;

        public SaleItemViewInSale(View itemView) {
            super(itemView);
            this.view = itemView;
            disLinearLayout = (LinearLayout) itemView.findViewById(R.id.dis_layout);
            noTextView = (TextView) itemView.findViewById(R.id.no_in_sale_item_view_tv);
            invoiceNoTextView = (TextView) itemView.findViewById(R.id.item_name_in_sale_item_view_tv);
            // Reads the outer adapter's context, the one passed to the constructor.
            invoiceNoTextView.setTypeface(POSUtil.getTypeFace(context));
            totalTexView = (TextView) itemView.findViewById(R.id.total_amount_in_sale_item_view_tv);
            itemDiscountTextView = (TextView) itemView.findViewById(R.id.item_discount_in_sale_item_view_tv);
            qtyPerPriceTextView = (TextView) itemView.findViewById(R.id.qty_per_price);
        }

    }
}
