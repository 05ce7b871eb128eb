/*
 * Feeds a RecyclerView with sale history rows followed by one extra loader row, and wires each
 * row's swipe action buttons to click listeners the caller supplies. When the list is non-empty,
 * getItemCount reports one more slot than there are sales, and getItemViewType maps that last slot
 * to the loader type. onCreateViewHolder inflates either layout, and onBindViewHolder fills a sale
 * row or toggles the loader's progress bar. An edit click stores the row position so a later
 * updateItem call can replace that entry. The loader holder is cached when bound, so setShowLoader
 * can switch the bar on or off straight away.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForSaleTransactions extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any code
     * other than VIEWTYPE_LOADER inflates a sale row.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Read each time the loader row is bound, and changed through setShowLoader.
     */
    protected boolean showLoader = false;
    private List<SalesHistory> salesHistoryList;
    private Context context;
    private ClickListener editClickListener;
    private ClickListener viewDetailsClickLister, deleteClickLister, viewPaymentsClickLister, mCancelClickLister;

    /**
     * Last loader holder passed to onBindViewHolder; stays null until the loader row has been
     * bound once, and setShowLoader only touches the bar when it is set.
     */
    private LoaderViewHolder loaderViewHolder;
    /**
     * Position of the most recent edit click; updateItem writes at this index, so it must follow
     * an edit click, and it is 0 if none has happened.
     */
    private int editPos;
    /**
     * Today as an int, compared in onBindViewHolder with each sale's parsed date; it is computed
     * once here and not refreshed while the adapter lives.
     */
    public int currentDate;
    private int yesterdayDate;


    public RVSwipeAdapterForSaleTransactions(List<SalesHistory> salesHistoryList, Context context) {

        // calculate current date
        Calendar calendar = Calendar.getInstance();
        String cYear = Integer.toString(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so the +1 turns March (2) into "3".
        String cMonth = Integer.toString((calendar.get(Calendar.MONTH) + 1));
        String cDay = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        String date = DateUtility.makeDate(cYear, cMonth, cDay);
        // parseInt throws NumberFormatException unless makeDate returns only digits.
        currentDate = Integer.parseInt(date);
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());

        // Keeps the caller's list reference, so changes the caller makes show up after a notify
        // call.
        this.salesHistoryList = salesHistoryList;

        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == VIEWTYPE_LOADER) {


            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false); //Inflating the layout
            viewHolder = new LoaderViewHolder(view); //Creating ViewHolder and passing the object of type view

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_transaction_item_view, parent, false); //Inflating the layout
            viewHolder = new SaleHistoryViewHolder(view); //Creating ViewHolder and passing the object of type view
        }


        return viewHolder; // Returning the created object


    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // The loader row only shows or hides its progress bar according to showLoader.
        if (holder instanceof LoaderViewHolder) {

            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;

            // Cached so setShowLoader can reach the bar without a rebind.
            this.loaderViewHolder = loaderViewHolder;

            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);

        } else if (holder instanceof SaleHistoryViewHolder) {

            final SaleHistoryViewHolder viewHolder = (SaleHistoryViewHolder) holder;


            // Striping depends on the adapter position, so a row's shade follows its position
            // rather than its sale.
            POSUtil.makeZebraStrip(viewHolder.itemView, position);

            viewHolder.saleIdTextView.setText("#" + salesHistoryList.get(position).getVoucherNo());
            // getCustomer() must be non-null, because equalsIgnoreCase is called on it.
            if (salesHistoryList.get(position).getCustomer().equalsIgnoreCase("Default")) {
                viewHolder.customerTextView.setText(salesHistoryList.get(position).getCustomer());
            } else {
                viewHolder.customerTextView.setText(salesHistoryList.get(position).getCustomer());

            }
            // totalAmount
            viewHolder.totalAmountTextView.setTypeface(POSUtil.getTypeFace(context));
            viewHolder.totalAmountTextView.setText(POSUtil.convertDecimalType(salesHistoryList.get(position).getTotalAmount(), context));
            //deliver icon
            if (salesHistoryList.get(position).getType().equalsIgnoreCase(SalesManager.SaleType.Delivery.toString())) {
                viewHolder.deliveryIconView.setVisibility(View.VISIBLE);
            } else if (salesHistoryList.get(position).getType().equalsIgnoreCase(SalesManager.SaleType.Sales.toString())) {
                viewHolder.deliveryIconView.setVisibility(View.GONE);
            }

            // remark
            viewHolder.remarkTextView.setText(salesHistoryList.get(position).getRemark());


            // The equality checks below only match if getDate() uses the same digit layout as
            // DateUtility.makeDate, and a non-numeric date throws NumberFormatException.
            int date = Integer.parseInt(salesHistoryList.get(position).getDate());

            // code for show today and yesterday date
            if (date == currentDate) {
                viewHolder.dateTextView.setText(viewHolder.today);
            } else if (date == yesterdayDate) {
                viewHolder.dateTextView.setText(viewHolder.yesterday);
            } else {
                // real date
                viewHolder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(salesHistoryList.get(position).getYear(),
                        salesHistoryList.get(position).getMonth(), salesHistoryList.get(position).getDay()));

            }


            // Holders are recycled, so the listener from the previous bind is removed first;
            // otherwise every rebind would stack one more listener and post one more delayed
            // close.
            viewHolder.swipeLayout.removeSwipeListener(viewHolder.swipeListener);
            viewHolder.swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onClose(SwipeLayout layout) {


                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onStartOpen(SwipeLayout layout) {


                }

                // A Handler on the current thread's looper runs the close 2000 ms after opening;
                // the Runnable closes this holder's swipeLayout, which may by then show a
                // different row.
                @Override
                public void onOpen(SwipeLayout layout) {
                    // auto-close swipe layout after 2s
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.swipeLayout.close();
                        }
                    }, 2000);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            };
            viewHolder.swipeLayout.addSwipeListener(viewHolder.swipeListener);
            // handle all button
            viewHolder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewDetailsClickLister != null)
                        viewDetailsClickLister.onClick(position);
                }
            });

            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Recorded before the null check, so updateItem targets this row even when no
                    // edit listener is set.
                    editPos = position;
                    if (editClickListener != null)
                        editClickListener.onClick(position);

                }
            });

            viewHolder.viewPayments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewPaymentsClickLister != null)
                        viewPaymentsClickLister.onClick(position);
                }
            });

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteClickLister != null)
                        deleteClickLister.onClick(holder.getLayoutPosition());
                }
            });

            // held sales
            if (salesHistoryList.get(position).isHold()) {
                viewHolder.viewDetailButton.setVisibility(View.GONE);
                viewHolder.viewPayments.setVisibility(View.GONE);

            } else {
                viewHolder.viewDetailButton.setVisibility(View.VISIBLE);
                viewHolder.viewPayments.setVisibility(View.VISIBLE);
            }
            // A held sale always shows edit, even for a role with canEdit false; for other sales
            // the button is hidden only when canEdit is false, and otherwise left as it was.
            if (salesHistoryList.get(position).isHold()) {
                viewHolder.editButton.setVisibility(View.VISIBLE);
            } else if (!viewHolder.canEdit) {
                viewHolder.editButton.setVisibility(View.GONE);
            }
            // Hands the row to the swipe library's item manager so open and closed states follow
            // the position.
            mItemManger.bindView(viewHolder.itemView, holder.getLayoutPosition());
        }

    }

    public ClickListener getDeleteClickLister() {
        return deleteClickLister;
    }

    public void setDeleteClickLister(ClickListener deleteClickLister) {
        this.deleteClickLister = deleteClickLister;
    }

    public ClickListener getViewPaymentsClickLister() {
        return viewPaymentsClickLister;
    }

    public void setViewPaymentsClickLister(ClickListener viewPaymentsClickLister) {
        this.viewPaymentsClickLister = viewPaymentsClickLister;
    }

    /**
     * Replaces the entry at editPos and redraws only that row, passing the new value as the change
     * payload.
     */
    public void updateItem(SalesHistory value) {

        salesHistoryList.set(editPos, value);
        notifyItemChanged(editPos,value);
    }

    /**
     * When no loader holder has been bound yet, the flag takes effect at the next bind.
     */
    public void setShowLoader(boolean showLoader) {

        this.showLoader = showLoader;
        if (loaderViewHolder != null) {
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always a sale row. With 3 sales, getItemCount is 4, so positions 0 to 2
        // are sales and position 3 is the loader.
        if (position == 0) {
            return VIEWTYPE_ITEM;
        }
        if (position == getItemCount() - 1) {
            if (salesHistoryList != null && salesHistoryList.size() != 0)
                return VIEWTYPE_LOADER;
            else
                return VIEWTYPE_ITEM;

        }

        return VIEWTYPE_ITEM;


    }

    @Override
    public int getItemCount() {

        // An empty or null list gives 0 rows, so no lone loader row is shown; otherwise one slot
        // is added for the loader.
        if (salesHistoryList != null && salesHistoryList.size() != 0)
            return salesHistoryList.size() + 1;
        else
            return 0;
    }

    public ClickListener getViewDetailsClickLister() {
        return viewDetailsClickLister;
    }

    public void setViewDetailsClickLister(ClickListener viewDetailsClickLister) {
        this.viewDetailsClickLister = viewDetailsClickLister;
    }

    public List<SalesHistory> getSalesHistoryList() {
        return salesHistoryList;
    }

    /**
     * Swaps the list reference without notifying; the caller must call a notify method for the
     * view to refresh.
     */
    public void setSalesHistoryList(List<SalesHistory> salesHistoryList) {
        this.salesHistoryList = salesHistoryList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public ClickListener getmCancelClickLister() {
        return mCancelClickLister;
    }

    public void setmCancelClickLister(ClickListener mCancelClickLister) {
        this.mCancelClickLister = mCancelClickLister;
    }


    /**
     * Looks up a sale row's views, applies the app typeface, reads the today and yesterday labels
     * from the theme, and hides buttons according to the logged-in user's role.
     */
    public class SaleHistoryViewHolder extends RecyclerView.ViewHolder {
        ImageButton viewDetailButton;
        ImageButton editButton;
        ImageButton deleteButton, viewPayments;
        LinearLayout linearLayout;
        SwipeLayout swipeLayout;
        TextView saleIdTextView, customerTextView, totalAmountTextView, remarkTextView;
        TextView dateTextView;
        ImageView deliveryIconView;
        String yesterday, today;
        TypedArray customer;
        SwipeLayout.SwipeListener swipeListener;
        /**
         * Cleared for the Sale role, and checked in onBindViewHolder to keep edit hidden on sales
         * that are not held.
         */
        boolean canEdit = true;


        public SaleHistoryViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();

            deleteButton = (ImageButton) itemView.findViewById(R.id.delete);

            customer = itemView.getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.customer});

            // date
            dateTextView = (TextView) itemView.findViewById(R.id.date);

            viewPayments = (ImageButton) itemView.findViewById(R.id.view_payments);

            viewDetailButton = (ImageButton) itemView.findViewById(R.id.view_detail);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);

            editButton = (ImageButton) itemView.findViewById(R.id.edit_sale_trans);
            // saleId
            saleIdTextView = (TextView) itemView.findViewById(R.id.sale_id_in_sale_transaction_view);
            saleIdTextView.setTypeface(POSUtil.getTypeFace(context));

            deliveryIconView = (ImageView) itemView.findViewById(R.id.deliver_icon_in_sale_transaction_view);
            customerTextView = (TextView) itemView.findViewById(R.id.customer_in_sale_transaction_view);
            customerTextView.setTypeface(POSUtil.getTypeFace(context));

            dateTextView = (TextView) itemView.findViewById(R.id.date_in_sale_transaction_view);
            totalAmountTextView = (TextView) itemView.findViewById(R.id.total_amount_in_sale_transaction_view);
            totalAmountTextView.setTypeface(POSUtil.getTypeFace(context));
            remarkTextView = (TextView) itemView.findViewById(R.id.sale_remark);
            remarkTextView.setTypeface(POSUtil.getTypeFace(context));
            // for attribute
            today = ThemeUtil.getString(context, R.attr.today);
            yesterday = ThemeUtil.getString(context, R.attr.yesterday);

            AccessLogManager manager = new AccessLogManager(context);
            // Runs a user lookup each time a row holder is created; the result and its role must
            // be non-null, or the checks below throw.
            User user = manager.getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(POSUtil.getSerial(context)));

            // Admin and Manager keep every button, Supervisor loses delete, and Sale loses both
            // edit and delete; any other role changes nothing.
            if (user.getRole().equalsIgnoreCase(User.ROLE.Admin.toString()) || user.getRole().equalsIgnoreCase(User.ROLE.Manager.toString())) {

            } else if (user.getRole().equalsIgnoreCase(User.ROLE.Supervisor.toString())) {

                deleteButton.setVisibility(View.GONE);

            } else if (user.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
                editButton.setVisibility(View.GONE);
                canEdit = false;
                deleteButton.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Holds the progress bar of the trailing loader row.
     */
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

}
