/*
 * Lists sales with an outstanding balance as swipeable rows, followed by one extra row with a
 * progress bar for loading more. getItemCount adds that row whenever the list has sales, and
 * getItemViewType marks the last position as the loader. onCreateViewHolder and onBindViewHolder
 * then build and fill either a sale row or the loader row. Each sale row shows voucher, customer,
 * balance and a today, yesterday or slash date, and it is highlighted and checked when it is in
 * selectedReceivableList. Row buttons, the checkbox and the row body pass the position to
 * listeners set by the caller, and setShowLoader toggles the progress bar on the last bound loader
 * holder.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RVAdapterForSaleRecievableList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Both lists are replaced by the three-argument constructor; a row counts as selected when
     * List.contains finds it, so by SalesHistory's equals.
     */
    public List<SalesHistory> receivableList = new ArrayList<>();
    public List<SalesHistory> selectedReceivableList = new ArrayList<>();
    private Context context;
    /**
     * Today's and yesterday's dates as ints, set only by the three-argument constructor and fixed
     * from then on.
     */
    public int currentDate;
    private int yesterdayDate;
    /**
     * Read both when the loader row is bound and when setShowLoader runs, so a rebind after a
     * toggle shows the same state.
     */
    protected boolean showLoader = false;
    /**
     * The last loader holder bound; null until the loader row has been bound once.
     */
    private LoaderViewHolder loaderViewHolder;
    private ClickListener mItemClickLister;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;
    private ClickListener viewDetailListener;
    private ClickListener viewPaymentListener;
    private ClickListener addPaymentListener;
    private ClickListener moreClickListener;
    private ClickListener selectedPayListener;
    /**
     * When true, each sale row shows its pay checkbox; it is read only on bind, so a change shows
     * after the list is refreshed.
     */
    private Boolean isSelectedPay = false;

    private final int limit = 10;
    /**
     * View types returned by getItemViewType and passed back into onCreateViewHolder.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;


    public RVAdapterForSaleRecievableList(Context context, List<SalesHistory> receivableList, List<SalesHistory> selectedReceivableList) {
        Calendar calendar = Calendar.getInstance();
        this.context = context;
        this.receivableList = receivableList;
        this.selectedReceivableList = selectedReceivableList;
        String date = DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
        currentDate = Integer.parseInt(date);
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
    }

    /**
     * Leaves context null until the first onCreateViewHolder and keeps the empty selection list
     * from the field initializer. Both date ints stay 0, so any stored date that does not parse to
     * 0 falls through to the slash format.
     */
    public RVAdapterForSaleRecievableList(List<SalesHistory> receivableList) {
        this.receivableList = receivableList;
    }

    /**
     * The second argument holds the view type from getItemViewType, despite its name; any value
     * other than VIEWTYPE_ITEM builds a loader row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        RecyclerView.ViewHolder vh = null;
        // This fallback must run before a SaleHistoryViewHolder is built, because that holder
        // reads the adapter's context to set the customer typeface.
        if (context == null) {
            context = parent.getContext();
        }


        if (position == VIEWTYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receivable_item_view, parent, false);
            vh = new SaleHistoryViewHolder(view);
        } else {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            vh = new LoaderViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SaleHistoryViewHolder) {
            final SaleHistoryViewHolder viewHolder = (SaleHistoryViewHolder) holder;
            POSUtil.makeZebraStrip(viewHolder.itemView, position);
            viewHolder.saleIdTextView.setText("#" + receivableList.get(position).getVoucherNo());
            viewHolder.customerTextView.setText(receivableList.get(position).getCustomer());
            viewHolder.totalAmountTextView.setText(POSUtil.convertDecimalType(receivableList.get(position).getBalance(), context));
            DateUtility.dayDes(receivableList.get(position).getDate());
            DateUtility.monthYearDes(receivableList.get(position).getDate());

            // The second test is the exact opposite of the first, so every bind either shows the
            // box or removes it from layout, which a recycled row needs.
            if (isSelectedPay) {
                viewHolder.selectedPayChk.setVisibility(View.VISIBLE);
            } else if (!isSelectedPay) {
                viewHolder.selectedPayChk.setVisibility(View.GONE);
            }

            // Background and checked state are set in both branches so a recycled row does not
            // keep an earlier row's selection look.
            if (selectedReceivableList.contains(receivableList.get(position))) {
                viewHolder.receivable_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_selected_state));
                viewHolder.selectedPayChk.setChecked(true);
            } else {
                viewHolder.receivable_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_normal_state));
                viewHolder.selectedPayChk.setChecked(false);
            }

            // Add payment passes the position first and closes the swipe panel 500 ms later.
            viewHolder.addPaymentImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addPaymentListener != null) {
                        addPaymentListener.onClick(position);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.swipeLayout.close();
                            }
                        }, 500);
                    }
                }
            });
            viewHolder.viewDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailListener != null) {
                        // Unlike add payment, view detail closes the panel at once, before the
                        // listener runs.
                        viewHolder.swipeLayout.close();
                        viewDetailListener.onClick(position);
                    }
                }
            });
            viewHolder.selectedPayChk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter never changes selectedReceivableList itself; the box's checked
                    // state and the row colour are rebuilt from that list on the next bind.
                    if (selectedPayListener != null) {
                        selectedPayListener.onClick(position);
                    }
                }
            });

            // The stored date must parse as an int in the same form as currentDate. A match shows
            // "today", and the previous calendar day shows "yesterday".
            int date = Integer.parseInt(receivableList.get(position).getDate());

            // Today is tested before yesterday, using labels read from the theme when the holder
            // was built; other dates come from the record's separate year, month and day fields.
            if (date == currentDate) {
                viewHolder.dateTextView.setText(viewHolder.todayText);
            } else if (date == yesterdayDate) {
                viewHolder.dateTextView.setText(viewHolder.yesterdayText);
            } else {
                viewHolder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(receivableList.get(position).getYear(), receivableList.get(position).getMonth(), receivableList.get(position).getDay()));
            }

            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickLister != null) {

                        // The close is scheduled before the listener is called but still fires 500
                        // ms later, after the listener has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.swipeLayout.close();
                            }
                        }, 500);
                        mItemClickLister.onClick(position);
                    }
                }
            });

            mItemManger.bindView(viewHolder.view, position);
        } else {
            final LoaderViewHolder loaderHolder = (LoaderViewHolder) holder;
            // Remembered so setShowLoader can change the progress bar without a rebind.
            loaderViewHolder = loaderHolder;

            //showing a progress bar if data is loading( means show loader is true)
            if (showLoader) {
                loaderHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // For example, 3 sales give 4 rows: positions 0 to 2 are sales and 3 is the loader. An
        // empty or null list gives 0 rows, so no loader shows either.
        int count = 0;

        if (receivableList != null && receivableList.size() != 0) {
            //one extra row at the end for the loader
            count = receivableList.size() + 1;
        }


        return count;
    }

    @Override
    public int getItemViewType(int position) {
        //setting view type by position.
        if (position == 0 || position != getItemCount() - 1 || receivableList == null || receivableList.size() == 0) {
            return VIEWTYPE_ITEM;
        } else {
            //the last row shows the loader

            return VIEWTYPE_LOADER;
        }
    }



    public void setShowLoader(boolean show) {
        this.showLoader = show;

        //show or hide loader at the bottom of the list
        if (loaderViewHolder != null) {
            if (show) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public ClickListener getmItemClickLister() {
        return mItemClickLister;
    }

    public void setmItemClickLister(ClickListener mItemClickLister) {
        this.mItemClickLister = mItemClickLister;
    }


    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);

        }
    }


    public List<SalesHistory> getReceivableList() {
        return receivableList;
    }

    /**
     * Replaces the reference without notifying; getItemCount and getItemViewType follow the new
     * list's size once the caller refreshes.
     */
    public void setReceivableList(List<SalesHistory> receivableList) {
        this.receivableList = receivableList;
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public ClickListener getViewDetailListener() {
        return viewDetailListener;
    }

    public void setViewDetailListener(ClickListener viewDetailListener) {
        this.viewDetailListener = viewDetailListener;
    }

    public ClickListener getViewPaymentListener() {
        return viewPaymentListener;
    }

    public void setViewPaymentListener(ClickListener viewPaymentListener) {
        this.viewPaymentListener = viewPaymentListener;
    }

    public ClickListener getAddPaymentListener() {
        return addPaymentListener;
    }

    public void setAddPaymentListener(ClickListener addPaymentListener) {
        this.addPaymentListener = addPaymentListener;
    }

    public void setSelectedPayListenter(ClickListener selectedPayListener) {
        this.selectedPayListener = selectedPayListener;
    }

    public ClickListener getMoreClickListener() {
        return moreClickListener;
    }

    public void setMoreClickListener(ClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setIsSelectedPay(Boolean selectedPay) {
        this.isSelectedPay = selectedPay;
    }

    /**
     * The new list is consulted only on later binds, so the caller must refresh for highlights and
     * checks to change.
     */
    public void setSelectedReceivableList(List<SalesHistory> selectedReceivableList) {
        this.selectedReceivableList = selectedReceivableList;
    }

    /**
     * Holds a sale row's views and the today and yesterday labels as strings; the TypedArrays are
     * recycled as soon as they are read, so later code may use only the strings.
     */
    public class SaleHistoryViewHolder extends RecyclerView.ViewHolder {
        View view;
        TypedArray today;
        TypedArray yesterday;
        String todayText;
        String yesterdayText;
        TextView saleIdTextView;
        TextView customerTextView;
        TextView dateTextView;
        TextView totalAmountTextView;
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        ImageButton addPaymentImageButton;
        ImageButton viewDetailBtn;
        CheckBox selectedPayChk;
        LinearLayout receivable_layout;

        public SaleHistoryViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            viewDetailBtn = (ImageButton) itemView.findViewById(R.id.view_detail);
            // These are theme-resolved labels, read at index 0 here and kept for binding the date.
            today = itemView.getContext().getTheme().obtainStyledAttributes(
                    new int[]{R.attr.today});
            todayText = today.getString(0);
            // Recycling releases the styled attribute array, so getString has to be called before
            // it.
            today.recycle();

            yesterday = itemView.getContext().getTheme().obtainStyledAttributes(
                    new int[]{R.attr.yesterday});
            yesterdayText = yesterday.getString(0);
            yesterday.recycle();

            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            receivable_layout = (LinearLayout) itemView.findViewById(R.id.receivable_layout);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);


            saleIdTextView = (TextView) itemView.findViewById(R.id.sale_id);
            customerTextView = (TextView) itemView.findViewById(R.id.customer);
            // Uses the outer adapter's context, which onCreateViewHolder makes non-null before any
            // holder is built.
            customerTextView.setTypeface(POSUtil.getTypeFace(context));
            dateTextView = (TextView) itemView.findViewById(R.id.date);
            totalAmountTextView = (TextView) itemView.findViewById(R.id.balance);
            addPaymentImageButton = (ImageButton) itemView.findViewById(R.id.add_payment_sale_receivable);
            selectedPayChk = (CheckBox) itemView.findViewById(R.id.payChkBtn);
        }

    }

    /**
     * Every sale row's swipe layout has the id swipe, whatever the position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

}
