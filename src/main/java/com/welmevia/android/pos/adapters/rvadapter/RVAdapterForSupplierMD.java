/*
 * Shows a list of suppliers as name rows in a RecyclerView, inflating category_item_view_md for
 * each row. The adapter holds the supplier list and an optional click listener. onBindViewHolder
 * writes each supplier's name and wires a row click that reports the bound position to the
 * listener. The first row uses a font loaded from the app assets, and the other rows use the
 * shared typeface from POSUtil.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForSupplierMD
        extends RecyclerView.Adapter<RVAdapterForSupplierMD.CategoryViewHolder> {

    /**
     * Supplier rows in display order, held by reference; a list passed to setSupplierVOList is
     * only shown after the caller notifies the adapter.
     */
    private List<Supplier> customerVOList;
    private OnItemClickListener mItemClickListener;
    private Context context;

    public RVAdapterForSupplierMD(List<Supplier> customerVOList, Context context) {
        this.customerVOList = customerVOList;
        this.context = context;


    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item_view_md,
                viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder customerCardViewHolder, final int position) {
        // The asset font is applied only to position 0. The else branch matters because holders
        // are recycled: a holder that last showed row 0 would keep the asset font unless it is
        // reset here.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
        if (position == 0) {
            customerCardViewHolder.categoryTextView.setTypeface(myTypeface);
        } else {
            customerCardViewHolder.categoryTextView.setTypeface(POSUtil.getTypeFace(context));
        }
        customerCardViewHolder.categoryTextView.setText(customerVOList.get(position).getName());
        // The listener is read at click time, so one set after binding still gets clicks; the
        // position passed is the one captured when this row was bound.
        customerCardViewHolder.view.setOnClickListener(new View.OnClickListener() {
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
        return customerVOList.size();
    }

    public List<Supplier> getSupplierVOList() {
        return customerVOList;
    }

    public void setSupplierVOList(List<Supplier> customerVOList) {
        this.customerVOList = customerVOList;
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView categoryTextView;

        public CategoryViewHolder(View view) {
            super(view);
            this.view = view;
            categoryTextView = (TextView) view.findViewById(R.id.category_name_tv);
            // Gives each new holder the default typeface once; onBindViewHolder then sets the
            // typeface per position.
            categoryTextView.setTypeface(POSUtil.getTypeFace(context));
        }


    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
