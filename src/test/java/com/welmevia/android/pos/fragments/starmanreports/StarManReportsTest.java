/*
 * Checks that StarMan report screens show the same figures StarManReportManager returns for the
 * current month. setUp activates a TRIAL subscription, logs the owner in and records one sale
 * through SalesManager; some tests add pickup sales. openReport opens the report list, clicks a
 * title by its position and builds the activity that click started. waitUntil then keeps the main
 * looper running until the screen has filled the view under test. The net sale tests also lay out
 * the list to count its rows and to check where it stays after the next page loads.
 */
package com.welmevia.android.pos.fragments.starmanreports;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.StarManReportManager;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.information.AppInfo;
import com.welmevia.android.pos.information.DeviceInfo;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.information.PaymentInfo;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * StarMan's report screens, opened from the StarMan report list as a TRIAL licence shows it, each
 * compared with what its StarManReportManager query gives on a sale entered through the managers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarManReportsTest {

    // The "All" category filters the two screens start with.
    private static final String ALL_CATEGORIES = "<> 0";
    private static final String ALL_STOCK = "0 or 1 = 1";

    private Application app;
    /**
     * Created after the sale is saved; it gives the expected values each screen is compared with.
     */
    private StarManReportManager queries;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DataLayerTestSupport.forgetSingletons();
        POSUtil.setTypeFace(app, "Pyidaungsu-2.5.3_Regular.ttf");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LicenceInfo licenceInfo = new LicenceInfo();
        licenceInfo.setDuration("12");
        // A window from 10 days ago to 300 days ahead keeps today inside the licence period.
        licenceInfo.setStartDate(daysFromToday(-10));
        licenceInfo.setEndDate(daysFromToday(300));
        Registration registration = new Registration();
        registration.setUserId("U-1001");
        registration.setUserName("Owner name");
        registration.setBusinessName("Corner shop");
        registration.setUserStatus("ACTIVE");
        POSUtil.acitvate(new Subscription(false, licenceInfo, new PaymentInfo(), registration, new AppInfo(), new DeviceInfo(app)), app);
        new ApiManager(app).updateLicenseType("TRIAL");
        // Runs after activation, so the log-in happens under an active licence.
        logInOwner();

        // Today: two of one item sold at 800, bought at 500.
        Long stockID = DataLayerTestSupport.addStock(app, "ST-1", 10, 500, 800);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1. For example, March is 2 and is stored as
        // "3", which puts the sale inside this month's report range.
        String saved = new SalesManager(app).addNewSales("Walk-in", "0911", "Yangon", 1600, "0", 1L, 1600, "Sales", 0.0, "",
                1600, 0, 0.0, 0.0, String.valueOf(today.get(Calendar.DATE)), String.valueOf(today.get(Calendar.MONTH) + 1),
                String.valueOf(today.get(Calendar.YEAR)), DataLayerTestSupport.items(DataLayerTestSupport.item(stockID, 2, 800)),
                null, null, "Inclusive", 1L, 1L, "0");
        // A null result would mean the sale was not saved, and every check below would be
        // meaningless.
        assertNotNull(saved);
        queries = new StarManReportManager(app);
    }

    @Test
    public void saleScreensShowWhatTheirQueriesGive() throws Exception {
        // The same month range the screens start with, so the queries and the screens cover the
        // same sales.
        String monthStart = DateUtility.getThisMonthStartDate();
        String monthEnd = DateUtility.getThisMonthEndDate();

        DetailActivity profitLoss = openReport(0);
        TextView sales = profitLoss.findViewById(R.id.sales_amt_text_view);
        // The text is empty until the screen has filled it, so the test waits before comparing.
        assertTrue(waitUntil(() -> sales.getText().length() > 0));
        assertEquals(POSUtil.convertDecimalType(queries.getprofitAndLossAmt(monthStart, monthEnd).getStarSaleAmount(), app),
                sales.getText().toString());
        // Two items at 800 make 1600. The income below is 1600 less two items at 500, which is
        // 600.
        assertEquals(POSUtil.convertDecimalType(1600.0, app), sales.getText().toString());
        // Income: the sale less what the sold items cost.
        assertEquals(POSUtil.convertDecimalType(600.0, app) + " " + AppConstant.CURRENCY,
                text(profitLoss, R.id.all_income_total_text_view));

        DetailActivity netSale = openReport(4);
        // Only the sale from setUp exists in this test, so one invoice is expected.
        assertTrue(waitUntil(() -> text(netSale, R.id.total_invoice_txt).equals("1")));
        assertEquals(POSUtil.convertDecimalType(1600.0, app) + " " + AppConstant.CURRENCY, text(netSale, R.id.total_amount_txt));

        DetailActivity saleItems = openReport(5);
        RecyclerView items = saleItems.findViewById(R.id.itemlist_rv);
        List<ReportItem> rows = queries.allSales(monthStart, monthEnd, 0, 10, ALL_CATEGORIES);
        // The expected rows are the query's first page of up to 10. The wait holds until the list
        // adapter holds the same number of rows.
        assertTrue(waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == rows.size()));
        assertEquals(1, rows.size());
        assertEquals(POSUtil.convertDecimalType(queries.getTotalAmountOfTotalAmountOfAllSales(monthStart, monthEnd, ALL_CATEGORIES), app)
                + " " + AppConstant.CURRENCY, text(saleItems, R.id.total_amount_txt));
    }

    @Test
    public void netSaleListShowsAPickupSale() throws Exception {
        // A pickup sale is stored without a change balance.
        sellPickupToday();

        DetailActivity netSale = openReport(4);
        // Two invoices: the sale from setUp plus the pickup sale.
        assertTrue(waitUntil(() -> text(netSale, R.id.total_invoice_txt).equals("2")));
        RecyclerView rows = netSale.findViewById(R.id.itemlist_rv);
        // measure(0, 0) is unspecified on both axes. A 4000-pixel-tall layout then gives both rows
        // child views, which getChildCount counts.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void netSaleListKeepsItsPlaceWhenTheNextPageLoads() throws Exception {
        // Eleven pickup sales plus the sale from setUp make 12 invoices, more than one page.
        for (int i = 0; i < 11; i++) {
            sellPickupToday();
        }
        DetailActivity netSale = openReport(4);
        // Before scrolling, only the first page is counted, so the total reads 10.
        assertTrue(waitUntil(() -> text(netSale, R.id.total_invoice_txt).equals("10")));
        RecyclerView rows = netSale.findViewById(R.id.itemlist_rv);
        // An exact 480 by 300 size fits only a few rows, so the scroll below really moves the
        // list.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 300);
        // scrolled to the last row, the next page loads half a second later
        rows.scrollBy(0, 10000);
        // Moving the looper clock on by a second runs the delayed page load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A new layout pass places the rows that the second page added.
        rows.layout(0, 0, 480, 300);

        assertEquals("12", text(netSale, R.id.total_invoice_txt));
        // A first visible row past 0 shows that the list stayed scrolled rather than jumping back
        // to the top.
        assertTrue(((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void stockAndReceivableScreensShowWhatTheirQueriesGive() throws Exception {
        DetailActivity stock = openReport(8);
        assertTrue(waitUntil(() -> text(stock, R.id.total_itemqty_txt).length() > 0));
        assertEquals(POSUtil.convertDecimalType(queries.totalStockItems(ALL_STOCK), app), text(stock, R.id.total_itemqty_txt));
        // The item was added with 10, and the sale in setUp took 2, which leaves 8.
        assertEquals(POSUtil.convertDecimalType(8.0, app), text(stock, R.id.total_itemqty_txt));
        assertEquals(POSUtil.convertDecimalType(queries.totalStockAmount(ALL_STOCK), app) + " " + AppConstant.CURRENCY,
                text(stock, R.id.total_amount_txt));

        DetailActivity receivable = openReport(10);
        // A null filter over page 0 to 10; the screen's count of owing entries is compared with
        // the size of this list.
        List<ReportItem> owing = queries.receivableHeaderList(null, 0, 10);
        assertTrue(waitUntil(() -> text(receivable, R.id.total_oc_txt).length() > 0));
        assertEquals(POSUtil.convertDecimalType((double) owing.size(), app), text(receivable, R.id.total_oc_txt));
    }

    private void sellPickupToday() {
        Calendar today = Calendar.getInstance();
        // A pickup sale of 800 with no item lines.
        assertNotNull(new SalesManager(app).addNewSales("Walk-in", "0911", "Yangon", 800, "0", 1L, 800, "Pickup", 0.0, "",
                800, 0, 0.0, 0.0, String.valueOf(today.get(Calendar.DATE)), String.valueOf(today.get(Calendar.MONTH) + 1),
                String.valueOf(today.get(Calendar.YEAR)), null, null, null, "Inclusive", 1L, 1L, "0"));
    }

    /**
     * Opens the StarMan report list as the report titles open it, then the row at position.
     */
    private DetailActivity openReport(int position) throws Exception {
        Intent listIntent = new Intent(app, DetailActivity.class)
                .putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.STARMAN_REPORT)
                .putExtra("type", 5);
        // This activity is the report list; the report screen itself comes from the intent its row
        // click starts.
        DetailActivity list = Robolectric.buildActivity(DetailActivity.class, listIntent).setup().get();
        RecyclerView titles = list.findViewById(R.id.report);
        titles.scrollToPosition(position);
        // Running the looper after scrolling gives the row at that position a view holder. Without
        // it, findViewHolderForAdapterPosition below could return null.
        shadowOf(Looper.getMainLooper()).idle();
        titles.measure(0, 0);
        titles.layout(0, 0, 480, 4000);
        titles.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click starts a new activity through the application, whose shadow records the intent
        // used to build the report screen.
        Intent report = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, report).setup().get();
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 10 seconds. Each round runs pending main-looper work, then sleeps 20 ms so
     * work on other threads can go on. One last check is made after the deadline.
     */
    private static boolean waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * This device's row and the owner's log-in, as the passcode screen leaves them.
     */
    private void logInOwner() {
        MainScreenTestSupport.registerThisDevice();
        // Marks the first run as done.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstrun", false).commit();
        // Logs in with the owner's id as read from ApiManager.
        MainScreenTestSupport.logIn(new ApiManager(app).getOwnerId());
    }

    private static java.util.Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        // Negative days move the date into the past, as the licence start uses.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
