/*
 * Checks the data management operations: clearing transactions, clearing everything, and backing
 * up then restoring the database. Before each test a MILK stock of 10 is added and 4 are sold to
 * Ko Aung, so every test begins with one sale, MILK at 6 and a balance owed.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;

import com.welmevia.android.pos.database.ApiDatabaseHelper;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.model.SalePickup;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.customerBalance;
import static com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static com.welmevia.android.pos.database.DataLayerTestSupport.number;
import static com.welmevia.android.pos.database.DataLayerTestSupport.sell;
import static com.welmevia.android.pos.database.DataLayerTestSupport.stockQty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataManagementDaoTest {

    private Context context;
    private DataManagementDao dataManagementDao;
    private Long stock;

    @Before
    public void setUp() throws Exception {
        forgetSingletons();
        context = RuntimeEnvironment.getApplication();
        dataManagementDao = DataManagementDao.getDataManagementDaoInstance(context);
        stock = addStock(context, "MILK", 10, 2, 5);
        // Four at 10 is 40 with 10 paid, leaving Ko Aung owing 30 and MILK at 6.
        sell(new SalesManager(context), "Ko Aung", items(item(stock, 4, 10)), 10, 1L);
    }

    @Test
    public void clearTransactionsKeepsStockItemsAndUndoesTheirMovements() {
        Long customer = new CustomerManager(context).findIdByName("Ko Aung");
        SalePickup pickup = new SalePickup();
        pickup.setDate("20240308");
        pickup.setDay("8");
        pickup.setMonth("3");
        pickup.setYear("2024");
        // A second sale of one unit, fully paid, with a pickup dated the 8th, takes MILK from 6 to
        // 5.
        new SalesManager(context).addNewSales("Ko Aung", "0911", "Yangon", 10, "0", 1L, 10, "Pickup", 0.0, "", 10, 0, 0.0, 0.0,
                "7", "3", "2024", items(item(stock, 1, 10)), pickup, null, "Inclusive", 1L, 1L, "0");
        assertEquals(5, stockQty(context, stock), 0);

        assertTrue(dataManagementDao.clearTransactionData());

        // All sales rows go, and the Sales counter in IdGenerator returns to 0.
        assertEquals(0, number(context, "select count(*) from Sales"), 0);
        assertEquals(0, number(context, "select value from IdGenerator where tableName = 'Sales'"), 0);
        // Stock goes back to 10, undoing both sales, while the stock row itself stays.
        assertEquals(10, stockQty(context, stock), 0);
        // The 30 owed from the setup sale is cleared as well.
        assertEquals(0, customerBalance(context, customer), 0);
    }

    @Test
    public void clearAllLeavesOnlyTheSeededRows() {
        // Afterwards only the rows the database seeds remain: one customer, two currencies, seven
        // document number settings and no stock.
        dataManagementDao.clearAllData();

        assertEquals(0, number(context, "select count(*) from Stock"), 0);
        assertEquals(1, number(context, "select count(*) from Customer"), 0);
        assertEquals(2, number(context, "select count(*) from Currency"), 0);
        assertEquals(7, number(context, "select count(*) from DocumentNumberSetting"), 0);
    }

    @Test
    public void restoredBackupGivesTheRowsBack() throws Exception {
        CustomerManager customerManager = new CustomerManager(context);
        // The users database exists from the app's first start on.
        ApiDatabaseHelper.getHelperInstance(context).getReadableDatabase();
        // The backup is written as a zip into the app's cache directory and must not come out
        // empty.
        File target = new File(context.getCacheDir(), "backup.zip");
        assertNotNull(dataManagementDao.backup(new FileOutputStream(target)));
        assertTrue(target.length() > 0);
        // This customer is added after the backup, so the restored data must not contain it.
        customerManager.addNewCustomer("Ma Hla", "Bago", "0933", 0, new InsertedBooleanHolder());
        // Clearing removes Ko Aung, so finding him after the restore shows he came from the
        // backup.
        dataManagementDao.clearAllData();
        assertNull(customerManager.findIdByName("Ko Aung"));

        // refreshDataBase follows the restore before any lookup reads the restored rows.
        assertTrue(dataManagementDao.restore());
        dataManagementDao.refreshDataBase();

        assertNotNull(customerManager.findIdByName("Ko Aung"));
        assertNull(customerManager.findIdByName("Ma Hla"));
        // The restored stock is the 6 left after the setup sale of 4 from 10.
        assertEquals(6, stockQty(context, stock), 0);
    }
}
