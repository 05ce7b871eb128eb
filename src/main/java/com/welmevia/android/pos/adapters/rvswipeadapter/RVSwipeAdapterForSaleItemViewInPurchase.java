/*
 * Shows the items of a purchase as swipeable RecyclerView rows, each with its number, name,
 * quantity, unit price after discount and line total. The adapter keeps its own list of
 * SalesAndPurchaseItem objects, and onBindViewHolder normalizes each item's quantity and total in
 * place before filling the row. Each tap on a row's edit, delete, quantity, price, plus or minus
 * control only passes the row position to the matching ClickListener, so any change to the data
 * has to come from the listener. The listeners must be set before rows are tapped; only edit and
 * delete are checked for null.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.IgnobleEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for {@link RecyclerView} that shows list of items in purchase action
 */

public class RVSwipeAdapterForSaleItemViewInPurchase extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so that addItem works even when the no-argument constructor was
     * used.
     */
    private List<SalesAndPurchaseItem> saleItemViewInSaleList = new ArrayList<>();
    /**
     * Callbacks set by the hosting screen; each one receives the adapter position of the tapped
     * row.
     */
    private ClickListener editClickListener, deleteClickListener, editQtyClickListener, editPriceClickListener, qtyPlusClickListener, qtyMinusClickListener;
    /**
     * Used for number formatting and for typefaces in the view holder; it stays null when the
     * no-argument constructor is used.
     */
    private Context context;

    /**
     * Copies the given items into the adapter's own list, so later adds or removes on the caller's
     * list do not change what is shown, although the item objects themselves are shared.
     */
    public RVSwipeAdapterForSaleItemViewInPurchase(List<SalesAndPurchaseItem> items, Context context) {
        for (SalesAndPurchaseItem item : items) {
            saleItemViewInSaleList.add(item);
        }
        this.context = context;
    }

    /**
     * Leaves the list empty and the context null.
     */
    public RVSwipeAdapterForSaleItemViewInPurchase() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared sale_item_view layout; the purchase list hides its discount section
        // while binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_item_view, parent, false);
        return new SaleItemViewInSale(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding writes back to the model: a quantity below 1 becomes 1 and the total is
        // recomputed as quantity times price. For example, qty 0 at price 50 becomes qty 1 with
        // total 50, so the caller's items change just by being shown.
        SalesAndPurchaseItem saleItem = saleItemViewInSaleList.get(position);
        saleItem.setQty(saleItem.getQty() < 1 ? 1 : saleItem.getQty()); // if qty is less than 1 , make it 1
        saleItem.setTotalPrice(saleItem.getQty() * saleItem.getPrice());  // update total price according to qty

        // onCreateViewHolder only creates SaleItemViewInSale holders, so every bound row takes
        // this branch.
        if (holder instanceof SaleItemViewInSale) {
            // fill the views with value
            final SaleItemViewInSale saleItemViewInSale = (SaleItemViewInSale) holder;
            // Row numbers are 1-based, so position 0 shows 1.
            saleItemViewInSale.noTextView.setText(Integer.toString(position + 1));
            saleItemViewInSale.itemNameTextView.setText(saleItem.getItemName());
            saleItemViewInSale.qtyTextView.setText(POSUtil.convertDecimalType(saleItem.getQty(), context));
            saleItemViewInSale.totalAmountTextView.setText(POSUtil.convertDecimalType(saleItem.getTotalPrice(), context));
            // Shows the unit price less the item discount, so price 100 with discount 10 shows 90,
            // while the total above stays qty times the undiscounted price.
            saleItemViewInSale.salePriceTextView.setText(POSUtil.convertDecimalType(saleItem.getPrice() - saleItem.getDiscountAmount(), context));
            // The discount line is hidden on every row of this list.
            saleItemViewInSale.disLinearLayout.setVisibility(View.GONE);
            saleItemViewInSale.qtyInputEditText.setText(POSUtil.convertDecimalType(saleItem.getQty(), context));
            saleItemViewInSale.priceInputEditText.setText(POSUtil.convertDecimalType(saleItem.getPrice(), context));
            // edit btn click listener
            saleItemViewInSale.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the swiped-open row before notifying, so it does not stay open after
                    // the edit.
                    if (editClickListener != null) {
                        saleItemViewInSale.swipeLayout.close();
                        // position is the value captured at bind time; it stays right only because
                        // list changes such as addItem rebind every row.
                        editClickListener.onClick(position);
                    }

                }
            });

            // delete btn click listener
            saleItemViewInSale.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        saleItemViewInSale.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });

            // qty input click listener
            saleItemViewInSale.qtyInputEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so setEditQtyClickListener must run before the
                    // quantity field can be tapped.
                    editQtyClickListener.onClick(position);
                }
            });

            // price input click listener
            saleItemViewInSale.priceInputEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editPriceClickListener.onClick(position);
                }
            });

            //qtyPlus button click listener
            saleItemViewInSale.qtyPlusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the tap; this adapter leaves the quantity unchanged, so any
                    // change must come from the listener.
                    qtyPlusClickListener.onClick(position);
                }
            });

            // qtyMinus button click listener
            saleItemViewInSale.qtyMinusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qtyMinusClickListener.onClick(position);
                }
            });
            // swipe action
            saleItemViewInSale.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, saleItemViewInSale.leftView);
            saleItemViewInSale.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, saleItemViewInSale.rightView);
            // Lets the swipe library's item manager track the open or closed state of this
            // position, so a recycled view does not show another row's open state.
            mItemManger.bindView(saleItemViewInSale.view, position);
        }
    }

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {
        return saleItemViewInSaleList.size();
    }

    public List<SalesAndPurchaseItem> getSaleItemViewInSaleList() {
        return saleItemViewInSaleList;
    }

    /**
     * Replaces the list by reference without notifying the RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards for the rows to match.
     */
    public void setSaleItemViewInSaleList(List<SalesAndPurchaseItem> saleItemViewInSaleList) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
    }

    //add an item to list
    public void addItem(SalesAndPurchaseItem item) {
        // Appends the item and then rebinds every row, which refreshes the row numbers and the
        // positions captured by the click listeners.
        saleItemViewInSaleList.add(item);
        notifyItemInserted(saleItemViewInSaleList.size() - 1);
        notifyItemRangeChanged(0, saleItemViewInSaleList.size());
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so a list obtained earlier from
     * getSaleItemViewInSaleList keeps its items.
     */
    public void clearData() {
        saleItemViewInSaleList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    //set edit btn click listener
    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public ClickListener getEditQtyClickListener() {
        return editQtyClickListener;
    }

    public void setEditQtyClickListener(ClickListener editQtyClickListener) {
        this.editQtyClickListener = editQtyClickListener;
    }

    public ClickListener getEditPriceClickListener() {
        return editPriceClickListener;
    }

    public void setEditPriceClickListener(ClickListener editPriceClickListener) {
        this.editPriceClickListener = editPriceClickListener;
    }

    public void setQtyMinusClickListener(ClickListener qtyMinusClickListener) {
        this.qtyMinusClickListener = qtyMinusClickListener;
    }

    public void setQtyPlusClickListener(ClickListener qtyPlusClickListener) {
        this.qtyPlusClickListener = qtyPlusClickListener;
    }

    /**
     * Must match the SwipeLayout id in sale_item_view, because the swipe library uses it to find
     * each row's swipe layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }


    /**
     * An inner, non-static class, so it can read the adapter's context for typefaces; it looks up
     * the views of one row once, when the holder is created.
     */
    public class SaleItemViewInSale extends RecyclerView.ViewHolder {
        View view;
        IgnobleEditText qtyInputEditText, priceInputEditText;
        AppCompatImageButton qtyPlusButton, qtyMinusButton;
        SwipeLayout swipeLayout;
        LinearLayout leftView, rightView;
        TextView noTextView, itemNameTextView, qtyTextView, totalAmountTextView, itemDiscountTextView, salePriceTextView;
        ImageButton editBtn, deleteBtn;
        LinearLayout disLinearLayout;

        public SaleItemViewInSale(View itemView) {
            super(itemView);
            // init view component
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            // The side panels are looked up inside the SwipeLayout, so the layout must keep them
            // as children of R.id.swipe.
            leftView = (LinearLayout) swipeLayout.findViewById(R.id.left_view);
            rightView = (LinearLayout) swipeLayout.findViewById(R.id.right_view);
            view = itemView;
            noTextView = (TextView) itemView.findViewById(R.id.no_in_sale_item_view_tv);
            editBtn = (ImageButton) itemView.findViewById(R.id.edit_sale_item);
            deleteBtn = (ImageButton) itemView.findViewById(R.id.delete_sale_item);
            disLinearLayout = (LinearLayout) itemView.findViewById(R.id.dis_layout);
            itemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_sale_item_view_tv);
            // Each text view gets the typeface that POSUtil returns for the adapter's context.
            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));
            totalAmountTextView = (TextView) itemView.findViewById(R.id.total_amount_in_sale_item_view_tv);
            totalAmountTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_in_sale_item_view_tv);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            salePriceTextView = (TextView) itemView.findViewById(R.id.item_sale_price_in_sale_item_view_tv);
            salePriceTextView.setTypeface(POSUtil.getTypeFace(context));
            itemDiscountTextView = (TextView) itemView.findViewById(R.id.item_discount_in_sale_item_view_tv);

            itemDiscountTextView.setTypeface(POSUtil.getTypeFace(context));
            priceInputEditText = (IgnobleEditText) itemView.findViewById(R.id.sale_price_in_sale_purchase_TIET);
            priceInputEditText.setTypeface(POSUtil.getTypeFace(context));

            // The quantity field and the plus and minus buttons keep their default typeface.
            qtyMinusButton = (AppCompatImageButton) itemView.findViewById(R.id.minus_qty_in_sale_purchase_ImgBtn);
            qtyPlusButton = (AppCompatImageButton) itemView.findViewById(R.id.plus_qty_in_sale_purchase_ImgBtn);
            qtyInputEditText = (IgnobleEditText) itemView.findViewById(R.id.qty_in_sale_purchase_TIET);
        }

    }
}
