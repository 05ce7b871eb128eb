package com.welmevia.android.pos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.AccessLog;
import com.welmevia.android.pos.database.model.Device;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the contacts, outstanding and expense screen tests share: a fresh database behind an
 * activated licence with the owner logged in on this device, MainActivity showing one drawer
 * screen, DetailActivity opened from the intent a screen started, and taps on list rows.
 */
public final class MainScreenTestSupport {

    private MainScreenTestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startBehindLicenceAndLogIn() throws Exception {
        DataLayerTestSupport.forgetSingletons();
        MainActivity.currentFragment = null;
        MainActivity.oldFragment = null;
        MainActivity.selectedDrawerItem = null;
        Context context = app();
        // The launcher, MainActivity, sets the process-wide typeface before any other screen.
        POSUtil.setTypeFace(context, "Pyidaungsu-2.5.3_Regular.ttf");
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 30);
        ApiManager apiManager = new ApiManager(context);
        apiManager.updateLicense("30", new Date(), end.getTime());
        context.getSharedPreferences("isActivated", Context.MODE_PRIVATE).edit().putBoolean("isActivated", true).commit();

        registerThisDevice();
        logIn(apiManager.getOwnerId());
    }

    /**
     * This device's row, as the first resume of MainActivity inserts it; returns its id.
     */
    public static Long registerThisDevice() {
        Device device = new Device();
        device.setDeviceName(Build.DEVICE);
        device.setSerialNo(POSUtil.getSerial(app()));
        device.setPermission("Allowed");
        device.setType("Server");
        AuthorizationManager authorizationManager = new AuthorizationManager(app());
        authorizationManager.insertDevice(device);
        return authorizationManager.getDeviceId(POSUtil.getSerial(app()));
    }

    /**
     * An access log "in" for this user on this device, as the passcode screen writes it.
     */
    public static void logIn(Long userId) {
        AccessLog accessLog = new AccessLog();
        accessLog.setUserId(userId);
        accessLog.setDeviceId(new AuthorizationManager(app()).getDeviceId(POSUtil.getSerial(app())));
        accessLog.setEvent("in");
        accessLog.setDatetime(DateUtility.getCurrentDateTime());
        new AccessLogManager(app()).insertAccessLog(accessLog);
    }

    /**
     * Adds a user with the role as the user settings do and logs it in on this device.
     */
    public static void logIn(User.ROLE role) {
        ApiDAO apiDAO = ApiDAO.getApiDAOInstance(app());
        apiDAO.addNewUser(role + " user", "1234", role.toString(), null);
        Long userId = null;
        for (User user : apiDAO.getAllUserRoles()) {
            if (user.getUserName().equals(role + " user")) userId = user.getId();
        }
        logIn(userId);
    }

    /**
     * MainActivity after login ("navi") showing the drawer screen given, as it rebuilds the last
     * screen it showed.
     */
    public static ActivityController<MainActivity> openMain(Fragment screen) {
        MainActivity.setCurrentFragment(screen);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("navi", true)).setup();
        idle();
        return controller;
    }

    /**
     * Opens the DetailActivity that the activity asked for last.
     */
    public static DetailActivity openStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returning to a screen after DetailActivity closed.
     */
    public static void comeBack(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /**
     * Taps the view with this id inside the row at this position of the list.
     */
    public static void tapInRow(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
