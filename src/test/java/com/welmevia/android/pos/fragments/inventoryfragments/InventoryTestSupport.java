package com.welmevia.android.pos.fragments.inventoryfragments;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.DataLayerTestSupport;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.StockImage;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.util.POSUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the inventory screen tests share: a fresh database, the state a user has behind the
 * licence (automatic time, an activated licence valid for 30 days, the owner logged in on this
 * device), stock set up as the stock form saves it, and opening screens the way the app does.
 */
final class InventoryTestSupport {

    private InventoryTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void startBehindLicenceAndLogIn() throws Exception {
        DataLayerTestSupport.forgetSingletons();
        Context context = app();
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // The font the main screen chooses at start for the Unicode language setting.
        POSUtil.setTypeFace(context, "Pyidaungsu-2.5.3_Regular.ttf");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 30);
        new ApiManager(context).updateLicense("30", new Date(), end.getTime());
        context.getSharedPreferences("isActivated", Context.MODE_PRIVATE).edit().putBoolean("isActivated", true).commit();

        MainScreenTestSupport.registerThisDevice();
        MainScreenTestSupport.logIn(new ApiManager(context).getOwnerId());
    }

    /**
     * Adds a stock item in the Default category and the seeded unit, as the stock form saves it.
     */
    static Long addStock(String code, String name, double qty, double reorderQty, double purchasePrice) {
        StockManager stockManager = new StockManager(app());
        stockManager.addNewStock(code, null, name, 1L, 1L, qty, reorderQty, purchasePrice, purchasePrice,
                purchasePrice, purchasePrice, new ArrayList<StockImage>(), "");
        return stockManager.getStockIDByStockCode(code);
    }

    static DetailActivity openDetail(DetailActivity.DETAILS_TYPE type, Bundle extras) {
        Intent intent = new Intent(app(), DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return openDetail(intent);
    }

    static DetailActivity openDetail(Intent intent) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static Fragment shownFragment(DetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_replace);
    }

    /**
     * For a screen whose opener lives in the main window: a bare activity with the app's theme.
     */
    static AppCompatActivity host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(POSUtil.getDefaultThemeActionBar(app()));
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    /**
     * Types into a stock picker and chooses the first suggestion, as the user taps it.
     */
    static void pickStock(AutoCompleteTextView textView, String typed) {
        textView.setText(typed);
        waitUntil(() -> textView.getAdapter().getCount() > 0);
        AdapterView.OnItemClickListener listener = textView.getOnItemClickListener();
        listener.onItemClick(null, null, 0, 0);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; filters and save tasks finish on worker
     * threads and post back to it.
     */
    static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
