/*
 * Shows one RecyclerView row per cash-flow-by-date entry, with no header. Each row shows a 1-based
 * sequence number, the date with slashes changed to dashes, and the formatted income, expense and
 * balance. Rows map to list entries one to one, and the count is the list size.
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
import com.welmevia.android.pos.database.model.StarCFByDateDetail;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterforStarCFByDate extends ParentRVAdapterForReports {


    private Context context;
    private List<StarCFByDateDetail> starCFByDateList;

    private final int HEADER_TYPE = 10000;

    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;

    public RVAdapterforStarCFByDate(List<StarCFByDateDetail> starCFByDateList, Context context) {
        this.starCFByDateList = starCFByDateList;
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
                    .inflate(R.layout.cashflowbydate_item_view, parent, false);
            return new ReportItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.e("starlist", "" + starCFByDateList.size());
        // Rows index the list directly because there is no header offset.
        StarCFByDateDetail starCFByDateDetail = starCFByDateList.get(position);
        if (holder instanceof ReportItemViewHolder) {
            ReportItemViewHolder viewHolder = (ReportItemViewHolder) holder;
            // The sequence number is 1-based, so position 0 shows "1".
            viewHolder.noTextView.setText(String.valueOf(position + 1));
            String date = starCFByDateDetail.getStarDate();
            // String.replace swaps every slash, not only the first.
            date = date.replace("/", "-");
            viewHolder.dateTextView.setText(date);
            viewHolder.incomeTextView.setText(POSUtil.convertDecimalType(starCFByDateDetail.getStarIncome(), context));
            viewHolder.expenseTextView.setText(POSUtil.convertDecimalType(starCFByDateDetail.getStarExpense(), context));
            // All three amounts are formatted by POSUtil.convertDecimalType using the adapter's
            // context.
            viewHolder.balanceTextView.setText(POSUtil.convertDecimalType(starCFByDateDetail.getStarBalance(), context));
        }

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all.
        return starCFByDateList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position != 0 && position == getItemCount() && starCFByDateList != null) {
            return VIEWTYPE_LOADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    /**
     * Caches the five text views once, so each bind only sets their text.
     */
    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView noTextView;
        View view;
        TextView dateTextView;
        TextView incomeTextView;
        TextView expenseTextView;
        TextView balanceTextView;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.noTextView = view.findViewById(R.id.no_txt);
            this.dateTextView = view.findViewById(R.id.date_txt);
            this.incomeTextView = view.findViewById(R.id.income_txt);
            this.expenseTextView = view.findViewById(R.id.expense_txt);

            this.balanceTextView = view.findViewById(R.id.balance_txt);

        }
    }
}
