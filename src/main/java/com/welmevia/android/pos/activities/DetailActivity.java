/*
 * Shows one screen of the app per launch. onCreate reads a DETAILS_TYPE from the intent under
 * TYPE_KEY, builds the matching fragment, hands it the intent's extras as arguments and places it
 * in R.id.frame_replace. The static fields currentFragment, oldFragment and instance are shared
 * with other classes. setCurrentFragment and replacingTabFragment move the current fragment into
 * oldFragment before storing the new one, and replacingTabFragment reaches this activity's
 * fragment manager through instance. Back and Up either finish the activity or, for THEME_SETTING
 * and LINK_STOCK, give MainActivity a fragment to show, restart it and close the task's
 * activities.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.fragments.AddEditCustomerFragment;
import com.welmevia.android.pos.fragments.AddEditSupplierFragment;
import com.welmevia.android.pos.fragments.CustomerDetailView;
import com.welmevia.android.pos.fragments.ExpenseDetailView;
import com.welmevia.android.pos.fragments.SupplierDetailView;
import com.welmevia.android.pos.fragments.inventoryfragments.AdjustInventoryFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.AdjustStockDetailFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.CategoryFragmentDialog;
import com.welmevia.android.pos.fragments.inventoryfragments.DamagedDetailNewFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.LostDetailNewFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockDetailViewFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockFormFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockLinkDisplayFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockLinkFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.StockListViewFragment;
import com.welmevia.android.pos.fragments.inventoryfragments.UnitFragment;
import com.welmevia.android.pos.fragments.outstanding.PayableDetailFragment;
import com.welmevia.android.pos.fragments.outstanding.PayableItemViewDetailFragment;
import com.welmevia.android.pos.fragments.outstanding.ReceivableDetailFragment;
import com.welmevia.android.pos.fragments.outstanding.ReceivableItemViewDetailFragment;
import com.welmevia.android.pos.fragments.purchasefragments.AddEditNewPurchaseFragment;
import com.welmevia.android.pos.fragments.purchasefragments.PurchaseDetailFragment;
import com.welmevia.android.pos.fragments.purchasefragments.PurchasePaymentFragment;
import com.welmevia.android.pos.fragments.reportfragments.ReportTypeReportFragment;
import com.welmevia.android.pos.fragments.salefragments.AddEditNewSaleFragment;
import com.welmevia.android.pos.fragments.salefragments.SaleDetailFragment;
import com.welmevia.android.pos.fragments.salefragments.SalePaymentFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEdiDiscountFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditCategoryFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditCurrencyFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditTaxFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditUnitFragment;
import com.welmevia.android.pos.fragments.settingfragment.AddEditUserFragment;
import com.welmevia.android.pos.fragments.settingfragment.BussinessSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.CurrencyFragment;
import com.welmevia.android.pos.fragments.settingfragment.DataManagementFragment;
import com.welmevia.android.pos.fragments.settingfragment.DecimalQtySettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.DiscountSetupFragment;
import com.welmevia.android.pos.fragments.settingfragment.DocumentSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.EmailSettingTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.MyanmarFontSetting;
import com.welmevia.android.pos.fragments.settingfragment.PreviewPdfFragment;
import com.welmevia.android.pos.fragments.settingfragment.PrintVoucherSettingTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.PrinterSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.SearchMethodSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.SettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.StockListPreviewFragment;
import com.welmevia.android.pos.fragments.settingfragment.TaxSetupFragment;
import com.welmevia.android.pos.fragments.settingfragment.ThemeSettingListViewFragment;
import com.welmevia.android.pos.fragments.settingfragment.UserRoleSettingFragment;
import com.welmevia.android.pos.fragments.settingfragment.controlserver.ControlServerFragment;
import com.welmevia.android.pos.util.POSUtil;

/**
 * Inherits ParentActivity's checks after each resume, so any screen hosted here can be left for
 * VerifyActivity when one of them fires.
 */
public class DetailActivity extends ParentActivity {

    /**
     * Intent extra key whose value must be a DETAILS_TYPE constant. Enums deserialize to their
     * single instance, so the == comparisons in onCreate match the constant the caller put in.
     */
    public static final String TYPE_KEY = "DETAIL_TYPE";
    /**
     * Static, so it outlives this activity and is read and written from outside. onBackPressed
     * sets it to null on a plain close, and to a new fragment before returning to MainActivity.
     */
    public static Fragment currentFragment;
    /**
     * Only ever receives the previous value of currentFragment, in setCurrentFragment and
     * replacingTabFragment; nothing in this class reads it.
     */
    public static Fragment oldFragment;
    /**
     * Holds the most recently created or resumed DetailActivity. It is assigned in onCreate and
     * onResume, and replacingTabFragment reaches the fragment manager through it.
     */
    public static DetailActivity instance;
    private Toolbar toolbar;
    /**
     * Kept after onCreate because onOptionsItemSelected and onBackPressed choose their navigation
     * from it. It is null when the intent carried no TYPE_KEY extra.
     */
    private DETAILS_TYPE detailsType;

    /**
     * Records a fragment without showing it. For example, calling it with A and then B leaves
     * currentFragment as B and oldFragment as A. Unlike replacingTabFragment, no transaction is
     * made.
     */
    public static void setCurrentFragment(Fragment fragment) {
        oldFragment = currentFragment;
        currentFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before anything else, so replacingTabFragment can already use this activity
        // while the first fragment is being set up.
        instance = this;
        int themeState = POSUtil.getDefaultThemeNoActionBar(this);
        // The theme is applied before setContentView, so the views inflated from the layout,
        // including the toolbar, use it.
        this.setTheme(themeState);

        setContentView(R.layout.activity_stock_detail);

        // When the resource flag portrait_only is true for the current configuration, the screen
        // is locked to portrait; otherwise the system decides the orientation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The Up arrow it shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra gives null, which matches no branch and falls through to the "frag" case
        // at the end.
        detailsType = (DETAILS_TYPE) getIntent().getSerializableExtra(TYPE_KEY);

        // The same extras, TYPE_KEY included, become the arguments of the chosen fragment, so a
        // fragment can read both its data and the type that opened it.
        Bundle bundle = getIntent().getExtras();
        if (detailsType == DETAILS_TYPE.STOCK_DETAIL) {
            StockDetailViewFragment fragment = new StockDetailViewFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.SALE_DETAIL) {
            SaleDetailFragment fragment = new SaleDetailFragment();
            // Writes the intent's "source" string back into the arguments; if that extra is
            // absent, the key is stored with a null value.
            bundle.putString("source", getIntent().getStringExtra("source"));
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.PURCHASE_DETAIL) {
            PurchaseDetailFragment fragment = new PurchaseDetailFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.RECEIVABLE_PAYMENT_DETAIL) {
            ReceivableItemViewDetailFragment fragment = new ReceivableItemViewDetailFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.PAYABLE_PAYMENT_DETAIL) {
            PayableItemViewDetailFragment fragment = new PayableItemViewDetailFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.CUSTOMER_DETAIL) {
            CustomerDetailView customerDetailView = new CustomerDetailView();
            customerDetailView.setArguments(bundle);
            replaceFragment(customerDetailView);
        } else if (detailsType == DETAILS_TYPE.SUPPLIER_DETAIL) {
            SupplierDetailView supplierDetailView = new SupplierDetailView();
            supplierDetailView.setArguments(bundle);
            replaceFragment(supplierDetailView);
        } else if (detailsType == DETAILS_TYPE.EXPENSE_DETAIL || detailsType == DETAILS_TYPE.INCOME_DETAIL) {
            ExpenseDetailView expenseDetailView = new ExpenseDetailView();
            expenseDetailView.setArguments(bundle);
            replaceFragment(expenseDetailView);
        } else if (detailsType == DETAILS_TYPE.BUSSINESS_SETTING) {
            // The settings screens created with a bare constructor, from here to
            // DATA_MANAGEMENT_SETTING and a few later ones, get no arguments at all.
            replaceFragment(new BussinessSettingFragment());
        } else if (detailsType == DETAILS_TYPE.CURRENCY_SETTING) {
            replaceFragment(new CurrencyFragment());
        } else if (detailsType == DETAILS_TYPE.MYANMAR_FONT_SETTING) {
            replaceFragment(new MyanmarFontSetting());
        } else if (detailsType == DETAILS_TYPE.DOCUMENT_SETTING) {
            replaceFragment(new DocumentSettingFragment());
        } else if (detailsType == DETAILS_TYPE.PRINT_VOUCHER_SETTING) {
            replaceFragment(new PrintVoucherSettingTabFragment());
        } else if (detailsType == DETAILS_TYPE.SEARCH_METHOD_SETTING) {
            replaceFragment(new SearchMethodSettingFragment());
        } else if (detailsType == DETAILS_TYPE.USER_SETTING) {
            replaceFragment(new UserRoleSettingFragment());
        } else if (detailsType == DETAILS_TYPE.THEME_SETTING) {
            replaceFragment(new ThemeSettingListViewFragment());
        } else if (detailsType == DETAILS_TYPE.TAX_SETUP) {
            replaceFragment(new TaxSetupFragment());
        } else if (detailsType == DETAILS_TYPE.UNIT_SETTING) {
            replaceFragment(new UnitFragment());
        } else if (detailsType == DETAILS_TYPE.CATEGORY_SETTING) {
            replaceFragment(new CategoryFragmentDialog());
        } else if (detailsType == DETAILS_TYPE.DATA_MANAGEMENT_SETTING) {
            replaceFragment(new DataManagementFragment());
        } else if (detailsType == DETAILS_TYPE.DAMAGED_DETAIL) {
            DamagedDetailNewFragment fragment = new DamagedDetailNewFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.LOST_DETAIL) {
            LostDetailNewFragment fragment = new LostDetailNewFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.RECEIVABLE_DETAIL_VOUCHER) {
            ReceivableDetailFragment fragment = new ReceivableDetailFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.PAYABLE_DETIL_VOUCHER) {
            PayableDetailFragment fragment = new PayableDetailFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_CURRENCY) {
            AddEditCurrencyFragment fragment = new AddEditCurrencyFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_CATEGORY) {
            AddEditCategoryFragment fragment = new AddEditCategoryFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_UNIT) {
            AddEditUnitFragment fragment = new AddEditUnitFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.SALE_REPORT) {
            // All six report types share ReportTypeReportFragment and the same bundle. SALE_REPORT
            // and STARMAN_REPORT, for example, build identical fragments that differ only in the
            // TYPE_KEY value inside their arguments.
            ReportTypeReportFragment fragment = new ReportTypeReportFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.PURCHASE_REPORT) {
            ReportTypeReportFragment fragment = new ReportTypeReportFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.INVENTORY_REPORT) {
            ReportTypeReportFragment fragment = new ReportTypeReportFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.OUTSTANDING_REPORT) {
            ReportTypeReportFragment fragment = new ReportTypeReportFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.FINANCAIL_REPORT) {
            ReportTypeReportFragment fragment = new ReportTypeReportFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.STARMAN_REPORT) {
            ReportTypeReportFragment fragment = new ReportTypeReportFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_TAX) {
            AddEditTaxFragment fragment = new AddEditTaxFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_USER) {
            AddEditUserFragment fragment = new AddEditUserFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_SALE) {
            AddEditNewSaleFragment fragment = new AddEditNewSaleFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_PURCHASE) {
            AddEditNewPurchaseFragment fragment = new AddEditNewPurchaseFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_STOCK) {
            StockFormFragment fragment = new StockFormFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_CUSTOMER) {
            AddEditCustomerFragment fragment = new AddEditCustomerFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADD_EDIT_SUPPLIER) {
            AddEditSupplierFragment fragment = new AddEditSupplierFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.STOCK_LIST_PREVIEW) {
            StockListPreviewFragment fragment = new StockListPreviewFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }else if (detailsType == DETAILS_TYPE.DISCOUNT_SETUP) {
            replaceFragment(new DiscountSetupFragment());
        }else if (detailsType == DETAILS_TYPE.ADD_EDIT_DISCOUNT) {
            AddEdiDiscountFragment fragment = new AddEdiDiscountFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }else if (detailsType == DETAILS_TYPE.ADD_EDIT_DISCOUNT) {
            AddEdiDiscountFragment fragment = new AddEdiDiscountFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }else if (detailsType == DETAILS_TYPE.CONTROL_SERVER) {
            replaceFragment(new ControlServerFragment());
        } else if (detailsType == DETAILS_TYPE.SALE_PAYMENT) {
            SalePaymentFragment fragment = new SalePaymentFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }else if (detailsType == DETAILS_TYPE.PURCHASE_PAYMENT) {
            PurchasePaymentFragment fragment = new PurchasePaymentFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        }else if (detailsType == DETAILS_TYPE.PREVIEW_PDF) {
            PreviewPdfFragment fragment = new PreviewPdfFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.EMAIL_SETTING) {
            EmailSettingTabFragment fragment = new EmailSettingTabFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADJUST_ADD_STOCK) {
            AdjustInventoryFragment fragment = new AdjustInventoryFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.ADJUST_STOCK_DETAIL) {
            // Copies "source" into the arguments as the sale detail branch does; it happens before
            // setArguments, so the fragment sees it.
            bundle.putString("source", getIntent().getStringExtra("source"));
            AdjustStockDetailFragment fragment = new AdjustStockDetailFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.DECIMAL_SETTING) {
            DecimalQtySettingFragment fragment = new DecimalQtySettingFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);
        } else if (detailsType == DETAILS_TYPE.LINK_STOCK) {
            StockLinkFragment fragment = new StockLinkFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);

        } else if (detailsType == DETAILS_TYPE.DISPLAY_STOCK_LINK) {
            StockLinkDisplayFragment fragment = new StockLinkDisplayFragment();
            fragment.setArguments(bundle);
            replaceFragment(fragment);

        } else if (detailsType == DETAILS_TYPE.PRINTER_SETTING) {
            replaceFragment(new PrinterSettingFragment());
        } else {
            if (bundle != null && bundle.getSerializable("frag") != null) {
                Fragment fragment = (Fragment) bundle.getSerializable("frag");
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on resume so that, after returning from another DetailActivity, instance
        // points again at the one in front.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this activity, so destroying an older DetailActivity
        // does not erase the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The superclass method is not called, so neither view state nor fragment state goes into
     * outState; after recreation, onCreate builds the screen again from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    /**
     * Swaps whatever is in R.id.frame_replace for the given fragment. No back-stack entry is
     * added, so Back does not return to the earlier fragment, and currentFragment is not updated.
     * commit() only schedules the change to run on the main thread.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.frame_replace, fragment);
        transaction.commit();
    }

    /**
     * Static entry point for code that has no reference to the activity. It updates
     * currentFragment and oldFragment like setCurrentFragment, then replaces the content of
     * R.id.tab_frame_replace. instance must be non-null, so a DetailActivity must have been
     * created and not yet destroyed, and a view with that id must exist when the transaction runs.
     */
    public static void replacingTabFragment(Fragment fragment) {
        oldFragment = currentFragment;
        currentFragment = fragment;
        FragmentTransaction transaction = instance.getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.tab_frame_replace, fragment);
        transaction.commit();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // THEME_SETTING is handled here as well as in onBackPressed; for every other type,
                // Up behaves exactly like Back.
                if (detailsType == DETAILS_TYPE.THEME_SETTING) {
                    // MainActivity is handed a new SettingFragment before it is started with the
                    // "navi" extra. finishAffinity then closes this activity and the ones below it
                    // in the task that share its affinity, so Back from MainActivity does not
                    // return to them.
                    currentFragment = new SettingFragment();
                    MainActivity.setCurrentFragment(currentFragment);

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("navi", true);
                    startActivity(intent);
                    this.finishAffinity();
                } else {
                    onBackPressed();
                }
                break;
        }
        // false is returned even for the handled Home item, so the menu event is still offered to
        // the fragments' onOptionsItemSelected.
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // THEME_SETTING returns to MainActivity with a new SettingFragment, and LINK_STOCK with a
        // new StockListViewFragment. Both store the fragment in currentFragment, pass it to
        // MainActivity.setCurrentFragment and restart MainActivity with "navi" set to true.
        if (detailsType == DETAILS_TYPE.THEME_SETTING) {
            currentFragment = new SettingFragment();
            MainActivity.setCurrentFragment(currentFragment);

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("navi", true);
            startActivity(intent);
            // finishAffinity rather than finish also closes the earlier activities of the task
            // that share this affinity.
            this.finishAffinity();
        } else if (detailsType == DETAILS_TYPE.LINK_STOCK) {
            currentFragment = new StockListViewFragment();
            MainActivity.setCurrentFragment(currentFragment);

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("navi", true);
            startActivity(intent);
            this.finishAffinity();
        } else {
            // finish() runs first, so the activity closes even when super.onBackPressed would
            // otherwise only pop a fragment back-stack entry. currentFragment is reset, while
            // oldFragment keeps its value.
            finish();
            currentFragment = null;
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing, and super runs first so the fragment
        // manager can route results of requests started by fragments. Example: code 1 with
        // RESULT_OK replaces the current content with a new AddEditNewSaleFragment that has no
        // arguments, and the result Intent is not read. Codes other than 1 and 2 are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    replaceFragment(new AddEditNewSaleFragment());
                    break;
                case 2:
                    replaceFragment(new AddEditNewPurchaseFragment());
                    break;
            }
        }
    }

    /**
     * Each constant names one screen onCreate can build. Constants are compared only with ==, so
     * their order does not matter. A new type needs its own branch in onCreate; otherwise it falls
     * to the "frag" extra.
     */
    public enum DETAILS_TYPE {PRINT_PREVIEW_SAIL, STOCK_DETAIL, SALE_DETAIL, PURCHASE_DETAIL, RECEIVABLE_PAYMENT_DETAIL, PAYABLE_PAYMENT_DETAIL, MYANMAR_FONT_SETTING, CUSTOMER_DETAIL, SUPPLIER_DETAIL, EXPENSE_DETAIL, INCOME_DETAIL, BUSSINESS_SETTING, CURRENCY_SETTING, DOCUMENT_SETTING, PRINT_VOUCHER_SETTING, SEARCH_METHOD_SETTING, USER_SETTING, TAX_SETUP, UNIT_SETTING, CATEGORY_SETTING, DATA_MANAGEMENT_SETTING, THEME_SETTING, DAMAGED_DETAIL, LOST_DETAIL, RECEIVABLE_DETAIL_VOUCHER, PAYABLE_DETIL_VOUCHER, ADD_EDIT_CURRENCY, ADD_EDIT_CATEGORY, SALE_REPORT, PURCHASE_REPORT, INVENTORY_REPORT, OUTSTANDING_REPORT, FINANCAIL_REPORT, STARMAN_REPORT, ADD_EDIT_TAX, ADD_EDIT_USER, ADD_EDIT_SALE, ADD_EDIT_PURCHASE, ADD_EDIT_STOCK, ADD_EDIT_CUSTOMER, ADD_EDIT_SUPPLIER, ADD_EDIT_UNIT, STOCK_LIST_PREVIEW, ADD_EDIT_DISCOUNT, DISCOUNT_SETUP, CHANGE_PASSWORD, CONTROL_SERVER, EMAIL_SETTING, SALE_PAYMENT, PURCHASE_PAYMENT, SEND_EMAIL, ADJUST_ADD_STOCK, ADJUST_STOCK_DETAIL, PREVIEW_PDF, DECIMAL_SETTING, LINK_STOCK, DISPLAY_STOCK_LINK, PRINTER_SETTING}
}
