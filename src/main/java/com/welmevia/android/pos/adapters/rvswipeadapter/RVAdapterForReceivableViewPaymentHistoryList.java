/*
 * Binds a list of OutstandingPayment records into swipeable rows that show the invoice number, the
 * paid amount and a date label. The constructor fixes today's and yesterday's dates as ints once.
 * onBindViewHolder compares each payment's stored date against them to pick a themed "today" or
 * "yesterday" label, or else a slash-formatted date. Edit and delete buttons in the swipe panel
 * pass the row position to listeners set by the caller, then close the panel half a second later.
 * The first row cannot be swiped, so it never shows those buttons.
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

public class RVAdapterForReceivableViewPaymentHistoryList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private List<OutstandingPayment> outstandingPaymentList;
    private Context context;
    /**
     * Today's date as the int that DateUtility.makeDate gives from year, month and day; it is set
     * once in the constructor, so it does not move forward while the adapter lives.
     */
    public int currentDate;
    private int yesterdayDate;
    /**
     * Either listener may stay null; its button then does nothing and the panel stays open.
     */
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;

    public RVAdapterForReceivableViewPaymentHistoryList(List<OutstandingPayment> outstandingPaymentList, Context context) {
        this.outstandingPaymentList = outstandingPaymentList;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added; for example March (2) is passed as
        // "3".
        String date = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
        currentDate = Integer.parseInt(date);
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
        this.context = context;
    }

    /**
     * Every row uses the same layout, so the view-type argument is ignored and a payment holder is
     * always returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        ReceivableViewPaymentViewHolder receivableViewPaymentViewHolder = null;
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receivable_view_payment_item_view, parent, false);
        receivableViewPaymentViewHolder = new ReceivableViewPaymentViewHolder(view);
        return receivableViewPaymentViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ReceivableViewPaymentViewHolder) {
            final ReceivableViewPaymentViewHolder viewHolder = (ReceivableViewPaymentViewHolder) holder;
            // Striping depends on position, so it is rerun on every bind because a recycled view
            // keeps whatever the previous position set.
            POSUtil.makeZebraStrip(viewHolder.itemView, position);
            viewHolder.paymentID.setText(outstandingPaymentList.get(position).getInvoiceNo());
            viewHolder.paymentAmount.setText(POSUtil.convertDecimalType(outstandingPaymentList.get(position).getPaidAmt(), context));
            // Each payment's stored date must parse as an int in the same form as currentDate. A
            // match shows the theme's "today" label, and the previous calendar day shows "yesterday".
            int date = Integer.parseInt(outstandingPaymentList.get(position).getDate());
            // Today is tested before yesterday, and any other date is built from the record's
            // separate year, month and day fields; a stored date that is not numeric makes the
            // parse above throw NumberFormatException out of the bind.
            if (date == currentDate) {
                viewHolder.paymentDate.setText(viewHolder.today.getString(0));
            } else if (date == yesterdayDate) {
                viewHolder.paymentDate.setText(viewHolder.yesterday.getString(0));
            } else {
                viewHolder.paymentDate.setText(DateUtility.makeDateFormatWithSlash(outstandingPaymentList.get(position).getYear(), outstandingPaymentList.get(position).getMonth(), outstandingPaymentList.get(position).getDay()));
            }
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editClickListener != null) {
                        // The listener runs first with the position captured at bind time; the
                        // Handler then closes the swipe panel 500 ms later on the thread that
                        // handled the click.
                        editClickListener.onClick(position);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.swipeLayout.close();
                            }
                        }, 500);
                    }
                }
            });

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        deleteClickListener.onClick(position);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.swipeLayout.close();

                            }
                        }, 500);
                    }
                }
            });
            // Swipe is set in both branches because holders are reused; a holder last bound at
            // position 0 would otherwise keep swipe off at position 3, or the reverse. So row 0
            // never opens the edit and delete panel, and rows 1 and up can.
            if (position == 0) {
                viewHolder.swipeLayout.setSwipeEnabled(false);
            } else {
                viewHolder.swipeLayout.setSwipeEnabled(true);
            }
            // Hands the row to the item manager from RecyclerSwipeAdapter, which tracks each
            // position's open or closed swipe state as views are recycled.
            mItemManger.bindView(viewHolder.view, position);
        }

    }

    @Override
    public int getItemCount() {
        return outstandingPaymentList.size();
    }

    public List<OutstandingPayment> getOutstandingPaymentList() {
        return outstandingPaymentList;
    }

    /**
     * Replaces the list reference only; nothing is notified here, so the caller must refresh the
     * RecyclerView before the new rows appear.
     */
    public void setOutstandingPaymentList(List<OutstandingPayment> outstandingPaymentList) {
        this.outstandingPaymentList = outstandingPaymentList;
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
     * Holds a row's views and the two theme attribute arrays; the date labels are read from those
     * arrays at index 0 on each bind.
     */
    public class ReceivableViewPaymentViewHolder extends RecyclerView.ViewHolder {

        View view;
        TypedArray today;
        TypedArray yesterday;
        TextView paymentID;
        TextView paymentDate;
        TextView paymentAmount;
        SwipeLayout swipeLayout;
        ImageButton editButton;
        ImageButton deleteButton;

        public ReceivableViewPaymentViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            today = itemView.getContext().getTheme().obtainStyledAttributes(
                    new int[]{R.attr.today});

            yesterday = itemView.getContext().getTheme().obtainStyledAttributes(
                    new int[]{R.attr.yesterday});

            editButton = (ImageButton) itemView.findViewById(R.id.edit_payment_detail_item_history);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_payment_detail_item_history);
            paymentID = (TextView) itemView.findViewById(R.id.receivable_item_view_payment_id);
            paymentAmount = (TextView) itemView.findViewById(R.id.receivable_item_view_payment_amount);
            paymentDate = (TextView) itemView.findViewById(R.id.receivable_item_view_payment_date);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        }
    }

    /**
     * Every row's swipe layout has the id swipe, whatever the position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

}
