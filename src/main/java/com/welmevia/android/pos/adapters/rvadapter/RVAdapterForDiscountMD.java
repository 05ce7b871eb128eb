/*
 * Shows the discounts as a single-choice list and remembers the checked row as an index into the
 * list, not as a discount. The index starts at the row of the default id, moves on a tap, and is
 * reset by setNoneChecked or setDefaultChecked. Each change rebinds all rows, so only one radio
 * button stays on. The click listener gets no arguments, so the caller reads the choice back
 * through getDiscount.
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
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

/**
 * Single-choice list of the saved discounts, one radio button per row. The row whose discount has
 * the default id starts checked; -1 means no row is checked.
 */
public class RVAdapterForDiscountMD extends RecyclerView.Adapter<RVAdapterForDiscountMD.DiscountViewHolder> {

    private List<Discount> discountList;
    private Long defaultId;
    private Context context;
    /**
     * Holds a list index, so it points at a different discount if discountList is changed in
     * place; getDiscount checks it against the list size before reading.
     */
    private int currentPos = -1;
    private OnItemClickListener mItemClickListener;

    public RVAdapterForDiscountMD(List<Discount> discountList, Long defaultId, Context context) {
        this.discountList = discountList;
        this.defaultId = defaultId;
        this.context = context;
        // Must run after discountList and defaultId are assigned, since getDefaultPos reads both.
        currentPos = getDefaultPos();
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_view_md, parent, false);
        return new DiscountViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DiscountViewHolder holder, final int position) {
        holder.nameTextView.setText(discountList.get(position).getName());
        holder.rb.setChecked(position == currentPos);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position instead of the bound one, which can be out
                // of date after rows move without a rebind.
                currentPos = holder.getAdapterPosition();
                // Rebinding every row is what clears the radio button of the row that was checked
                // before.
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return discountList.size();
    }

    /**
     * The checked discount, or null when no row is checked.
     */
    public Discount getDiscount() {
        // Covers -1 and an index left past the end after the list has shrunk.
        if (currentPos < 0 || currentPos >= discountList.size()) {
            return null;
        }
        return discountList.get(currentPos);
    }

    public void setNoneChecked() {
        currentPos = -1;
        notifyDataSetChanged();
    }

    public void setDefaultChecked() {
        currentPos = getDefaultPos();
        notifyDataSetChanged();
    }

    private int getDefaultPos() {
        if (defaultId != null) {
            for (int i = 0; i < discountList.size(); i++) {
                // Long.equals compares values, whereas == on boxed Longs would compare references.
                // Ids [5, 8, 9] with defaultId 8 give position 1, and the first match wins if ids
                // repeat.
                if (defaultId.equals(discountList.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb;
        TextView nameTextView;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            rb = (RadioButton) itemView.findViewById(R.id.rb);
            nameTextView = (TextView) itemView.findViewById(R.id.category_name_tv);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }
}
