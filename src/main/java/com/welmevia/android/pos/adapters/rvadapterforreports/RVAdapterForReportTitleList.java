/*
 * Shows the report categories from a list of ReportTitleItem, with each row binding that item's
 * image and title. A tap passes the view and the row index to the listener, and rows do nothing
 * until a listener is set.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportTitleItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

/**
 * Lists the report categories, each row with its icon and title.
 */
public class RVAdapterForReportTitleList extends RecyclerView.Adapter<RVAdapterForReportTitleList.ReportTitleViewHolder> {

    private List<ReportTitleItem> reportTitleItemList;
    private OnItemClickListener mItemClickListener;

    public RVAdapterForReportTitleList(List<ReportTitleItem> reportTitleItemList) {
        this.reportTitleItemList = reportTitleItemList;
    }

    @Override
    public ReportTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_title_item_view, parent, false);
        return new ReportTitleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReportTitleViewHolder holder, final int position) {
        // Image and title come from the same list entry, so the order of the list is the order of
        // the rows.
        holder.imageView.setImageDrawable(reportTitleItemList.get(position).getImage());
        holder.titleTextView.setText(reportTitleItemList.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so setting it after the rows are
                // bound still takes effect.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportTitleItemList.size();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class ReportTitleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleTextView;

        public ReportTitleViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.report_title_image_view);
            titleTextView = (TextView) itemView.findViewById(R.id.report_title_text_view);
            // Only the title needs the app typeface, since the image view shows no text.
            titleTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
        }
    }
}
