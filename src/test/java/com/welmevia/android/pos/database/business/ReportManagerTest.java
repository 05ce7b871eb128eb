/*
 * Checks that the monthly gross profit report costs sold goods by the valuation method stored in
 * BusinessSetting. The test records two purchases at different prices and one sale. The helper
 * then switches the method by raw SQL and runs the report over 2024, between creating and dropping
 * the purchase price temporary table, and picks out March.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.DatabaseHelper;
import com.welmevia.android.pos.database.model.ReportItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static com.welmevia.android.pos.database.DataLayerTestSupport.sell;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportManagerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        forgetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Ten bought at 2 on the 5th, ten at 4 on the 6th, five sold at 10 on the 7th: the monthly
     * gross profit costs the five at the first price under FIFO, the last under LIFO and the
     * average under AVG.
     */
    @Test
    public void grossProfitCostsSalesByTheValuationMethod() {
        // OIL starts at quantity 0, so only the two purchases make up its cost.
        Long stock = addStock(context, "OIL", 0, 1, 10);
        PurchaseManager purchaseManager = new PurchaseManager(context);
        purchaseManager.addNewPurchase("P1", "20240305", "Default", "", "", "", 20, "0", 1L, 20, 0, "", 20, 0, 0,
                "5", "3", "2024", 0.0, items(item(stock, 10, 2)), "Inclusive", 1L, 1L);
        purchaseManager.addNewPurchase("P2", "20240306", "Default", "", "", "", 40, "0", 1L, 40, 0, "", 40, 0, 0,
                "6", "3", "2024", 0.0, items(item(stock, 10, 4)), "Inclusive", 1L, 1L);
        // Five at 10 gives sales of 50, fully paid.
        sell(new SalesManager(context), "Default", items(item(stock, 5, 10)), 50, 1L);

        // Revenue 50 minus cost: FIFO 5 × 2 = 10 gives 40; LIFO 5 × 4 = 20 gives 30; AVG uses (20
        // + 40) / 20 = 3 a unit, so 5 × 3 = 15 gives 35.
        assertEquals(40, marchGrossProfit("FIFO"), 0.001);
        assertEquals(30, marchGrossProfit("LIFO"), 0.001);
        assertEquals(35, marchGrossProfit("AVG"), 0.001);
    }

    /**
     * Returns March's balance from the report run under the given method, or NaN when no March row
     * comes back, which makes any assertEquals against a number fail.
     */
    private double marchGrossProfit(String valuationMethod) {
        // The update has no where clause, so every BusinessSetting row takes the method before the
        // report reads it.
        DatabaseHelper.getHelperInstance(context).getWritableDatabase()
                .execSQL("update BusinessSetting set valuationMethod = ?", new Object[]{valuationMethod});
        // Each entry has the form (month,year), from (1,2024) to (12,2024), one for each month of
        // the report.
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = "(" + (i + 1) + ",2024)";
        }
        ReportManager reportManager = new ReportManager(context);
        // The temp table is built for the same date range as the report and dropped after it, so
        // each call of this helper builds it anew.
        reportManager.createPurchasePriceTempTable("20240101", "20241231");
        List<ReportItem> profit = reportManager.monthlyGrossProfit("20240101", "20241231", months, "asc", "true");
        reportManager.dropPurchasePriceTempTable();
        for (ReportItem month : profit) {
            if (month.getMonth() == 3) {
                return month.getBalance();
            }
        }
        return Double.NaN;
    }
}
