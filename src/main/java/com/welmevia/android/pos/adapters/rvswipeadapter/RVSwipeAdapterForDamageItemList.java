/*
 * Lists damaged stock entries as swipeable rows, each showing name, code, unit value, quantity
 * with unit, total value, remark and a date label. When the list is non-empty, one extra loader
 * row holding a progress bar follows the items. getItemCount adds that loader slot,
 * getItemViewType marks the last position as the loader, and onCreateViewHolder and
 * onBindViewHolder switch on that type. Edit, delete and detail buttons forward the bound position
 * to caller-set ClickListeners, and each row holder hides edit or delete according to the
 * logged-in user's role. setShowLoader keeps the progress bar in step through the loader holder
 * remembered at its last bind.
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
import com.welmevia.android.pos.database.model.DamagedItem;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForDamageItemList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any type other
     * than VIEWTYPE_ITEM gets the loader layout.
     */
    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;
    /**
     * Kept so the loader row gets the right progress bar visibility each time it is rebound, not
     * only when setShowLoader is called.
     */
    protected boolean showLoader = false;
    List<DamagedItem> damageItemViewList;
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;
    private ClickListener viewDetailClickListener;
    private Context context;
    /**
     * The loader holder from the most recent bind; until the loader row is first bound this is
     * null and setShowLoader only stores the flag.
     */
    private LoaderViewHolder loaderViewHolder;
    public int currentDate;
    private int yesterdayDate;

    public RVSwipeAdapterForDamageItemList(List<DamagedItem> damageItemViewList, Context context) {
        this.damageItemViewList = damageItemViewList;
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at zero, hence the plus one. The parts go through
        // DateUtility.makeDate and are parsed as an int so they compare directly with each item's
        // getDate parsed the same way. Both this and yesterdayDate are computed once here, not on
        // each bind.
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.damage_stock_item_view_swipe, parent, false);
            return new DamageItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Positions before the last one map one to one onto list entries; the last position is the
        // loader and takes the else branch.
        if (viewHolder instanceof DamageItemViewHolder) {
            final DamageItemViewHolder holder = (DamageItemViewHolder) viewHolder;
            POSUtil.makeZebraStrip(holder.itemView, position);

            holder.nameTextView.setText(damageItemViewList.get(position).getStockName());
            holder.stockCodeTextView.setText(damageItemViewList.get(position).getStockCode());

            // A missing unit value is shown as a formatted zero, while a missing total value
            // further down leaves its field empty instead.
            if (damageItemViewList.get(position).getValue() != null) {
                holder.purchasePriceTextView.setText(POSUtil.NumberFormat(damageItemViewList.get(position).getValue()));
            } else {
                holder.purchasePriceTextView.setText(POSUtil.NumberFormat(0));
            }

            // The unit is appended after a single space only when it is present and non-empty, so
            // a row with no unit shows just the formatted quantity.
            String unit = "";
            if (damageItemViewList.get(position).getStockUnit() != null && damageItemViewList.get(position).getStockUnit().length() > 0) {
                unit = " " + damageItemViewList.get(position).getStockUnit();
            }
            holder.qtyTextView.setText(POSUtil.convertDecimalType(damageItemViewList.get(position).getStockQty(), context) + unit);
            // The item's date string must be something Integer.parseInt accepts; a null or
            // non-numeric date throws here during binding.
            int lastSelDate = Integer.parseInt(damageItemViewList.get(position).getDate());


            // A date equal to currentDate or the previous calendar day shows a word from the theme; any other date
            // is shown with slashes from the item's year, month and day.
            if (lastSelDate == (currentDate)) {
                holder.dateTextView.setText(holder.today);
            } else if (lastSelDate == (yesterdayDate)) {
                holder.dateTextView.setText(holder.yesterday);
            } else {
                holder.dateTextView.setText(DateUtility.makeDateFormatWithSlash(damageItemViewList.get(position).getYear(), damageItemViewList.get(position).getMonth(), damageItemViewList.get(position).getDay()));

            }



            if (damageItemViewList.get(position).getTotalValue() != null) {
                holder.totalValueTextView.setText(POSUtil.NumberFormat(damageItemViewList.get(position).getTotalValue()));
            } else {
                holder.totalValueTextView.setText(null);
            }

            // Unlike the delete and detail buttons, edit closes the swipe layout even when no
            // listener is set; each listener receives the position captured at bind time.
            holder.editTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.swipeLayout.close();
                    if (editClickListener != null) {
                        editClickListener.onClick(position);
                    }
                }
            });

            holder.viewDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewDetailClickListener != null) {
                        holder.swipeLayout.close();
                        viewDetailClickListener.onClick(position);
                    }
                }
            });

            // Null, empty and whitespace-only remarks all count as no remark. In that case the
            // text is cleared and a hint is shown, so a recycled row does not keep an earlier
            // remark.
            if (damageItemViewList.get(position).getRemark() == null || damageItemViewList.get(position).getRemark().equalsIgnoreCase("") || damageItemViewList.get(position).getRemark().trim().length() <= 0) {
                holder.remarkTextView.setText(null);
                holder.remarkTextView.setHint("No Remark...");
            } else {
                holder.remarkTextView.setText(damageItemViewList.get(position).getRemark().toString());
            }

            holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteClickListener != null) {
                        holder.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });

            // Registers the row with the swipe library's item manager so its open or closed state
            // follows the position across recycling.
            mItemManger.bindView(holder.itemView, position);
        } else {
            // The holder is stored so setShowLoader can change the progress bar later without a
            // rebind.
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) viewHolder;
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
        // A null or empty list shows nothing, not even the loader; otherwise one slot is added for
        // it, so 3 items give a count of 4.
        if (damageItemViewList == null || damageItemViewList.size() == 0) {
            return 0;
        } else {
            return damageItemViewList.size() + 1;
        }
    }

    /**
     * With 3 items the count is 4: positions 0 to 2 are items and position 3 is the loader. With
     * one item the count is 2 and position 1 is the loader. Position 0 is always an item row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = VIEWTYPE_ITEM;
        } else {
            int dataIndex = getItemCount() - 1;
            if (position == (dataIndex)) {
                if (damageItemViewList == null || damageItemViewList.size() == 0) {
                    viewType = VIEWTYPE_ITEM;
                } else {
                    viewType = VIEWTYPE_LOADER;
                }
            } else {
                viewType = VIEWTYPE_ITEM;
            }

        }
        return viewType;
    }

    /**
     * Updates the stored flag and, if a loader row has already been bound, its progress bar at
     * once; the flag also governs every later bind of the loader.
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

    public List<DamagedItem> getDamageItemViewList() {
        return damageItemViewList;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter so the count and loader
     * position are recomputed.
     */
    public void setDamageItemViewList(List<DamagedItem> damageItemViewList) {
        this.damageItemViewList = damageItemViewList;
    }

    public void setViewDetailClickListener(ClickListener viewDetailClickListener) {
        this.viewDetailClickListener = viewDetailClickListener;
    }

    /**
     * Names the SwipeLayout child of each item row for the swipe library; it matches the id looked
     * up in DamageItemViewHolder.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public ProgressBar mProgressBar;

        public LoaderViewHolder(View view) {
            super(view);
            mView = view;
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        }
    }

    /**
     * The today and yesterday labels are read from the theme once per holder, so binding can use
     * them without a lookup.
     */
    public class DamageItemViewHolder extends RecyclerView.ViewHolder {

        SwipeLayout swipeLayout;
        TextView nameTextView;
        TextView qtyTextView;
        TextView purchasePriceTextView;
        TextView totalValueTextView;
        ImageButton editTextView;
        ImageButton deleteTextView;
        ImageButton viewDetailBtn;
        TextView stockCodeTextView;
        TextView remarkTextView;
        TextView dateTextView;
        String today;
        String yesterday;

        public DamageItemViewHolder(View view) {
            super(view);

            Context context = view.getContext();

            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);

            today = ThemeUtil.getString(context, R.attr.today);
            yesterday = ThemeUtil.getString(context, R.attr.yesterday);

            dateTextView = (TextView) view.findViewById(R.id.date);

            remarkTextView = (TextView) view.findViewById(R.id.remark_tv);
            remarkTextView.setTypeface(POSUtil.getTypeFace(context));

            stockCodeTextView = (TextView) view.findViewById(R.id.stock_code_in_damage_stock_item_view);
            stockCodeTextView.setTypeface(POSUtil.getTypeFace(context));

            nameTextView = (TextView) view.findViewById(R.id.name_in_damage_stock_item_view);
            nameTextView.setTypeface(POSUtil.getTypeFace(context));

            qtyTextView = (TextView) view.findViewById(R.id.qty_in_damage_stock_item_view);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));

            purchasePriceTextView = (TextView) view.findViewById(R.id.purchase_price_in_damage_stock_item_view);

            totalValueTextView = (TextView) view.findViewById(R.id.total_value_in_damage_stock_item_view);
            editTextView = (ImageButton) view.findViewById(R.id.edit_damage_item);
            deleteTextView = (ImageButton) view.findViewById(R.id.delete_damage_item);
            viewDetailBtn = (ImageButton) view.findViewById(R.id.view_detail);

            //check user auth
            AuthorizationManager authorizationManager = new AuthorizationManager(context);
            AccessLogManager accessLogManager = new AccessLogManager(context);
            User user;

            // The current user is found through the device id for this device's serial, once per
            // holder. An Admin keeps all buttons, a Supervisor loses delete, a Sale user loses
            // edit and delete, and any other role keeps all. This runs only when the holder is
            // created and binding never resets these visibilities, so the choice holds for the
            // holder's lifetime.
            Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial(context));
            user = accessLogManager.getCurrentlyLoggedInUser(deviceId);
            if (!user.getRole().equalsIgnoreCase(User.ROLE.Admin.toString())) {
                if (user.getRole().equalsIgnoreCase(User.ROLE.Supervisor.toString())) {
                    deleteTextView.setVisibility(View.GONE);
                } else if (user.getRole().equalsIgnoreCase(User.ROLE.Sale.toString())) {
                    editTextView.setVisibility(View.GONE);
                    deleteTextView.setVisibility(View.GONE);
                }

            }


        }

    }
}
