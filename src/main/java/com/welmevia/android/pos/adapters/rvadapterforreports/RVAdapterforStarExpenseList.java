/*
 * Shows one RecyclerView row per income/expense entry, with no header. Each row shows a 1-based
 * sequence number, the entry's name and its amount formatted by POSUtil. Rows map to list entries
 * one to one by position, and the count equals the list size.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.StarIncomeExpenseItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterforStarExpenseList extends ParentRVAdapterForReports {


    private Context context;
    private List<StarIncomeExpenseItem> starIncomeExpenseItemList;
    private final int HEADER_TYPE = 10000;

    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;

    public RVAdapterforStarExpenseList(List<StarIncomeExpenseItem> starIncomeExpenseItems, Context context) {
        this.starIncomeExpenseItemList = starIncomeExpenseItems;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_LOADER) {
            // Inflates with the adapter's own context rather than the parent's context.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.expense_item_view, parent, false);
            return new ReportItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.e("starlist", "" + starIncomeExpenseItemList.size());
        // Direct indexing, since position 0 is the first entry and there is no header.
        StarIncomeExpenseItem starIncomeExpenseItem = starIncomeExpenseItemList.get(position);
        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder viewHolder = (ReportItemViewHolder) holder;
            // Position 0 is numbered "1", position 1 is numbered "2", and so on.
            viewHolder.noTextView.setText(String.valueOf(position + 1));
            viewHolder.expenseNameTextView.setText(starIncomeExpenseItem.getStarName());
            // The amount is formatted by POSUtil.convertDecimalType with the adapter's context.
            viewHolder.amountTextView.setText(POSUtil.convertDecimalType(starIncomeExpenseItem.getStarAmount(), context));
        }

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return starIncomeExpenseItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position != 0 && position == getItemCount() && starIncomeExpenseItemList != null) {
            return VIEWTYPE_LOADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    /**
     * Finds the views once per holder; the name uses the POSUtil typeface, which is set here so it
     * is not reapplied on every bind.
     */
    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView noTextView;
        View view;
        TextView expenseNameTextView;
        TextView amountTextView;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            noTextView = view.findViewById(R.id.no_txt);
            expenseNameTextView = view.findViewById(R.id.expensename_txt);
            expenseNameTextView.setTypeface(POSUtil.getTypeFace(context));

            amountTextView = view.findViewById(R.id.exp_amount_txt);


        }
    }
}
