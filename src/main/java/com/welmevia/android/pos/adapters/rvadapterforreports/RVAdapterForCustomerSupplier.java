/*
 * Shows a clickable list of customer or supplier names followed by a loader footer row. With a
 * non-empty list, getItemCount is the list size plus one and getItemViewType gives the last
 * position the loader type, so rows at positions 0 to size - 1 read the list at the same index. A
 * null or empty list gives zero positions and no footer. setShowLoader records the flag and uses
 * the last bound loader holder to show or hide the progress bar at once, while later binds apply
 * the same flag.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForCustomerSupplier extends ParentRVAdapterForReports {

    /**
     * Last loader holder bound, kept so setShowLoader can change the progress bar without a
     * rebind; stays null until the footer is first bound.
     */
    private LoaderViewHolder loaderViewHolder;
    private ClickListener clickListener;
    private List<CustomerSupplier> customerSupplierList;
    /**
     * Read on every loader bind, so a footer that scrolls back into view keeps the last state set.
     */
    protected boolean showLoader = false;
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;

    Context context;
    public RVAdapterForCustomerSupplier(){
        super();
    }

    public RVAdapterForCustomerSupplier(List<CustomerSupplier> customerSupplierList, Context context) {
        this.customerSupplierList = customerSupplierList;
        this.context = context;
    }

    public void setCustomerSupplierList(List<CustomerSupplier> customerSupplierList) {
        this.customerSupplierList = customerSupplierList;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a name row; this list has no header.
        if (position == 0) {
            return VIEWTYPE_ITEM;
        }
        // Example: three entries give a count of 4, so position 3 is the loader and positions 0 to
        // 2 are names.
        if (position == getItemCount() - 1) {
            if (customerSupplierList != null && customerSupplierList.size() != 0) {
                return VIEWTYPE_LOADER;
            }
        }
        return VIEWTYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEWTYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_supplier_name_item_view, parent, false);
            return new CustomerSupplierViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
        return new LoaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
            } else {
                ((LoaderViewHolder) holder).mProgressBar.setVisibility(View.GONE);
            }
        }
        if (holder instanceof CustomerSupplierViewHolder) {
            CustomerSupplierViewHolder customerSupplierViewHolder = (CustomerSupplierViewHolder) holder;
            // No header offset here: the adapter position is the list index.
            CustomerSupplier customerSupplier = customerSupplierList.get(position);
            customerSupplierViewHolder.nameTextView.setText(customerSupplier.getName());
            customerSupplierViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bound position, which equals the list index; clickListener must
                    // be set before a row is tapped.
                    clickListener.onClick(position);
                }
            });
        }else {
            // Reached only for loader holders, since onCreateViewHolder makes just these two
            // holder types.
            LoaderViewHolder loaderHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null or empty, so neither rows nor the footer appear; otherwise
        // one extra slot for the loader.
        return (customerSupplierList !=null && customerSupplierList.size() != 0) ? customerSupplierList.size() + 1 : 0;
    }

    @Override
    public void setShowLoader(boolean show) {
        showLoader = show;
        if(loaderViewHolder != null){
            if(show) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }
    public class CustomerSupplierViewHolder  extends  RecyclerView.ViewHolder{

        LinearLayout linearLayout;
        TextView nameTextView;
        View itemView;

        public CustomerSupplierViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameTextView = (TextView)itemView.findViewById(R.id.name_text_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            linearLayout =(LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }

}
