/*
 * Robolectric tests that drive VerifyActivity against an ApiServer started fresh for each test.
 * One test checks that tapping try again leads to registration and leaves the device unactivated.
 * The other checks that an unmatched forgot-passcode code is refused with a toast and no new
 * screen. setUp must run TestSupport.freshInstall before the server starts and automatic time is
 * switched on. tearDown drains background work before it stops the server.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.widget.EditText;

import com.welmevia.android.pos.R;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        server = TestSupport.startApiServer();
        TestSupport.setAutomaticTime(true);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Background work is awaited first, so work the activity started cannot run on after the
        // server has stopped.
        TestSupport.waitForBackgroundWork();
        server.stop();
    }

    @Test
    public void tryAgainSendsADeviceTheLicenceServerDoesNotKnowToRegistration() throws Exception {
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();

        activity.findViewById(R.id.try_again).performClick();

        // The next screen may be started from background work rather than during the click, so the
        // test waits for the started intent instead of reading it at once.
        Intent next = TestSupport.waitForStartedActivity();
        assertEquals(RegisterationActivity.class.getName(), next.getComponent().getClassName());
        // Reaching registration must not mark the device as activated.
        assertFalse(POSUtil.isActivatedBoolean(app()));
    }

    @Test
    public void forgotPasscodeCodeThatMatchesNothingIsRefused() throws Exception {
        // FORGETPASS set to true opens the screen in its forgot-passcode mode, where the verify
        // button checks the typed code.
        Intent intent = new Intent(app(), VerifyActivity.class).putExtra(VerifyActivity.FORGETPASS, true);
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.verify_code)).setText("482913");

        activity.findViewById(R.id.verify).performClick();

        assertTrue(TestSupport.waitUntil(() -> "No Verification Code Match!!".equals(TestSupport.latestToastText())));
        // A refused code leaves the user on this screen, so no activity may have been started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
