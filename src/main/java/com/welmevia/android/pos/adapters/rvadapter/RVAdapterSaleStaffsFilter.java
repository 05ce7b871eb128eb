/*
 * Shows user names as a single-choice list of radio-button rows for filtering by sales staff.
 * currentPos holds the selected row and oldRb holds the RadioButton shown as checked. Binding
 * checks only the row at currentPos. A click unchecks oldRb, checks the tapped row and then
 * reports the position to the listener. setCurrentPos picks a row from code, rebinds all rows and
 * reports the choice with a null view.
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
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterSaleStaffsFilter
        extends RecyclerView.Adapter<RVAdapterSaleStaffsFilter.FilterViewHolder> {

    private OnItemClickListener mItemClickListener;
    /**
     * Selected row index. It starts at 0, so the first row is checked until another is chosen; -1
     * leaves every row unchecked.
     */
    private int currentPos;
    /**
     * Radio button currently shown as checked; a click unchecks it directly instead of rebinding
     * the whole list.
     */
    private RadioButton oldRb;
    List<User> userList;
    private Context context;


    public RVAdapterSaleStaffsFilter(List<User> userList, Context context) {
        this.userList = userList;
        this.context = context;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_item_view,
                viewGroup, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {

        holder.name.setText(userList.get(position).getUserName());
        // Every other row is explicitly unchecked because recycled holders may still show a
        // checked button from an earlier row.
        if (position == currentPos && currentPos != -1) {
            oldRb = holder.rb;
            holder.rb.setChecked(true);

        } else {
            holder.rb.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The check mark moves only when some row has already been bound as checked;
                    // otherwise the click is still reported, but no button changes.
                    if (oldRb != null) {
                        oldRb.setChecked(false);
                        oldRb = holder.rb;
                        holder.rb.setChecked(true);
                        currentPos = position;
                    }
                    mItemClickListener.onItemClick(v, position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public interface OnItemClickListener {
        abstract void onItemClick(View view, int pos);
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setCurrentPos(int currentPos) {
        if (currentPos >= 0 || currentPos <= (userList.size() - 1)) {
            this.currentPos = currentPos;
            // notifyDataSetChanged rebinds the visible rows, which moves the check mark and
            // refreshes oldRb before the listener is told; the listener receives null as its view.
            notifyDataSetChanged();
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(null, currentPos);
        }

    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb;
        TextView name;


        FilterViewHolder(View itemView) {
            super(itemView);
            rb = (RadioButton) itemView.findViewById(R.id.rb);
            name = (TextView) itemView.findViewById(R.id.name);
            name.setTypeface(POSUtil.getTypeFace(context));


        }
    }

    public void setFilterNameList(List<User> userList) {
        this.userList = userList;
    }

}
