/*
 * Drives the outstanding screen and the payment screens behind it, checking balances through the
 * data-layer helpers. setUp enters two credit sales to one customer and one purchase on credit
 * from one supplier. It then opens the main screen on the payable/receivable tab fragment and
 * keeps its list. One test pays both sales at once, then edits and deletes one of those payments
 * from the payment detail screen. The other tests check the staff name on a voucher, the tax
 * handling on the receivable voucher, and single payments on both tabs followed by the payment
 * history report.
 */
package com.welmevia.android.pos.fragments.outstanding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForPayableHistoryList;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForReceivableHistoryList;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVAdapterForSaleRecievableList;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.customerBalance;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static com.welmevia.android.pos.database.DataLayerTestSupport.sell;
import static com.welmevia.android.pos.database.DataLayerTestSupport.supplierBalance;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.app;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.idle;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.latestDialog;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.openMain;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.openStarted;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.tap;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The outstanding screen (drawer Outstanding) and the payment screens behind it: Ko Aung owes 40
 * on each of two sales, and the shop owes U Ba 30 on a purchase.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutstandingScreensTest {

    /**
     * The test application, shared by the managers, the balance helpers and the intents built in
     * the tests.
     */
    private Context context;
    /**
     * Ids looked up by name after the sale and purchase have created the customer and the
     * supplier.
     */
    private Long koAung, uBa;
    private MainActivity main;
    /**
     * The same RecyclerView serves both tabs, and its adapter is replaced when the tab changes.
     * The cast to the receivable adapter therefore holds only while the first tab is selected.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        context = app();
        Long rice = addStock(context, "RICE", 10, 2, 5);
        SalesManager salesManager = new SalesManager(context);
        // Two of the item at 50 make 100 and 60 is paid, so each sale leaves 40 owed and the
        // customer's balance starts at 80.
        sell(salesManager, "Ko Aung", items(item(rice, 2, 50)), 60, 1L);
        sell(salesManager, "Ko Aung", items(item(rice, 2, 50)), 60, 1L);
        koAung = new CustomerManager(context).findIdByName("Ko Aung");
        PurchaseManager purchaseManager = new PurchaseManager(context);
        // Five units at 10 are bought on credit, leaving the shop owing the supplier 30.
        purchaseManager.addNewPurchase(purchaseManager.getPurchaseInvoiceNo(), "20240307", "U Ba", "0922", "Mandalay", "", 50, "0", 1L, 50,
                0, "", 20, 30, 0, "7", "3", "2024", 0.0, items(item(rice, 5, 10)), "Inclusive", 1L, 1L);
        uBa = new SupplierManager(context).findIDByName("U Ba");

        // get() returns the created activity; the fragment is already showing in it.
        main = openMain(new PayableAndReceivableTabFragment()).get();
        list = main.findViewById(R.id.outstanding_rv);
    }

    @Test
    public void paymentOnTwoSalesAtOnceIsEditedAndDeleted() {
        // The first sale is read before any payment, because paying removes every row from this
        // list and the payment detail screen needs this record later.
        SalesHistory firstSale = ((RVAdapterForSaleRecievableList) list.getAdapter()).getReceivableList().get(0);
        // the tab strip, the total and the Select row stand above the list
        assertTrue(main.findViewById(R.id.select_pay_btn).getBottom() > 0 && list.getTop() >= ((View) main.findViewById(R.id.select_pay_btn).getParent()).getBottom());
        // Two sales with 40 owed on each give 80.
        assertEquals(80, customerBalance(context, koAung), 0);

        // Select mode is turned on before the row check boxes are ticked, and both sales then go
        // through a single pay dialog.
        tap(main.findViewById(R.id.select_pay_btn));
        tapInRow(list, 0, R.id.payChkBtn);
        tapInRow(list, 1, R.id.payChkBtn);
        tap(main.findViewById(R.id.pay_selected_btn));
        // The dialog is saved without editing its amount, and the balance going from 80 to 0 shows
        // that the amount it offers covers both sales.
        tap(latestDialog().findViewById(R.id.save));

        assertEquals(0, customerBalance(context, koAung), 0);
        assertEquals(0, list.getAdapter().getItemCount());

        // the payments of one sale, as the voucher report opens them
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.RECEIVABLE_PAYMENT_DETAIL);
        intent.putExtra("saleheader", firstSale);
        // setup() takes the activity through create, start and resume; idle() then runs the work
        // it posted to the main looper.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        RecyclerView payments = detail.findViewById(R.id.payment_rv);

        // Editing the first payment of the first sale.
        tapInRow(payments, 0, R.id.edit_payment_detail_item_history);
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        EditText amount = (EditText) dialog.findViewById(R.id.paid_amount_et);
        // An empty amount must set an error and keep the dialog open.
        amount.setText("");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertNotNull(amount.getError());
        assertTrue(dialog.isShowing());
        // "." must also be refused, and the dialog stays open.
        amount.setText(".");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertTrue(dialog.isShowing());
        amount.setText("30");
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        // That sale's payment drops from 40 to 30, leaving 10 owed on it while the other sale
        // stays paid: 10 + 0 = 10.
        assertEquals(10, customerBalance(context, koAung), 0);

        tapInRow(payments, 0, R.id.delete_payment_detail_item_history);
        tap(latestDialog().findViewById(R.id.save));
        // With its only payment deleted the sale owes its full 40 again, and the payment list for
        // it is empty.
        assertEquals(40, customerBalance(context, koAung), 0);
        assertEquals(0, payments.getAdapter().getItemCount());
    }

    @Test
    public void receivableVoucherOpenedFromTheListNamesTheStaff() {
        // A tap on the row body starts the voucher activity, and openStarted builds it from the
        // intent that was recorded.
        tapInRow(list, 0, R.id.ll);
        DetailActivity voucher = openStarted(main);
        // The sales were entered while the owner was logged in, so the voucher must name the
        // owner.
        assertEquals("Owner", ((TextView) voucher.findViewById(R.id.staff_text_view)).getText().toString());
    }

    @Test
    public void receivableVoucherAddsOnlyAnExclusiveTax() {
        // A new item and a new customer keep these two sales apart from the balances that setUp
        // created.
        SalesManager salesManager = new SalesManager(context);
        Long bean = addStock(context, "BEAN", 10, 2, 5);
        // Entered as exclusive at 105, leaving 45 owed.
        String exclusive = salesManager.addNewSales("Daw Hla", "0911", "Yangon", 105, "0", 1L, 100, "Sales", 0.0, "", 60,
                45, 5.0, 0.0, "7", "3", "2024", items(item(bean, 2, 50)), null, null, "Exclusive", 1L, 1L, "0");
        // The same goods entered as inclusive at 100, leaving 40 owed.
        String inclusive = salesManager.addNewSales("Daw Hla", "0911", "Yangon", 100, "0", 1L, 100, "Sales", 0.0, "", 60,
                40, 5.0, 0.0, "7", "3", "2024", items(item(bean, 2, 50)), null, null, "Inclusive", 1L, 1L, "0");
        // The expected value is formatted by the same helper the app uses, so the comparison is
        // text against text.
        assertEquals(POSUtil.convertDecimalType(45.0, context), receivableShown(salesManager.findIDBySalesInvoice(exclusive)));
        assertEquals(POSUtil.convertDecimalType(40.0, context), receivableShown(salesManager.findIDBySalesInvoice(inclusive)));
    }

    /**
     * Opens the receivable voucher for a sale id, the same way the list opens it, and returns the
     * receivable amount it shows.
     */
    private String receivableShown(Long saleID) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(ReceivableDetailFragment.KEY, saleID);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.RECEIVABLE_DETAIL_VOUCHER);
        DetailActivity voucher = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        return ((TextView) voucher.findViewById(R.id.receivable_amt)).getText().toString();
    }

    @Test
    public void supplierIsPaidAndPaymentHistoryListsBothPayments() {
        // Adding a payment on the first receivable row opens a dialog whose amount field already
        // holds that sale's balance.
        tapInRow(list, 0, R.id.add_payment_sale_receivable);
        MaterialDialog pay = (MaterialDialog) latestDialog();
        // an amount that is not a number is refused on its field
        EditText amount = (EditText) pay.findViewById(R.id.paid_amount_et);
        // The offered amount is kept so it can be put back after the refused entry.
        String balance = amount.getText().toString();
        amount.setText(".");
        tap(pay.getActionButton(DialogAction.POSITIVE));
        assertNotNull(amount.getError());
        assertTrue(pay.isShowing());
        amount.setText(balance);
        tap(pay.getActionButton(DialogAction.POSITIVE));
        // Paying one sale's 40 leaves the other sale's 40 of the original 80.
        assertEquals(40, customerBalance(context, koAung), 0);

        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        tapInRow(list, 0, R.id.add_payment_purchase_payable);
        // The offered amount is saved as it stands, which clears the supplier's 30 and leaves no
        // payable rows.
        tap(((MaterialDialog) latestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals(0, supplierBalance(context, uBa), 0);
        assertEquals(0, list.getAdapter().getItemCount());

        // the payment history report, as the report list opens it
        Bundle bundle = new Bundle();
        PaymentHistoryTabFragment history = new PaymentHistoryTabFragment();
        bundle.putString("reportType", "payment history");
        history.setArguments(bundle);
        bundle.putSerializable("frag", history);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(context, DetailActivity.class).putExtras(bundle)).setup().get();
        idle();
        // The first tab of the history report lists receipts, and only the 40 paid above is there.
        RVAdapterForReceivableHistoryList received = (RVAdapterForReceivableHistoryList) ((RecyclerView) detail.findViewById(R.id.history_rv)).getAdapter();
        assertEquals(1, received.getReceivableList().size());
        assertEquals(40, received.getReceivableList().get(0).getPaidAmt(), 0);
        ((TabLayout) detail.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        // After switching to tab 1, the adapter is read again because the list now holds payables,
        // with the 30 paid above.
        RVAdapterForPayableHistoryList paid = (RVAdapterForPayableHistoryList) ((RecyclerView) detail.findViewById(R.id.history_rv)).getAdapter();
        assertEquals(1, paid.getPurchasePayableList().size());
        assertEquals(30, paid.getPurchasePayableList().get(0).getPaidAmt(), 0);
    }
}
