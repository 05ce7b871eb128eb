/*
 * Lists customers as single-choice rows, each with a radio button and a name, and reports the
 * chosen position through OnItemClickListener. The selected index is kept in currentPos.
 * onBindViewHolder checks the row whose position matches it and stores that row's button in oldRb,
 * so a later tap can uncheck it directly without a full rebind. setCurrentPos changes the
 * selection from code, rebinds every row and then notifies the listener with a null view.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.information.Customer;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForFilterByCus
        extends RecyclerView.Adapter<RVAdapterForFilterByCus.FilterViewHolder> {
    List<Customer> filterNameList;
    private OnItemClickListener mItemClickListener;
    private RadioButton oldRb;
    /**
     * An int field starts at 0, so the first row is shown checked until setCurrentPos gives
     * another index. A value of -1 leaves every row unchecked.
     */
    private int currentPos;
    private Context context;

    public RVAdapterForFilterByCus(List<Customer> filterNameList, Context context) {
        this.filterNameList = filterNameList;
        this.context = context;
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

        holder.name.setText(filterNameList.get(position).getName());
        // A recycled holder must have its button reset either way. Otherwise a reused row would
        // keep the check from the position it showed before.
        if (position == currentPos && currentPos != -1) {
            oldRb = holder.rb;
            holder.rb.setChecked(true);
        } else {
            holder.rb.setChecked(false);
        }

        // The lambda captures the position at bind time, so the listener receives the index the
        // row had when it was last bound.
        holder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                // The check mark moves to the tapped row only when some row has already been bound
                // as checked and stored in oldRb. The listener is called in both cases.
                if (oldRb != null) {
                    oldRb.setChecked(false);
                    oldRb = holder.rb;
                    holder.rb.setChecked(true);
                    currentPos = position;
                }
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
        // The listener is called with a null view, so its handler must not use the view when the
        // selection comes from here.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(null, currentPos);
        }
    }

    public void setFilterNameList(List<Customer> filterNameList) {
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
            // The POSUtil typeface is applied once per holder, when it is created, and is not
            // reapplied on bind.
            name.setTypeface(POSUtil.getTypeFace(context));
            filterlayout = itemView.findViewById(R.id.filterlayout);
        }
    }
}
