/*
 * Robolectric tests that fill the app's database through its business managers and then check the
 * report screens against figures from ReportManager queries or worked by hand. setUp logs in,
 * records this month's and last month's sales, purchases, payments, damage, loss, an adjustment,
 * income and expense, and keeps the voucher numbers and this month's bounds in fields. Each test
 * opens a report by list and position with openReport, follows taps through openNext, and polls
 * with waitUntil, because the screens load their data asynchronously. The private helpers read a
 * figure's label, check that listed names appear, run a list search, and open an inventory tab.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.CustomerOutstandingManager;
import com.welmevia.android.pos.database.business.DamageManager;
import com.welmevia.android.pos.database.business.ExpenseManager;
import com.welmevia.android.pos.database.business.LostManager;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.ReportManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.business.SupplierOutstandingManager;
import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.fragments.inventoryfragments.StockContainerTabFragment;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.util.ThemeUtil;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.openReport;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.openNext;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.layOut;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.pick;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.text;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.screenText;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.tapText;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.readSheet;
import static com.welmevia.android.pos.fragments.reportfragments.ReportScreensTestSupport.waitUntil;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The inventory, outstanding and financial reports, opened from their report lists behind an
 * activated licence, on a database filled through the managers (this month: a part-paid sale and
 * purchase with later payments, damage, lost, an adjustment, income and expense; last month: a
 * sale and an expense), each compared with what its query gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockOutstandingAndFinancialReportsTest {

    /**
     * Filter given to the stock balance queries; it reads as a condition true for every row, so
     * the expected totals cover the whole stock list.
     */
    private static final String ALL = "0 or 1 = 1";

    /**
     * Every field is set in setUp before each test; the voucher numbers are what the screens are
     * searched for.
     */
    private Application app;
    private ReportManager queries;
    private String monthStart;
    private String monthEnd;
    private String saleVoucher;
    private String purchaseVoucher;
    private String adjustVoucher;

    @Before
    public void setUp() throws Exception {
        // The application is fetched only after this start, so the managers below write into the
        // started app.
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        app = (Application) MainScreenTestSupport.app();
        Calendar now = Calendar.getInstance();
        // Day, month and year go in as unpadded strings, and the month is one-based because
        // Calendar.MONTH starts at zero (March gives 2 and is stored as "3").
        String d = String.valueOf(now.get(Calendar.DATE)), m = String.valueOf(now.get(Calendar.MONTH) + 1), y = String.valueOf(now.get(Calendar.YEAR));
        Calendar before = Calendar.getInstance();
        // Calendar carries the year back, so in January lm is "12" and ly is the previous year.
        before.add(Calendar.MONTH, -1);
        String lm = String.valueOf(before.get(Calendar.MONTH) + 1), ly = String.valueOf(before.get(Calendar.YEAR));

        // Rice starts at 20 with a purchase price of 5; the balance test expects 20 + 10 bought -
        // 4 sold - 1 damaged = 25.
        Long rice = DataLayerTestSupport.addStock(app, "RICE", 20, 5, 10);
        Long oil = DataLayerTestSupport.addStock(app, "OIL", 5, 20, 30);
        SalesManager salesManager = new SalesManager(app);
        // One oil sold on the first of last month, outside monthStart..monthEnd, so this month's
        // reports leave it out.
        salesManager.addNewSales("Ko Aung", "0911", "Yangon", 30, "0", 1L, 30, "Sales", 0.0, "", 30, 0, 0.0, 0.0,
                "1", lm, ly, items(item(oil, 1, 30)), null, null, "Inclusive", 1L, 1L, "0");
        // Four rice at 10 make 40, which the 25 and 15 arguments split; after the payment of 5
        // below, the receivable screens expect 15 - 5 = 10.
        saleVoucher = salesManager.addNewSales("Ko Aung", "0911", "Yangon", 40, "0", 1L, 40, "Sales", 0.0, "", 25, 15, 0.0, 0.0,
                d, m, y, items(item(rice, 4, 10)), null, null, "Inclusive", 1L, 1L, "0");
        CustomerOutstandingManager customerPayments = new CustomerOutstandingManager(app);
        // Runs after the sale so the customer and the sale id can both be looked up; the cash flow
        // report expects this 5 as the customer payment.
        assertTrue(customerPayments.addCustomerOutstandingPayment(customerPayments.getCustomerOutstandingPaymentInvoiceNo(),
                new CustomerManager(app).findIdByName("Ko Aung"), salesManager.findIDBySalesInvoice(saleVoucher), 5.0, d, m, y, "part"));

        PurchaseManager purchaseManager = new PurchaseManager(app);
        // The invoice number is taken before the purchase and reused as the voucher the
        // outstanding screens are searched for.
        purchaseVoucher = purchaseManager.getPurchaseInvoiceNo();
        // Ten rice at 5 make 50, with 20 paid and 30 owing; the payment of 10 below leaves a
        // payable balance of 20 and a total paid of 30.
        assertTrue(purchaseManager.addNewPurchase(purchaseVoucher, DateUtility.makeDate(y, m, d), "U Ba", "0922", "Mandalay", "", 50, "0", 1L, 50,
                0, "", 20, 30, 0, d, m, y, 0.0, items(item(rice, 10, 5)), "Inclusive", 1L, 1L));
        SupplierOutstandingManager supplierPayments = new SupplierOutstandingManager(app);
        // Unlike the customer payment, the purchase id comes before the supplier id here.
        assertTrue(supplierPayments.addSupplierOutstandingPayment(supplierPayments.getSupplierOutstandingPaymentInvoiceNo(),
                purchaseManager.findIDByPurchaseInvoice(purchaseVoucher), new SupplierManager(app).findIDByName("U Ba"), 10.0, d, m, y, "part"));

        // One rice damaged, which the damage list values at its purchase price: 1 × 5 = 5.
        new DamageManager(app).addNewDamage(1.0, rice, "broken", d, m, y, 1L);
        // The lost entry takes year, month, day, the reverse of the damage call; two oil at 20
        // make the 40 the lost list shows.
        assertTrue(new LostManager(app).addNewLost(oil, 2.0, "missing", y, m, d, 1L));
        // Oil is 5 - 1 sold - 2 lost = 2, so counting 2 down to 0 leaves no oil in the stock
        // balance.
        AdjustStockDetail detail = new AdjustStockDetail();
        detail.setStockID(oil);
        detail.setOldInventoryQty(2.0);
        detail.setNewInventoryQty(0.0);
        detail.setUnitName("pcs");
        List<AdjustStockDetail> details = new ArrayList<>();
        details.add(detail);
        AdjustmentStock adjustment = new AdjustmentStock();
        adjustment.setUserId(1L);
        adjustment.setUserName("Owner");
        adjustment.setRemark("count");
        adjustment.setAdjustDay(d);
        adjustment.setAdjustMonth(m);
        adjustment.setAdjustYear(y);
        adjustment.setAdjustStockItemList(details);
        // The returned voucher is later looked for on the adjustment report.
        adjustVoucher = new StockManager(app).addAdjustStockList(adjustment);
        assertNotNull(adjustVoucher);

        // Arguments in the order the income and expense screens pass them.
        ExpenseManager expenses = new ExpenseManager(app);
        // This month's income of 100 plus the 40 of sales gives the 140 the income reports expect;
        // the expense of 40 plus the 50 purchase gives 90.
        assertTrue(expenses.addNewIncomeOrExpense("Rent", "Income", 100.0, "", d, m, y, DateUtility.makeDate(y, m, d)));
        assertTrue(expenses.addNewIncomeOrExpense("Power", "Expense", 40.0, "", d, m, y, DateUtility.makeDate(y, m, d)));
        // Last month's expense of 15 falls outside this month's range and must not reach the
        // monthly totals.
        assertTrue(expenses.addNewIncomeOrExpense("Power", "Expense", 15.0, "", "1", lm, ly, DateUtility.makeDate(ly, lm, "1")));

        queries = new ReportManager(app);
        // The expected figures come from the same month bounds the reports show by default.
        monthStart = DateUtility.getThisMonthStartDate();
        monthEnd = DateUtility.getThisMonthEndDate();
    }

    @Test
    public void inventoryReportsShowWhatTheirQueriesGive() throws Exception {
        assertShowsNames(openReport(2, 0), queries.damageList(monthStart, monthEnd, 0, 10));
        assertShowsNames(openReport(2, 1), queries.lostList(monthStart, monthEnd, 0, 10));

        List<ReportItem> low = queries.lowStockList(0, 10);
        assertFalse(low.isEmpty());
        assertShowsNames(openReport(2, 2), low);

        DetailActivity valuation = openReport(2, 3);
        // The expected text goes through the same decimal formatting as the screen, so the two
        // strings can be compared exactly.
        String total = POSUtil.convertDecimalType(queries.totalInventoryValuation(monthStart, monthEnd), app);
        assertTrue(waitUntil(() -> text(valuation, R.id.total_value).equals(total)));

        DetailActivity adjust = openReport(2, 5);
        assertTrue(waitUntil(() -> screenText(adjust).contains(adjustVoucher)));
    }

    @Test
    public void lossEnteredOnTheLostScreenReachesTheLostListReport() throws Exception {
        // Tab 2 holds the lost list, where add_new_item opens the entry dialog.
        inventoryTab(2).findViewById(R.id.add_new_item).performClick();
        Dialog dialog = MainScreenTestSupport.latestDialog();
        AutoCompleteTextView stock = dialog.findViewById(R.id.stock_name_or_code_actv);
        stock.setText("RICE");
        // The suggestions load asynchronously, so the first one is clicked only after the adapter
        // has rows; a click at position 0 picks it.
        assertTrue(waitUntil(() -> stock.getAdapter().getCount() > 0));
        stock.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) dialog.findViewById(R.id.damage_lost_qty_edt)).setText("1");
        dialog.findViewById(R.id.save).performClick();
        // setUp records only oil as lost, so RICE can reach this report only through the entry
        // saved above.
        DetailActivity report = openReport(2, 1);
        assertTrue(waitUntil(() -> screenText(report).contains("RICE")));
    }

    @Test
    public void damageAndLostListsShowThePriceAndTotalOfEachRow() {
        // one rice damaged at its purchase price of 5, two oil lost at 20
        MainActivity damage = inventoryTab(1);
        // Damage tab: 1 rice × 5 gives both the price 5 and the total 5.
        assertEquals(POSUtil.NumberFormat(5.0), text(damage, R.id.purchase_price_in_damage_stock_item_view));
        assertEquals(POSUtil.NumberFormat(5.0), text(damage, R.id.total_value_in_damage_stock_item_view));
        MainActivity lost = inventoryTab(2);
        assertEquals(POSUtil.NumberFormat(20.0), text(lost, R.id.purchase_price_in_lost_stock_item_view));
        // Lost tab: 2 oil × 20 = 40.
        assertEquals(POSUtil.NumberFormat(40.0), text(lost, R.id.total_value_in_lost_stock_item_view));
    }

    /**
     * The main screen's inventory tabs with the tab at this position chosen.
     */
    private static MainActivity inventoryTab(int position) {
        // A fresh main screen on each call; laying out the window makes the list rows exist before
        // their views are looked up.
        MainActivity main = MainScreenTestSupport.openMain(new StockContainerTabFragment()).get();
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(position).select();
        layOut(main.getWindow().getDecorView());
        return main;
    }

    @Test
    public void stockBalanceShowsTotalsAndExportsTheList() throws Exception {
        DetailActivity balance = openReport(2, 4);
        String qty = POSUtil.convertDecimalType(queries.totalStockItems(ALL), app);
        assertTrue(waitUntil(() -> text(balance, R.id.total_qty).equals(qty)));
        // 20 + 10 bought - 4 sold - 1 damaged of rice; oil counted to 0
        assertEquals(POSUtil.convertDecimalType(25.0, app), qty);
        // Only the leading figure is compared, since the shown amount may carry text after the
        // number.
        assertTrue(text(balance, R.id.total_amount).startsWith(POSUtil.convertDecimalType(queries.totalStockAmount(ALL), app)));
        assertTrue(screenText(balance).contains("RICE"));

        ReportFragmentWithStockQty screen = (ReportFragmentWithStockQty) balance.getSupportFragmentManager().findFragmentById(R.id.frame_replace);
        File file = new File(app.getCacheDir(), "balance.xlsx");
        // Hands the fragment the result a document picker returns, pointing at a file in the cache
        // directory, which starts the export.
        screen.onActivityResult(ReportFragmentWithStockQty.CREATE_FILE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A one-element array lets the lambda keep the sheet; readSheet is retried until the
        // written file can be read.
        final Sheet[] sheet = new Sheet[1];
        assertTrue(waitUntil(() -> (sheet[0] = readSheet(file)) != null));
        // The last row holds the totals, with the quantity in its second cell.
        Row totals = sheet[0].getRow(sheet[0].getLastRowNum());
        assertEquals(qty, new DataFormatter().formatCellValue(totals.getCell(1)));
        // date, title, blank and header rows come first
        assertEquals(queries.stockQtyByCategoryID(0, 0, ALL).size(), sheet[0].getLastRowNum() - 4);
    }

    @Test
    public void outstandingReportsOpenTheirDetails() throws Exception {
        DetailActivity receivable = openReport(3, 0);
        assertTrue(waitUntil(() -> screenText(receivable).contains("Ko Aung")));
        tapText(receivable, "Ko Aung");
        DetailActivity owed = openNext();
        // 15 owed less the payment of 5.
        assertEquals(POSUtil.convertDecimalType(10.0, app), text(owed, R.id.balance_text_view));
        assertTrue(screenText(owed).contains(saleVoucher));

        DetailActivity payable = openReport(3, 1);
        assertTrue(waitUntil(() -> screenText(payable).contains("U Ba")));
        tapText(payable, "U Ba");
        DetailActivity owing = openNext();
        assertTrue(screenText(owing).contains(purchaseVoucher));
        tapText(owing, purchaseVoucher);
        DetailActivity payableVoucher = openNext();
        // The labels are read from the view just before each figure and must match the theme's
        // strings.
        assertEquals(ThemeUtil.getString(payableVoucher, R.attr.total), label(payableVoucher, R.id.total_in_sale_detail_tv));
        assertEquals(ThemeUtil.getString(payableVoucher, R.attr.payable_amount), label(payableVoucher, R.id.receivable_amt));

        DetailActivity customers = openReport(3, 2);
        assertTrue(waitUntil(() -> screenText(customers).contains("Ko Aung")));
        tapText(customers, "Ko Aung");
        DetailActivity vouchers = openNext();
        assertTrue(waitUntil(() -> screenText(vouchers).contains(saleVoucher)));
        tapText(vouchers, saleVoucher);
        DetailActivity sale = openNext();
        // The same 10 left on the sale voucher itself.
        assertEquals(POSUtil.convertDecimalType(10.0, app), text(sale, R.id.receivable_bal_text_view));

        DetailActivity suppliers = openReport(3, 3);
        assertTrue(waitUntil(() -> screenText(suppliers).contains("U Ba")));
        tapText(suppliers, "U Ba");
        DetailActivity purchases = openNext();
        assertTrue(waitUntil(() -> screenText(purchases).contains(purchaseVoucher)));
        tapText(purchases, purchaseVoucher);
        DetailActivity purchase = openNext();
        // 30 owing less the payment of 10 leaves 20; the 20 paid up front plus 10 makes 30 paid.
        assertEquals(POSUtil.convertDecimalType(20.0, app), text(purchase, R.id.payable_bal_text_view));
        assertEquals(POSUtil.convertDecimalType(30.0, app), text(purchase, R.id.total_paid_text_view));
    }

    @Test
    public void customerAndSupplierSearchesShowOnlyTheMatches() throws Exception {
        // A second customer, so the search has a name to keep and one to drop.
        DataLayerTestSupport.sell(new SalesManager(app), "U Hla", items(item(DataLayerTestSupport.addStock(app, "BEAN", 10, 2, 5), 2, 5)), 4, 1L);
        searchKeepsOnly(openReport(3, 2), "U Hla", "Ko Aung");

        PurchaseManager purchaseManager = new PurchaseManager(app);
        Calendar now = Calendar.getInstance();
        String d = String.valueOf(now.get(Calendar.DATE)), m = String.valueOf(now.get(Calendar.MONTH) + 1), y = String.valueOf(now.get(Calendar.YEAR));
        // A second supplier, U Tin, for the supplier search.
        assertTrue(purchaseManager.addNewPurchase(purchaseManager.getPurchaseInvoiceNo(), DateUtility.makeDate(y, m, d), "U Tin", "0933", "Bago", "", 20, "0", 1L, 20,
                0, "", 5, 15, 0, d, m, y, 0.0, items(item(DataLayerTestSupport.addStock(app, "SALT", 0, 2, 3), 10, 2)), "Inclusive", 1L, 1L));
        searchKeepsOnly(openReport(3, 3), "U Tin", "U Ba");
    }

    /**
     * Both names are listed; submitting the first on the list's search view leaves only it.
     */
    private static void searchKeepsOnly(DetailActivity list, String kept, String dropped) throws Exception {
        // Both names must show first, or the later absence of the dropped name would prove
        // nothing.
        assertTrue(waitUntil(() -> screenText(list).contains(kept) && screenText(list).contains(dropped)));
        EditText query = list.findViewById(R.id.searchTextView);
        query.setText(kept);
        // The search runs on the editor's search action, not on each typed character.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitUntil(() -> !screenText(list).contains(dropped)));
        // Checked after the dropped name is gone, so the search did not just empty the list.
        assertTrue(screenText(list).contains(kept));
    }

    @Test
    public void financialReportsShowWhatTheirQueriesGive() throws Exception {
        String income = POSUtil.convertDecimalType(100.0, app);
        String expense = POSUtil.convertDecimalType(40.0, app);
        // this month's income with its sales, and its expense with its purchases
        String monthIncome = POSUtil.convertDecimalType(140.0, app);
        String monthExpense = POSUtil.convertDecimalType(90.0, app);
        // Lists 4 hold the financial reports, opened by position.
        DetailActivity monthlyIncome = openReport(4, 0);
        assertTrue(waitUntil(() -> screenText(monthlyIncome).contains(monthIncome)));
        DetailActivity monthlyExpense = openReport(4, 1);
        assertTrue(waitUntil(() -> screenText(monthlyExpense).contains(monthExpense)));

        DetailActivity profitLoss = openReport(4, 2);
        ReportItem amounts = queries.profitAndLossAmt(monthStart, monthEnd);
        // The figure is empty until the load finishes, so it is awaited before comparing.
        assertTrue(waitUntil(() -> text(profitLoss, R.id.sales_amt_text_view).length() > 0));
        // Only this month's sale of 40; last month's 30 is outside the range.
        assertEquals(POSUtil.convertDecimalType(40.0, app), text(profitLoss, R.id.sales_amt_text_view));
        // Total income is rebuilt from the query as total amount less value plus balance, with the
        // amount of every income row added.
        double totalIncome = amounts.getTotalAmt() - amounts.getValue() + amounts.getBalance();
        for (ReportItem row : queries.profitAndLossIncomeList(monthStart, monthEnd)) {
            totalIncome += row.getAmount();
        }
        assertEquals(POSUtil.convertDecimalType(totalIncome, app), text(profitLoss, R.id.total_income_text_view));

        DetailActivity incomeExpense = openReport(4, 3);
        assertTrue(waitUntil(() -> screenText(incomeExpense).contains(monthIncome) && screenText(incomeExpense).contains(monthExpense)));
        DetailActivity top = openReport(4, 4);
        assertTrue(waitUntil(() -> screenText(top).contains("Rent") && screenText(top).contains(income)));
        DetailActivity tax = openReport(4, 5);
        // The tax report is checked only for a chart adapter being set once it loads.
        assertTrue(waitUntil(() -> ((RecyclerView) tax.findViewById(R.id.bar_chart_recycler_view)).getAdapter() != null));
        DetailActivity grossProfit = openReport(4, 6);
        // 40 sold less 4 rice bought at 5
        assertTrue(waitUntil(() -> screenText(grossProfit).contains(POSUtil.convertDecimalType(20.0, app))));

        DetailActivity cashFlow = openReport(4, 7);
        assertTrue(waitUntil(() -> text(cashFlow, R.id.sales_amt_text_view).length() > 0));
        assertEquals(POSUtil.convertDecimalType(queries.getCashInSaleAmount(monthStart, monthEnd, "income"), app),
                text(cashFlow, R.id.sales_amt_text_view));
        // The customer payment of 5 and supplier payment of 10 recorded in setUp.
        assertEquals(POSUtil.convertDecimalType(5.0, app), text(cashFlow, R.id.customer_payment_text_view));
        assertEquals(POSUtil.convertDecimalType(10.0, app), text(cashFlow, R.id.supplier_payment_text_view));
        // Cash flow shows only the income and expense entries of this month: 100 and 40.
        assertEquals(income, text(cashFlow, R.id.income_text_view));
        assertEquals(expense, text(cashFlow, R.id.expense_text_view));
    }

    @Test
    public void customRangeConfirmedWithoutPickingShowsItsOwnDates() throws Exception {
        DetailActivity damage = openReport(2, 0);
        List<ReportItem> rows = queries.damageList(monthStart, monthEnd, 0, 10);
        assertShowsNames(damage, rows);
        // The date filter opens a chooser; pick selects by position.
        damage.findViewById(R.id.date_filter).performClick();
        // last month, with no damage; then the custom range, confirmed on its own dates (this month)
        pick(1);
        // Last month has no damage, so the first damaged name must leave the list.
        assertTrue(waitUntil(() -> !screenText(damage).contains(rows.get(0).getName())));
        damage.findViewById(R.id.date_filter).performClick();
        pick(4);
        // Saving the custom range without choosing dates keeps its preset dates, which cover this
        // month, so the damage rows return.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertShowsNames(damage, rows);
    }

    @Test
    public void financialReportsLeftWhileLoadingDoNotCrash() throws Exception {
        // monthly income (a line chart), profit and loss, cash flow; each load finishes after its screen is gone
        List<Runnable> loads = new ArrayList<>();
        // Each background load is queued instead of run, so it can be run after its screen is
        // gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        for (int position : new int[]{0, 2, 7}) {
            ReportScreensTestSupport.clickReport(4, position);
            // The started screen goes through its whole lifecycle to destroy before its load runs.
            Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
            assertFalse(loads.isEmpty());
            // Runs the queued load, then idles the main looper so its posted result reaches the
            // destroyed screen; the test passes if nothing throws.
            loads.remove(0).run();
            MainScreenTestSupport.idle();
        }
    }

    @Test
    public void profitLossReceivableVoucherAndStarCashFlowLabelTheirFigures() throws Exception {
        DetailActivity profitLoss = openReport(4, 2);
        for (int id : new int[]{R.id.sold_item_value_text_view, R.id.purchase_discount_text_view, R.id.sale_discount_text_view,
                R.id.sale_tax_text_view, R.id.purchase_tax_text_view, R.id.damageloss_text_view}) {
            // Each figure must have a text view with text just before it.
            assertFalse(label(profitLoss, id).isEmpty());
        }

        DetailActivity receivable = openReport(3, 0);
        assertTrue(waitUntil(() -> screenText(receivable).contains("Ko Aung")));
        tapText(receivable, "Ko Aung");
        DetailActivity owed = openNext();
        tapText(owed, saleVoucher);
        DetailActivity voucher = openNext();
        int[] figures = {R.id.subtotal_in_sale_detail_tv, R.id.total_in_sale_detail_tv, R.id.paid_amt, R.id.total_paid_text_view, R.id.receivable_amt};
        int[] labels = {R.attr.subtotal, R.attr.total, R.attr.paid_amount, R.attr.total_paid, R.attr.receivable_amount};
        for (int i = 0; i < figures.length; i++) {
            assertEquals(ThemeUtil.getString(voucher, labels[i]), label(voucher, figures[i]));
        }
        // The delivery label is a fixed string, not a theme attribute.
        assertEquals("Delivery", label(voucher, R.id.delivery_in_sale_detail_tv));

        // the income block holds the customer payment of 5, the expense block the supplier payment of 10
        DetailActivity starCashFlow = openReport(5, 1);
        // The view named for supplier payments holds the 5 and must be labelled for the customer.
        assertTrue(waitUntil(() -> text(starCashFlow, R.id.supplier_payment_text_view).equals(POSUtil.convertDecimalType(5.0, app))));
        assertEquals("Customer payment", label(starCashFlow, R.id.supplier_payment_text_view));
        assertEquals(POSUtil.convertDecimalType(10.0, app), text(starCashFlow, R.id.customer_payment_text_view));
        assertEquals("Supplier payment", label(starCashFlow, R.id.customer_payment_text_view));
    }

    /**
     * The text of the view just before this figure in its row or block: its label.
     */
    private static String label(Activity activity, int id) {
        // The figure's parent is taken as the row, and the label as the child just before the
        // figure.
        View figure = activity.findViewById(id);
        ViewGroup row = (ViewGroup) figure.getParent();
        View before = row.getChildAt(row.indexOfChild(figure) - 1);
        // For a figure that is its parent's first child, getChildAt(-1) returns null, so the
        // result is an empty string, as it is for any view that is not a TextView.
        return before instanceof TextView ? ((TextView) before).getText().toString() : "";
    }

    private void assertShowsNames(DetailActivity screen, List<ReportItem> rows) throws Exception {
        // An empty list fails at once, so the check cannot pass with nothing to look for.
        assertFalse(rows.isEmpty());
        for (ReportItem row : rows) {
            // Each name is awaited in turn and is the message of a failure.
            assertTrue(row.getName(), waitUntil(() -> screenText(screen).contains(row.getName())));
        }
    }
}
