/*
 * Stores two sales, puts a MaterialSearchView with the sale history search adapter into a bare
 * activity, and types into its query view. waitUntil pumps the main looper until the adapter's
 * filter results reach the suggestion list. The test then clicks the single match, checks its
 * voucher number, and finally clears the query to check that the list hides while the search stays
 * open.
 */
package com.example.searchview;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevia.android.pos.adapters.autocompleteadapter.SaleHistorySearchAdapter;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.model.SalesHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The toolbar search runs the screen's search adapter on every change of the query and lists the
 * matches under the bar; picking one hands the matching sale to the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialSearchViewTest {

    /**
     * The adapter filters on a background thread and publishes on the main looper.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 5 seconds; a timeout doesn't throw, so the assertion after the call
        // reports the failure.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper so the filter results can be published to
            // the list.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, to flush anything that was posted late.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        forgetSingletons();
        com.welmevia.android.pos.util.POSUtil.setTypeFace(null, "Zawgyi-One.ttf");
    }

    @Test
    public void typingListsTheMatchingSalesAndAPickIsThatSale() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wraps the app theme around the plain activity so code that reads theme attributes can
        // resolve them.
        Context context = new ContextThemeWrapper(activity, com.welmevia.android.pos.R.style.Theme_Eng_Blue);
        SalesManager salesManager = new SalesManager(context);
        salesManager.addNewSales("Aye Aye", "", "", 1000.0, "", null, 0.0, "Sales",
                0.0, "", 1000.0, 0.0, 0.0, 0.0, "2024", "3", "7", new ArrayList<>(), null, null, "", null, null, "");
        // Only this second sale's name contains "Mg", so its voucher number is the one the pick
        // must return.
        String second = salesManager.addNewSales("Mg Mg", "", "", 2000.0, "", null, 0.0, "Sales",
                0.0, "", 2000.0, 0.0, 0.0, 0.0, "2024", "3", "8", new ArrayList<>(), null, null, "", null, null, "");

        // joined as the sale history screen joins them
        MaterialSearchView searchView = new MaterialSearchView(context);
        activity.setContentView(searchView);
        final SaleHistorySearchAdapter adapter = new SaleHistorySearchAdapter(context, -1, salesManager, null);
        searchView.setAdapter(adapter);
        final List<SalesHistory> picked = new ArrayList<>();
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the clicked position into the adapter's own filtered list, the same way the
                // screen turns a pick into a sale.
                picked.add(adapter.getSuggestion().get(position));
            }
        });
        // Opens the search before typing, so the query view is active.
        searchView.showSearch(false);

        TextView query = (TextView) searchView.findViewById(R.id.searchTextView);
        final ListView suggestions = (ListView) searchView.findViewById(com.welmevia.android.pos.R.id.searchview_suggestions);
        // "Aye Aye" has no "Mg", so exactly one suggestion is expected.
        query.setText("Mg");
        waitUntil(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(1, suggestions.getAdapter().getCount());
        // Clicks through the ListView, so the listener receives position 0.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals(second, picked.get(0).getVoucherNo());

        // An empty query must hide the suggestions but leave the search open.
        query.setText("");
        waitUntil(() -> suggestions.getVisibility() == View.GONE);
        assertEquals(View.GONE, suggestions.getVisibility());
        assertTrue(searchView.isSearchOpen());
    }
}
