/*
 * Lists lost stock items in a swipeable RecyclerView, with one trailing loader row that holds a
 * progress bar. Record rows show the name, code, quantity with unit, value, total value, a date
 * label relative to today and the remark. Swipe-revealed edit, delete and detail buttons pass the
 * row position to listeners the host sets. Whether a row offers edit and delete depends on the
 * role of the user logged in on this device, read once when each row holder is created. The bound
 * loader holder is kept, so setShowLoader can update its progress bar later.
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
import com.welmevia.android.pos.database.model.LostItem;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForLostItemList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Backing items. Positions 0 to size-1 index into it, and position size is the loader row.
     */
    List<LostItem> lostItemViewList;
    private Context context;
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;
    /**
     * Today as an integer built by DateUtility.makeDate at construction. It is not refreshed
     * afterwards.
     */
    public int currentDate;
    /**
     * The day before currentDate in the same integer form, fixed at construction.
     */
    private int yesterdayDate;
    private ClickListener viewDetailClickListener;
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;

    /**
     * Wanted progress bar state, applied when the loader row binds and through setShowLoader.
     */
    protected boolean showLoader = false;
    /**
     * Last holder bound as the loader row, or null until one is bound.
     */
    private LoaderViewHolder loaderViewHolder;

    public RVSwipeAdapterForLostItemList(List<LostItem> lostItemViewList, Context context) {
        this.lostItemViewList = lostItemViewList;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added: a December date yields 11, and "12" is
        // passed on.
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than VIEWTYPE_ITEM gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lost_item_view_in_details_swipe, parent, false);
            return new LostItemViewHolder(v);
        } else {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(v2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holder class tells item rows from the loader row, in step with getItemViewType.
        if (holder instanceof LostItemViewHolder) {
            final LostItemViewHolder lostItemViewHolder = (LostItemViewHolder) holder;

            POSUtil.makeZebraStrip(lostItemViewHolder.itemView, position);

            lostItemViewHolder.nameTextView.setText(lostItemViewList.get(position).getStockName());
            lostItemViewHolder.stockCodeTextView.setText((lostItemViewList.get(position).getStockCodeNo()));
            // A non-empty unit is appended after a space, so a unit "box" gives the quantity text
            // followed by " box". A null or empty unit adds nothing.
            String stockUnit = (lostItemViewList.get(position).getStockUnit() != null && lostItemViewList.get(position).getStockUnit().length() > 0) ? " " + lostItemViewList.get(position).getStockUnit() : "";

            lostItemViewHolder.qtyTextView.setText(POSUtil.convertDecimalType(lostItemViewList.get(position).getStockQty(), context) + stockUnit);
            // A null unit value is shown as a formatted zero, whereas a null total value below
            // clears its text instead.
            if (lostItemViewList.get(position).getValue() != null) {
                lostItemViewHolder.purchasePriceTextView.setText(POSUtil.NumberFormat(lostItemViewList.get(position).getValue()));
            } else {
                lostItemViewHolder.purchasePriceTextView.setText(POSUtil.NumberFormat(0));
            }
            if (lostItemViewList.get(position).getTotalValue() != null) {
                lostItemViewHolder.totalValueTextView.setText(POSUtil.NumberFormat(lostItemViewList.get(position).getTotalValue()));
            } else {
                lostItemViewHolder.totalValueTextView.setText(null);
            }

            // Replaced on each bind and reports this bind's position. Without a listener the tap
            // is ignored and the row stays open.
            lostItemViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editClickListener != null) {
                        // The swipe is closed before the callback, so the row is shut when the
                        // host handles the edit.
                        lostItemViewHolder.swipeLayout.close();
                        editClickListener.onClick(position);
                    }

                }
            });


            // Integer comparison: equal to currentDate shows today, equal to yesterdayDate shows yesterday,
            // anything else shows a slash-formatted date.
            if (Integer.parseInt(lostItemViewList.get(position).getDate()) == currentDate) {

                lostItemViewHolder.dateTextView.setText(lostItemViewHolder.today);
            } else if (Integer.parseInt(lostItemViewList.get(position).getDate()) == yesterdayDate) {
                lostItemViewHolder.dateTextView.setText(lostItemViewHolder.yesterday);
            } else {
                lostItemViewHolder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(lostItemViewList.get(position).getYear(), lostItemViewList.get(position).getMonth(), lostItemViewList.get(position).getDay()));

            }
            // A null, empty or whitespace-only remark clears the text and shows a hint, so a
            // recycled holder never keeps an old remark.
            if (lostItemViewList.get(position).getRemark() == null || lostItemViewList.get(position).getRemark().equalsIgnoreCase("")||lostItemViewList.get(position).getRemark().trim().length()<=0) {

                lostItemViewHolder.remarkTextView.setText(null);

                lostItemViewHolder.remarkTextView.setHint("No Remark...");

            } else {
                lostItemViewHolder.remarkTextView.setText(lostItemViewList.get(position).getRemark().toString());

            }
            // Delete has no per-item check at bind time. Hiding it for some roles happens once, in
            // the holder constructor.
            lostItemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteClickListener != null) {
                        lostItemViewHolder.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }

                }
            });

            lostItemViewHolder.viewDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewDetailClickListener != null) {
                        lostItemViewHolder.swipeLayout.close();
                        viewDetailClickListener.onClick(position);
                    }

                }
            });

            // Registers this row with the swipe library's item manager, which tracks open state by
            // position and finds the SwipeLayout via getSwipeLayoutResourceId.
            mItemManger.bindView(lostItemViewHolder.itemView, position);
        } else {
            // Stored so that setShowLoader can reach this progress bar without a rebind.
            loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
        }

    }

    public List<LostItem> getLostItemViewList() {
        return lostItemViewList;
    }

    /**
     * Swaps the reference only. Nothing here notifies the RecyclerView, so the caller must refresh
     * it.
     */
    public void setLostItemViewList(List<LostItem> lostItemViewList) {
        this.lostItemViewList = lostItemViewList;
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

    public void setDeleteClickListener(ClickListener clickListener) {
        this.deleteClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so there is no loader row either.
        if (lostItemViewList == null||lostItemViewList.size() == 0) {
            return 0;
        }
        // One slot is added for the loader: 2 items give 3 rows, with position 2 as the loader.
        return (lostItemViewList.size() + 1);
    }
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEWTYPE_ITEM;
        }
        // Only the slot at index size is the loader. Earlier positions are items, and the null and
        // empty checks cover lists that have no loader slot.
        if (position != getItemCount() - 1 || lostItemViewList==null||lostItemViewList.size() == 0) {
            return VIEWTYPE_ITEM;
        } else {
            return VIEWTYPE_LOADER;
        }
    }

    /**
     * Saves the flag for later binds. Once a loader holder exists, it also updates that holder's
     * progress bar immediately.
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
    public void setViewDetailClickListener(ClickListener clickListener) {
        this.viewDetailClickListener = clickListener;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Id of the SwipeLayout in each item row, used by the swipe item manager.
        return R.id.swipe;
    }


    //RecyclerViewItem
    public class LostItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Date labels from theme attributes, resolved once per holder and reused on each bind.
         */
        String today, yesterday;
        TextView nameTextView;
        TextView stockCodeTextView;
        TextView dateTextView;
        TextView remarkTextView;
        TextView qtyTextView;
        TextView purchasePriceTextView;
        TextView totalValueTextView;
        ImageButton editButton;
        ImageButton deleteButton;

        SwipeLayout swipeLayout;

        ImageButton viewDetailBtn;

        /**
         * Looks up the row's views once per holder. The name, code and quantity get the POSUtil
         * typeface.
         */
        public LostItemViewHolder(View v) {
            super(v);
            // The holder uses the item view's own context rather than the adapter's field.
            Context context=v.getContext();
            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
            viewDetailBtn = (ImageButton) v.findViewById(R.id.view_detail);
            today = ThemeUtil.getString(context,R.attr.today);
            yesterday = ThemeUtil.getString(context,R.attr.yesterday);

            dateTextView = (TextView) v.findViewById(R.id.date);
            remarkTextView = (TextView) v.findViewById(R.id.remark_tv);

            stockCodeTextView = (TextView) v.findViewById(R.id.stock_code_in_lost_stock_item_view);
            stockCodeTextView.setTypeface(POSUtil.getTypeFace(context));
            nameTextView = (TextView) v.findViewById(R.id.name_in_lost_stock_item_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyTextView = (TextView) v.findViewById(R.id.qty_in_lost_stock_item_view);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            purchasePriceTextView = (TextView) v.findViewById(R.id.purchase_price_in_lost_stock_item_view);
            totalValueTextView = (TextView) v.findViewById(R.id.total_value_in_lost_stock_item_view);
            deleteButton = (ImageButton) v.findViewById(R.id.delete_lost_item);
            editButton = (ImageButton) v.findViewById(R.id.edit_lost_item);

            // Each new holder looks up the user logged in on this device, keyed by a device id
            // obtained from the serial. That is one lookup per created holder, not per bind.
            AccessLogManager alManager=new AccessLogManager(context);
            User currentUser=alManager.getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(POSUtil.getSerial(context)));

            // Admin keeps both buttons, Supervisor loses delete, and Sale loses edit and delete.
            // Any other role keeps both. No bind code changes this visibility, so it lasts for the
            // holder's whole life.
            if(!currentUser.getRole().equalsIgnoreCase(User.ROLE.Admin.toString())){
                if(currentUser.getRole().equalsIgnoreCase(User.ROLE.Supervisor.toString())){
                    deleteButton.setVisibility(View.GONE);
                }else if(currentUser.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())){
                  editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    //Progress Loader
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        /**
         * Holds the loader row's progress bar for binds and setShowLoader.
         */
        public LoaderViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }
}
