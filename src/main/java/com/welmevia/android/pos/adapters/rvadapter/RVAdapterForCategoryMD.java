/*
 * Shows a single-choice list of categories with one radio button per row and reports taps to an
 * optional listener. The checked row is kept as a position, currentPos, plus a handle to the radio
 * button last shown checked, oldRb. Binding rebuilds the check from currentPos, and a tap moves
 * both before it calls the listener. It extends the reports adapter base class and uses the
 * inherited reportItemList and showLoader fields to decide on, and fill, a loader row at the end.
 */
package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapterforreports.LoaderViewHolder;
import com.welmevia.android.pos.adapters.rvadapterforreports.ParentRVAdapterForReports;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVAdapterForCategoryMD extends ParentRVAdapterForReports {
    private List<Category> categoryList;
    private Context context;
    /**
     * Radio button of the row last bound or tapped as checked, kept so the next tap can uncheck it
     * directly without a full rebind.
     */
    private RadioButton oldRb;
    /**
     * Position of the checked row; its default of 0 makes the first row checked until a tap
     * changes it, and -1 means no row is checked.
     */
    private int currentPos;

    private OnItemClickListener mItemClickListener;

    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;

    public RVAdapterForCategoryMD(List<Category> categoryList, Context context) {
        this.categoryList = categoryList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type is returned for every position but the last, and for the last as well when
        // it is position 0 or the inherited report list is null or empty. For example, with 5 rows
        // and a non-empty report list, position 4 gets the loader type.
        if ((position == 0 || position != getItemCount() - 1)
                || (reportItemList == null || reportItemList.size() == 0)) {
            return VIEWTYPE_ITEM;
        } else {
            return VIEWTYPE_LOADER;
        }
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_view_md, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoaderViewHolder) {
            LoaderViewHolder loaderViewHolder = (LoaderViewHolder) holder;
            if (showLoader)
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            else
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);
        } else if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

            // Row 0 keeps the typeface the layout gave it and other rows use the app typeface;
            // both branches set it because holders are recycled between positions.
            if(0 != position) {
                viewHolder.categoryTextView.setTypeface(POSUtil.getTypeFace(context));
            } else {
                viewHolder.categoryTextView.setTypeface(viewHolder.defaultTypeface);
            }


           viewHolder.categoryTextView.setText(categoryList.get(position).getName());
            if(position == currentPos && currentPos != -1){
                oldRb = viewHolder.rb;
                viewHolder.rb.setChecked(true);
            }else{
                // If a recycled holder whose button was recorded as checked now shows another row,
                // the record is dropped so a later tap does not uncheck this unrelated button.
                if (oldRb == viewHolder.rb) {
                    oldRb = null;
                }
                viewHolder.rb.setChecked(false);
            }
            // The handler captures the position at bind time; while no listener is set, taps are
            // ignored entirely and the check does not move.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The recorded button, if any, is unchecked and the check moves to this row.
                        if (oldRb != null) {
                            oldRb.setChecked(false);
                        }
                        oldRb = viewHolder.rb;
                        viewHolder.rb.setChecked(true);
                        currentPos = position;
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * Only the list reference is replaced; callers must notify the adapter and may need to reset
     * the selection, since currentPos is not adjusted.
     */
    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryTextView;
        RadioButton rb;
        View view;
        Typeface defaultTypeface;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            rb = (RadioButton) itemView.findViewById(R.id.rb);
            categoryTextView = (TextView) itemView.findViewById(R.id.category_name_tv);
            // The layout's own typeface is saved before any bind so that row 0 can be reset to it.
            defaultTypeface = categoryTextView.getTypeface();
        }
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
