/*
 * Robolectric tests open DetailActivity with a DETAILS_TYPE under TYPE_KEY and an extras Bundle,
 * then check which fragment class it places. setUp logs in behind an active licence and sets the
 * licence type to PREMIUM before each test. The first test uses empty bundles. The second test
 * stores a stock, sale, purchase, expense, income, damage and lost row, then passes them or their
 * ids under the keys each screen reads. The third test checks that the voucher setting tabs still
 * switch after a second DetailActivity was created and destroyed over it. The two screen tests
 * share assertScreensOpen, which builds one activity per row and compares the fragment in
 * frame_replace.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity.DETAILS_TYPE;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.DamageManager;
import com.welmevia.android.pos.database.business.ExpenseManager;
import com.welmevia.android.pos.database.business.LostManager;
import com.welmevia.android.pos.database.business.PurchaseManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.fragments.CustomerDetailView;
import com.welmevia.android.pos.fragments.ExpenseDetailView;
import com.welmevia.android.pos.fragments.SupplierDetailView;
import com.welmevia.android.pos.fragments.inventoryfragments.DamagedDetailNewFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.LostDetailNewFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockDetailViewFragment;
import com.welmevia.android.pos.fragments.outstanding.PayableDetailFragment;
import com.welmevia.android.pos.fragments.outstanding.PayableItemViewDetailFragment;
import com.welmevia.android.pos.fragments.outstanding.ReceivableDetailFragment;
import com.welmevia.android.pos.fragments.purchasefragments.PurchasePaymentFragment;
import com.welmevia.android.pos.fragments.salefragments.SalePaymentFragment;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.fragments.AddEditCustomerFragment;
import com.welmevia.android.pos.fragments.AddEditSupplierFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.AdjustInventoryFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.CategoryFragmentDialog;
import com.welmevia.android.pos.fragments.inventoryfragments.StockFormFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.UnitFragment;
import com.welmevia.android.pos.fragments.purchasefragments.AddEditNewPurchaseFragment;
import com.welmevia.android.pos.fragments.reportfragments.ReportTypeReportFragment;
import com.welmevia.android.pos.fragments.salefragments.AddEditNewSaleFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEdiDiscountFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditCategoryFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditCurrencyFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditTaxFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditUnitFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditUserFragment;
import com.welmevia.android.pos.fragments.settingfragment.BussinessSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.CurrencyFragment;
import com.welmevia.android.pos.fragments.settingfragment.DataManagementFragment;
import com.welmevia.android.pos.fragments.settingfragment.DiscountSetupFragment;
import com.welmevia.android.pos.fragments.settingfragment.DocumentSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.EmailSettingTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.MyanmarFontSetting;
import com.welmevia.android.pos.fragments.settingfragment.PreviewPdfFragment;
import com.welmevia.android.pos.fragments.settingfragment.PrintVoucherPDFSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.PrintVoucherSettingTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.PrinterSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.SearchMethodSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.TaxSetupFragment;
import com.welmevia.android.pos.fragments.settingfragment.ThemeSettingListViewFragment;
import com.welmevia.android.pos.fragments.settingfragment.UserRoleSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.controlserver.ControlServerFragment;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static com.welmevia.android.pos.database.DataLayerTestSupport.sell;
import static org.junit.Assert.assertEquals;

/**
 * DetailActivity shows in frame_replace the screen that the DETAIL_TYPE extra names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Logs a user in behind an active licence, so DetailActivity opens as it would after a
        // real log-in.
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        // Every screen below is opened with the licence type set to PREMIUM.
        new ApiManager(app()).updateLicenseType("PREMIUM");
    }

    @Test
    public void eachDetailTypeOpensItsScreen() {
        // Opened by their screen tests: SALE_DETAIL (SaleScreensTest), PURCHASE_DETAIL (PurchaseScreensTest),
        // RECEIVABLE_PAYMENT_DETAIL (OutstandingScreensTest), ADJUST_STOCK_DETAIL (AdjustInventoryFragmentTest),
        // LINK_STOCK and DISPLAY_STOCK_LINK (StockLinkFragmentTest), DECIMAL_SETTING (SettingScreensTest).
        Object[][] screens = {
                {DETAILS_TYPE.BUSSINESS_SETTING, BussinessSettingFragment.class, new Bundle()},
                {DETAILS_TYPE.CURRENCY_SETTING, CurrencyFragment.class, new Bundle()},
                {DETAILS_TYPE.MYANMAR_FONT_SETTING, MyanmarFontSetting.class, new Bundle()},
                {DETAILS_TYPE.DOCUMENT_SETTING, DocumentSettingFragment.class, new Bundle()},
                {DETAILS_TYPE.PRINT_VOUCHER_SETTING, PrintVoucherSettingTabFragment.class, new Bundle()},
                {DETAILS_TYPE.SEARCH_METHOD_SETTING, SearchMethodSettingFragment.class, new Bundle()},
                {DETAILS_TYPE.USER_SETTING, UserRoleSettingFragment.class, new Bundle()},
                {DETAILS_TYPE.THEME_SETTING, ThemeSettingListViewFragment.class, new Bundle()},
                {DETAILS_TYPE.TAX_SETUP, TaxSetupFragment.class, new Bundle()},
                {DETAILS_TYPE.UNIT_SETTING, UnitFragment.class, new Bundle()},
                {DETAILS_TYPE.CATEGORY_SETTING, CategoryFragmentDialog.class, new Bundle()},
                {DETAILS_TYPE.DATA_MANAGEMENT_SETTING, DataManagementFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_CURRENCY, AddEditCurrencyFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_CATEGORY, AddEditCategoryFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_UNIT, AddEditUnitFragment.class, new Bundle()},
                {DETAILS_TYPE.SALE_REPORT, ReportTypeReportFragment.class, new Bundle()},
                {DETAILS_TYPE.PURCHASE_REPORT, ReportTypeReportFragment.class, new Bundle()},
                {DETAILS_TYPE.INVENTORY_REPORT, ReportTypeReportFragment.class, new Bundle()},
                {DETAILS_TYPE.OUTSTANDING_REPORT, ReportTypeReportFragment.class, new Bundle()},
                {DETAILS_TYPE.FINANCAIL_REPORT, ReportTypeReportFragment.class, new Bundle()},
                {DETAILS_TYPE.STARMAN_REPORT, ReportTypeReportFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_TAX, AddEditTaxFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_USER, AddEditUserFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_SALE, AddEditNewSaleFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_PURCHASE, AddEditNewPurchaseFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_STOCK, StockFormFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_CUSTOMER, AddEditCustomerFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_SUPPLIER, AddEditSupplierFragment.class, new Bundle()},
                {DETAILS_TYPE.DISCOUNT_SETUP, DiscountSetupFragment.class, new Bundle()},
                {DETAILS_TYPE.ADD_EDIT_DISCOUNT, AddEdiDiscountFragment.class, new Bundle()},
                {DETAILS_TYPE.CONTROL_SERVER, ControlServerFragment.class, new Bundle()},
                {DETAILS_TYPE.PREVIEW_PDF, PreviewPdfFragment.class, new Bundle()},
                {DETAILS_TYPE.EMAIL_SETTING, EmailSettingTabFragment.class, new Bundle()},
                {DETAILS_TYPE.ADJUST_ADD_STOCK, AdjustInventoryFragment.class, new Bundle()},
                {DETAILS_TYPE.PRINTER_SETTING, PrinterSettingFragment.class, new Bundle()},
        };
        // Each row is {type, expected fragment class, extras}. Six report types share
        // ReportTypeReportFragment, so for them only the class is checked, not which report is
        // shown.
        assertScreensOpen(screens);
    }

    @Test
    public void eachDetailTypeOfAStoredRowOpensItsScreen() {
        // STOCK_LIST_PREVIEW is left out: it needs an imported stock file.
        Long rice = addStock(app(), "RICE", 10, 2, 5);
        // sell returns an invoice, and findIDBySalesInvoice turns it into the row id that the
        // receivable voucher and sale header lookups need. The customer lookup below finds "Ko
        // Aung" by name, so the name on this sale is the one that lookup expects.
        SalesManager salesManager = new SalesManager(app());
        Long saleID = salesManager.findIDBySalesInvoice(sell(salesManager, "Ko Aung", items(item(rice, 2, 50)), 60, 1L));
        PurchaseManager purchaseManager = new PurchaseManager(app());
        // The supplier name "U Ba" here is the one the supplier lookup below searches for; the
        // purchase buys 5 of the rice stock at 10.
        purchaseManager.addNewPurchase(purchaseManager.getPurchaseInvoiceNo(), "20240307", "U Ba", "0922", "Mandalay", "", 50, "0", 1L, 50,
                0, "", 20, 30, 0, "7", "3", "2024", 0.0, items(item(rice, 5, 10)), "Inclusive", 1L, 1L);
        // "00000000" to "99999999" spans any eight-digit yyyyMMdd date, so the purchase added
        // above is expected as the first row of this range.
        Long purchaseID = purchaseManager.getAllPurchases(0, 10, new InsertedBooleanHolder(), "00000000", "99999999", null).get(0).getId();
        ExpenseManager expenseManager = new ExpenseManager(app());
        // One expense and one income are stored, so getAllExpenses and getAllIncome each return a
        // first row for the detail bundles.
        expenseManager.addNewIncomeOrExpense("Power", "Expense", 15.0, "", "7", "3", "2024", "20240307");
        expenseManager.addNewIncomeOrExpense("Rent", "Income", 25.0, "", "7", "3", "2024", "20240307");
        // The damage and lost rows both refer to the rice stock, so their detail screens have a
        // stored stock to show.
        new DamageManager(app()).addNewDamage(2.0, rice, "broken", "7", "3", "2024", 1L);
        new LostManager(app()).addNewLost(rice, 3.0, "missing", "2024", "3", "7", 1L);

        // Bundle keys are case sensitive and must match what each fragment reads: "purchaseheader"
        // feeds the payable item view and "purchaseHeader" the purchase payment screen.
        Bundle stock = new Bundle();
        // The stock row is passed as a Serializable object rather than by id.
        stock.putSerializable("stock", new StockManager(app()).getStocksByID(rice));
        Bundle purchaseHistory = new Bundle();
        purchaseHistory.putSerializable("purchaseheader", purchaseManager.getPurchase(purchaseID));
        Bundle customer = new Bundle();
        CustomerManager customerManager = new CustomerManager(app());
        customer.putSerializable("customer", customerManager.getCustomerByID(customerManager.findIdByName("Ko Aung")));
        Bundle supplier = new Bundle();
        SupplierManager supplierManager = new SupplierManager(app());
        supplier.putSerializable("supplier", supplierManager.getSupplierById(supplierManager.findIDByName("U Ba")));
        Bundle expense = new Bundle();
        // The expense and income screens both read the key "expense"; the row type decides which
        // list it comes from.
        expense.putSerializable("expense", expenseManager.getAllExpenses(0, 10, "00000000", "99999999").get(0));
        Bundle income = new Bundle();
        income.putSerializable("expense", expenseManager.getAllIncome(0, 10, "00000000", "99999999").get(0));
        Bundle damage = new Bundle();
        // The damage and lost screens publish their own KEY constants, so the test uses them
        // instead of literal keys.
        damage.putSerializable(DamagedDetailNewFragment.KEY,
                new DamageManager(app()).getDamageListByDateRange("00000000", "99999999", 0, 10).get(0));
        Bundle lost = new Bundle();
        lost.putSerializable(LostDetailNewFragment.KEY, new LostManager(app()).getLostListByDateRange("00000000", "99999999", 0, 10).get(0));
        Bundle sale = new Bundle();
        // The receivable and payable voucher screens take a row id as a long under their KEY
        // constants, not a serialized row.
        sale.putLong(ReceivableDetailFragment.KEY, saleID);
        Bundle purchase = new Bundle();
        purchase.putLong(PayableDetailFragment.KEY, purchaseID);
        Bundle saleHeader = new Bundle();
        // The sale payment screen takes the sale header view built from the sale id.
        saleHeader.putSerializable("saleHeader", salesManager.getSalesHeaderView(saleID));
        Bundle purchaseHeader = new Bundle();
        purchaseHeader.putSerializable("purchaseHeader", purchaseManager.getPurchaseHeaderByPurchaseID(purchaseID, new InsertedBooleanHolder()));
        // The same helper checks stored-row screens; EXPENSE_DETAIL and INCOME_DETAIL expect the
        // same fragment class with different rows.
        assertScreensOpen(new Object[][]{
                {DETAILS_TYPE.STOCK_DETAIL, StockDetailViewFragment.class, stock},
                {DETAILS_TYPE.PAYABLE_PAYMENT_DETAIL, PayableItemViewDetailFragment.class, purchaseHistory},
                {DETAILS_TYPE.CUSTOMER_DETAIL, CustomerDetailView.class, customer},
                {DETAILS_TYPE.SUPPLIER_DETAIL, SupplierDetailView.class, supplier},
                {DETAILS_TYPE.EXPENSE_DETAIL, ExpenseDetailView.class, expense},
                {DETAILS_TYPE.INCOME_DETAIL, ExpenseDetailView.class, income},
                {DETAILS_TYPE.DAMAGED_DETAIL, DamagedDetailNewFragment.class, damage},
                {DETAILS_TYPE.LOST_DETAIL, LostDetailNewFragment.class, lost},
                {DETAILS_TYPE.RECEIVABLE_DETAIL_VOUCHER, ReceivableDetailFragment.class, sale},
                {DETAILS_TYPE.PAYABLE_DETIL_VOUCHER, PayableDetailFragment.class, purchase},
                {DETAILS_TYPE.SALE_PAYMENT, SalePaymentFragment.class, saleHeader},
                {DETAILS_TYPE.PURCHASE_PAYMENT, PurchasePaymentFragment.class, purchaseHeader},
        });
    }

    @Test
    public void tabsSwitchAfterAnotherDetailScreenIsClosed() {
        // The voucher setting screen is set up and then paused and stopped, as when another
        // activity covers it.
        ActivityController<DetailActivity> voucher = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app(), DetailActivity.class).putExtra(DetailActivity.TYPE_KEY, DETAILS_TYPE.PRINT_VOUCHER_SETTING)).setup();
        voucher.pause().stop();
        // A second DetailActivity, for currency settings, is opened on top of the stopped voucher
        // screen.
        ActivityController<DetailActivity> currency = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app(), DetailActivity.class).putExtra(DetailActivity.TYPE_KEY, DETAILS_TYPE.CURRENCY_SETTING)).setup();
        // back from the currency screen to the voucher setting
        currency.pause();
        // The voucher screen is restarted and resumed before the currency screen is stopped and
        // destroyed, in the order Android uses when returning with back.
        voucher.restart().resume();
        currency.stop().destroy();

        ((TabLayout) voucher.get().findViewById(R.id.tab)).getTabAt(1).select();
        // Committing pending transactions makes the tab's fragment swap visible to
        // findFragmentById without idling the looper.
        voucher.get().getSupportFragmentManager().executePendingTransactions();
        // Tab content lives in tab_frame_replace, a container apart from frame_replace.
        Fragment shown = voucher.get().getSupportFragmentManager().findFragmentById(R.id.tab_frame_replace);
        // Selecting the tab at index 1 must show PrintVoucherPDFSettingFragment; an empty
        // container compares as null, so it fails the assertion instead of throwing.
        assertEquals(PrintVoucherPDFSettingFragment.class, shown == null ? null : shown.getClass());
    }

    /**
     * Builds one DetailActivity per row through create, start and resume, and checks the fragment
     * in frame_replace against the expected class.
     */
    private static void assertScreensOpen(Object[][] screens) {
        for (Object[] screen : screens) {
            // TYPE_KEY is put after the row's extras, so it overrides any value the bundle holds
            // under the same key.
            Intent intent = new Intent(app(), DetailActivity.class).putExtras((Bundle) screen[2])
                    .putExtra(DetailActivity.TYPE_KEY, (DETAILS_TYPE) screen[0]);
            DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
            // some screens animate without end, so the looper is not idled
            activity.getSupportFragmentManager().executePendingTransactions();
            // The fragment is read right after the transactions commit, with no looper idle.
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace);
            // The failure message is the type's name, so a failing row is named; a missing
            // fragment compares as null instead of throwing.
            assertEquals(screen[0].toString(), screen[1], shown == null ? null : shown.getClass());
        }
    }
}
