/*
 * Feeds a swipeable RecyclerView with one row per purchase record plus a trailing progress row,
 * which getItemCount and getItemViewType place after the last record. Each bound row shows the
 * voucher number, supplier, total and date, with the date shown as a today label, a yesterday
 * label or a slashed date. It also wires the edit, detail, payment and delete buttons to listeners
 * the host sets. Which buttons appear depends on both the record's hold flag and the logged-in
 * user's role, which is read once per holder when it is created. An opened row is closed again by
 * a delayed callback, and updateItem rewrites the row whose edit button was clicked last.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwiperAdapterForPurchaseTransactions extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    protected boolean showLoader = false;
    private List<PurchaseHistory> purchaseHistoryList;
    private ClickListener editClickListener;
    private ClickListener viewDetailClickListener;
    private ClickListener viewPaymentsClickListerner;
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    private LoaderViewHolder loaderViewHolder;
    private int editPos;
    private Context context;

    /**
     * Computed once in the constructor, so rows are compared against the day the adapter was
     * built, not the day they are bound.
     */
    public int currentDate;
    private int yesterdayDate;

    private ClickListener deleteClickListener;

    public RVSwiperAdapterForPurchaseTransactions(List<PurchaseHistory> purchaseHistoryList , Context context) {
        // Calendar.MONTH is zero-based, hence the +1 before the date string is built; both dates
        // are parsed to ints so that each row can be compared with ==.
        Calendar calendar = Calendar.getInstance();
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());

        this.purchaseHistoryList = purchaseHistoryList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_LOADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_transaction_item_view, parent, false);
            return new SaleHistoryViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Loader rows only toggle the progress bar and return early; the rest of the method
        // handles purchase rows.
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderHolder = (LoaderViewHolder) holder;
            loaderViewHolder = loaderHolder;
            if (showLoader) {
                loaderHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderHolder.mProgressBar.setVisibility(View.GONE);
            }
            return;
        }

        if (holder instanceof SaleHistoryViewHolder) {
            final SaleHistoryViewHolder viewHolder = (SaleHistoryViewHolder) holder;
            POSUtil.makeZebraStrip(viewHolder.itemView, position);

            viewHolder.saleIdTextView.setText("#" + purchaseHistoryList.get(position).getVoucherNo());
            if (purchaseHistoryList.get(position).getSupplierName() != null) {
                if (purchaseHistoryList.get(position).getSupplierName().equalsIgnoreCase("Default")) {
                    viewHolder.supplierTextView.setText(purchaseHistoryList.get(position).getSupplierName());
                } else {
                    viewHolder.supplierTextView.setText(purchaseHistoryList.get(position).getSupplierName());
                }
            }

            viewHolder.totalAmountTextView.setText(POSUtil.convertDecimalType(purchaseHistoryList.get(position).getTotalAmount(),context));

            // Dates are yyyyMMdd integers; the day before is the previous calendar day.
            int purchaseDate = Integer.parseInt(purchaseHistoryList.get(position).getDate());
            // A match with currentDate shows the theme's today label and a match with
            // yesterdayDate the yesterday label; any other date is formatted from the record's
            // separate year, month and day fields.
            if (purchaseDate == currentDate) {
                viewHolder.dateTextView.setText(viewHolder.today);
            } else if (purchaseDate == yesterdayDate) {
                viewHolder.dateTextView.setText(viewHolder.yesterday);
            } else {
                viewHolder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(purchaseHistoryList.get(position).getYear(),
                        purchaseHistoryList.get(position).getMonth(), purchaseHistoryList.get(position).getDay()));
            }

            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set even when no listener is registered, so updateItem always targets the
                    // last row whose edit button was tapped.
                    editPos = position;
                    if (editClickListener != null) {
                        editClickListener.onClick(position);
                    }
                }
            });

            // A held record hides details and payments; otherwise details show, and payments show
            // unless the holder was built for the sale role.
            if (purchaseHistoryList.get(position).isHold()) {
                viewHolder.viewDetailsButton.setVisibility(View.GONE);
                viewHolder.viewPayments.setVisibility(View.GONE);

            } else {
                viewHolder.viewDetailsButton.setVisibility(View.VISIBLE);
                viewHolder.viewPayments.setVisibility(viewHolder.saleRole ? View.GONE : View.VISIBLE);
            }

            // Held records always show edit; a non-held record hides it for the sale role and
            // otherwise keeps its current visibility, which the holder constructor only hides for
            // the sale role.
            if (purchaseHistoryList.get(position).isHold()) {
                viewHolder.editButton.setVisibility(View.VISIBLE);
            } else if (viewHolder.saleRole) {
                viewHolder.editButton.setVisibility(View.GONE);
            }

            viewHolder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailClickListener != null) {
                        viewDetailClickListener.onClick(position);
                    }
                }
            });

            viewHolder.viewPayments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewPaymentsClickListerner != null) {
                        viewPaymentsClickListerner.onClick(position);
                    }
                }
            });

            // An opened row closes itself again after two seconds.
            viewHolder.swipeLayout.removeSwipeListener(viewHolder.swipeListener);
            // Each bind builds a new listener and stores it on the holder so that the next bind
            // can remove exactly this one; without that removal, listeners would pile up on
            // recycled rows and each would schedule its own close.
            viewHolder.swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // A no-argument Handler uses the looper of the thread running onOpen, so the
                    // close runs on that thread 2000 ms later.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            viewHolder.swipeLayout.close();

                        }
                    };
                    handler.postDelayed(runnable, 2000);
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
            viewHolder.swipeLayout.addSwipeListener(viewHolder.swipeListener);

            viewHolder.deletImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteClickListener != null) {
                        // Unlike the other buttons, delete reports the holder's layout position at
                        // click time rather than the position captured at bind.
                        deleteClickListener.onClick(holder.getLayoutPosition());
                    }
                }
            });

            // Registers this row and position with the swipe library's item manager, which tracks
            // which rows are open.
            mItemManger.bindView(viewHolder.itemView, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Follows getItemCount: with 2 records the count is 3 and only position 2 is the loader;
        // position 0 is never the loader, because the count is never 1.
        if (position != 0 && position == getItemCount() - 1) {
            if ((purchaseHistoryList != null) && (purchaseHistoryList.size() != 0)) {
                return VIEWTYPE_LOADER;
            }
        }
        return VIEWTYPE_ITEM;
    }

    public ClickListener getViewPaymentsClickListerner() {
        return viewPaymentsClickListerner;
    }

    public void setViewPaymentsClickListerner(ClickListener viewPaymentsClickListerner) {
        this.viewPaymentsClickListerner = viewPaymentsClickListerner;
    }

    // One extra row at the end holds the loading indicator.
    @Override
    public int getItemCount() {
        // A null or empty list gives no rows, not even the loader, so no progress indicator can
        // show while the list is empty.
        if (purchaseHistoryList == null || purchaseHistoryList.size() == 0) {
            return 0;
        }
        return purchaseHistoryList.size() + 1;

    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row shares this swipe layout id, matching the one SaleHistoryViewHolder looks up.
        return R.id.swipe;
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Stores the flag for later binds and, if a loader row has already been bound, applies it to
     * that row's progress bar immediately.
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

    public ClickListener getViewDetailClickListener() {
        return viewDetailClickListener;
    }

    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    public List<PurchaseHistory> getPurchaseHistoryList() {
        return purchaseHistoryList;
    }

    public void setPurchaseHistoryList(List<PurchaseHistory> purchaseHistoryList) {
        // Swaps the backing list only; no notify call is made here, so the caller must refresh the
        // view.
        this.purchaseHistoryList = purchaseHistoryList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    /**
     * Relies on editPos from the last edit click; editPos starts at 0, so a call made before any
     * edit click writes to the first record.
     */
    public void updateItem(PurchaseHistory purchaseHistory) {

        purchaseHistoryList.set(editPos, purchaseHistory);
        notifyItemChanged(editPos, purchaseHistory);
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
     * Looks up the row's views, reads the today and yesterday labels from the theme, and hides
     * buttons according to the role of the user logged in on this device.
     */
    public class SaleHistoryViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageButton deletImageButton;
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        TextView saleIdTextView;
        TextView supplierTextView;
        TextView dateTextView;
        TextView totalAmountTextView;
        ImageButton viewDetailsButton;
        ImageButton editButton;
        ImageButton viewPayments;
        String yesterday;
        String today;
        /**
         * Kept on the holder so that the next bind can remove it before adding a fresh one.
         */
        SwipeLayout.SwipeListener swipeListener;
        /**
         * True only for the sale role; read during binding to hide payments on every record and
         * edit on non-held records.
         */
        boolean saleRole;
        public SaleHistoryViewHolder(View itemView) {
            super(itemView);
            Context ctx = itemView.getContext();
            deletImageButton = (ImageButton) itemView.findViewById(R.id.delete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);

            editButton = (ImageButton) itemView.findViewById(R.id.edit_purchase_trans);
            viewDetailsButton = (ImageButton) itemView.findViewById(R.id.view_detail);
            viewPayments = (ImageButton) itemView.findViewById(R.id.view_payments);
            saleIdTextView = (TextView) itemView.findViewById(R.id.purchase_id_in_purchase_transaction_view);

            supplierTextView = (TextView) itemView.findViewById(R.id.supplier_in_purchase_transaction_view);
            supplierTextView.setTypeface(POSUtil.getTypeFace(ctx));

            dateTextView = (TextView) itemView.findViewById(R.id.date_in_purchase_transaction_view);

            totalAmountTextView = (TextView) itemView.findViewById(R.id.total_amount_in_purchase_transaction_view);
            // The today and yesterday labels come from theme attributes, so their text depends on
            // the active theme.
            yesterday = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.yesterday})
                    .getString(0);
            today = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.today})
                    .getString(0);

            AccessLogManager accessLogManager = new AccessLogManager(ctx);
            // Resolves the device id from the serial and then finds the user logged in on that
            // device; this runs for each holder created, not for each bind.
            Long deviceId = new AuthorizationManager(ctx).getDeviceId(POSUtil.getSerial(ctx));

            User user = accessLogManager.getCurrentlyLoggedInUser(deviceId);

            // Non-admin roles lose the actions they may not perform.
            if (!user.getRole().equalsIgnoreCase(User.ROLE.Admin.toString())) {
                // Supervisors lose only delete; sale users lose payments, edit and delete and get
                // saleRole set; admins and any other role keep every button.
                if (user.getRole().equalsIgnoreCase(User.ROLE.Supervisor.toString())) {
                    deletImageButton.setVisibility(View.GONE);
                } else if (user.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
                    saleRole = true;
                    viewPayments.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    deletImageButton.setVisibility(View.GONE);
                }
            }
        }

    }
}
