/*
 * Shows one report category's reports as rows that share a single icon, each with its own title
 * and description. The row count comes from titles alone, so descriptions must have at least as
 * many entries or binding throws IndexOutOfBoundsException. A tap hands the view and the row index
 * to the listener, which receives only the index, not the title.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

/**
 * Lists the reports of one report category: each row shows the category's icon, a report name and
 * its description (titles and descriptions are read by the same index).
 */
public class RVAdapterForReportItemList extends RecyclerView.Adapter<RVAdapterForReportItemList.ReportItemViewHolder> {

    /**
     * One drawable serves every row; setImageDrawable puts this same instance into each row's
     * ImageView.
     */
    private Drawable icon;
    private List<String> titles;
    private List<String> descriptions;
    private OnItemClickListener mItemClickListener;

    public RVAdapterForReportItemList(Drawable icon, List<String> titles, List<String> descriptions) {
        this.icon = icon;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public ReportItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setting_item_view, parent, false);
        return new ReportItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReportItemViewHolder holder, final int position) {
        holder.iconImageView.setImageDrawable(icon);
        holder.titleTextView.setText(titles.get(position));
        holder.descriptionTextView.setText(descriptions.get(position));
        // The listener field is read at click time, so one set after binding still receives taps.
        // Until one is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
        // descriptions.size() plays no part here; only titles decides how many rows exist.
        return titles.size();
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;
        TextView descriptionTextView;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.setting_photo);
            titleTextView = (TextView) itemView.findViewById(R.id.setting_name);
            titleTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
            descriptionTextView = (TextView) itemView.findViewById(R.id.setting_description);
            descriptionTextView.setTypeface(POSUtil.getTypeFace(itemView.getContext()));
        }
    }
}
