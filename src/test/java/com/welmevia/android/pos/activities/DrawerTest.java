/*
 * setUp prepares a fresh install with a local API server, granted permissions, automatic time, an
 * active PREMIUM licence and the owner logged in with passcode "1234". Drawer items are read from
 * the static MainActivity.result in the order shown, as a list of identifiers. Each role's list is
 * checked after logging that role in, and each item is selected to check which fragment lands in
 * frame_replace. openMain resets MainActivity's static current fragment before each build, so one
 * opening does not carry over the previous screen. logIn waits over a second first, so each new
 * log-in has a later timestamp than the one before.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.os.Looper;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.fragments.DeliveryTabFragment;
import com.welmevia.android.pos.fragments.ExpenseManager;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.fragments.dashboardfragments.DashBoardWithFilter;
import com.welmevia.android.pos.fragments.inventoryfragments.StockContainerTabFragment;
import com.welmevia.android.pos.fragments.outstanding.PayableAndReceivableTabFragment;
import com.welmevia.android.pos.fragments.purchasefragments.PurchaseListTabFragment;
import com.welmevia.android.pos.fragments.reportfragments.ReportTitleListFragment;
import com.welmevia.android.pos.fragments.salefragments.SaleListHistoryTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.CustomerSupplierTabFragment;
import com.welmevia.android.pos.fragments.settingfragment.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The navigation drawer MainActivity builds after login: the items each role is offered and the
 * screen each item opens. Logout from its footer is in MainActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

    // The drawer items' identifiers as MainActivity numbers them.
    private static final long SALE = 1, PURCHASE = 2, INVENTORY = 3, OUTSTANDING = 4, EXPENSE = 5, REPORTS = 6,
            SETTINGS = 7, DASHBOARD = 8, CONTACTS = 9, EMAIL = 10, DELIVERY = 11;

    /**
     * Local API server the app talks to during these tests; it is started in setUp and stopped in
     * tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        server = TestSupport.startApiServer();
        TestSupport.grantManifestPermissions();
        // Automatic time is switched on before the licence is activated and the owner logs in.
        TestSupport.setAutomaticTime(true);
        TestSupport.activateLicence(-10, 300);
        new ApiManager(app()).updateLicenseType("PREMIUM");
        // The owner passcode is set before logInOwner, which runs right after it.
        TestSupport.setOwnerPasscode("1234");
        TestSupport.logInOwner();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Background requests are awaited before the server stops, so they do not fail against a
        // closed port.
        TestSupport.waitForBackgroundWork();
        server.stop();
    }

    @Test
    public void eachRoleIsOfferedItsItems() throws Exception {
        // The expected identifiers in drawer order. The owner logged in by setUp gets this full
        // list.
        List<Long> full = Arrays.asList(DASHBOARD, SALE, PURCHASE, DELIVERY, INVENTORY, OUTSTANDING, CONTACTS, EXPENSE, REPORTS, SETTINGS);
        assertEquals(full, itemsOf(openMain()));
        logIn(User.ROLE.Admin);
        assertEquals(full, itemsOf(openMain()));
        logIn(User.ROLE.Manager);
        // subList(1, size) drops the first entry, DASHBOARD, so a Manager gets the other 9 of the
        // 10 items.
        assertEquals(full.subList(1, full.size()), itemsOf(openMain()));
        logIn(User.ROLE.Sale);
        assertEquals(Arrays.asList(SALE), itemsOf(openMain()));
        logIn(User.ROLE.SaleManager);
        // EMAIL, identifier 10, is absent from the full list and is offered only to the two
        // manager roles checked here.
        assertEquals(Arrays.asList(SALE, EXPENSE, REPORTS, EMAIL), itemsOf(openMain()));
        logIn(User.ROLE.Purchase);
        assertEquals(Arrays.asList(PURCHASE), itemsOf(openMain()));
        logIn(User.ROLE.PurchaseManager);
        assertEquals(Arrays.asList(PURCHASE, EXPENSE, REPORTS, EMAIL), itemsOf(openMain()));
    }

    @Test
    public void eachItemOpensItsScreen() {
        MainActivity activity = openMain();
        Object[][] screens = {{SALE, SaleListHistoryTabFragment.class}, {PURCHASE, PurchaseListTabFragment.class},
                {DELIVERY, DeliveryTabFragment.class}, {INVENTORY, StockContainerTabFragment.class},
                {OUTSTANDING, PayableAndReceivableTabFragment.class}, {CONTACTS, CustomerSupplierTabFragment.class},
                {EXPENSE, ExpenseManager.class}, {REPORTS, ReportTitleListFragment.class},
                {SETTINGS, SettingFragment.class}, {DASHBOARD, DashBoardWithFilter.class}};
        // Passing true as the second argument also fires the drawer's click handling, as a tap
        // would, so the screen actually changes.
        for (Object[] screen : screens) {
            MainActivity.result.setSelection((Long) screen[0], true);
            // some screens animate without end, so the looper is not idled
            activity.getSupportFragmentManager().executePendingTransactions();
            // The fragment in frame_replace must exist; a missing one makes getClass throw instead
            // of failing the comparison.
            assertEquals(screen[1], activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace).getClass());
        }
        // DELIVERY is selected again so the tab host's first tab can be checked on its own.
        MainActivity.result.setSelection(DELIVERY, true);
        // the tab host shows its first tab, Upcoming
        activity.getSupportFragmentManager().executePendingTransactions();
        // The static currentFragment is the tab host's first tab, and its "type" argument tells
        // which tab is shown.
        assertEquals("Upcoming", MainActivity.currentFragment.getArguments().getString("type"));
    }

    private MainActivity openMain() {
        // MainActivity keeps the current fragment in a static field, so it is reset before every
        // build to start from the sale list.
        MainActivity.setCurrentFragment(new SaleListHistoryTabFragment());
        // The "navi" extra set to true is the same one the other main-screen tests use to open the
        // drawer screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("navi", true)).setup().get();
        // Idling the main looper runs tasks posted during setup before the drawer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private List<Long> itemsOf(MainActivity activity) {
        List<Long> identifiers = new ArrayList<>();
        // Items are read from the static MainActivity.result drawer, in the order the drawer holds
        // them.
        for (IDrawerItem item : MainActivity.result.getDrawerItems()) {
            identifiers.add(item.getIdentifier());
        }
        return identifiers;
    }

    private void logIn(User.ROLE role) throws InterruptedException {
        // the log-in the device counts is the latest by the second
        Thread.sleep(1100);
        // The role is logged in only after the wait above, so its log-in time is later than the
        // previous one.
        MainScreenTestSupport.logIn(role);
    }
}
