/*
 * Loads the active stock items once, in the constructor, and shows each with a running number, its
 * name and its code. The list is not read again afterwards, so later stock changes appear only in
 * a new adapter. A tap passes the view and the row position to the listener. That position indexes
 * the items in the order StockManager returned them.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

/**
 * Lists the active stock items by name and code so one can be picked. The items are read from the
 * database when the adapter is made.
 */
public class RVAdapterForStockChooser extends RecyclerView.Adapter<RVAdapterForStockChooser.StockItemViewHolder> {

    private List<StockItem> stockItemList;
    private Context context;
    private OnItemClickListener mItemClickListener;

    public RVAdapterForStockChooser(Context context) {
        this.context = context;
        // Runs a database read during construction, on whichever thread creates the adapter.
        stockItemList = new StockManager(context).getAllActiveStocks();
    }

    @Override
    public StockItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_item_view_stock_list_md, parent, false);
        return new StockItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockItemViewHolder holder, final int position) {
        // Numbers are 1-based, so position 2 shows 3. Integer.toString matters because setText
        // with an int would take it as a string resource id.
        holder.noTextView.setText(Integer.toString(position + 1));
        holder.stockItemNameTextView.setText(stockItemList.get(position).getName());
        holder.stockCodeTextView.setText(stockItemList.get(position).getCodeNo());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list from StockManager as empty, giving zero rows.
        return stockItemList == null ? 0 : stockItemList.size();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class StockItemViewHolder extends RecyclerView.ViewHolder {
        TextView noTextView;
        TextView stockItemNameTextView;
        TextView stockCodeTextView;

        public StockItemViewHolder(View itemView) {
            super(itemView);
            noTextView = (TextView) itemView.findViewById(R.id.no);
            stockCodeTextView = (TextView) itemView.findViewById(R.id.stock_code_in_stock_item_view_md);
            stockCodeTextView.setTypeface(POSUtil.getTypeFace(context));
            stockItemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_stock_item_view_md);
            // Name and code get the app typeface; the running number keeps the layout's font.
            stockItemNameTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
