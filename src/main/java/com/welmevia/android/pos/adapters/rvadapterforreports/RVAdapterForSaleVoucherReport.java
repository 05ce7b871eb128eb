/*
 * Shows a list of SalesHistory records in a RecyclerView as swipeable rows under a single header
 * row at adapter position 0. getItemViewType marks position 0 with HEADER_TYPE, onCreateViewHolder
 * inflates the header or row layout from that type, and onBindViewHolder fills only row holders,
 * reading list element position - 1 because the header shifts every record down by one. Each
 * opened row closes itself two seconds later, and its two buttons pass the adapter position to
 * listeners set through the setters.
 */
package com.welmevia.android.pos.adapters.rvadapterforreports;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForSaleVoucherReport extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for position 0; any value other than the 1 used for records keeps the two
     * layouts apart.
     */
    private final int HEADER_TYPE = 10000;
    public boolean showLoader = false;
    private List<SalesHistory> reportItemList;
    private Double paidAmount, outStandingAmt;
    private ClickListener viewDetailsClickLister, viewPaymentClickLister;
    private Context context;
    private ReportManager reportManager;
    private String startDate, endDate;

    public RVAdapterForSaleVoucherReport(List<SalesHistory> reportItemList, Context context, String startDate, String endDate) {
        this.reportItemList = reportItemList;
        this.context = context;
        reportManager = new ReportManager(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * The int argument is the view type from getItemViewType, not a position, so only 10000
     * selects the header layout and every other value gives a record row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        if (position == HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_voucher_report_list_item_header, parent, false);
            return new HeaderItemView(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_voucher_report_view, parent, false);
            return new ReportItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header holder falls through untouched. For a record row at adapter position 3 the
        // record read is list element 2.
        if (holder instanceof ReportItemViewHolder) {
            final ReportItemViewHolder mholder = (ReportItemViewHolder) holder;
            mholder.voucherTextView.setText("#"+reportItemList.get(position - 1).getVoucherNo());
            mholder.amountTextView.setText(POSUtil.convertDecimalType(reportItemList.get(
                            position - 1).getPaidAmt(),
                    context));

            // Holders are recycled, so the listener from an earlier bind is removed first; without
            // this each rebind would stack another listener on the same SwipeLayout.
            mholder.swipeLayout.removeSwipeListener(mholder.swipeListener);
            mholder.swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // A Handler built without a Looper posts to the calling thread's looper, the
                    // one delivering this callback, so close() runs there after 2000 ms.
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            mholder.swipeLayout.close();
                        }
                    };
                    handler.postDelayed(r, 2000);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            };
            mholder.swipeLayout.addSwipeListener(mholder.swipeListener);

            // The listener gets the adapter position captured at bind time, which counts the
            // header: the first record arrives as 1, so the caller subtracts one to index the
            // list.
            mholder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailsClickLister != null) {
                        viewDetailsClickLister.onClick(position);
                    }
                }
            });

            mholder.viewPaymentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPaymentClickLister != null) {
                        viewPaymentClickLister.onClick(position);
                    }
                }
            });

            // Registers the row with the swipe adapter's item manager under its layout position;
            // the manager finds the SwipeLayout through getSwipeLayoutResourceId.
            mItemManger.bindView(mholder.itemView, holder.getLayoutPosition());
        }
    }

    /**
     * One extra slot for the header, so an empty list still shows the header alone and three
     * records give a count of 4.
     */
    @Override
    public int getItemCount() {
        return reportItemList.size()+1;
    }

    public List<SalesHistory> getReportItemList() {
        return reportItemList;
    }

    public void setReportItemList(List<SalesHistory> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public void setShowLoader(boolean status) {
        this.showLoader = status;
    }

    public void setViewDetailsClickLister(ClickListener viewDetailsClickLister) {
        this.viewDetailsClickLister = viewDetailsClickLister;
    }

    public void setViewPaymentsClickLister(ClickListener viewPaymentClickLister) {
        this.viewPaymentClickLister = viewPaymentClickLister;
    }

    /**
     * Position 0 is always the header; every later position is a record row of type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        } else
            return 1;

    }

    /**
     * Views are looked up once by id; swipeListener keeps the listener attached at the last bind
     * so the next bind can detach it.
     */
    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView amountTextView;
        TextView voucherTextView;
        ImageButton viewDetailButton, viewPaymentsButton;
        SwipeLayout swipeLayout;
        SwipeLayout.SwipeListener swipeListener;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            voucherTextView = (TextView) itemView.findViewById(R.id.sale_voucher_textView);
            amountTextView = (TextView) itemView.findViewById(R.id.amount_textView);
            viewDetailButton = (ImageButton) itemView.findViewById(R.id.view_detail);
            viewPaymentsButton = (ImageButton) itemView.findViewById(R.id.view_payments);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        }

    }

    public class HeaderItemView extends RecyclerView.ViewHolder {
        View view;

        public HeaderItemView(View itemView) {
            super(itemView);

            view = itemView;
        }
    }

    /**
     * Every row uses the same SwipeLayout id, matching the lookup in ReportItemViewHolder.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
}
