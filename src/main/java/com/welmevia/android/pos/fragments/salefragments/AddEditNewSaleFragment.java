/*
 * Builds a sale voucher from stock items, keeps its totals current, and then either stores it as a
 * held sale or hands a filled SalesHeader to the payment screen. onCreateView gives up if no user
 * is logged in. Otherwise it loads an existing sale from the "saleheader" argument or starts a
 * blank one with the default tax, then creates the item adapter before setListeners and
 * updateTotals, both of which depend on it. Every line change recomputes that line through
 * lineTotal and then the voucher through updateTotals. That method stores subtotal, discount, tax
 * and total in fields, which fillSalesHeader later copies together with voucherDiscount, tax,
 * saleDelivery and deleteList.
 */
package com.welmevia.android.pos.fragments.salefragments;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.CaptureActivity;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.autocompleteadapter.StockNameOrCodeAutoCompleteAdapter;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForSaleItemViewInSale;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.Discount;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.Stock;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.database.model.Tax;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.interfaces.ActionDoneListener;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;
import com.welmevia.android.pos.views.DiscountDialogFragment;
import com.welmevia.android.pos.views.FusionToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sale entry form, new or edited (argument "saleheader", a SalesHistory row of the sale or held
 * sale list). Items are picked by name or code from the suggestions, or by typing or scanning a
 * code or barcode; each line has quantity, price and discount, the voucher a discount, a tax and an
 * optional delivery. The sale is held, or goes on to SalePaymentFragment as a SalesHeader.
 */
public class AddEditNewSaleFragment extends Fragment implements ActionDoneListener {

    /**
     * Request code for the scanner activity, matched again in onActivityResult.
     */
    private static final int SCANNER_BAR_CODE = 10;

    private Context context;
    private View mainLayoutView;
    private AutoCompleteTextView itemSearchTextView;
    private ImageButton scanBarcodeButton;
    private RecyclerView saleItemRecyclerView;
    private TextView subtotalTextView, discountTextView, taxTextView, totalTextView;
    private CheckBox deliveryCheckBox;
    private EditText remarkEditText;
    private Button holdButton, quickStockButton, payButton;

    private RVSwipeAdapterForSaleItemViewInSale rvSwipeAdapterForSaleItemViewInSale;
    private StockNameOrCodeAutoCompleteAdapter stockNameOrCodeAutoCompleteAdapter;
    private DiscountDialogFragment discountDialogFragment;
    private StockManager stockManager;
    private SalesManager salesManager;
    private SettingManager settingManager;
    private User currentUser;

    /**
     * Header passed on to holding or payment. For an edit it is the stored header, with its id and
     * the edit and hold flags set.
     */
    private SalesHeader salesHeader;
    /**
     * Ids of stored lines removed from the voucher, handed over in the header so the save can
     * delete them.
     */
    private List<Long> deleteList = new ArrayList<>();
    /**
     * Null means no voucher discount. Otherwise its amount is a percent of the subtotal when
     * isPercent is 1, and a fixed sum when it is not.
     */
    private Discount voucherDiscount;
    /**
     * Null is handled in updateTotals as an inclusive tax at rate 0, which adds nothing.
     */
    private Tax tax;
    /**
     * Non-null makes the sale a Delivery type and adds its charges to the total.
     */
    private SaleDelivery saleDelivery;
    /**
     * Results of the last updateTotals call, read by fillSalesHeader. Any change to lines,
     * discount, tax or delivery must be followed by updateTotals before the header is filled.
     */
    private double subtotal, discountAmount, taxAmount, total;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainLayoutView = inflater.inflate(R.layout.add_edit_new_sale, null);
        context = getContext();
        MainActivity.setCurrentFragment(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.sale));

        stockManager = new StockManager(context);
        salesManager = new SalesManager(context);
        settingManager = new SettingManager(context);
        // The logged-in user is looked up through the device id derived from the device serial.
        currentUser = new AccessLogManager(context)
                .getCurrentlyLoggedInUser(new AuthorizationManager(context).getDeviceId(POSUtil.getSerial(context)));
        // Every sale is made by the logged-in user; without one the form stays empty.
        if (currentUser == null) {
            POSUtil.noUserIsLoggedIn(context);
            // The fragment removes itself, and returning null leaves it without a view.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return null;
        }

        loadUI();
        List<SalesAndPurchaseItem> items = new ArrayList<>();
        // A missing arguments bundle or a missing "saleheader" entry both mean a new sale.
        SalesHistory salesHistory = getArguments() == null ? null : (SalesHistory) getArguments().getSerializable("saleheader");
        if (salesHistory != null) {
            items = loadSaleForEdit(salesHistory);
        } else {
            salesHeader = new SalesHeader();
            // A new sale starts from the settings' default tax and no voucher discount.
            tax = settingManager.getDefaultTax();
            voucherDiscount = null;
        }
        // The adapter has to exist before setListeners, which attaches row listeners to it, and
        // before updateTotals, which reads its lines.
        rvSwipeAdapterForSaleItemViewInSale = new RVSwipeAdapterForSaleItemViewInSale(items, context);
        saleItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        saleItemRecyclerView.setAdapter(rvSwipeAdapterForSaleItemViewInSale);

        setListeners();
        updateTotals();
        return mainLayoutView;
    }

    /**
     * Must run before loadSaleForEdit, which writes into the remark field and the delivery check
     * box.
     */
    private void loadUI() {
        itemSearchTextView = (AutoCompleteTextView) mainLayoutView.findViewById(R.id.item_search_auto_complete);
        scanBarcodeButton = (ImageButton) mainLayoutView.findViewById(R.id.scan_barcode_btn);
        saleItemRecyclerView = (RecyclerView) mainLayoutView.findViewById(R.id.sale_item_rv);
        subtotalTextView = (TextView) mainLayoutView.findViewById(R.id.subtotal_tv);
        discountTextView = (TextView) mainLayoutView.findViewById(R.id.discount_tv);
        taxTextView = (TextView) mainLayoutView.findViewById(R.id.tax_tv);
        totalTextView = (TextView) mainLayoutView.findViewById(R.id.total_tv);
        deliveryCheckBox = (CheckBox) mainLayoutView.findViewById(R.id.delivery_check_box);
        remarkEditText = (EditText) mainLayoutView.findViewById(R.id.remark_edt);
        holdButton = (Button) mainLayoutView.findViewById(R.id.hold_btn);
        quickStockButton = (Button) mainLayoutView.findViewById(R.id.quick_stock_btn);
        payButton = (Button) mainLayoutView.findViewById(R.id.pay_btn);
    }

    /**
     * Reads the sale or held sale behind the list row, with its items, voucher discount, tax and
     * delivery, so that paying it updates the sale or turns the hold into a sale.
     */
    private List<SalesAndPurchaseItem> loadSaleForEdit(SalesHistory salesHistory) {
        List<SalesAndPurchaseItem> items;
        // A held sale and a stored sale come from different header and detail reads. Only a stored
        // sale of Delivery type has its delivery info read.
        if (salesHistory.isHold()) {
            salesHeader = salesManager.getHoldSalesHeaderView(salesHistory.getId());
            items = salesManager.getSaleDetailsHoldBySalesID(salesHistory.getId());
            salesHeader.setSaleHold(true);
        } else {
            salesHeader = salesManager.getSalesHeaderView(salesHistory.getId());
            items = salesManager.getSaleDetailsBySalesID(salesHistory.getId());
            salesHeader.setSaleHold(false);
            if (SalesManager.SaleType.Delivery.toString().equalsIgnoreCase(salesHeader.getType())) {
                saleDelivery = salesManager.getDeliveryInfoBySalesID(salesHistory.getId(), new InsertedBooleanHolder());
            }
        }
        // The tax is rebuilt from the rate and type saved on the sale, not re-read from settings,
        // so a later change to that tax setting does not alter this sale.
        salesHeader.setSaleEdit(true);
        tax = new Tax();
        tax.setId(salesHeader.getTaxID());
        tax.setRate(salesHeader.getTaxRate());
        tax.setType(salesHeader.getTaxType());
        // The saved discount text is parsed back. "10%" gives amount 10 as a percent, "500" gives
        // a fixed 500. Null or blank leaves voucherDiscount null.
        String discount = salesHeader.getDisInPercent();
        if (discount != null && discount.trim().length() > 0) {
            boolean isPercent = discount.endsWith("%");
            voucherDiscount = new Discount(salesHeader.getDiscountID(), null, Double.parseDouble(discount.replace("%", "")));
            voucherDiscount.setIsPercent(isPercent ? 1 : 0);
        }
        remarkEditText.setText(salesHeader.getRemark());
        // The box is ticked only when delivery info was read for this sale.
        deliveryCheckBox.setChecked(saleDelivery != null);
        return items;
    }

    private void setListeners() {
        // Suggestions appear from the first typed character.
        itemSearchTextView.setThreshold(1);
        stockNameOrCodeAutoCompleteAdapter = new StockNameOrCodeAutoCompleteAdapter(context, stockManager);
        itemSearchTextView.setAdapter(stockNameOrCodeAutoCompleteAdapter);
        itemSearchTextView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the adapter's suggestion list. The search text is cleared after
            // the pick.
            addStockItem(stockNameOrCodeAutoCompleteAdapter.getSuggestionList().get(position));
            itemSearchTextView.setText("");
        });
        // A typed or scanned code or barcode is looked up when the keyboard's action key is
        // pressed.
        itemSearchTextView.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the Done or Search action, or an Enter key-down. Returning true consumes the
            // event so the key does nothing else.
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
            // The scan result comes back to onActivityResult under SCANNER_BAR_CODE.
            startActivityForResult(intent, SCANNER_BAR_CODE);
        });

        // Editing a line, its quantity or its price all open the same dialog.
        rvSwipeAdapterForSaleItemViewInSale.setEditClickListener(this::showEditItemDialog);
        rvSwipeAdapterForSaleItemViewInSale.setEditQtyClickListener(this::showEditItemDialog);
        rvSwipeAdapterForSaleItemViewInSale.setEditPriceClickListener(this::showEditItemDialog);
        // Plus and minus only need the line and voucher totals recomputed.
        rvSwipeAdapterForSaleItemViewInSale.setQtyPlusClickListener(this::itemQtyChanged);
        rvSwipeAdapterForSaleItemViewInSale.setQtyMinusClickListener(this::itemQtyChanged);
        rvSwipeAdapterForSaleItemViewInSale.setDeleteClickListener(position -> {
            // A line with a null or non-positive id was never stored, so it is simply dropped. A
            // stored one is recorded for deletion.
            SalesAndPurchaseItem item = items().remove(position);
            // A stored line is deleted with the sale's next save.
            if (item.getId() != null && item.getId() > 0) {
                deleteList.add(item.getId());
            }
            rvSwipeAdapterForSaleItemViewInSale.notifyDataSetChanged();
            updateTotals();
        });

        discountTextView.setOnClickListener(v -> {
            discountDialogFragment = DiscountDialogFragment.newInstance(ThemeUtil.getString(context, R.attr.discount));
            // This fragment is set as the dialog's target. A chosen discount is taken in through
            // onActionDone.
            discountDialogFragment.setTargetFragment(this, 0);
            discountDialogFragment.show(getFragmentManager(), "discount");
        });
        taxTextView.setOnClickListener(v -> showTaxDialog());
        deliveryCheckBox.setOnClickListener(v -> {
            // The click has already toggled the box. When it has just been ticked, it is unticked
            // again until the delivery dialog's save ticks it, so cancelling leaves no delivery.
            // Unticking drops the delivery and its charges.
            if (deliveryCheckBox.isChecked()) {
                deliveryCheckBox.setChecked(false);
                showDeliveryDialog();
            } else {
                saleDelivery = null;
                updateTotals();
            }
        });
        quickStockButton.setOnClickListener(v -> showQuickStockDialog());
        holdButton.setOnClickListener(v -> holdSale());
        payButton.setOnClickListener(v -> goToPayment());
    }

    /**
     * Every read and change of the voucher lines goes through the adapter's list accessor.
     */
    private List<SalesAndPurchaseItem> items() {
        return rvSwipeAdapterForSaleItemViewInSale.getSaleItemViewInSaleList();
    }

    private void addByCode(String code) {
        // Empty input is ignored.
        if (code.length() == 0) {
            return;
        }
        // The barcode is tried first, then the stock code. A result with a null id counts as not
        // found.
        Stock stock = stockManager.findStockByBarCode(code);
        if (stock == null || stock.getId() == null) {
            stock = stockManager.findStockByStockCode(code);
        }
        if (stock == null || stock.getId() == null) {
            // When no item matches, the typed text is kept so it can be corrected.
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, "No item with this code");
            return;
        }
        // The full stock item is read by id because addStockItem needs its name, codes and retail
        // price.
        addStockItem(stockManager.getStocksByID(stock.getId()));
        itemSearchTextView.setText("");
    }

    /**
     * A picked item already on the voucher gets one more; a new one is added at its retail price.
     */
    private void addStockItem(StockItem stockItem) {
        // Lines are matched by stock id, so picking the same item again adds 1 to that line. For
        // example, qty 2, price 1000, discount 100 becomes qty 3 with a total of 3 × 900 = 2700.
        for (SalesAndPurchaseItem item : items()) {
            if (item.getStockID().equals(stockItem.getId())) {
                item.setQty(item.getQty() + 1);
                item.setTotalPrice(lineTotal(item));
                rvSwipeAdapterForSaleItemViewInSale.notifyDataSetChanged();
                updateTotals();
                return;
            }
        }
        // A new line starts at qty 1 and the retail price, with no discount and a discount text of
        // "0".
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setStockID(stockItem.getId());
        item.setItemName(stockItem.getName());
        item.setStockCode(stockItem.getCodeNo());
        item.setBarcode(stockItem.getBarcode());
        item.setQty(1);
        item.setPrice(stockItem.getRetailPrice());
        item.setDiscountAmount(0.0);
        item.setDiscountPercent("0");
        item.setTotalPrice(lineTotal(item));
        rvSwipeAdapterForSaleItemViewInSale.addItem(item);
        updateTotals();
    }

    private double lineTotal(SalesAndPurchaseItem item) {
        // The discount is per unit. For example, qty 3, price 1000, discount 50 gives 3 × 950 =
        // 2850.
        return item.getQty() * (item.getPrice() - item.getDiscountAmount());
    }

    /**
     * The row's plus and minus buttons have already changed the quantity; the line keeps its
     * discount.
     */
    private void itemQtyChanged(int position) {
        // The row has already changed the quantity. Only the line total and the voucher totals are
        // recomputed, and the per-unit discount amount is kept.
        SalesAndPurchaseItem item = items().get(position);
        item.setTotalPrice(lineTotal(item));
        rvSwipeAdapterForSaleItemViewInSale.notifyDataSetChanged();
        updateTotals();
    }

    /**
     * Quantity, price and discount of one line. A discount ending in "%" is a percent of the
     * price, any other a per-unit amount.
     */
    private void showEditItemDialog(int position) {
        final SalesAndPurchaseItem item = items().get(position);
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(item.getItemName())
                .customView(R.layout.edit_sale_purchase_item_dialog, true)
                .build();
        final EditText qtyEditText = (EditText) dialog.findViewById(R.id.qty_edt);
        final EditText priceEditText = (EditText) dialog.findViewById(R.id.price_edt);
        final EditText discountEditText = (EditText) dialog.findViewById(R.id.item_discount_edt);
        qtyEditText.setText(POSUtil.doubleToString(item.getQty()));
        priceEditText.setText(POSUtil.doubleToString(item.getPrice()));
        discountEditText.setText(item.getDiscountPercent());
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.save).setOnClickListener(v -> {
            // Quantity must be a number above 0. Price only needs to be a number.
            if (!POSUtil.isNumber(qtyEditText.getText().toString()) || Double.parseDouble(qtyEditText.getText().toString()) <= 0) {
                qtyEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                return;
            }
            if (!POSUtil.isNumber(priceEditText.getText().toString())) {
                priceEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                return;
            }
            String discount = discountEditText.getText().toString().trim();
            // A blank discount means "0".
            if (discount.length() == 0) {
                discount = "0";
            }
            // Any "%" is stripped before the number check, so "10%" passes and "ten" fails.
            if (!POSUtil.isNumber(discount.replace("%", ""))) {
                discountEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                return;
            }
            item.setQty(Double.parseDouble(qtyEditText.getText().toString()));
            item.setPrice(Double.parseDouble(priceEditText.getText().toString()));
            item.setDiscountPercent(discount);
            double value = Double.parseDouble(discount.replace("%", ""));
            // The price is set before this line, so a percent applies to the new price. "10%" on
            // 2000 gives 200 per unit, while "150" gives 150.
            item.setDiscountAmount(discount.endsWith("%") ? item.getPrice() * value / 100 : value);
            item.setTotalPrice(lineTotal(item));
            rvSwipeAdapterForSaleItemViewInSale.notifyDataSetChanged();
            updateTotals();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showTaxDialog() {
        final List<Tax> taxList = settingManager.getAllTaxs();
        List<String> names = new ArrayList<>();
        // Each label shows the tax's name, rate and type. The picked position indexes taxList.
        for (Tax t : taxList) {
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
     * Address, phone, agent and charges of the delivery; it is due today. The charges are added to
     * the voucher's total.
     */
    private void showDeliveryDialog() {
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(ThemeUtil.getString(context, R.attr.ship_to))
                .customView(R.layout.delivery_info_dialog, true)
                .build();
        final EditText addressEditText = (EditText) dialog.findViewById(R.id.delivery_address_edt);
        final EditText phoneEditText = (EditText) dialog.findViewById(R.id.delivery_phone_edt);
        final EditText agentEditText = (EditText) dialog.findViewById(R.id.delivery_agent_edt);
        final EditText chargesEditText = (EditText) dialog.findViewById(R.id.delivery_charges_edt);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.save).setOnClickListener(v -> {
            // Only the address is required.
            if (POSUtil.isTextViewEmpty(addressEditText)) {
                addressEditText.setError(ThemeUtil.getString(context, R.attr.address));
                return;
            }
            Calendar calendar = Calendar.getInstance();
            saleDelivery = new SaleDelivery();
            saleDelivery.setAddress(addressEditText.getText().toString().trim());
            saleDelivery.setPhoneNo(phoneEditText.getText().toString().trim());
            saleDelivery.setAgent(agentEditText.getText().toString().trim());
            // Blank charges count as 0.
            saleDelivery.setCharges(POSUtil.isTextViewEmpty(chargesEditText) ? 0.0 : Double.parseDouble(chargesEditText.getText().toString()));
            saleDelivery.setIsInclusive(1);
            saleDelivery.setStatus(0);
            saleDelivery.setDate(DateUtility.getTodayDate());
            saleDelivery.setDay(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
            // Calendar months start at 0, so 1 is added.
            saleDelivery.setMonth(Integer.toString(calendar.get(Calendar.MONTH) + 1));
            saleDelivery.setYear(Integer.toString(calendar.get(Calendar.YEAR)));
            // Ticking the box here, and only on save, keeps it in step with saleDelivery.
            deliveryCheckBox.setChecked(true);
            updateTotals();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * A new item made on the spot from its name, barcode and price, then put on the voucher.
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
            // The price must be a number and the name non-blank. The barcode may be left empty,
            // but if given it must not already exist.
            if (!POSUtil.isNumber(priceEditText.getText().toString())) {
                priceEditText.setError(ThemeUtil.getString(context, R.attr.please_enter_amount));
                return;
            }
            String barcode = barcodeEditText.getText().toString().trim();
            if (barcode.length() > 0 && stockManager.checkBarcodeExists(barcode)) {
                barcodeEditText.setError("Barcode already exists");
                return;
            }
            Double price = Double.parseDouble(priceEditText.getText().toString());
            // The entered price is passed for both price arguments.
            Long stockId = stockManager.addQuickStockSetupSale(nameEditText.getText().toString().trim(), barcode, price, price);
            // When no id comes back, the dialog stays open and no line is added.
            if (stockId != null) {
                addStockItem(stockManager.getStocksByID(stockId));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Subtotal is the sum of the lines; the voucher discount is a percent of it or an amount; an
     * exclusive tax is added on what is left, an inclusive one is only shown; delivery charges are
     * added last.
     */
    private void updateTotals() {
        // For example, lines totalling 10000 with a 10% voucher discount give a discount of 1000
        // and a taxable 9000. An exclusive tax at 5% adds 450, for 9450. An inclusive tax at 5%
        // shows 9000 − 9000 / 1.05 ≈ 428.57 but leaves the total at 9000. Delivery charges of 500
        // are then added.
        subtotal = 0.0;
        for (SalesAndPurchaseItem item : items()) {
            subtotal += item.getTotalPrice();
        }
        discountAmount = 0.0;
        if (voucherDiscount != null && voucherDiscount.getAmount() != null) {
            discountAmount = voucherDiscount.getIsPercent() == 1 ? subtotal * voucherDiscount.getAmount() / 100 : voucherDiscount.getAmount();
        }
        double rate = tax == null || tax.getRate() == null ? 0.0 : tax.getRate();
        // No tax at all counts as inclusive, and with its rate of 0 that gives a tax of 0.
        boolean inclusive = tax == null || "Inclusive".equalsIgnoreCase(tax.getType());
        double taxable = subtotal - discountAmount;
        taxAmount = inclusive ? taxable - taxable / (1 + rate / 100) : taxable * rate / 100;
        total = taxable + (inclusive ? 0.0 : taxAmount);
        if (saleDelivery != null && saleDelivery.getCharges() != null) {
            total += saleDelivery.getCharges();
        }
        subtotalTextView.setText(POSUtil.convertDecimalType(subtotal, context));
        discountTextView.setText(POSUtil.convertDecimalType(discountAmount, context));
        taxTextView.setText(POSUtil.convertDecimalType(taxAmount, context));
        totalTextView.setText(POSUtil.convertDecimalType(total, context));
    }

    @Override
    public void onActionDone(Discount discount) {
        // A discount with a null amount is treated as none by updateTotals.
        voucherDiscount = discount;
        // Null when the discount did not come from this fragment's dialog.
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
     * Fills the SalesHeader with the voucher as it stands. A new sale is dated today; an edited
     * one keeps its date.
     */
    private void fillSalesHeader() {
        // A new sale, or an edited one with no stored day, gets today's date. Other edits keep
        // their stored date.
        if (!salesHeader.getSaleEdit() || salesHeader.getDay() == null) {
            Calendar calendar = Calendar.getInstance();
            salesHeader.setDay(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
            salesHeader.setMonth(Integer.toString(calendar.get(Calendar.MONTH) + 1));
            salesHeader.setYear(Integer.toString(calendar.get(Calendar.YEAR)));
            salesHeader.setSaleDate(DateUtility.getTodayDate());
        }
        if (voucherDiscount != null && voucherDiscount.getAmount() != null) {
            // Written back in the same text form that loadSaleForEdit parses: amount 10 as a
            // percent becomes "10%", and 500 fixed becomes "500". No discount becomes "0" with no
            // discount id.
            salesHeader.setDisInPercent(POSUtil.doubleToString(voucherDiscount.getAmount()) + (voucherDiscount.getIsPercent() == 1 ? "%" : ""));
            salesHeader.setDiscountID(voucherDiscount.getId());
        } else {
            salesHeader.setDisInPercent("0");
            salesHeader.setDiscountID(null);
        }
        salesHeader.setDiscountAmt(discountAmount);
        salesHeader.setSubtotal(subtotal);
        salesHeader.setTaxID(tax == null ? null : tax.getId());
        salesHeader.setTaxRate(tax == null || tax.getRate() == null ? 0.0 : tax.getRate());
        salesHeader.setTaxType(tax == null ? null : tax.getType());
        // Only the tax and the total are rounded through getRoundAmount; subtotal and discount are
        // stored as computed.
        salesHeader.setTaxAmt(POSUtil.getRoundAmount(taxAmount, context));
        salesHeader.setTotal(POSUtil.getRoundAmount(total, context));
        salesHeader.setRemark(remarkEditText.getText().toString().trim());
        salesHeader.setSaleDelivery(saleDelivery);
        salesHeader.setType(saleDelivery != null ? SalesManager.SaleType.Delivery.toString() : SalesManager.SaleType.Sales.toString());
        // A new ArrayList, so removing or adding lines afterwards does not change the header's
        // list; the line objects themselves are shared.
        salesHeader.setSalesAndPurchaseItemList(new ArrayList<>(items()));
        salesHeader.setDeleteList(deleteList);
        salesHeader.setUserId(currentUser.getId());
        salesHeader.setCurrentUserName(currentUser.getUserName());
    }

    private boolean hasItems() {
        // Both paying and holding are refused on an empty voucher, with a toast.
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
        // Copies the totals from the latest updateTotals call into the header.
        fillSalesHeader();
        Bundle bundle = new Bundle();
        // Passed under "saleHeader", while this fragment's own argument key is "saleheader".
        bundle.putSerializable("saleHeader", salesHeader);
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.SALE_PAYMENT);
        // Request code 1: DetailActivity opens an empty sale form once the payment is saved.
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Keeps the voucher without payment under the next sale number, or rewrites the held sale
     * being edited. A held voucher has no delivery.
     */
    private void holdSale() {
        if (!hasItems()) {
            return;
        }
        // Any delivery is dropped and the totals are recomputed before filling the header, so the
        // held total excludes delivery charges.
        if (saleDelivery != null) {
            saleDelivery = null;
            deliveryCheckBox.setChecked(false);
            updateTotals();
        }
        fillSalesHeader();
        // A header without a customer name is held under "Default".
        String customerName = salesHeader.getCustomerName() == null ? "Default" : salesHeader.getCustomerName();
        boolean held;
        // Editing a held sale rewrites it in place, with a balance of total minus paid amount.
        if (salesHeader.getSaleEdit() && salesHeader.getSaleHold()) {
            held = salesManager.updateHoldSalesBySalesID(salesHeader.getId(), salesHeader.getSaleDate(), customerName,
                    salesHeader.getCustomerPhone(), salesHeader.getTotal(), salesHeader.getDisInPercent(), salesHeader.getTaxID(),
                    salesHeader.getSubtotal(), salesHeader.getDiscountAmt(), salesHeader.getRemark(), salesHeader.getPaidAmt(),
                    salesHeader.getTotal() - salesHeader.getPaidAmt(), salesHeader.getTaxAmt(), salesHeader.getDay(), salesHeader.getMonth(),
                    salesHeader.getYear(), salesHeader.getType(), salesHeader.getTaxRate(), salesHeader.getSalesAndPurchaseItemList(),
                    salesHeader.getDeleteList(), null, null, salesHeader.getTaxType(), salesHeader.getDiscountID());
        } else if (salesHeader.getSaleEdit()) {
            // A stored sale is not turned back into a hold.
            FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.error));
            return;
        } else {
            // A new hold is stored with no paid amount and a balance equal to the total.
            SalesHeader heldHeader = salesManager.holdNewSales(customerName, "", "", salesHeader.getTotal(),
                    salesHeader.getDisInPercent(), salesHeader.getTaxID(), salesHeader.getSubtotal(), salesHeader.getType(),
                    salesHeader.getDiscountAmt(), salesHeader.getRemark(), 0.0, salesHeader.getTotal(), salesHeader.getTaxAmt(),
                    salesHeader.getTaxRate(), salesHeader.getDay(), salesHeader.getMonth(), salesHeader.getYear(),
                    salesHeader.getSalesAndPurchaseItemList(), null, null, salesHeader.getTaxType(), salesHeader.getDiscountID(),
                    salesHeader.getUserId());
            // Success requires a returned header that carries an id.
            held = heldHeader != null && heldHeader.getId() != null;
        }
        if (held) {
            FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
            // After a successful hold the activity finishes with RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is used. Its "SCAN_RESULT" text goes through the same
        // barcode-then-code lookup as typed input.
        if (requestCode == SCANNER_BAR_CODE && resultCode == Activity.RESULT_OK && data != null) {
            addByCode(data.getStringExtra("SCAN_RESULT").trim());
        }
    }
}
