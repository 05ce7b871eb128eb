/*
 * Checks the report menu behind an activated licence: how many titles the owner gets under each
 * licence type, what the sale and purchase manager roles see, and what every row of every report
 * list starts. titles() opens the main screen on the title list fragment again each time, so a
 * changed licence or log-in is read fresh. tap() lays a list out, clears any activity intents
 * already recorded, clicks one row and returns the intent that click started.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report menu behind an activated licence: the titles each role and licence type gets, which
 * report list each title opens, and that every row of every list opens a report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportMenuTest {

    /**
     * The test application, used for licence changes, intents and the record of started
     * activities.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        app = MainScreenTestSupport.app();
    }

    @Test
    public void ownerGetsStarManReportsOnlyWithTrialOrPremium() {
        // A standard licence gives the owner 5 titles.
        new ApiManager(app).updateLicenseType("STANDARD");
        assertEquals(5, titles().getAdapter().getItemCount());
        new ApiManager(app).updateLicenseType("PREMIUM");
        // Premium adds a sixth title, and row 5 must start the star-man report.
        RecyclerView titles = titles();
        assertEquals(6, titles.getAdapter().getItemCount());
        assertEquals(DetailActivity.DETAILS_TYPE.STARMAN_REPORT, tap(titles, 5).getSerializableExtra(DetailActivity.TYPE_KEY));
    }

    @Test
    public void saleAndPurchaseManagersOpenOnlyTheirOwnReports() throws Exception {
        // Each log-in adds a user with this role on the device, so the title list is opened again
        // after it.
        logIn(User.ROLE.SaleManager);
        RecyclerView titles = titles();
        assertEquals(1, titles.getAdapter().getItemCount());
        assertEquals(DetailActivity.DETAILS_TYPE.SALE_REPORT, tap(titles, 0).getSerializableExtra(DetailActivity.TYPE_KEY));

        logIn(User.ROLE.PurchaseManager);
        titles = titles();
        assertEquals(1, titles.getAdapter().getItemCount());
        Intent purchase = tap(titles, 0);
        assertEquals(DetailActivity.DETAILS_TYPE.PURCHASE_REPORT, purchase.getSerializableExtra(DetailActivity.TYPE_KEY));
        // The purchase title also passes "type" 1, its index among the report lists.
        assertEquals(1, purchase.getIntExtra("type", -1));
    }

    @Test
    public void everyRowOfEveryReportListOpensAReport() {
        // The array order is the "type" index each list is opened with: sale 0, purchase 1,
        // inventory 2, outstanding 3, financial 4.
        DetailActivity.DETAILS_TYPE[] lists = {DetailActivity.DETAILS_TYPE.SALE_REPORT, DetailActivity.DETAILS_TYPE.PURCHASE_REPORT,
                DetailActivity.DETAILS_TYPE.INVENTORY_REPORT, DetailActivity.DETAILS_TYPE.OUTSTANDING_REPORT,
                DetailActivity.DETAILS_TYPE.FINANCAIL_REPORT};
        // The row count expected for each list, in the same order as the array.
        int[] rows = {13, 7, 6, 5, 8};
        for (int type = 0; type < lists.length; type++) {
            Intent intent = new Intent(app, DetailActivity.class).putExtra(DetailActivity.TYPE_KEY, lists[type]).putExtra("type", type);
            RecyclerView list = Robolectric.buildActivity(DetailActivity.class, intent).setup().get().findViewById(R.id.report);
            assertEquals(rows[type], list.getAdapter().getItemCount());
            for (int position = 0; position < rows[type]; position++) {
                Bundle extras = tap(list, position).getExtras();
                // Every row must start a report, either a fragment passed under "frag" or a detail
                // type; the message names the failing type and row.
                assertTrue(type + "/" + position, extras.get("frag") != null || extras.get(DetailActivity.TYPE_KEY) != null);
            }
        }
    }

    /**
     * The report titles as the drawer's Reports entry shows them.
     */
    private RecyclerView titles() {
        // A new main screen is opened for every call.
        MainActivity main = MainScreenTestSupport.openMain(new ReportTitleListFragment()).get();
        return main.findViewById(R.id.report_title);
    }

    /**
     * A fixed 480 by 4000 layout gives the list size so it binds view holders; without that, the
     * view holder lookup finds no row to click.
     */
    private Intent tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        MainScreenTestSupport.idle();
        while (shadowOf((android.app.Application) app).getNextStartedActivity() != null) ;
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        MainScreenTestSupport.idle();
        Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /**
     * Adds a user with the role as the user settings do and logs it in on this device.
     */
    private void logIn(User.ROLE role) throws InterruptedException {
        // the log-in the device counts is the latest by the second
        Thread.sleep(1100);
        // A log-in less than a second after the last one would not become the device's latest.
        MainScreenTestSupport.logIn(role);
    }
}
