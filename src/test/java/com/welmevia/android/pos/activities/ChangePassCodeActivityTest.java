/*
 * Robolectric tests for ChangePassCodeActivity's keypad flow: the current passcode is typed, then
 * the new one twice. Each test starts from a fresh install with the owner passcode set to "1234"
 * and types three codes on the pass_code_view keypad. It then advances the main looper and reads
 * back the stored passcode through a separate ApiManager, so the check is on stored data rather
 * than on the screen.
 */
package com.welmevia.android.pos.activities;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePassCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    @Test
    public void currentPasscodeThenNewOneTwiceChangesTheOwnersPasscode() {
        // The first of the three entries must match this value for the change to go through.
        TestSupport.setOwnerPasscode("1234");
        ChangePassCodeActivity activity = Robolectric.buildActivity(ChangePassCodeActivity.class).setup().get();
        View keypad = activity.findViewById(R.id.pass_code_view);

        TestSupport.enterPasscode(keypad, "1234");
        TestSupport.enterPasscode(keypad, "5678");
        TestSupport.enterPasscode(keypad, "5678");
        // Advancing the fake clock by 300 ms runs main-looper tasks posted with a delay up to that
        // point; without it the passcode change and the finish may not have run when the
        // assertions read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // A new ApiManager reads the owner's stored passcode, so the assertion proves the change
        // was persisted.
        ApiManager apiManager = new ApiManager(app());
        assertTrue(apiManager.validatePasscode(apiManager.getOwnerId(), "5678"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCurrentPasscodeChangesNothing() {
        TestSupport.setOwnerPasscode("1234");
        ChangePassCodeActivity activity = Robolectric.buildActivity(ChangePassCodeActivity.class).setup().get();
        View keypad = activity.findViewById(R.id.pass_code_view);

        // 4321 differs from the stored 1234, so the two later entries of 5678 must not become the
        // new passcode.
        TestSupport.enterPasscode(keypad, "4321");
        TestSupport.enterPasscode(keypad, "5678");
        TestSupport.enterPasscode(keypad, "5678");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ApiManager apiManager = new ApiManager(app());
        // The old passcode still validates, which shows that nothing was written.
        assertTrue(apiManager.validatePasscode(apiManager.getOwnerId(), "1234"));
        assertFalse(activity.isFinishing());
        // A non-empty error label is the only visible sign of the rejection, since the activity
        // stays open.
        assertFalse(((TextView) activity.findViewById(R.id.passcode_error_text_view)).getText().toString().isEmpty());
    }
}
