/*
 * Shows ReportItem records in a RecyclerView, one plain row per record with no header, so adapter
 * position equals list index. Each row gets a 1-based number, the name, and the quantity and
 * amount formatted by POSUtil.convertDecimalType with the adapter's context. A single view type
 * and layout are used throughout.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForStarSalePurchaseItemReport extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;
    private Context context;


    public RVAdapterForStarSalePurchaseItemReport(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }


    /**
     * The int argument is the view type, and the single type needs no branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_salepurchase_item_view, parent, false);

        return new ReportItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ReportItemViewHolder) {
            final ReportItemViewHolder itemHolder = (ReportItemViewHolder) holder;
            // Numbering is 1-based: position 0 shows "1".
            itemHolder.noTextView.setText(String.valueOf(position + 1));
            itemHolder.nameTextView.setText(reportItemList.get(position).getName());
            itemHolder.qtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getQty(), context));
            itemHolder.amountTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getAmount(), context));
        }
    }

    /**
     * No header, so the count equals the list size and an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return reportItemList.size();
    }

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }


    /**
     * As a non-static inner class it reads the adapter's context to set the name, quantity and
     * amount typefaces, so holders are built only after the constructor has stored that context;
     * the number view keeps its layout typeface.
     */
    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView noTextView;
        TextView nameTextView;
        TextView qtyTextView;
        TextView amountTextView;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            noTextView = (TextView) itemView.findViewById(R.id.no_txt);
            nameTextView = (TextView) itemView.findViewById(R.id.itemname_txt);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_txt);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            amountTextView = (TextView) itemView.findViewById(R.id.amount_txt);
            amountTextView.setTypeface(POSUtil.getTypeFace(context));

        }

    }

}
