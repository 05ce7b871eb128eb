/*
 * Drives the passcode keypad screens through four cases: choosing an owner passcode and confirming
 * it, logging in with it, refusing a wrong code, and refusing a confirmation that differs. Keys
 * are pressed through TestSupport.enterPasscode. Each outcome is read from the next started
 * activity and from the login and passcode state that ApiManager and AccessLogManager hold.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasscodeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    @Test
    public void ownerSetsAPasscodeAndLogsInWithIt() {
        TestSupport.activateLicence(-10, 300);
        // Marks the first run as done and returns the device row that the access log records
        // logins against.
        Long deviceId = TestSupport.registerThisDevice();
        AddNewPasscodeActivity add = Robolectric.buildActivity(AddNewPasscodeActivity.class).setup().get();
        // The first entry chooses the code, and the second, identical entry confirms it.
        TestSupport.enterPasscode(add.findViewById(R.id.pass_code_view), "2468");
        TestSupport.enterPasscode(add.findViewById(R.id.pass_code_view), "2468");

        // A matching confirmation hands off to the login screen, which is then built from that
        // same intent.
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(PasscodeActivity.class.getName(), login.getComponent().getClassName());
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, login).setup().get();
        TestSupport.enterPasscode(passcode.findViewById(R.id.pass_code_view), "2468");

        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen must open with navi set to true, and the access log must now tie this
        // device to the owner's id.
        assertTrue(main.getBooleanExtra("navi", false));
        assertEquals(new ApiManager(app()).getOwnerId(), new AccessLogManager(app()).getCurrentlyLoggedInUserId(deviceId));
    }

    @Test
    public void wrongPasscodeIsRefused() {
        // Only a passcode is stored here, and no licence is activated for this test.
        TestSupport.setOwnerPasscode("2468");
        Long deviceId = TestSupport.registerThisDevice();
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class).setup().get();

        TestSupport.enterPasscode(passcode.findViewById(R.id.pass_code_view), "1357");

        // A wrong code opens no screen, logs no one in and fills the error text.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(new AccessLogManager(app()).getCurrentlyLoggedInUserId(deviceId));
        assertFalse(((TextView) passcode.findViewById(R.id.passcode_error_text_view)).getText().toString().isEmpty());
    }

    @Test
    public void mismatchedConfirmationSetsNoPasscode() {
        AddNewPasscodeActivity add = Robolectric.buildActivity(AddNewPasscodeActivity.class).setup().get();
        TestSupport.enterPasscode(add.findViewById(R.id.pass_code_view), "2468");
        // The last digit differs from the first entry, so no passcode may be saved for the owner
        // and no screen may open.
        TestSupport.enterPasscode(add.findViewById(R.id.pass_code_view), "2469");

        assertNull(shadowOf(app()).getNextStartedActivity());
        ApiManager apiManager = new ApiManager(app());
        assertFalse(apiManager.isPasscodeSet(apiManager.getOwnerId()));
    }
}
