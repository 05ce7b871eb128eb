/*
 * Binds a list of ReportItem records to a RecyclerView as plain numbered rows, all from one layout
 * and one view type, with no header or loader row, so the row count equals the list size and the
 * adapter position equals the list index. The reportType string given to the constructor decides
 * which fields fill the last two columns each time a row is bound. The row holder sets the POSUtil
 * typeface on every text column except the serial number.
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

public class RVAdapterForStarStockReport extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;

    private Context context;
    /**
     * Compared case-insensitively against "stockbalance" on every bind; the constructor replaces
     * this empty default, and a null passed there would make that comparison throw.
     */
    private String reportType="";

    public RVAdapterForStarStockReport(List<ReportItem> reportItemList, Context context, String reportType) {
        this.reportItemList = reportItemList;
        this.context = context;
        this.reportType=reportType;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.star_salepurchase_item_view,parent,false);
        return new RVAdapterForStarStockReport.ReportItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof RVAdapterForStarStockReport.ReportItemViewHolder){
            RVAdapterForStarStockReport.ReportItemViewHolder view = (RVAdapterForStarStockReport.ReportItemViewHolder)holder;
           // Serial numbers are one-based: position 0 shows "1" and position 4 shows "5".
           view.noTextView.setText(String.valueOf(position+1));
           view.nameTextView.setText(reportItemList.get(position).getName());

           // For a stock balance report the columns show the total quantity and the name2 text;
           // every other report type shows qty and qty1, both formatted through POSUtil with the
           // adapter's context.
           if(reportType.equalsIgnoreCase("stockbalance")){
               view.qtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getTotalQty(),context));
               view.amountTextView.setText(reportItemList.get(position).getName2());
           }else {
               view.qtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getQty(),context));
               view.amountTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getQty1(),context));
           }
        }
    }

    @Override
    public int getItemCount() {
        return reportItemList.size();
    }


    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must trigger a
     * refresh afterwards.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public int getItemViewType(int position) {

        return 1;
    }

    public class  ReportItemViewHolder extends  RecyclerView.ViewHolder{
        View view;
        TextView noTextView,nameTextView,qtyTextView, amountTextView;

        public ReportItemViewHolder(View view) {
            super(view);
             this.view =view;
            noTextView=(TextView)view.findViewById(R.id.no_txt);
            nameTextView=(TextView)view.findViewById(R.id.itemname_txt);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyTextView=(TextView)view.findViewById(R.id.qty_txt);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            amountTextView=(TextView)view.findViewById(R.id.amount_txt);
            amountTextView.setTypeface(POSUtil.getTypeFace(context));
        }
    }

}
