/*
 * Owns the app's main SQLite database: it builds the full schema, triggers and seed rows on first
 * creation, and migrates older schemas step by step up to version 13. It also builds scratch
 * tables that cost sales against purchases for reports. Much of the bookkeeping lives in SQL
 * triggers. For most tables an IdGenerator counter row is bumped after each insert, and stock
 * quantities, customer and supplier balances and default flags follow the detail and header rows.
 * Private helpers write through the shared database field, which onCreate, onUpgrade,
 * databaseWriteTransaction and openDataBase set before calling them. The report builders run
 * inside one write transaction, create PurchaseTemp, SalesTemp and SalesPurchaseTemp, and pair
 * sales with purchases one row at a time; the tables must be removed with
 * dropPurchasePriceTempTable before the next build.
 */
package com.welmevia.android.pos.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.model.Currency;
import com.welmevia.android.pos.util.AppConstant;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Both constructors are private, so instances come from getHelperInstance. Callers then use the
 * public report, restore and clear methods, which reach the schema through the helper's own
 * handle.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so it holds the context from the most recent construction. restore, fileProcessor
     * and the asset-copy methods read string resources, files and paths through it.
     */
    private static Context context = null;
    private static final String DB_PATH = "/mnt/sdcard/android/data/";
    private static final String DB_PATH_SUFFIX = "/databases/";

    /**
     * The handle that the private helpers write through. onCreate and onUpgrade point it at the
     * database they were given. databaseWriteTransaction and dropPurchasePriceTempTable point it
     * at getWritableDatabase(), and openDataBase points it at the sample file. Whichever of these
     * ran last decides where the next helper call goes.
     */
    private SQLiteDatabase database;

    /**
     * Lazily built singleton. shutDownHelper and onCreate set it back to null, so the next
     * getHelperInstance call constructs a fresh helper.
     */
    private static DatabaseHelper helperInstance;

    private String[] propertyKeyList;
    private String[] propertyValueList;

    private Long id;
    private List<Long> idList;
    /**
     * Shared cursor used by createPurchasePriceTempTableForProfitAndLoss and by both pairing
     * loops. Each loop closes whatever this field holds before running its next query.
     */
    private Cursor cursor;

    /**
     * Handed to SQLiteOpenHelper. When a stored database reports a lower version, onUpgrade runs
     * with that version as oldVersion. A new schema step goes there as an oldVersion < N block,
     * with this value raised to N.
     */
    private static final int DATABASE_VERSION = 13;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     **/
    private DatabaseHelper(Context context) {
        // Opens the file named by AppConstant.SHARED_PREFERENCE_DB. restore later copies its
        // decrypted backup to the database path of that same name.
        super(context, AppConstant.SHARED_PREFERENCE_DB, null, DATABASE_VERSION);
        this.context = context;
    }

    private DatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls build only one helper. Once the helper is built,
     * later calls return it and ignore the context they pass.
     */
    public static synchronized DatabaseHelper getHelperInstance(Context context) {
        if (helperInstance == null) {
            helperInstance = new DatabaseHelper(context);
        }
        return helperInstance;
    }

    @TargetApi(16)
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @TargetApi(16)
    @Override
    public void onOpen(SQLiteDatabase db) {
        // From API 28 on, write-ahead logging is switched off for this connection each time it
        // opens.
        if (Build.VERSION.SDK_INT >= 28) {
            db.disableWriteAheadLogging();
        }
        // Enable foreign key constraints
        if (!db.isReadOnly()) {
            // onOpen runs after onCreate or onUpgrade, so enforcement that onUpgrade turned off is
            // turned back on here. Read-only handles are left as they are.
            db.setForeignKeyConstraintsEnabled(true);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The helpers called below use the shared field rather than the parameter, so the field
        // must point at this handle before any of them runs.
        database = db;
        // Enforcement is off while tables are dropped and rebuilt below. With it on, SQLite's DROP
        // TABLE first deletes the rows, and those deletes would be checked against rows in other
        // tables that reference them.
        database.setForeignKeyConstraintsEnabled(false);

        // The blocks are cumulative, not else-if. A database at version 5 runs the <6, <7, <8, <9,
        // <10 and <13 blocks in that order, and databases at 10, 11 or 12 run only the <13 block.
        if (oldVersion < 2) {
            // Adds Hold, SaleHoldDetails, PurchaseHold and PurchaseHoldDetail. Hold copies the
            // Sales columns (without saleTime) and PurchaseHold copies Purchase. IF NOT EXISTS
            // lets the block run where the tables already exist.
            database.execSQL("CREATE TABLE IF NOT EXISTS PurchaseHold(id INTEGER NOT NULL PRIMARY KEY, voucherNo TEXT, date TEXT, supplierID INTEGER, total REAL, discount TEXT, discountID INTEGER, taxID INTEGER, subTotal REAL, discountAmt REAL, remark TEXT, paidAmt REAL, balance REAL, taxAmt REAL, createdDate TEXT, day TEXT, month TEXT, year TEXT, taxRate REAL, taxType TEXT, time INTEGER, customField_1 TEXT, customField_2 TEXT, customField_3 TEXT, customField_4 TEXT, customField_5 TEXT, FOREIGN KEY(supplierID) REFERENCES Supplier(id), FOREIGN KEY (taxID) REFERENCES Tax(id), FOREIGN KEY(discountID) REFERENCES Discount(id));");

            database.execSQL("CREATE TABLE IF NOT EXISTS PurchaseHoldDetail(id INTEGER NOT NULL PRIMARY KEY, purchaseID INTEGER, stockID INTEGER, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, taxRate REAL, createdDate TEXT, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (purchaseID) REFERENCES PurchaseHold(id), FOREIGN KEY(taxID) REFERENCES Tax( id));");

            database.execSQL("CREATE TABLE IF NOT EXISTS Hold(id INTEGER NOT NULL PRIMARY KEY, voucherNo TEXT, date TEXT, customerID INTEGER, totalAmount REAL, discount TEXT, discountID INTEGER, taxID INTEGER, subTotal REAL, type TEXT, discountAmt REAL, remark TEXT, paidAmt REAL, balance REAL, taxAmt REAL, createdDate TEXT, day TEXT, month TEXT, year TEXT, taxRate REAL, time INTEGER, taxType TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, FOREIGN KEY(customerID) REFERENCES Customer(id), FOREIGN KEY (taxID) REFERENCES Tax(id), FOREIGN KEY(discountID) REFERENCES Discount(id));");

            database.execSQL("CREATE TABLE IF NOT EXISTS SaleHoldDetails(id INTEGER NOT NULL PRIMARY KEY, salesID INTEGER, stockID INTEGER NOT NULL, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, createdDate TEXT, taxRate REAL, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (salesID) REFERENCES Hold(id));");

            // Counter pattern used throughout: after each insert, the table's IdGenerator row goes
            // up by one. With the counter at 0, the first Hold insert leaves it at 1.
            database.execSQL("create trigger if not exists AfterInsertHoldSalesUpdateIdGen after insert on Hold begin  update IdGenerator set value = value+1 where tableName = 'Hold'; end");

            database.execSQL("create trigger if not exists AfterInsertHoldSalesDetailUpdateIdGen after insert on SaleHoldDetails begin  update IdGenerator set value = value+1 where tableName = 'SaleHoldDetails'; end");

            database.execSQL("create trigger if not exists AfterInsertPurchaseHoldUpdateIdGen after insert on PurchaseHold begin  update IdGenerator set value = value+1 where tableName = 'PurchaseHold'; end");

            database.execSQL("create trigger if not exists AfterInsertPurchaseHoldDetailUpdateIdGen after insert on PurchaseHoldDetail begin  update IdGenerator set value = value+1 where tableName = 'PurchaseHoldDetail'; end");

            // Each counter starts at 0. Without its IdGenerator row, a trigger's UPDATE matches
            // nothing and the counter is never kept.
            addNewID("Hold", 0);
            addNewID("SaleHoldDetails", 0);
            addNewID("PurchaseHold", 0);
            addNewID("PurchaseHoldDetail", 0);

        }

        // Removes two SalesDetail price triggers by name. IF EXISTS keeps this from throwing on
        // databases that never had them.
        if (oldVersion < 3) {
            database.execSQL("DROP TRIGGER IF EXISTS AfterInsertSaleDetailPriceUpdateStockRetailPrice;");
            database.execSQL("DROP TRIGGER IF EXISTS AfterUpdateSaleDetailPriceUpdateStockRetailPrice;");
        }

        // The trigger is dropped before it is recreated, because CREATE TRIGGER IF NOT EXISTS
        // would otherwise keep any older body stored under that name. The new body subtracts each
        // inserted line's qty from its Stock row: a line of 3 takes inventoryQty from 10 to 7.
        if (oldVersion < 4) {
            database.execSQL("DROP TRIGGER IF EXISTS AfterInsertSaleDetailUpdateStockQty");
            // Creates EmailSetting and Recipients and seeds the mail property rows.
            createEmailSettingTables();
            database.execSQL("create trigger if not exists AfterInsertSaleDetailUpdateStockQty after insert on SalesDetail begin " +
                    " update Stock set inventoryQty = inventoryQty - new.qty where id = new.stockID ; " +
                    " end; ");
        }

        // Repeats the version-4 drop and create, so a database at version 4 also gets this body.
        // Coming from below version 4, the trigger is replaced twice with the same text.
        if (oldVersion < 5) {
            database.execSQL("DROP TRIGGER IF EXISTS AfterInsertSaleDetailUpdateStockQty");

            database.execSQL("create trigger if not exists AfterInsertSaleDetailUpdateStockQty after insert on SalesDetail begin " +
                    " update Stock set inventoryQty = inventoryQty - new.qty where id = new.stockID ; " +
                    " end; ");
        }

        // Adds the adjustment header and detail tables, two counter triggers with their counters,
        // two Stock quantity triggers, and a menu with its document-number setting.
        if (oldVersion < 6) {
            createAdjustStockTables();

            database.execSQL("create trigger if not exists AfterInsertAdjustStockUpdateIdGen after insert on AdjustmentStock begin  update IdGenerator set value = value+1 where tableName = 'AdjustmentStock'; end");

            database.execSQL("create trigger if not exists AfterInsertAdjustStockDetailUpdateIdGen after insert on AdjustmentStockDetail begin  update IdGenerator set value = value+1 where tableName = 'AdjustmentStockDetail'; end");

            // Sets Stock.inventoryQty to the line's newQuantity outright instead of adding to it.
            // A line with oldQuantity 8 and newQuantity 12 leaves the item at 12, whatever it held
            // before.
            database.execSQL("create trigger if not exists AfterInsertAdjustStockDetailUpdateStockQty after insert on AdjustmentStockDetail begin  update Stock set inventoryQty = new.newQuantity where new.stockID = id; end;");

            // Fires before an edit to an AdjustmentStockDetail row, and only when its
            // when-subquery finds a matching Stock row. It takes the old newQuantity minus
            // oldQuantity off one Stock row and adds the new difference to the row for
            // new.stockID.
            database.execSQL("create trigger if not exists AfterUpdateAdjustStockDetailUpdateStockQty before update on AdjustmentStockDetail " +
                    "when ((select 1 from  Stock where id = new.stockID and id = old.id) > 0 ) " +
                    "begin  update Stock set inventoryQty = ifnull(inventoryQty,0) - (old.newQuantity - old.oldQuantity ) where id = old.id; update Stock set inventoryQty = ifnull(inventoryQty,0) + (new.newQuantity - new.oldQuantity ) where id = new.stockID; end;");

            // addNewMenu returns the new Menu row id, which links the DocumentNumberSetting row to
            // it: prefix AJ, no suffix, minDigit 4, nextNumber 1.
            addNewID("AdjustmentStock", 0);
            addNewID("AdjustmentStockDetail", 0);
            long menuId = addNewMenu("Adjustment Stock");
            addNewDocNum(menuId, "AJ", null, 4, 1);
        }

        // Replaces the PurchaseDetail price trigger. When an edit changes a line's price, that
        // price becomes the Stock row's purchasePrice; edits that keep the price leave Stock
        // alone.
        if (oldVersion < 7) {
            database.execSQL("DROP TRIGGER IF EXISTS AfterUpdatePurchaseDetailPriceUpdateStockPurchasePrice");
            database.execSQL("create trigger if not exists AfterUpdatePurchaseDetailPriceUpdateStockPurchasePrice after update on PurchaseDetail when new.price <> old.price begin " +
                    "update Stock set purchasePrice = new.price where id= new.stockID; " +
                    "end");
        }
        // Adds one 'pcs' Unit row. Its insert bumps the Unit counter through the existing
        // IdGenerator trigger.
        if (oldVersion < 8) {
            addNewUnit();
        }

        // Rebuilds nine tables first and only then recreates triggers, because dropping a table
        // also drops the triggers attached to it. Triggers created before the rebuild would vanish
        // with the old tables.
        if (oldVersion < 9) {

            changeDataTypeInStockTable();
            changeDataTypeInSaleDetailTable();
            changeDataTypeInSaleHoldDetailTable();
            changeDataTypeInPurchaseDetailTable();
            changeDataTypeInPurchaseHoldDetailTable();
            changeDataTypeAdjustmentTable();
            changeDataTypeAdjustmentDetailTable();
            changeDataTypeDamageTable();
            changeDataTypeLostTable();

            // These restore the insert, delete and update triggers on the rebuilt tables. Sales,
            // Purchase and the other tables not rebuilt keep their triggers.
            createTriggersForStockTable();
            createTriggersForSaleDetail();
            createTriggersForSaleHoldDetail();
            createTriggersForPurchaseDetail();
            createTriggersForPurchaseHoldDetail();
            createTriggersForAdjustment();
            createTriggersForAdjustStockDetail();
            createTriggersForDamage();
            createTriggersForLost();

        }

        // Adds the saleTime column and the StockLink table, with its counter row and counter
        // trigger.
        if (oldVersion < 10) {
            // ALTER TABLE ADD COLUMN has no IF NOT EXISTS form. Fresh databases get saleTime from
            // createTables and start at version 13, so they never reach this statement.
            database.execSQL("ALTER TABLE Sales ADD COLUMN saleTime TEXT");
            database.execSQL("CREATE TABLE IF NOT EXISTS StockLink(id INTEGER NOT NULL PRIMARY KEY, fromStockId INTEGER NOT NULL, toStockId INTEGER NOT NULL, level INTEGER , groupId INTEGER ,rate REAL,createdTime TEXT,customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 REAL,customField5 REAL);");
            addNewID("StockLink", 0);
            database.execSQL("create trigger if not exists AfterInsertStockLinkUpdateIdGen after insert on StockLink begin  update IdGenerator set value = value+1 where tableName = 'StockLink'; end");
            // Rebuilding AdjustmentStockDetail in version 9 dropped the version-6 update trigger.
            // This one backs out a line's old difference and adds its new one: oldQuantity 10 with
            // newQuantity 15 edited to 12 takes 5 off inventoryQty and adds 2. It only fires when
            // the Stock row exists.
            database.execSQL("create trigger if not exists stockadjustdetail_beforeupdate_updateInvQty "
                    + "before update on  AdjustmentStockDetail  "
                    + "when ( "
                    + "( "
                    + "select 1  "
                    + "from Stock "
                    + "where id = old.stockid "
                    + ") = 1) "
                    + " begin update Stock  "
                    + "set  inventoryQty = ifnull(inventoryQty,0) - (old.newQuantity - old.oldQuantity)"
                    + "where  id = old.stockID;"
                    + " update Stock set inventoryQty = ifnull(inventoryQty,0) + (new.newQuantity - new.oldQuantity) where id = new.stockID;"
                    + "end;");
        }

        // No steps exist for versions 11 and 12. The UPDATE has no WHERE clause, so every
        // BusinessSetting row gets the same customField5 value. db is the same handle as database
        // here.
        if(oldVersion < 13){
            db.execSQL("UPDATE BusinessSetting SET customField5 = 'Zawgyi'");
        }

    }

    /**
     * Recreates the Lost triggers after the version-9 rebuild, using the bodies createTriggers
     * uses for new databases, so a change to one copy belongs in the other too. Each Lost row is
     * one stock movement: an insert subtracts stockQty from its Stock row, a delete adds it back,
     * and an update moves or nets the quantity.
     */
    private void createTriggersForLost() {
        database.execSQL("create trigger if not exists AfterInsertLostUpdateIdGen after insert on Lost begin  update IdGenerator set value = value+1 where tableName = 'Lost'; end");

        database.execSQL("create trigger if not exists AfterInsertLostDetailUpdateStockQty after insert on Lost " +
                "begin  update Stock set inventoryQty = inventoryQty - new.stockQty where id = new.stockID;  end;");

        database.execSQL("create trigger if not exists AfterDeleteLostUpdateStockQty after delete on Lost " +
                "begin  update Stock set inventoryQty = inventoryQty + old.stockQty where id = old.stockID;  end;");

        // When the row moves to another item, the old item gets its quantity back and the new item
        // loses the new quantity. A row of 4 on item A edited to 6 on item B adds 4 to A and takes
        // 6 from B.
        database.execSQL("create trigger if not exists AfterUpdateLostUpdateStockQtyWithNotEquSID after update on Lost " +
                "when new.stockID <> old.stockID begin  update Stock set inventoryQty = inventoryQty + old.stockQty where id = old.stockID;  update Stock set inventoryQty=  inventoryQty - new.stockQty where id = new.stockID; end;");

        // Same item: the net change is old minus new. Editing stockQty from 3 to 5 lowers
        // inventoryQty by 2.
        database.execSQL("create trigger if not exists AfterUpdateLostDetailUpdateStockQtyWithEquSID after update on Lost " +
                "when new.stockID = old.stockID begin  update Stock set inventoryQty = inventoryQty + old.stockQty - new.stockQty where id = old.stockID;  end;");


        // When date changes, time is recomputed with strftime('%s', ...) from the row's new year,
        // month and day, with the current local time of day as the second argument. One-digit
        // months and days are zero-padded, so month '3' becomes '03'. The subselect reads only
        // new.* values; its FROM clause just supplies one row to carry them.
        database.execSQL("create trigger if not exists AfterUpdateLostUpdateTime after update on Lost " +
                "when new.date <> old.date begin  update Lost set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Lost where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");
    }

    /**
     * Damage works the same way as Lost: the same counter, quantity and time triggers, recreated
     * after the version-9 rebuild and kept in step with createTriggers.
     */
    private void createTriggersForDamage() {
        database.execSQL("create trigger if not exists AfterInsertDamageUpdateIdGen after insert on Damage begin  update IdGenerator set value = value+1 where tableName = 'Damage'; end");

        database.execSQL("create trigger if not exists AfterInsertDamageUpdateStockQty after insert on Damage " +
                "begin  update Stock set inventoryQty = inventoryQty - new.stockQty where id = new.stockID;  end;");

        database.execSQL("create trigger if not exists AfterDeleteDamageUpdateStockQty after delete on Damage " +
                "begin  update Stock set inventoryQty = inventoryQty + old.stockQty where id = old.stockID;  end;");

        database.execSQL("create trigger if not exists AfterUpdateDamageUpdateStockQtyWithNotEquSID after update on Damage " +
                "when new.stockID <> old.stockID begin  update Stock set inventoryQty = inventoryQty + old.stockQty where id = old.stockID; " +
                " update Stock set inventoryQty = inventoryQty - new.stockQty where id = new.stockID; end;");

        database.execSQL("create trigger if not exists AfterUpdateDamageUpdateStockQtyWithEquSID after update on Damage " +
                "when new.stockID = old.stockID begin  update Stock set inventoryQty = inventoryQty + old.stockQty - new.stockQty where id = old.stockID;  end;");
        database.execSQL("create trigger if not exists AfterUpdateDamageUpdateTime after update on Damage " +
                "when new.date <> old.date begin  update Damage set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Damage where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");
    }

    /**
     * Only the counter trigger, so PurchaseHoldDetail rows do not change Stock quantities.
     */
    private void createTriggersForPurchaseHoldDetail() {
        database.execSQL("create trigger if not exists AfterInsertPurchaseHoldDetailUpdateIdGen after insert on PurchaseHoldDetail begin  update IdGenerator set value = value+1 where tableName = 'PurchaseHoldDetail'; end");

    }

    /**
     * Purchase lines move stock the opposite way to sales: an insert adds qty, a delete takes it
     * off, and an update moves or nets it.
     */
    private void createTriggersForPurchaseDetail() {
        database.execSQL("create trigger if not exists AfterInsertPurchaseDetailUpdateIdGen after insert on PurchaseDetail begin  update IdGenerator set value = value+1 where tableName = 'PurchaseDetail'; end");

        database.execSQL("create trigger if not exists AfterInsertPurchaseDetailUpdateStockQty after insert on PurchaseDetail begin  " +
                "update Stock set inventoryQty = inventoryQty + new.qty where id = new.stockID; end;");

        database.execSQL("create trigger if not exists AfterDeletePurchaseDetailUpdateStockQty after delete on PurchaseDetail begin  " +
                "update Stock set inventoryQty = inventoryQty - old.qty where id = old.stockID;  end;");

        database.execSQL("create trigger if not exists AfterUpdatePurchaseDetailUpdateStockQtyWithNotEquSID after update on PurchaseDetail " +
                "when new.stockID <> old.stockID begin  update Stock set inventoryQty = inventoryQty - old.qty where id = old.stockID;  " +
                "update Stock set inventoryQty=inventoryQty + new.qty where id = new.stockID; end;");

        // Editing a same-item line from 10 to 7 gives inventoryQty - 10 + 7, a drop of 3.
        database.execSQL("create trigger if not exists AfterUpdatePurchaseDetailUpdateStockQtyWithEquSID after update on PurchaseDetail " +
                "when new.stockID = old.stockID begin  update Stock set inventoryQty = inventoryQty - old.qty + new.qty where id = old.stockID;  end;");

        // On insert, the line's price replaces Stock.purchasePrice only when it differs from the
        // current value. If no Stock row matches, the subquery gives NULL, the comparison is NULL
        // and the trigger does not fire.
        database.execSQL("create trigger if not exists AfterInsertPurchaseDetailPriceUpdateStockPurchasePrice after insert on PurchaseDetail " +
                "when new.price <> (select purchasePrice from Stock where id= new.stockID) begin " +
                "update Stock set purchasePrice = new.price where id= new.stockID; " +
                "end");

        database.execSQL("create trigger if not exists AfterUpdatePurchaseDetailPriceUpdateStockPurchasePrice after update on PurchaseDetail when new.price <> old.price begin " +
                "update Stock set purchasePrice = new.price where id= new.stockID; " +
                "end");

    }

    /**
     * Counter trigger only, so SaleHoldDetails rows leave Stock quantities untouched.
     */
    private void createTriggersForSaleHoldDetail() {
        database.execSQL("create trigger if not exists AfterInsertHoldSalesDetailUpdateIdGen after insert on SaleHoldDetails begin  update IdGenerator set value = value+1 where tableName = 'SaleHoldDetails'; end");

    }

    /**
     * Sale lines subtract their qty from Stock on every insert. The delete and update triggers act
     * only while the parent Sales type does not end in 'Cancel'.
     */
    private void createTriggersForSaleDetail() {
        database.execSQL("create trigger if not exists AfterInsertSalesDetailUpdateIdGen after insert on SalesDetail begin  update IdGenerator set value = value+1 where tableName = 'SalesDetail'; end");

        database.execSQL("create trigger if not exists AfterInsertSaleDetailUpdateStockQty after insert on SalesDetail begin " +
                " update Stock set inventoryQty = inventoryQty - new.qty where id = new.stockID ; " +
                " end; ");

        // select 1 ... > 0 is true only when the parent sale exists and its type does not end in
        // Cancel, so deleting lines of a cancelled or absent sale puts no quantity back. SQLite's
        // LIKE ignores ASCII case, so a 'cancel' ending counts too.
        database.execSQL("create trigger if not exists AfterDeleteSalesDetailUpdateStockQty after delete on SalesDetail " +
                "when ((select 1 from  Sales where type not like '%Cancel' and id = old.salesID) > 0)" +
                " begin " +
                " update Stock set inventoryQty = inventoryQty + old.qty where id = old.stockID;  end;");

        // If the parent's type is NULL or the sale is absent, the NOT LIKE test is NULL and
        // neither update trigger fires. A line of 2 on item A edited to 5 on item B returns 2 to A
        // and takes 5 from B.
        database.execSQL("create trigger if not exists AfterUpdateSalesDetailUpdateStockQtyWithNotEquStockID after update on SalesDetail " +
                "when new.stockID <> old.stockID and (select type from Sales where id = new.salesID) not like '%Cancel' " +
                "begin  update Stock set inventoryQty = inventoryQty + old.qty where id = old.stockID;  update Stock set inventoryQty= inventoryQty - new.qty where id = new.stockID; end;");

        database.execSQL("create trigger if not exists AfterUpdateSalesDetailUpdateStockQtyWithEquStockID after update on SalesDetail " +
                "when new.stockID = old.stockID and (select type from Sales where id = new.salesID) not like '%Cancel' " +
                "begin  update Stock set inventoryQty = inventoryQty + old.qty - new.qty where id = old.stockID;  end;");


    }

    /**
     * Drops both AdjustmentStockDetail insert triggers and then creates them. After the version-9
     * rebuild they no longer exist, so the drops match nothing and the creates add fresh copies.
     */
    private void createTriggersForAdjustStockDetail() {
        database.execSQL("DROP TRIGGER IF EXISTS AfterInsertAdjustStockDetailUpdateIdGen");
        database.execSQL("DROP TRIGGER IF EXISTS AfterInsertAdjustStockDetailUpdateStockQty");

        database.execSQL("create trigger if not exists AfterInsertAdjustStockDetailUpdateIdGen after insert on AdjustmentStockDetail begin  update IdGenerator set value = value+1 where tableName = 'AdjustmentStockDetail'; end");

        database.execSQL("create trigger if not exists AfterInsertAdjustStockDetailUpdateStockQty after insert on AdjustmentStockDetail begin  update Stock set inventoryQty = new.newQuantity where new.stockID = id; end;");

    }

    /**
     * The Stock counter trigger went away with the dropped Stock table, so it is recreated here.
     */
    private void createTriggersForStockTable() {
        database.execSQL("DROP TRIGGER IF EXISTS AfterInsertStockUpdateIdGen");
        database.execSQL("create trigger if not exists AfterInsertStockUpdateIdGen after insert on Stock begin  update IdGenerator set value = value+1 where tableName = 'Stock'; end");
    }

    /**
     * Table-rebuild pattern shared by the nine changeDataType helpers: create a copy with the new
     * column types under a temporary name, copy the rows across, drop the original, and rename the
     * copy into its place. SQLite's ALTER TABLE cannot change a column's type, hence the copy.
     */
    private void changeDataTypeLostTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS  tempLostTable (id INTEGER NOT NULL PRIMARY KEY, date TEXT, remark TEXT, userID INTEGER, day TEXT, month TEXT, year TEXT, " +
                "stockID INTEGER, stockQty REAL, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, " +
                "createdDate TEXT, FOREIGN KEY (userID) REFERENCES UserRole(id) FOREIGN KEY(stockID) REFERENCES Stock(id));");

        // Only the listed columns are carried over. Any other column starts as NULL, or as its
        // DEFAULT where one is declared.
        database.execSQL("INSERT INTO tempLostTable (id,stockID,date,stockQty,remark,userID,day,month,year,createdDate,time)" +
                "SELECT id,stockID,date,stockQty,remark,userID,day,month,year,createdDate,time FROM  Lost");
        // Dropping first frees the name for the rename. The drop also removes the triggers on
        // Lost, which createTriggersForLost puts back.
        database.execSQL("DROP TABLE Lost");
        database.execSQL("ALTER TABLE tempLostTable RENAME TO Lost");

    }

    /**
     * Same rebuild for Damage, carrying the same eleven columns as Lost.
     */
    private void changeDataTypeDamageTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS  tempDamageTable (id INTEGER NOT NULL PRIMARY KEY, date TEXT, remark TEXT, userID INTEGER, day TEXT, month TEXT, year TEXT, " +
                "stockID INTEGER, stockQty REAL, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, " +
                "createdDate TEXT, FOREIGN KEY (userID) REFERENCES UserRole(id), FOREIGN KEY(stockID) REFERENCES Stock(id));");

        database.execSQL("INSERT INTO tempDamageTable (id,stockID,date,stockQty,remark,userID,day,month,year,createdDate,time)" +
                " SELECT id,stockID,date,stockQty,remark,userID,day,month,year,createdDate,time FROM  Damage");
        database.execSQL("DROP TABLE Damage");
        database.execSQL("ALTER TABLE tempDamageTable RENAME TO Damage");

    }

    /**
     * Rebuilds AdjustmentStockDetail with REAL oldQuantity and newQuantity. The drop removes the
     * insert and update triggers on this table; columns outside the INSERT list start as NULL.
     */
    private void changeDataTypeAdjustmentDetailTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS  tempAdjustStockDetailTable (id INTEGER NOT NULL PRIMARY KEY, adjustStockId INTEGER, stockID INTEGER NOT NULL, oldQuantity REAL, newQuantity REAL,unitName TEXT,customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT, FOREIGN KEY(adjustStockId) REFERENCES AdjustmentStock(id), FOREIGN KEY (stockID) REFERENCES Stock(id));");

        database.execSQL("INSERT INTO tempAdjustStockDetailTable (id,adjustStockId,stockID,oldQuantity,newQuantity,unitName,customField1)" +
                "SELECT id,adjustStockId,stockID,oldQuantity,newQuantity,unitName,customField1 FROM  AdjustmentStockDetail");
        database.execSQL("DROP TABLE AdjustmentStockDetail");
        database.execSQL("ALTER TABLE tempAdjustStockDetailTable RENAME TO AdjustmentStockDetail");

    }

    /**
     * Adjustment has no id column. Its rebuild carries all eight columns, so every row keeps its
     * values.
     */
    private void changeDataTypeAdjustmentTable() {

        database.execSQL("CREATE TABLE IF NOT EXISTS  tempAdjustmentTable (stockID INTEGER, date TEXT, time INTEGER, qty REAL, price REAL, day TEXT, month TEXT, year TEXT, " +
                "FOREIGN KEY (stockID) REFERENCES Stock(id));");

        database.execSQL("INSERT INTO tempAdjustmentTable (stockID,qty,day,month,year,date,time,price )" +
                " SELECT stockID,qty,day,month,year,date,time,price  FROM Adjustment");
        database.execSQL("DROP TABLE Adjustment");
        database.execSQL("ALTER TABLE tempAdjustmentTable RENAME TO Adjustment");

    }

    /**
     * Rebuilds PurchaseHoldDetail with qty REAL. Columns outside the INSERT list start as NULL in
     * the new table.
     */
    private void changeDataTypeInPurchaseHoldDetailTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS  tempPurchaseHoldDetailTable (id INTEGER NOT NULL PRIMARY KEY, purchaseID INTEGER, stockID INTEGER, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, taxRate REAL, createdDate TEXT, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (purchaseID) REFERENCES PurchaseHold(id), FOREIGN KEY(taxID) REFERENCES Tax( id));");

        database.execSQL("INSERT INTO tempPurchaseHoldDetailTable (id,purchaseID,stockID,qty,price,discount,taxID,total,taxAmt,discountAmt,taxRate)" +
                " SELECT id,purchaseID,stockID,qty,price,discount,taxID,total,taxAmt,discountAmt,taxRate FROM PurchaseHoldDetail");
        database.execSQL("DROP TABLE PurchaseHoldDetail");
        database.execSQL("ALTER TABLE tempPurchaseHoldDetailTable RENAME TO PurchaseHoldDetail");

    }

    /**
     * Rebuilds PurchaseDetail with qty REAL and the same Purchase, Stock and Tax references.
     * Columns outside the INSERT list start as NULL.
     */
    private void changeDataTypeInPurchaseDetailTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS  tempPurchaseDetailTable (id INTEGER NOT NULL PRIMARY KEY, purchaseID INTEGER, stockID INTEGER, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, taxRate REAL, createdDate TEXT, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (purchaseID) REFERENCES Purchase(id), FOREIGN KEY(taxID) REFERENCES Tax( id));");

        database.execSQL("INSERT INTO tempPurchaseDetailTable (id,purchaseID,stockID,qty,price,discount,taxID,total,taxAmt,discountAmt,taxRate)" +
                "SELECT id,purchaseID,stockID,qty,price,discount,taxID,total,taxAmt,discountAmt,taxRate FROM PurchaseDetail");
        database.execSQL("DROP TABLE PurchaseDetail");
        database.execSQL("ALTER TABLE tempPurchaseDetailTable RENAME TO PurchaseDetail");

    }

    /**
     * Rebuilds SaleHoldDetails with qty REAL, still referencing Hold. Columns outside the INSERT
     * list start as NULL.
     */
    private void changeDataTypeInSaleHoldDetailTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS  tempSaleHoldDetailTable (id INTEGER NOT NULL PRIMARY KEY, salesID INTEGER, stockID INTEGER NOT NULL, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, createdDate TEXT, taxRate REAL, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (salesID) REFERENCES Hold(id));");

        database.execSQL("INSERT INTO tempSaleHoldDetailTable (id,salesID,stockID,qty,price,discount,taxID,total,taxAmt,discountAmt,createdDate,taxRate,taxType)" +
                "SELECT id,salesID,stockID,qty,price,discount,taxID,total,taxAmt,discountAmt,createdDate,taxRate,taxType FROM SaleHoldDetails");
        database.execSQL("DROP TABLE SaleHoldDetails");
        database.execSQL("ALTER TABLE  tempSaleHoldDetailTable RENAME TO SaleHoldDetails");
    }

    /**
     * Rebuilds SalesDetail with qty REAL, still referencing Sales and Stock. Columns outside the
     * INSERT list start as NULL.
     */
    private void changeDataTypeInSaleDetailTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS  tempSaleDetailTable (id INTEGER NOT NULL PRIMARY KEY, salesID INTEGER, stockID INTEGER NOT NULL, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, createdDate TEXT, taxRate REAL, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (salesID) REFERENCES Sales(id));");

        database.execSQL("INSERT INTO tempSaleDetailTable (id,salesID,stockID,qty,price,discount,taxID,total,taxAmt,discountAmt,createdDate) " +
                "SELECT id,salesID,stockID,qty,price,discount,taxID,total,taxAmt,discountAmt,createdDate FROM SalesDetail");
        database.execSQL("DROP TABLE SalesDetail");
        database.execSQL("ALTER TABLE tempSaleDetailTable RENAME TO SalesDetail");
    }

    /**
     * Rebuilds Stock with REAL quantity and price columns that default to 0.0.
     */
    private void changeDataTypeInStockTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS tempTable(id INTEGER NOT NULL PRIMARY KEY , codeNo TEXT, barcode TEXT, name TEXT, categoryID INTEGER, unitID INTEGER, inventoryQty REAL DEFAULT 0.0, reorderQty REAL DEFAULT 0.0, purchasePrice REAL DEFAULT 0.0, wholesalePrice REAL DEFAULT 0.0, normalPrice REAL DEFAULT 0.0, retailPrice REAL DEFAULT 0.0, isDeleted INTEGER DEFAULT 0, description TEXT, openingDate TEXT, openingQty REAL DEFAULT 0.0, openingPrice REAL DEFAULT 0.0, openingTime INTEGER, minusInventoryQty REAL DEFAULT 0.0 ,customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT, FOREIGN KEY(categoryID) REFERENCES Category(id), FOREIGN KEY(unitID) REFERENCES Unit(id));");
        // minusInventoryQty is left out of the INSERT list, so every copied row takes its DEFAULT
        // of 0.0 rather than NULL.
        database.execSQL("INSERT INTO tempTable(id,codeNo,barcode,name,categoryID,unitID,inventoryQty,reorderQty,purchasePrice,wholesalePrice,normalPrice,retailPrice,isDeleted,description,openingDate,openingQty,openingPrice,openingTime,customField1,customField2,customField3,customField4,customField5,createdDate)" +
                " SELECT id,codeNo,barcode,name,categoryID,unitID,inventoryQty,reorderQty,purchasePrice,wholesalePrice,normalPrice,retailPrice,isDeleted,description,openingDate,openingQty,openingPrice,openingTime,customField1,customField2,customField3,customField4,customField5,createdDate FROM Stock");
        database.execSQL("DROP TABLE Stock");
        database.execSQL("ALTER TABLE tempTable RENAME TO Stock");
    }

    /**
     * Returns true whatever database.insert reports. The row gets its id from the INTEGER PRIMARY
     * KEY.
     */
    private boolean addNewUnit() {
        ContentValues values = new ContentValues();
        values.put("unit", "pcs");
        values.put("description", "pcs");
        values.put("createdDate", "20190530");

        database.insert("Unit", null, values);
        return true;

    }

    /**
     * Same table definitions as createTables. IF NOT EXISTS turns the call into a no-op for tables
     * already present.
     */
    private void createAdjustStockTables() {
        database.execSQL("CREATE TABLE IF NOT EXISTS AdjustmentStock(id INTEGER NOT NULL PRIMARY KEY, transitionNo TEXT, userID TEXT, date TEXT, remark TEXT, day TEXT, month TEXT, year TEXT, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT  ); ");

        database.execSQL("CREATE TABLE IF NOT EXISTS AdjustmentStockDetail(id INTEGER NOT NULL PRIMARY KEY, adjustStockId INTEGER, stockID INTEGER NOT NULL, oldQuantity REAL, newQuantity REAL,unitName TEXT,customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT, FOREIGN KEY(adjustStockId) REFERENCES AdjustmentStock(id), FOREIGN KEY (stockID) REFERENCES Stock(id));");
    }

    /**
     * The tables are created IF NOT EXISTS, but insertPropertyValues adds its nine rows
     * unconditionally, so a second call adds a second set.
     */
    private void createEmailSettingTables() {
        database.execSQL("CREATE TABLE IF NOT EXISTS EmailSetting(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, property_key TEXT, property_value TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT , customField4 TEXT , customField5 TEXT );");
        database.execSQL("CREATE TABLE IF NOT EXISTS Recipients(id INTEGER NOT NULL PRIMARY KEY, email_address TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT , customField5 TEXT  );");
        insertPropertyValues();
    }

    /**
     * True for both the mounted and the mounted-read-only states, so it answers whether reading is
     * possible, not writing.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * First closes the helper's last-used handle, which may be the sample database opened by
     * openDataBase rather than one SQLiteOpenHelper manages. Then the base class closes its own.
     */
    @Override
    public synchronized void close() {

        if (database != null)
            database.close();

        super.close();

    }

    /**
     * Order matters. Tables come before triggers, and triggers before initializeToIdGenerator, so
     * that seeding the default rows fires the counter and default-flag triggers.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        database = db;

        createTables();
        createTriggers();
        initializeToIdGenerator();
        helperInstance = null;// drop the cached instance
    }

    /**
     * Seeds EmailSetting with SMTP property pairs, where keys[i] goes with vals[i]. The two arrays
     * must keep the same length and order; the loop bound comes from keys, so a shorter vals array
     * throws ArrayIndexOutOfBoundsException.
     */
    private void insertPropertyValues() {

        String[] keys = {"mail.transport.protocol", "mail.smtp.host", "mail.smtp.auth", "mail.smtp.starttls.enable", "mail.smtp.port",
                "mail.smtp.socketFactory.port", "mail.smtp.socketFactory.class", "mail.smtp.socketFactory.fallback", "mail.smtp.quitwait"};

        String[] vals = {"smtp", "smtp.gmail.com", "true", "true", "587", "465", "javax.net.ssl.SSLSocketFactory", "false",
                "false"};

        int length = keys.length;

        for (int i = 0; i < length; i++) {

            // The values are spliced into the SQL text between single quotes, so a value
            // containing a quote would break the statement. The empty bind array binds nothing.
            String sql = "insert into EmailSetting(property_key, property_value) " + "values('" + keys[i] + "','" + vals[i] + "');";
            database.execSQL(sql, new String[]{});
        }
    }

    /**
     * IF NOT EXISTS throughout lets onCreate run again after clearAllData has dropped tables.
     * IdGenerator holds one counter row per table name, and the triggers update it.
     */
    private void createTables() {
        database.execSQL("CREATE TABLE IF NOT EXISTS IdGenerator(id INTEGER NOT NULL PRIMARY KEY, tableName TEXT, value INTEGER, createdDate TEXT);");

        database.execSQL("CREATE TABLE IF NOT EXISTS Category(id INTEGER NOT NULL PRIMARY KEY, name TEXT, description TEXT, parentID INTEGER, level INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT);");

        database.execSQL("CREATE TABLE IF NOT EXISTS Unit(id INTEGER NOT NULL PRIMARY KEY, unit TEXT, description TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT);");

        // Quantities and prices default to 0.0 so the quantity triggers start from a number. In
        // SQL, inventoryQty + x stays NULL when inventoryQty is NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS Stock(id INTEGER NOT NULL PRIMARY KEY , codeNo TEXT, barcode TEXT, name TEXT, categoryID INTEGER, unitID INTEGER, inventoryQty REAL DEFAULT 0.0, reorderQty REAL DEFAULT 0.0, purchasePrice REAL DEFAULT 0.0, wholesalePrice REAL DEFAULT 0.0, normalPrice REAL DEFAULT 0.0, retailPrice REAL DEFAULT 0.0, isDeleted INTEGER DEFAULT 0, description TEXT, openingDate TEXT, openingQty REAL DEFAULT 0.0, openingPrice REAL DEFAULT 0.0, openingTime INTEGER, minusInventoryQty REAL DEFAULT 0.0 ,customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT, FOREIGN KEY(categoryID) REFERENCES Category(id), FOREIGN KEY(unitID) REFERENCES Unit(id));");


        // No primary key. The report builders here treat a negative Adjustment qty as stock coming
        // in and a positive qty as stock going out.
        database.execSQL("CREATE TABLE IF NOT EXISTS Adjustment(stockID INTEGER, date TEXT, time INTEGER, qty REAL, price REAL, day TEXT, month TEXT, year TEXT, " +
                "FOREIGN KEY (stockID) REFERENCES Stock(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS StockImage(id INTEGER NOT NULL PRIMARY KEY, stockID INTEGER, img BLOB, FOREIGN KEY(stockID) REFERENCES Stock(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS UserRole(id INTEGER NOT NULL PRIMARY KEY, username TEXT, password TEXT, role TEXT, description TEXT, isDeleted INTEGER DEFAULT 0, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT);");

        database.execSQL("CREATE TABLE IF NOT EXISTS Damage(id INTEGER NOT NULL PRIMARY KEY, date TEXT, remark TEXT, userID INTEGER, day TEXT, month TEXT, year TEXT, stockID INTEGER, stockQty REAL, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT, FOREIGN KEY (userID) REFERENCES UserRole(id), FOREIGN KEY(stockID) REFERENCES Stock(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS Lost(id INTEGER NOT NULL PRIMARY KEY, date TEXT, remark TEXT, userID INTEGER, day TEXT, month TEXT, year TEXT, stockID INTEGER, stockQty REAL, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT, FOREIGN KEY (userID) REFERENCES UserRole(id) FOREIGN KEY(stockID) REFERENCES Stock(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS Menu(id INTEGER NOT NULL PRIMARY KEY, name TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT); ");

        database.execSQL("CREATE TABLE IF NOT EXISTS DocumentNumberSetting(id INTEGER NOT NULL PRIMARY KEY, menuID INTEGER, prefix TEXT, minDigit INTEGER, suffix TEXT, nextNumber INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT, FOREIGN KEY (menuID) REFERENCES Menu(id)) ");

        database.execSQL("CREATE TABLE IF NOT EXISTS Tax(id INTEGER NOT NULL PRIMARY KEY, name TEXT, rate REAL, type TEXT, description TEXT, isDefault INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT);");

        database.execSQL("CREATE TABLE IF NOT EXISTS Discount(id INTEGER NOT NULL PRIMARY KEY, name TEXT, amount REAL, isPercent Integer, description TEXT, isDefault INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT);");

        database.execSQL("CREATE TABLE IF NOT EXISTS Currency(id INTEGER NOT NULL PRIMARY KEY, name TEXT, symbol TEXT, description TEXT, isDefault INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT);");

        database.execSQL("CREATE TABLE IF NOT EXISTS BusinessSetting(id INTEGER NOT NULL PRIMARY KEY, businessName TEXT, phoneNo TEXT, email TEXT, website TEXT, street TEXT, city TEXT, state TEXT, township TEXT, valuationMethod TEXT, currencyID INTEGER, logo BLOB, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, createdDate TEXT, FOREIGN KEY (currencyID) REFERENCES Currency(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS Customer(id INTEGER NOT NULL PRIMARY KEY, name TEXT, address TEXT, phoneNo TEXT, businessName TEXT, balance REAL, isDeleted integer default 0, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, createdDate TEXT, customField5 TEXT)");

        // Fresh databases get saleTime here; older ones receive it through the version-10 upgrade.
        database.execSQL("CREATE TABLE IF NOT EXISTS Sales(id INTEGER NOT NULL PRIMARY KEY, voucherNo TEXT, date TEXT, customerID INTEGER, totalAmount REAL, discount TEXT, discountID INTEGER, taxID INTEGER, subTotal REAL, type TEXT, discountAmt REAL, remark TEXT, paidAmt REAL, balance REAL, taxAmt REAL, createdDate TEXT, day TEXT, month TEXT, year TEXT, taxRate REAL, time INTEGER, taxType TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT,  saleTime TEXT , FOREIGN KEY(customerID) REFERENCES Customer(id), FOREIGN KEY (taxID) REFERENCES Tax(id), FOREIGN KEY(discountID) REFERENCES Discount(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS Hold(id INTEGER NOT NULL PRIMARY KEY, voucherNo TEXT, date TEXT, customerID INTEGER, totalAmount REAL, discount TEXT, discountID INTEGER, taxID INTEGER, subTotal REAL, type TEXT, discountAmt REAL, remark TEXT, paidAmt REAL, balance REAL, taxAmt REAL, createdDate TEXT, day TEXT, month TEXT, year TEXT, taxRate REAL, time INTEGER, taxType TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, FOREIGN KEY(customerID) REFERENCES Customer(id), FOREIGN KEY (taxID) REFERENCES Tax(id), FOREIGN KEY(discountID) REFERENCES Discount(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS SaleHoldDetails(id INTEGER NOT NULL PRIMARY KEY, salesID INTEGER, stockID INTEGER NOT NULL, qty INTEGER, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, createdDate TEXT, taxRate REAL, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (salesID) REFERENCES Hold(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS SalesDetail(id INTEGER NOT NULL PRIMARY KEY, salesID INTEGER, stockID INTEGER NOT NULL, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, createdDate TEXT, taxRate REAL, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (salesID) REFERENCES Sales(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS Delivery(id INTEGER NOT NULL PRIMARY KEY, date TEXT, phoneNo TEXT, address TEXT, agent TEXT, charges REAL, isInclusive INTEGER, salesID INTEGER, status INTEGER, createdDate TEXT, day TEXT, month TEXT, year TEXT, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, FOREIGN KEY (salesID) REFERENCES Sales(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS Pickup(id INTEGER NOT NULL PRIMARY KEY, date TEXT, phoneNo TEXT, salesID INTEGER, status INTEGER, createdDate TEXT, day TEXT, month TEXT, year TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, FOREIGN KEY(salesID) REFERENCES Sales(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS Supplier(id INTEGER NOT NULL PRIMARY KEY, name TEXT, businessName TEXT, address TEXT, phoneNo TEXT, balance REAL, isDeleted integer default 0, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, createdDate TEXT, customField5 TEXT)");

        database.execSQL("CREATE TABLE IF NOT EXISTS Purchase(id INTEGER NOT NULL PRIMARY KEY, voucherNo TEXT, date TEXT, supplierID INTEGER, total REAL, discount TEXT, discountID INTEGER, taxID INTEGER, subTotal REAL, discountAmt REAL, remark TEXT, paidAmt REAL, balance REAL, taxAmt REAL, createdDate TEXT, day TEXT, month TEXT, year TEXT, taxRate REAL, taxType TEXT, time INTEGER, customField_1 TEXT, customField_2 TEXT, customField_3 TEXT, customField_4 TEXT, customField_5 TEXT, FOREIGN KEY(supplierID) REFERENCES Supplier(id), FOREIGN KEY (taxID) REFERENCES Tax(id), FOREIGN KEY(discountID) REFERENCES Discount(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS PurchaseDetail(id INTEGER NOT NULL PRIMARY KEY, purchaseID INTEGER, stockID INTEGER, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, taxRate REAL, createdDate TEXT, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (purchaseID) REFERENCES Purchase(id), FOREIGN KEY(taxID) REFERENCES Tax( id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS PurchaseHold(id INTEGER NOT NULL PRIMARY KEY, voucherNo TEXT, date TEXT, supplierID INTEGER, total REAL, discount TEXT, discountID INTEGER, taxID INTEGER, subTotal REAL, discountAmt REAL, remark TEXT, paidAmt REAL, balance REAL, taxAmt REAL, createdDate TEXT, day TEXT, month TEXT, year TEXT, taxRate REAL, taxType TEXT, time INTEGER, customField_1 TEXT, customField_2 TEXT, customField_3 TEXT, customField_4 TEXT, customField_5 TEXT, FOREIGN KEY(supplierID) REFERENCES Supplier(id), FOREIGN KEY (taxID) REFERENCES Tax(id), FOREIGN KEY(discountID) REFERENCES Discount(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS PurchaseHoldDetail(id INTEGER NOT NULL PRIMARY KEY, purchaseID INTEGER, stockID INTEGER, qty REAL, price REAL, discount TEXT, taxID INTEGER, total REAL, taxAmt REAL, discountAmt REAL, taxRate REAL, createdDate TEXT, taxType TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(stockID) REFERENCES Stock(id), FOREIGN KEY (purchaseID) REFERENCES PurchaseHold(id), FOREIGN KEY(taxID) REFERENCES Tax( id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS ExpenseName(id INTEGER NOT NULL PRIMARY KEY, name TEXT, type TEXT, createdDate TEXT, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT);");

        database.execSQL("CREATE TABLE IF NOT EXISTS Expense(id INTEGER NOT NULL PRIMARY KEY, date TEXT, amount REAL, expenseNameID INTEGER, remark TEXT, day TEXT, month TEXT, year TEXT, createdDate TEXT, refundID INTEGER, time INTEGER, customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT,customField5 TEXT, FOREIGN KEY(expenseNameID) REFERENCES ExpenseName (id), FOREIGN KEY(refundID) REFERENCES Refund (id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS CustomerOutstanding(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, invoiceNo TEXT, customerID INTEGER, salesID INTEGER, createdDate TEXT,paidAmt REAL, day TEXT, month TEXT, year TEXT, date TEXT, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, FOREIGN KEY(customerID) REFERENCES Customer(id), FOREIGN KEY (salesID) REFERENCES Sales(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS SupplierOutstanding(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, invoiceNo TEXT, supplierID INTEGER, purchaseID INTEGER, paidAmt REAL, createdDate TEXT,day TEXT, month TEXT, year TEXT, date TEXT, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, FOREIGN KEY (purchaseID) REFERENCES Purchase(id), FOREIGN KEY (supplierID) REFERENCES Supplier(id));");

        database.execSQL("CREATE TABLE IF NOT EXISTS Refund(id INTEGER NOT NULL PRIMARY KEY, voucherNo TEXT, salesID INTEGER, customerID INTEGER, date TEXT, day TEXT, month TEXT, year TEXT, amount REAL, remark TEXT, createdDate TEXT, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, FOREIGN KEY(salesID) REFERENCES Sales(id), FOREIGN KEY(customerID) REFERENCES Customer (id));");

        // Same EmailSetting and Recipients definitions as createEmailSettingTables. The rows are
        // seeded by insertPropertyValues at the end of this method.
        database.execSQL("CREATE TABLE IF NOT EXISTS EmailSetting(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, property_key TEXT, property_value TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT , customField4 TEXT , customField5 TEXT );");
        database.execSQL("CREATE TABLE IF NOT EXISTS Recipients(id INTEGER NOT NULL PRIMARY KEY, email_address TEXT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT , customField5 TEXT  );");

        database.execSQL("CREATE TABLE IF NOT EXISTS AdjustmentStock(id INTEGER NOT NULL PRIMARY KEY, transitionNo TEXT, userID TEXT, date TEXT, remark TEXT, day TEXT, month TEXT, year TEXT, time INTEGER, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT  ); ");

        database.execSQL("CREATE TABLE IF NOT EXISTS AdjustmentStockDetail(id INTEGER NOT NULL PRIMARY KEY, adjustStockId INTEGER, stockID INTEGER NOT NULL, oldQuantity INTEGER, newQuantity INTEGER,unitName TEXT,customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 TEXT, FOREIGN KEY(adjustStockId) REFERENCES AdjustmentStock(id), FOREIGN KEY (stockID) REFERENCES Stock(id));");
        database.execSQL("CREATE TABLE IF NOT EXISTS StockLink(id INTEGER NOT NULL PRIMARY KEY, fromStockId INTEGER NOT NULL, toStockId INTEGER NOT NULL, level INTEGER , groupId INTEGER ,rate REAL,createdTime TEXT,customField1 TEXT,customField2 TEXT,customField3 TEXT,customField4 REAL,customField5 REAL);");
        insertPropertyValues();

    }

    /**
     * Installs the triggers for a fresh database. Many of them also appear in onUpgrade and the
     * createTriggersFor helpers, so a changed body needs the same change in each copy. IF NOT
     * EXISTS keeps an existing trigger of the same name instead of replacing it.
     */
    private void createTriggers() {
        // Before the default currency is deleted, currency 1 takes the default flag.
        // insertCurrency gives the first seeded currency id 1.
        database.execSQL("create trigger if not exists BeforeDeleteDefaultCurrencyUpdateDefaultToOne before delete on Currency when old.isDefault = 1 begin \n" +
                "update Currency set isDefault = 1 where id = 1;\n" +
                "end;");
        database.execSQL("create trigger if not exists AfterInsertCurrencyUpdateIdGen after insert on Currency begin  update IdGenerator set value = value+1 where tableName = 'Currency'; end");

        // Inserting a default currency clears the flag on every other row and points
        // BusinessSetting at the new row. That BusinessSetting update fires its own trigger, but
        // by then the default currency already equals new.currencyID, so that trigger's
        // when-clause is false and nothing loops.
        database.execSQL("create trigger if not exists AfterInsertCurrencyWhenActive after insert on Currency when new.isDefault = 1 " +
                " begin  update Currency set isDefault = 0 where isDefault = 1 and id <> new.id;" +
                "update BusinessSetting set currencyID = new.id; end;");

        // Edits that set isDefault to 1 behave like the insert above. Edits that clear the flag do
        // not fire this trigger.
        database.execSQL("create trigger if not exists AfterUpdateCurrencyWhenActive after update on Currency when new.isDefault = 1 " +
                " begin  update Currency set isDefault = 0 where isDefault = 1 and id <> new.id;" +
                "update BusinessSetting set currencyID = new.id; end;");

        database.execSQL("create trigger if not exists AfterInsertStockUpdateIdGen after insert on Stock begin  update IdGenerator set value = value+1 where tableName = 'Stock'; end");

        database.execSQL("create trigger if not exists AfterInsertDiscountUpdateIdGen after insert on Discount begin  update IdGenerator set value = value+1 where tableName = 'Discount'; end");

        // count > 1 skips the first Discount row, since with a single row there is nothing to
        // clear. A new default with id 3 sets isDefault to 0 on whichever other row held it.
        database.execSQL("create trigger if not exists AfterInsertDiscountUpdateOtherDiscountDefault after insert on Discount " +
                "when (select count( id) from Discount) > 1 and new.isDefault=1 " +
                "begin  update Discount set isDefault= 0 where isDefault=1 and id <> new.id ; end;");

        database.execSQL("create trigger if not exists AfterUpdateDiscountDefaultUpdateOtherDiscountDefault after update on Discount " +
                "when (select count( id) from Discount) > 1 and new.isDefault=1 " +
                "begin  update Discount set isDefault= 0 where isDefault = 1 and id <> new.id ; end;");

        // Clears Sales and Purchase references before the Discount row goes, so enforced foreign
        // keys do not block the delete.
        database.execSQL("create trigger if not exists BeforeDeleteDiscountChangeFKtoNull before delete on Discount begin " +
                "update Sales set discountID = null where discountID = old.id; update Purchase set discountID = null where discountID = old.id; end;");

        database.execSQL("create trigger if not exists AfterInsertCategoryUpdateIdGen after insert on Category begin  update IdGenerator set value = value+1 where tableName = 'Category'; end");

        // Category 1 is the fallback: stock in any other deleted category moves to it first.
        // Deleting category 1 itself does not fire this trigger.
        database.execSQL("create trigger if not exists BeforeDeleteCategoryChangeFKsToDefault before delete on Category when old.id <> 1 " +
                "begin  update Stock set categoryID = 1 where categoryID = old.id; end;");

        database.execSQL("create trigger if not exists AfterInsertUnitUpdateIdGen after insert on Unit begin  update IdGenerator set value = value+1 where tableName = 'Unit'; end");

        database.execSQL("create trigger if not exists AfterInsertUserRoleUpdateIdGen after insert on UserRole begin  update IdGenerator set value = value+1 where tableName = 'UserRole'; end");

        database.execSQL("create trigger if not exists AfterInsertLostUpdateIdGen after insert on Lost begin  update IdGenerator set value = value+1 where tableName = 'Lost'; end");

        database.execSQL("create trigger if not exists AfterInsertLostDetailUpdateStockQty after insert on Lost " +
                "begin  update Stock set inventoryQty = inventoryQty - new.stockQty where id = new.stockID;  end;");

        database.execSQL("create trigger if not exists AfterDeleteLostUpdateStockQty after delete on Lost " +
                "begin  update Stock set inventoryQty = inventoryQty + old.stockQty where id = old.stockID;  end;");

        database.execSQL("create trigger if not exists AfterUpdateLostUpdateStockQtyWithNotEquSID after update on Lost " +
                "when new.stockID <> old.stockID begin  update Stock set inventoryQty = inventoryQty + old.stockQty where id = old.stockID;  update Stock set inventoryQty=  inventoryQty - new.stockQty where id = new.stockID; end;");

        database.execSQL("create trigger if not exists AfterUpdateLostDetailUpdateStockQtyWithEquSID after update on Lost " +
                "when new.stockID = old.stockID begin  update Stock set inventoryQty = inventoryQty + old.stockQty - new.stockQty where id = old.stockID;  end;");


        database.execSQL("create trigger if not exists AfterUpdateLostUpdateTime after update on Lost " +
                "when new.date <> old.date begin  update Lost set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Lost where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        database.execSQL("create trigger if not exists AfterInsertDamageUpdateIdGen after insert on Damage begin  update IdGenerator set value = value+1 where tableName = 'Damage'; end");

        database.execSQL("create trigger if not exists AfterInsertDamageUpdateStockQty after insert on Damage " +
                "begin  update Stock set inventoryQty = inventoryQty - new.stockQty where id = new.stockID;  end;");

        database.execSQL("create trigger if not exists AfterDeleteDamageUpdateStockQty after delete on Damage " +
                "begin  update Stock set inventoryQty = inventoryQty + old.stockQty where id = old.stockID;  end;");

        database.execSQL("create trigger if not exists AfterUpdateDamageUpdateStockQtyWithNotEquSID after update on Damage " +
                "when new.stockID <> old.stockID begin  update Stock set inventoryQty = inventoryQty + old.stockQty where id = old.stockID; " +
                " update Stock set inventoryQty = inventoryQty - new.stockQty where id = new.stockID; end;");

        database.execSQL("create trigger if not exists AfterUpdateDamageUpdateStockQtyWithEquSID after update on Damage " +
                "when new.stockID = old.stockID begin  update Stock set inventoryQty = inventoryQty + old.stockQty - new.stockQty where id = old.stockID;  end;");
        database.execSQL("create trigger if not exists AfterUpdateDamageUpdateTime after update on Damage " +
                "when new.date <> old.date begin  update Damage set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Damage where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        database.execSQL("create trigger if not exists AfterInsertBusinessSettingUpdateIdGen after insert on BusinessSetting begin  update IdGenerator set value = value+1 where tableName = 'BusinessSetting'; end");

        // A new BusinessSetting row makes its currencyID the single default currency.
        database.execSQL("create trigger if not exists AfterInsertBusinessSettingUpdateCurrency after insert on BusinessSetting " +
                "begin  update Currency set isDefault = 0 where isDefault = 1; update Currency set isDefault = 1 where id = new.currencyID; end;");

        // Fires only when an edit points currencyID away from the current default. If no currency
        // is the default, the subquery is NULL and the trigger does not fire.
        database.execSQL("create trigger if not exists AfterUpdateBusinessSettingNotEqualCurrencyDefault after update on BusinessSetting " +
                "when new.currencyID <> (select id from Currency where isDefault = 1) begin update Currency set isDefault = 0 where isDefault = 1; update Currency set isDefault = 1 where id = new.currencyID; end;");

        database.execSQL("create trigger if not exists AfterInsertCustomerUpdateIdGen after insert on Customer begin  update IdGenerator set value = value+1 where tableName = 'Customer'; end");

        // Customer 1 is the fallback: sales of any other deleted customer are reassigned to it
        // before the delete.
        database.execSQL("create trigger if not exists BeforeDeleteCustomerChangeFKsToDefault before delete on Customer when old.id <> 1 " +
                "begin  update Sales set customerID = 1 where customerID = old.id; end;");

        database.execSQL("create trigger if not exists AfterInsertSalesUpdateIdGen after insert on Sales begin  update IdGenerator set value = value+1 where tableName = 'Sales'; end");

        // Only a positive unpaid balance is added to the customer; a sale with balance 0 leaves
        // the customer unchanged.
        database.execSQL("create trigger if not exists AfterInsertSalesCheckBalForUpdateCustBal after insert on Sales " +
                "when new.balance > 0  begin  update Customer set balance = balance + new.balance where id = new.customerID; end;");

        // Same customer: the customer's balance moves by new minus old. Lowering a sale's balance
        // from 2000 to 500 lowers the customer's balance by 1500.
        database.execSQL("create trigger if not exists AfterUpdateSalesUpdateCustBalForEquCust after update on Sales " +
                "when new.customerID = old.customerID begin  update Customer set balance = balance - old.balance + new.balance where id = new.customerID; end;");

        // Customer changed: the old customer loses old.balance and the new customer gains
        // new.balance.
        database.execSQL("create trigger if not exists AfterUpdateSalesUpdateCustBalForUnequCust after update on Sales " +
                "when new.customerID <> old.customerID begin  update Customer set balance = balance - old.balance where id = old.customerID; " +
                "update Customer set balance = balance + new.balance where id = new.customerID; end;");

        // Deleting a sale takes its balance off the customer.
        database.execSQL("create trigger if not exists AfterDeleteSalesUpdateCustBal after delete on Sales begin  update Customer set balance = balance - old.balance where id = old.customerID; end;");

        // Moving a sale out of Pickup to any type except PickupCancel deletes its Pickup rows; a
        // change to PickupCancel keeps them. The names are read from SalesManager.SaleType when
        // the trigger text is built, so later enum renames affect only databases created
        // afterwards.
        database.execSQL("create trigger if not exists AfterUpdateSaleTypeUpdatePickup after update on Sales when old.type <> new.type and old.type= '" + SalesManager.SaleType.Pickup.toString() + "' and new.type <> '" + SalesManager.SaleType.PickupCancel.toString() + "'" +
                " begin delete from Pickup where salesID = old.id;end;");

        database.execSQL("create trigger if not exists AfterUpdateSaleTypeUpdateDelivery after update on Sales when old.type <> new.type and old.type= '" + SalesManager.SaleType.Delivery.toString() + "' and new.type <> '" + SalesManager.SaleType.DeliveryCancel.toString() + "' " +
                "begin delete from Delivery where salesID = old.id;end;");

        // Type changes combine with the balance triggers above. A sale with balance 1000 going
        // from Delivery to DeliveryCancel nets 0 through the same-customer trigger and then loses
        // 1000 here. Changing back to a type not ending in Cancel adds the 1000 again through the
        // next trigger.
        database.execSQL("create trigger if not exists AfterUpdateSalesTypeCancelUpdateCustBal after update on Sales " +
                "when new.type like '%' || 'Cancel' and old.type <> new.type and new.balance > 0.0 begin " +
                " update Customer set balance = balance - new.balance where id = new.customerID ;end;");

        database.execSQL("create trigger if not exists AfterUpdateSalesTypeNotCancelUpdateCustBal after update on Sales " +
                "when new.type not like '%' || 'Cancel' and old.type <> new.type and new.balance > 0.0 begin  update Customer set balance = balance + new.balance where id = new.customerID;end;");

        // Same date-to-time recompute as Lost. Delivery, Purchase, Expense, CustomerOutstanding,
        // SupplierOutstanding and Refund repeat it below.
        database.execSQL("create trigger if not exists AfterUpdateSalesUpdateTime after update on Sales " +
                "when new.date <> old.date begin  update Sales set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Sales where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        // The SalesDetail, PurchaseDetail, Lost and Damage blocks here repeat the bodies in
        // createTriggersForSaleDetail and its siblings.
        database.execSQL("create trigger if not exists AfterInsertSalesDetailUpdateIdGen after insert on SalesDetail begin  update IdGenerator set value = value+1 where tableName = 'SalesDetail'; end");

        database.execSQL("create trigger if not exists AfterInsertSaleDetailUpdateStockQty after insert on SalesDetail begin " +
                " update Stock set inventoryQty = inventoryQty - new.qty where id = new.stockID ; " +
                " end; ");

        database.execSQL("create trigger if not exists AfterDeleteSalesDetailUpdateStockQty after delete on SalesDetail " +
                "when ((select 1 from  Sales where type not like '%Cancel' and id = old.salesID) > 0)" +
                " begin " +
                " update Stock set inventoryQty = inventoryQty + old.qty where id = old.stockID;  end;");

        database.execSQL("create trigger if not exists AfterUpdateSalesDetailUpdateStockQtyWithNotEquStockID after update on SalesDetail " +
                "when new.stockID <> old.stockID and (select type from Sales where id = new.salesID) not like '%Cancel' " +
                "begin  update Stock set inventoryQty = inventoryQty + old.qty where id = old.stockID;  update Stock set inventoryQty= inventoryQty - new.qty where id = new.stockID; end;");

        database.execSQL("create trigger if not exists AfterUpdateSalesDetailUpdateStockQtyWithEquStockID after update on SalesDetail " +
                "when new.stockID = old.stockID and (select type from Sales where id = new.salesID) not like '%Cancel' " +
                "begin  update Stock set inventoryQty = inventoryQty + old.qty - new.qty where id = old.stockID;  end;");

        // Hold and its detail table get counter triggers only, so held sales do not move stock or
        // customer balances.
        database.execSQL("create trigger if not exists AfterInsertHoldSalesUpdateIdGen after insert on Hold begin  update IdGenerator set value = value+1 where tableName = 'Hold'; end");

        database.execSQL("create trigger if not exists AfterInsertHoldSalesDetailUpdateIdGen after insert on SaleHoldDetails begin  update IdGenerator set value = value+1 where tableName = 'SaleHoldDetails'; end");

        database.execSQL("create trigger if not exists AfterInsertDeliveryUpdateIdGen after insert on Delivery begin  update IdGenerator set value = value+1 where tableName = 'Delivery'; end");
        database.execSQL("create trigger if not exists AfterUpdateDeliveryUpdateTime after update on Delivery " +
                "when new.date <> old.date begin  update Delivery set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Delivery where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        database.execSQL("create trigger if not exists AfterInsertPickupUpdateIdGen after insert on Pickup begin  update IdGenerator set value = value+1 where tableName = 'Pickup'; end");

        database.execSQL("create trigger if not exists AfterInsertSupplierUpdateIdGen after insert on Supplier begin  update IdGenerator set value = value+1 where tableName = 'Supplier'; end");

        // Supplier 1 is the fallback for the purchases of any other deleted supplier.
        database.execSQL("create trigger if not exists BeforeDeleteSupplierChangeFKsToDefault before delete on Supplier when old.id <> 1 " +
                "begin  update Purchase set supplierID = 1 where supplierID = old.id; end;");

        database.execSQL("create trigger if not exists AfterInsertPurchaseUpdateIdGen after insert on Purchase begin  update IdGenerator set value = value+1 where tableName = 'Purchase'; end");

        // Supplier balances follow the same rules as customer balances on Sales: a delete
        // subtracts, an insert adds a positive balance, and an update nets or moves it.
        database.execSQL("create trigger if not exists AfterDeletePurchaseUpdateSupBal after delete on Purchase begin " +
                " update Supplier set balance = balance - old.balance where id = old.supplierID; end;");

        database.execSQL("create trigger if not exists AfterInsertPurchaseCheckBalForUpdateSupBal after insert on Purchase " +
                "when new.balance > 0  begin  update Supplier set balance = balance + new.balance where id = new.supplierID; end;");

        database.execSQL("create trigger if not exists AfterUpdatePurchaseUpdateSupBalForEquSup after update on Purchase " +
                "when new.supplierID = old.supplierID begin  update Supplier set balance = balance - old.balance + new.balance where id = new.supplierID; end;");

        database.execSQL("create trigger if not exists AfterUpdatePurchaseUpdateSupBalForUnequSup after update on Purchase " +
                "when new.supplierID <> old.supplierID begin  update Supplier set balance = balance - old.balance where id = old.supplierID; " +
                "update Supplier set balance = balance + new.balance where id = new.supplierID; end;");

        database.execSQL("create trigger if not exists AfterUpdatePurchaseUpdateTime after update on Purchase " +
                "when new.date <> old.date begin  update Purchase set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Purchase where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        database.execSQL("create trigger if not exists AfterInsertPurchaseDetailUpdateIdGen after insert on PurchaseDetail begin  update IdGenerator set value = value+1 where tableName = 'PurchaseDetail'; end");

        database.execSQL("create trigger if not exists AfterInsertPurchaseDetailUpdateStockQty after insert on PurchaseDetail begin  " +
                "update Stock set inventoryQty = inventoryQty + new.qty where id = new.stockID; end;");

        database.execSQL("create trigger if not exists AfterDeletePurchaseDetailUpdateStockQty after delete on PurchaseDetail begin  " +
                "update Stock set inventoryQty = inventoryQty - old.qty where id = old.stockID;  end;");

        database.execSQL("create trigger if not exists AfterUpdatePurchaseDetailUpdateStockQtyWithNotEquSID after update on PurchaseDetail " +
                "when new.stockID <> old.stockID begin  update Stock set inventoryQty = inventoryQty - old.qty where id = old.stockID;  " +
                "update Stock set inventoryQty=inventoryQty + new.qty where id = new.stockID; end;");

        database.execSQL("create trigger if not exists AfterUpdatePurchaseDetailUpdateStockQtyWithEquSID after update on PurchaseDetail " +
                "when new.stockID = old.stockID begin  update Stock set inventoryQty = inventoryQty - old.qty + new.qty where id = old.stockID;  end;");

        database.execSQL("create trigger if not exists AfterInsertPurchaseDetailPriceUpdateStockPurchasePrice after insert on PurchaseDetail " +
                "when new.price <> (select purchasePrice from Stock where id= new.stockID) begin " +
                "update Stock set purchasePrice = new.price where id= new.stockID; " +
                "end");

        database.execSQL("create trigger if not exists AfterUpdatePurchaseDetailPriceUpdateStockPurchasePrice after update on PurchaseDetail when new.price <> old.price begin " +
                "update Stock set purchasePrice = new.price where id= new.stockID; " +
                "end");

        database.execSQL("create trigger if not exists AfterInsertPurchaseHoldUpdateIdGen after insert on PurchaseHold begin  update IdGenerator set value = value+1 where tableName = 'PurchaseHold'; end");

        database.execSQL("create trigger if not exists AfterInsertPurchaseHoldDetailUpdateIdGen after insert on PurchaseHoldDetail begin  update IdGenerator set value = value+1 where tableName = 'PurchaseHoldDetail'; end");

        database.execSQL("create trigger if not exists AfterInsertExpenseNameUpdateIdGen after insert on ExpenseName begin  update IdGenerator set value = value+1 where tableName = 'ExpenseName'; end");

        database.execSQL("create trigger if not exists AfterInsertExpenseUpdateIdGen after insert on Expense begin  update IdGenerator set value = value+1 where tableName = 'Expense'; end");

        database.execSQL("create trigger if not exists AfterUpdateExpenseUpdateTime after update on Expense " +
                "when new.date <> old.date begin  update Expense set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Expense where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        database.execSQL("create trigger if not exists AfterInsertCustomerOutstandingUpdateIdGen after insert on CustomerOutstanding begin  update IdGenerator set value = value+1 where tableName = 'CustomerOutstanding'; end");

        // Payments lower the customer's balance: paying 300 takes 1000 down to 700.
        database.execSQL("create trigger if not exists AfterInsertCustOutstandPaymentUpdateCustBal after insert on CustomerOutstanding begin  update Customer set balance = balance - new.paidAmt where id = new.customerID; end;");

        // Editing a payment from 300 to 500 adds back 300 and subtracts 500. Only new.customerID
        // is adjusted, so changing the customer on a payment row adjusts just the new customer.
        database.execSQL("create trigger if not exists AfterUpdateCustOutstandPaymentUpdateCustBal after update on CustomerOutstanding begin update Customer set balance = balance + old.paidAmt - new.paidAmt where id = new.customerID; end;");

        database.execSQL("create trigger if not exists AfterDeleteCustOutstandPaymentUpdateCustBal after delete on CustomerOutstanding begin update Customer set balance = balance + old.paidAmt where id = old.customerID; end;");

        database.execSQL("create trigger if not exists AfterUpdateCustomerOutstandingUpdateTime after update on CustomerOutstanding " +
                "when new.date <> old.date begin  update CustomerOutstanding set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from CustomerOutstanding where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        database.execSQL("create trigger if not exists AfterInsertSupplierOutstandingUpdateIdGen after insert on SupplierOutstanding begin  update IdGenerator set value = value+1 where tableName = 'SupplierOutstanding'; end");

        database.execSQL("create trigger if not exists AfterUpdateSupplierOutstandingUpdateTime after update on SupplierOutstanding " +
                "when new.date <> old.date begin  update SupplierOutstanding set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from SupplierOutstanding where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        // Supplier payments work the same way against Supplier.balance.
        database.execSQL("create trigger if not exists AfterInsertSupOutstandPaymentUpdateSupBal after insert on SupplierOutstanding begin " +
                " update Supplier set balance = balance - new.paidAmt where id = new.supplierID; end;");

        database.execSQL("create trigger if not exists AfterUpdateSupOutstandPaymentUpdateSupBal after update on SupplierOutstanding " +
                "begin update Supplier set balance = balance + old.paidAmt - new.paidAmt where id = new.supplierID; end;");

        database.execSQL("create trigger if not exists AfterDeleteSupOutstandPaymentUpdateSupBal after delete on SupplierOutstanding " +
                "begin update Supplier set balance = balance + old.paidAmt where id = old.supplierID; end;");

        database.execSQL("create trigger if not exists AfterInsertStockImageUpdateIdGen after insert on StockImage begin  update IdGenerator set value = value+1 where tableName = 'StockImage'; end");

        database.execSQL("create trigger if not exists AfterInsertRefuncUpdateIdGen after insert on Refund begin  update IdGenerator set value = value+1 where tableName = 'Refund'; end");

        // Recording a refund writes the part of the sale's paidAmt that is not refunded as an
        // Expense under ExpenseName 1, the 'Refund' row seeded at creation. With paidAmt 5000 and
        // a refund of 3000, the Expense amount is 2000; a refund of 5000 or more adds no row. The
        // new id is the Expense counter plus one, and the Expense insert trigger then raises the
        // counter to it, so counter 7 gives id 8 and leaves the counter at 8.
        database.execSQL("create trigger if not exists AfterInsertRefundInsertExpenseMgr after insert on Refund " +
                "when (select paidAmt from Sales where id = new.salesID) - new.amount > 0 " +
                " begin insert into Expense(id, expenseNameID, amount, date, day, month, year) " +
                "values((select value+1 from IdGenerator where tableName = 'Expense'), 1, (select paidAmt from Sales where id = new.salesID) - new.amount, " +
                "new.date, new.day, new.month, new.year);end;");

        database.execSQL("create trigger if not exists AfterUpdateRefundUpdateTime after update on Refund " +
                "when new.date <> old.date begin  update Refund set time = strftime('%s', " +
                "(select new.year || '-' || case when cast(new.month as integer) < 10 then '0' || new.month else new.month end || '-' || case when cast(new.day as integer) < 10 then '0' || new.day else new.day end as date from Refund where id = old.id), " +
                "time('now', 'localtime' )) where id = old.id;" +
                "end;");

        database.execSQL("create trigger if not exists AfterInsertTaxUpdateIdGen after insert on Tax begin  update IdGenerator set value = value+1 where tableName = 'Tax'; end");

        // Same single-default rule as Discount, applied to Tax.
        database.execSQL("create trigger if not exists AfterInsertTaxUpdateOtherTaxDefault after insert on Tax " +
                "when (select count( id) from Tax) > 1 and new.isDefault=1 " +
                "begin  update Tax set isDefault= 0 where isDefault=1 and id <> new.id ; end;");

        database.execSQL("create trigger if not exists AfterUpdateTaxDefaultUpdateOtherTaxDefault after update on Tax " +
                "when (select count( id) from Tax) > 1 and new.isDefault=1 " +
                "begin  update Tax set isDefault= 0 where isDefault=1 and id <> new.id ; end;");

        // Tax 1 is left linked. Deleting any other tax clears its id from sales, purchases and
        // both detail tables first.
        database.execSQL("create trigger if not exists BeforeDeleteTaxChangeFKtoNull before delete on Tax when old.id <> 1 begin " +
                "update Sales set taxID = null where taxID = old.id; update SalesDetail set taxID = null where taxID = old.id; " +
                "update Purchase set taxID = null where taxID = old.id; update PurchaseDetail set taxID = null where taxID = old.id; end;");


        database.execSQL("create trigger if not exists AfterInsertAdjustStockUpdateIdGen after insert on AdjustmentStock begin  update IdGenerator set value = value+1 where tableName = 'AdjustmentStock'; end");

        database.execSQL("create trigger if not exists AfterInsertAdjustStockDetailUpdateIdGen after insert on AdjustmentStockDetail begin  update IdGenerator set value = value+1 where tableName = 'AdjustmentStockDetail'; end");

        // Same absolute-quantity insert trigger as version 6.
        database.execSQL("create trigger if not exists AfterInsertAdjustStockDetailUpdateStockQty after insert on AdjustmentStockDetail begin  update Stock set inventoryQty = new.newQuantity where new.stockID = id; end;");

        // Fresh databases get the version-10 adjustment update trigger directly, with the same
        // netting described in onUpgrade.
        database.execSQL("create trigger if not exists stockadjustdetail_beforeupdate_updateInvQty "
                + "before update on  AdjustmentStockDetail  "
                + "when ( "
                + "( "
                + "select 1  "
                + "from Stock "
                + "where id = old.stockid "
                + ") = 1) "
                + " begin update Stock  "
                + "set  inventoryQty = ifnull(inventoryQty,0) - (old.newQuantity - old.oldQuantity)"
                + "where  id = old.stockID;"
                + " update Stock set inventoryQty = ifnull(inventoryQty,0) + (new.newQuantity - new.oldQuantity) where id = new.stockID;"
                + "end;");

        database.execSQL("create trigger if not exists AfterInsertStockLinkUpdateIdGen after insert on StockLink begin  update IdGenerator set value = value+1 where tableName = 'StockLink'; end;");


    }

    /**
     * Seeds one IdGenerator row at 0 for each of 32 tables, then the default rows. The counters
     * must exist before the defaults go in, because the insert triggers bump them. After
     * insertDefaultCategory the Category counter is 1, matching the default row's id 1, and after
     * the two currencies the Currency counter is 2.
     */
    private void initializeToIdGenerator() {
        Integer newID = 0;

        addNewID("BusinessSetting", newID);
        addNewID("Currency", newID);
        addNewID("CustomerOutstanding", newID);
        addNewID("Damage", newID);
        addNewID("Delivery", newID);
        addNewID("DocumentNumberSetting", newID);
        addNewID("Expense", newID);
        addNewID("ExpenseName", newID);
        addNewID("Lost", newID);
        addNewID("Pickup", newID);
        addNewID("Category", newID);
        addNewID("Unit", newID);
        addNewID("UserRole", newID);
        addNewID("Stock", newID);
        addNewID("StockImage", newID);
        addNewID("PurchaseDetail", newID);
        addNewID("PurchaseHold", newID);
        addNewID("PurchaseHoldDetail", newID);
        addNewID("Refund", newID);
        addNewID("SaleHoldDetails", newID);
        addNewID("SalesDetail", newID);
        addNewID("Sales", newID);
        addNewID("SupplierOutstanding", newID);
        addNewID("Purchase", newID);
        addNewID("Supplier", newID);
        addNewID("Hold", newID);
        addNewID("Discount", newID);
        addNewID("Tax", newID);
        addNewID("Customer", newID);
        addNewID("AdjustmentStock", newID);
        addNewID("AdjustmentStockDetail", newID);
        addNewID("StockLink", newID);


        // The id-1 rows are what the delete triggers fall back to for categories, customers,
        // suppliers and taxes. ExpenseName 1 is the type the Refund trigger writes.
        insertDefaultCategory();
        insertDefaultCustomer();
        insertDefaultSupplier();
        insertExpenseRefundType();
        insertDefaultTax();
        initializingMenus();
        insertDefaultDiscount();
        insertUnit();

        List<Currency> currencyList = new ArrayList<Currency>();

        currencyList.add(new Currency(1L, "MMK", "Myanmar Kyat"));
        currencyList.add(new Currency(2L, "$", "US Dollar"));

        // Ids 1 and 2 are assigned by insertCurrency's own counter, not taken from the Currency
        // objects.
        insertCurrency(currencyList);
        // Inserted after the currencies so that its insert trigger makes currency 1 the default.
        // The resulting currency update clears any other default, so currency 1 ends up the only
        // default whatever the currencies carried.
        insertDefaultBusinessSetting();
        insertDefaultAccount();

    }

    /**
     * Numbers ids from 1 in list order, with getStatus() supplying isDefault. If a currency is
     * marked default, its insert trigger also updates BusinessSetting, which has no row yet, so
     * that update matches nothing.
     */
    private void insertCurrency(List<Currency> currencyList) {
        Long id = 1L;
        for (Currency currency : currencyList) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", currency.getDisplayName());
            values.put("isDefault", currency.getStatus());
            values.put("symbol", currency.getSign());
            database.insert("Currency", null, values);
            id++;
        }
    }

    /**
     * Fixed id 1, which the Refund trigger uses as the expenseNameID of the Expense rows it
     * inserts.
     */
    private void insertExpenseRefundType() {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("name", "Refund");
        values.put("type", "Income");
        database.insert("ExpenseName", null, values);
    }

    /**
     * Fixed id 1, the customer that BeforeDeleteCustomerChangeFKsToDefault reassigns sales to.
     */
    private void insertDefaultCustomer() {

        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("name", "Default");
        values.put("address", "");
        values.put("balance", 0.0);
        database.insert("Customer", null, values);
    }


    /**
     * Fixed id 1 and the first Tax row, so the default-flag trigger's count > 1 test is false and
     * nothing else is cleared.
     */
    private void insertDefaultTax() {

        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("name", "No Tax");
        values.put("description", "No Tax");
        values.put("isDefault", 1);
        values.put("rate", 0);
        values.put("type", "Inclusive");
        database.insert("Tax", null, values);

    }

    private void insertDefaultDiscount() {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("name", "No Discount");
        values.put("isPercent", 1);
        values.put("isDefault", 1);
        values.put("amount", 0);
        values.put("description", "No Discount");
        database.insert("Discount", null, values);
    }

    /**
     * Fixed id 1 through raw SQL. The Unit counter trigger then raises the Unit counter to 1.
     */
    private void insertUnit() {
        String createStockTable = "insert into Unit(id, unit, description, createdDate) values (1,'pcs','pcs',20190530);";
        database.execSQL(createStockTable);
    }

    /**
     * Seeds the first UserRole row with id 1 and role Admin.
     */
    private void insertDefaultAccount() {

        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("username", "Admin");
        values.put("description", "Admin");
        values.put("password", "1236");
        values.put("role", "Admin");
        database.insert("UserRole", null, values);
    }

    /**
     * Fixed id 1, the supplier that BeforeDeleteSupplierChangeFKsToDefault reassigns purchases to.
     */
    private void insertDefaultSupplier() {

        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("name", "Default");
        values.put("address", "");
        values.put("businessName", "Default");
        values.put("balance", 0.0);
        database.insert("Supplier", null, values);
    }

    /**
     * Fixed id 1, the category that stock falls back to. parentID and level get empty strings,
     * which INTEGER affinity stores as text because they cannot be read as numbers.
     */
    private void insertDefaultCategory() {

        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("name", "Default");
        values.put("description", "for default");
        values.put("parentID", "");
        values.put("level", "");
        database.insert("Category", null, values);
    }

    /**
     * The report builders read valuationMethod: AVG averages costs, LIFO takes the newest
     * purchases first, and any other value is treated as FIFO.
     */
    private void insertDefaultBusinessSetting() {

        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("currencyID", 1L);
        values.put("valuationMethod", "AVG");
        database.insert("BusinessSetting", null, values);
    }

    /**
     * Each menu row gets a document-number setting linked through its new id, with prefixes D, L,
     * S, P, CO, SO and AJ, minDigit 4 and nextNumber 1.
     */
    private void initializingMenus() {


        long damageId = addNewMenu("Damage");
        addNewDocNum(damageId, "D", null, 4, 1);

        long lostId = addNewMenu("Lost");
        addNewDocNum(lostId, "L", null, 4, 1);

        long saleId = addNewMenu("Sales");
        addNewDocNum(saleId, "S", null, 4, 1);

        long purchaseId = addNewMenu("Purchase");
        addNewDocNum(purchaseId, "P", null, 4, 1);

        long customerOutstandingId = addNewMenu("Customer Outstanding");
        addNewDocNum(customerOutstandingId, "CO", null, 4, 1);

        long supplierOutstandingId = addNewMenu("Supplier Outstanding");
        addNewDocNum(supplierOutstandingId, "SO", null, 4, 1);

        long adjustStockId = addNewMenu("Adjustment Stock");
        addNewDocNum(adjustStockId, "AJ", null, 4, 1);
    }

    /**
     * Returns true whatever insert reports. A repeated tableName adds a second row, and the
     * counter triggers then update both.
     */
    private boolean addNewID(String tableName, Integer value) {
        ContentValues values = new ContentValues();
        values.put("tableName", tableName);
        values.put("value", value);

        database.insert("IdGenerator", null, values);
        return true;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails; callers pass the value
     * straight on as menuID.
     */
    private Long addNewMenu(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return database.insert("Menu", null, values);
    }

    private boolean addNewDocNum(Long menuID, String prefix, String suffix, int min, int nextNumber) {

        ContentValues values = new ContentValues();
        values.put("menuID", menuID);
        values.put("prefix", prefix);
        values.put("minDigit", min);
        values.put("suffix", suffix);
        values.put("nextNumber", nextNumber);

        database.insert("DocumentNumberSetting", null, values);
        return true;
    }

    /**
     * Looks the name up in sqlite_master through a bound argument, so only regular tables in the
     * main schema match; views and TEMP tables do not. Returns true as soon as one row comes back.
     */
    public boolean isTableExists(String tableName) {
        SQLiteDatabase db = getReadableDatabase();

        String query = "select * from sqlite_master where type='table' and tbl_name = ?";
        Cursor temp = db.rawQuery(query, new String[]{String.valueOf(tableName)});
        if (temp.moveToFirst()) {
            if (temp.getCount() > 0) {
                temp.close();
                return true;
            } else {
                temp.close();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Expects inventory_backup.zip in the app's files directory. It unpacks the zip there,
     * decrypts the two extracted database files in place, copies them over the live database
     * paths, and deletes the extracted copies. Returns "success", or "FileNotFound" on any I/O
     * failure.
     */
    public String restore() {
        // The zip password is the title_name string resource followed by ';'. The cipher key below
        // is the same resource without the semicolon.
        String password = context.getString(R.string.title_name) + ";";
        try {
            ZipFile zipFile = new ZipFile(context.getFilesDir() + "/" + "inventory_backup.zip");
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
            }
            zipFile.extractAll(context.getFilesDir().getAbsolutePath());
        } catch (ZipException e) {
            // A ZipException is only logged, and the method goes on to look for the extracted
            // files. If they are not there, opening them below throws FileNotFoundException and
            // the result is "FileNotFound".
            e.printStackTrace();
        }
        // Destinations are the main database and FusionApi.sqlite, both resolved in the app's
        // database directory.
        String path = context.getDatabasePath(AppConstant.SHARED_PREFERENCE_DB).getAbsolutePath();
        String apiDbPath = context.getDatabasePath("FusionApi.sqlite").getAbsolutePath();

        DatabaseHelper.getHelperInstance(context);
        try {
            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + AppConstant.SHARED_PREFERENCE_DB);
            File apiDb = new File(context.getFilesDir().getAbsolutePath() + "/" + "FusionApi.sqlite");
            // Each file is decrypted onto itself. This works because fileProcessor reads the whole
            // file into memory before it reopens the file for writing.
            fileProcessor(Cipher.DECRYPT_MODE, context.getString(R.string.title_name), file, file);
            fileProcessor(Cipher.DECRYPT_MODE, context.getString(R.string.title_name), apiDb, apiDb);

            InputStream myinput = new FileInputStream(file);
            OutputStream myoutput = new FileOutputStream(path);

            // Copies in 1 KB chunks, and the second copy reuses the same buffer and size variable.
            byte buffer[] = new byte[1024];
            int size;
            while ((size = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, size);
            }

            InputStream input = new FileInputStream(apiDb);
            OutputStream output = new FileOutputStream(apiDbPath);

            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
            output.flush();
            output.close();
            input.close();

            // Removes the extracted copies once both have been written to the database paths.
            file.delete();
            apiDb.delete();
            return "success";

        } catch (FileNotFoundException f) {
            // Missing files and other I/O errors both report "FileNotFound".
            f.printStackTrace();
            return "FileNotFound";
        } catch (IOException e) {
            e.printStackTrace();
            return "FileNotFound";
        }
    }

    // Runs the whole input file through the cipher in the given mode and writes the result to the output file.
    private void fileProcessor(int cipherMode, String key, File input, File output) {
        File outputFile = output;
        SecretKeySpec secretKey;
        // Exceptions from key setup, the cipher and I/O are all caught and ignored, so the caller
        // cannot tell whether the file was transformed.
        try {
            // The key bytes come from String.getBytes() in the platform default charset, and the
            // algorithm name comes from the algorithm string resource. The key length has to suit
            // that algorithm, or init throws InvalidKeyException.
            byte[] keyBytes = key.getBytes();
            secretKey = new SecretKeySpec(keyBytes, context.getString(R.string.algorithm));
            Cipher cipher = Cipher.getInstance(context.getString(R.string.algorithm));
            cipher.init(cipherMode, secretKey);

            FileInputStream inputStream = new FileInputStream(input);
            // available() on a FileInputStream gives the bytes left in the file. The array is
            // filled with a single read call, and the whole file goes through doFinal in one step.
            byte[] inputBytes = new byte[inputStream.available()];
            inputStream.read(inputBytes);
            byte[] outputBytes = cipher.doFinal(inputBytes);
            // The output stream, which truncates the file, is opened only after the input bytes
            // are in memory, so input and output may be the same file.
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(outputBytes);
            inputStream.close();
            outputStream.close();

        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException ex) {

        }
    }

    /**
     * Drops the app's tables inside one write transaction, then onCreate rebuilds the schema,
     * triggers and seed rows. Dropping a table also drops its triggers, so no old trigger survives
     * into the rebuild.
     */
    public boolean clearAllData() {
        InsertedBooleanHolder flag = new InsertedBooleanHolder();
        databaseWriteTransaction(flag);
        try {
            dropTable("Adjustment");
            dropTable("BusinessSetting");
            dropTable("Currency");
            dropTable("CustomerOutstanding");
            dropTable("Damage");
            dropTable("Delivery");
            dropTable("DocumentNumberSetting");
            dropTable("Expense");
            dropTable("ExpenseName");
            dropTable("IdGenerator");
            dropTable("Lost");
            dropTable("Pickup");
            dropTable("Menu");
            dropTable("PurchaseDetail");
            dropTable("PurchaseHoldDetail");
            dropTable("PurchaseHold");
            dropTable("Refund");
            dropTable("SaleHoldDetails");
            dropTable("SalesDetail");
            dropTable("Sales");
            dropTable("AdjustmentStockDetail");
            dropTable("AdjustmentStock");
            dropTable("StockLink");
            dropTable("StockImage");
            dropTable("SupplierOutstanding");
            dropTable("UserRole");
            dropTable("Purchase");
            dropTable("Supplier");
            dropTable("Hold");
            dropTable("Discount");
            dropTable("Tax");
            dropTable("Customer");
            dropTable("Stock");
            dropTable("Category");
            dropTable("Unit");
            dropTable("EmailSetting");
            dropTable("email_address");
            // Reached only if every drop above finished without a SQLiteException.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();

        } finally {
            database.endTransaction();
            // Runs after endTransaction and outside it, so the rebuild is attempted even when the
            // drops rolled back. Tables that survived are kept by IF NOT EXISTS.
            onCreate(database);
        }
        // The flag reflects only the drop transaction, not the rebuild.
        return flag.isInserted();
    }

    private void dropAllTriggers() throws SQLException {
        database = helperInstance.getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL("DROP TRIGGER AfterInsertSaleDetailPriceUpdateStockRetailPrice;");
            database.execSQL("DROP TRIGGER AfterUpdateSaleDetailPriceUpdateStockRetailPrice;");

            database.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage());
        } finally {
            database.endTransaction();
        }

    }

    /**
     * The table name is concatenated into the statement. IF EXISTS turns an absent table into a
     * no-op.
     */
    private boolean dropTable(String tableName) {

        String createStockTable = "DROP TABLE IF EXISTS " + tableName;
        database.execSQL(createStockTable);
        return true;
    }

    private boolean truncateData(String tableName) {
        String createStockTable = "delete from " + tableName;
        database.execSQL(createStockTable);

        String sql = "update IdGenerator set value = 0  where tableName = ?";

        database.execSQL(sql, new String[]{tableName});
        return true;
    }

    /**
     * Starts a non-exclusive write transaction on the shared handle and ties the flag to its
     * outcome: false on begin and rollback, true on commit. The caller must call
     * setTransactionSuccessful and endTransaction on database and then read the flag.
     */
    public void databaseWriteTransaction(final InsertedBooleanHolder flag) {
        database = getWritableDatabase();
        // Non-exclusive starts the transaction in IMMEDIATE mode, so other connections can still
        // read while this one writes.
        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                flag.setInserted(false);
            }

            @Override
            public void onCommit() {
                flag.setInserted(true);
            }

            @Override
            public void onRollback() {
                flag.setInserted(false);
            }
        });
    }

    /**
     * Opens the sample database, copying it from the assets first if it does not exist yet.
     */
    private void createSampleDatabase() {
        openDataBase();

    }


    /**
     * Opens SampleBusinessSuite.sqlite from the app's database directory, first copying the
     * bundled asset there if the file is absent. The result becomes the helper's current handle,
     * so later helper calls and close() act on the sample database.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        File dbPath = context.getDatabasePath("SampleBusinessSuite.sqlite");
        Log.e("db path", "" + context.getDatabasePath("BusinessSuite.sqlite"));
        // check if database exists
        if (!dbPath.exists()) {
            // Copy the database from assets
            try {
                // A copy failure is wrapped in a RuntimeException, so the caller gets an unchecked
                // exception instead of a database.
                CopyDataBaseFromAsset();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException("Error creating source database", e);
            }
        }
        Log.e("db path2", "" + dbPath.getPath());
        // CREATE_IF_NECESSARY creates an empty file if none is there. NO_LOCALIZED_COLLATORS opens
        // it without creating the LOCALIZED collator.
        database = SQLiteDatabase.openDatabase(dbPath.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

        return database;

    }

    /**
     * Copies the asset inventory_backup.sqlite byte for byte to SampleBusinessSuite.sqlite under
     * getDatabasePath(). The target directory must already exist for FileOutputStream to open the
     * file.
     */
    public void CopyDataBaseFromAsset() throws IOException {

        InputStream myInput = context.getAssets().open("inventory_backup.sqlite");
        String outFileName = getDatabasePath();

        OutputStream myOutput = new FileOutputStream(outFileName + "SampleBusinessSuite.sqlite");


        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        new File(outFileName + "SampleBusinessSuite.sqlite");

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Both branches end in /databases/. API 17 and above take the data directory from
     * ApplicationInfo; older versions build it from the package name.
     */
    private String getDatabasePath() {
        if (Build.VERSION.SDK_INT >= 17) {
            return context.getApplicationInfo().dataDir + DB_PATH_SUFFIX;
        } else {
            return "/data/data/" + context.getPackageName() + DB_PATH_SUFFIX;
        }
    }

    /**
     * Only forgets the singleton, so the next getHelperInstance call builds a new helper. Nothing
     * is closed here, and the result is true in every case.
     */
    public boolean shutDownHelper() {
        if (helperInstance != null) {
            helperInstance = null;
        }
        return true;
    }

    /**
     * Builds the costing scratch tables for a date range in one write transaction. The first
     * BusinessSetting row's valuationMethod picks the path: AVG gives one averaged cost row per
     * item, LIFO orders purchases newest first, and any other value orders them oldest first.
     * insertSalePurchaseTemp then pairs sales with purchase rows. The tables are created without
     * IF NOT EXISTS, so a second call before dropPurchasePriceTempTable throws a SQLiteException,
     * the transaction rolls back and the method returns false.
     */
    public boolean createPurchasePriceTempTable(final String startDate, final String endDate) {
        final InsertedBooleanHolder flag = new InsertedBooleanHolder();
        databaseWriteTransaction(flag);
        // A local cursor, separate from the cursor field that the pairing loop uses.
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("select valuationMethod from BusinessSetting", null);

            // Without a BusinessSetting row nothing is built; the empty transaction commits and
            // the result is true.
            if (cursor.moveToFirst()) {
                String method = cursor.getString(0);

                if (method.equalsIgnoreCase("AVG")) {
                    createPurchaseTempTableForAVG(startDate, endDate);
                    // The AVG path leaves Adjustment rows out of SalesTemp, because positive
                    // adjustments are already subtracted inside the averaged PurchaseTemp row.
                    createSalesTempTable();
                    insertSalesTempTableForAVG(startDate, endDate);
                } else {
                    createPurchaseTempTable();
                    if (method.equalsIgnoreCase("LIFO")) {
                        insertPurchaseTempTableForLifo(startDate, endDate);
                    } else {
                        insertPurchaseTempTableForFIFO(startDate, endDate);
                    }
                    createSalesTempTable();
                    insertSalesTempTable(startDate, endDate);
                }
                createSalesPurchaseTempTable();
                insertSalePurchaseTemp();
            }

            // Reached only if every build step above finished without a SQLiteException.
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        // True only when the transaction committed. A SQLiteException during the build rolls
        // everything back, including tables created before it.
        return flag.isInserted();
    }

    /**
     * Profit-and-loss variant. Outside AVG, SalesTemp is a TEMP table, and SalesPurchaseTemp is
     * always TEMP here, with purchaseTempID as its first column. Pairing uses
     * insertSalePurchaseTempTableForProfitLoss to match that column order.
     */
    public boolean createPurchasePriceTempTableForProfitAndLoss(final String startDate, final String endDate) {
        final InsertedBooleanHolder flag = new InsertedBooleanHolder();
        databaseWriteTransaction(flag);
        try {

            // Uses the shared cursor field rather than a local, so the finally block closes
            // whatever the pairing loop left in it.
            cursor = database.rawQuery("select valuationMethod from BusinessSetting", null);

            if (cursor.moveToFirst()) {
                String method = cursor.getString(0);

                if (method.equalsIgnoreCase("AVG")) {
                    createPurchaseTempTableForAVG(startDate, endDate);
                    createTempTableForSalesForProfitLossForAVG(startDate, endDate);
                } else {
                    createPurchaseTempTable();
                    if (method.equalsIgnoreCase("LIFO")) {
                        insertPurchaseTempTableForLifo(startDate, endDate);
                    } else {
                        insertPurchaseTempTableForFIFO(startDate, endDate);
                    }
                    createTempTableForSalesForProfitLoss(startDate, endDate);
                }
                // Column order differs from createSalesPurchaseTempTable. The profit-and-loss
                // pairing insert selects its values in this order, ending with type.
                database.execSQL("create temp table SalesPurchaseTemp " +
                        "(purchaseTempID integer, purchaseTempQty integer, purchaseTempPrice real , stockID integer, " +
                        "salesTempID integer, detailID integer,type text );");
                database.execSQL("create temporary trigger AfterInsertOnSalePurPrice " +
                        "after insert on  SalesPurchaseTemp " +
                        "begin update PurchaseTemp " +
                        "set  qty = qty - new.purchaseTempQty " +
                        "where id = new.purchaseTempID;" +
                        "update SalesTemp " +
                        "set  salesTempQty = salesTempQty - new.purchaseTempQty " +
                        "where id = new.salesTempID;" +
                        "end;");
                insertSalePurchaseTempTableForProfitLoss();
            }


            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag.isInserted();
    }

    /**
     * Valuation as at endDate: every row dated up to endDate counts, and Stock rows with isDeleted
     * 1 contribute no opening or fallback row. The pairing table uses the valuation trigger, which
     * subtracts abs() of each paired quantity.
     */
    public boolean createPurchasePriceTempTableForValuation(String endDate) {
        final InsertedBooleanHolder flag = new InsertedBooleanHolder();
        databaseWriteTransaction(flag);
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("select valuationMethod from BusinessSetting", null);

            if (cursor.moveToFirst()) {
                String method = cursor.getString(0);

                if (method.equalsIgnoreCase("AVG")) {
                    // Dates are compared as text, and "0" sorts at or before any date written with
                    // leading digits, so only endDate limits the range.
                    createPurchaseTempTableForValuationAVG("0", endDate);
                    createSalesTempTable();
                    insertSalesTempTableValuationAVG(endDate);
                } else {
                    createPurchaseTempTable();
                    if (method.equalsIgnoreCase("LIFO")) {
                        insertPurchaseTempTableForLifoValuation(endDate);
                    } else {
                        insertPurchaseTempTableForFIFOValuation(endDate);
                    }
                    createSalesTempTable();
                    insertSalesTempTableValuation(endDate);
                }
                createSalesPurchaseTempTableForValuation();
                insertSalePurchaseTemp();
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag.isInserted();
    }

    /**
     * The same valuation for a single item. stockID is written into the SQL text of each
     * sub-select, while the dates stay bound parameters.
     */
    public boolean createPurchasePriceTempTableForStockValuation(String endDate, Long stockID) {
        final InsertedBooleanHolder flag = new InsertedBooleanHolder();
        databaseWriteTransaction(flag);
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("select valuationMethod from BusinessSetting", null);

            if (cursor.moveToFirst()) {
                String method = cursor.getString(0);

                if (method.equalsIgnoreCase("AVG")) {
                    createPurchaseTempTableForProductValuationAVG("0", endDate, stockID);
                    createSalesTempTable();
                    insertSalesTempTableProductValuationAVG(endDate, stockID);
                } else {
                    createPurchaseTempTable();
                    if (method.equalsIgnoreCase("LIFO")) {
                        insertPurchaseTempTableForLifoProductValuation(endDate, stockID);
                    } else {
                        insertPurchaseTempTableForFIFOProductValuation(endDate, stockID);
                    }
                    createSalesTempTable();
                    insertSalesTempTableProductValuation(endDate, stockID);
                }
                createSalesPurchaseTempTableForValuation();
                insertSalePurchaseTemp();
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag.isInserted();
    }

    /**
     * Creates the pairing table for the report and valuation paths, plus a TEMPORARY trigger. Each
     * pairing row subtracts its purchaseTempQty from the matched PurchaseTemp row and from the
     * matched SalesTemp row, and the loop in insertSalePurchaseTemp depends on this to make
     * progress.
     */
    private void createSalesPurchaseTempTable() {
        database.execSQL("create   table SalesPurchaseTemp " +
                "(salesTempID integer, purchaseTempID integer, salesTempType text, purchaseTempQty integer, purchaseTempPrice real , stockID integer, detailID integer);");
        // A NULL PurchaseTemp qty stays NULL after the subtraction, so the per-item fallback row
        // at the current purchasePrice can absorb any amount of sales.
        database.execSQL("create temporary trigger AfterInsertOnSalePurPrice " +
                "after insert on  SalesPurchaseTemp " +
                "begin update PurchaseTemp " +
                "set  qty = qty - new.purchaseTempQty " +
                "where id = new.purchaseTempID;" +
                "update SalesTemp " +
                "set  salesTempQty = salesTempQty - new.purchaseTempQty " +
                "where id = new.salesTempID;" +
                "end;");
    }

    /**
     * Valuation variant of the same table and trigger. ifnull turns a NULL purchase qty into 0
     * before subtracting, and abs() makes a negative paired quantity count as positive.
     */
    private void createSalesPurchaseTempTableForValuation() {
        database.execSQL("create  table SalesPurchaseTemp " +
                "(salesTempID integer, purchaseTempID integer, salesTempType text, purchaseTempQty integer, purchaseTempPrice real , stockID integer, detailID integer);");

        database.execSQL("create temporary trigger AfterInsertOnSalePurPrice " +
                "after insert on  SalesPurchaseTemp " +
                "begin update PurchaseTemp " +
                "set  qty = ifnull(qty, 0) - abs(new.purchaseTempQty) " +
                "where id = new.purchaseTempID;" +
                "update SalesTemp " +
                "set  salesTempQty = salesTempQty - abs(new.purchaseTempQty) " +
                "where id = new.salesTempID;" +
                "end;");

    }

    /**
     * FIFO input. It takes purchases in range, each item's opening quantity whatever its date,
     * negative adjustments as incoming stock, and one fallback row per item with NULL qty at the
     * current purchasePrice. Ordering by stockID and then time ascending hands out AUTOINCREMENT
     * ids oldest first, and the pairing loop takes the lowest id, which gives FIFO. The fallback's
     * time '' is text, which SQLite sorts after every number, so it comes last.
     */
    private void insertPurchaseTempTableForFIFO(String startDate, String endDate) {
        database.execSQL("insert into PurchaseTemp (stockID, price, qty, time)" +
                "select * from (select stockID, price, qty, time from Purchase p, PurchaseDetail d where purchaseID = p.id and date >= ? and  date <= ? " +
                " union all select id, openingPrice, openingQty, openingTime from Stock " +
                "union all select stockID, price, -qty, time from Adjustment where date >= ? and date <= ? and qty < 0" +
                " union all select id, purchasePrice,  null, '' from Stock) t " +
                "order by stockID asc, time asc", new String[]{startDate, endDate, startDate, endDate});

    }

    /**
     * Valuation form of FIFO: there is no lower date bound, and Stock rows with isDeleted 1 give
     * no opening or fallback row.
     */
    private void insertPurchaseTempTableForFIFOValuation(String endDate) {
        database.execSQL("insert into PurchaseTemp (stockID, price, qty, time)" +
                "select * from (select stockID, price, qty, time from Purchase p, PurchaseDetail d where purchaseID = p.id and date <= ? " +
                " union all select id , openingPrice, openingQty, openingTime from Stock where isDeleted <> 1 " +
                " union all select stockID, price, -qty, time from Adjustment where date <= ? and qty < 0" +
                " union all select id, purchasePrice,  null, '' from Stock where isDeleted <> 1 ) t " +
                "order by stockID asc, time asc", new String[]{endDate, endDate});

    }

    /**
     * Single-item FIFO valuation. stockID is concatenated into each sub-select, while both endDate
     * values are bound.
     */
    private void insertPurchaseTempTableForFIFOProductValuation(String endDate, Long stockID) {
        database.execSQL("insert into PurchaseTemp (stockID, price, qty, time)" +
                "select * from (select stockID, price, qty, time from Purchase p, PurchaseDetail d where purchaseID = p.id and stockID = " + stockID + " and date <= ? " +
                " union all select id , openingPrice, openingQty, openingTime from Stock where id = " + stockID +
                " union all select stockID, price, -qty, time from Adjustment where stockID = " + stockID + " and date <= ? and qty < 0" +
                " union all select id, purchasePrice,  null, '' from Stock where id = " + stockID + ") t " +
                "order by stockID asc, time asc", new String[]{endDate, endDate});

    }

    /**
     * Builds one averaged row per item plus a fallback row. Purchases in range, the opening
     * quantity and negative adjustments add value and quantity, positive adjustments subtract
     * them, and the outer select divides and rounds to 2 places. Example: 10 bought at 100, an
     * opening 5 at 80 and a positive adjustment of 2 at 90 give (1000 + 400 - 180) / 13 = 93.85
     * for qty 13. A total quantity of 0 gives a NULL price. Time 1 on the average and 3 on the
     * fallback put the average first for each item.
     */
    private void createPurchaseTempTableForAVG(String startDate, String endDate) {
        createPurchaseTempTable();
        database.execSQL("insert into PurchaseTemp (stockID, price, qty, time)  select stockID, round(sum(total_price)/sum(total_qty), 2) price, sum(total_qty), 1 time from ( " +
                        "select stockID, sum(qty * price) as total_price, sum(qty) total_qty from PurchaseDetail, Purchase p where purchaseID = p.id and date >= ? and  date  <= ? group by  stockID  " +
                        "union all select id, openingQty * openingPrice, openingQty from Stock  " +
                        "union all select stockID, sum(price * abs(qty)), sum(abs(qty)) from Adjustment where date >= ? and  date  <= ? and qty < 0 group by stockID " +
                        "union all select stockID, -sum(price * qty), -sum(qty) from Adjustment where date >= ? and  date  <= ? and qty > 0 group by stockID) group by stockID " +
                        "union all select id,purchasePrice, null, 3 from Stock order by stockID, time;"
                , new String[]{startDate, endDate, startDate, endDate, startDate, endDate});
    }

    /**
     * Valuation form of AVG, with time 2 on the fallback. Opening quantities count only when
     * openingDate falls in the range, and deleted items give no opening or fallback row.
     */
    private void createPurchaseTempTableForValuationAVG(String startDate, String endDate) {
        createPurchaseTempTable();
        database.execSQL("insert into PurchaseTemp (stockID, price, qty, time)  select stockID, round(sum(total_price)/sum(total_qty), 2) price, sum(total_qty), 1 time from ( " +
                        "select stockID, sum(qty * price) as total_price, sum(qty) total_qty from PurchaseDetail, Purchase p where purchaseID = p.id and date >= ? and  date  <= ? group by  stockID  " +
                        "union all select id, openingQty * openingPrice, openingQty from Stock where  isDeleted <> 1 and openingDate between ? and ? group by id" +
                        " union all select stockID, sum(price * abs(qty)), sum(abs(qty)) from Adjustment where date >= ? and  date  <= ? and qty < 0 group by stockID " +
                        "union all select stockID, -sum(price * qty), -sum(qty) from Adjustment where date >= ? and  date  <= ? and qty > 0 group by stockID) group by stockID " +
                        "union all select id,purchasePrice, null, 2 from Stock where isDeleted <> 1 order by stockID, time;"
                , new String[]{startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate});
    }

    /**
     * Single-item valuation average, with stockID written into each sub-select and the eight date
     * values bound.
     */
    private void createPurchaseTempTableForProductValuationAVG(String startDate, String endDate, Long stockID) {
        createPurchaseTempTable();
        String query = "insert into PurchaseTemp (stockID, price, qty, time)  select stockID, round(sum(total_price)/sum(total_qty), 2) as price, sum(total_qty), 1 time from ( " +
                "select stockID, sum(qty * price) as total_price, sum(qty) as total_qty from PurchaseDetail, Purchase p where purchaseID = p.id and " +
                " stockID = " + stockID + " and date >= ? and  date  <= ? group by  stockID  " +
                "union all select id, openingQty * openingPrice, openingQty from Stock where  id = " + stockID + " and openingDate between ? and ? group by id" +
                " union all select stockID, sum(price * abs(qty)), sum(abs(qty)) from Adjustment where date >= ? and  date  <= ? and qty < 0 " +
                " and stockID = " + stockID + " group by stockID " +
                "union all select stockID, -sum(price * qty), -sum(qty) from Adjustment where date >= ? and  date  <= ? and qty > 0 and stockID = " + stockID + " group by stockID) group by stockID " +
                "union all select id,purchasePrice, null, 2 from Stock where id = " + stockID + " order by stockID, time;";
        database.execSQL(query
                , new String[]{startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate});
    }

    /**
     * LIFO uses the same sources as FIFO but orders them by time descending, so the lowest ids go
     * to the newest rows. The fallback's time is 0 here, which sorts last in descending order
     * while the real times are positive.
     */
    private void insertPurchaseTempTableForLifo(String startDate, String endDate) {
        database.execSQL("insert into PurchaseTemp ( stockID, price, qty, time)" +
                "select * from (select stockID, price, qty, time from Purchase p, PurchaseDetail d where purchaseID = p.id and date between ? and ? union all\n" +
                " select id , openingPrice, openingQty, openingTime from Stock union all "
                + "select stockID, price, -qty, time from Adjustment where date >= ? and date <= ? and qty < 0 " +
                " union all select id, purchasePrice,  null, 0  as time from Stock) t " +
                "order by stockID asc, time desc", new String[]{startDate, endDate, startDate, endDate});
    }

    /**
     * Valuation form of LIFO: there is no lower date bound, and deleted items give no opening or
     * fallback row.
     */
    private void insertPurchaseTempTableForLifoValuation(String endDate) {
        database.execSQL("insert into PurchaseTemp ( stockID, price, qty, time)" +
                "select * from (select stockID, price, qty, time from Purchase p, PurchaseDetail d where purchaseID = p.id and date <= ? union all \n" +
                " select id , openingPrice, openingQty, openingTime from Stock where  isDeleted <> 1  union all "
                + "select stockID, price, -qty, time from Adjustment where date <= ? and qty < 0 " +
                " union all select id, purchasePrice,  null, 0  as time from Stock where isDeleted <> 1 ) t " +
                "order by stockID asc, time desc", new String[]{endDate, endDate});
    }

    /**
     * Single-item LIFO valuation, with stockID concatenated into each sub-select and both endDate
     * values bound.
     */
    private void insertPurchaseTempTableForLifoProductValuation(String endDate, Long stockID) {
        String query = ("insert into PurchaseTemp ( stockID, price, qty, time)" +
                "select * from (select stockID, price, qty, time from Purchase p, PurchaseDetail d where purchaseID = p.id and stockID = " + stockID + " and date <= ? union all \n" +
                " select id , openingPrice, openingQty, openingTime from Stock where id = " + stockID + "  union all "
                + "select stockID, price, -qty, time from Adjustment where stockID = " + stockID + " and date <= ? and qty < 0 "
                + " union all select id, purchasePrice,  null, 0  as time from Stock where id = " + stockID + ") t "
                + "order by stockID asc, time desc");
        database.execSQL(query, new String[]{endDate, endDate});
    }

    /**
     * AUTOINCREMENT ids keep the order of the inserting SELECT, so the pairing loop works through
     * outflows in time order.
     */
    private void createSalesTempTable() {
        database.execSQL("create  table SalesTemp (id integer not null" +
                " primary key autoincrement, salesTempQty integer, time integer, stockID integer, type text, detailID integer);");
    }

    /**
     * Outflows in range: sale lines ('s'), Damage ('d'), Lost ('l') and positive adjustments
     * ('aj', with detailID 0), ordered by time. UNION, unlike UNION ALL, collapses rows that match
     * in every column.
     */
    private void insertSalesTempTable(String startDate, String endDate) {
        database.execSQL("insert into SalesTemp(salesTempQty, time, stockID, type, detailID) " +
                "select qty,  time, stockID, type, id from( " +
                "select qty, time, d.stockID, 's' as type, d.id from Sales s, SalesDetail d where salesID = s.id and date >= ? and date <= ? " +
                " union  select stockQty as qty, time, stockID, 'd', id from Damage where date >= ? and date <= ? " +
                " union select stockQty, time, stockID, 'l', id from Lost where date >= ? and date <= ? " +
                " union  select qty as qty, time, stockID, 'aj', 0 as type from Adjustment where date >= ? and date <= ? and qty > 0) order by time asc ", new String[]{startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate});
    }

    /**
     * AVG form: it uses UNION ALL and has no Adjustment rows.
     */
    private void insertSalesTempTableForAVG(String startDate, String endDate) {
        database.execSQL("insert into SalesTemp(salesTempQty, time, stockID, type, detailID) " +
                "select qty,  time, stockID, type, id from( " +
                "select qty, time, d.stockID, 's' as type, d.id from Sales s, SalesDetail d where salesID = s.id and date >= ? and date <= ? " +
                " union all  select stockQty as qty, time, stockID, 'd', id from Damage where date >= ? and date <= ? " +
                " union all select stockQty, time, stockID, 'l', id from Lost where date >= ? and date <= ? ) order by time asc ", new String[]{startDate, endDate, startDate, endDate, startDate, endDate});
    }


    /**
     * Valuation form: every outflow up to endDate, positive adjustments included.
     */
    private void insertSalesTempTableValuation(String endDate) {
        database.execSQL("insert into SalesTemp(salesTempQty, time, stockID, type, detailID) " +
                "select qty,  time, stockID, type, id from( " +
                "select qty, time, d.stockID, 's' as type, d.id from Sales s, SalesDetail d where salesID = s.id and date <= ? " +
                " union all  select stockQty as qty, time, stockID, 'd', id from Damage where date <= ? " +
                " union all select stockQty, time, stockID, 'l', id from Lost where date <= ? " +
                " union all  select qty as qty, time, stockID, 'aj', 0 as type from Adjustment where date <= ? and qty > 0) order by time asc ", new String[]{endDate, endDate, endDate, endDate});
    }

    /**
     * Single-item valuation outflows, with stockID concatenated into each sub-select and four
     * endDate values bound.
     */
    private void insertSalesTempTableProductValuation(String endDate, Long stockID) {
        String query = "insert into SalesTemp(salesTempQty, time, stockID, type, detailID) " +
                "select qty,  time, stockID, type, id from( " +
                "select qty, time, d.stockID, 's' as type, d.id from Sales s, SalesDetail d where salesID = s.id and stockID = " + stockID + " and date <= ? " +
                " union all  select stockQty as qty, time, stockID, 'd', id from Damage where stockID = " + stockID + " and date <= ? " +
                " union all select stockQty, time, stockID, 'l', id from Lost where stockID = " + stockID + " and date <= ? " +
                " union all  select qty as qty, time, stockID, 'aj', 0 as type from Adjustment where stockID = " + stockID + " and date <= ? and qty > 0) order by time asc ";
        database.execSQL(query, new String[]{endDate, endDate, endDate, endDate});
    }

    /**
     * AVG valuation outflows up to endDate, without adjustments.
     */
    private void insertSalesTempTableValuationAVG(String endDate) {
        database.execSQL("insert into SalesTemp(salesTempQty, time, stockID, type, detailID) " +
                "select qty,  time, stockID, type, id from( " +
                "select qty, time, d.stockID, 's' as type, d.id from Sales s, SalesDetail d where salesID = s.id and date <= ? " +
                " union all  select stockQty as qty, time, stockID, 'd', id from Damage where date <= ? " +
                " union all select stockQty, time, stockID, 'l', id from Lost where date <= ? ) order by time asc ", new String[]{endDate, endDate, endDate});
    }

    /**
     * Single-item AVG valuation outflows, without adjustments.
     */
    private void insertSalesTempTableProductValuationAVG(String endDate, Long stockID) {
        String query = "insert into SalesTemp(salesTempQty, time, stockID, type, detailID) " +
                "select qty,  time, stockID, type, id from( " +
                "select qty, time, d.stockID, 's' as type, d.id from Sales s, SalesDetail d where salesID = s.id and stockID = " + stockID + " and date <= ? " +
                " union all  select stockQty as qty, time, stockID, 'd', id from Damage where stockID = " + stockID + " and date <= ? " +
                " union all select stockQty, time, stockID, 'l', id from Lost where stockID = " + stockID + " and date <= ? ) order by time asc ";
        database.execSQL(query, new String[]{endDate, endDate, endDate});
    }

    // Matches sales rows against purchase rows one pair at a time until no sales quantity is left.
    private void insertSalePurchaseTemp() {
        // Each pass inserts one pairing row, and the trigger on SalesPurchaseTemp decrements both
        // sides, so the loop ends once every SalesTemp quantity is 0. The limit 2 query only
        // checks whether any unpaired sales quantity is left.
        do {
            if (cursor != null)
                cursor.close();
            cursor = database.rawQuery("select id from SalesTemp where salesTempQty <> 0 limit 2", null);
            // Takes the lowest-id open sales row and the lowest-id purchase row for the same item
            // whose qty is non-zero or NULL, and pairs the smaller quantity; a NULL purchase qty
            // counts as larger than the sale. Example: a sale of 5 against purchases of 3 at 100
            // and 4 at 120 pairs 3 at 100 and then 2 at 120, leaving 2 on the second purchase.
            if (cursor.moveToFirst())
                database.execSQL("insert   into SalesPurchaseTemp " +
                        "select s.id, p.id, type, " +
                        "case when s.salesTempQty < ifnull(abs(p.qty), s.salesTempQty+1) then s.salesTempQty else  p.qty end purQty, p.price, s.stockID, detailID " +
                        "from SalesTemp s,PurchaseTemp p where s.salesTempQty <> 0 and (p.qty <> 0 or p.qty  is null) and s.stockID = p.stockID " +
                        "order by s.id asc, " +
                        "p.id asc limit 1");
        } while (cursor.moveToFirst());
        if (cursor != null)
            cursor.close();
    }

    /**
     * Same pairing loop as insertSalePurchaseTemp, but it writes columns in the profit-and-loss
     * table's order, with purchaseTempID first and type last.
     */
    private void insertSalePurchaseTempTableForProfitLoss() {
        do {
            if (cursor != null)
                cursor.close();
            cursor = database.rawQuery("select id from SalesTemp where salesTempQty <> 0 limit 2", null);
            if (cursor.moveToFirst())
                database.execSQL("insert into SalesPurchaseTemp " +
                        "select p.id, case when s.salesTempQty < ifnull(p.qty, s.salesTempQty + 1) then s.salesTempQty else  p.qty end purQty, " +
                        "p.price, s.stockID, s.id, detailID, s.type from " +
                        "SalesTemp s,PurchaseTemp p where s.salesTempQty <> 0 and (p.qty <> 0 or p.qty  is null) and s.stockID = p.stockID " +
                        "order by s.id asc, " +
                        "p.id asc limit 1");
        } while (cursor.moveToFirst());
        if (cursor != null)
            cursor.close();
    }

    /**
     * Profit-and-loss outflows in a TEMP SalesTemp. Damage and Lost are grouped by stockID, so
     * each gives one row per item.
     */
    private void createTempTableForSalesForProfitLoss(String startDate, String endDate) {
        database.execSQL("create temp table SalesTemp (id integer not null" +
                " primary key autoincrement, salesTempQty integer, time integer, stockID integer, detailID integer, type text );");
        database.execSQL("insert into SalesTemp (salesTempQty, time , stockID, detailID , type " +
                " ) select salesTempQty, time, stockID, id ,type from( " +
                "select qty as salesTempQty, stockID, time, d.id , 's' type from Sales s, SalesDetail d where salesID = s.id and date between ? and ? " +
                " union  all select stockQty, stockID , time , id , 'd'  from Damage where date between ? and ? group by stockID union all\n" +
                "select stockQty, stockID ,time , id , 'l' from Lost where date between ? and ? group by stockID union all\n" +
                " select qty, stockID, time, 0 , 'aj' from Adjustment where date >= ? and date <= ? and qty >0 ) order by time asc ", new String[]{startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate});
    }

    /**
     * AVG profit-and-loss outflows in a regular table, covering sales, Damage and Lost without
     * adjustments.
     */
    private void createTempTableForSalesForProfitLossForAVG(String startDate, String endDate) {
        database.execSQL("create  table SalesTemp (id integer not null" +
                " primary key autoincrement, salesTempQty integer, time integer, stockID integer, detailID integer, type text );");
        database.execSQL("insert into SalesTemp (salesTempQty, time , stockID, detailID,type ) " +
                "select * from " +
                "( select qty as salesTempQty, time, stockID, d.id ,'s' type from Sales s, SalesDetail d where salesID = s.id and date between ? and ? " +
                " union all select stockQty, time, stockID , id , 'd' type from Damage where date between ? and ? " +
                " union  all select stockQty, time , stockID ,id , 'l' type from Lost where date between ? and ? )" +
                " order by time asc", new String[]{startDate, endDate, startDate, endDate, startDate, endDate});
    }

    /**
     * Removes the scratch tables and the pairing trigger in one transaction. IF EXISTS turns each
     * step into a no-op when that piece is absent, so the method can run before a build as well as
     * after. Returns true when the drops committed.
     */
    public boolean dropPurchasePriceTempTable() {

        final InsertedBooleanHolder flag = new InsertedBooleanHolder();
        database = getWritableDatabase();
        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                flag.setInserted(false);
                Log.e("on", "begin");
            }

            @Override
            public void onCommit() {
                Log.e("on", "commit");
                flag.setInserted(true);
            }

            @Override
            public void onRollback() {
                Log.e("on", "roll back");
                flag.setInserted(false);
            }
        });
        try {
            // DROP TABLE without a schema name finds a TEMP table of that name first, so the
            // profit-and-loss TEMP tables are dropped here too.
            database.execSQL("drop table if exists SalesTemp");
            database.execSQL("drop table if exists PurchaseTemp");
            database.execSQL("drop table if exists SalesPurchaseTemp");
            database.execSQL("drop trigger if exists AfterInsertOnSalePurPrice;");
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Stock-balance build for a range. AVG builds only the averaged PurchaseTemp. The other
     * methods also add outflows and each item's current inventoryQty to SalesTemp and then run the
     * pairing.
     */
    public boolean createPurchasePriceTempTableForStockBalance(String startDate, String endDate) {
        final InsertedBooleanHolder flag = new InsertedBooleanHolder();
        databaseWriteTransaction(flag);
        Cursor c = null;
        try {

            c = database.rawQuery("select valuationMethod from BusinessSetting", null);

            if (c.moveToFirst()) {
                String method = c.getString(0);
                Log.e("value", method);
                if (method.equalsIgnoreCase("AVG")) {
                    createPurchaseTempTableForAVG(startDate, endDate);
                } else {
                    createPurchaseTempTable();
                    if (method.equalsIgnoreCase("LIFO")) {
                        insertPurchaseTempTableForLifo(startDate, endDate);
                    } else {
                        insertPurchaseTempTableForFIFO(startDate, endDate);
                    }
                    insertSalesTempTableForStockBal(startDate, endDate);
                    createSalesPurchaseTempTable();
                    insertSalePurchaseTemp();
                }
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return flag.isInserted();
    }

    /**
     * Outflows in range plus one 'st' row per Stock item carrying its current inventoryQty,
     * ordered by stockID and then time. The 'st' rows have time '', so they sort after each item's
     * dated rows.
     */
    private void insertSalesTempTableForStockBal(String startDate, String endDate) {
        database.execSQL("insert into SalesTemp(salesTempQty, time, stockID, type) " +
                "select qty,  time, stockID, type from( " +
                "select qty, time, d.stockID, 's' type from Sales s, SalesDetail d where salesID = s.id and date >= ? and date <= ? " +
                " union  select stockQty as qty, time, stockID, 'd' as type from Damage where date >= ? and date <= ? " +
                " union select stockQty as qty, time, stockID, 'l' as type from Lost where date >= ? and date <= ? " +
                " union  select qty as qty, time, stockID, 'aj' as type from Adjustment where date >= ? and date <= ? and qty > 0 " +
                " union select inventoryQty , '', id, 'st' from  Stock) order by stockID asc, time asc ", new String[]{startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate});
    }


    /**
     * AUTOINCREMENT ids preserve the order of each inserting SELECT, which is what gives FIFO,
     * LIFO and AVG rows their pairing priority.
     */
    private void createPurchaseTempTable() {
        database.execSQL("create  table PurchaseTemp (id INTEGER NOT NULL PRIMARY" +
                " KEY AUTOINCREMENT, stockID integer, price real, qty integer, time integer);");
    }

    /**
     * Single-item version of createPurchasePriceTempTable for a range, using the ...ForLost
     * helpers. It makes the same valuation choice, pairs the same way and returns the same commit
     * flag.
     */
    public boolean createTempTableForStockBalance(String startDate, String endDate, Long stockID) {
        final InsertedBooleanHolder flag = new InsertedBooleanHolder();
        databaseWriteTransaction(flag);
        Cursor c = null;
        try {

            c = database.rawQuery("select valuationMethod from BusinessSetting", null);

            if (c.moveToFirst()) {
                String method = c.getString(0);
                Log.e("value", method);

                if (method.equalsIgnoreCase("AVG")) {
                    createPurchaseTempTableForAVGForLost(startDate, endDate, stockID);
                    createSalesTempTable();
                    insertSalesTempTableForAVGForLost(startDate, endDate, stockID);
                } else {
                    createPurchaseTempTable();
                    if (method.equalsIgnoreCase("LIFO")) {
                        insertPurchaseTempTableForLifoLost(startDate, endDate, stockID);
                    } else {
                        insertPurchaseTempTableForFIFOLost(startDate, endDate, stockID);
                    }
                    createSalesTempTable();
                    insertSalesTempTableForLost(startDate, endDate, stockID);

                }
                createSalesPurchaseTempTable();
                insertSalePurchaseTemp();

            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return flag.isInserted();

    }

    /**
     * Single-item outflows in range. stockID is concatenated into each sub-select, and the dates
     * are bound four times.
     */
    private void insertSalesTempTableForLost(String startDate, String endDate, Long stockID) {
        String query = "insert into SalesTemp(salesTempQty, time, stockID, type, detailID) "
                + "select qty,  time, stockID, type, id from( "
                + "select qty, time, d.stockID, 's' as type, d.id from Sales s, SalesDetail d where salesID = s.id and d.stockID = " + stockID + " and date >= ? and date <= ? " +
                " union  select stockQty as qty, time, stockID, 'd', id from Damage where stockID = " + stockID + " and date >= ? and date <= ? " +
                " union select stockQty, time, stockID, 'l', id from Lost where stockID = " + stockID + " and date >= ? and date <= ? " +
                " union  select qty as qty, time, stockID, 'aj', 0 as type from Adjustment where  stockID = " + stockID + " and date >= ? and date <= ? and qty > 0) order by time asc ";
        database.execSQL(query, new String[]{startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate});
    }

    /**
     * Single-item FIFO purchases in range, plus the item's opening and fallback rows.
     */
    private void insertPurchaseTempTableForFIFOLost(String startDate, String endDate, Long stockID) {
        database.execSQL("insert into PurchaseTemp (stockID, price, qty, time)" +
                "select * from (select stockID, price, qty, time from Purchase p, PurchaseDetail d where purchaseID = p.id and d.stockID = "+stockID +  "  and date >= ? and  date <= ? " +
                " union all select id, openingPrice, openingQty, openingTime from Stock where id = "+stockID +
                " union all select stockID, price, -qty, time from Adjustment where stockID = "+ stockID + " and date >= ? and date <= ? and qty < 0" +
                " union all select id, purchasePrice,  null, '' from Stock where id = " + stockID + ") t " +
                "order by stockID asc, time asc", new String[]{startDate, endDate, startDate, endDate});
    }

    /**
     * Single-item LIFO purchases in range, ordered newest first, with the fallback at time 0.
     */
    private void insertPurchaseTempTableForLifoLost(String startDate, String endDate, Long stockID) {
        String query =  ("insert into PurchaseTemp ( stockID, price, qty, time)" +
                "select * from (select stockID, price, qty, time from Purchase p, PurchaseDetail d where purchaseID = p.id and d.stockID = "+ stockID + " and date between ? and ? union all\n" +
                " select id , openingPrice, openingQty, openingTime from Stock where id = "+stockID+" "
                + " union all select stockID, price, -qty, time from Adjustment where  stockID =  "+stockID+" and date >= ? and date <= ? and qty < 0 " +
                " union all select id, purchasePrice,  null, 0  as time from Stock where id = " + stockID + ") t " +
                "order by stockID asc, time desc");
        database.execSQL(query, new String[]{startDate, endDate, startDate, endDate});
    }

    /**
     * Single-item AVG outflows in range, without adjustments.
     */
    private void insertSalesTempTableForAVGForLost(String startDate, String endDate, Long stockID) {
        String query = "insert into SalesTemp(salesTempQty, time, stockID, type, detailID) " +
                "select qty,  time, stockID, type, id from( " +
                "select qty, time, d.stockID, 's' as type, d.id from Sales s, SalesDetail d where salesID = s.id and stockID = " + stockID + " and date >= ? and date <= ? " +
                " union all  select stockQty as qty, time, stockID, 'd', id from Damage where stockID = " + stockID + " and date >= ? and date <= ? " +
                " union all select stockQty, time, stockID, 'l', id from Lost where stockID = " + stockID + " and date >= ? and date <= ? ) order by time asc ";
        database.execSQL(query, new String[]{startDate, endDate, startDate, endDate, startDate, endDate});
    }

    /**
     * Single-item average cost for the range, with the same arithmetic as
     * createPurchaseTempTableForAVG and time 3 on the fallback.
     */
    private void createPurchaseTempTableForAVGForLost(String startDate, String endDate, Long stockID) {
        createPurchaseTempTable();
        String query = "insert into PurchaseTemp (stockID, price, qty, time)  select stockID, round(sum(total_price)/sum(total_qty), 2) price, sum(total_qty), 1 time from ( " +
                "select stockID, sum(qty * price) as total_price, sum(qty) total_qty from PurchaseDetail, Purchase p where purchaseID = p.id and date >= ? and  date  <= ? and stockID = " + stockID + " group by  stockID " +
                " union all select id, openingQty * openingPrice, openingQty from Stock  where id = " + stockID + " union all " +
                "select stockID, sum(price * abs(qty)), sum(abs(qty)) from Adjustment where date >= ? and  date  <= ? and qty < 0  and stockID = " + stockID + " group by stockID  " +
                "union all select stockID, -sum(price * qty), -sum(qty) from Adjustment where date >= ? and  date  <= ? and qty > 0 and stockID = " + stockID + " group by stockID) group by stockID " +
                " union all select id,purchasePrice, null, 3 from Stock where id = " + stockID + " order by stockID, time;";
        database.execSQL(query, new String[]{startDate, endDate, startDate, endDate, startDate, endDate});
    }

    private void createTriggersForAdjustment() {


    }

    public void createAfterClear() {
    }

}
