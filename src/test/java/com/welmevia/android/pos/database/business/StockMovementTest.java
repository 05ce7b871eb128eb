/*
 * Uses DamageManager, LostManager and StockManager on one SOAP stock that each test starts at
 * quantity 10, and reads the quantity back after each movement. It also checks how a lost record
 * stores its date and which voucher number a first adjustment gets.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.database.model.AdjustmentStock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons;
import static com.welmevia.android.pos.database.DataLayerTestSupport.number;
import static com.welmevia.android.pos.database.DataLayerTestSupport.stockQty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Damage and lost take stock out and give it back when deleted; an adjustment sets the count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockMovementTest {

    private Context context;
    private Long stock;

    @Before
    public void setUp() throws Exception {
        forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        // Quantity 10 is the base every assertion in these tests counts from.
        stock = addStock(context, "SOAP", 10, 2, 5);
    }

    @Test
    public void damageTakesStockOutUntilDeleted() {
        DamageManager damageManager = new DamageManager(context);

        // The arguments run quantity, stock, remark, then day, month, year; 10 - 2 leaves 8.
        damageManager.addNewDamage(2.0, stock, "broken", "7", "3", "2024", 1L);
        assertEquals(8, stockQty(context, stock), 0);

        // The damage is found again as the first row of the March 2024 listing.
        Long damageID = damageManager.getDamageListByDateRange("20240301", "20240331", 0, 10).get(0).getId();
        assertTrue(damageManager.deleteDamage(damageID));
        assertEquals(10, stockQty(context, stock), 0);
    }

    @Test
    public void lostTakesStockOutOnTheDayGiven() {
        LostManager lostManager = new LostManager(context);

        // Unlike damage, the date parts here go year, month, day.
        assertTrue(lostManager.addNewLost(stock, 3.0, "missing", "2024", "3", "7", 1L));

        assertEquals(7, stockQty(context, stock), 0);
        // The parts are stored as one yyyyMMdd number, 20240307, beside the separate day 7.
        assertEquals(20240307, number(context, "select date from Lost"), 0);
        assertEquals(7, number(context, "select day from Lost"), 0);
    }

    @Test
    public void adjustmentSetsTheCountedQuantity() {
        AdjustStockDetail detail = new AdjustStockDetail();
        detail.setStockID(stock);
        detail.setOldInventoryQty(10.0);
        // The counted 4 replaces the old 10 outright rather than being added or subtracted.
        detail.setNewInventoryQty(4.0);
        detail.setUnitName("pcs");
        List<AdjustStockDetail> details = new ArrayList<>();
        details.add(detail);
        AdjustmentStock adjustment = new AdjustmentStock();
        adjustment.setUserId(1L);
        adjustment.setUserName("Owner");
        adjustment.setRemark("count");
        adjustment.setAdjustDay("7");
        adjustment.setAdjustMonth("3");
        adjustment.setAdjustYear("2024");
        adjustment.setAdjustStockItemList(details);

        // Saving returns the new adjustment's voucher number, the first of the AJ series.
        assertEquals("AJ0001", new StockManager(context).addAdjustStockList(adjustment));
        assertEquals(4, stockQty(context, stock), 0);
    }
}
