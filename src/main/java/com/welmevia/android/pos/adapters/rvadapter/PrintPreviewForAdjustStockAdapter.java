/*
 * Binds adjusted-stock detail rows into a RecyclerView for a print preview, each row showing a
 * running number, the stock name, and the old and new inventory quantities with their unit. The
 * adapter reads straight from the list it was given or last set, so changes to that list show only
 * after the RecyclerView is told to refresh. Each row's holder looks up its views and applies the
 * app typeface once, when it is created, and onBindViewHolder only fills in text.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class PrintPreviewForAdjustStockAdapter extends RecyclerView.Adapter<PrintPreviewForAdjustStockAdapter.ThisViewHolder> {

    /**
     * Backing list that getItemCount and every bind index into directly, so it must be non-null
     * before the RecyclerView lays out.
     */
    private List<AdjustStockDetail> stockItemList;
    private Context context;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;

    /**
     * The context kept here is used by the holder to pick the typeface and by binding to format
     * the quantities.
     */
    public PrintPreviewForAdjustStockAdapter(List<AdjustStockDetail> saleItemViewInSaleList, Context context) {
        this.stockItemList = saleItemViewInSaleList;
        this.context = context;
    }

    @Override
    public ThisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adjust_stock_item_view, parent, false);
        return new ThisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThisViewHolder holder, int position) {
         // A unit stored as the literal text "null", in any letter case, is shown as blank in both
         // unit columns; any other value is shown in both, since the old and new quantities share
         // one unit.
         String unit = stockItemList.get(position).getUnitName();
        if (unit.equalsIgnoreCase("null")) {
            holder.oldUnitTextView.setText("");
            holder.newUnitTextView.setText("");
        }else{
            holder.oldUnitTextView.setText(unit);
            holder.newUnitTextView.setText(unit);
        }
        AdjustStockDetail as = stockItemList.get(position);
        // Row numbers are one-based, so position 0 shows 1.
        holder.noTextView.setText(Integer.toString(position + 1));
        holder.stockNameTextView.setText(stockItemList.get(position).getStockName());
        // Both quantities go through POSUtil.convertDecimalType with this adapter's context, so
        // their shown format follows that helper rather than the raw double.
        holder.oldStockQuantity.setText(POSUtil.convertDecimalType(stockItemList.get(position).getOldInventoryQty(),this.context));
        holder.newStockQuantity.setText(POSUtil.convertDecimalType(stockItemList.get(position).getNewInventoryQty(),this.context));
   }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {
        return stockItemList.size();
    }

    public List<AdjustStockDetail> getSaleItemViewInSaleList() {
        return stockItemList;
    }

    /**
     * Only the list reference is replaced; the caller must notify the adapter for the rows to
     * redraw.
     */
    public void setSaleItemViewInSaleList(List<AdjustStockDetail> saleItemViewInSaleList) {
        this.stockItemList = saleItemViewInSaleList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * This is an inner, non-static class so that its constructor can use the adapter's context for
     * the typeface.
     */
    public class ThisViewHolder extends RecyclerView.ViewHolder {

        TextView noTextView;
        TextView stockNameTextView;
        TextView oldStockQuantity;
        TextView newStockQuantity;
        TextView oldUnitTextView;
        TextView newUnitTextView;
        View view;
        ImageButton deleteBtn;
        LinearLayout disLinearLayout;
        SwipeLayout swipeLayout;
        LinearLayout leftView;

        public ThisViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            // The left view is looked up inside the swipe layout rather than the whole item, so
            // the layout must nest R.id.left_view under R.id.swipe.
            leftView = (LinearLayout) swipeLayout.findViewById(R.id.left_view);
            view = itemView;
            noTextView = (TextView) itemView.findViewById(R.id.no_in_sale_item_view_tv);
            noTextView.setTypeface(POSUtil.getTypeFace(context));
            deleteBtn = (ImageButton) itemView.findViewById(R.id.delete_sale_item);
            disLinearLayout = (LinearLayout) itemView.findViewById(R.id.dis_layout);
            stockNameTextView = (TextView) itemView.findViewById(R.id.item_name_textView);
            stockNameTextView.setTypeface(POSUtil.getTypeFace(context));
            oldStockQuantity = (TextView) itemView.findViewById(R.id.old_inventory_qty);
            oldStockQuantity.setTypeface(POSUtil.getTypeFace(context));
            newStockQuantity = (TextView) itemView.findViewById(R.id.new_inventory_qty);
            newStockQuantity.setTypeface(POSUtil.getTypeFace(context));
            oldUnitTextView = (TextView) itemView.findViewById(R.id.stock_unit_textview);
            oldUnitTextView.setTypeface(POSUtil.getTypeFace(context));
            newUnitTextView = (TextView) itemView.findViewById(R.id.stock_unit_textview2);
            newUnitTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
