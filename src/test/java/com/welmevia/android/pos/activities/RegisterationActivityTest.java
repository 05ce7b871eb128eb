/*
 * Submits the registration form to a local ApiServer that refuses it. It checks that the server's
 * status code reaches the user as a toast, that no licence is activated and that no next screen
 * opens. Geocoder is shadowed to return no addresses, so the screen's address lookup from its
 * location finds nothing. Manifest permissions are granted and automatic time is switched on, as
 * on a user's device. tearDown waits out background work before stopping the server.
 */
package com.welmevia.android.pos.activities;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import apiserver.ApiServer;

import static com.welmevia.android.pos.activities.TestSupport.app;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterationActivityTest {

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
        TestSupport.waitForBackgroundWork();
        server.stop();
    }

    /**
     * A geocoder with no backend service: getFromLocation gives null, as its documentation allows.
     */
    @Implements(Geocoder.class)
    public static class GeocoderWithoutBackend {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = GeocoderWithoutBackend.class)
    public void refusedRegistrationShowsTheServersCodeAndActivatesNothing() throws Exception {
        RegisterationActivity activity = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
        Location location = new Location("fused");
        location.setLatitude(16.8);
        location.setLongitude(96.15);
        // Hands a location straight to the activity's listener, so no location provider has to
        // run.
        activity.onLocationChanged(location);
        ((TextView) activity.findViewById(R.id.username_edit_text)).setText("Aung Aung");
        ((TextView) activity.findViewById(R.id.business_name_edit_text)).setText("Corner shop");
        ((TextView) activity.findViewById(R.id.business_type_text_view)).setText("Other");
        ((TextView) activity.findViewById(R.id.phone_no_edit_text)).setText("0912345678");
        ((TextView) activity.findViewById(R.id.town_ship)).setText("Dagon");
        ((TextView) activity.findViewById(R.id.state_txt)).setText("Yangon");

        // The click starts the request. Its reply comes back on an HTTP thread and is posted to
        // the main looper, which waitUntil keeps running.
        activity.findViewById(R.id.regiseter).performClick();

        // String.valueOf turns a missing toast into the text null, so the check stays false until
        // a toast starting with 403 appears or the default 10 s run out.
        assertTrue(TestSupport.waitUntil(() -> String.valueOf(TestSupport.latestToastText()).startsWith("403")));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A refused registration must leave the app unactivated.
        assertFalse(POSUtil.isActivatedBoolean(app()));
    }
}
