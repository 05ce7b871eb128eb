/*
 * Lists outstanding payable or receivable balances per party in a RecyclerView. Position 0 is a
 * header row, positions 1 to size hold one ReportItem each at index position minus 1, and a final
 * loader row's progress bar is toggled by showLoader. The header shows a no-data message when the
 * list is empty and column labels otherwise. setPayable picks which theme strings label the header
 * and item rows. Tapping an item row hands its ReportItem to the registered ClickListener.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.List;

public class RVAdapterForOutstandingHeaderReport extends ParentRVAdapterForReports {
    private List<ReportItem> reportItemList;
    private Context context;
    private ClickListener rvAdapterForOutstandingHeaderClickListener;
    /**
     * When true, purchase-side labels are used; when false, sale-side labels. It is read at bind
     * time, so a change affects only rows bound afterwards.
     */
    private boolean isPayable;
    /**
     * Type returned for every middle row. Left at 0, it matches neither HEADER_TYPE nor
     * VIEWTYPE_LOADER, so onCreateViewHolder builds item holders for those rows.
     */
    private int viewType;
    private final int HEADER_TYPE = 10000;
    private static final int VIEWTYPE_ITEM = 2;
    private static final int VIEWTYPE_LOADER = 3;

    public RVAdapterForOutstandingHeaderReport(List<ReportItem> reportItemList, Context context) {
        this.reportItemList = reportItemList;
        this.context = context;
    }

    public void setPayable(boolean payable) {
        isPayable = payable;
    }

    /**
     * The listener may stay null, because the row click handler checks for null before calling it.
     */
    public void setRvAdapterForOutstandingHeaderClickListener(ClickListener clickListener) {
        this.rvAdapterForOutstandingHeaderClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.report_receivable_payable_header_header_view, parent, false);
            return new HeaderViewHolder(view);
        }
        if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.report_receivable_payable_header_item_view, parent, false);
            return new PayableReceivableHeaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The loader row exists even for an empty list. Binding changes only its progress bar
        // visibility, following showLoader.
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder pvh = (LoaderViewHolder) holder;
            if (showLoader) {
                pvh.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                pvh.mProgressBar.setVisibility(View.GONE);
            }

        } else if (holder instanceof PayableReceivableHeaderViewHolder && !reportItemList.isEmpty()) {
            // Item rows read index position minus 1, so position 1 shows the first ReportItem.
            PayableReceivableHeaderViewHolder headerViewHolder = (PayableReceivableHeaderViewHolder) holder;
            headerViewHolder.nameTextView.setText(reportItemList.get(position - 1).getName());
            headerViewHolder.voucherDateTextView.setText(reportItemList.get(position - 1).getDate());
            // An empty date1 hides the outstanding block, and any other value is shown as the
            // payment date. equalsIgnoreCase is called on getDate1, so getDate1 must not return
            // null here.
            if (reportItemList.get(position - 1).getDate1().equalsIgnoreCase("")) {
                headerViewHolder.outstaindingLayout.setVisibility(View.GONE);

            } else {
                headerViewHolder.outstaindingLayout.setVisibility(View.VISIBLE);
                headerViewHolder.paymentDateTextView.setText(reportItemList.get(position - 1).getDate1());
            }
            // The date label text comes from the theme strings resolved when the holder was
            // created.
            if (isPayable) {
                headerViewHolder.voucherDateLabelTextView.setText(headerViewHolder.lastPurchaseOn);
            } else {
                headerViewHolder.voucherDateLabelTextView.setText(headerViewHolder.lastSaleOn);

            }
            headerViewHolder.balanceTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getBalance(), context));
            headerViewHolder.totalAmtTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getTotalAmt(), context));
            // The listener field is read at tap time, so a listener set after binding still
            // receives clicks. The item passed is the one at the position captured when this row
            // was bound.
            headerViewHolder.itemView.setOnClickListener(view -> {
                if (rvAdapterForOutstandingHeaderClickListener != null) {
                    rvAdapterForOutstandingHeaderClickListener.onClick(reportItemList.get(position - 1));
                }
            });
        } else if (holder instanceof HeaderViewHolder && reportItemList.isEmpty()) {
            // With no items, the header shows only the no-data message. The item count is then 2,
            // so only this header and the loader row exist.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.itemViewLayout.setVisibility(View.GONE);
            headerViewHolder.line.setVisibility(View.GONE);
            headerViewHolder.noDataTextView.setVisibility(View.VISIBLE);
            headerViewHolder.currencyLayout.setVisibility(View.GONE);
        } else {
            // For a non-empty list, the header shows column labels. In receivable mode only the
            // total label is set here, so the name and balance columns keep the text from the
            // layout.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.noDataTextView.setVisibility(View.GONE);
            headerViewHolder.itemViewLayout.setVisibility(View.VISIBLE);
            headerViewHolder.line.setVisibility(View.VISIBLE);
            headerViewHolder.currencyLayout.setVisibility(View.VISIBLE);
            if (isPayable) {
                headerViewHolder.nameTextView.setText(headerViewHolder.supplier);
                headerViewHolder.balanceTextView.setText(headerViewHolder.payableBal);
                headerViewHolder.totalAmtTextView.setText(headerViewHolder.purchaseTotal);
            } else {
                headerViewHolder.totalAmtTextView.setText(headerViewHolder.saleTotal);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header plus the loader. For example, 3 items give 5 rows: positions 1 to 3
        // hold items and position 4 is the loader.
        return reportItemList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is checked first and becomes the loader row whenever the list is
        // non-null.
        if (position != 0 && position == getItemCount() - 1) {
            if (reportItemList != null) {
                return VIEWTYPE_LOADER;
            } else {
                return VIEWTYPE_ITEM;
            }
        }
        if (position == 0) {
            return HEADER_TYPE;
        } else {
            return viewType;
        }
    }

    /**
     * Calls no notify method, so the new rows appear only after the adapter is notified elsewhere.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    /**
     * Sets the type returned for every position between the header and the loader row.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;

    }

    /**
     * Holder for one party's row. Its two date labels are resolved from theme attributes once per
     * holder rather than on each bind.
     */
    public class PayableReceivableHeaderViewHolder extends RecyclerView.ViewHolder {




        TextView nameTextView;
        TextView paymentDateTextView;
        TextView voucherDateTextView;
        TextView balanceTextView;
        TextView voucherDateLabelTextView;
        TextView totalAmtTextView;
        LinearLayout outstaindingLayout;
        String lastSaleOn;
        String lastPurchaseOn;

        public PayableReceivableHeaderViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.name_text_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            paymentDateTextView = view.findViewById(R.id.paid_text_view);
            voucherDateTextView = view.findViewById(R.id.voucher_date_text_view);
            balanceTextView = view.findViewById(R.id.receivable_bal_text_view);
            voucherDateLabelTextView = view.findViewById(R.id.voucher_date_label_text_view);
            totalAmtTextView = view.findViewById(R.id.sales_total_text_view);
            outstaindingLayout = view.findViewById(R.id.outstanding_layout);
            int lastSaleOnAttr = R.attr.last_sale_on;
            int lastPurchaseOnAttr = R.attr.last_purchase_on;
            lastSaleOn = view.getContext().getTheme().obtainStyledAttributes(
                    new int[]{lastSaleOnAttr}).getString(0);
            lastPurchaseOn = view.getContext().getTheme().obtainStyledAttributes(
                    new int[]{lastPurchaseOnAttr}).getString(0);
        }
    }

    /**
     * Receives the ReportItem behind a tapped item row.
     */
    public interface ClickListener {
        void onClick(ReportItem salesReportItem);
    }

    /**
     * Holder for the top row. Its label strings come from theme attributes, some read with
     * obtainStyledAttributes and some with ThemeUtil.getString.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemViewLayout,currencyLayout;
        TextView noDataTextView;
        View line;
        TextView nameTextView;
        TextView balanceTextView;
        TextView totalAmtTextView;
        String supplier;
        String payableBal;
        String purchaseTotal;
        String saleTotal;


        public HeaderViewHolder(View view) {
            super(view);
            itemViewLayout =  view.findViewById(R.id.item_view_layout);
            noDataTextView = view.findViewById(R.id.no_data_text_view);
            line = view.findViewById(R.id.line);
            nameTextView = view.findViewById(R.id.name_text_view);
            balanceTextView = view.findViewById(R.id.bal_text_view);
            currencyLayout = view.findViewById(R.id.currency_layout);
            totalAmtTextView = view.findViewById(R.id.sales_total_text_view);
            int attr = R.attr.supplier;
            supplier = view.getContext().getTheme().obtainStyledAttributes(
                    new int[]{attr}).getString(0);
            attr = R.attr.payable;
            payableBal = view.getContext().getTheme().obtainStyledAttributes(
                    new int[]{attr}).getString(0);
            purchaseTotal = ThemeUtil.getString(view.getContext(), R.attr.purchase_total);
            saleTotal = ThemeUtil.getString(view.getContext(),R.attr.sales_total);



        }
    }
}
