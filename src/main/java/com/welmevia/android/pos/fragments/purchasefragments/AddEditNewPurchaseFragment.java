/*
 * Builds a purchase voucher in memory and hands it either to the hold tables or to the payment
 * step. onCreateView checks for a logged-in user and finds the views. It then either loads an
 * existing purchase or hold with its discount and tax, or starts a blank header with the default
 * tax. Only after that is the item adapter created and the listeners attached, because
 * setListeners and updateTotals read the adapter. Every change to lines, discount or tax ends in
 * updateTotals, whose results fillPurchaseHeader later copies into purchaseHeader before holding
 * or paying.
 */
package com.welmevia.android.pos.fragments.purchasefragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.CaptureActivity;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockNameOrCodeAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForSaleItemViewInPurchase;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.Stock;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.database.model.Tax;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ActionDoneListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.DiscountDialogFragmentForPurchase;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Purchase entry form, new or edited (argument KEY, a PurchaseHistory row of the purchase or held
 * purchase list). Items are picked by name or code, or by a typed or scanned code or barcode, at
 * their purchase price; each line has a quantity and price, the voucher a discount and a tax. The
 * purchase is held, or goes on to PurchasePaymentFragment as a PurchaseHeader.
 */
public class AddEditNewPurchaseFragment extends Fragment implements ActionDoneListener {

    /**
     * Argument key for the list row to edit; no arguments, or no value under this key, means a new
     * purchase.
     */
    public static final String KEY = "purchaseheader";
    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    private static final int SCANNER_BAR_CODE = 10;

    private Context context;
    private View mainLayoutView;
    private AutoCompleteTextView itemSearchTextView;
    private ImageButton scanBarcodeButton;
    private RecyclerView purchaseItemRecyclerView;
    private TextView subtotalTextView, discountTextView, taxTextView, totalTextView;
    private EditText remarkEditText;
    private Button holdButton, quickStockButton, payButton;

    private RVSwipeAdapterForSaleItemViewInPurchase rvSwipeAdapterForSaleItemViewInPurchase;
    private StockNameOrCodeAutoCompleteAdapter stockNameOrCodeAutoCompleteAdapter;
    private DiscountDialogFragmentForPurchase discountDialogFragment;
    private StockManager stockManager;
    private PurchaseManager purchaseManager;
    private SettingManager settingManager;
    /**
     * Owner of the voucher; fillPurchaseHeader stamps this user's id on the header.
     */
    private User currentUser;

    /**
     * The voucher being built. Its edit and hold flags decide which branch holdPurchase takes and
     * whether fillPurchaseHeader keeps the stored date.
     */
    private PurchaseHeader purchaseHeader;
    /**
     * Ids of stored lines removed from the voucher, passed along in the header; lines without a
     * positive id were never stored and are not recorded.
     */
    private List<Long> deleteList = new ArrayList<>();
    /**
     * Null when no voucher discount is set; its amount is a percent when isPercent is 1, otherwise
     * a flat sum.
     */
    private Discount voucherDiscount;
    private Tax tax;
    /**
     * Last results of updateTotals, read by fillPurchaseHeader; they are current only because
     * every change path ends by calling updateTotals.
     */
    private double subtotal, discountAmount, taxAmount, total;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.add_edit_new_purchase, null);
        context = getContext();
        MainActivity.setCurrentFragment(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.purchase));

        stockManager = new StockManager(context);
        purchaseManager = new PurchaseManager(context);
        settingManager = new SettingManager(context);
        currentUser = new AccessLogManager(context)
                .getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(POSUtil.getSerial(context)));
        // Without a logged-in user the fragment removes itself and returns no view, before any
        // field below is set.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }

        // Must run before loadPurchaseForEdit, which writes the stored remark into remarkEditText.
        loadUI();
        List<SalesAndPurchaseItem> items = new ArrayList<>();
        PurchaseHistory purchaseHistory = getArguments() == null ? null : (PurchaseHistory) getArguments().getSerializable(KEY);
        if (purchaseHistory != null) {
            items = loadPurchaseForEdit(purchaseHistory);
        } else {
            purchaseHeader = new PurchaseHeader();
            purchaseHeader.setPurchaseEdit(false);
            purchaseHeader.setPurchaseHold(false);
            // A new voucher starts with the default tax from settings; an edited one rebuilds its
            // tax from the stored header instead.
            tax = settingManager.getDefaultTax();
        }
        rvSwipeAdapterForSaleItemViewInPurchase = new RVSwipeAdapterForSaleItemViewInPurchase(items, context);
        purchaseItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        purchaseItemRecyclerView.setAdapter(rvSwipeAdapterForSaleItemViewInPurchase);

        // Both calls go through items(), so they must follow the adapter's creation.
        setListeners();
        updateTotals();
        return mainLayoutView;
    }

    private void loadUI() {
        itemSearchTextView = (AutoCompleteTextView) mainLayoutView.findViewById(R.id.item_search_auto_complete);
        scanBarcodeButton = (ImageButton) mainLayoutView.findViewById(R.id.scan_barcode_btn);
        purchaseItemRecyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.purchase_item_rv);
        subtotalTextView = (TextView) mainLayoutView.findViewById(R.id.subtotal_tv);
        discountTextView = (TextView) mainLayoutView.findViewById(R.id.discount_tv);
        taxTextView = (TextView) mainLayoutView.findViewById(R.id.tax_tv);
        totalTextView = (TextView) mainLayoutView.findViewById(R.id.total_tv);
        remarkEditText = (EditText) mainLayoutView.findViewById(R.id.remark_edt);
        holdButton = (Button) mainLayoutView.findViewById(R.id.hold_btn);
        quickStockButton = (Button) mainLayoutView.findViewById(R.id.quick_stock_btn);
        payButton = (Button) mainLayoutView.findViewById(R.id.pay_btn);
    }

    /**
     * Reads the purchase or held purchase behind the list row with its items, discount and tax.
     */
    private List<SalesAndPurchaseItem> loadPurchaseForEdit(PurchaseHistory purchaseHistory) {
        List<SalesAndPurchaseItem> items;
        // Held and stored purchases are read by separate header and detail queries, chosen by the
        // row's hold flag.
        if (purchaseHistory.isHold()) {
            purchaseHeader = purchaseManager.getHoldPurchaseHeaderByPurchaseID(purchaseHistory.getId(), new InsertedBooleanHolder());
            items = purchaseManager.getHoldPurchaseDetailsByPurchaseID(purchaseHistory.getId());
            purchaseHeader.setPurchaseHold(true);
        } else {
            purchaseHeader = purchaseManager.getPurchaseHeaderByPurchaseID(purchaseHistory.getId(), new InsertedBooleanHolder());
            items = purchaseManager.getPurchaseDetailsByPurchaseID(purchaseHistory.getId());
            purchaseHeader.setPurchaseHold(false);
        }
        // Set for both kinds; together with the hold flag it picks the branch in holdPurchase.
        purchaseHeader.setPurchaseEdit(true);
        // The tax is rebuilt from the header's stored id, rate and type rather than from settings,
        // so the voucher keeps the tax it was saved with.
        tax = new Tax();
        tax.setId(purchaseHeader.getTaxID());
        tax.setRate(purchaseHeader.getTaxRate());
        tax.setType(purchaseHeader.getTaxType());
        String discount = purchaseHeader.getDiscountPercent();
        // Reverses what fillPurchaseHeader writes: "10%" becomes amount 10 with isPercent 1, "10"
        // becomes a flat 10, and the "0" written for no discount comes back as a flat zero.
        if (discount != null && discount.trim().length() > 0) {
            voucherDiscount = new Discount(purchaseHeader.getDiscountID(), null, Double.parseDouble(discount.replace("%", "")));
            voucherDiscount.setIsPercent(discount.endsWith("%") ? 1 : 0);
        }
        remarkEditText.setText(purchaseHeader.getRemark());
        return items;
    }

    private void setListeners() {
        // Suggestions start after one typed character.
        itemSearchTextView.setThreshold(1);
        stockNameOrCodeAutoCompleteAdapter = new StockNameOrCodeAutoCompleteAdapter(context, stockManager, "Purchase");
        itemSearchTextView.setAdapter(stockNameOrCodeAutoCompleteAdapter);
        itemSearchTextView.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked position indexes the adapter's current suggestion list; the box is then
            // cleared so the next search starts empty.
            addStockItem(stockNameOrCodeAutoCompleteAdapter.getSuggestionList().get(position));
            itemSearchTextView.setText("");
        });
        itemSearchTextView.setOnEditorActionListener((v, actionId, event) -> {
            // Done, search or an Enter key-down all treat the typed text as a code; returning true
            // consumes the action.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                addByCode(itemSearchTextView.getText().toString().trim());
                return true;
            }
            return false;
        });
        scanBarcodeButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            intent.setAction("com.google.zxing.client.android.SCAN");
            intent.putExtra("SAVE_HISTORY", false);
            // Started from the fragment, not the activity, so the scan result arrives in this
            // fragment's onActivityResult.
            startActivityForResult(intent, SCANNER_BAR_CODE);
        });

        // Tapping the line, its quantity or its price all open the same edit dialog.
        rvSwipeAdapterForSaleItemViewInPurchase.setEditClickListener(this::showEditItemDialog);
        rvSwipeAdapterForSaleItemViewInPurchase.setEditQtyClickListener(this::showEditItemDialog);
        rvSwipeAdapterForSaleItemViewInPurchase.setEditPriceClickListener(this::showEditItemDialog);
        // Only the totals are recomputed here after plus or minus.
        rvSwipeAdapterForSaleItemViewInPurchase.setQtyPlusClickListener(position -> updateTotals());
        rvSwipeAdapterForSaleItemViewInPurchase.setQtyMinusClickListener(position -> updateTotals());
        rvSwipeAdapterForSaleItemViewInPurchase.setDeleteClickListener(position -> {
            // Removes the line from the adapter's own list, then records its id only if it already
            // has a positive stored id.
            SalesAndPurchaseItem item = items().remove(position);
            if (item.getId() != null && item.getId() > 0) {
                deleteList.add(item.getId());
            }
            rvSwipeAdapterForSaleItemViewInPurchase.notifyDataSetChanged();
            updateTotals();
        });

        discountTextView.setOnClickListener(v -> {
            discountDialogFragment = DiscountDialogFragmentForPurchase.newInstance(ThemeUtil.getString(context, R.attr.discount));
            // This fragment is the target and implements ActionDoneListener; onActionDone stores
            // the chosen discount and closes the dialog.
            discountDialogFragment.setTargetFragment(this, 0);
            discountDialogFragment.show(getFragmentManager(), "discount");
        });
        taxTextView.setOnClickListener(v -> showTaxDialog());
        quickStockButton.setOnClickListener(v -> showQuickStockDialog());
        holdButton.setOnClickListener(v -> holdPurchase());
        payButton.setOnClickListener(v -> goToPayment());
    }

    /**
     * The adapter's list is the single list of lines; every read and change here goes through it.
     */
    private List<SalesAndPurchaseItem> items() {
        return rvSwipeAdapterForSaleItemViewInPurchase.getSaleItemViewInSaleList();
    }

    private void addByCode(String code) {
        if (code.length() == 0) {
            return;
        }
        // Tries the barcode first, then the stock code; a stock with no id counts as not found.
        Stock stock = stockManager.findStockByBarCode(code);
        if (stock == null || stock.getId() == null) {
            stock = stockManager.findStockByStockCode(code);
        }
        if (stock == null || stock.getId() == null) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "No item with this code");
            return;
        }
        // Re-read by id to get the full StockItem with its name, codes and purchase price.
        addStockItem(stockManager.getStocksByID(stock.getId()));
        itemSearchTextView.setText("");
    }

    /**
     * A picked item already on the voucher gets one more; a new one comes in at its purchase
     * price.
     */
    private void addStockItem(StockItem stockItem) {
        for (SalesAndPurchaseItem item : items()) {
            // Lines are matched by stock id, so picking a stock already on the voucher raises its
            // quantity instead of adding a line. Example: qty 2 at price 5 becomes 3 with a line
            // total of 15.
            if (item.getStockID().equals(stockItem.getId())) {
                item.setQty(item.getQty() + 1);
                item.setTotalPrice(item.getQty() * item.getPrice());
                rvSwipeAdapterForSaleItemViewInPurchase.notifyDataSetChanged();
                updateTotals();
                return;
            }
        }
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setStockID(stockItem.getId());
        item.setItemName(stockItem.getName());
        item.setStockCode(stockItem.getCodeNo());
        item.setBarcode(stockItem.getBarcode());
        item.setQty(1);
        // A new line starts at the stock's purchase price, with no line discount.
        item.setPrice(stockItem.getPurchasePrice());
        item.setDiscountAmount(0.0);
        item.setDiscountPercent("0");
        item.setTotalPrice(item.getPrice());
        rvSwipeAdapterForSaleItemViewInPurchase.addItem(item);
        updateTotals();
    }

    /**
     * Quantity and price of one line; the purchase list reckons a line as quantity times price.
     */
    private void showEditItemDialog(int position) {
        // The item is edited in place, so notifyDataSetChanged is enough for the list to show the
        // change.
        final SalesAndPurchaseItem item = items().get(position);
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(item.getItemName())
                .customView(R.layout.edit_sale_purchase_item_dialog, true)
                .build();
        final EditText qtyEditText = (EditText) dialog.findViewById(R.id.qty_edt);
        final EditText priceEditText = (EditText) dialog.findViewById(R.id.price_edt);
        // Line discounts are hidden; purchases use only the voucher discount.
        dialog.findViewById(R.id.item_discount_layout).setVisibility(View.GONE);
        qtyEditText.setText(POSUtil.doubleToString(item.getQty()));
        priceEditText.setText(POSUtil.doubleToString(item.getPrice()));
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.save).setOnClickListener(v -> {
            // Quantity must be a number above zero; price only has to pass isNumber, so zero
            // passes.
            if (!POSUtil.isNumber(qtyEditText.getText().toString()) || Double.parseDouble(qtyEditText.getText().toString()) <= 0) {
                qtyEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                return;
            }
            if (!POSUtil.isNumber(priceEditText.getText().toString())) {
                priceEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                return;
            }
            item.setQty(Double.parseDouble(qtyEditText.getText().toString()));
            item.setPrice(Double.parseDouble(priceEditText.getText().toString()));
            // The line total is quantity times price: 2.5 at 4 gives 10.
            item.setTotalPrice(item.getQty() * item.getPrice());
            rvSwipeAdapterForSaleItemViewInPurchase.notifyDataSetChanged();
            updateTotals();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showTaxDialog() {
        final List<Tax> taxList = settingManager.getAllTaxs();
        List<String> names = new ArrayList<>();
        for (Tax t : taxList) {
            // Each label shows name, rate and type; its position matches taxList, which the
            // callback indexes.
            names.add(t.getName() + " (" + POSUtil.doubleToString(t.getRate()) + "%, " + t.getType() + ")");
        }
        new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.tax))
                .items(names)
                .itemsCallback((dialog, itemView, position, text) -> {
                    tax = taxList.get(position);
                    updateTotals();
                })
                .show();
    }

    /**
     * A new item made on the spot from its name, barcode and purchase price, then put on the
     * voucher.
     */
    private void showQuickStockDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.quick_stock_dialog, true)
                .build();
        final EditText nameEditText = (EditText) dialog.findViewById(R.id.quick_stock_name_edt);
        final EditText barcodeEditText = (EditText) dialog.findViewById(R.id.quick_stock_barcode_edt);
        final EditText priceEditText = (EditText) dialog.findViewById(R.id.quick_stock_price_edt);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.save).setOnClickListener(v -> {
            if (POSUtil.isTextViewEmpty(nameEditText)) {
                nameEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_name));
                return;
            }
            if (!POSUtil.isNumber(priceEditText.getText().toString())) {
                priceEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                return;
            }
            String barcode = barcodeEditText.getText().toString().trim();
            // An empty barcode is allowed; a non-empty one must not match an existing stock.
            if (barcode.length() > 0 && stockManager.checkBarcodeExists(barcode)) {
                barcodeEditText.setError("Barcode already exists");
                return;
            }
            Double price = Double.parseDouble(priceEditText.getText().toString());
            // The entered price is passed for both price arguments of the new stock.
            Long stockId = stockManager.addQuickStockSetupPurchase(nameEditText.getText().toString().trim(), barcode, price, price);
            // A null id means no stock was created; the dialog then stays open with no message.
            if (stockId != null) {
                addStockItem(stockManager.getStocksByID(stockId));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Subtotal is the sum of the lines; the voucher discount is a percent of it or an amount; an
     * exclusive tax is added on what is left, an inclusive one is only shown.
     */
    private void updateTotals() {
        // The subtotal is summed from qty times price, not from the stored line totals.
        subtotal = 0.0;
        for (SalesAndPurchaseItem item : items()) {
            subtotal += item.getQty() * item.getPrice();
        }
        discountAmount = 0.0;
        if (voucherDiscount != null && voucherDiscount.getAmount() != null) {
            // With a subtotal of 200, a 10 percent discount gives 20; a flat 15 gives 15 whatever
            // the subtotal.
            discountAmount = voucherDiscount.getIsPercent() == 1 ? subtotal * voucherDiscount.getAmount() / 100 : voucherDiscount.getAmount();
        }
        // With no tax chosen, the rate is 0 and the tax counts as inclusive, so both tax and total
        // stay unchanged.
        double rate = tax == null || tax.getRate() == null ? 0.0 : tax.getRate();
        boolean inclusive = tax == null || "Inclusive".equalsIgnoreCase(tax.getType());
        double taxable = subtotal - discountAmount;
        // Exclusive: 90 taxable at 5 percent adds 4.5, for a total of 94.5. Inclusive: the tax is
        // carved out of the 90, giving 90 - 90/1.05, about 4.29, and the total stays 90.
        taxAmount = inclusive ? taxable - taxable / (1 + rate / 100) : taxable * rate / 100;
        total = taxable + (inclusive ? 0.0 : taxAmount);
        subtotalTextView.setText(POSUtil.convertDecimalType(subtotal, context));
        discountTextView.setText(POSUtil.convertDecimalType(discountAmount, context));
        taxTextView.setText(POSUtil.convertDecimalType(taxAmount, context));
        totalTextView.setText(POSUtil.convertDecimalType(total, context));
    }

    @Override
    public void onActionDone(Discount discount) {
        // A null discount from the dialog clears the voucher discount.
        voucherDiscount = discount;
        if (discountDialogFragment != null) {
            discountDialogFragment.dismiss();
        }
        updateTotals();
    }

    @Override
    public void onActionDoneRemark(String remark) {
        remarkEditText.setText(remark);
    }

    /**
     * A new purchase is dated today; an edited one keeps its date.
     */
    private void fillPurchaseHeader() {
        // An edited header with no stored day is also dated today.
        if (!purchaseHeader.getPurchaseEdit() || purchaseHeader.getDay() == null) {
            Calendar calendar = Calendar.getInstance();
            purchaseHeader.setDay(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
            purchaseHeader.setMonth(Integer.toString(calendar.get(Calendar.MONTH) + 1));
            purchaseHeader.setYear(Integer.toString(calendar.get(Calendar.YEAR)));
            // Day and month are written without zero padding.
            purchaseHeader.setSaleDate(DateUtility.getTodayDate());
        }
        if (voucherDiscount != null && voucherDiscount.getAmount() != null) {
            // Written as text so loadPurchaseForEdit can restore it: a percent discount keeps a
            // trailing % sign, a flat one does not.
            purchaseHeader.setDiscountPercent(POSUtil.doubleToString(voucherDiscount.getAmount()) + (voucherDiscount.getIsPercent() == 1 ? "%" : ""));
            purchaseHeader.setDiscountID(voucherDiscount.getId());
        } else {
            purchaseHeader.setDiscountPercent("0");
            purchaseHeader.setDiscountID(null);
        }
        // Discount and subtotal are stored as computed; only tax and total go through the rounding
        // rule.
        purchaseHeader.setDiscountAmt(discountAmount);
        purchaseHeader.setSubtotal(subtotal);
        purchaseHeader.setTaxID(tax == null ? null : tax.getId());
        purchaseHeader.setTaxRate(tax == null || tax.getRate() == null ? 0.0 : tax.getRate());
        purchaseHeader.setTaxType(tax == null ? null : tax.getType());
        purchaseHeader.setTaxAmt(POSUtil.getRoundAmount(taxAmount, context));
        purchaseHeader.setTotal(POSUtil.getRoundAmount(total, context));
        purchaseHeader.setRemark(remarkEditText.getText().toString().trim());
        // A new list holding the same line objects, so adding or removing lines afterwards does
        // not change the header's list.
        purchaseHeader.setSalesAndPurchaseItemList(new ArrayList<>(items()));
        purchaseHeader.setDeleteList(deleteList);
        purchaseHeader.setUserId(currentUser.getId());
    }

    /**
     * Both hold and pay stop here with a toast when the voucher has no lines.
     */
    private boolean hasItems() {
        if (items().isEmpty()) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "Please add an item");
            return false;
        }
        return true;
    }

    private void goToPayment() {
        if (!hasItems()) {
            return;
        }
        // Header fields are refilled from the current totals on every press.
        fillPurchaseHeader();
        Bundle bundle = new Bundle();
        bundle.putSerializable("purchaseHeader", purchaseHeader);
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.PURCHASE_PAYMENT);
        // Request code 2: DetailActivity opens an empty purchase form once the payment is saved.
        getActivity().startActivityForResult(intent, 2);
    }

    /**
     * Keeps the voucher without payment under the next purchase number, or rewrites the held
     * purchase being edited.
     */
    private void holdPurchase() {
        if (!hasItems()) {
            return;
        }
        fillPurchaseHeader();
        // A header without a supplier is held under the name Default.
        String supplierName = purchaseHeader.getSupplierName() == null ? "Default" : purchaseHeader.getSupplierName();
        boolean held;
        if (purchaseHeader.getPurchaseEdit() && purchaseHeader.getPurchaseHold()) {
            // The balance passed is the total minus what was already paid on the held voucher; the
            // delete list goes along so removed lines can be dropped.
            held = purchaseManager.updateHoldPurchaseByID(purchaseHeader.getId(), purchaseHeader.getSaleDate(), supplierName,
                    purchaseHeader.getSupplierPhone(), purchaseHeader.getTotal(), purchaseHeader.getDiscountPercent(), purchaseHeader.getTaxID(),
                    purchaseHeader.getSubtotal(), purchaseHeader.getDiscountAmt(), purchaseHeader.getRemark(), purchaseHeader.getPaidAmt(),
                    purchaseHeader.getTotal() - purchaseHeader.getPaidAmt(), purchaseHeader.getTaxAmt(), purchaseHeader.getDay(),
                    purchaseHeader.getMonth(), purchaseHeader.getYear(), purchaseHeader.getTaxRate(),
                    purchaseHeader.getSalesAndPurchaseItemList(), purchaseHeader.getDeleteList(), purchaseHeader.getDiscountID());
        } else if (purchaseHeader.getPurchaseEdit()) {
            // A stored purchase is not turned back into a hold.
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error));
            return;
        } else {
            // A new hold takes the next purchase invoice number, with nothing paid and the whole
            // total as balance.
            held = purchaseManager.addNewHoldPurchase(purchaseManager.getPurchaseInvoiceNo(), purchaseHeader.getSaleDate(), supplierName,
                    "", "", purchaseHeader.getTotal(), purchaseHeader.getDiscountPercent(), purchaseHeader.getTaxID(),
                    purchaseHeader.getSubtotal(), purchaseHeader.getDiscountAmt(), purchaseHeader.getRemark(), 0.0,
                    purchaseHeader.getTotal(), purchaseHeader.getTaxAmt(), purchaseHeader.getDay(), purchaseHeader.getMonth(),
                    purchaseHeader.getYear(), purchaseHeader.getTaxRate(), purchaseHeader.getSalesAndPurchaseItemList(),
                    purchaseHeader.getTaxType(), purchaseHeader.getDiscountID(), purchaseHeader.getUserId());
        }
        // On failure nothing is shown and the form stays open.
        if (held) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            // RESULT_OK tells the calling activity that the hold was saved before this activity
            // closes.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans that carry data are used; the scanned text goes through the same
        // lookup as a typed code.
        if (requestCode == SCANNER_BAR_CODE && resultCode == Activity.RESULT_OK && data != null) {
            addByCode(data.getStringExtra("SCAN_RESULT").trim());
        }
    }
}
