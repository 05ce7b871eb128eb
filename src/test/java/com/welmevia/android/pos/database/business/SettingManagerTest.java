/*
 * Ties SettingManager's document number settings to the numbers that DamageManager, LostManager
 * and SalesManager hand out. Each number is read straight from a getter or from the voucher that
 * sell returns.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static com.welmevia.android.pos.database.DataLayerTestSupport.sell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingManagerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        forgetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Each series starts at its own prefix and number 1; a changed setting gives the next sales
     * their prefix, start number and suffix, and every saved sale moves the counter on.
     */
    @Test
    public void documentNumbersTakeTheirPrefixAndCounter() {
        SettingManager settingManager = new SettingManager(context);
        // These are read before any setting changes, so they show the default series.
        assertEquals("D0001", new DamageManager(context).getDamageInvoiceNo());
        assertEquals("L0001", new LostManager(context).getLostInvoiceNo());

        // The arguments are prefix, start number, menu and suffix, as the later voucher numbers
        // show.
        assertTrue(settingManager.updateDocumentNumberSetting("INV-", 7, "Sales", "/24"));
        assertEquals("INV-", settingManager.getDocSettingByMenuID("Sales").getPrefix());

        SalesManager salesManager = new SalesManager(context);
        // SALT starts at 10, enough for both single-unit sales.
        Long stock = addStock(context, "SALT", 10, 1, 2);
        // The start number 7 is padded to four digits between prefix and suffix; the second sale
        // gets 8 because the first was saved.
        assertEquals("INV-0007/24", sell(salesManager, "Default", items(item(stock, 1, 2)), 2, 1L));
        assertEquals("INV-0008/24", sell(salesManager, "Default", items(item(stock, 1, 2)), 2, 1L));
    }
}
