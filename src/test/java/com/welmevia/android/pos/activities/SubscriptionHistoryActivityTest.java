/*
 * Tests the subscription screens against a local ApiServer with a licence running from 10 days ago
 * to 30 days ahead. The history screen must show the stored user id and end date. When the server
 * answers the subscription list with 404, the stored licence and the shown end date must stay as
 * they were. The detail screen is fed one Subscription through its intent extra and must show that
 * entry's licence and payment fields.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.information.PaymentInfo;
import com.welmevia.android.pos.information.Subscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import apiserver.ApiServer;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionHistoryActivityTest {

    private ApiServer server;
    /**
     * The day/month/year form that the screens display, so formatted dates compare as text.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        server = TestSupport.startApiServer();
        TestSupport.setAutomaticTime(true);
        TestSupport.activateLicence(-10, 30);
    }

    @After
    public void tearDown() throws InterruptedException {
        TestSupport.waitForBackgroundWork();
        server.stop();
    }

    @Test
    public void showsTheStoredLicenceAndARefusedListLeavesIt() throws Exception {
        SubscriptionHistoryActivity activity = Robolectric.buildActivity(SubscriptionHistoryActivity.class).setup().get();
        // The end date that activateLicence stored, formatted as the screen shows it.
        String endDate = dayFormat.format(TestSupport.daysFromToday(30));
        assertEquals(TestSupport.USER_ID, ((TextView) activity.findViewById(R.id.uid)).getText().toString());
        assertEquals(endDate, ((TextView) activity.findViewById(R.id.end_date_sub)).getText().toString());

        // Opening the screen picks "this year", which asks the server for the list.
        File log = new File(server.getDataDir(), "requests.log");
        // The server answers the list request with 404, since it holds no subscriptions for this
        // user. The wait reads the server's request log rather than the screen.
        assertTrue(TestSupport.waitUntil(() -> read(log).contains("/customer/subscriptions -> 404")));
        // Runs the looper another 300 ms, so the activity has handled the refused reply before the
        // checks below.
        TestSupport.waitUntil(() -> false, 300);
        // Neither the stored licence nor the screen may change after the refusal.
        assertEquals(endDate, dayFormat.format(new ApiManager(app()).getLicense().getEndDate()));
        assertEquals(endDate, ((TextView) activity.findViewById(R.id.end_date_sub)).getText().toString());
    }

    @Test
    public void detailShowsTheChosenEntry() throws Exception {
        LicenceInfo licenceInfo = new LicenceInfo();
        licenceInfo.setLicenseStatus("EXPIRED");
        licenceInfo.setLicenceType("PROFESSIONAL");
        licenceInfo.setDuration("12");
        licenceInfo.setStartDate(dayFormat.parse("01/01/2025"));
        licenceInfo.setEndDate(dayFormat.parse("01/01/2026"));
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setAgentName("Agent Mya");
        paymentInfo.setDate(dayFormat.parse("02/01/2025"));
        paymentInfo.setAmount(60000L);
        Subscription subscription = new Subscription();
        subscription.setLicenseInfo(licenceInfo);
        subscription.setPaymentInfo(paymentInfo);

        SubscriptionHistoryDetailActivity activity = Robolectric.buildActivity(SubscriptionHistoryDetailActivity.class,
                new Intent(app(), SubscriptionHistoryDetailActivity.class).putExtra("subscription", subscription)).setup().get();

        assertEquals("EXPIRED", text(activity, R.id.license_status));
        // The screen must show the licence's end date in the same day/month/year form that parsed
        // it.
        assertEquals("01/01/2026", text(activity, R.id.end_date));
        assertEquals("Agent Mya", text(activity, R.id.agent_name));
        // The payment date is also shown in that form, separate from the licence dates.
        assertEquals("02/01/2025", text(activity, R.id.payment_date));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String read(File file) {
        try {
            // Returns an empty string for a missing or unreadable log, so the waitUntil condition
            // never throws.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
