/*
 * Shows recipient email addresses as swipeable rows. When the list is non-empty, one extra row at
 * the end holds a progress bar. getItemCount adds that row, getItemViewType marks it as the
 * loader, and onCreateViewHolder and onBindViewHolder inflate and fill each row by type. The
 * loader row's visibility comes from the showLoader flag, both when the row is bound and when
 * setShowLoader is called. A tap on a row's delete button is passed to the registered
 * ClickListener. A row that is swiped open closes itself after two seconds.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.Recipient;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForRecipientList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Backs the item rows. When this list is non-empty, the adapter shows size + 1 rows.
     */
    private List<Recipient> recipientList;

    /**
     * View type returned for the trailing loader row and checked in onCreateViewHolder.
     */
    private static final int VIEWTYPE_LOADER = 0X0002;
    private static final int VIEWTYPE_ITEM = 0X0001;
    /**
     * Read each time the loader row is bound, so a later rebind keeps the state that setShowLoader
     * chose.
     */
    protected boolean showLoader = false;
    /**
     * The loader holder that was bound most recently. setShowLoader uses it to change the progress
     * bar without a rebind. It stays null until a loader row has been bound.
     */
    private LoaderViewHolder loaderViewHolder;

    private ClickListener deleteClickLister;
    /**
     * Index of the entry that updateItem replaces and refreshes.
     */
    private int editPos;
    public int currentDate;

    public RVSwipeAdapterForRecipientList(List<Recipient> recipientList) {
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from zero, so 1 is added before the year, month and day are passed
        // to DateUtility.makeDate. The result is parsed as an int.
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DATE))));

        this.recipientList = recipientList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than the loader type gets a recipient row.
        if (viewType == VIEWTYPE_LOADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            viewHolder = new LoaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recipient, parent, false);
            viewHolder = new RecipientViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            // Keeps this holder so that setShowLoader can reach the visible progress bar directly.
            this.loaderViewHolder = loaderViewHolder;

            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        } else if (holder instanceof RecipientViewHolder) {

            final RecipientViewHolder viewHolder = (RecipientViewHolder) holder;

            POSUtil.makeZebraStrip(viewHolder.itemView, position);
            viewHolder.txtEmailAddress.setText(recipientList.get(position).getRecipientEmailAddress());

            // Holders are recycled, so the listener from the previous bind is removed first.
            // Without this, listeners pile up on the same SwipeLayout and each open would schedule
            // several close calls.
            viewHolder.swipeLayout.removeSwipeListener(viewHolder.swipeListener);
            viewHolder.swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // A Handler built with no arguments posts to the looper of the calling thread.
                    // The open row then closes itself 2000 ms later.
                    new Handler().postDelayed(new Runnable() {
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
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time with getLayoutPosition, not captured at bind
                    // time, so it matches the row's current place after items move.
                    if (deleteClickLister != null)
                        deleteClickLister.onClick(holder.getLayoutPosition());
                }
            });

            // Registers this row with the swipe library's item manager, which tracks whether the
            // row is open or closed.
            mItemManger.bindView(viewHolder.itemView, holder.getLayoutPosition());
        }

    }

    public ClickListener getDeleteClickLister() {
        return deleteClickLister;
    }

    public void setDeleteClickLister(ClickListener deleteClickLister) {
        this.deleteClickLister = deleteClickLister;
    }

    public void updateItem(Recipient recipient) {
        // editPos must be a valid index in recipientList. The recipient is also passed to
        // notifyItemChanged as the payload.
        recipientList.set(editPos, recipient);
        notifyItemChanged(editPos, recipient);
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        // If no loader row has been bound yet, only the flag is stored. It takes effect when the
        // row is next bound.
        if (loaderViewHolder != null) {
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        //the extra last row of a non-empty list holds the loader
        //shown at the bottom of the list
        if (position != 0 && position == getItemCount() - 1 && recipientList != null && recipientList.size() != 0) {
            return VIEWTYPE_LOADER;
        } else return VIEWTYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so no loader row appears without items.
        return recipientList != null && recipientList.size() != 0 ? recipientList.size() + 1 : 0;
    }

    public class RecipientViewHolder extends RecyclerView.ViewHolder {
        TypedArray customer;
        LinearLayout linearLayout;
        SwipeLayout swipeLayout;
        TextView txtEmailAddress;
        ImageButton deleteButton;
        String today, yesterday;
        /**
         * The listener currently attached to swipeLayout, kept so the next bind can remove it.
         */
        SwipeLayout.SwipeListener swipeListener;

        public RecipientViewHolder(View itemView) {
            super(itemView);

            Context c = itemView.getContext();
            customer = c.getTheme().obtainStyledAttributes(new int[]{R.attr.customer});

            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            deleteButton = (ImageButton) itemView.findViewById(R.id.deleteBtn);
            txtEmailAddress = (TextView) itemView.findViewById(R.id.email_address_textview);
        }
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
     * Only replaces the list reference. No notify method is called, so the caller has to refresh
     * the adapter.
     */
    public void setRecipientList(List<Recipient> recipientList) {
        this.recipientList = recipientList;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library uses this id to find the SwipeLayout inside each row.
        return R.id.swipe;
    }
}
