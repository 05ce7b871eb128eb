/*
 * Checks that the unpaid part of a purchase or sale becomes a supplier or customer balance, and
 * that outstanding payments bring it down. Each test starts with one RICE stock at quantity 10. It
 * drives the managers directly and reads the results back through DataLayerTestSupport queries and
 * the managers' own lookups.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.util.InsertedBooleanHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.customerBalance;
import static com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static com.welmevia.android.pos.database.DataLayerTestSupport.sell;
import static com.welmevia.android.pos.database.DataLayerTestSupport.stockQty;
import static com.welmevia.android.pos.database.DataLayerTestSupport.supplierBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Purchases owed to suppliers and sales owed by customers, and the payments that settle them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutstandingTest {

    private Context context;
    private Long stock;

    @Before
    public void setUp() throws Exception {
        forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        // The 10 is the starting quantity: buying 5 later gives the 15 asserted below.
        stock = addStock(context, "RICE", 10, 2, 5);
    }

    /**
     * Arguments in the order the purchase payment screen passes them.
     */
    @Test
    public void purchaseAddsStockAndIsOwedUntilSupplierIsPaid() {
        PurchaseManager purchaseManager = new PurchaseManager(context);
        String voucherNo = purchaseManager.getPurchaseInvoiceNo();

        // Five at 10 makes a total of 50, with 20 paid and 30 left owing, and raises RICE from 10
        // to 15.
        assertTrue(purchaseManager.addNewPurchase(voucherNo, "20240307", "U Ba", "0922", "Mandalay", "", 50, "0", 1L, 50,
                0, "", 20, 30, 0, "7", "3", "2024", 0.0, items(item(stock, 5, 10)), "Inclusive", 1L, 1L));

        // The first purchase voucher of a fresh database is number 1 under the P prefix, padded to
        // four digits.
        assertEquals("P0001", voucherNo);
        Long supplier = new SupplierManager(context).findIDByName("U Ba");
        assertEquals(15, stockQty(context, stock), 0);
        // Only the unpaid 30 is carried to the supplier's balance.
        assertEquals(30, supplierBalance(context, supplier), 0);

        SupplierOutstandingManager outstandingManager = new SupplierOutstandingManager(context);
        Long purchaseID = purchaseManager.findIDByPurchaseInvoice(voucherNo);
        // The payment is tied to this purchase and this supplier, and it covers the full 30 still
        // owed.
        assertTrue(outstandingManager.addSupplierOutstandingPayment(outstandingManager.getSupplierOutstandingPaymentInvoiceNo(), purchaseID,
                supplier, 30.0, "8", "3", "2024", "paid off"));

        // 30 owed minus 30 paid leaves 0, so the purchase drops out of the outstanding list for
        // the year.
        assertEquals(0, supplierBalance(context, supplier), 0);
        assertEquals(0, outstandingManager.getSupplierOutstandingList1("20240101", "20241231").size());
        // The paid amount for the purchase adds the 20 paid at purchase time to the 30 paid later,
        // giving 50.
        assertEquals(50, outstandingManager.getPaidAmtByPurchaseID(purchaseID), 0);
    }

    @Test
    public void customerPaymentLowersWhatIsOwed() {
        SalesManager salesManager = new SalesManager(context);
        // Two at 50 makes 100 with 60 paid, so Ko Aung owes 40 before the payment.
        String voucherNo = sell(salesManager, "Ko Aung", items(item(stock, 2, 50)), 60, 1L);
        Long customer = new CustomerManager(context).findIdByName("Ko Aung");
        CustomerOutstandingManager outstandingManager = new CustomerOutstandingManager(context);
        String paymentNo = outstandingManager.getCustomerOutstandingPaymentInvoiceNo();

        assertTrue(outstandingManager.addCustomerOutstandingPayment(paymentNo, customer, salesManager.findIDBySalesInvoice(voucherNo), 30.0,
                "8", "3", "2024", "part"));

        // Customer outstanding payments have their own CO series, starting at 1.
        assertEquals("CO0001", paymentNo);
        // 40 owed minus the 30 paid leaves 10, both on the customer and on the year's outstanding
        // row.
        assertEquals(10, customerBalance(context, customer), 0);
        assertEquals(10, outstandingManager.getCustomerOutstandingList3("20240101", "20241231", null).get(0).getBalance(), 0);
        // Saving the payment moved the counter on, so the next number asked for is 2.
        assertEquals("CO0002", outstandingManager.getCustomerOutstandingPaymentInvoiceNo());
    }
}
