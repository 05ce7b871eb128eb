/*
 * Robolectric tests for MainActivity's start-up licence check, its logout button and its
 * remaining-days label. setUp gives a fresh install with a local API server, granted permissions
 * and automatic time, but no licence. The first test therefore starts unactivated, while the
 * others activate a licence themselves. Licence and session state are set through the same
 * managers the app uses, and the results are read back from them and from the started activities.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.fragments.salefragments.SaleListHistoryTabFragment;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import apiserver.ApiServer;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Local API server that stands in for the licence server; it is started in setUp and stopped
     * in tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        server = TestSupport.startApiServer();
        TestSupport.grantManifestPermissions();
        TestSupport.setAutomaticTime(true);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Background requests are awaited before the server stops, so they do not fail against a
        // closed port.
        TestSupport.waitForBackgroundWork();
        server.stop();
    }

    @Test
    public void newInstallIsSentToRegistrationByTheLicenceServer() throws Exception {
        // Built without the "navi" extra and with no licence activated.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A connectivity broadcast starts the licence check.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advancing the fake clock 2100 ms runs main-looper tasks posted up to that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        // The redirect comes after a network reply, so the test waits for the started activity
        // instead of reading it at once.
        Intent next = TestSupport.waitForStartedActivity();
        assertEquals(RegisterationActivity.class.getName(), next.getComponent().getClassName());
        // Being sent to registration leaves the install unactivated.
        assertFalse(POSUtil.isActivatedBoolean(app()));
    }

    @Test
    public void logoutEndsTheSessionAndOpensPasscodeLogin() {
        TestSupport.activateLicence(-10, 300);
        TestSupport.setOwnerPasscode("1234");
        TestSupport.logInOwner();
        // The device id is kept to look up the current session in the access log after logout.
        Long deviceId = TestSupport.registerThisDevice();
        MainActivity.setCurrentFragment(new SaleListHistoryTabFragment());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("navi", true)).setup().get();

        activity.findViewById(R.id.logout_button).performClick();

        // The shadow application records started intents, so the next one is the screen opened by
        // logout.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PasscodeActivity.class.getName(), next.getComponent().getClassName());
        // No user is logged in on this device any more, so the session has ended.
        assertNull(new AccessLogManager(app()).getCurrentlyLoggedInUser(deviceId));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectivityChangeRedrawsRemainingDaysWhileTheMainScreenIsShown() {
        TestSupport.activateLicence(-10, 300);
        TestSupport.logInOwner();
        MainActivity.setCurrentFragment(new SaleListHistoryTabFragment());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("navi", true)).setup();
        // The label text under the licence from activateLicence(-10, 300) is the baseline.
        TextView label = controller.get().findViewById(R.id.remain_day);
        String before = label.getText().toString();

        // Moving the licence end to 100 days ahead must change the label text.
        new ApiManager(app()).updateLicense("12", TestSupport.daysFromToday(-10), TestSupport.daysFromToday(100));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(before.equals(label.getText().toString()));
        // The redrawn label ends with " days remaining".
        assertTrue(label.getText().toString().endsWith(" days remaining"));
        // Setting the end back to 300 days ahead restores the baseline text, which shows the label
        // is recomputed on each broadcast.
        new ApiManager(app()).updateLicense("12", TestSupport.daysFromToday(-10), TestSupport.daysFromToday(300));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, label.getText().toString());
        // After pause, no receiver is left registered with the app, so connectivity broadcasts
        // reach the main screen only while it is resumed.
        controller.pause();
        assertTrue(shadowOf(app()).getRegisteredReceivers().isEmpty());
    }
}
