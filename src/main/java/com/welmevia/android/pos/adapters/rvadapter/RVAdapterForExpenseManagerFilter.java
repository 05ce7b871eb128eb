/*
 * Shows the expense filter names as a single-choice list whose checked row is a plain int index,
 * starting at 0. A tap stores the row, rebinds every row so the old radio button clears, then
 * passes the view and position to the listener. Because it extends the reports base adapter,
 * onBindViewHolder receives the generic holder type and casts it to FilterViewHolder.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.util.ExpenseManagerUtil;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

/**
 * Single-choice list of the expense manager type filters, with a radio button per row. It takes
 * the place of RVAdapterForCategoryMD in the type filter dialog of the expense manager bar chart.
 */
public class RVAdapterForExpenseManagerFilter extends ParentRVAdapterForReports {
    private List<ExpenseManagerUtil.FilterName> filterNameList;
    private Context context;
    /**
     * The first row starts checked.
     */
    private int currentPos;

    private OnItemClickListener mItemClickListener;

    public RVAdapterForExpenseManagerFilter(List<ExpenseManagerUtil.FilterName> filterNameList, Context context) {
        this.filterNameList = filterNameList;
        this.context = context;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_view_md, parent, false);
        return new FilterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever makes FilterViewHolder instances.
        final FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.nameTextView.setText(filterNameList.get(position).getName());
        viewHolder.rb.setChecked(position == currentPos);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound; notifyDataSetChanged below
                // rebinds every row, which gives each row a new listener with its current
                // position.
                currentPos = position;
                // Rebinding all rows is what unchecks the previously chosen radio button.
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterNameList.size();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        RadioButton rb;

        public FilterViewHolder(View itemView) {
            super(itemView);
            rb = (RadioButton) itemView.findViewById(R.id.rb);
            nameTextView = (TextView) itemView.findViewById(R.id.category_name_tv);
            // The holder is an inner class, not a static one, so it can read the adapter's context
            // for the typeface.
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
