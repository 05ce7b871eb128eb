/*
 * Shows each supplier category as a collapsible section holding a nested list of products. Binding
 * a category row calls ReportManager.productBySupplierCategory with the adapter's start and end
 * dates, the fixed arguments 0 and 10, and the item's id1 and id, then puts the result on the
 * row's inner RecyclerView through a new RVAdapterForProCatBySupProduct. Tapping the title toggles
 * the detail section and flips the arrow's selected state.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForProCatBySupCategory extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;
    private Context context;
    private ReportManager reportManager;
    private String startDate, endDate;
    protected boolean showLoader = false;

    public RVAdapterForProCatBySupCategory(List<ReportItem> reportItemList, Context context, String startDate, String endDate) {
        this.context = context;
        this.reportItemList = reportItemList;
        // One ReportManager per adapter, built from the context and reused for the query made on
        // every bind.
        this.reportManager = new ReportManager(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.product_category_supplier_detail_category_item_view, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.categoryName.setText(reportItemList.get(position).getName());
        // A fresh layout manager and nested adapter are set on each bind, so a recycled holder
        // shows the products of the category now bound to it; the product query therefore runs
        // again every time a row is bound.
        itemHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        itemHolder.recyclerView.setAdapter(new RVAdapterForProCatBySupProduct(context,
                reportManager.productBySupplierCategory(startDate, endDate, 0, 10,
                        reportItemList.get(position).getId1(), reportItemList.get(position).getId())));

        // The listener is replaced on each bind and acts on the captured holder, so it toggles
        // only the row it belongs to.
        itemHolder.titleLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isShown is true only when the section and its ancestors are visible, so a shown
                // section is collapsed with the arrow selected, and a hidden one is expanded with
                // the arrow deselected.
                if (itemHolder.detailLinearLayout.isShown()) {
                    itemHolder.arrowImageView.setSelected(true);
                    itemHolder.detailLinearLayout.setVisibility(View.GONE);
                } else {
                    itemHolder.arrowImageView.setSelected(false);
                    itemHolder.detailLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportItemList.size();
    }

    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        RecyclerView recyclerView;
        LinearLayout titleLinearLayout;
        LinearLayout detailLinearLayout;
        ImageView arrowImageView;

        /**
         * Looks up the views once per holder and gives the category name POSUtil's typeface.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            this.categoryName = (TextView) itemView.findViewById(R.id.category_name);
            this.categoryName.setTypeface(POSUtil.getTypeFace(context));
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            this.titleLinearLayout = (LinearLayout) itemView.findViewById(R.id.tiltle_linear_layout);
            this.detailLinearLayout = (LinearLayout) itemView.findViewById(R.id.detail_linear_layout);
            this.arrowImageView = (ImageView) itemView.findViewById(R.id.title_arrow);
        }
    }
}
