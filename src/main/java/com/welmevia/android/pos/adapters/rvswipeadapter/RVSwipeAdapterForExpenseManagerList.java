/*
 * Shows expense and income records in a swipeable RecyclerView list, with one extra trailing row
 * that holds a progress bar for loading more. getItemCount and getItemViewType together place that
 * loader row after the last record, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills record rows or sets the progress bar. Each record row has swipe-revealed
 * edit, delete and detail buttons that close the swipe and hand the row position to listeners the
 * host sets. The bound loader holder is kept, so setShowLoader can change the progress bar later
 * without a rebind.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.graphics.Color;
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
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import java.util.Calendar;
import java.util.List;

public class RVSwipeAdapterForExpenseManagerList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Backing records. Row positions 0 to size-1 index into it directly, and position size is the
     * loader row.
     */
    private List<ExpenseIncome> expenseManagerVOList;
    private ClickListener deleteClickListener;
    /**
     * Today as an integer built by DateUtility.makeDate in the constructor. It is not refreshed,
     * so rows keep being labelled against the day the adapter was created.
     */
    public int currentDate;
    /**
     * The previous day from DateUtility, in the same integer form, also fixed at construction.
     */
    private int yesterdayDate;
    private ClickListener viewDetailClickListener;
    private ClickListener editClickListener;
    private ClickListener viewRemarkClickListener;
    private Context context;



    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;

    /**
     * Wanted progress bar state, read when the loader row is bound and updated through
     * setShowLoader.
     */
    protected boolean showLoader = false;
    /**
     * Last holder bound as the loader row, or null until one is bound. setShowLoader changes its
     * progress bar in place.
     */
    private LoaderViewHolder loaderViewHolder;
    public RVSwipeAdapterForExpenseManagerList(List<ExpenseIncome> expenseManagerVOList, Context context) {
        Calendar calendar = Calendar.getInstance();
        this.expenseManagerVOList = expenseManagerVOList;
        // Calendar.MONTH is zero-based, so 1 is added: in March it yields 2, and "3" is passed on.
        currentDate = Integer.parseInt(DateUtility.makeDate(Integer.toString(calendar.get(Calendar.YEAR)), Integer.toString(calendar.get(Calendar.MONTH) + 1), Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        yesterdayDate = Integer.parseInt(DateUtility.getYesterDayDate());
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEWTYPE_ITEM gets the loader layout.
        if (viewType == VIEWTYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_manager_item_view, parent, false);
            return new ExpenseManagerViewHolder(v);
        } else {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(v2);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Record rows and the loader row are told apart by holder class, which matches the view
        // type returned by getItemViewType.
        if (holder instanceof ExpenseManagerViewHolder) {
            final ExpenseManagerViewHolder expenseManagerViewHolder=(ExpenseManagerViewHolder)holder;

            POSUtil.makeZebraStrip(expenseManagerViewHolder.itemView, position);
            // Records named "Refund" in any letter case lose edit and delete. The else branch
            // restores both because a recycled holder may still have them hidden from an earlier
            // refund row.
            if (expenseManagerVOList.get(position).getName().equalsIgnoreCase("Refund")) {
                expenseManagerViewHolder.editButton.setVisibility(View.GONE);
                expenseManagerViewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                expenseManagerViewHolder.editButton.setVisibility(View.VISIBLE);
                expenseManagerViewHolder.deleteButton.setVisibility(View.VISIBLE);
            }

            // Dates are compared as integers. A value equal to the previous calendar day gets the
            // yesterday label, and anything else falls back to a slash-formatted date.
            if (Integer.parseInt(expenseManagerVOList.get(position).getDate()) == currentDate) {

                expenseManagerViewHolder.expenseManagerDateTextView.setText(expenseManagerViewHolder.today);
            } else if (Integer.parseInt(expenseManagerVOList.get(position).getDate()) == yesterdayDate) {
                expenseManagerViewHolder.expenseManagerDateTextView.setText(expenseManagerViewHolder.yesterday);
            } else
                expenseManagerViewHolder.expenseManagerDateTextView.setText(DateUtility.makeDateFormatWithSlash(expenseManagerVOList.get(position).getYear(), expenseManagerVOList.get(position).getMonth(), expenseManagerVOList.get(position).getDay()));

            expenseManagerViewHolder.expenseManagerNameTextView.setText(expenseManagerVOList.get(position).getName());
            expenseManagerViewHolder.expenseManagerAmountTextView.setText(POSUtil.convertDecimalType(expenseManagerVOList.get(position).getAmount(), context));

            // An empty remark clears the text, so a recycled holder does not keep the previous
            // row's remark.
            if (expenseManagerVOList.get(position).isEmptyRemark())
            {

                expenseManagerViewHolder.expenseManagerRemarkTextView.setText(null);
            }
            else
            {
                expenseManagerViewHolder.expenseManagerRemarkTextView.setText(expenseManagerVOList.get(position).getRemark());
            }


            // Each button listener is replaced on every bind and reports the position this bind
            // received. With no listener set, the tap does nothing and the row stays open.
            expenseManagerViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete repeats the refund check, so a refund row never reaches
                    // deleteClickListener through this button.
                    if (!expenseManagerVOList.get(position).getName().equalsIgnoreCase("Refund")) {
                        if (deleteClickListener != null) {
                            // The swipe is closed before the callback, so the row is already shut
                            // when the host acts on it.
                            expenseManagerViewHolder.swipeLayout.close();
                            deleteClickListener.onClick(position);
                        }
                    }
                }
            });
            expenseManagerViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editClickListener != null) {
                        expenseManagerViewHolder.swipeLayout.close();
                        editClickListener.onClick(position);
                    }
                }
            });
            expenseManagerViewHolder.detaiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewDetailClickListener != null) {
                        expenseManagerViewHolder.swipeLayout.close();
                        viewDetailClickListener.onClick(position);
                    }
                }
            });
            // Types are matched by name, ignoring case. Expense gets one background colour and
            // label, and every other type gets the income colour and label.
            if (expenseManagerVOList.get(position).getType().toString().equalsIgnoreCase(ExpenseIncome.Type.Expense.toString())) {
                expenseManagerViewHolder.typeTextView.setBackgroundColor(Color.parseColor("#DD2C00"));
                expenseManagerViewHolder.typeTextView.setText(expenseManagerViewHolder.expense);
            } else {
                expenseManagerViewHolder.typeTextView.setBackgroundColor(Color.parseColor("#4CAF50"));
                expenseManagerViewHolder.typeTextView.setText(expenseManagerViewHolder.income);
            }


            // Lets the swipe library's item manager track this row's open or closed state by
            // position. It finds the SwipeLayout through getSwipeLayoutResourceId.
            mItemManger.bindView(expenseManagerViewHolder.view, position);
        } else {
            // Kept so that later setShowLoader calls reach this progress bar.
            loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader) {
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        // A null or empty list yields no rows at all, not even the loader row.
        if (expenseManagerVOList==null||expenseManagerVOList.size() == 0) {
            return 0;
        }
        // One extra slot is added for the loader: 3 records give 4 rows, with positions 0 to 2 as
        // records and 3 as the loader.
        return (expenseManagerVOList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a record. With a non-empty list it is never the last slot, because
        // the count is then at least 2.
        if (position == 0) {
            return VIEWTYPE_ITEM;
        }
        // Only the final slot, at index size, is the loader. The null and empty checks keep the
        // record type when there is no loader slot.
        if (position != getItemCount() - 1 || expenseManagerVOList==null||expenseManagerVOList.size() == 0) {
            return VIEWTYPE_ITEM;
        } else {
            return VIEWTYPE_LOADER;
        }
    }

    /**
     * Stores the flag for future binds. If a loader holder has already been bound, it also shows
     * or hides that holder's progress bar right away.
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

    public void setDeleteClickListener(ClickListener clickListener) {
        this.deleteClickListener = clickListener;
    }

    public ClickListener getViewDetailClickListener() {
        return viewDetailClickListener;
    }

    public void setViewDetailClickListener(ClickListener clickListener) {
        this.viewDetailClickListener = clickListener;
    }

    public List<ExpenseIncome> getExpenseManagerVOList() {
        return expenseManagerVOList;
    }

    /**
     * Only swaps the reference. The RecyclerView is not notified here, so the new rows appear only
     * after the caller triggers a refresh.
     */
    public void setExpenseManagerVOList(List<ExpenseIncome> expenseManagerVOList) {
        this.expenseManagerVOList = expenseManagerVOList;
    }
    public void setEditClickListener(ClickListener clickListener)
    {
        this.editClickListener=clickListener;

    }
    public ClickListener getEditClickListener()
    {
     return editClickListener;
    }

    public void setViewRemarkClickListener(ClickListener viewRemarkClickListener) {
        this.viewRemarkClickListener = viewRemarkClickListener;
    }

    public ClickListener getViewRemarkClickListener() {
        return viewRemarkClickListener;
    }

    //RecyclerViewItem
    public class ExpenseManagerViewHolder extends RecyclerView.ViewHolder {
        TextView expenseManagerDateTextView;
        TextView expenseManagerNameTextView;
        TextView expenseManagerAmountTextView;
        TextView expenseManagerRemarkTextView;
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        ImageButton deleteButton;
        ImageButton editButton;
        ImageButton detaiButton;
        TextView typeTextView;
        View view;
        String today,expense,income,yesterday;

        /**
         * Looks up the row's views once per holder. The name and remark get the POSUtil typeface,
         * built from the adapter's context field.
         */
        public ExpenseManagerViewHolder(View v) {
            super(v);
            view = v;
            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
            linearLayout = (LinearLayout) v.findViewById(R.id.ll);
            deleteButton = (ImageButton) v.findViewById(R.id.delete);
            expenseManagerDateTextView = (TextView) v.findViewById(R.id.exmanager_date_in_exmanager_item_view);
            expenseManagerNameTextView = (TextView) v.findViewById(R.id.exmanager_name_in_exmanager_item_view);
            expenseManagerNameTextView.setTypeface(POSUtil.getTypeFace(context));
            expenseManagerAmountTextView = (TextView) v.findViewById(R.id.exmanager_amount_in_exmanager_item_view);
            expenseManagerRemarkTextView = (TextView) v.findViewById(R.id.exmanager_remark_in_exmanager_item_view);
            expenseManagerRemarkTextView.setTypeface(POSUtil.getTypeFace(context));
            editButton =(ImageButton)v.findViewById(R.id.edit_expenseManager);
            detaiButton=(ImageButton)v.findViewById(R.id.view_detail);
            typeTextView= (TextView)v.findViewById(R.id.type);

            // The labels for today, yesterday, income and expense are resolved from theme
            // attributes once per holder and reused on every bind.
            today=ThemeUtil.getString(v.getContext(), R.attr.today);
            yesterday=ThemeUtil.getString(v.getContext(), R.attr.yesterday);
            income=ThemeUtil.getString(v.getContext(), R.attr.income);
            expense=ThemeUtil.getString(v.getContext(), R.attr.expense);
        }
    }

    //Progress Loader
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ProgressBar mProgressBar;

        /**
         * Keeps the progress bar of the loader row layout for binds and setShowLoader.
         */
        public LoaderViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }
    }

    /**
     * The view id the swipe item manager uses to find the SwipeLayout in each record row.
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }
}
