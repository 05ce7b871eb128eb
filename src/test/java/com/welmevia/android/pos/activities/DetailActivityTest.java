package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity.DETAILS_TYPE;
import com.welmevia.android.pos.database.business.ApiManager;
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
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static org.junit.Assert.assertEquals;

/**
 * DetailActivity shows in frame_replace the screen that the DETAIL_TYPE extra names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        MainScreenTestSupport.startBehindLicenceAndLogIn();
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
        for (Object[] screen : screens) {
            Intent intent = new Intent(app(), DetailActivity.class).putExtras((Bundle) screen[2])
                    .putExtra(DetailActivity.TYPE_KEY, (DETAILS_TYPE) screen[0]);
            DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
            // some screens animate without end, so the looper is not idled
            activity.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace);
            assertEquals(screen[0].toString(), screen[1], shown == null ? null : shown.getClass());
        }
    }
}
