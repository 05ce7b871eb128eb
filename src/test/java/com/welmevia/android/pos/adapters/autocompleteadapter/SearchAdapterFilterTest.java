/*
 * Tests that seed a fresh database with two stocks or two sales, run a search adapter's filter,
 * and check what the adapter publishes. Filtering runs on a background thread and publishes on the
 * main looper. Each query is therefore followed by waitUntil, which idles the looper until the
 * expected result shows or five seconds pass. Each test runs two queries on one adapter, so the
 * second wait has to look for the new result and not just any result.
 */
package com.welmevia.android.pos.adapters.autocompleteadapter;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.CategoryManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.StockItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Typing into a search box runs the adapter's filter against the database: stocks are found by
 * the start of their name or code, sales by "#" and their voucher number or by their customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAdapterFilterTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Drops the cached helpers and DAOs, so this test works on an empty database instead of
        // the previous test's rows.
        com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons();
        // The adapters inflate themed layouts, so the application is wrapped in the app's blue
        // theme.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Eng_Blue);
    }

    /**
     * The filter works on a background thread and publishes on the main looper.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is five seconds after the call; when it passes, the method simply returns
        // and the caller's assertion reports the failure.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling the main looper runs any publish the filter thread has posted; the short
            // sleep gives that thread time to work between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle flushes a result posted after the last check or after the deadline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns stock items into their names, so a whole suggestion list can be compared as text such
     * as "[Biscuit]".
     */
    private static List<String> names(List<StockItem> items) {
        List<String> names = new ArrayList<>();
        for (StockItem item : items) names.add(item.getName());
        return names;
    }

    @Test
    public void stockSearchMatchesTheStartOfNameOrCode() throws InterruptedException {
        StockManager stockManager = new StockManager(context);
        // The id of the new category is passed as the category of both stocks below.
        Long snacks = new CategoryManager(context).addNewCategoryFromStock("Snacks", "", null, 0);
        stockManager.addNewStock("CH-01", null, "Chocolate bar", snacks, null, 10.0, 2.0,
                500.0, 550.0, 600.0, 650.0, new ArrayList<>(), null);
        stockManager.addNewStock("BS-07", null, "Biscuit", snacks, null, 4.0, 1.0,
                300.0, 330.0, 350.0, 380.0, new ArrayList<>(), null);

        StockNameOrCodeAutoCompleteAdapter adapter = new StockNameOrCodeAutoCompleteAdapter(context, stockManager);
        adapter.getFilter().filter("choc");
        // The lowercase query "choc" must find "Chocolate bar" and only it; "Biscuit" starts with
        // neither that name nor its code.
        waitUntil(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
        assertEquals("Chocolate bar", adapter.getItem(0).getName());

        adapter.getFilter().filter("BS-");
        // The count is still nonzero from the previous query, so the wait checks for the new match
        // itself.
        waitUntil(() -> names(adapter.getSuggestionList()).contains("Biscuit"));
        assertEquals("[Biscuit]", names(adapter.getSuggestionList()).toString());
    }

    @Test
    public void saleSearchFindsAVoucherAfterAHashOrACustomer() throws InterruptedException {
        SalesManager salesManager = new SalesManager(context);
        // addNewSales returns the voucher number it assigned; the two sales differ only by
        // customer, total and day.
        String first = salesManager.addNewSales("Aye Aye", "", "", 1000.0, "", null, 0.0, "Sales",
                0.0, "", 1000.0, 0.0, 0.0, 0.0, "2024", "3", "7", new ArrayList<>(), null, null, "", null, null, "");
        String second = salesManager.addNewSales("Mg Mg", "", "", 2000.0, "", null, 0.0, "Sales",
                0.0, "", 2000.0, 0.0, 0.0, 0.0, "2024", "3", "8", new ArrayList<>(), null, null, "", null, null, "");

        SaleHistorySearchAdapter adapter = new SaleHistorySearchAdapter(context, R.layout.sale_history_search_suggest_view, salesManager, null);
        // A leading "#" makes the filter search voucher numbers, so only the second sale should
        // match.
        adapter.getFilter().filter("#" + second);
        waitUntil(() -> adapter.getCount() > 0);
        assertEquals(1, adapter.getCount());
        SalesHistory found = adapter.getSuggestion().get(0);
        assertEquals(second, found.getVoucherNo());
        assertEquals("Mg Mg", found.getCustomer());

        adapter.getFilter().filter("Aye");
        // The list still holds the earlier match, so the wait checks that the first entry is now
        // the first sale's voucher.
        waitUntil(() -> !adapter.getSuggestion().isEmpty() && first.equals(adapter.getSuggestion().get(0).getVoucherNo()));
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.getSuggestion().get(0).getCustomer().startsWith("Aye"));
    }
}
