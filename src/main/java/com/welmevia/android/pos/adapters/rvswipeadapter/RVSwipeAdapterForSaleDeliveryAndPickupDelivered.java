/*
 * Turns a list of delivered sale delivery-or-pickup records into swipeable RecyclerView rows, each
 * with a due-date label, a voucher number prefixed with "#" and the customer name. The constructor
 * fixes today's and yesterday's dates as ints once. onBindViewHolder compares each record's parsed
 * date with them to pick a themed "today" or "yesterday" string, or else a slash-formatted date.
 * The Cancel and View Details buttons read their ClickListener field only when tapped, so the
 * setters work even after rows are bound.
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
import com.welmevia.android.pos.database.model.SaleDeliveryAndPickUp;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForSaleDeliveryAndPickupDelivered extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Backing data; it must be non-null, since getItemCount and onBindViewHolder read it without a
     * check.
     */
    private List<SaleDeliveryAndPickUp> deliveryAndPickUpViewList;
    private ClickListener viewDetailsClicklistener;
    private ClickListener cancelClickListener;
    /**
     * Today's date from DateUtility.makeDate, parsed to an int. It is set only in the constructor,
     * so rows keep comparing against the day the adapter was built. It is public, so callers can
     * read or overwrite it.
     */
    public int currentDate;
    /**
     * Yesterday's date from DateUtility.getYesterDayDate, parsed to an int so it can be compared
     * with each record's parsed date.
     */
    private int yesterdayDate;

    public RVSwipeAdapterForSaleDeliveryAndPickupDelivered(List<SaleDeliveryAndPickUp> deliveryAndPickUpViewList) {
        this.deliveryAndPickUpViewList = deliveryAndPickUpViewList;
        Calendar cal = Calendar.getInstance();

        String month, date, year;

        year = Integer.toString(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added: in March the field is 2 and "3" is passed
        // on. Month and day are unpadded decimal strings, e.g. "5" rather than "05".
        month = Integer.toString((cal.get(Calendar.MONTH) + 1));
        date = Integer.toString(cal.get(Calendar.DATE));

        // Integer.parseInt throws NumberFormatException if makeDate returns anything other than a
        // decimal integer, which fails construction.
        currentDate = Integer.parseInt(DateUtility.makeDate(year, month, date));

        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the view with id swipe as its swipe layout, whatever its position.
        return R.id.swipe;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_pickup_item_view_delivered, parent, false);
        return new DeliveryAndPickupItemView(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder recyclerViewHolder, final int position) {
        if (recyclerViewHolder instanceof DeliveryAndPickupItemView) {
            DeliveryAndPickupItemView itemView = (DeliveryAndPickupItemView) recyclerViewHolder;
            POSUtil.makeZebraStrip(itemView.itemView, position);
            // The record's date string must parse in the same form as currentDate and
            // yesterdayDate, or neither equality test below can match. A non-numeric value throws
            // NumberFormatException during binding.
            int dateNo = Integer.parseInt(deliveryAndPickUpViewList.get(position).getPickupOrDeliveryDate());
            // Only an exact match with today, or with the calendar day before it, gets a themed
            // label. Every other date, past or future, is shown with slashes.
            //Check if today.
            if (dateNo == currentDate) {
                // Index 0 is the only entry, because the TypedArray was obtained for the single
                // today attribute.
                itemView.dueDateTextView.setText(itemView.today.getString(0));
            } else if (dateNo == yesterdayDate) {
                itemView.dueDateTextView.setText(itemView.yesterday.getString(0));
            } else {
                // This fallback is built from the separate year, month and day fields, not from
                // dateNo.
                itemView.dueDateTextView.setText(DateUtility.makeDateFormatWithSlash(deliveryAndPickUpViewList.get(position).getPickupOrDeliveryYear(), deliveryAndPickUpViewList.get(position).getPickupOrDeliverymonth(), deliveryAndPickUpViewList.get(position).getPickupOrDeliveryDay()));
            }
            itemView.invoiceNoTextView.setText("#" + deliveryAndPickUpViewList.get(position).getSaleVoucherNo());
            itemView.customerTextView.setText(deliveryAndPickUpViewList.get(position).getCustomerName());

            /**
             * Create Listeners for Cancel and View Details buttons
             */
            itemView.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time, so it follows the row's
                    // current layout position rather than the one it was bound at.
                    if (cancelClickListener != null)
                        cancelClickListener.onClick(recyclerViewHolder.getLayoutPosition());
                }
            });

            itemView.viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailsClicklistener != null)
                        viewDetailsClicklistener.onClick(recyclerViewHolder.getLayoutPosition());
                }
            });

            // Hands this row to the swipe library's item manager under the bound position, so the
            // library handles its swipe state.
            mItemManger.bindView(itemView.itemView, position);
        }

    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list was set to null.
        return deliveryAndPickUpViewList.size();
    }


    /**
     * ViewHolder for a delivery or pickup list item.
     */
    public class DeliveryAndPickupItemView extends RecyclerView.ViewHolder {

        TextView customerTextView;
        TextView invoiceNoTextView;
        TextView dueDateTextView;
        ImageButton cancelBtn;
        ImageButton viewDetailsBtn;
        TypedArray today;
        TypedArray yesterday;
        View view;

        public DeliveryAndPickupItemView(View itemView) {
            super(itemView);
            // Each holder resolves the theme's today and yesterday strings once, through its own
            // view's context, so binding only reads index 0.
            today = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.today});
            yesterday = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.yesterday});
            this.view = itemView;
            cancelBtn = (ImageButton) itemView.findViewById(R.id.cancel);
            viewDetailsBtn = (ImageButton) itemView.findViewById(R.id.view_detail);
            invoiceNoTextView = (TextView) itemView.findViewById(R.id.voucher_no);
            dueDateTextView = (TextView) itemView.findViewById(R.id.due_date);
            customerTextView = (TextView) itemView.findViewById(R.id.customer_name);
        }
    }

    public ClickListener getCancelClickListener() {
        return cancelClickListener;
    }

    public void setCancelClickListener(ClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public ClickListener getViewDetailsClicklistener() {
        return viewDetailsClicklistener;
    }

    public void setViewDetailsClicklistener(ClickListener viewDetailsClicklistener) {
        this.viewDetailsClicklistener = viewDetailsClicklistener;
    }

    public List<SaleDeliveryAndPickUp> getDeliveryAndPickUpViewList() {
        return deliveryAndPickUpViewList;
    }

    public void setDeliveryAndPickUpViewList(List<SaleDeliveryAndPickUp> deliveryAndPickUpViewList) {
        // Only the reference is swapped. Nothing here notifies RecyclerView, so callers need a
        // notify call before rows redraw.
        this.deliveryAndPickUpViewList = deliveryAndPickUpViewList;
    }
}
