/*
 * Shows the items of a sale as swipeable, zebra-striped RecyclerView rows, each with its number,
 * name, quantity, unit price after discount and line total. Binding only reads the stored items.
 * Quantity changes happen when a plus or minus button is tapped: the tapped position is stored in
 * currentPosition, increaseQty or deceaseQty updates that item's quantity and total and redraws
 * the list, and only then is the matching ClickListener told. Edit, delete, quantity and price
 * taps are only forwarded to their listeners with the row position, and only edit and delete are
 * checked for null.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.IgnobleEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for {@link RecyclerView} that shows list of sale item in sale action
 */

public class RVSwipeAdapterForSaleItemViewInSale extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Holds the rows shown; both constructors create it, and setSaleItemViewInSaleList or
     * clearData replace it.
     */
    private List<SalesAndPurchaseItem> saleItemViewInSaleList;
    private ClickListener editClickListener, deleteClickListener, editQtyClickListener, editPriceClickListener, qtyPlusClickListener, qtyMinusClickListener;
    private Context context;
    /**
     * Position of the last plus or minus tap; the click handlers set it right before increaseQty
     * or deceaseQty reads it, and it is 0 until then.
     */
    private int currentPosition;
    private GestureDetector mGestureDetector;
    private boolean mLongClicked = false;
    private boolean autoIncrement = false;
    private boolean autoDecrement = false;
    private long REPEAT_DELAY = 50L;
    private Handler repeatUpdateHandler = new Handler();

    /**
     * Starts with an empty list; the context stays null.
     */
    public RVSwipeAdapterForSaleItemViewInSale() {
        saleItemViewInSaleList = new ArrayList<>();
    }

    /**
     * Copies the given items into a new list so the caller's list is not shared, although the item
     * objects are.
     */
    public RVSwipeAdapterForSaleItemViewInSale(List<SalesAndPurchaseItem> items, Context context) {
        this.context = context;
        saleItemViewInSaleList = new ArrayList<>();
        stockManager = new StockManager(context);
        for (SalesAndPurchaseItem item : items) {
            saleItemViewInSaleList.add(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_item_view, parent, false);
        return new SaleItemViewInSale(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding only reads the item; quantity and total are shown exactly as they are stored.
        final SalesAndPurchaseItem saleItem = saleItemViewInSaleList.get(position);
        if (holder instanceof SaleItemViewInSale) {
            // fill the views with value
            final SaleItemViewInSale saleItemViewInSale = (SaleItemViewInSale) holder;
            // Runs on every bind, because a recycled view may come back at a different position.
            POSUtil.makeZebraStrip(saleItemViewInSale.itemView, position);
            saleItemViewInSale.noTextView.setText(Integer.toString(position + 1));
            saleItemViewInSale.itemNameTextView.setText(saleItem.getItemName());
            saleItemViewInSale.qtyTextView.setText(POSUtil.convertDecimalType(saleItem.getQty(), context));
            saleItemViewInSale.totalAmountTextView.setText(POSUtil.convertDecimalType(saleItem.getTotalPrice(), context));
            // Unit price less the item discount, so price 100 with discount 10 shows 90, while the
            // total stays qty times the undiscounted price.
            saleItemViewInSale.salePriceTextView.setText(POSUtil.convertDecimalType(saleItem.getPrice() - saleItem.getDiscountAmount(), context));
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
                    // Stores the position first because increaseQty reads the field rather than
                    // taking a parameter; the listener then sees the item already updated.
                    currentPosition = position;
                    increaseQty();
                    qtyPlusClickListener.onClick(position);

                }
            });
            // qtyMinus button click listener
            saleItemViewInSale.qtyMinusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as for plus: the position must be stored before deceaseQty reads
                    // currentPosition.
                    currentPosition = position;
                    deceaseQty();
                    qtyMinusClickListener.onClick(position);
                }
            });
            // swipe action
            saleItemViewInSale.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, saleItemViewInSale.leftView);
            saleItemViewInSale.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, saleItemViewInSale.rightView);
            // Lets the swipe library's item manager track the open or closed state of this
            // position, so recycled views do not show another row's open state.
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
     * notifyDataSetChanged afterwards.
     */
    public void setSaleItemViewInSaleList(List<SalesAndPurchaseItem> saleItemViewInSaleList) {
        this.saleItemViewInSaleList = saleItemViewInSaleList;
    }

    private StockManager stockManager;

    //add an item to list
    public void addItem(SalesAndPurchaseItem item) {
        // Appends the item and then rebinds every row, which refreshes the row numbers and the
        // positions captured by the click listeners.
        this.saleItemViewInSaleList.add(item);
        notifyItemInserted(saleItemViewInSaleList.size() - 1);
        notifyItemRangeChanged(0, saleItemViewInSaleList.size());
    }

    public void clearData() {
        // Swaps in a new empty list instead of clearing the old one, so a list obtained earlier
        // from getSaleItemViewInSaleList keeps its items.
        saleItemViewInSaleList = new ArrayList<>();
        notifyDataSetChanged();
    }

    //increase qty of item
    void increaseQty() {
        // Adds exactly one to the quantity and recomputes the total from the undiscounted price:
        // qty 2 at price 300 becomes 3 with total 900. notifyDataSetChanged then redraws every
        // row.
        if (currentPosition >= 0) {
            SalesAndPurchaseItem item = saleItemViewInSaleList.get(currentPosition);

            double qty = item.getQty() + 1;

            item.setQty(qty);
            item.setTotalPrice(item.getQty() * item.getPrice());
            notifyDataSetChanged();
        }
    }

    //decrease qty of item
    void deceaseQty() {
        // Lowers the quantity by one but never below 1: qty 1 is left untouched, and qty 1.5
        // becomes max(1, 0.5) = 1. Nothing is redrawn when the quantity is 1 or less.
        SalesAndPurchaseItem item = saleItemViewInSaleList.get(currentPosition);
        double qty = item.getQty();

        if (qty > 1) {
            item.setQty(Math.max(1, qty - 1));
            item.setTotalPrice(item.getQty() * item.getPrice());
            notifyDataSetChanged();
        }

    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    //set edit btn click listener
    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setEditQtyClickListener(ClickListener editQtyClickListener) {
        this.editQtyClickListener = editQtyClickListener;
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

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id in sale_item_view, because the swipe library uses it to
        // find each row's swipe layout.
        return R.id.swipe;
    }

    public void setInventoryQty(String id) {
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
            // Each text view gets the typeface that POSUtil returns for the adapter's context.
            noTextView.setTypeface(POSUtil.getTypeFace(context));
            editBtn = (ImageButton) itemView.findViewById(R.id.edit_sale_item);
            deleteBtn = (ImageButton) itemView.findViewById(R.id.delete_sale_item);
            disLinearLayout = (LinearLayout) itemView.findViewById(R.id.dis_layout);
            itemNameTextView = (TextView) itemView.findViewById(R.id.item_name_in_sale_item_view_tv);
            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));
            totalAmountTextView = (TextView) itemView.findViewById(R.id.total_amount_in_sale_item_view_tv);
            totalAmountTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyTextView = (TextView) itemView.findViewById(R.id.qty_in_sale_item_view_tv);
            qtyTextView.setTypeface(POSUtil.getTypeFace(context));
            salePriceTextView = (TextView) itemView.findViewById(R.id.item_sale_price_in_sale_item_view_tv);
            salePriceTextView.setTypeface(POSUtil.getTypeFace(context));
            itemDiscountTextView = (TextView) itemView.findViewById(R.id.item_discount_in_sale_item_view_tv);

            itemNameTextView.setTypeface(POSUtil.getTypeFace(context));
            priceInputEditText = (IgnobleEditText) itemView.findViewById(R.id.sale_price_in_sale_purchase_TIET);
            priceInputEditText.setTypeface(POSUtil.getTypeFace(context));

            // The quantity field and the plus and minus buttons keep their default typeface.
            qtyMinusButton = (AppCompatImageButton) itemView.findViewById(R.id.minus_qty_in_sale_purchase_ImgBtn);
            qtyPlusButton = (AppCompatImageButton) itemView.findViewById(R.id.plus_qty_in_sale_purchase_ImgBtn);
            qtyInputEditText = (IgnobleEditText) itemView.findViewById(R.id.qty_in_sale_purchase_TIET);
        }

    }

}
