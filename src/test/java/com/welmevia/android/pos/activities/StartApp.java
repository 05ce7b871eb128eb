package com.welmevia.android.pos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (run/start): starts the app on a new install the way Android would, under
 * Robolectric. The remote API's stand-in runs on 127.0.0.1, the manifest's MAIN/LAUNCHER activity
 * is created and resumed, the splash gets its 2 s, and every activity the app then starts is
 * followed in turn. Each screen reached is written as a PNG under target/start-screens/. Not a
 * test of its own (surefire runs it only when named): MainActivityTest checks the same path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private ApiServer server;

    @After
    public void stopApiServer() {
        if (server != null) server.stop();
    }

    @Test
    public void start() throws Exception {
        TestSupport.freshInstall();
        server = TestSupport.startApiServer();
        TestSupport.grantManifestPermissions();
        TestSupport.setAutomaticTime(true);
        File dir = new File("target/start-screens");
        File[] old = dir.listFiles();
        if (old != null) for (File f : old) f.delete();

        Intent intent = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        assertNotNull("the manifest names no MAIN/LAUNCHER activity", intent);
        List<String> reached = new ArrayList<>();
        for (int n = 1; intent != null && n <= 8; n++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String name = activity.getClass().getSimpleName();
            File png = TestSupport.screenshot(activity, new File(dir, n + "-" + name + ".png"));
            reached.add(name + " (" + png.getPath() + ")");
            // The splash routes after 2 s; a reply of the stand-in arrives on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            intent = TestSupport.waitForStartedActivity(5000);
        }
        System.out.println("Screens reached:\n  " + String.join("\n  ", reached));
    }
}
