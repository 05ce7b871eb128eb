/*
 * Lists suppliers in a RecyclerView as a header row, one row per report item, and a trailing
 * loader row. The header shows fixed column titles when there is data, or a no-report message when
 * the list is empty. Item rows show a name and two quantities and pass their adapter position to a
 * ClickListener when tapped. The loader row's progress bar follows the showLoader flag, which this
 * class reads but does not declare.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.List;

public class RVAdapterforProductCategoryBySupplier extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;
    private Context context;
    private final int HEADER_TYPE = 10000;
    private ClickListener clickListener;
    private int viewType;

    public RVAdapterforProductCategoryBySupplier(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        Log.e("hello", reportItemList.size() + " ss");
        this.context = context;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Row type codes; the header uses HEADER_TYPE, so the three values are distinct.
     */
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_name_two_qty_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_item_view_name_two_qty, parent, false);
            return new ItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.e("vl", "daf");

        if (holder instanceof LoaderViewHolder) {
            Log.e("loader", "loader");
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemViewHolder && !reportItemList.isEmpty()) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The position - 1 offset skips the header row.
            itemViewHolder.nameTextView.setText(reportItemList.get(position - 1).getName());
            itemViewHolder.inventoryQtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getQty(), context));
            itemViewHolder.reorderQtyTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getQty1(), context));
            // A new listener is attached on each bind, and setClickListener must be called before
            // any row is tapped.
            itemViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This passes the adapter position, which counts the header, so the item at
                    // list index 0 reports 1.
                    clickListener.onClick(position);
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            // An empty list turns the header into a message row: the column titles and divider
            // line are hidden and the message is shown instead.
            if (reportItemList.isEmpty()) {
                String message = ThemeUtil.getString(context, R.attr.no_report_available);
                ((HeaderViewHolder) holder).noDataTextView.setText(message);
                ((HeaderViewHolder) holder).itemViewLayout.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).noDataTextView.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).line.setVisibility(View.GONE);
            } else {
                // Every view is reset to visible or gone here because holders are recycled and may
                // still carry the empty-state settings.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.nameTextView.setText("SUPPLIER NAME");
                headerViewHolder.numTextView1.setText("NO OF CATEGORY");
                headerViewHolder.numTextView2.setText("NO OF ITEM");
                headerViewHolder.noDataTextView.setVisibility(View.GONE);
                headerViewHolder.itemViewLayout.setVisibility(View.VISIBLE);
                headerViewHolder.line.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView, so the caller has to
     * trigger a refresh.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    @Override
    public int getItemCount() {
        // Header plus items plus loader; for example, 3 items give 5 rows: 0 is the header, 1 to 3
        // are items and 4 is the loader.
        return reportItemList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is the loader, unless it is position 0.
        if (position != 0 && position == getItemCount() - 1) {
            if (reportItemList != null) {
                return VIEWTYPE_LOADER;
            }
        }

        if (position == 0) {
            return HEADER_TYPE;
        } else {
            return VIEWTYPE_ITEM;
        }

    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Row for one list entry; the name column uses the POSUtil typeface, and layout is the tap
     * target.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView inventoryQtyTextView;
        TextView reorderQtyTextView;
        LinearLayout layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            inventoryQtyTextView = (TextView) itemView.findViewById(R.id.inventory_qty_text_view);
            reorderQtyTextView = (TextView) itemView.findViewById(R.id.reorder_qty_text_view);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Holds both the column-title layout and the no-data text, and onBindViewHolder shows one and
     * hides the other.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView numTextView1;
        TextView numTextView2;
        LinearLayout itemViewLayout;
        TextView noDataTextView;
        View line;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = (LinearLayout) itemView.findViewById(R.id.item_view_layout);
            noDataTextView = (TextView) itemView.findViewById(R.id.no_data_text_view);
            line = itemView.findViewById(R.id.line);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            numTextView1 = (TextView) itemView.findViewById(R.id.num_text_view1);
            numTextView2 = (TextView) itemView.findViewById(R.id.num_text_view2);
        }
    }
}
