package com.welmevia.android.pos.activities;

import android.widget.TextView;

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
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedRegistrationShowsTheServersCodeAndActivatesNothing() throws Exception {
        RegisterationActivity activity = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.username_edit_text)).setText("Aung Aung");
        ((TextView) activity.findViewById(R.id.business_name_edit_text)).setText("Corner shop");
        ((TextView) activity.findViewById(R.id.business_type_text_view)).setText("Other");
        ((TextView) activity.findViewById(R.id.phone_no_edit_text)).setText("0912345678");
        ((TextView) activity.findViewById(R.id.town_ship)).setText("Dagon");
        ((TextView) activity.findViewById(R.id.state_txt)).setText("Yangon");

        activity.findViewById(R.id.regiseter).performClick();

        assertTrue(TestSupport.waitUntil(() -> String.valueOf(TestSupport.latestToastText()).startsWith("403")));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(POSUtil.isActivatedBoolean(app()));
    }
}
