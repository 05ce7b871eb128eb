/*
 * Shows sales history records as rows, each with a voucher number prefixed by "#", a customer, and
 * a date. The date reads as a theme-supplied "today" or "yesterday" label, or as a slash-separated
 * date otherwise. Today's and yesterday's dates are turned into ints once in the constructor. Each
 * record's date is parsed the same way and compared against them. All rows use one layout with no
 * loader row, so the row count equals the list size. A tap on a row's detail button is passed to
 * the registered ClickListener with the row's current layout position.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForSaleCancelTransaction extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private List<SalesHistory> salesHistoryList;

    private ClickListener viewDetailClickListener;
    private ClickListener putBackClickListener;

    /**
     * Today as an int, built from year, month + 1 (Calendar months start at zero) and day through
     * DateUtility.makeDate.
     */
    public int currentDate;

    /**
     * Both dates are fixed when the adapter is built, so a screen left open past midnight keeps
     * comparing against the old day.
     */
    private int yesterdayDate;

    public RVSwipeAdapterForSaleCancelTransaction(List<SalesHistory> salesHistoryList) {

        this.salesHistoryList = salesHistoryList;

        Calendar calendar = Calendar.getInstance();

        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DATE))));

        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only one view type exists, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_cancel_item_view, parent, false);
        return new SaleHistoryViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SaleHistoryViewHolder) {
            SaleHistoryViewHolder viewHolder = (SaleHistoryViewHolder) holder;

            POSUtil.makeZebraStrip(viewHolder.itemView, position);

            viewHolder.invoiceNoTextView.setText("#"+salesHistoryList.get(position).getVoucherNo());
            viewHolder.customerTextView.setText(salesHistoryList.get(position).getCustomer());
            viewHolder.viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailClickListener != null)
                        viewDetailClickListener.onClick(holder.getLayoutPosition());
                }
            });



            // getDate must hold only digits in the same form as currentDate. Otherwise parseInt
            // throws NumberFormatException.
            int date = Integer.parseInt(salesHistoryList.get(position).getDate());

            if (date == currentDate) {
                // Reads the first entry of the TypedArray resolved from the theme attribute
                // R.attr.today.
                viewHolder.dueDateTextView.setText(viewHolder.today.getString(0));
            } else if (date == yesterdayDate) {
                viewHolder.dueDateTextView.setText(viewHolder.yesterday.getString(0));
            } else {
                // Dates other than today and yesterday are built from the record's separate year,
                // month and day fields.
                viewHolder.dueDateTextView.setText(DateUtility.makeDateFormatWithSlash(salesHistoryList.get(position).getYear(), salesHistoryList.get(position).getMonth(),
                        salesHistoryList.get(position).getDay()));
            }

            mItemManger.bindView(viewHolder.view, position);
        }
    }

    @Override
    public int getItemCount() {
        // No null check is made here, so salesHistoryList must never be null.
        return salesHistoryList.size();
    }

    public ClickListener getViewDetailClickListener() {
        return viewDetailClickListener;
    }

    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }


    public class SaleHistoryViewHolder extends RecyclerView.ViewHolder {
        TypedArray today;
        TypedArray yesterday;
        View view;
        TextView invoiceNoTextView;
        TextView dueDateTextView;
        TextView customerTextView;
        ImageButton viewDetailsBtn;


        public SaleHistoryViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            // Each holder resolves both label attributes from the theme of its own view's context.
            today = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.today});
            yesterday = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.yesterday});

            viewDetailsBtn = (ImageButton) itemView.findViewById(R.id.view_detail);

            customerTextView = (TextView) itemView.findViewById(R.id.customer_in_sale_transaction_view);

            viewDetailsBtn = (ImageButton) itemView.findViewById(R.id.view_detail);

            invoiceNoTextView = (TextView) itemView.findViewById(R.id.voucher_no);
            dueDateTextView = (TextView) itemView.findViewById(R.id.due_date);
            customerTextView = (TextView) itemView.findViewById(R.id.customer_name);
        }
    }

    public List<SalesHistory> getSalesHistoryList() {
        return salesHistoryList;
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the adapter.
     */
    public void setSalesHistoryList(List<SalesHistory> salesHistoryList) {
        this.salesHistoryList = salesHistoryList;
    }

    public ClickListener getPutBackClickListener() {
        return putBackClickListener;
    }

    public void setPutBackClickListener(ClickListener putBackClickListener) {
        this.putBackClickListener = putBackClickListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library uses this id to find the SwipeLayout in each row.
        return R.id.swipe;
    }
}
