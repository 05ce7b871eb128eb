/*
 * Shows a single-choice list of staff-name filters as radio-button rows and reports the chosen
 * position through OnItemClickListener. currentPos decides which row is checked on bind, and oldRb
 * lets a tap move the check without a rebind. The first entry keeps the layout's own font, while
 * every other row uses the POSUtil typeface. setCurrentPos selects a row from code and notifies
 * the listener with a null view.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForStaffNameFilter
    extends RecyclerView.Adapter<RVAdapterForStaffNameFilter.FilterViewHolder> {

    List<String> filterNameList;
    private OnItemClickListener mItemClickListener;
    private RadioButton oldRb;
    /**
     * Starts at 0, so the first entry is checked until another index is set. -1 leaves every row
     * unchecked.
     */
    private int currentPos;
    private Context context;

    public RVAdapterForStaffNameFilter(List<String> filterNameList, Context context) {
        this.filterNameList = filterNameList;
        this.context = context;
    }

    /**
     * Leaves the list null. setFilterNameList must be called before getItemCount is reached.
     */
    public RVAdapterForStaffNameFilter() {
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.filter_item_view, parent, false);
        FilterViewHolder filterViewHolder = new FilterViewHolder(v);

        return filterViewHolder;
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {

        // The font is set on every bind because a recycled holder may have shown either row 0 or
        // another row. Row 0 gets back the font saved in defaultTypeface.
        if (position != 0) {
            holder.name.setTypeface(POSUtil.getTypeFace(context));
        } else {
            holder.name.setTypeface(holder.defaultTypeface);
        }
        holder.name.setText(filterNameList.get(position));
        if (position == currentPos && currentPos != -1) {
            oldRb = holder.rb;
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }

        // With a listener set, a tap unchecks the previous button, checks this one and records the
        // position before notifying. Without a listener, nothing changes.
        holder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                if (oldRb != null) {
                    oldRb.setChecked(false);
                }
                oldRb = holder.rb;
                holder.rb.setChecked(true);
                currentPos = position;
                mItemClickListener.onItemClick(view, position);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return filterNameList.size();
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setCurrentPos(int currentPos) {
        if (currentPos < 0 && (currentPos > filterNameList.size() - 1)) {
            return;
        }
        this.currentPos = currentPos;
        notifyDataSetChanged();
        // Handlers receive a null view when the selection is made from code.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(null, currentPos);
        }
    }

    public void setFilterNameList(List<String> filterNameList) {
        this.filterNameList = filterNameList;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        RadioButton rb;
        TextView name;
        LinearLayout filterlayout;
        Typeface defaultTypeface;

        FilterViewHolder(View itemView) {
            super(itemView);
            rb = itemView.findViewById(R.id.rb);
            name = itemView.findViewById(R.id.name);
            // Saved before any font change so that position 0 can restore the layout's font after
            // this holder has shown another row.
            defaultTypeface = name.getTypeface();
            filterlayout = itemView.findViewById(R.id.filterlayout);
        }
    }
}
