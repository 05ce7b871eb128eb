/*
 * Robolectric tests for the damage and lost screens. Recording a quantity through either screen's
 * add dialog should lower the item's stock and add one row to that screen's list. A dialog whose
 * picker text was typed over after an item was chosen should stay open and change nothing. setUp
 * starts each test from a fresh database with the owner logged in and a mug of 10 units. record
 * drives the dialog through the shared helpers, and rows reads the list size without its loader
 * row.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.StockManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DamageAndLostTest {

    /**
     * Reads stock back from the database so each assertion sees what the dialog saved.
     */
    private StockManager stockManager;
    /**
     * Id of the mug, looked up by its code after it is added.
     */
    private Long mugId;

    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
        stockManager = new StockManager(app());
        // Adds code M-1 with quantity 10, reorder level 0 and purchase price 20, so each test
        // starts from 10 units.
        mugId = InventoryTestSupport.addStock("M-1", "Mug", 10, 0, 20);
    }

    /** Opens the add dialog, picks the mug, types the quantity and saves. */
    private AppCompatActivity record(Fragment screen, String qty) {
        // host adds the fragment to a bare activity with the app's theme and runs the main looper
        // until it is idle, so the list and its add button exist before the click.
        AppCompatActivity activity = InventoryTestSupport.host(screen);
        activity.findViewById(R.id.add_new_item).performClick();
        // Read right after the click, because latestDialog returns whichever dialog was shown
        // last.
        Dialog dialog = InventoryTestSupport.latestDialog();
        // pickStock waits until the filter has suggestions, then fires the click for position 0,
        // so the mug is chosen as a tap would choose it and not just typed.
        InventoryTestSupport.pickStock((AutoCompleteTextView) dialog.findViewById(R.id.stock_name_or_code_actv), "Mug");
        ((EditText) dialog.findViewById(R.id.damage_lost_qty_edt)).setText(qty);
        dialog.findViewById(R.id.save).performClick();
        // A closed dialog is how the screen shows that the save was accepted.
        assertFalse(dialog.isShowing());
        return activity;
    }

    private int rows(AppCompatActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.damage_lost_rv);
        // The adapters add one loader row after the entries.
        return recyclerView.getAdapter().getItemCount() - 1;
    }

    @Test
    public void damageAndLostEntriesLowerTheStock() {
        // Damage of 3 on 10 units leaves 10 - 3 = 7, and the damage list gains its single entry.
        AppCompatActivity damage = record(new DamageListFragmentWithAddDailog(), "3");
        assertEquals(1, rows(damage));
        assertEquals(7.0, stockManager.getStocksByID(mugId).getInventoryQty(), 0.001);

        // Lost acts on the same mug after the damage, so 7 - 2 = 5; the lost list counts only its
        // own entry, hence one row again.
        AppCompatActivity lost = record(new LostListFragmentWithAddDialog(), "2");
        assertEquals(1, rows(lost));
        assertEquals(5.0, stockManager.getStocksByID(mugId).getInventoryQty(), 0.001);
    }

    /** Another name typed over the picked mug, and not chosen from the list, records nothing. */
    @Test
    public void aTypedNameNotChosenFromTheListIsRefused() {
        // The cup is a real item, so the refusal below comes from the name being typed and not
        // from an unknown name.
        Long cupId = InventoryTestSupport.addStock("C-1", "Cup", 10, 0, 5);
        for (Fragment screen : new Fragment[]{new DamageListFragmentWithAddDailog(), new LostListFragmentWithAddDialog()}) {
            InventoryTestSupport.host(screen).findViewById(R.id.add_new_item).performClick();
            Dialog dialog = InventoryTestSupport.latestDialog();
            AutoCompleteTextView item = (AutoCompleteTextView) dialog.findViewById(R.id.stock_name_or_code_actv);
            InventoryTestSupport.pickStock(item, "Mug");
            // Overwrites the text after the mug was chosen, leaving the picker text and the chosen
            // item out of step.
            item.setText("Cup");
            ((EditText) dialog.findViewById(R.id.damage_lost_qty_edt)).setText("3");
            dialog.findViewById(R.id.save).performClick();
            // The dialog staying open shows the save was refused on both screens.
            assertTrue(dialog.isShowing());
        }
        // Neither item changed: the mug is not charged for a name the user replaced, and the cup
        // is not charged for a name never chosen.
        assertEquals(10.0, stockManager.getStocksByID(mugId).getInventoryQty(), 0.001);
        assertEquals(10.0, stockManager.getStocksByID(cupId).getInventoryQty(), 0.001);
    }
}
