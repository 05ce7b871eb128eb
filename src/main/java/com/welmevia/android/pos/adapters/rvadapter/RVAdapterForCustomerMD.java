/*
 * Lists customers by name in a RecyclerView, reusing the category row layout, and forwards each
 * row tap with its position to an optional listener. No selection state is kept; binding only sets
 * the typeface and the text and attaches a click handler.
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
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForCustomerMD extends RecyclerView.Adapter<RVAdapterForCustomerMD.CategoryViewHolder> {
    private List<Customer> customerList;
    private Context context;

    private OnItemClickListener mItemClickListener;

    public RVAdapterForCustomerMD(List<Customer> categoryList, Context context) {
        this.customerList = categoryList;
        this.context = context;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_view_md, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // Row 0 gets the typeface loaded from the bundled Zawgyi-One.ttf asset, and every other
        // row gets the app typeface from POSUtil. Both are set on each bind because holders are
        // recycled, and the asset font is loaded again on every bind.
        Typeface fromAsset = Typeface.createFromAsset(context.getAssets(), "Zawgyi-One.ttf");
        if(0 == position) {
            holder.categoryTextView.setTypeface(fromAsset);
        }else{
            holder.categoryTextView.setTypeface(POSUtil.getTypeFace(context));
        }
        holder.categoryTextView.setText(customerList.get(position).getName());

        // The handler captures the position at bind time and does nothing while no listener is
        // set.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    public List<Customer> getCustomerList() {
        return customerList;
    }

    /**
     * Only the list reference is replaced, without notifying the adapter.
     */
    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTextView;
        View view;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            categoryTextView = (TextView) itemView.findViewById(R.id.category_name_tv);
        }

    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
