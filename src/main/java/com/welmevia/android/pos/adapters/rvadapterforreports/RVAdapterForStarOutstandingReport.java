/*
 * Shows ReportItem records in a RecyclerView, one plain row per record with no header, so adapter
 * position equals list index. Each row gets a 1-based number, the name, the values from getName1
 * and getName2 in the phone and address views, and the balance formatted by
 * POSUtil.convertDecimalType. A single view type and layout are used throughout.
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

public class RVAdapterForStarOutstandingReport extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;
    private Context context;


    public RVAdapterForStarOutstandingReport(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }


    /**
     * The int argument is the view type, and the single type needs no branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outstanding_item_view, parent, false);

        return new ReportItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ReportItemViewHolder) {
            final ReportItemViewHolder itemHolder = (ReportItemViewHolder) holder;
            // Numbering is 1-based: position 0 shows "1".
            itemHolder.noTextView.setText(String.valueOf(position + 1));
            itemHolder.nameTextView.setText(reportItemList.get(position).getName());
            itemHolder.phoneTextView.setText(reportItemList.get(position).getName1());
            itemHolder.balanceTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getBalance(), context));
            itemHolder.addressTextView.setText(reportItemList.get(position).getName2());
        }
    }

    /**
     * No header, so the count is the list size and an empty list shows nothing.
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
     * As a non-static inner class it reads the adapter's context to set each text view's typeface,
     * so holders can only be built after the constructor has stored that context; the number view
     * keeps its layout typeface.
     */
    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView noTextView;
        TextView nameTextView;
        TextView phoneTextView;
        TextView balanceTextView;
        TextView addressTextView;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            noTextView = (TextView) itemView.findViewById(R.id.no_txt);
            nameTextView = (TextView) itemView.findViewById(R.id.outstanding_name_txt);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            phoneTextView = (TextView) itemView.findViewById(R.id.phone_txt);
            phoneTextView.setTypeface(POSUtil.getTypeFace(context));
            balanceTextView = (TextView) itemView.findViewById(R.id.balance_txt);
            balanceTextView.setTypeface(POSUtil.getTypeFace(context));
            addressTextView=(TextView) itemView.findViewById(R.id.address_txt);
            addressTextView.setTypeface(POSUtil.getTypeFace(context));

        }

    }

}
