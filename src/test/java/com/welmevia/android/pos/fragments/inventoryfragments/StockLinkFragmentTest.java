/*
 * Drives the link-stock detail screen to chain three stock items, carton to pack to sachet, and
 * then checks the read-only chain view of the last item. setUp logs in behind the licence, adds
 * the three items and wraps the carton in the Bundle the link screen opens with. link() fills one
 * add form below a card, and text() reads a label from a card. The test first shows that a rate
 * that is not a number is refused. It then saves both links, checks the link status through
 * StockManager and reads the name and rate on each card of the display screen.
 */
package com.welmevia.android.pos.fragments.inventoryfragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.database.business.StockManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.app;
import static com.welmevia.android.pos.fragments.inventoryfragments.InventoryTestSupport.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockLinkFragmentTest {

    /**
     * Built on the test application in setUp, and used both to build the Bundle and to query link
     * status after the screens have saved.
     */
    private StockManager stockManager;
    /**
     * Bundle for the link screen: the carton read back from the database under "stock", plus a
     * "stocklink" string entry.
     */
    private Bundle carton;

    @Before
    public void setUp() throws Exception {
        InventoryTestSupport.startBehindLicenceAndLogIn();
        stockManager = new StockManager(app());
        // Only the carton's id is kept, because the Bundle needs the stored record; the pack and
        // sachet are found later by their codes.
        Long cartonId = InventoryTestSupport.addStock("C-1", "Carton", 2, 0, 1200);
        InventoryTestSupport.addStock("P-1", "Pack", 0, 0, 100);
        InventoryTestSupport.addStock("S-1", "Sachet", 0, 0, 10);
        carton = new Bundle();
        // The stored record is serialized, so the screen gets the carton as the database holds it,
        // not the values passed to addStock.
        carton.putSerializable("stock", stockManager.getStocksByID(cartonId));
        carton.putString("stocklink", "stocklink");
    }

    /** Opens the add form under the card, picks the item and its rate and saves. */
    private void link(View card, View form, String name, String rate) {
        // The card's add button comes before the picking, so the form is filled only after the
        // screen has reacted to the tap.
        card.findViewById(R.id.add_new_stock_btn).performClick();
        InventoryTestSupport.pickStock((AutoCompleteTextView) form.findViewById(R.id.stock_name_editText), name);
        ((EditText) form.findViewById(R.id.qty_editText)).setText(rate);
        form.findViewById(R.id.save_stock_btn).performClick();
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void aCartonPackSachetLinkIsSavedAndShown() {
        DetailActivity activity = openDetail(DetailActivity.DETAILS_TYPE.LINK_STOCK, carton);
        // a rate that is not a number is refused on its field
        View formB = activity.findViewById(R.id.add_stockB_layout);
        // The first attempt uses "." as its rate and leaves form B on screen with an error, so the
        // next call reuses the same form.
        link(activity.findViewById(R.id.stockA_display_layout), formB, "Pack", ".");
        assertNotNull(((EditText) formB.findViewById(R.id.qty_editText)).getError());
        // Pack is linked under the carton at 12, the rate that card B must show later.
        link(activity.findViewById(R.id.stockA_display_layout), formB, "Pack", "12");
        // The second link hangs off the pack's display card rather than the carton's, which puts
        // the sachet at the third level at 10.
        link(activity.findViewById(R.id.display_stockB_layout), activity.findViewById(R.id.add_stockC_layout), "Sachet", "10");

        Long cartonId = stockManager.getStockIDByStockCode("C-1");
        Long sachetId = stockManager.getStockIDByStockCode("S-1");
        // The carton is checked with argument 1 and the sachet below with argument 2.
        assertTrue(stockManager.findLinkedStatusById(cartonId, 1));

        // The stock list opens the read-only chain for an item linked under another, as the
        // sachet is now.
        assertTrue(stockManager.findLinkedStatusById(sachetId, 2));
        Bundle sachet = new Bundle();
        sachet.putSerializable("stock", stockManager.getStocksByID(sachetId));
        // The display screen gets only the "stock" entry, with no "stocklink" key, and still has
        // to rebuild the whole chain from the sachet upward.
        DetailActivity display = openDetail(DetailActivity.DETAILS_TYPE.DISPLAY_STOCK_LINK, sachet);
        assertEquals("Carton", text(display.findViewById(R.id.stockA_display_layout), R.id.stock_name_textview));
        View cardB = display.findViewById(R.id.display_stockB_layout);
        View cardC = display.findViewById(R.id.display_stockC_layout);
        assertEquals("Pack", text(cardB, R.id.stock_name_textview));
        // startsWith allows text after the rate number in the label.
        assertTrue(text(cardB, R.id.qty_text_view).startsWith("12"));
        assertEquals("Sachet", text(cardC, R.id.stock_name_textview));
        assertTrue(text(cardC, R.id.qty_text_view).startsWith("10"));
    }
}
