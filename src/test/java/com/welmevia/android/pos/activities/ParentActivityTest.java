/*
 * Checks that SubscriptionHistoryActivity sends the user to VerifyActivity and finishes itself
 * when the stored licence cannot be relied on. Each test stores a licence through
 * TestSupport.activateLicence and may change its end date. It then builds the screen and asserts
 * the redirect. setUp runs a fresh install and starts a local ApiServer, because the screen asks
 * that server for its list as it opens.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;

import com.welmevia.android.pos.util.POSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resume guard, through SubscriptionHistoryActivity, one of the screens behind it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        // The screen asks the server for its list as it opens.
        server = TestSupport.startApiServer();
        TestSupport.setAutomaticTime(true);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Waits for any app AsyncTask or open HTTP call to finish before stopping the server, so a
        // late reply cannot land in the next test's looper.
        TestSupport.waitForBackgroundWork();
        server.stop();
    }

    @Test
    public void expiredLicenceIsSentToVerify() {
        // The licence started 400 days ago and ended yesterday.
        TestSupport.activateLicence(-400, -1);

        assertSentToVerify();
    }

    @Test
    public void endDateChangedBehindTheLicenceIsSentToVerify() {
        TestSupport.activateLicence(-10, 300);
        // Writes a far-future end date straight through POSUtil, so it disagrees with the stored
        // licence, which ends 300 days from today.
        POSUtil.setEndDate(app(), "2099/12/31");

        assertSentToVerify();
    }

    private void assertSentToVerify() {
        // setup() runs create, start and resume, so the guard has run before the started intent is
        // read. Without a redirect, next is null and the next line throws.
        SubscriptionHistoryActivity activity = Robolectric.buildActivity(SubscriptionHistoryActivity.class).setup().get();

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
