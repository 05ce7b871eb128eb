/*
 * Shows the stock lines of an adjustment being edited as swipeable rows. Each row has the old and
 * new quantity, a quantity field and plus and minus buttons. A plus or minus tap stores the row
 * position in currentPosition, changes that element's new quantity through increaseQty or
 * deceaseQty, refreshes the list and then calls the host's listener. The two-argument constructor
 * copies the given elements into the adapter's own list, while setSaleItemViewInSaleList and
 * clearData swap in another list object. Quantity changes are written into the AdjustStockDetail
 * objects themselves, so the host sees them through the same instances.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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
import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.DecimalFilter;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.IgnobleEditText;

import java.util.ArrayList;
import java.util.List;

public class RVSwipeAdapterForAdjustStockList extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private ClickListener deleteClickListener;
    private List<AdjustStockDetail> stockList;

    private Context context;
    /**
     * Row index that increaseQty and deceaseQty act on; it is set by the plus or minus tap just
     * before they run.
     */
    private int currentPosition;
    private StockManager stockManager;
    private ClickListener editClickListener;

    //Qty Plus and Minus button variables
    private ClickListener qtyPlusClickListener, qtyMinusClickListener,editQtyClickListener;
    private boolean mLongClicked = false;

    private boolean autoIncrement = false;
    private boolean autoDecrement = false;
    private GestureDetector mGestureDetector;
    private long REPEAT_DELAY = 50;
    private Handler repeatUpdateHandler = new Handler();


    public RVSwipeAdapterForAdjustStockList() {
        this.stockList = new ArrayList<>();
    }

    /**
     * Copies each element into a new ArrayList, so adding or removing items in the caller's list
     * later does not change the adapter, though both lists hold the same AdjustStockDetail
     * objects. Only this constructor sets context, which binding and the view holder use for
     * number formatting and typefaces.
     */
    public RVSwipeAdapterForAdjustStockList(List<AdjustStockDetail> saleItemViewInSaleList, Context context) {
        this.context = context;
        this.stockList = new ArrayList<>();
        this.stockManager = new StockManager(context);
        for (AdjustStockDetail s : saleItemViewInSaleList) {
            this.stockList.add(s);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adjust_stock_item_view, parent, false);

        RecyclerView.ViewHolder viewHolder = new SaleItemViewInSale(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AdjustStockDetail saleItem = stockList.get(position);
        if (holder instanceof SaleItemViewInSale) {
            final SaleItemViewInSale saleHolder = (SaleItemViewInSale) holder;
            POSUtil.makeZebraStrip(saleHolder.itemView, position);
            // Row numbers start at 1: position 0 shows 1.
            saleHolder.noTextView.setText(Integer.toString(position + 1));
            saleHolder.stockNameTextView.setText(stockList.get(position).getStockName());
            saleHolder.oldStockQuantity.setText(POSUtil.convertDecimalType(stockList.get(position).getOldInventoryQty(), context));
            saleHolder.oldUnitTextView.setText(stockList.get(position).getUnitName());
            saleHolder.newStockQuantity.setText(POSUtil.convertDecimalType(stockList.get(position).getNewInventoryQty(), context));
            saleHolder.newUnitTextView.setText(stockList.get(position).getUnitName());
            // The editable field starts from the new quantity, not the old one.
            saleHolder.qtyInputEditText.setText(POSUtil.convertDecimalType(stockList.get(position).getNewInventoryQty(), context));

            // When the no-decimal setting is on, the field takes whole numbers only. Otherwise the
            // DecimalFilter is attached once per holder, because holders are rebound and each
            // addTextChangedListener call would add another watcher.
            if (POSUtil.isNoDecimal(context)) {

                saleHolder.qtyInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                saleHolder.qtyInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                if (saleHolder.decimalFilter == null) {
                    saleHolder.decimalFilter = new DecimalFilter(saleHolder.qtyInputEditText, context);
                    saleHolder.qtyInputEditText.addTextChangedListener(saleHolder.decimalFilter);
                }
            }

            saleHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        saleHolder.swipeLayout.close();
                        deleteClickListener.onClick(position);
                    }
                }
            });

            saleHolder.qtyInputEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // editQtyClickListener is called without a null check, so it must be set
                    // before a quantity field is tapped.
                    editQtyClickListener.onClick(position);
                }
            });

            saleHolder.qtyPlusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is stored before increaseQty because that method reads
                    // currentPosition instead of taking an argument. The plus listener runs after
                    // the change and must be set.
                    currentPosition = position;
                    increaseQty();
                    qtyPlusClickListener.onClick(position);
                }
            });

            saleHolder.qtyMinusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Minus follows the same order as plus, and its listener is called even when
                    // deceaseQty leaves the quantity unchanged.
                    currentPosition = position;
                    deceaseQty();
                    qtyMinusClickListener.onClick(position);
                }

            });


            // On each bind the left and right child views are attached as the swipe layout's drag
            // edges, then the swipe library's item manager takes over this row's open state.
            saleHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, saleHolder.leftView);
            saleHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, saleHolder.rightView);
            mItemManger.bindView(saleHolder.view, position);
        }
    }

    void increaseQty() {
        // Adds exactly one unit in place, so 2.5 becomes 3.5, then rebinds every row so the
        // quantity texts and the input field show the new value.
        if (currentPosition >= 0) {
            AdjustStockDetail tempss = stockList.get(currentPosition);
            double add = tempss.getNewInventoryQty() + 1;

            tempss.setNewInventoryQty(add);

            notifyDataSetChanged();

        }
    }

    void deceaseQty() {

        final AdjustStockDetail tempss = stockList.get(currentPosition);

        double nq = tempss.getNewInventoryQty();
        // Decrements only while the quantity is above 1, so whole numbers stop at 1: 3 becomes 2
        // and 1 stays 1. A decimal value just above 1 can still drop below it: 1.5 becomes 0.5.
        if (nq > 1) {
            nq--;

            tempss.setNewInventoryQty(nq);
            notifyDataSetChanged();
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
        return stockList.size();
    }

    public List<AdjustStockDetail> getSaleItemViewInSaleList() {
        return stockList;
    }

    public void setSaleItemViewInSaleList(List<AdjustStockDetail> saleItemViewInSaleList) {
        // Stores the given list itself, without copying and without notifying, so the caller must
        // trigger a refresh, and later changes to that list show in the adapter.
        this.stockList = saleItemViewInSaleList;
    }

    public void addItem(AdjustStockDetail item) {
        this.stockList.add(item);
        // After the new last row is announced, every row is marked changed so all of them are
        // rebound.
        notifyItemInserted(this.stockList.size() - 1);
        notifyItemRangeChanged(0, this.stockList.size());
    }


    public void clearData() {
        // Swaps in a new empty list instead of clearing the old one, so a list obtained earlier
        // from getSaleItemViewInSaleList or passed to setSaleItemViewInSaleList keeps its items.
        stockList = new ArrayList<>();
        notifyDataSetChanged();
    }


    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setEditQtyClickListener(ClickListener editQtyClickListener) {
        this.editQtyClickListener = editQtyClickListener;
    }

    public void setQtyMinusClickListener(ClickListener qtyMinusClickListener) {
        this.qtyMinusClickListener = qtyMinusClickListener;
    }

    public void setQtyPlusClickListener(ClickListener qtyPlusClickListener) {
        this.qtyPlusClickListener = qtyPlusClickListener;
    }

    /**
     * Holder for one stock line. It reads the adapter's context field for typefaces, so the
     * adapter has to be built with a context before rows are created.
     */
    public class SaleItemViewInSale extends RecyclerView.ViewHolder {

        public SwipeLayout swipeLayout;
        public LinearLayout leftView;
        public LinearLayout rightView;

        public View view;
        public TextView noTextView;
        public ImageButton deleteBtn;
        public LinearLayout disLinearLayout;
        TextView stockNameTextView;
        TextView oldStockQuantity;
        TextView newStockQuantity;
        TextView oldUnitTextView,newUnitTextView;
        IgnobleEditText qtyInputEditText;
        AppCompatImageButton qtyMinusButton;
        AppCompatImageButton qtyPlusButton;
        DecimalFilter decimalFilter;


        public SaleItemViewInSale(View v) {
            super(v);

            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
            // The left and right views are looked up inside the swipe layout, and onBindViewHolder
            // attaches them as its drag edges.
            leftView = (LinearLayout) swipeLayout.findViewById(R.id.left_view);
            rightView = (LinearLayout) swipeLayout.findViewById(R.id.right_view);

            view = v;
            noTextView = (TextView) v.findViewById(R.id.no_in_sale_item_view_tv);
            deleteBtn = (ImageButton) v.findViewById(R.id.delete_sale_item);
            disLinearLayout = (LinearLayout) v.findViewById(R.id.dis_layout);
            stockNameTextView = (TextView) v.findViewById(R.id.item_name_textView);
            stockNameTextView.setTypeface(POSUtil.getTypeFace(context));
            oldStockQuantity = (TextView) v.findViewById(R.id.old_inventory_qty);
            oldStockQuantity.setTypeface(POSUtil.getTypeFace(context));
            newStockQuantity = (TextView) v.findViewById(R.id.new_inventory_qty);
            newStockQuantity.setTypeface(POSUtil.getTypeFace(context));
            oldUnitTextView = (TextView) v.findViewById(R.id.stock_unit_textview);
            oldUnitTextView.setTypeface(POSUtil.getTypeFace(context));
            newUnitTextView = (TextView) v.findViewById(R.id.stock_unit_textview2);
            newUnitTextView.setTypeface(POSUtil.getTypeFace(context));
            qtyMinusButton = (AppCompatImageButton) v.findViewById(R.id.minus_qty_in_sale_purchase_ImgBtn);
            qtyPlusButton = (AppCompatImageButton) v.findViewById(R.id.plus_qty_in_sale_purchase_ImgBtn);
            qtyInputEditText = (IgnobleEditText) v.findViewById(R.id.qty_in_sale_purchase_TIET);
        }
    }



    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Each row's SwipeLayout has this id, which the swipe library's item manager uses to find
        // it inside a row.
        return R.id.swipe;
    }

}
