/*
 * Lists SalesHistory records in a RecyclerView, one swipeable row per record with no header, so
 * adapter position equals list index. onCreateViewHolder always inflates one row layout, and
 * onBindViewHolder writes a 1-based row number, the voucher number, the total and the paid amount,
 * then wires the swipe listener and the detail button. An opened row closes itself two seconds
 * later, and the detail button reports the row's position to the listener set through
 * setViewDetailsClickLister.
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

public class RVAdapterForStarNetSale extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private final int HEADER_TYPE = 10000;
    public boolean showLoader = false;
    private List<SalesHistory> reportItemList;
    private Double paidAmount, outStandingAmt;
    private ClickListener viewDetailsClickLister, viewPaymentClickLister;
    private Context context;
    private ReportManager reportManager;
    private String startDate, endDate;


    public RVAdapterForStarNetSale(List<SalesHistory> reportItemList, Context context, String startDate, String endDate) {
        this.reportItemList = reportItemList;
        this.context = context;
        reportManager = new ReportManager(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * The int argument is the view type, and with a single type it is not needed to pick a layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.net_item_view, parent, false);

        return new ReportItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ReportItemViewHolder) {
            final ReportItemViewHolder mholder = (ReportItemViewHolder) holder;
            // Row numbering is 1-based: position 0 shows "1".
            mholder.noTextView.setText(""+(position + 1));
            // The voucher number is shown with a "#" prefix; amounts are formatted by
            // POSUtil.convertDecimalType using the adapter's context.
            mholder.voucherTextView.setText("#"+reportItemList.get(position).getVoucherNo());
            mholder.amountTextView.setText(POSUtil.convertDecimalType(reportItemList.get(
                            position).getTotalAmount(),
                    context));
            // The change balance is stored as a String. Double.parseDouble throws
            // NullPointerException on null and NumberFormatException on non-numeric text, so such
            // a record leaves dueAmt null.
            String changeBalance = reportItemList.get(position).getChangeBalance();

            Double dueAmt;
            try {
                dueAmt = Double.parseDouble(changeBalance);
            } catch (NullPointerException | NumberFormatException e) {
                dueAmt = null;
            }
            mholder.paidamountTextView.setText(POSUtil.convertDecimalType(reportItemList.get(position).getPaidAmt(), context));
            // A recycled holder still carries the listener from its previous bind, so that one is
            // removed before the new one is added; otherwise listeners would accumulate on the
            // same SwipeLayout.
            mholder.swipeLayout.removeSwipeListener(mholder.swipeListener);
            mholder.swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // A Handler built with no Looper posts to the calling thread's looper, so
                    // close() runs on the thread that delivered onOpen after 2000 ms.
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

            mholder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailsClickLister != null) {
                        // The position passed is the list index captured at bind time, usable
                        // directly with getReportItemList().
                        viewDetailsClickLister.onClick(position);
                    }
                }
            });

            // Registers the row with the swipe adapter's item manager under its layout position;
            // the manager finds the SwipeLayout through getSwipeLayoutResourceId.
            mItemManger.bindView(mholder.itemView, holder.getLayoutPosition());
        }
    }

    /**
     * With no header the count is exactly the list size; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return reportItemList.size();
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


    /**
     * Every position shares type 1, the single layout inflated in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * One SwipeLayout id serves all rows, matching the lookup in ReportItemViewHolder.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Views are found once by id; swipeListener keeps the listener from the last bind so the next
     * bind can detach it.
     */
    public class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView noTextView;
        TextView amountTextView;
        TextView voucherTextView;
        TextView paidamountTextView;
        ImageButton viewDetailButton;
        SwipeLayout swipeLayout;
        SwipeLayout.SwipeListener swipeListener;
        View view;

        public ReportItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            noTextView=(TextView) itemView.findViewById(R.id.no_txt);
            voucherTextView = (TextView) itemView.findViewById(R.id.invoice_txt);
            amountTextView = (TextView) itemView.findViewById(R.id.totalamount_txt);
            paidamountTextView = (TextView) itemView.findViewById(R.id.netamount_txt);
            viewDetailButton = (ImageButton) itemView.findViewById(R.id.detail);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);

        }

    }

}
