/*
 * Binds sale or purchase line items into a RecyclerView print preview, each row showing a
 * one-based number, the item name, the line total, and the quantity times the price. The
 * quantity-by-price text goes into one of two views, chosen on each bind from two POSUtil
 * settings, so the same holder serves either receipt layout. Holders look up their views and apply
 * the app typeface once, using the item view's own context, while binding uses the adapter's
 * context for number formatting.
 */
package com.welmevia.android.pos.adapters.rvadapter;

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

public class RVAPrintPreviewAdapter extends RecyclerView.Adapter<RVAPrintPreviewAdapter.ThisViewHolder> {

    private List<SalesAndPurchaseItem> saleItemViewInSaleList;
    private Context context;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;

    public RVAPrintPreviewAdapter(List<SalesAndPurchaseItem> saleItemViewInSaleList, Context context) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
        this.context = context;
    }

    @Override
    public ThisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.print_preview_item_view, parent, false);
        return new ThisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThisViewHolder holder, int position) {
        // One item object feeds every field of the row, including the item name shown in the view
        // held as invoiceNoTextView.
        SalesAndPurchaseItem as = saleItemViewInSaleList.get(position);
        holder.noTextView.setText(Integer.toString(position + 1));
        holder.invoiceNoTextView.setText(as.getItemName());
        holder.totalTexView.setText(POSUtil.convertDecimalType(as.getTotalPrice(),this.context));
        // The compact single-line view shows only when both the single-line display setting and
        // the 80 mm printer setting are on; otherwise the two-line view takes the text and the
        // compact view is hidden. For quantity 3 and price 2.5, either view shows the two
        // formatted numbers joined by " x ".
        if(POSUtil.isSingleLineDisplay(context) && POSUtil.is80MMPrinter(context)){
            holder.qtyPerPriceSingleLineTextView.setVisibility(View.VISIBLE);
            holder.qtyPerPriceTextView.setVisibility(View.GONE);
            // The quantity is turned into a Double first so that it passes through the same
            // decimal formatter as the price.
            holder.qtyPerPriceSingleLineTextView.setText(POSUtil.convertDecimalType(Double.valueOf(as.getQty()),this.context) + " x " + POSUtil.convertDecimalType(as.getPrice(),this.context));
        }else{
            holder.qtyPerPriceTextView.setText(POSUtil.convertDecimalType(Double.valueOf(as.getQty()),this.context) + " x " + POSUtil.convertDecimalType(as.getPrice(),this.context));
            holder.qtyPerPriceSingleLineTextView.setVisibility(View.GONE);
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
        // The list is used as it is held, so it must be set and non-null before the RecyclerView
        // asks for a count.
        return saleItemViewInSaleList.size();
    }

    public List<SalesAndPurchaseItem> getSaleItemViewInSaleList() {
        return saleItemViewInSaleList;
    }

    /**
     * Only the list reference is swapped, without notifying; call a notify method afterwards.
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

    public class ThisViewHolder extends RecyclerView.ViewHolder {

        TextView noTextView;
        TextView invoiceNoTextView;
        TextView totalTexView;
        TextView qtyPerPriceTextView;
        TextView qty_per_price_single_line;
        TextView qtyPerPriceSingleLineTextView;
        LinearLayout disLinearLayout;

        public ThisViewHolder(View itemView) {
            super(itemView);
            disLinearLayout = (LinearLayout) itemView.findViewById(R.id.dis_layout);
            noTextView = (TextView) itemView.findViewById(R.id.no_in_sale_item_view_tv);
            // The typeface lookup uses the inflated view's context, so it does not depend on the
            // adapter's context field.
            noTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            invoiceNoTextView = (TextView) itemView.findViewById(R.id.item_name_in_sale_item_view_tv);
            invoiceNoTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            totalTexView = (TextView) itemView.findViewById(R.id.total_amount_in_sale_item_view_tv2);
            totalTexView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            qtyPerPriceTextView = (TextView) itemView.findViewById(R.id.qty_per_price);
            qtyPerPriceTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            qtyPerPriceSingleLineTextView = (TextView) itemView.findViewById(R.id.qty_per_price_single_line);
            qtyPerPriceSingleLineTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));

        }
    }
}
