/*
 * Lists the outstanding payments for a payable in a swipeable RecyclerView, each row showing
 * invoice number, paid amount and a date label. Today and yesterday are computed once at
 * construction as ints and compared with each row's parsed date to choose a themed label or a
 * slash-formatted date. Each row's swipe menu has edit and delete buttons that pass the row
 * position to caller-set ClickListeners and close the swipe layout. The first row cannot be
 * swiped. The swipe library's item manager is bound on every bind so it tracks open rows across
 * recycled views.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.welmevia.android.pos.database.model.OutstandingPayment;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.Calendar;
import java.util.List;

public class RVAdapterForPayableViewPaymentHistoryList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private List<OutstandingPayment> outstandingPaymentList;
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;
    private Context context;
    public  int currentDate;
    private int yesterdayDate;

    /**
     * Date ints come from the clock at construction; the month is shifted by 1 because
     * Calendar.MONTH is zero-based.
     */
    public RVAdapterForPayableViewPaymentHistoryList(List<OutstandingPayment> outstandingPaymentList, Context context) {
        Calendar c = Calendar.getInstance();
        String year = Integer.toString(c.get(Calendar.YEAR));
        String month = Integer.toString(c.get(Calendar.MONTH) + 1);
        String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
        currentDate= Integer.parseInt(DateUtility.makeDate(year,month,day));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
        this.outstandingPaymentList = outstandingPaymentList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every position uses the payment row layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payable_view_payment_item_view, parent, false);
        RecyclerView.ViewHolder vh = new PayableViewPaymentViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PayableViewPaymentViewHolder) {
            POSUtil.makeZebraStrip(holder.itemView,position);
            final PayableViewPaymentViewHolder viewHolder = (PayableViewPaymentViewHolder) holder;
            viewHolder.paymentID.setText(outstandingPaymentList.get(position).getInvoiceNo());
            viewHolder.paymentAmount.setText(POSUtil.convertDecimalType(outstandingPaymentList.get(position).getPaidAmt(),context));
            // The row date string must parse as an int in the same layout as currentDate; a
            // non-numeric value throws NumberFormatException.
            int date = Integer.parseInt((outstandingPaymentList.get(position).getDate()));
            if (date == currentDate) {
                String td = viewHolder.today.getString(0);

                viewHolder.paymentDate.setText(td);

            } else if (date == yesterdayDate) {
                String td = viewHolder.yesterday.getString(0);
                viewHolder.paymentDate.setText(td);

            } else {

                viewHolder.paymentDate.setText(DateUtility.makeDateFormatWithSlash(outstandingPaymentList.get(position).getYear(), outstandingPaymentList.get(position).getMonth(), outstandingPaymentList.get(position).getDay()));

            }


            // Listeners are replaced on every bind and capture this bind's position, which is what
            // the callback receives.
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editClickListener != null) {
                        // The swipe layout closes 500 ms after the click; the edit callback runs
                        // first. With no edit listener set, the tap does nothing and the row stays
                        // open.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.swipeLayout.close();
                            }
                        }, 500);
                        editClickListener.onClick(position);
                    }
                }
            });

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.swipeLayout.close();

                            }
                        }, 500);
                        // Delete closes the row at once with animation, then again after the 500
                        // ms delay, before the callback runs.
                        viewHolder.swipeLayout.close(true);
                        deleteClickListener.onClick(position);

                    }
                }
            });
            // Swiping is turned off for position 0, so the first payment has no edit or delete
            // menu. It is set both ways because holders are recycled between positions.
            if(position==0){
                viewHolder.swipeLayout.setSwipeEnabled(false);
            }else{
                viewHolder.swipeLayout.setSwipeEnabled(true);
            }
            // Registers this row with the swipe item manager inherited from RecyclerSwipeAdapter,
            // keyed by position, so open or closed state follows the position and not the recycled
            // view.
            mItemManger.bindView(viewHolder.view, position);



        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return outstandingPaymentList.size();
    }

    public List<OutstandingPayment> getOutstandingPaymentList() {
        return outstandingPaymentList;
    }

    /**
     * Only replaces the list reference. The caller must notify the adapter to refresh rows.
     */
    public void setOutstandingPaymentList(List<OutstandingPayment> outstandingPaymentList) {
        this.outstandingPaymentList = outstandingPaymentList;
    }

    public class PayableViewPaymentViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageButton editButton;
        ImageButton deleteButton;
        TextView paymentID;
        TextView paymentAmount;
        TextView paymentDate;
        TypedArray today;
        TypedArray yesterday;
        SwipeLayout swipeLayout;


        /**
         * Reads the today and yesterday labels from the theme once per holder, then looks up the
         * buttons, texts and swipe layout.
         */
        public PayableViewPaymentViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            today = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.today});
            yesterday = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.yesterday});

            editButton = (ImageButton) itemView.findViewById(R.id.edit_payment_detail_item_history);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_payment_detail_item_history);
            paymentID = (TextView) itemView.findViewById(R.id.payable_item_view_payment_id);
            paymentAmount = (TextView) itemView.findViewById(R.id.payable_item_view_payment_amount);
            paymentDate = (TextView) itemView.findViewById(R.id.payable_item_view_payment_date);
            swipeLayout= (SwipeLayout) itemView.findViewById(R.id.swipe);
        }
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Must match the SwipeLayout id the holder looks up, R.id.swipe.
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }
}
