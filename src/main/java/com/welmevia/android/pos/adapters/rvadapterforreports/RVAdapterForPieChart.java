/*
 * Lists pie-chart entries under a header row, one row per ReportItem showing its name, percentage,
 * amount and a coloured dot. Position 0 is always the header, so getItemCount adds one and the
 * data row at position p reads list item p - 1 together with PieChartFragment.colorArr[p - 1],
 * which keeps each row's colour at the same index as its list entry. setReportItemList swaps the
 * list without refreshing the view.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.fragments.reportfragments.PieChartFragment;
import com.welmevia.android.pos.util.ColorCircleDrawable;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForPieChart extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ReportItem> reportItemList;
    private Context context;
    /**
     * Type of the position-0 header; every data row uses type 1.
     */
    private final int HEADER_TYPE = 10000;

    public RVAdapterForPieChart(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The literal 10000 equals HEADER_TYPE; every other type inflates a data row.
        if (viewType == 10000) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pie_chart_report_item_view_header, parent, false);
            return new HeaderItemViewHolder(v);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.pie_chart_report_item_view, parent, false);
        return new ReportItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ReportItemViewHolder) {

            ReportItemViewHolder itemHolder = (ReportItemViewHolder) holder;
            // Position 1 shows list item 0, since the header occupies position 0.
            itemHolder.nameTextView.setText(reportItemList.get(position - 1).getName());
            // String concatenation appends a percent sign to whatever text getPercent() converts
            // to.
            itemHolder.percentTextView.setText(reportItemList.get(position - 1).getPercent() + "%");
            itemHolder.totalAmtTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getBalance(), context));
            // View.setBackground exists only from API 16 (Jelly Bean), so older devices take the
            // setBackgroundDrawable branch; both set the same circle drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                itemHolder.colorView.setBackground(new ColorCircleDrawable(PieChartFragment.colorArr[position - 1]));
            else
                itemHolder.colorView.setBackgroundDrawable(new ColorCircleDrawable(PieChartFragment.colorArr[position - 1]));

        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the header.
        return reportItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        } else {
            return 1;
        }
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    /**
     * Returns the list reference the adapter binds from.
     */
    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    /**
     * Applies POSUtil's typeface to the name and amount views once per holder rather than on each
     * bind.
     */
    public class ReportItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView nameTextView;
        TextView percentTextView;
        ImageView colorView;
        TextView totalAmtTextView;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.nameTextView = (TextView) view.findViewById(R.id.name_text_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            this.percentTextView = (TextView) view.findViewById(R.id.percent_text_view);
            this.colorView = (ImageView) view.findViewById(R.id.color_image_view);
            this.totalAmtTextView = (TextView) view.findViewById(R.id.total_amt_text_view);
            this.totalAmtTextView.setTypeface(POSUtil.getTypeFace(context));

        }
    }

    /**
     * Header row with a static layout; onBindViewHolder skips it.
     */
    public class HeaderItemViewHolder extends RecyclerView.ViewHolder {

        public HeaderItemViewHolder(View itemView) {
            super(itemView);
        }


    }
}
