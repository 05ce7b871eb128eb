/*
 * Lays out the rows of outstanding payable and receivable reports and payment reports in one
 * RecyclerView, picking each row's layout from a mode number held in viewType. Modes 2 and 3 put a
 * header row at position 0, so getItemCount reports one extra row and their bind branches read
 * reportItemList at position - 1; mode 1 maps positions straight onto the list. getItemViewType
 * turns mode plus position into a holder type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills the holder by testing its class. Detail rows report clicks by
 * position to clickListener, while voucher rows hand their ReportItem to
 * reportOutstandingClickListener.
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

import java.util.List;

public class RVAdapterForOutstandingReport extends ParentRVAdapterForReports {

    private List<ReportItem> reportItemList;
    /**
     * Report mode set by the caller: 1 for detail rows, 2 for voucher rows under a header, 3 for
     * payment rows under a header; it is also returned as the holder type for every non-header
     * position.
     */
    private int viewType;
    private Context context;
    /**
     * Compared case-insensitively against "payable" when binding mode-1 rows; any other value
     * selects the sale labels.
     */
    private String reportType;//payable or receivable
    private ClickListener reportOutstandingClickListener;
    /**
     * Holder types for the position-0 header rows; both lie outside 1 to 3, so they never collide
     * with the mode numbers used for the other rows.
     */
    private final int PAYMENT_HEADER_TYPE = 10000;
    private final int PAYMENT_DETAIL_HEADER_TYPE = 20000;
    /**
     * Chooses the sale label over the purchase label in the mode-2 header; false by default, so
     * the purchase label shows until setCustomerPayment(true) is called.
     */
    private boolean isCustomerPayment;
    /**
     * Position-based listener from the interfaces package, separate from the nested ClickListener;
     * only mode-1 detail rows call it.
     */
    private com.welmevia.android.pos.interfaces.ClickListener clickListener;

    public void setClickListener(com.welmevia.android.pos.interfaces.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public RVAdapterForOutstandingReport(List<ReportItem> reportItemList, int viewType, String reportType, Context context) {
        this.reportItemList = reportItemList;
        this.viewType = viewType;
        this.reportType = reportType;
        this.context = context;
    }

    /**
     * Same as the four-argument form but without reportType, which only the mode-1 bind branch
     * reads.
     */
    public RVAdapterForOutstandingReport(List<ReportItem> reportItemList, int viewType, Context context) {
        this.reportItemList = reportItemList;
        this.viewType = viewType;
        this.context = context;
    }

    public void setReportOutstandingClickListener(ClickListener reportOutstandingClickListener) {
        this.reportOutstandingClickListener = reportOutstandingClickListener;
    }


    public void setCustomerPayment(boolean customerPayment) {
        isCustomerPayment = customerPayment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here viewType is the value from getItemViewType, not the field: 1, 2 and 3 come straight
        // from the mode and the two large constants mark position 0; any other value falls through
        // to return null.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.report_outstading_detail_item_view, parent, false);
            return new PayableReceivableDetailViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.report_payment_header_item_view, parent, false);
            return new SalesVoucherViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.report_payment_item_view, parent, false);
            return new PaymentViewHolder(v);
        } else if (viewType == PAYMENT_DETAIL_HEADER_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.report_payment_item_view_header, parent, false);
            return new PaymentHeaderViewHolder(v);
        } else if (viewType == PAYMENT_HEADER_TYPE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.report_payment_header_header_view, parent, false);
            return new HeaderViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class picks the branch, mirroring the type mapping, and each branch indexes
        // the list with the offset its mode needs.
        if (holder instanceof PayableReceivableDetailViewHolder) {
            PayableReceivableDetailViewHolder itemHolder = (PayableReceivableDetailViewHolder) holder;
            itemHolder.dateTextView.setText(reportItemList.get(position).getDate());
            itemHolder.voucherNoTextView.setText(reportItemList.get(position).getName());
            itemHolder.totalAmtTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getTotalAmt(), context));
            itemHolder.balanceTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getBalance(), context));
            itemHolder.paidAmtTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getAmount(), context));

            // The lambda captures the position of this bind; in mode 1 there is no header, so it
            // equals the list index.
            itemHolder.linearLayout.setOnClickListener(view -> {
                clickListener.onClick(position);
            });

            // The label strings were resolved from the theme in the holder's constructor, so this
            // only chooses between them; "Payable" matches too because of equalsIgnoreCase.
            if (reportType.equalsIgnoreCase("payable")) {
                itemHolder.voucherNoLabelTextView.setText(itemHolder.purchaseID);
                itemHolder.totalAmtLabelTextView.setText(itemHolder.purchaseTotal);

            } else {
                itemHolder.voucherNoLabelTextView.setText(itemHolder.saleID);
                itemHolder.totalAmtLabelTextView.setText(itemHolder.saleTotal);
            }
        } else if (holder instanceof SalesVoucherViewHolder) {
            SalesVoucherViewHolder itemHolder = (SalesVoucherViewHolder) holder;
            // Subtracting one skips the header: position 1 shows list item 0, and position size
            // shows the last item.
            itemHolder.voucherNoTextView.setText(reportItemList.get(position - 1).getName());
            itemHolder.totalBalanceTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getBalance(), context));
            itemHolder.dateTextView.setText(reportItemList.get(position - 1).getDate());

            ((SalesVoucherViewHolder) (holder)).itemView.setOnClickListener(view -> {
                // The null check lets the adapter run without a voucher listener; the item handed
                // over is looked up at click time from the bound position.
                if (reportOutstandingClickListener != null) {
                    reportOutstandingClickListener.onClick(reportItemList.get(position - 1));
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            // The header reads no list data, so it still binds when the list is empty and the
            // count is just 1.
            HeaderViewHolder itemHolder = (HeaderViewHolder) holder;
            if (isCustomerPayment) {
                itemHolder.voucherNoLabelTextView.setText(itemHolder.saleID);
            } else {
                itemHolder.voucherNoLabelTextView.setText(itemHolder.purchaseID);
            }
        } else if (holder instanceof PaymentViewHolder) {
            PaymentViewHolder itemHolder = (PaymentViewHolder) holder;
            itemHolder.voucherNoTextView.setText(reportItemList.get(position - 1).getName());
            // Shows the raw position, which serves as a 1-based serial because the header takes
            // position 0: list item 0 is numbered "1".
            itemHolder.numberTextView.setText(Integer.toString(position));
            itemHolder.totalAmtTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position - 1).getAmount(), context));
            itemHolder.dateTextView.setText(reportItemList.get(position - 1).getDate());
            // A null or empty remark hides the whole remark block; a non-empty one only fills the
            // text view.
            if (reportItemList.get(position - 1).getRemark() == null
                    || reportItemList.get(position - 1).getRemark().equals("")) {
                itemHolder.remarkLayout.setVisibility(View.GONE);
            } else {
                itemHolder.remarkTextView.setText(reportItemList.get(position - 1).getRemark());
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, mode 2 with 5 items gives 6 rows and with an empty list gives 1 header row,
        // while mode 1 with 5 items gives 5.
        return viewType == 2 || viewType == 3 ? reportItemList.size() + 1 : reportItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 2 maps position 0 to PAYMENT_HEADER_TYPE and the rest to 2; mode 3 maps position 0
        // to PAYMENT_DETAIL_HEADER_TYPE and the rest to 3; any other mode returns the mode itself
        // for every position.
        if (viewType == 2) {
            if (position == 0) {
                return PAYMENT_HEADER_TYPE;
            }
            return viewType;
        } else if (viewType == 3) {
            if (position == 0) {
                return PAYMENT_DETAIL_HEADER_TYPE;
            }
            return viewType;
        } else {
            return viewType;
        }
    }

    /**
     * Only replaces the reference and calls no notify method, so the caller refreshes the
     * RecyclerView afterwards.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    /**
     * A new mode changes both getItemCount and getItemViewType, which RecyclerView only reads
     * again after the caller triggers a refresh.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Hands the clicked ReportItem itself to the listener; mode-2 voucher rows use it.
     */
    public interface ClickListener {
        void onClick(ReportItem item);
    }

    /**
     * Holder for mode-1 rows; it resolves all four label strings from the current theme once per
     * holder, so binding only picks a pair.
     */
    public class PayableReceivableDetailViewHolder extends RecyclerView.ViewHolder {

        TextView voucherNoLabelTextView;
        TextView voucherNoTextView;
        TextView dateTextView;
        TextView totalAmtLabelTextView;
        TextView totalAmtTextView;
        TextView balanceTextView, paidAmtTextView;
        String purchaseID, purchaseTotal, saleID, saleTotal;
        LinearLayout linearLayout;

        public PayableReceivableDetailViewHolder(View itemView) {
            super(itemView);
            voucherNoLabelTextView = (TextView) itemView.findViewById(R.id.voucher_no_label_view);
            voucherNoTextView = (TextView) itemView.findViewById(R.id.voucher_no_text_view);
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);
            totalAmtLabelTextView = (TextView) itemView.findViewById(R.id.voucher_total_amt_label_view);
            totalAmtTextView = (TextView) itemView.findViewById(R.id.voucher_total_amt_text_view);
            paidAmtTextView = (TextView) itemView.findViewById(R.id.paid_amt_text_view);
            balanceTextView = (TextView) itemView.findViewById(R.id.total_balance_text_view);
            // Each call looks up a single theme attribute, and getString(0) reads that attribute's
            // value as text.
            purchaseID = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.purchase}).getString(0);
            purchaseTotal = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.purchase_total}).getString(0);
            saleID = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.sale}).getString(0);
            saleTotal = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.sales_total}).getString(0);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout);
        }
    }

    public class PayableReceivableHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView totalAmtTextView;
        TextView balanceTextView;
        TextView voucherDateLabelTextView;
        TextView voucherDateTextView;
        TextView paymentDateTextView;
        LinearLayout outstaindingLayout;

        public PayableReceivableHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    public class SalesVoucherViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView voucherNoTextView;
        TextView totalBalanceTextView;
        TextView dateTextView;

        public SalesVoucherViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            voucherNoTextView = (TextView) itemView.findViewById(R.id.voucher_no_text_view);
            totalBalanceTextView = (TextView) itemView.findViewById(R.id.total_balance_text_view);
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);
        }
    }

    /**
     * Holder for mode-3 payment rows; the remark view gets POSUtil's typeface from the adapter's
     * context when the holder is created.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        TextView voucherNoTextView;
        TextView numberTextView;
        TextView totalAmtTextView;
        TextView dateTextView;
        TextView remarkTextView;
        LinearLayout remarkLayout;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            voucherNoTextView = (TextView) itemView.findViewById(R.id.voucher_no_text_view);
            numberTextView = (TextView) itemView.findViewById(R.id.num_text_view);
            totalAmtTextView = (TextView) itemView.findViewById(R.id.amount_text_view);
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);
            remarkTextView = (TextView) itemView.findViewById(R.id.remark_text_view);
            remarkTextView.setTypeface(POSUtil.getTypeFace(context));
            remarkLayout = (LinearLayout) itemView.findViewById(R.id.remark_layout);
        }

    }

    /**
     * Header for mode 3 with a static layout; nothing in it is bound.
     */
    public class PaymentHeaderViewHolder extends RecyclerView.ViewHolder {

        public PaymentHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Header holder for mode 2; it resolves both labels up front and the bind step shows one
     * according to isCustomerPayment.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView voucherNoLabelTextView;
        String purchaseID, saleID;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            voucherNoLabelTextView = (TextView) itemView.findViewById(R.id.voucher_no_label_view);
            purchaseID = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.purchase}).getString(0);
            saleID = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.sale}).getString(0);
        }
    }

}
