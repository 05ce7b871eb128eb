/*
 * Exercises the stock adjustment screens of DetailActivity. An adjustment is built from picked
 * stock rows with new quantities, saved, and then reached from the inventory reports' history to
 * be viewed, edited, deleted or printed. Assertions read back through StockManager: each stock's
 * inventory quantity, today's adjustments, and their detail lines. The add, save and history
 * helpers carry the shared UI steps, and openStarted follows the intent the previous screen
 * started. Printing is checked by pointing the wifi printer settings at a ServerSocket the test
 * listens on and reading the bytes it receives.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.StockManager;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.openDetail;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.openStarted;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.tap;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustInventoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
    }

    @Test
    public void anAdjustmentSetsTheNewQuantityAndShowsInTheHistory() {
        // 8 is the starting quantity, which the screen shows as the old inventory below.
        Long flourId = InventoryTestSupport.addStock("F-1", "Flour", 8, 0, 30);
        DetailActivity activity = openDetail(DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK, null);

        InventoryTestSupport.pickStock((AutoCompleteTextView) activity.findViewById(R.id.item_name_or_code), "Flour");
        // startsWith tolerates whatever the screen shows after the digit.
        assertTrue(((TextView) activity.findViewById(R.id.old_inventory_qty)).getText().toString().startsWith("8"));
        ((EditText) activity.findViewById(R.id.new_inventory_qty)).setText("25");
        // Adds the flour row with 25. The button below stores the rows as one adjustment.
        activity.findViewById(R.id.saveStock).performClick();
        // a name typed without choosing it from the list adds no row and leaves the flour row
        ((AutoCompleteTextView) activity.findViewById(R.id.item_name_or_code)).setText("Sugar");
        ((EditText) activity.findViewById(R.id.new_inventory_qty)).setText("40");
        activity.findViewById(R.id.saveStock).performClick();
        activity.findViewById(R.id.save_adjust_stock_btn).performClick();

        StockManager stockManager = new StockManager(app());
        // 25 replaces the old 8 rather than being added to it.
        assertEquals(25.0, stockManager.getStocksByID(flourId).getInventoryQty(), 0.001);

        String today = DateUtility.getTodayDate();
        // Passing today as both bounds limits the list to today's adjustments.
        List<AdjustmentStock> history = stockManager.getAdjustStockListByDateRange(today, today, 0, 10, null, 0);
        assertEquals(1, history.size());

        Bundle bundle = new Bundle();
        // The detail screen finds the adjustment by the id stored under this key.
        bundle.putLong(AdjustStockDetailFragment.KEY, history.get(0).getAdjustmentStockId());
        DetailActivity detail = openDetail(DetailActivity.DETAILS_TYPE.ADJUST_STOCK_DETAIL, bundle);
        String shownNumber = ((TextView) detail.findViewById(R.id.transition_no_text_view)).getText().toString();
        assertTrue(shownNumber.contains(history.get(0).getTransitionNo()));
        RecyclerView rows = detail.findViewById(R.id.stock_item_list_rv);
        // Only checks that the detail list has at least one line.
        assertTrue(rows.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void theHistoryOpensAnAdjustmentToEditAndDeletesItOnceConfirmed() {
        InventoryTestSupport.addStock("F-1", "Flour", 8, 0, 30);
        Long sugarId = InventoryTestSupport.addStock("S-1", "Sugar", 5, 0, 20);
        save(openDetail(DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK, null), "Flour", "25");
        DetailActivity history = history();
        RecyclerView rows = history.findViewById(R.id.recycler_view);

        // The row's edit button starts the edit screen, which openStarted opens from that intent.
        tapInRow(rows, 0, R.id.edit_lost_item);
        save(openStarted(history), "Sugar", "12");
        StockManager stockManager = new StockManager(app());
        assertEquals(12.0, stockManager.getStocksByID(sugarId).getInventoryQty(), 0.001);
        String today = DateUtility.getTodayDate();
        List<AdjustmentStock> adjustments = stockManager.getAdjustStockListByDateRange(today, today, 0, 10, null, 0);
        // Still one adjustment, now with the original flour line and the added sugar line.
        assertEquals(1, adjustments.size());
        assertEquals(2, stockManager.getAdjustStockDetailByID(adjustments.get(0).getAdjustmentStockId()).size());

        tapInRow(rows, 0, R.id.delete_lost_item);
        tap(InventoryTestSupport.latestDialog().findViewById(R.id.save));
        assertTrue(stockManager.getAdjustStockListByDateRange(today, today, 0, 10, null, 0).isEmpty());
        // The same RecyclerView shows 0 rows, so it refreshed in place.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /**
     * AJ0001 sets Rice 10 to 25 and Oil 5 to 3; its Edit screen changes Rice to 20 and leaves Oil.
     */
    @Test
    public void editingAnAdjustmentLeavesTheEditedAndTheUntouchedLineAtTheirQuantities() {
        Long riceId = InventoryTestSupport.addStock("R-1", "Rice", 10, 0, 30);
        Long oilId = InventoryTestSupport.addStock("O-1", "Oil", 5, 0, 20);
        DetailActivity screen = openDetail(DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK, null);
        // add, not save, so Oil and Rice end up in one adjustment.
        add(screen, "Oil", "3");
        // the last row added shows first and is stored first, so Rice is row 0 of the Edit screen
        save(screen, "Rice", "25");
        DetailActivity history = history();
        tapInRow(history.findViewById(R.id.recycler_view), 0, R.id.edit_lost_item);
        DetailActivity edit = openStarted(history);

        // Tapping the quantity field of row 0 (Rice) opens a quantity dialog; ok_btn applies the
        // 20.
        tapInRow(edit.findViewById(R.id.sale_item_list_rv), 0, R.id.qty_in_sale_purchase_TIET);
        ((EditText) InventoryTestSupport.latestDialog().findViewById(R.id.qty_input_edittext)).setText("20");
        tap(InventoryTestSupport.latestDialog().findViewById(R.id.ok_btn));
        tap(edit.findViewById(R.id.save_adjust_stock_btn));

        StockManager stockManager = new StockManager(app());
        assertEquals(20.0, stockManager.getStocksByID(riceId).getInventoryQty(), 0.001);
        // Oil stays at 3, the quantity the adjustment set, not its starting 5.
        assertEquals(3.0, stockManager.getStocksByID(oilId).getInventoryQty(), 0.001);
    }

    @Test
    public void aNewAdjustmentDoesNotTakeThePreviousOnesRemark() {
        InventoryTestSupport.addStock("F-1", "Flour", 8, 0, 30);
        DetailActivity screen = openDetail(DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK, null);
        tap(screen.findViewById(R.id.remark_btn));
        ((EditText) InventoryTestSupport.latestDialog().findViewById(R.id.remark_et)).setText("Stock count Dec");
        tap(InventoryTestSupport.latestDialog().findViewById(R.id.save));
        save(screen, "Flour", "25");
        save(screen, "Flour", "30");

        String today = DateUtility.getTodayDate();
        List<AdjustmentStock> adjustments = new StockManager(app()).getAdjustStockListByDateRange(today, today, 0, 10, null, 0);
        // Index 1 holds the first save and index 0 the second, so the query lists the newest
        // first.
        assertEquals("Stock count Dec", adjustments.get(1).getRemark());
        assertEquals("", adjustments.get(0).getRemark());
    }

    @Test
    public void anAdjustmentOpenedFromTheHistoryPrintsToTheWifiPrinter() throws Exception {
        InventoryTestSupport.addStock("F-1", "Flour", 8, 0, 30);
        save(openDetail(DetailActivity.DETAILS_TYPE.ADJUST_ADD_STOCK, null), "Flour", "25");
        DetailActivity history = history();
        // Port 0 lets the system choose a free port on loopback with a backlog of 1.
        // try-with-resources closes it even when an assertion fails.
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            POSUtil.setPrinterSetting(app(), "wifi");
            // The wifi print path reads the host and port from these preferences, so the job is
            // sent to this socket.
            app().getSharedPreferences("printer_setting", Context.MODE_PRIVATE).edit()
                    .putString("ipaddress", "127.0.0.1").putString("portnumber", String.valueOf(printer.getLocalPort())).commit();
            tapInRow(history.findViewById(R.id.recycler_view), 0, R.id.view_detail);
            shadowOf(openStarted(history)).clickMenuItem(R.id.default_print);
            // accept waits at most 20 seconds and then throws, so the test fails instead of
            // hanging.
            printer.setSoTimeout(20000);
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            try (Socket socket = printer.accept()) {
                InputStream in = socket.getInputStream();
                // Reads until the sender closes the connection and read returns -1, so the whole
                // job is checked.
                for (int b; (b = in.read()) >= 0; ) received.write(b);
            }
            byte[] bytes = received.toByteArray();
            // a raster image (GS v 0) and the cut (GS V 0) after it
            assertEquals("[29, 118, 48, 0]", Arrays.toString(Arrays.copyOf(bytes, 4)));
            // The last three bytes must be the cut.
            assertEquals("[29, 86, 0]", Arrays.toString(Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length)));
        }
    }

    /**
     * Adds the stock with its new quantity to the adjustment screen's rows and saves them.
     */
    private static void save(DetailActivity screen, String stock, String newQty) {
        add(screen, stock, newQty);
        screen.findViewById(R.id.save_adjust_stock_btn).performClick();
    }

    /**
     * Adds the stock with its new quantity to the adjustment screen's rows.
     */
    private static void add(DetailActivity screen, String stock, String newQty) {
        // The stock must be chosen from the suggestions; the first test shows that typed text
        // alone adds no row.
        InventoryTestSupport.pickStock((AutoCompleteTextView) screen.findViewById(R.id.item_name_or_code), stock);
        ((EditText) screen.findViewById(R.id.new_inventory_qty)).setText(newQty);
        screen.findViewById(R.id.saveStock).performClick();
    }

    /**
     * The adjustment history as the inventory reports open it: their "Adjust Stock" row.
     */
    private static DetailActivity history() {
        // The inventory reports screen opened with type 2.
        DetailActivity reports = openDetail(new Intent(app(), DetailActivity.class)
                .putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.INVENTORY_REPORT).putExtra("type", 2));
        RecyclerView rows = reports.findViewById(R.id.report);
        // Laid out 4000 tall so that row 5 is bound; in a shorter layout
        // findViewHolderForAdapterPosition(5) can return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        return openStarted(reports);
    }
}
