/*
 * Helpers the report screen tests share to open a report list, tap one of its rows and build the
 * report that row starts. Each click first drains the record of started activities, so the intent
 * read afterwards belongs to that click. Views get a fixed size before a RecyclerView row is
 * looked up or a screen's text is read. screenText() and tapText() walk the view tree depth first,
 * and readSheet() with waitUntil() polls for work that finishes off the main thread.
 */
package com.welmevia.android.pos.fragments.reportfragments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening report screens as the report titles open them, and reading and tapping what they show.
 */
final class ReportScreensTestSupport {

    /**
     * The class only holds static helpers, so it has no instances.
     */
    private ReportScreensTestSupport() {
    }

    /**
     * Opens the report list of this type as the report titles open it, then the row at position.
     */
    static DetailActivity openReport(int type, int position) throws Exception {
        // Requires clickReport to have started a report; openNext asserts that an intent was
        // recorded.
        clickReport(type, position);
        return openNext();
    }

    /**
     * Opens the report list of this type and taps the row at position, leaving the report unstarted.
     */
    static void clickReport(int type, int position) {
        // Same order as the report list titles, so type is the index here and is also passed as
        // the "type" extra; index 5 opens the star-man list.
        DetailActivity.DETAILS_TYPE[] lists = {DetailActivity.DETAILS_TYPE.SALE_REPORT, DetailActivity.DETAILS_TYPE.PURCHASE_REPORT,
                DetailActivity.DETAILS_TYPE.INVENTORY_REPORT, DetailActivity.DETAILS_TYPE.OUTSTANDING_REPORT,
                DetailActivity.DETAILS_TYPE.FINANCAIL_REPORT, DetailActivity.DETAILS_TYPE.STARMAN_REPORT};
        Intent listIntent = new Intent(MainScreenTestSupport.app(), DetailActivity.class).putExtra(DetailActivity.TYPE_KEY, lists[type]).putExtra("type", type);
        DetailActivity list = Robolectric.buildActivity(DetailActivity.class, listIntent).setup().get();
        RecyclerView titles = list.findViewById(R.id.report);
        // Layout comes before the row lookup, because an unlaid list has no view holders.
        layOut(titles);
        while (shadowOf((Application) MainScreenTestSupport.app()).getNextStartedActivity() != null) ;
        titles.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Runs the work a click posted, then builds and returns the activity from the next recorded
     * intent.
     */
    static DetailActivity openNext() {
        MainScreenTestSupport.idle();
        Intent next = shadowOf((Application) MainScreenTestSupport.app()).getNextStartedActivity();
        assertNotNull(next);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        MainScreenTestSupport.idle();
        return activity;
    }

    /**
     * Taps the row at position in the list of the filter dialog shown last.
     */
    static void pick(int position) {
        // Filter choices are rows in the RecyclerView of the latest MaterialDialog, not a platform
        // list.
        RecyclerView rows = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layOut(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Measures the view at exactly 480 by 4000, lays it out and runs pending main looper work.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lays out the whole window and returns the text of every TextView, one per line, so the tests
     * can check strings anywhere on the screen.
     */
    static String screenText(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        layOut(decor);
        StringBuilder text = new StringBuilder();
        collect(decor, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Any TextView subclass, such as a Button or an EditText, also adds its text.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /**
     * Taps the row that shows this text, as a finger on it would reach the nearest clickable view.
     */
    static void tapText(Activity activity, String text) {
        // The first exact match in depth-first order is used; contentEquals compares the
        // CharSequence as shown, spans included.
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs the parents until one has a click listener, as a tap would reach it; if the root
        // is passed without finding one, view becomes null and the assertion fails with the text
        // as its message.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull(text, view);
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) ;
        view.performClick();
        MainScreenTestSupport.idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns null while the file is missing or cannot be parsed yet, so callers poll it through
     * waitUntil instead of failing on an export still being written.
     */
    static Sheet readSheet(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            return new XSSFWorkbook(in).getSheetAt(0);
        } catch (Exception notYetWritten) {
            return null;
        }
    }

    /**
     * Idles the main looper and checks the condition every 20 ms for up to 10 seconds, then checks
     * once more after the deadline and returns that result.
     */
    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
