/*
 * Shows purchase payable history rows in a RecyclerView, followed by one extra loader position for
 * paging. The progress bar on that loader row follows showLoader, applied at bind time or
 * immediately through setShowLoader once a loader holder has been bound. Each row shows voucher
 * numbers, supplier, paid amount and a date label. The label uses the theme's today or yesterday
 * text when the row's stored date equals the int dates computed at construction. Listeners and
 * selection state are only stored here for callers through setters.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RVAdapterForPayableHistoryList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Last bound loader holder, kept so setShowLoader can change the bar without a rebind.
     */
    private LoaderViewHolder loaderViewHolder;
    protected boolean showLoader = false;
    private ClickListener mItemClickListerner;
    public List<PurchaseHistory> purchasePayableList = new ArrayList<>();
    public List<PurchaseHistory> selectedPurchasePayableList = new ArrayList<>();

    private Boolean isSelectedPay = false;

    private ClickListener editClickListener;
    private ClickListener viewDetailListener;
    private ClickListener viewPaymentListener;
    private ClickListener addPaymentListener;
    private ClickListener moreClickListener;
    private ClickListener selectedPayListener;
    private Context context;
    /**
     * Today as an int from DateUtility.makeDate. Each row's getDate is parsed and compared with it
     * by equality, so both must use the same digit layout.
     */
    public int currentDate;
    private int yesterdayDate;


    public RVAdapterForPayableHistoryList(Context context, List<PurchaseHistory> purchasePayableList, List<PurchaseHistory> selectedPurchasePayableList) {
        this.context = context;
        this.selectedPurchasePayableList = selectedPurchasePayableList;
        this.purchasePayableList = purchasePayableList;
        // Today and yesterday are computed once here, so date labels follow the day the adapter
        // was created.
        Calendar c = Calendar.getInstance();
        String year = Integer.toString(c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so 1 is added.
        String month = Integer.toString(c.get(Calendar.MONTH) + 1);
        String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
        currentDate = Integer.parseInt(DateUtility.makeDate(year, month, day));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than VIEWTYPE_ITEM gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payable_history_item_view, parent, false);
            vh = new PayableViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            vh = new LoaderViewHolder(v);
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PayableViewHolder) {
            final PayableViewHolder purchase = (PayableViewHolder) holder;
            POSUtil.makeZebraStrip(purchase.itemView, position);

            // For example, voucher "12" with outstanding voucher "3" shows "#12/3".
            purchase.voucherNoTextView.setText("#" + purchasePayableList.get(position).getVoucherNo() + "/" + purchasePayableList.get(position).getOutstandingVoucherNo());
            purchase.supplierTextView.setText(purchasePayableList.get(position).getSupplierName());


            purchase.totalAmountTextView.setText(POSUtil.convertDecimalType(purchasePayableList.get(position).getPaidAmt(),context));
            // The stored date string is parsed as an int. A non-numeric value throws
            // NumberFormatException here.
            int date = Integer.parseInt((purchasePayableList.get(position).getDate()));
            if (date == currentDate) {
                // Index 0 reads the single attribute the holder requested from the theme.
                String td = purchase.today.getString(0);
                purchase.dateTextView.setText(td);

            } else if (date == yesterdayDate) {
                String td = purchase.yesterday.getString(0);
                purchase.dateTextView.setText(td);

            } else {

                purchase.dateTextView.setText(DateUtility.makeDateFormatWithSlash(purchasePayableList.get(position).getYear(), purchasePayableList.get(position).getMonth(), purchasePayableList.get(position).getDay()));

            }

        } else {
            // Loader position: the holder is kept for setShowLoader, and the bar is set from the
            // current flag.
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            this.loaderViewHolder = loaderViewHolder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0, so the loader never shows alone. Otherwise one position
        // is added; for example, 5 items give 6 positions, 0–4 items and 5 the loader.
        if(purchasePayableList==null || purchasePayableList.size()==0){
            return 0;
        }else {
            return purchasePayableList.size() + 1;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an item. With one item the count is 2, and position 1 is the
        // loader.
        if (position == 0) {
            return VIEWTYPE_ITEM;
        } else if (position == getItemCount() - 1) {
            if(purchasePayableList!=null && purchasePayableList.size()!=0){
               return VIEWTYPE_LOADER;

            }
        }
        return VIEWTYPE_ITEM;
    }

    /**
     * Stores the flag for the next loader bind, and updates the bar at once when a loader holder
     * has already been bound.
     */
    public void setShowLoader(boolean show) {
        this.showLoader = show;
        if (loaderViewHolder != null) {
            Log.w("hele", "loader full not null");
            if (show) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves the today and yesterday labels from theme attributes once per holder, and applies
     * the app typeface to the supplier and voucher text.
     */
    public class PayableViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView supplierTextView, dateTextView, totalAmountTextView, voucherNoTextView;
        View view;
        TypedArray today;
        TypedArray yesterday;
        LinearLayout payable_layout;

        public PayableViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            today = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.today});
            yesterday = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.yesterday});
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            supplierTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            supplierTextView.setTypeface(POSUtil.getTypeFace(context));
            dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);
            totalAmountTextView = (TextView) itemView.findViewById(R.id.paid_amt_text_view);
            voucherNoTextView = (TextView) itemView.findViewById(R.id.voucher_no_text_view);
            voucherNoTextView.setTypeface(POSUtil.getTypeFace(context));
            payable_layout = (LinearLayout) itemView.findViewById(R.id.payable_layout);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);

        }
    }
    public ClickListener getmItemClickListerner() {
        return mItemClickListerner;
    }

    public void setmItemClickListerner(ClickListener mItemClickListerner) {
        this.mItemClickListerner = mItemClickListerner;
    }

    public List<PurchaseHistory> getPurchasePayableList() {
        return purchasePayableList;
    }

    /**
     * Only replaces the list reference. The caller must notify the adapter for rows to change.
     */
    public void setPurchasePayableList(List<PurchaseHistory> purchasePayableList) {
        this.purchasePayableList = purchasePayableList;
    }

    public void setSelectedPurchasePayableList(List<PurchaseHistory> selectedPurchasePayableList) {
        this.selectedPurchasePayableList = selectedPurchasePayableList;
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

    public ClickListener getMoreClickListener() {
        return moreClickListener;
    }

    public void setMoreClickListener(ClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setSelectedPayListenter(ClickListener selectedPayListenter) {
        this.selectedPayListener = selectedPayListenter;
    }

    public void setIsSelectedPay(Boolean isSelectedPay) {
        this.isSelectedPay = isSelectedPay;
    }
	
	/**
	 * Id of the SwipeLayout inside each row, which the swipe library's item manager uses to find
	 * it.
	 */
	@Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }


}
