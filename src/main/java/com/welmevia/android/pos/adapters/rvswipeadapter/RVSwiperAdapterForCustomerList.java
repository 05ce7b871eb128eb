/*
 * Feeds a swipeable RecyclerView with one row per customer plus a trailing progress row.
 * getItemCount and getItemViewType together place that loader row after the last customer,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the name, the
 * balance and the first phone number. It also wires the edit, delete and detail buttons to the
 * listeners the host sets. An edit click records its position in editPos, and updateItem later
 * uses it to replace and redraw that row, so updateItem expects an edit click to have come first.
 * setShowLoader toggles the progress bar through the last bound loader holder.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVSwiperAdapterForCustomerList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Read when the loader row is bound and written by setShowLoader, so the requested state is
     * reapplied whenever the loader row is rebound.
     */
    protected boolean showLoader = false;
    private List<Customer> customerList;
    private ClickListener editClickListener;
    private ClickListener viewDetailClickListener;
    private ClickListener deleteClickListener;
    private ClickListener callClickListener;

    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Position of the row whose edit button was clicked last; updateItem writes to this index, so
     * it only points at the right customer after an edit click.
     */
    private int editPos;
    Context context;
    /**
     * Last loader holder bound, kept so setShowLoader can change the progress bar without a
     * rebind; stays null until the loader row is first bound.
     */
    private LoaderViewHolder loaderViewHolder;

    public RVSwiperAdapterForCustomerList(List<Customer> customerList, Context context) {
        this.customerList = customerList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEWTYPE_ITEM gets the loader layout, so the else branch covers
        // VIEWTYPE_LOADER.
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_item_view, parent, false);
            return new CustomerViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CustomerViewHolder) {
            final CustomerViewHolder customerViewHolder = (CustomerViewHolder) holder;
            // Striping is keyed on position, so a row's shade follows its place in the list rather
            // than the customer shown in it.
            POSUtil.makeZebraStrip(customerViewHolder.itemView, position);

            customerViewHolder.customerNameTextView.setText(customerList.get(position).getName());
            customerViewHolder.customerBalanceTextView.setText(POSUtil.convertDecimalType(customerList.get(position)
                    .getBalance(), context));

            // A null phone, or one of a single character, falls to the "No phone" branch; longer
            // values may hold several comma-separated numbers, and only the first is shown, e.g.
            // "12,34" shows an underlined "12".
            if (customerList.get(position).getPhoneNo() != null && customerList.get(position).getPhoneNo().length() > 1) {
                String [] phones =customerList.get(position).getPhoneNo().split(",");
                SpannableString content = new SpannableString( phones[0]);
                content.setSpan(new UnderlineSpan(), 0, phones[0].length(), 0);
                customerViewHolder.customerPhoneTextView.setText(content);
                customerViewHolder.customerPhoneTextView.setActivated(false);
            } else {
                // Text is cleared so that a recycled holder does not keep the previous customer's
                // number behind the hint.
                customerViewHolder.customerPhoneTextView.setText("");
                customerViewHolder.customerPhoneTextView.setHint("No phone");
                customerViewHolder.customerPhoneTextView.setActivated(false);
            }
            customerViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the listener check, so updateItem targets this row even when
                    // no edit listener is set.
                    editPos = position;
                    if (editClickListener != null) {
                        // The row is closed before the callback, so the swipe menu is back in its
                        // closed state when the listener runs.
                        customerViewHolder.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });

            customerViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteClickListener != null) {
                        customerViewHolder.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });


            customerViewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewDetailClickListener != null) {
                        customerViewHolder.swipeLayout.close();
                        viewDetailClickListener.onClick(position);
                    }
                }
            });
            // Registers this row and position with the swipe library's item manager, which tracks
            // which rows are open.
            mItemManger.bindView(customerViewHolder.view, position);

        } else {
            LoaderViewHolder loaderHolder = (LoaderViewHolder) holder;
            // Kept so that setShowLoader can reach the progress bar later without waiting for
            // another bind.
            loaderViewHolder = loaderHolder;
            if (showLoader) {
                loaderHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderHolder.mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which matches the one CustomerViewHolder looks
        // up.
        return R.id.swipe;
    }

    public ClickListener getViewDetailClickListener() {
        return viewDetailClickListener;
    }

    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public ClickListener getCallClickListener() {
        return callClickListener;
    }

    public void setCallClickListener(ClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }

    // One extra row at the end holds the loading indicator.
    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, not even the loader; otherwise 5 customers
        // give 6 rows, with positions 0-4 for customers and 5 for the loader.
        if (customerList == null || customerList.size() == 0) {
            return 0;
        }
        return customerList.size() + 1;

    }

    /**
     * Replaces the entry at editPos and redraws just that row, passing the customer as the change
     * payload.
     */
    public void updateItem(Customer customer) {

        customerList.set(editPos, customer);
        notifyItemChanged(editPos, customer);
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is either 0 or at least 2, so position 0 is never the last row; with 3
        // customers the count is 4 and only position 3 is the loader.
        if (position != 0 && position == getItemCount() - 1) {
            if ((customerList != null) && (customerList.size() != 0)) {
                return VIEWTYPE_LOADER;
            }
        }
        return VIEWTYPE_ITEM;
    }

    /**
     * Stores the flag for future binds and, if a loader row has already been bound, applies it to
     * that row's progress bar at once.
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

    public List<Customer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<Customer> customerList) {
        // Swaps the backing list only; no notify call is made here, so the caller must refresh the
        // view.
        this.customerList = customerList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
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
     * An inner class, so its constructor can use the adapter's context to set the name typeface.
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageButton deleteButton;
        SwipeLayout swipeLayout;
        LinearLayout ll;
        TextView customerNameTextView;
        TextView customerPhoneTextView;
        TextView customerBalanceTextView;
        ImageButton editButton;
        ImageButton detailButton;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            customerNameTextView = (TextView) itemView.findViewById(R.id.cust_name_in_custome_item_view);
            customerNameTextView.setTypeface(POSUtil.getTypeFace(context));
            customerPhoneTextView = (TextView) itemView.findViewById(R.id.cust_phone_in_custome_item_view);
            customerBalanceTextView = (TextView) itemView.findViewById(R.id.customer_balance);
            editButton = (ImageButton) itemView.findViewById(R.id.edit_customer);
            detailButton = (ImageButton) itemView.findViewById(R.id.view_detail);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete);
        }

    }
}
