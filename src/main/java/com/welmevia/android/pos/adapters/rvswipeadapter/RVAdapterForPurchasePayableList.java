/*
 * Shows purchases that still have a balance to pay as swipeable RecyclerView rows, plus a trailing
 * loader row whose progress bar the caller toggles while more data loads. The caller supplies two
 * lists by reference: the rows to show and the rows currently selected for payment. The adapter
 * reads both during binding and never changes either one. Row buttons and the pay checkbox report
 * the bound position to listeners that the caller sets. Today and yesterday are worked out once,
 * in the constructor, as integers. Each row's date is then checked against them to choose a label.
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
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RVAdapterForPurchasePayableList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * The loader is the only row that uses VIEWTYPE_LOADER, and getItemViewType hands it out only
     * at the last position.
     */
    private final static int VIEWTYPE_ITEM = 1;
    private final static int VIEWTYPE_LOADER = 2;
    /**
     * The caller's list is held as is, not copied, so edits the caller makes show up on the next
     * bind or notify.
     */
    public List<PurchaseHistory> purchasePayableList = new ArrayList<>();
    /**
     * Today as an integer built by DateUtility.makeDate. Row dates are parsed to an int and
     * compared with it for equality.
     */
    public int currentDate;
    private int yesterdayDate;
    /**
     * The adapter only reads this list, calling contains to paint selected rows. The caller adds
     * and removes entries.
     */
    public List<PurchaseHistory> selectedPurchasePayableList = new ArrayList<>();
    protected boolean showLoader = false;
    private ClickListener mItemClickListerner;
    private ClickListener editClickListener;
    private ClickListener viewPaymentListener;
    private ClickListener viewDetailListener;
    private ClickListener addPaymentListener;
    private ClickListener moreClickListener;
    private ClickListener selectedPayListener;
    /**
     * When true, the pay checkbox is shown on every item row. The setter does not notify, so only
     * rows bound after the change pick up the new setting.
     */
    private Boolean isSelectedPay = false;
    /**
     * Holds the most recently bound loader row so setShowLoader can update its progress bar
     * without a rebind.
     */
    private LoaderViewHolder loaderViewHolder;
    private Context context;

    public RVAdapterForPurchasePayableList(Context context,
                                           List<PurchaseHistory> purchases,
                                           List<PurchaseHistory> selectedList) {

        this.context = context;
        selectedPurchasePayableList = selectedList;
        this.purchasePayableList = purchases;

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH starts at zero, so one is added first. In March the value 2 becomes "3"
        // before it is passed to makeDate.
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));

        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEWTYPE_ITEM inflates the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payable_item_view, parent, false);
            return new PayableViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof PayableViewHolder) {

            final PayableViewHolder viewHolder = (PayableViewHolder) holder;

            POSUtil.makeZebraStrip(viewHolder.itemView, position);

            // The balance is shown, not a total, so the amount is what is still owed.
            viewHolder.saleIdTextView.setText("#" + purchasePayableList.get(position).getVoucherNo());
            viewHolder.customerTextView.setText(purchasePayableList.get(position).getSupplierName());
            viewHolder.totalAmountTextView.setText(POSUtil.convertDecimalType(purchasePayableList.get(position).getBalance(), context));

            // Visibility is set on both branches because recycled rows keep whatever state they
            // were last bound with.
            if (isSelectedPay) {
                viewHolder.selectedPayChk.setVisibility(View.VISIBLE);
            } else if (!isSelectedPay) {
                viewHolder.selectedPayChk.setVisibility(View.GONE);
            }

            // The background and checkbox are set together and in both branches, so a recycled row
            // never keeps a stale selection look.
            if (selectedPurchasePayableList.contains(purchasePayableList.get(position))) {
                viewHolder.payable_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_selected_state));
                viewHolder.selectedPayChk.setChecked(true);
            } else {
                viewHolder.payable_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_normal_state));
                viewHolder.selectedPayChk.setChecked(false);
            }
            // Yesterday is found by comparing with yesterdayDate from the calendar. Any other date falls
            // back to the slash format.
            int i = Integer.parseInt(purchasePayableList.get(position).getDate());
            if (i == currentDate) {
                // The today and yesterday labels come from theme attributes the holder reads, so
                // the wording follows the active theme.
                viewHolder.dateTextView.setText(viewHolder.today.getString(0));
            } else if (i == yesterdayDate) {
                viewHolder.dateTextView.setText(viewHolder.yesterday.getString(0));
            } else {
                viewHolder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(purchasePayableList.get(position).getYear(), purchasePayableList.get(position).getMonth(), purchasePayableList.get(position).getDay()));
            }


            // Every listener receives the position captured at bind time.
            viewHolder.addPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addPaymentListener != null) {
                        addPaymentListener.onClick(position);
                        // The no-argument Handler posts to the looper of the thread running
                        // onClick. Waiting 500 ms before closing the swipe lets the listener act
                        // first.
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
                public void onClick(View view) {
                    if (viewDetailListener != null) {
                        viewDetailListener.onClick(position);
                    }
                }
            });

            // The click only reports the position. The selection list and the row colour change
            // after the caller updates the list and the row is bound again.
            viewHolder.selectedPayChk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPayListener != null) {
                        selectedPayListener.onClick(position);
                    }

                }
            });


            // The swipe library's item manager tracks which rows are open, so a recycled row opens
            // or closes to match its new position.
            mItemManger.bindView(viewHolder.view, position);
        } else {

            // Loader visibility comes from showLoader on each bind, so a loader row recreated
            // after scrolling matches the current flag.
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
        if (purchasePayableList != null && purchasePayableList.size() != 0) {
            // Five purchases give six rows, and position 5 is the loader. An empty or null list
            // gives zero rows, which means no loader at all.
            return purchasePayableList.size() + 1;
        } else {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an item. For any other position, the last index is the loader only
        // when the list is not empty.
        if (position == 0) {
            return VIEWTYPE_ITEM;
        }
        if ((position == (getItemCount() - 1)) && purchasePayableList != null && purchasePayableList.size() != 0) {
            return VIEWTYPE_LOADER;
        } else {
            return VIEWTYPE_ITEM;
        }
    }

    /**
     * If a loader row has already been bound, its progress bar is updated at once. If not, the
     * flag is applied when the loader is bound later.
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
     * Only the reference is replaced. The caller must notify the adapter for the new list to
     * appear.
     */
    public void setPurchasePayableList(List<PurchaseHistory> purchasePayableList) {
        this.purchasePayableList = purchasePayableList;
    }

    /**
     * The new selection appears only after the rows are bound again.
     */
    public void setSelectedPurchasePayableList(List<PurchaseHistory> payableList) {
        selectedPurchasePayableList = payableList;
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

    public void setSelectedPayListenter(ClickListener listenter) {
        this.selectedPayListener = listenter;
    }

    public void setIsSelectedPay(Boolean isSelectedPay) {
        this.isSelectedPay = isSelectedPay;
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
     * Looks up the child views and theme attributes once per inflated row, so binding only fills
     * in values.
     */
    public class PayableViewHolder extends RecyclerView.ViewHolder {

        View view;

        TextView saleIdTextView;
        TextView customerTextView;
        TextView totalAmountTextView;
        TextView dateTextView;
        CheckBox selectedPayChk;
        LinearLayout payable_layout;
        LinearLayout linearLayout;


        /**
         * Each holder reads its label from these typed arrays at every bind instead of caching the
         * strings.
         */
        TypedArray today;
        TypedArray yesterday;

        ImageButton addPaymentButton;
        ImageButton viewDetailBtn;

        SwipeLayout swipeLayout;

        public PayableViewHolder(View view) {
            super(view);

            this.view = view;
            viewDetailBtn = (ImageButton) view.findViewById(R.id.view_detail);
            today = view.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.today});
            yesterday = view.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.yesterday});

            linearLayout = (LinearLayout) view.findViewById(R.id.ll);
            addPaymentButton = (ImageButton) view.findViewById(R.id.add_payment_purchase_payable);

            saleIdTextView = (TextView) view.findViewById(R.id.purchase_id_in_purchase_payable);
            customerTextView = (TextView) view.findViewById(R.id.supplier_in_purchase_payable);
            // Uses the outer adapter's context to apply the shared typeface to the supplier name.
            customerTextView.setTypeface(POSUtil.getTypeFace(context));
            dateTextView = (TextView) view.findViewById(R.id.date_in_purchase_payable);
            totalAmountTextView = (TextView) view.findViewById(R.id.total_amount_in_purchase_payable);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            selectedPayChk = (CheckBox) view.findViewById(R.id.payChkBtn);
            payable_layout = (LinearLayout) view.findViewById(R.id.payable_layout);

        }
    }
}
