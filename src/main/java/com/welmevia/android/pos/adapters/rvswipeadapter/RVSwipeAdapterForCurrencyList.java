/*
 * Feeds a RecyclerView with one swipeable row per Currency. Each row shows the currency's display
 * name and sign, a marker when the currency is active, and edit and delete buttons revealed by
 * swiping. A click on either button closes the row's swipe layout and passes the row position to
 * the ClickListener the caller installed through the setters. With no listener set, the click does
 * nothing. The list is held by reference, so setCurrencyList only swaps that reference and leaves
 * notifying the adapter to the caller.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.Currency;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVSwipeAdapterForCurrencyList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; its size is the item count and adapter positions index
     * straight into it.
     */
    private List<Currency> currencyList;
    private ClickListener editClickListener;
    private ClickListener deleteClickListener;
    Context context;
    /**
     * The context must be set here before any view holder is built, because CurrencyViewHolder
     * reads it to apply the typeface to its text views.
     */
    public RVSwipeAdapterForCurrencyList(List<Currency> currencyList, Context context) {
        this.currencyList = currencyList;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.currency_list_item_view, parent, false);
        return new CurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CurrencyViewHolder) {
            final CurrencyViewHolder currencyHolder = (CurrencyViewHolder) holder;
            POSUtil.makeZebraStrip(currencyHolder.itemView,position);
            currencyHolder.currencyNameTextView.setText(currencyList.get(position).getDisplayName());
            currencyHolder.currencySymbolTextView.setText(currencyList.get(position).getSign());

            // Visibility is set in both branches because recycled holders keep the previous row's
            // state; without the else branch a reused row could show another currency's marker.
            if (currencyList.get(position).isActive()) {
                currencyHolder.isDefaultImageView.setVisibility(View.VISIBLE);
            } else {
                currencyHolder.isDefaultImageView.setVisibility(View.GONE);
            }


            // the currency with id 1 cannot be deleted
            if (currencyList.get(position).getId() == 1){
                currencyHolder.deleteButton.setVisibility(View.GONE);
            } else {
                currencyHolder.deleteButton.setVisibility(View.VISIBLE);
            }

            // The position is captured at bind time, so the listener receives the index the row
            // had when it was last bound; the swipe layout closes with animation before the
            // callback, and only when a listener is set.
            currencyHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editClickListener != null) {
                        currencyHolder.swipeLayout.close(true);
                        editClickListener.onClick(position);
                    }
                }
            });

            currencyHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteClickListener != null) {
                        currencyHolder.swipeLayout.close(true);
                        deleteClickListener.onClick(position);
                    }
                }
            });

            // Registers the row with the swipe library's item manager, which tracks open and
            // closed rows by position, so a recycled view does not carry another row's swipe
            // state.
            mItemManger.bindView(currencyHolder.view, position);

        }
    }

    @Override
    public int getItemCount() {
        return currencyList.size();
    }

    public List<Currency> getCurrencyList() {
        return currencyList;
    }

    public void setCurrencyList(List<Currency> currencyList) {
        this.currencyList = currencyList;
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

    /**
     * Tells the swipe library which child of each row is the SwipeLayout; it must match the id
     * looked up in CurrencyViewHolder.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Declared as an inner, non-static class so its constructor can read the adapter's context
     * when setting typefaces.
     */
    public class CurrencyViewHolder extends RecyclerView.ViewHolder {

        View view;
        SwipeLayout swipeLayout;
        ImageButton editButton, deleteButton;
        TextView currencyNameTextView;
        TextView currencySymbolTextView;
        TextView currencyDescTextView;
        AppCompatTextView isDefaultImageView;

        public CurrencyViewHolder(View view) {
            super(view);
            this.view = view;
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            editButton = (ImageButton) view.findViewById(R.id.edit);
            deleteButton = (ImageButton) view.findViewById(R.id.delete);
            currencyNameTextView = (TextView) view.findViewById(R.id.currency_name);
            currencyNameTextView.setTypeface(POSUtil.getTypeFace(context));
            currencySymbolTextView = (TextView) view.findViewById(R.id.currency_sign);
            currencySymbolTextView.setTypeface(POSUtil.getTypeFace(context));
            isDefaultImageView = (AppCompatTextView) view.findViewById(R.id.is_defalut_imgv);

        }



    }

}
