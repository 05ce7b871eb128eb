/*
 * Shows a single-choice list of filter names with a radio button per row and tells an optional
 * listener which row was picked, either by a tap or through setCurrentPos. The selection is held
 * as currentPos plus oldRb, the radio button last bound as checked, and binding redraws the check
 * from currentPos.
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

import java.util.List;

public class RVAdapterForFilter extends RecyclerView.Adapter<RVAdapterForFilter.FilterViewHolder>{

    List<String> filterNameList;
    private Context context;

    private RVAdapterForFilter.OnItemClickListener mItemClickListener;
    private RadioButton oldRb;
    /**
     * Defaults to 0, so the first row is checked at the first bind; -1 leaves every row unchecked.
     */
    private int currentPos;

    public void setCurrentPos(int currentPos) {
        if(currentPos < 0 && currentPos > filterNameList.size()-1){
            return;
        }
        this.currentPos = currentPos;
        // A full rebind moves the check to the new row. The listener is then called with a null
        // view, so listeners must not rely on the view argument.
        this.notifyDataSetChanged();
        if(mItemClickListener != null){
            mItemClickListener.onItemClick(null,currentPos);
        }
    }

    public RVAdapterForFilter(List<String> filterNameList, Context context) {
        this.filterNameList = filterNameList;
        this.context = context;
    }

    /**
     * This constructor leaves the list null, so setFilterNameList must be called before the
     * RecyclerView asks for a count.
     */
    public RVAdapterForFilter( ) {

    }

    @Override
    public RVAdapterForFilter.FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item_view, parent, false);
        return new RVAdapterForFilter.FilterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RVAdapterForFilter.FilterViewHolder holder, final int position) {
        holder.name.setText(filterNameList.get(position));
        // oldRb is recorded only for the checked row; binding an unchecked row does not clear it.
        if(position == currentPos && currentPos != -1){
            oldRb = holder.rb;
            holder.rb.setChecked(true);
        }else{
            holder.rb.setChecked(false);
        }

        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // The check moves only when a checked button has been recorded; otherwise the tap
                // is still reported, but the radio buttons and currentPos stay as they are.
                if (oldRb != null) {
                    oldRb.setChecked(false);
                    oldRb = holder.rb;
                    holder.rb.setChecked(true);
                    currentPos = position;
                }
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterNameList.size();
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb;
        TextView name;
        LinearLayout filterlayout;

        FilterViewHolder(View itemView) {
            super(itemView);
            rb = itemView.findViewById(R.id.rb);
            name = itemView.findViewById(R.id.name);
            filterlayout = itemView.findViewById(R.id.filterlayout);


        }
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(RVAdapterForFilter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Only the list is replaced, without notifying the adapter; notify it afterwards so the rows
     * redraw.
     */
    public void setFilterNameList(List<String> filterNameList) {
        this.filterNameList = filterNameList;
    }
}
