package com.welmevia.android.pos.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.information.AppInfo;
import com.welmevia.android.pos.information.DeviceInfo;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.information.PaymentInfo;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.network.NetworkClient;
import com.welmevia.android.pos.util.POSUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the activity tests share: the remote API's stand-in on 127.0.0.1 with NetworkClient
 * pointed at it, the device state a user would have (permissions granted, automatic time), an
 * activated licence and a logged-in owner stored as the app stores them, and waiting for replies.
 */
final class TestSupport {

    static final String USER_ID = "U-1001";

    private TestSupport() {
    }

    /**
     * A new install for each test: the database helpers and DAOs are process-wide singletons, and
     * MainActivity keeps its screen in static fields, so both would outlive the previous test.
     */
    static void freshInstall() throws Exception {
        DataLayerTestSupport.forgetSingletons();
        MainActivity.currentFragment = null;
        MainActivity.oldFragment = null;
        MainActivity.selectedDrawerItem = null;
        MainActivity.close = false;
        // The launcher, MainActivity, sets the process-wide typeface before any other screen.
        POSUtil.setTypeFace(app(), "Pyidaungsu-2.5.3_Regular.ttf");
    }

    static ApiServer startApiServer() throws IOException {
        File data = Files.createTempDirectory("api-server-data").toFile();
        ApiServer server = new ApiServer(0, data).start();
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, server.getUrl());
        return server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The permissions the manifest asks for, granted as the user would at the prompt.
     */
    static void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    static void setAutomaticTime(boolean on) {
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.AUTO_TIME, on ? 1 : 0);
    }

    /**
     * Stores a licence through POSUtil.acitvate, as a 200 from the licence server would.
     */
    static void activateLicence(int startDaysFromToday, int endDaysFromToday) {
        LicenceInfo licenceInfo = new LicenceInfo();
        licenceInfo.setDuration("12");
        licenceInfo.setStartDate(daysFromToday(startDaysFromToday));
        licenceInfo.setEndDate(daysFromToday(endDaysFromToday));
        Registration registration = new Registration();
        registration.setUserId(USER_ID);
        registration.setUserName("Owner name");
        registration.setBusinessName("Corner shop");
        registration.setUserStatus("ACTIVE");
        POSUtil.acitvate(new Subscription(false, licenceInfo, new PaymentInfo(), registration, new AppInfo(),
                new DeviceInfo(app())), app());
    }

    static Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * This device's row, as the first resume of MainActivity inserts it.
     */
    static Long registerThisDevice() {
        Long deviceId = MainScreenTestSupport.registerThisDevice();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("firstrun", false).commit();
        return deviceId;
    }

    static void setOwnerPasscode(String passcode) {
        ApiManager apiManager = new ApiManager(app());
        apiManager.changePasscode(apiManager.getOwnerId(), passcode);
    }

    static void logInOwner() {
        registerThisDevice();
        MainScreenTestSupport.logIn(new ApiManager(app()).getOwnerId());
    }

    /**
     * Runs the main looper until the condition holds: replies of the stand-in arrive on an OkHttp
     * thread and are posted to the main looper.
     */
    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        return waitUntil(condition, 10000);
    }

    static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper until, for 300 ms on end, no AsyncTask of the app runs and no call to the
     * stand-in is open, so that no reply of one test lands in the next test's looper.
     */
    static void waitForBackgroundWork() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                String name = thread.getKey().getName();
                if (name.startsWith("OkHttp http") || name.startsWith("AsyncTask") && Arrays.stream(thread.getValue())
                        .anyMatch(frame -> frame.getClassName().startsWith("com.welmevia"))) {
                    quietSince = System.currentTimeMillis();
                }
            }
            Thread.sleep(20);
        }
    }

    static Intent waitForStartedActivity() throws InterruptedException {
        return waitForStartedActivity(10000);
    }

    static Intent waitForStartedActivity(long millis) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, millis);
        return started[0];
    }

    /**
     * Presses the keypad's digit buttons, then lets PassNoImage's 100 ms delay before it hands the
     * passcode to its listener pass.
     */
    static void enterPasscode(View keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            findButton(keypad, String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private static View findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The text of the latest toast, whether it was set as text or shown in a custom view.
     */
    static String latestToastText() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? null : textOf(toast.getView());
    }

    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Draws the activity's window into a PNG.
     */
    static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
