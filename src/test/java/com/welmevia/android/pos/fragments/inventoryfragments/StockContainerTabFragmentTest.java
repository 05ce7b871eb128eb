/*
 * Robolectric test of the main screen reopened onto the inventory tabs. The screen should show
 * four tabs, a badge on the last tab counting items to reorder, and the total number of items.
 * Selecting that last tab should swap in the reorder list. MainActivity keeps the current and
 * previous fragment in static fields, so tearDown clears both to stop them from reaching later
 * tests.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockContainerTabFragmentTest {

    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
    }

    @After
    public void tearDown() {
        // Static fields outlive the activity, so a stale fragment would otherwise decide which
        // screen the next test's MainActivity opens.
        MainActivity.currentFragment = null;
        MainActivity.oldFragment = null;
    }

    @Test
    public void theInventoryTabsShowTheStockListAndCountTheItemsToReorder() {
        // Rice at 2 is under its level of 5 and Salt at 20 is not, so the badge should read 1 and
        // the total 2.
        InventoryTestSupport.addStock("R-1", "Rice", 2, 5, 10);
        InventoryTestSupport.addStock("S-1", "Salt", 20, 5, 3);
        // The main screen comes back to the inventory tabs when they were the last screen shown.
        MainActivity.setCurrentFragment(new StockContainerTabFragment());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("navi", true)).setup().get();
        // Runs posted work on the main looper before the tabs and counts are read.
        InventoryTestSupport.idle();

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // The tab at index 3 is the fourth and last, the one that carries the reorder badge.
        assertEquals(4, tabs.getTabCount());
        assertEquals("1", ((TextView) tabs.getTabAt(3).getCustomView().findViewById(R.id.tab_badge)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.total_items)).getText().toString());

        // Selecting the tab goes through MainActivity's static currentFragment, which the
        // assertion below checks.
        tabs.getTabAt(3).select();
        InventoryTestSupport.idle();
        assertTrue(MainActivity.currentFragment instanceof ReorderListFragment);
        RecyclerView reorderList = activity.findViewById(R.id.reorder_rv);
        // Rice and one loader row.
        assertEquals(2, reorderList.getAdapter().getItemCount());
    }
}
