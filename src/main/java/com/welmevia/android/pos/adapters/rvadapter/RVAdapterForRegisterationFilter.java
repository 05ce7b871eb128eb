/*
 * Shows a single-choice list of filter names as radio-button rows and reports the chosen position
 * through OnItemClickListener. The selected index in currentPos decides which row is checked on
 * bind, and oldRb lets a tap uncheck the previous row without a rebind. setCurrentPos selects a
 * row from code and notifies the listener with a null view. setTypeface picks the font for holders
 * according to a language string.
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

import java.util.List;

public class RVAdapterForRegisterationFilter
    extends RecyclerView.Adapter<RVAdapterForRegisterationFilter.FilterViewHolder> {

    List<String> filterNameList;
    private OnItemClickListener mItemClickListener;
    private RadioButton oldRb;
    /**
     * Starts at 0, so the first row is checked until another index is set. -1 leaves every row
     * unchecked.
     */
    private int currentPos;
    private Context context;
    private Typeface typeface;

    public RVAdapterForRegisterationFilter(List<String> filterNameList, Context context) {
        this.filterNameList = filterNameList;
        this.context = context;
    }

    /**
     * Leaves filterNameList and context null. getItemCount reads the list, so setFilterNameList
     * must be called before the adapter is attached.
     */
    public RVAdapterForRegisterationFilter() {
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

        holder.name.setText(filterNameList.get(position));
        if (position == currentPos && currentPos != -1) {
            oldRb = holder.rb;
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }

        // A tap does nothing unless a listener is set. Otherwise it unchecks the previous button,
        // checks this one and stores its position before notifying, so the next bind keeps the
        // same row checked.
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
        // The view passed is null, so handlers must not rely on it when the selection comes from
        // code.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(null, currentPos);
        }
    }

    /**
     * Keeps the given typeface only when language equals "Unicode", ignoring case, and stores null
     * otherwise. language must not be null. The field is read in FilterViewHolder's constructor,
     * so holders that already exist keep the typeface they were built with even after the redraw
     * here.
     */
    public void setTypeface(Typeface typeface, String language) {
        if (language.equalsIgnoreCase("Unicode")) {
            this.typeface = typeface;
        } else {
            this.typeface = null;
        }

        notifyDataSetChanged();
    }

    public void setFilterNameList(List<String> filterNameList) {
        this.filterNameList = filterNameList;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        RadioButton rb;
        TextView name;
        LinearLayout filterlayout;

        FilterViewHolder(View itemView) {
            super(itemView);
            rb = itemView.findViewById(R.id.rb);
            name = itemView.findViewById(R.id.name);
            // Reads the adapter's current typeface once, at creation; onBindViewHolder does not
            // set it again.
            name.setTypeface(typeface);
            filterlayout = itemView.findViewById(R.id.filterlayout);
        }
    }
}
