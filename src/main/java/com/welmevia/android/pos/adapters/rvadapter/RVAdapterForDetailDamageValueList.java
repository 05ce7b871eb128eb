/*
 * Shows damaged-stock value rows in a RecyclerView, each with a quantity, a unit value and their
 * product as the total value. The total is computed during binding from the text already written
 * to the quantity and value views, not from the raw numbers. The holder applies the app typeface
 * to all three views once, when it is created.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.StockValue;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForDetailDamageValueList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<StockValue> valueList;
    private Context context;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;
    private String unit = "";

    public RVAdapterForDetailDamageValueList(List<StockValue> valueList,String unit, Context context) {
        this.valueList = valueList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.damage_detail_item_view, parent, false);
        viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only ItemViewHolder rows are filled, and onCreateViewHolder makes no other kind.
        if (holder instanceof ItemViewHolder) {
            StockValue stockValue = valueList.get(position);
            Double total;
            ((ItemViewHolder) holder).qtyTextView.setText(POSUtil.convertDecimalType(stockValue.getQty(),this.context));
            ((ItemViewHolder) holder).valueTextView.setText(POSUtil.convertDecimalType(stockValue.getValue(),this.context));
            // The product uses the formatted text, so the total matches what is shown. If the
            // views read "2" and "1.50", the total is 2 × 1.5 = 3.0, which is then formatted in
            // turn.
            total = Double.parseDouble(((ItemViewHolder) holder).qtyTextView.getText().toString()) *
                    Double.parseDouble(((ItemViewHolder) holder).valueTextView.getText().toString());
            ((ItemViewHolder) holder).totalValueTextView.setText(POSUtil.convertDecimalType(total,this.context));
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
        // The list is used as it is held, so it must be non-null before the RecyclerView asks for
        // a count.
        return valueList.size();
    }

    public List<StockValue> getValueList() {
        return valueList;
    }

    /**
     * Only the list reference is replaced, without notifying the adapter.
     */
    public void setValueList(List<StockValue> valueList) {
        this.valueList = valueList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView qtyTextView;
        TextView valueTextView;
        TextView totalValueTextView;
        View view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            qtyTextView = (TextView) itemView.findViewById(R.id.qty);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            valueTextView = (TextView) itemView.findViewById(R.id.value);
            valueTextView.setTypeface(POSUtil.getTypeFace(context));
            totalValueTextView = (TextView) itemView.findViewById(R.id.total_value);
            totalValueTextView.setTypeface(POSUtil.getTypeFace(context));

        }
    }
}
