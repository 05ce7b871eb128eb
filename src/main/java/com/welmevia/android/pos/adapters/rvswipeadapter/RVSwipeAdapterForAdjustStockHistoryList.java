/*
 * Shows stock adjustment records as swipeable rows, followed by one extra loader row that holds a
 * progress bar. onCreateViewHolder chooses between a record row and the loader row from
 * getItemViewType. getItemViewType in turn relies on getItemCount adding one slot when the list is
 * not empty. The edit, delete and view-detail buttons close the row's swipe and pass the bound
 * position to listeners set by the host. An edit tap also stores that position, so a later
 * updateItem call replaces the same element. The loader row's holder is kept so setShowLoader can
 * toggle its progress bar without a rebind.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForAdjustStockHistoryList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than VIEWTYPE_ITEM builds a loader holder.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;

    /**
     * Whether the loader row's progress bar is visible; it is read at bind time and changed
     * through setShowLoader.
     */
    protected boolean showLoader = false;
    List<AdjustmentStock> adjustStockHistoryList;
    private ClickListener editClickListener;
    /**
     * Position of the last row whose edit button was tapped, starting at 0; updateItem writes to
     * this index, so it is meant to follow an edit tap.
     */
    private int editPos;
    private ClickListener deleteClickListener, viewDetailClickListener;
    /**
     * Holder of the loader row from its latest bind, or null while the loader row has not been
     * bound yet.
     */
    private LoaderViewHolder loaderViewHolder;
    /**
     * Today and yesterday as integers parsed from DateUtility strings, taken once when the adapter
     * is built, so rows are labelled against that day even if the adapter stays alive past it.
     */
    public int currentDate;
    private int yesterdayDate;

    public String swipeType;

    public RVSwipeAdapterForAdjustStockHistoryList(List<AdjustmentStock> adjustStockHistoryList) {
        this.adjustStockHistoryList = adjustStockHistoryList;

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to get the calendar month number before
        // makeDate builds the string that is parsed as an int.
        currentDate = Integer.parseInt(DateUtility.makeDate(
                Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
    }

    public RVSwipeAdapterForAdjustStockHistoryList(List<AdjustmentStock> adjustStockHistoryList, String type) {
        this.adjustStockHistoryList = adjustStockHistoryList;
        // swipeType is set to this fixed value whatever the second argument holds, while the
        // one-argument constructor leaves it null.
        this.swipeType = "reportTypeFragment";

        Calendar calendar = Calendar.getInstance();
        currentDate = Integer.parseInt(DateUtility.makeDate(
                Integer.toString(calendar.get(Calendar.YEAR)),
                Integer.toString(calendar.get(Calendar.MONTH) + 1),
                Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than VIEWTYPE_ITEM gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adjust_stock_list_details_swipe, parent, false);
            viewHolder = new AdjustStockViewHolder(view);
            return viewHolder;
        } else {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            viewHolder = new LoaderViewHolder(v2);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof AdjustStockViewHolder) {
            final AdjustStockViewHolder holder = (AdjustStockViewHolder) viewHolder;
            POSUtil.makeZebraStrip(holder.itemView, position);
            holder.transitionNoTextView.setText(adjustStockHistoryList.get(position).getTransitionNo());
            holder.remarkTextView.setText(adjustStockHistoryList.get(position).getRemark());
            holder.userNameTextView.setText(adjustStockHistoryList.get(position).getUserName());
            String swipeType =   this.swipeType;
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before the listener check, so a tap moves the index
                    // used by updateItem even when no edit listener is set.
                    editPos = position;
                    if (editClickListener != null) {
                        holder.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });

            // getAdjustDate() must parse as an int in the same form as currentDate. Equal means
            // the today label, the previous calendar day means the yesterday label, and anything else gets a
            // slash-formatted date.
            int adjustDate = Integer.parseInt(adjustStockHistoryList.get(position).getAdjustDate());
            if (adjustDate == currentDate) {
                holder.dateTextView.setText(holder.today);
            } else if (adjustDate == yesterdayDate) {
                holder.dateTextView.setText(holder.yesterday);
            } else {
                holder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(adjustStockHistoryList.get(position).getAdjustYear(),adjustStockHistoryList.get(position).getAdjustMonth(),adjustStockHistoryList.get(position).getAdjustDay()));
            }

            // A remark that is null, empty or only whitespace counts as missing, and its text is
            // cleared. A hint only shows in an empty field, so a remark of three spaces shows "No
            // Remark..." rather than blank space.
            if (adjustStockHistoryList.get(position).getRemark() == null ||
                    adjustStockHistoryList.get(position).getRemark().equalsIgnoreCase("") ||
                    adjustStockHistoryList.get(position).getRemark().trim().length() <= 0) {
                holder.remarkTextView.setText(null);
                holder.remarkTextView.setHint("No Remark...");
            } else {
                holder.remarkTextView.setText(adjustStockHistoryList.get(position).getRemark().toString());
            }
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        holder.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });

            holder.viewDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewDetailClickListener != null) {
                        holder.swipeLayout.close();
                        viewDetailClickListener.onClick(position);
                    }
                }
            });

            // Lets the swipe library's item manager track this row's open or closed state by
            // position, using the layout id from getSwipeLayoutResourceId.
            mItemManger.bindView(holder.itemView, position);
        } else {
            // Keeps this holder so setShowLoader can change the progress bar later without a
            // rebind.
            loaderViewHolder = (LoaderViewHolder) viewHolder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public List<AdjustmentStock> getAdjustStockHistoryList() {
        return adjustStockHistoryList;
    }

    public void setAdjustStockHistoryList(List<AdjustmentStock> adjustStockHistoryList) {
        this.adjustStockHistoryList = adjustStockHistoryList;
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, not even the loader. Otherwise one slot is
        // added: 3 records give 4 rows, with the loader at position 3.
        if (adjustStockHistoryList != null && this.adjustStockHistoryList.size() != 0) {
            // this is for progress bar
            return adjustStockHistoryList.size() + 1;
        }
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // two views only: loader and adjustment list item
        if (position == 0 || position != getItemCount() - 1 || (adjustStockHistoryList == null || adjustStockHistoryList.size() == 0)) {
            return VIEWTYPE_ITEM;
        }

        return VIEWTYPE_LOADER;
    }

    public void setShowLoader(boolean status) {
        // The flag is stored first so a loader row bound later picks it up; if no loader row has
        // been bound yet there is nothing to update now.
        showLoader = status;

        if (loaderViewHolder == null) {
            return;
        }

        if (status) {
            loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
        } else {
            loaderViewHolder.mProgressBar.setVisibility(View.GONE);
        }
    }


    // last item will be progress bar

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View view) {
            super(view);
            this.mView = view;
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        }
    }


    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    /**
     * Replaces the element at editPos, the row of the last edit tap, and passes the new object as
     * the change payload. The list must accept set() and editPos must still be in range.
     */
    public void updateItem(AdjustmentStock update) {
        this.adjustStockHistoryList.set(editPos,update);
        notifyItemChanged(editPos,update);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id, which the swipe library's item manager uses to
        // find the layout inside a row.
        return R.id.swipe;
    }

    public class AdjustStockViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        ImageButton deleteButton;
        ImageButton editButton;
        ImageButton viewDetailBtn;

        TextView dateTextView;
        TextView remarkTextView;
        TextView userNameTextView;
        TextView transitionNoTextView;

        /**
         * Labels for today and yesterday, read from theme attributes once per holder and used when
         * a record's date matches either day.
         */
        String today,yesterday;

        public AdjustStockViewHolder(View view) {
            super(view);

            Context context = view.getContext();
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            viewDetailBtn = (ImageButton) view.findViewById(R.id.view_detail);

            today = ThemeUtil.getString(context,R.attr.today);
            yesterday = ThemeUtil.getString(context,R.attr.yesterday);
            dateTextView = (TextView) view.findViewById(R.id.date_in_adjust_stock);
            remarkTextView = (TextView) view.findViewById(R.id.adjust_stock_remark);
            remarkTextView.setTypeface(POSUtil.getTypeFace(context));
            transitionNoTextView = (TextView) view.findViewById(R.id.transaction_no);
            userNameTextView = (TextView) view.findViewById(R.id.user_in_adjust_stock);
            userNameTextView.setTypeface(POSUtil.getTypeFace(context));
            deleteButton = (ImageButton) view.findViewById(R.id.delete_lost_item);
            editButton = (ImageButton) view.findViewById(R.id.edit_lost_item);

            // The current user is found through the device id that matches the device serial. This
            // lookup and the role check below run once per created holder, not on each bind.
            AccessLogManager accessLogManager = new AccessLogManager(context);
            AuthorizationManager authorizationManager = new AuthorizationManager(context);
            Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial(context));

            User currentlyLoggedInUser = accessLogManager.getCurrentlyLoggedInUser(deviceId);

            // hide edit/delete actions depending on the logged-in user's role
            if(!currentlyLoggedInUser.getRole().equalsIgnoreCase(User.ROLE.Admin.toString())){
                if(currentlyLoggedInUser.getRole().equalsIgnoreCase(User.ROLE.Supervisor.toString())){
                    deleteButton.setVisibility(View.GONE);
                }
                else if(currentlyLoggedInUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())){
                    editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
            }

        }
    }
}
