/*
 * Drives the category and unit setting lists in DetailActivity. Each name is added from the list's
 * add button, renamed by tapping its row, and deleted by long-pressing it and confirming. The form
 * is a second DetailActivity, opened from the intent the list started and saved through its save
 * menu item, which must finish it. The tests open the list again after each form save before
 * looking for the new name, while deletion is checked on the list already open. For categories, a
 * stock in the deleted category must end up with category id 1.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.business.UnitManager;
import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.database.model.StockImage;
import com.welmevia.android.pos.database.model.Unit;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.latestDialog;
import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryAndUnitTest {

    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
    }

    /** Taps the add button or the row with the text on the list screen, then fills the form. */
    private void openFormAndSave(DetailActivity list, String rowText, String newName) {
        // A null rowText takes the add path; otherwise the named row is clicked, with its index as
        // both position and id.
        if (rowText == null) {
            list.findViewById(R.id.add_new_item).performClick();
        } else {
            ListView listView = list.findViewById(R.id.item_list);
            int row = rowOf(listView, rowText);
            listView.performItemClick(null, row, row);
        }
        // The intent the list started for the form, opened as its own activity.
        Intent form = shadowOf(list).getNextStartedActivity();
        DetailActivity formActivity = InventoryTestSupport.openDetail(form);
        ((EditText) formActivity.findViewById(R.id.name_edt)).setText(newName);
        shadowOf(formActivity).clickMenuItem(R.id.save);
        // A finishing activity shows that save was accepted and closed the form.
        assertTrue(formActivity.isFinishing());
    }

    /**
     * Linear scan that compares each adapter item with the text by equals, so items must be the
     * name strings themselves. Returns -1 when the text is absent.
     */
    private int rowOf(ListView listView, String text) {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (text.equals(listView.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private void deleteRow(DetailActivity list, String text) {
        ListView listView = list.findViewById(R.id.item_list);
        int row = rowOf(listView, text);
        // Calls the long-click listener directly with a null view, then confirms on the dialog it
        // shows.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, row, row);
        latestDialog().findViewById(R.id.save).performClick();
    }

    private boolean hasRow(DetailActivity list, String text) {
        return rowOf((ListView) list.findViewById(R.id.item_list), text) >= 0;
    }

    @Test
    public void aCategoryIsAddedEditedAndDeletedAndItsStockMovesToDefault() {
        CategoryManager categoryManager = new CategoryManager(app());
        DetailActivity list = openDetail(DetailActivity.DETAILS_TYPE.CATEGORY_SETTING, null);

        openFormAndSave(list, null, "Drinks");
        list = openDetail(DetailActivity.DETAILS_TYPE.CATEGORY_SETTING, null);
        assertTrue(hasRow(list, "Drinks"));

        openFormAndSave(list, "Drinks", "Beverages");
        list = openDetail(DetailActivity.DETAILS_TYPE.CATEGORY_SETTING, null);
        assertTrue(hasRow(list, "Beverages"));
        assertFalse(hasRow(list, "Drinks"));

        Long beveragesId = categoryManager.findIdByName("Beverages");
        StockManager stockManager = new StockManager(app());
        // A stock placed in the Beverages category, so deleting the category has a stock to move.
        stockManager.addNewStock("B-1", null, "Lemonade", beveragesId, 1L, 3.0, 0.0, 50.0, 50.0, 50.0, 50.0,
                new ArrayList<StockImage>(), "");
        Long stockId = stockManager.getStockIDByStockCode("B-1");
        assertEquals(beveragesId, stockManager.getStocksByID(stockId).getCategoryID());

        deleteRow(list, "Beverages");
        assertFalse(hasRow(list, "Beverages"));
        // Checks the database as well as the list.
        for (Category category : categoryManager.getAllCategories()) {
            assertFalse("Beverages".equals(category.getName()));
        }
        // Boxed, because getCategoryID returns a Long and assertEquals compares objects here.
        // Category 1 is where the stock moves.
        assertEquals(Long.valueOf(1L), stockManager.getStocksByID(stockId).getCategoryID());
    }

    @Test
    public void aUnitIsAddedEditedAndDeleted() {
        DetailActivity list = openDetail(DetailActivity.DETAILS_TYPE.UNIT_SETTING, null);
        openFormAndSave(list, null, "box");
        list = openDetail(DetailActivity.DETAILS_TYPE.UNIT_SETTING, null);
        assertTrue(hasRow(list, "box"));

        openFormAndSave(list, "box", "crate");
        list = openDetail(DetailActivity.DETAILS_TYPE.UNIT_SETTING, null);
        assertTrue(hasRow(list, "crate"));
        assertFalse(hasRow(list, "box"));

        deleteRow(list, "crate");
        assertFalse(hasRow(list, "crate"));
        // The unit is gone from the database too, matched through getUnit.
        for (Unit unit : new UnitManager(app()).getAllUnits()) {
            assertFalse("crate".equals(unit.getUnit()));
        }
    }
}
