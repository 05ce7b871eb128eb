/*
 * Fills a nested product list, putting each ReportItem's name1 in the code view and its name in
 * the name view. The context sits in a static field that every constructor call overwrites and
 * that the static ViewHolder reads for POSUtil's typeface, so new holders use the context of the
 * most recently created adapter.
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

public class RVAdapterForProCatBySupProduct extends ParentRVAdapterForReports {

    /**
     * Static because the static ViewHolder cannot reach instance fields; every instance shares it,
     * and the last constructor call sets it.
     */
    private static Context context;
    private List<ReportItem> reportItemList;

    public RVAdapterForProCatBySupProduct(Context context, List<ReportItem> reportItemList) {
        RVAdapterForProCatBySupProduct.context = context;
        this.reportItemList = reportItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root the inflater has no parent to build layout parameters from, so
        // RecyclerView gives the row its default parameters.
        View v = LayoutInflater.from(context).inflate(
                R.layout.stock_item_auto_complete_view, null);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.codeTextView.setText(reportItemList.get(position).getName1());
        itemHolder.nameTextView.setText(reportItemList.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return reportItemList.size();
    }


    /**
     * As a static nested class it sees only static members, which is why it reads the static
     * context for the typeface.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView codeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameTextView = (TextView) itemView.findViewById(R.id.name);
            this.nameTextView.setTypeface(POSUtil.getTypeFace(context));
            this.codeTextView = (TextView) itemView.findViewById(R.id.code);
        }


    }

}
