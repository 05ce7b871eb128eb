/*
 * Shows past receivable payments as RecyclerView rows, plus a trailing loader row whose progress
 * bar the caller toggles while more data loads. Each row shows the voucher number with its
 * outstanding voucher number, the customer, the paid amount and a date label. The constructor
 * works out today and yesterday as integers, and each row's parsed date is compared with them to
 * choose a label. The caller's lists are held by reference. Listener fields and the selection flag
 * are stored for the caller but are not read during binding.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RVAdapterForReceivableHistoryList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Only the last row, when the list is not empty, gets VIEWTYPE_LOADER.
     */
    private final static int VIEWTYPE_ITEM = 1;
    private final static int VIEWTYPE_LOADER = 2;
    /**
     * Holds the caller's list by reference. Changes the caller makes appear after a notify or a
     * rebind.
     */
    public List<SalesHistory> receivableList = new ArrayList<>();
    public List<SalesHistory> selectedReceivableList = new ArrayList<>();
    public int currentDate;
    private int yesterdayDate;
    protected boolean showLoader = false;
    private ClickListener mItemClickLister;
    private ClickListener deleteClickListener;
    private ClickListener editClickListener;
    private ClickListener viewDetailListener;
    private ClickListener viewPaymentListener;
    private ClickListener addPaymentListener;
    private ClickListener moreClickListener;
    private ClickListener selectedPayListener;
    private LoaderViewHolder loaderViewHolder;
    private Boolean isSelectedPay = false;
    private Context context;

    public RVAdapterForReceivableHistoryList(Context c, List<SalesHistory> receivables, List<SalesHistory> selectedReceivables) {
        Calendar calendar = Calendar.getInstance();
        this.context = c;
        this.receivableList = receivables;
        this.selectedReceivableList = selectedReceivables;
        // One is added because Calendar.MONTH starts at zero: January is 0 and is passed as "1".
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
    }

    /**
     * Stores only the list. Context stays null, currentDate and yesterdayDate stay 0, and the
     * selected list keeps its empty default.
     */
    public RVAdapterForReceivableHistoryList(List<SalesHistory> receivables) {
        receivableList = receivables;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEWTYPE_ITEM inflates the shared loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receivable_history_item_view, parent, false);
            return new SaleHistoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SaleHistoryViewHolder) {

            SaleHistoryViewHolder viewHolder = (SaleHistoryViewHolder) holder;

            POSUtil.makeZebraStrip(viewHolder.itemView, position);

            // Shows both numbers in the form "#" + voucher number + "/" + outstanding voucher
            // number.
            viewHolder.voucherNoTextView.setText("#" + receivableList.get(position).getVoucherNo()
                    + "/" + receivableList.get(position).getOutstandingVoucherNo());
            viewHolder.customerTextView.setText(receivableList.get(position).getCustomer());
            // Shows the amount paid, formatted by POSUtil with the adapter's context.
            viewHolder.totalAmountTextView.setText(POSUtil.convertDecimalType(receivableList.get(position).getPaidAmt(), context));

            DateUtility.dayDes(receivableList.get(position).getDate());
            DateUtility.monthYearDes(receivableList.get(position).getDate());

            // getDate must hold digits only. It matches today on equality with currentDate and
            // yesterday on the previous calendar day's date. Any other date uses the slash format.
            int i = Integer.parseInt(receivableList.get(position).getDate());

            if (i == currentDate) {
                // Uses the label cached in the holder, so no theme lookup happens during binding.
                viewHolder.dateTextView.setText(viewHolder.todayText);
            } else if (i == yesterdayDate) {
                viewHolder.dateTextView.setText(viewHolder.yesterdayText);
            } else {
                viewHolder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(receivableList.get(position).getYear(), receivableList.get(position).getMonth(), receivableList.get(position).getDay()));
            }


        } else {

            // Kept so setShowLoader can update the loader later. Visibility is applied on every
            // bind so a recreated loader matches the current flag.
            loaderViewHolder = (LoaderViewHolder) holder;

            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {

        // one extra row at the end for the loader
        if (receivableList != null && receivableList.size() != 0) {
            // Three receivables give four rows, and position 3 is the loader. An empty or null
            // list gives zero rows and no loader.
            return receivableList.size() + 1;
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an item. For any other position, the last index counts as the
        // loader only when the list is not empty.
        if (position == 0) {
            return VIEWTYPE_ITEM;
        }
        if ((position == (getItemCount() - 1)) && receivableList != null && receivableList.size() != 0) {
            return VIEWTYPE_LOADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    /**
     * Updates the bound loader row at once if there is one. Otherwise the flag takes effect when
     * the loader is next bound.
     */
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        if (loaderViewHolder != null) {
            if (showLoader) {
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

    public List<SalesHistory> getReceivableList() {
        return receivableList;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter to redraw.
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

    public void setSelectedPayListenter(ClickListener listenter) {
        this.selectedPayListener = listenter;
    }

    public ClickListener getMoreClickListener() {
        return moreClickListener;
    }

    public void setMoreClickListener(ClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * Stored for the caller. Binding in this adapter does not read it.
     */
    public void setIsSelectedPay(Boolean isSelectedPay) {
        this.isSelectedPay = isSelectedPay;
    }

    /**
     * Replaces the selection reference. Nothing in this adapter's binding reads it.
     */
    public void setSelectedReceivableList(List<SalesHistory> receivableList) {
        selectedReceivableList = receivableList;
    }

    /**
     * Tells the swipe library which child view in each row is the SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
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

    /**
     * Resolves the row's views and theme labels once per inflated view, so binding only sets text.
     */
    public class SaleHistoryViewHolder extends RecyclerView.ViewHolder {

        View view;

        TextView voucherNoTextView;
        TextView customerTextView;
        TextView totalAmountTextView;
        TextView dateTextView;
        LinearLayout receivable_layout;
        LinearLayout linearLayout;
        TypedArray today;
        TypedArray yesterday;
        String todayText;
        String yesterdayText;

        public SaleHistoryViewHolder(View view) {
            super(view);

            this.view = view;


            // The labels are copied to strings before each typed array is recycled. A recycled
            // array must not be read again.
            today = view.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.today});
            yesterday = view.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.yesterday});
            todayText = today.getString(0);
            today.recycle();
            yesterdayText = yesterday.getString(0);
            yesterday.recycle();

            linearLayout = (LinearLayout) view.findViewById(R.id.ll);
            receivable_layout = (LinearLayout) view.findViewById(R.id.receivable_layout);

            voucherNoTextView = (TextView) view.findViewById(R.id.voucher_no_text_view);
            // The typeface comes from the outer adapter's context, so the holder needs an adapter
            // built with a context.
            voucherNoTextView.setTypeface(POSUtil.getTypeFace(context));

            customerTextView = (TextView) view.findViewById(R.id.name_text_view);
            customerTextView.setTypeface(POSUtil.getTypeFace(context));
            dateTextView = (TextView) view.findViewById(R.id.date);
            totalAmountTextView = (TextView) view.findViewById(R.id.paid_amt_text_view);
        }
    }

}
