/*
 * Tests the data management settings screen of DetailActivity under Robolectric. Each test seeds
 * rows through SettingManager or raw SQL, presses one of the screen's buttons through pick or
 * clear, and then reads the database again to check what stayed. The backup test sends the
 * document picker's result to in-memory streams registered on the shadow content resolver, so the
 * bytes the backup writes are the same bytes the restore reads.
 */
package com.welmevia.android.pos.fragments.settingfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.DatabaseHelper;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.database.model.Tax;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataManagementFragmentTest {

    private Context context;
    /**
     * Built anew in setUp for every test; pick and clear find their buttons and dialogs through
     * it.
     */
    private DetailActivity activity;
    /**
     * Used to seed and inspect taxes in the same database that the screen changes, so the
     * assertions see what the screen did.
     */
    private SettingManager settingManager;

    /**
     * Starts behind the licence (automatic time on, an activated licence valid for 30 days) on the
     * data management screen.
     */
    @Before
    public void setUp() throws Exception {
        // Runs before any manager, helper or activity is created here.
        com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 30);
        new ApiManager(context).updateLicense("30", new Date(), end.getTime());
        // commit() writes synchronously, so the flag is stored before setup() below starts the
        // activity.
        context.getSharedPreferences("isActivated", Context.MODE_PRIVATE).edit().putBoolean("isActivated", true).commit();
        settingManager = new SettingManager(context);
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.DATA_MANAGEMENT_SETTING);
        // setup() takes the activity through create, start and resume, so the screen's views exist
        // when it returns.
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Looks for an exact name match over every tax. It returns false when there are no taxes.
     */
    private boolean hasTax(String name) {
        for (Tax tax : settingManager.getAllTaxs()) {
            if (name.equals(tax.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Taps the button, confirms when the screen asks, and answers its picker with the uri. */
    private void pick(int buttonId, boolean confirm, Uri uri) {
        activity.findViewById(buttonId).performClick();
        if (confirm) {
            // On screens that ask first, the dialog's save button is what starts the picker.
            // Without this click, no activity-for-result would be pending for the next line to
            // find.
            ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        }
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Hands RESULT_OK and the uri back to the activity as if the picker had answered, so the
        // screen then reads or writes through that uri.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private void clear(int buttonId) {
        activity.findViewById(buttonId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
    }

    private SQLiteDatabase database() {
        // Used for raw SQL that the managers do not offer, such as inserting an Expense row.
        return DatabaseHelper.getHelperInstance(context).getWritableDatabase();
    }

    @Test
    public void backupThenRestoreGivesTheRowsBack() {
        settingManager.addNewTax("Backup VAT", 7.0, "Exclusive", "", 0);
        Uri uri = Uri.parse("content://backup.test/inventory_backup.zip");
        ByteArrayOutputStream backup = new ByteArrayOutputStream();
        // From now on, any write the screen makes to this uri lands in the buffer instead of a
        // file.
        shadowOf(context.getContentResolver()).registerOutputStream(uri, backup);
        pick(R.id.backup_btn, false, uri);
        assertTrue(backup.size() > 0);

        // Removes every tax with that name, so only the restore can bring it back.
        for (Tax tax : settingManager.getAllTaxs()) {
            if ("Backup VAT".equals(tax.getName())) {
                settingManager.deleteTax(tax.getId());
            }
        }
        assertFalse(hasTax("Backup VAT"));

        // The bytes just written are served back as the file to restore. That makes the round trip
        // independent of any disk file.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(backup.toByteArray()));
        // Restore passes confirm=true because it asks before picking. Backup passed false.
        pick(R.id.restore_btn, true, uri);
        assertTrue(hasTax("Backup VAT"));
    }

    @Test
    public void clearTransactionsKeepsTheSettings() {
        settingManager.addNewTax("Kept VAT", 5.0, "Exclusive", "", 0);
        // The Expense row stands in for transaction data that clearing must remove.
        database().execSQL("insert into Expense(amount, remark) values (?, ?)", new Object[]{12.5, "test"});
        clear(R.id.clear_transaction_btn);
        assertEquals(0, DatabaseUtils.queryNumEntries(database(), "Expense"));
        assertTrue(hasTax("Kept VAT"));
    }

    @Test
    public void clearAllLeavesOnlyTheDefaultRows() {
        settingManager.addNewTax("Gone VAT", 5.0, "Exclusive", "", 0);
        clear(R.id.clear_all_btn);
        assertFalse(hasTax("Gone VAT"));
        // "No Tax" surviving the clear shows that the default rows are put back or kept.
        assertTrue(hasTax("No Tax"));
    }
}
