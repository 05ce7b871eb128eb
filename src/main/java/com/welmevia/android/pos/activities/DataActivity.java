/*
 * Generates random sample sales and purchase invoices from stock items loaded once in onCreate.
 * Each button runs 10,000 iterations, and each iteration builds 1 to 10 random line items through
 * wrap. It then sums their totals into subTotal and randomly marks the invoice as outstanding,
 * which sets the paid amount to half. The working values (item list, subtotal, paid amount,
 * balance, outstanding flag) are shared fields that both handlers reset and overwrite on every
 * iteration. The purchase handler also fetches an invoice number and picks a random day and month
 * each time.
 */
package com.welmevia.android.pos.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.StockItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataActivity extends AppCompatActivity {

    private StockManager stockManager;
    private SalesManager salesManager;
    private PurchaseManager purchaseManager;
    private List<StockItem> stockItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        stockManager = new StockManager(this);
        // Later code indexes this list with random.nextInt(380), so it must hold at least 380
        // items or get() throws IndexOutOfBoundsException.
        stockItemList = stockManager.getAllStocks(1, 380);
        salesManager = new SalesManager(this);
        purchaseManager = new PurchaseManager(this);
        // random has to be set before any click, because both handlers and wrap use it.
        random = new Random();

        findViewById(R.id.sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All 10,000 iterations run synchronously inside the click handler on the UI
                // thread.
                for (int i = 0; i < 10000; i++) {
                    String customer = customers[random.nextInt(customers.length)];
                    // nextInt(10) gives 0 to 9, so each invoice has 1 to 10 line items.
                    int itemQty = random.nextInt(10) + 1;
                    // Resetting the boxed Double to 0.0 before the += loop keeps it from being
                    // unboxed while null.
                    subTotal = 0.0;
                    outstand = random.nextBoolean();
                    salesAndPurchaseItemList = new ArrayList<>();
                    for (int j = 0; j < itemQty; j++) {
                        StockItem salesStock = stockItemList.get(random.nextInt(380));
                        SalesAndPurchaseItem salesItem = wrap(salesStock);
                        subTotal += salesItem.getTotalPrice();
                        salesAndPurchaseItemList.add(salesItem);
                    }

                    if (outstand) {
                        // subTotal - subTotal / 2 is half the subtotal: 250.0 gives paidAmount
                        // 125.0 and balance 125.0; otherwise the invoice is fully paid with
                        // balance 0.0.
                        paidAmount = subTotal - subTotal / 2;
                        balance = subTotal - paidAmount;
                    } else {
                        paidAmount = subTotal;
                        balance = 0.0;
                    }
                }

            }
        });

        findViewById(R.id.purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < 10000; i++) {
                    String customer = customers[random.nextInt(customers.length)];

                    // A purchase invoice number is requested from PurchaseManager on each of the
                    // 10,000 iterations.
                    String purchaseInvoiceNumber = purchaseManager.getPurchaseInvoiceNo();


                    int itemQty = random.nextInt(10) + 1;
                    subTotal = 0.0;
                    outstand = random.nextBoolean();
                    salesAndPurchaseItemList = new ArrayList<>();
                    // day ranges 0 to 27 and month 0 to 10.
                    int day = random.nextInt(28);
                    int month = random.nextInt(11);
                    for (int j = 0; j < itemQty; j++) {
                        StockItem salesStock = stockItemList.get(random.nextInt(380));
                        // Purchase line items are also built with wrap, so they are priced at the
                        // retail price.
                        SalesAndPurchaseItem salesItem = wrap(salesStock);
                        subTotal += salesItem.getTotalPrice();
                        salesAndPurchaseItemList.add(salesItem);
                    }

                    if (outstand) {
                        paidAmount = subTotal - subTotal / 2;
                        balance = subTotal - paidAmount;
                    } else {
                        paidAmount = subTotal;
                        balance = 0.0;
                    }
                }
            }
        });
    }

    private String[] customers = new String[]{"Default", "Alice Brown", "Bob Green", "Carol White", "Dan Black", "Eve Gray", "Frank Stone"};
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    /**
     * Boxed Double fields shared by both click handlers and overwritten on each iteration.
     */
    private Double paidAmount, subTotal;
    double balance;
    Random random;
    boolean outstand = false;
    private Long total;

    /**
     * Builds one line item from a stock entry with a random quantity of 1 to 5, no discount and
     * the retail price; for example, a quantity of 3 at 4.5 gives a total price of 13.5.
     */
    private SalesAndPurchaseItem wrap(StockItem stockItem) {
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setDiscountAmount(0.0);
        item.setBarcode(stockItem.getBarcode());
        item.setStockCode(stockItem.getCodeNo());
        item.setItemName(stockItem.getName());
        item.setQty(random.nextInt(5) + 1);
        item.setDiscountPercent("0");
        item.setDiscountAmount(0.0);
        item.setStockID(stockItem.getId());
        item.setPrice(stockItem.getRetailPrice());
        item.setTotalPrice((item.getQty()) * stockItem.getRetailPrice());
        return item;
    }

    /**
     * Same as wrap, except that the price and total use the stock item's purchase price.
     */
    private SalesAndPurchaseItem wrapPur(StockItem stockItem) {
        SalesAndPurchaseItem item = new SalesAndPurchaseItem();
        item.setDiscountAmount(0.0);
        item.setBarcode(stockItem.getBarcode());
        item.setStockCode(stockItem.getCodeNo());
        item.setItemName(stockItem.getName());
        item.setQty(random.nextInt(5) + 1);
        item.setDiscountPercent("0");
        item.setDiscountAmount(0.0);
        item.setStockID(stockItem.getId());
        item.setPrice(stockItem.getPurchasePrice());
        item.setTotalPrice((item.getQty()) * stockItem.getPurchasePrice());
        return item;
    }
}
