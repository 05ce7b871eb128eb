/*
 * Binds StarLink records to RecyclerView rows showing user id, warehouse name, location, prefix
 * and a status badge. onCreateViewHolder inflates warehouse_item_view, and the holder looks up its
 * text views once. onBindViewHolder then fills those views from the list entry at the given
 * position. setwarehouseList only swaps the list reference, so the caller must call a notify
 * method afterwards.
 */
package com.welmevia.android.pos.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.StarLink;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForWarehouseList extends RecyclerView.Adapter<RVAdapterForWarehouseList.WarehouseListViewHolder> {


    private List<StarLink> starLinkList;
    /**
     * Read by the inner, non-static holder class when it loads the typeface for new rows.
     */
    private Context context;

    public RVAdapterForWarehouseList(List<StarLink> starLinks, Context context) {
        starLinkList = starLinks;
        this.context = context;
    }


    @Override
    public WarehouseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.warehouse_item_view, parent, false);
        WarehouseListViewHolder warehouseListViewHolder = new WarehouseListViewHolder(v);

        return warehouseListViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(WarehouseListViewHolder holder, int position) {

        holder.warehouseUserIdTxt.setText(starLinkList.get(position).getUserId());
        holder.warehouseNameTxt.setText(starLinkList.get(position).getWarehouseName());
        holder.warehouseLocationTxt.setText(starLinkList.get(position).getWarehouseLocation());
        holder.warehousePrefixTxt.setText(starLinkList.get(position).getPrefix());
        Log.e("status", starLinkList.get(position).getStatus() + " hi");

        // The comparison is exact and case-sensitive, so only ACTIVE gets the first colour and the
        // ACTIVE label. Any other value, for example active or INACTIVE, is labelled PENDING with
        // the second colour. A null status throws NullPointerException here.
        if (starLinkList.get(position).getStatus().equals("ACTIVE")) {
            holder.statusTextView.setBackgroundColor(Color.parseColor("#4CAF50"));
            holder.statusTextView.setText("ACTIVE");
        } else {
            holder.statusTextView.setBackgroundColor(Color.parseColor("#DD2C00"));
            holder.statusTextView.setText("PENDING");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return starLinkList.size();
    }

    public List<StarLink> getwarehouseList() {
        return starLinkList;
    }

    public void setwarehouseList(List<StarLink> starLinkList) {
        // Replaces only the reference, so the RecyclerView keeps its old rows until the caller
        // notifies it.
        this.starLinkList = starLinkList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class WarehouseListViewHolder extends RecyclerView.ViewHolder {
        TextView warehouseUserIdTxt, warehouseNameTxt, warehouseLocationTxt, warehousePrefixTxt, statusTextView;
        View view;

        /**
         * Runs once per inflated row. RecyclerView then reuses this holder for many positions, so
         * these lookups are not repeated on each bind.
         */
        public WarehouseListViewHolder(View v) {
            super(v);
            view = v;

            warehouseNameTxt = (TextView) view.findViewById(R.id.warehouse_name);
            warehouseNameTxt.setTypeface(POSUtil.getTypeFace(context));
            warehouseUserIdTxt = (TextView) view.findViewById(R.id.warehouse_userid);
            warehouseLocationTxt = (TextView) view.findViewById(R.id.warehouse_location);
            warehouseNameTxt.setTypeface(POSUtil.getTypeFace(context));
            warehousePrefixTxt = (TextView) view.findViewById(R.id.warehouse_prefix);
            warehouseNameTxt.setTypeface(POSUtil.getTypeFace(context));
            statusTextView = (TextView) view.findViewById(R.id.warehouse_status);

        }
    }
}
