/*
 * Reads and writes the SQLite tables for stock items, their images, stock adjustments and stock
 * links, using the database, query, cursor, statement, genID and flag fields it inherits from
 * ParentDAO. getStockDaoInstance keeps a single instance in a static field, so every caller shares
 * these fields and the scratch fields declared here, and each call overwrites them. Most public
 * methods open a transaction through databaseWriteTransaction or databaseReadTransaction and mark
 * it successful only after all their statements have run. They end it in finally, so an exception
 * caught in between discards the whole unit of work. The private helpers addImage, deleteImage,
 * addAdjustStocksDetail, updateAdjustDetailByID and deletelistById open no transaction of their
 * own and are only called from inside a caller's open one. Each new row id is the IdGeneratorDAO
 * value for the target table plus one.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.database.model.LostItem;
import com.welmevia.android.pos.database.model.Stock;
import com.welmevia.android.pos.database.model.StockAutoComplete;
import com.welmevia.android.pos.database.model.StockImage;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.database.model.StockLink;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StockDAO extends ParentDAO {

    /**
     * Declared as ParentDAO but only ever assigned a StockDAO, so the cast in getStockDaoInstance
     * cannot fail.
     */
    private static ParentDAO stockDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    /**
     * Scratch holders that the query methods reassign on each call. getStockByID,
     * getEditStockItemByID and getAdjustStockHistoryById return the field itself. When no row
     * matches, they hand back whatever object an earlier call left there, or the value set in the
     * constructor.
     */
    private StockItem stockItem;
    private LostItem lostItem;
    private Stock stock;
    private StockAutoComplete stockAutoComplete;
    private List<StockItem> stockItemList;
    private List<AdjustmentStock> adjustmentStockList;
    private List<AdjustStockDetail> adjustStockDetailList;
    private AdjustmentStock adjustmentStock;
    private AdjustStockDetail adjustStockItem;
    private List<StockAutoComplete> stockAutoCompleteList;
    /**
     * Id of the stock row being written. addNewStock and updateStock set it before addImage reads
     * it as each image's stockID. addAdjustStockList and addAutoAddjustLink overwrite it with the
     * last detail id they insert.
     */
    private Long id;
    /**
     * Kept for POSUtil.isAheadMethod, which chooses the matching mode in
     * getAllStocksSearchByNameOrCode.
     */
    private Context context;

    /**
     * Private, so instances come only from getStockDaoInstance; it also fetches the IdGeneratorDAO
     * instance used for every new id in this class.
     */
    private StockDAO(Context context) {
        super(context);
        this.context = context;
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        stockItem = new StockItem();
        lostItem = new LostItem();
        stock = new Stock();
    }

    /**
     * Creates the instance with the first context passed in; later calls return that same instance
     * and ignore their own context argument.
     */
    public static StockDAO getStockDaoInstance(Context context) {
        if (stockDaoInstance == null) {
            stockDaoInstance = new StockDAO(context);
        }
        return (StockDAO) stockDaoInstance;
    }

    /**
     * Inserts one Stock row and its images in a single write transaction, so an image insert that
     * throws SQLiteException also undoes the stock row. codeNo and name must be non-null because
     * bindString rejects null. categoryID and the four prices are unboxed and must also be
     * non-null. stockImageList must be non-null but may be empty.
     */
    public void addNewStock(String codeNo, String barcode, String name, Long categoryID, Long unitID, double inventoryQty, double reorderQty, Double purchasePrice, Double wholesalePrice, Double normalPrice, Double retailPrice, List<StockImage> stockImageList, String description, InsertedBooleanHolder flag) {
        // The new id is the generator's last Stock value plus one, e.g. 41 gives 42, and it is
        // kept in the id field for addImage.
        genID = idGeneratorDAO.getLastIdValue("Stock");
        id = genID + 1;

        // The transaction is opened before the try, so the endTransaction in finally always has
        // one to end.
        databaseWriteTransaction(flag);

        // openingTime is the local wall-clock time as seconds since the epoch, computed by SQLite
        // from 'now' with the localtime modifier; the other seventeen columns are bound below.
        query = "insert into Stock(id, codeNo, barcode, name, categoryID, unitID, inventoryQty, reorderQty, purchasePrice, wholesalePrice, normalPrice, retailPrice, description, openingDate, openingQty, openingPrice, createdDate, openingTime)"
                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, strftime('%s', 'now', 'localtime'));";
        try {
            statement = database.compileStatement(query);
            statement.bindLong(1, id);
            statement.bindString(2, codeNo);
            if (barcode == null) {
                statement.bindNull(3);
            } else {
                statement.bindString(3, barcode);
            }
            statement.bindString(4, name);
            statement.bindLong(5, categoryID);
            if (unitID == null) {
                statement.bindNull(6);
            } else {
                statement.bindLong(6, unitID);
            }
            // Both quantities are bound as their Double.toString text, e.g. 5.0 becomes "5.0",
            // while openingQty below binds the same inventoryQty as a real.
            statement.bindString(7, Double.toString(inventoryQty));
            statement.bindString(8, Double.toString(reorderQty));
            statement.bindDouble(9, purchasePrice);
            statement.bindDouble(10, wholesalePrice);
            statement.bindDouble(11, normalPrice);
            statement.bindDouble(12, retailPrice);
            if (description != null) {
                statement.bindString(13, description);
            } else {
                statement.bindNull(13);
            }
            // openingDate and createdDate both take DateUtility.getTodayDate(). openingQty and
            // openingPrice copy the starting inventory and the purchase price.
            statement.bindString(14, DateUtility.getTodayDate());
            statement.bindDouble(15, inventoryQty);
            statement.bindDouble(16, purchasePrice);
            statement.bindString(17, DateUtility.getTodayDate());

            statement.execute();
            // The bindings are cleared once the row is written; addImage then compiles its own
            // insert into the same statement field.
            statement.clearBindings();

            // An empty list skips addImage entirely; a null list throws here, before the
            // transaction is marked successful.
            if (!stockImageList.isEmpty()) {
                addImage(stockImageList);
            }

            // Reached only when every insert succeeded; otherwise endTransaction discards the
            // stock row and any images together.
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Creates a minimal stock for quick entry: category 1, zero inventory, opening quantity 1, and
     * the purchase price used for both openingPrice and purchasePrice. The id, prices and today's
     * date are spliced into the SQL text; only codeNo and name are bound. The computed id is
     * returned even when the insert throws and is rolled back.
     */
    public Long addQuickStockSetup(String name, String stockCode, Double retailPrice, Double purchasePrice) {
        genID = idGeneratorDAO.getLastIdValue("Stock");
        id = genID + 1;
        query = "insert into Stock(id, codeNo, name, categoryID, inventoryQty,retailPrice,inventoryQty, openingDate, openingQty, openingPrice, purchasePrice, openingTime)"
                + " values (" + id + ", ?, ?, 1, 0," + retailPrice + ",0, "
                + DateUtility.getTodayDate() + " , 1, "
                + purchasePrice + ", " + purchasePrice + ", strftime('%s', 'now', 'localtime'));";

        // Uses the shared flag field rather than a holder supplied by the caller.
        databaseWriteTransaction(flag);

        try {
            database.execSQL(query, new String[]{stockCode, name});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /**
     * Purchase-side counterpart of addQuickStockSetup: category 1, with zero inventory, reorder
     * and opening quantities, and openingPrice equal to the purchase price. The parameters come in
     * the order (purchasePrice, retailPrice), the reverse of addQuickStockSetup.
     */
    public Long addQuickStockSetupPurchase(String name, String stockCode, Double purchasePrice, Double retailPrice) {
        genID = idGeneratorDAO.getLastIdValue("Stock");
        id = genID + 1;
        query = "insert into Stock(id, codeNo, name, categoryID, inventoryQty,purchasePrice,retailPrice,reorderQty, openingPrice , openingQty, openingDate, openingTime)"
                + " values (" + id + ", ?, ?, 1, 0," + purchasePrice + "," + retailPrice
                + ",0, " + purchasePrice
                + " , 0, " + DateUtility.getTodayDate() + ", strftime('%s', 'now', 'localtime'));";

        databaseWriteTransaction(flag);

        try {
            database.execSQL(query, new String[]{stockCode, name});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    /**
     * Soft delete that leaves the row in place and sets isDeleted to 1. Lookups by code, barcode
     * or id still find the row, while list queries that filter isDeleted <> 1 hide it. A null id
     * is spliced as "id = null", which matches no row.
     */
    public boolean deleteStock(Long id) {
        databaseWriteTransaction(flag);
        query = "update Stock set isDeleted = 1 where id = " + id;

        try {
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    // insert image with image binary
    private void addImage(List<StockImage> stockImageList) {

        // Runs inside the caller's transaction and reads the id field as stockID, so addNewStock
        // or updateStock must set id first. Each image asks the generator again for the last
        // StockImage value and uses that value plus one.
        query = "insert into StockImage(id, stockID, img) values (?, ?, ?);";
        statement = database.compileStatement(query);
        for (StockImage image : stockImageList) {
            genID = idGeneratorDAO.getLastIdValue("StockImage");
            genID = genID + 1;
            statement.bindLong(1, genID);
            statement.bindLong(2, id);

            // A null entry in the list stores a NULL blob instead of being skipped.
            if (image == null) {
                statement.bindNull(3);
            } else {
                statement.bindBlob(3, image.getImage());
            }

            // Execute the insert
            statement.execute();
            // Reset the bindings
            statement.clearBindings();
        }
    }

    // check barcode if already exsits.
    public boolean checkBarcodeAlreadyExists(String barcode) {
        // Any matching row counts, including soft-deleted ones, so a deleted item's barcode still
        // reports true. No transaction is opened. A null barcode is rejected by rawQuery's string
        // binding.
        database = databaseHelper.getWritableDatabase();

        query = "select id from Stock where barcode = ?";

        cursor = database.rawQuery(query, new String[]{barcode});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    // check stockcode if already exsits.
    public boolean checkStockCodeAlreadyExists(String stockCode) {
        // The same existence check on codeNo; soft-deleted rows still count.
        database = databaseHelper.getWritableDatabase();

        query = "select id from Stock where codeNo = ?";
        cursor = database.rawQuery(query, new String[]{stockCode});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Returns 0 when no row has this code; when several rows share it, the first row SQLite
     * returns wins. Deleted rows are included.
     */
    public Long getStockIDByStockCode(String stockCode) {
        database = databaseHelper.getWritableDatabase();

        query = "select id from Stock where codeNo = ?";
        cursor = database.rawQuery(query, new String[]{stockCode});
        long id = 0;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }

        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    // get all stock list with offset and limit
    public List<StockItem> getAllStocks(int offset, int limit, int status) {
        stockItemList = new ArrayList<>();

        // SQLite reads "limit offset, count", so offset 20 with limit 10 returns rows 21 to 30 of
        // the name-sorted list. The comma join with Category drops stocks whose categoryID has no
        // Category row, while the left join keeps stocks that have no unit. Rows are kept when
        // isDeleted differs from status, so passing 1 hides items removed by deleteStock.
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                + " where s.categoryID = c.id and isDeleted <> " + status
                + " order by s.name asc limit " + offset + ", " + limit;

        // Read transaction on the shared cursor field; the cursor is closed in finally after the
        // transaction ends.
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    // u.id is NULL for a stock without a unit and getLong reads that as 0, so
                    // unitID stays unset in that case.
                    if (cursor.getLong(13) != 0) {
                        stockItem.setUnitID(cursor.getLong(13));
                    }
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    // get all stock list
    public List<StockItem> getAllStocks(int status) {
        stockItemList = new ArrayList<>();

        // Same columns, joins and isDeleted rule as the paged overload, but every matching row is
        // returned.
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                + " where s.categoryID = c.id and isDeleted <> " + status
                + " order by s.name asc ";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    if (cursor.getLong(13) != 0) {
                        stockItem.setUnitID(cursor.getLong(13));
                    }
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }


    // get one stock
    public StockItem getStockByID(Long stockID) {
        // Single-stock lookup with no isDeleted filter. If the id matches nothing, or its category
        // row is missing, the loop never runs and the stockItem field left by an earlier call is
        // returned.
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                + " where s.categoryID = c.id and s.id = " + stockID;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            // The do/while keeps the values of the last row read.
            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    if (cursor.getLong(13) != 0) {
                        stockItem.setUnitID(cursor.getLong(13));
                    }
                    stockItem.setCategoryID(cursor.getLong(14));
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItem;
    }


    // get all stocks with number of suppliers list with offset and limit
    public List<StockItem> getAllStocksWithNoOfSuppliers(int offset, int limit) {
        stockItemList = new ArrayList<>();

        // Counts distinct suppliers per stock across its purchases, and that count is carried in
        // the inventoryQty slot of StockItem rather than a quantity. sup.isDeleted = 0 is tested
        // in WHERE, so purchases whose supplier is deleted or has no row are left out. A stock
        // with no remaining purchase does not appear at all.
        query = "select s.id, s.codeNo, s.barcode, c.name, count(distinct p.supplierID), s.name"
                + " from Stock s inner join Purchase p on stockID = s.id "
                + " left join Supplier sup on sup.id = p.supplierID, PurchaseDetail d, Category c "
                + " where purchaseID = p.id and  s.categoryID = c.id and  sup.isDeleted = 0 "
                + " group by s.id order by s.name asc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    // Column 4 is the supplier count, not a stock quantity.
                    stockItem.setInventoryQty(cursor.getDouble(4));
                    stockItem.setName(cursor.getString(5));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    // get one stocks with number of suppliers
    public List<StockItem> getAllStocksWithNoOfSuppliersByStockID(Long stockID) {
        stockItemList = new ArrayList<>();

        // The same supplier count for a single stock, without the supplier-deletion check.
        // Grouping by s.id yields at most one row, so the list has zero or one item.
        query = "select s.id, s.codeNo, s.barcode, c.name, count(distinct supplierID), s.name"
                + " from Stock s left outer join Purchase p on stockID = s.id, PurchaseDetail d, Category c "
                + " where purchaseID = p.id and  s.categoryID = c.id and s.id = " + stockID
                + " group by s.id";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setInventoryQty(cursor.getDouble(4));
                    stockItem.setName(cursor.getString(5));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    // get all stocks of a category with number of suppliers list with offset and limit
    public List<StockItem> getAllStocksWithNoOfSuppliersByCategoryID(int offset, int limit, Long stockID) {
        stockItemList = new ArrayList<>();

        // The third argument, named stockID, is compared with s.categoryID, so it selects the
        // stocks of one category. The inner join with Supplier plus sup.isDeleted = 0 keeps only
        // purchases from suppliers that exist and are not deleted.
        query = "select s.id, s.codeNo, s.barcode, c.name, count(distinct p.supplierID), s.name"
                + " from Stock s left outer join Purchase p on stockID = s.id"
                + " inner join Supplier sup on sup.id = p.supplierID, PurchaseDetail d, Category c "
                + " where purchaseID = p.id and  s.categoryID = c.id and s.categoryID = " + stockID
                + " and  sup.isDeleted = 0  group by s.id order by s.name asc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setInventoryQty(cursor.getDouble(4));
                    stockItem.setName(cursor.getString(5));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }


    public List<StockItem> getAllStocksSearchByNameOrCode(int offset, int limit, String keyword, int status) {
        stockItemList = new ArrayList<>();
        String searchQuery;
        // isAheadMethod chooses prefix matching (the keyword followed by %) or contains matching
        // (% on both sides). With keyword "ab", prefix mode matches "abc" but not "cab", while
        // contains mode matches both.
        if (POSUtil.isAheadMethod(context)) {
            // Each CASE in the ORDER BY yields the column for matching rows and NULL for the rest,
            // and SQLite sorts NULL before other values in ascending order. The codeNo and barcode
            // terms use LIKE with the bare keyword. For a keyword without % or _, that matches
            // only equal text, ignoring ASCII case.
            searchQuery = "select distinct (s.id), s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                    + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                    + " where s.categoryID = c.id"
                    + " and (s.name like ? ||'%' or s.codeNo like ? || '%'or s.barcode like ?  || '%' )"
                    + " and isDeleted <> " + status
                    + " order by case when s.codeNo like ? then s.codeNo end asc,"
                    + " case when  s.barcode LIKE ? then s.barcode end asc,"
                    + " case when s.name like ? ||'%' then s.name end asc limit "
                    + offset + ", " + limit;
        } else {
            searchQuery = "select distinct (s.id), s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                    + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                    + " where s.categoryID = c.id"
                    + " and (s.name like '%' || ? || '%' or s.codeNo like '%' || ? || '%' or s.barcode like '%' || ? || '%' )"
                    + " and isDeleted <> " + status
                    + " order by case when s.codeNo like ? then s.codeNo end asc,"
                    + " case when  s.barcode LIKE ? then s.barcode end asc,"
                    + " case when s.name like '%' || ? || '%' then s.name end asc limit "
                    + offset + ", " + limit;
        }

        databaseReadTransaction(flag);
        try {
            // The six arguments fill the name, codeNo and barcode placeholders of the filter, then
            // the codeNo, barcode and name placeholders of the ordering, in that order.
            cursor = database.rawQuery(searchQuery, new String[]{keyword, keyword, keyword, keyword, keyword, keyword});

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    if (cursor.getLong(13) != 0) {
                        stockItem.setUnitID(cursor.getLong(13));
                    }
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    public List<StockItem> getAllStocksSearchByNameOrCodeNotDelete(int offset, int limit, String keyword) {
        stockItemList = new ArrayList<>();
        // Prefix search on name or code only, with barcode not searched and no isDeleted
        // condition, so deleted items are returned too, sorted by name.
        String searchQuery = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                + " where s.categoryID = c.id and (s.name like ? ||'%' or s.codeNo like ? || '%')"
                + " order by s.name asc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(searchQuery, new String[]{keyword, keyword});

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    if (cursor.getLong(13) != 0) {
                        stockItem.setUnitID(cursor.getLong(13));
                    }
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    public List<StockItem> getStockListByCategory(int offset, int limit, Long categoryId) {
        stockItemList = new ArrayList<>();
        // The category is bound as text, and isDeleted <> 1 is fixed here rather than taken from a
        // status parameter as in getAllStocks.
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                + " where s.categoryID = c.id and  isDeleted <> 1  and s.categoryID= ? "
                + " order by s.name asc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{Long.toString(categoryId)});

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    // Unlike the other list methods, unitID is set even when it reads as 0, so a
                    // stock without a unit gets unitID 0.
                    stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    // get reorder stock list
    public List<StockItem> getAllReorderStocks(int offset, int limit) {
        // Offset 0 and limit 0 together mean no paging: (0, 0) returns every reorder row, while
        // (0, 10) appends "limit 0, 10".
        String pagingLimit = offset == 0 && limit == 0 ? "" : "limit " + offset + ", " + limit;

        stockItemList = new ArrayList<>();

        // A stock is listed when reorderQty is at least inventoryQty, so a reorder level of 5 with
        // 5 on hand is included. No ORDER BY is given, so rows come back in whatever order SQLite
        // returns them.
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                + " where s.categoryID = c.id and s.reorderQty >= s.inventoryQty and isDeleted <> 1 "
                + pagingLimit;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    // get reorder stock list
    public List<StockItem> getAllReorderStocks(int offset, int limit, Long categoryId) {
        // Same paging rule and reorder test as the overload above, narrowed to one category bound
        // as text.
        String pagingLimit = offset == 0 && limit == 0 ? "" : "limit " + offset + ", " + limit;
        stockItemList = new ArrayList<>();

        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty, s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID"
                + " from Stock s left outer join Unit u on s.unitID = u.id, Category c "
                + " where s.categoryID = c.id and s.reorderQty>= s.inventoryQty and s.categoryID=c.id"
                + " and s.categoryID = ? and isDeleted <> 1 "
                + pagingLimit;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{Long.toString(categoryId)});

            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setBarcode(cursor.getString(2));
                    stockItem.setCategoryName(cursor.getString(3));
                    stockItem.setUnitName(cursor.getString(4));
                    stockItem.setInventoryQty(cursor.getDouble(5));
                    stockItem.setReorderLevel(cursor.getDouble(6));
                    stockItem.setPurchasePrice(cursor.getDouble(7));
                    stockItem.setWholesalePrice(cursor.getDouble(8));
                    stockItem.setNormalPrice(cursor.getDouble(9));
                    stockItem.setRetailPrice(cursor.getDouble(10));
                    stockItem.setDescription(cursor.getString(11));
                    stockItem.setName(cursor.getString(12));
                    stockItem.setUnitID(cursor.getLong(13));
                    stockItem.setCategoryID(cursor.getLong(14));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    // count of all stocks
    public int allStockCounts() {
        // Counts every Stock row, deleted ones included. count is a shared field, so if the query
        // throws, the value from an earlier count call is returned.
        databaseReadTransaction(flag);
        try {
            query = "select count(id) from Stock";
            cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    // count of stocks to reorder
    public int allStockReorderCounts() {
        databaseReadTransaction(flag);
        try {
            // Uses the same reorderQty >= inventoryQty and isDeleted conditions as
            // getAllReorderStocks, but without its Category join.
            query = "select count(id) from Stock where reorderQty >= inventoryQty and isDeleted <> 1";
            cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    // count of all stocks by category
    public int allStockCountsByCategory(Long id) {
        databaseReadTransaction(flag);
        try {
            // Deleted rows are counted as well; id must be non-null because toString is called on
            // it.
            query = "select count(id) from Stock where categoryID = ?";
            cursor = database.rawQuery(query, new String[]{id.toString()});
            cursor.moveToFirst();
            count = cursor.getInt(0);

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    // get stock by stock code
    public Stock findStockByStockCode(String stockCode) {
        databaseReadTransaction(flag);
        stock = new Stock();
        try {
            // Returns a fresh empty Stock when no code matches, so callers must inspect its fields
            // rather than test for null. Deleted rows are not excluded.
            cursor = database.rawQuery("select id, codeNo, barcode, inventoryQty, reorderQty, purchasePrice, wholesalePrice, normalPrice, retailPrice, description, name, categoryID"
                    + " from Stock where codeNo=?", new String[]{stockCode});

            if (cursor.moveToFirst()) {

                stock.setId(cursor.getLong(0));
                stock.setStockCode(cursor.getString(1));
                stock.setBarCode(cursor.getString(2));
                // Quantities are read with getInt, which truncates a stored real, so 2.5 becomes
                // 2.
                stock.setInventoryQty(cursor.getInt(3));
                stock.setReorderLevel(cursor.getInt(4));
                stock.setPurchasePrice(cursor.getDouble(5));
                stock.setWholeSalePrice(cursor.getDouble(6));
                stock.setNormalSalePrice(cursor.getDouble(7));
                stock.setRetailPrice(cursor.getDouble(8));
                stock.setDescription(cursor.getString(9));
                stock.setItemName(cursor.getString(10));
                stock.setCategoryID(cursor.getLong(11));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stock;
    }

    // get stock by bar code
    public Stock findStockByBarCode(String barCode) {
        // Same mapping as findStockByStockCode, matched on the exact barcode; the first matching
        // row is used.
        query = "select id, codeNo, barcode, inventoryQty, reorderQty, purchasePrice, wholesalePrice, normalPrice, retailPrice, description, name, categoryID"
                + " from Stock where barcode=?";

        databaseReadTransaction(flag);
        stock = new Stock();
        try {
            cursor = database.rawQuery(query, new String[]{barCode});

            if (cursor.moveToFirst()) {

                stock.setId(cursor.getLong(0));
                stock.setStockCode(cursor.getString(1));
                stock.setBarCode(cursor.getString(2));
                stock.setInventoryQty(cursor.getInt(3));
                stock.setReorderLevel(cursor.getInt(4));
                stock.setPurchasePrice(cursor.getDouble(5));
                stock.setWholeSalePrice(cursor.getDouble(6));
                stock.setNormalSalePrice(cursor.getDouble(7));
                stock.setRetailPrice(cursor.getDouble(8));
                stock.setDescription(cursor.getString(9));
                stock.setItemName(cursor.getString(10));
                stock.setCategoryID(cursor.getLong(11));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stock;
    }

    // get stock by name
    public Stock findStockByName(String itemName) {
        databaseReadTransaction(flag);
        stock = new Stock();
        try {
            // Exact name match; with duplicate names, the first row SQLite returns is used.
            cursor = database.rawQuery("select id, codeNo, barcode, inventoryQty, reorderQty, purchasePrice, wholesalePrice, normalPrice, retailPrice, description, name, categoryID"
                    + " from Stock where name=?", new String[]{itemName});

            if (cursor.moveToFirst()) {
                stock.setId(cursor.getLong(0));
                stock.setStockCode(cursor.getString(1));
                stock.setBarCode(cursor.getString(2));
                stock.setInventoryQty(cursor.getInt(3));
                stock.setReorderLevel(cursor.getInt(4));
                stock.setPurchasePrice(cursor.getDouble(5));
                stock.setWholeSalePrice(cursor.getDouble(6));
                stock.setNormalSalePrice(cursor.getDouble(7));
                stock.setRetailPrice(cursor.getDouble(8));
                stock.setDescription(cursor.getString(9));
                stock.setItemName(cursor.getString(10));
                stock.setCategoryID(cursor.getLong(11));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stock;
    }

    // get stock by ID
    public Stock findStockByID(Long id) {
        // The id is spliced into the text, so a null id gives "id=null", matches nothing, and an
        // empty Stock comes back.
        query = "select id, codeNo, barcode, inventoryQty, reorderQty, purchasePrice, wholesalePrice, normalPrice, retailPrice, description, name, categoryID"
                + " from Stock where id=" + id;
        databaseReadTransaction(flag);
        stock = new Stock();
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {

                stock.setId(cursor.getLong(0));
                stock.setStockCode(cursor.getString(1));
                stock.setBarCode(cursor.getString(2));
                stock.setInventoryQty(cursor.getInt(3));
                stock.setReorderLevel(cursor.getInt(4));
                stock.setPurchasePrice(cursor.getDouble(5));
                stock.setWholeSalePrice(cursor.getDouble(6));
                stock.setNormalSalePrice(cursor.getDouble(7));
                stock.setRetailPrice(cursor.getDouble(8));
                stock.setDescription(cursor.getString(9));
                stock.setItemName(cursor.getString(10));
                stock.setCategoryID(cursor.getLong(11));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stock;
    }

    // update stock
    public boolean updateStock(String codeNo, String barcode, String name, Long categoryID, Long unitID, double inventoryQty, double reorderQty, Double purchasePrice, Double wholesalePrice, Double normalPrice, Double retailPrice, List<Long> imageID, List<StockImage> stockImageList, String desc, Long id) {
        // Numbers are spliced into the SQL text while codeNo, barcode, name and description are
        // bound. A null unitID becomes the word null and clears the unit.
        query = "update Stock set codeNo =?, barcode =?, name =?, categoryID = " + categoryID
                + ", unitID=" + unitID
                + ", inventoryQty=" + inventoryQty
                + ", reorderQty=" + reorderQty
                + ",  purchasePrice=" + purchasePrice
                + ", wholesalePrice=" + wholesalePrice
                + ", normalPrice=" + normalPrice
                + ", retailPrice=" + retailPrice
                + ", description=? where id=" + id;

        // Set before addImage, which reads this field as the images' stockID.
        this.id = id;
        databaseWriteTransaction(flag);
        try {
            // The old quantity and purchase price are read before the update so the differences
            // can be computed; read afterwards, they would already hold the new values. The old
            // quantity is read with getInt, dropping any fraction.
            cursor = database.rawQuery("select inventoryQty from Stock where id = " + id, null);

            int oldInventoryQty = 0;
            if (cursor.moveToFirst()) {
                oldInventoryQty = cursor.getInt(0);
            }

            //get current stock pp from table
            Cursor cursor2 = database.rawQuery("select purchasePrice from Stock where id = " + id, null);
            Double dbPurchasePrice = 0.0;
            if (cursor2.moveToFirst()) {
                dbPurchasePrice = cursor2.getDouble(0);
            }
            cursor2.close();

            // A null barcode or description is bound as NULL by execSQL.
            database.execSQL(query, new String[]{codeNo, barcode, name, desc});

            //opening price modification if the purchase price is modified
            if (dbPurchasePrice.doubleValue() != purchasePrice.doubleValue()) {
                database.execSQL("update Stock set openingPrice = " + purchasePrice + " where id = " + id);
            }

            double inputQty = oldInventoryQty;
            //need adjust to db
            int adjustQty = (int) (inputQty - inventoryQty);
            // adjustQty is old minus new, truncated toward zero. Old 10 with new 7 stores 3, new
            // 12 stores -2, and new 7.5 gives (int) 2.5 = 2. Nothing is recorded when the two
            // match.
            if (adjustQty != 0) {
                // day, month, year and date come from 'now' without the localtime modifier, while
                // time uses localtime; price is the new purchase price.
                database.execSQL(" insert into Adjustment(stockID, qty, day, month, year, date, time, price) "
                        + "values (" + id + ", " + adjustQty + " , strftime('%d', 'now'), strftime('%m', 'now'), "
                        + "strftime('%Y', 'now'), strftime('%Y%m%d', 'now'), "
                        + "strftime('%s', 'now', 'localtime') , " + purchasePrice + " );");
            }

            // Images are added and removed inside the same transaction as the update, so a failure
            // in either undoes the stock change too. Both lists must be non-null.
            if (!stockImageList.isEmpty()) {
                addImage(stockImageList);
            }

            if (!imageID.isEmpty()) {
                deleteImage(imageID);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            cursor.close();
        }
        return flag.isInserted();
    }

    /**
     * Sets only retailPrice, and a null price is spliced as null and stores NULL; the result comes
     * from the shared flag.
     */
    public boolean updateStockRetailPrice(Double retailPrice, Long id) {
        query = "update Stock set retailPrice=" + retailPrice + " where id=" + id;
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Changes purchasePrice alone; unlike updateStock, it neither touches openingPrice nor writes
     * an Adjustment row.
     */
    public boolean updateStockPurchasePrice(Double purchasePrice, Long id) {
        query = "update Stock set purchasePrice=" + purchasePrice + " where id=" + id;
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Deletes each listed StockImage row by id within the caller's transaction; an id that matches
     * no row deletes nothing.
     */
    private void deleteImage(List<Long> ids) {
        for (Long id : ids) {
            database.delete("StockImage", "id = ? ", new String[]{id.toString()});
        }
    }

    public List<StockAutoComplete> findStockByBarcodeForAutoComplete(String barCode) {
        stockAutoCompleteList = new ArrayList<>();

        // Barcode prefix match with no isDeleted filter and no row limit, unlike the code and name
        // variants, which skip deleted rows and cap the result at 10.
        query = "select s.id, s.barcode, s.codeNo, s.name, s.wholesalePrice, s.retailPrice, s.normalPrice, s.unitID, u.unit"
                + " from Stock s left outer join Unit u on s.unitID = u.id"
                + " where s.barcode like ? || '%'";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{barCode});

            if (cursor.moveToFirst()) {
                do {
                    stockAutoComplete = new StockAutoComplete();
                    stockAutoComplete.setId(cursor.getLong(0));
                    stockAutoComplete.setBarcode(cursor.getString(1));
                    stockAutoComplete.setCodeNo(cursor.getString(2));
                    stockAutoComplete.setItemName(cursor.getString(3));
                    stockAutoComplete.setWholesalePrice(cursor.getDouble(4));
                    stockAutoComplete.setRetailPrice(cursor.getDouble(5));
                    stockAutoComplete.setNormalPrice(cursor.getDouble(6));
                    // A NULL s.unitID reads as 0 here.
                    stockAutoComplete.setUnitID(cursor.getLong(7));
                    stockAutoComplete.setUnitName(cursor.getString(8));

                    stockAutoCompleteList.add(stockAutoComplete);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockAutoCompleteList;
    }

    public List<StockAutoComplete> findStockByCodeNoForAutoComplete(String codeNo) {
        stockAutoCompleteList = new ArrayList<>();

        // Returns at most 10 non-deleted stocks whose code starts with the argument, and also
        // loads purchasePrice.
        query = "select s.id, s.barcode, s.codeNo, s.name, s.wholesalePrice, s.retailPrice, s.normalPrice, s.unitID, u.unit ,s.purchasePrice"
                + " from Stock s left outer join Unit u on s.unitID = u.id"
                + " where s.codeNo like ? || '%' and isDeleted <> 1 limit 0, 10";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{codeNo});

            if (cursor.moveToFirst()) {
                do {
                    stockAutoComplete = new StockAutoComplete();
                    stockAutoComplete.setId(cursor.getLong(0));
                    stockAutoComplete.setBarcode(cursor.getString(1));
                    stockAutoComplete.setCodeNo(cursor.getString(2));
                    stockAutoComplete.setItemName(cursor.getString(3));
                    stockAutoComplete.setWholesalePrice(cursor.getDouble(4));
                    stockAutoComplete.setRetailPrice(cursor.getDouble(5));
                    stockAutoComplete.setNormalPrice(cursor.getDouble(6));
                    stockAutoComplete.setUnitID(cursor.getLong(7));
                    stockAutoComplete.setUnitName(cursor.getString(8));
                    stockAutoComplete.setPurchasePrice(cursor.getDouble(9));
                    stockAutoCompleteList.add(stockAutoComplete);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockAutoCompleteList;
    }

    public List<StockImage> getImagesByStockID(Long stockID) {
        List<StockImage> imageList = new ArrayList<>();
        // Loads every image blob of the stock into the returned list at once.
        query = "select id, img, stockID from StockImage where stockID = " + stockID;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    StockImage stockImage = new StockImage();
                    stockImage.setId(cursor.getLong(0));
                    stockImage.setImage(cursor.getBlob(1));
                    stockImage.setStockID(cursor.getLong(2));

                    imageList.add(stockImage);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return imageList;
    }

    public List<StockAutoComplete> findStockByNameForAutoComplete(String itemName) {
        stockAutoCompleteList = new ArrayList<>();

        // Name prefix search limited to 10 non-deleted rows, with the same columns as the code
        // variant.
        query = "select s.id, s.barcode, s.codeNo, s.name, s.wholesalePrice, s.retailPrice, s.normalPrice, s.unitID, u.unit, purchasePrice"
                + " from Stock s left outer join Unit u on s.unitID = u.id"
                + " where s.name like ? || '%' and isDeleted <> 1 limit 0,10";

        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, new String[]{itemName});

            if (cursor.moveToFirst()) {
                do {
                    stockAutoComplete = new StockAutoComplete();
                    stockAutoComplete.setId(cursor.getLong(0));
                    stockAutoComplete.setBarcode(cursor.getString(1));
                    stockAutoComplete.setCodeNo(cursor.getString(2));
                    stockAutoComplete.setItemName(cursor.getString(3));
                    stockAutoComplete.setWholesalePrice(cursor.getDouble(4));
                    stockAutoComplete.setRetailPrice(cursor.getDouble(5));
                    stockAutoComplete.setNormalPrice(cursor.getDouble(6));
                    stockAutoComplete.setUnitID(cursor.getLong(7));
                    stockAutoComplete.setUnitName(cursor.getString(8));
                    stockAutoComplete.setPurchasePrice(cursor.getDouble(9));

                    stockAutoCompleteList.add(stockAutoComplete);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockAutoCompleteList;
    }

    public boolean putOrderCancelIncreaseStockQty(Long stockID, int qty) {

        // No transaction is opened, so the update joins any transaction already open on database
        // or commits on its own. The subquery reads the current value, so 8 on hand plus a qty of
        // 3 stores 11. Returns true whenever execSQL does not throw.
        query = " update Stock set inventoryQty = (select inventoryQty from Stock where id = " + stockID
                + ") + " + qty + " where id = " + stockID + ";";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query);

        return true;
    }

    public boolean putBackOrderNormalDecreaseStockQty(Long stockID, int qty) {

        // Mirror of the increase, where 8 on hand minus 3 stores 5. The update has no lower bound,
        // so 2 minus 5 stores -3.
        query = " update Stock set inventoryQty = (select inventoryQty from Stock where id = " + stockID
                + ") - " + qty + " where id = " + stockID + ";";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query);

        return true;
    }

    public int inProcessQty(Long stockID) {
        // Sums the SalesDetail qty for the stock over sales that have a Delivery row with status
        // 0, and ifnull turns an empty match into 0. The sum is read with getInt, so fractional
        // quantities are truncated.
        query = "select ifnull(sum(qty),0) as inProcessQty "
                + "from Sales s, SalesDetail sd, Delivery d "
                + "where d.salesID = s.id and sd.salesID = s.id "
                + "and status = 0 and stockID = " + stockID;
        int inProcessQty = 0;
        databaseReadTransaction(flag);
        stock = new Stock();
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                inProcessQty = cursor.getInt(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return inProcessQty;
    }

    public List<StockItem> getDamagesForSearch(int offset, int limit, String keyword) {
        stockItemList = new ArrayList<>();
        // Damage rows are joined to their stock; the stock id fills the item id and the Damage id
        // goes to lostAndDamageID. ifnull shows an empty unit name for a stock without a unit.
        // Results are a name or code prefix match, newest first by d.time.
        query = "select  s.id, codeNo, name , day,month , year , stockQty, ifnull(u.unit, '') unit,d. id "
                + "from Damage d, Stock s left outer join Unit u on s.unitID = u.id "
                + " where d.stockID = s.id and (s.name like ? || '%' or s.codeNo like ? || '%' ) "
                + " order by d.time desc limit " + offset + ", " + limit + ";";
        databaseWriteTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{keyword, keyword});
            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setName(cursor.getString(2));
                    stockItem.setLostAndDamageDay(cursor.getString(3));
                    stockItem.setLostAndDamageMonth(cursor.getString(4));
                    stockItem.setLostAndDamageYear(cursor.getString(5));
                    stockItem.setLostAndDamageQty(cursor.getString(6));
                    stockItem.setLostandDamageStockUnit(cursor.getString(7));
                    stockItem.setLostAndDamageID(cursor.getLong(8));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    public List<StockItem> getLostForSearch(int offset, int limit, String keyword) {
        stockItemList = new ArrayList<>();
        // Same shape and mapping as getDamagesForSearch, read from the Lost table.
        query = "select  s.id, codeNo, name , day,month , year , stockQty, ifnull(u.unit, '') unit,d. id "
                + "from  Lost d,Stock s left outer join Unit u on s.unitID = u.id "
                + "where d.stockID = s.id and (s.name like ? || '%' or s.codeNo like ? || '%' ) "
                + " order by d.time desc limit " + offset + ", " + limit + ";";

        databaseWriteTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{keyword, keyword});
            if (cursor.moveToFirst()) {
                do {
                    stockItem = new StockItem();
                    stockItem.setId(cursor.getLong(0));
                    stockItem.setCodeNo(cursor.getString(1));
                    stockItem.setName(cursor.getString(2));
                    stockItem.setLostAndDamageDay(cursor.getString(3));
                    stockItem.setLostAndDamageMonth(cursor.getString(4));
                    stockItem.setLostAndDamageYear(cursor.getString(5));
                    stockItem.setLostAndDamageQty(cursor.getString(6));
                    stockItem.setLostandDamageStockUnit(cursor.getString(7));
                    stockItem.setLostAndDamageID(cursor.getLong(8));

                    stockItemList.add(stockItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return stockItemList;
    }

    public Integer getTotalStockItems(Long categoryId) {
        // A null categoryId counts every non-deleted stock; otherwise the id is appended as a
        // category filter.
        String categoryQuery = categoryId == null ? "" : " and categoryID = " + categoryId;
        Integer count = 0;
        // The transaction is never marked successful, so endTransaction rolls it back; the query
        // writes nothing, so the count is unaffected.
        databaseWriteTransaction(flag);
        try {
            query = "select COUNT(id)  from Stock where isDeleted <> 1 " + categoryQuery;
            cursor = database.rawQuery(query, new String[]{});

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Writes one AdjustmentStock header and one AdjustmentStockDetail per item in a single
     * transaction, so a failing detail also rolls back the header. The date from makeDate, the
     * day, month and year, and userId are spliced into the text. transitionNo, remark, the dashed
     * date and the user name are bound.
     */
    public boolean addAdjustStockList(AdjustmentStock adjustStock, String TransitionNo) {
        String date = DateUtility.makeDate(adjustStock.getAdjustYear(), adjustStock.getAdjustMonth(), adjustStock.getAdjustDay());

        genID = idGeneratorDAO.getLastIdValue("AdjustmentStock");
        genID = genID + 1;
        // time passes the dashed adjustment date to strftime('%s', ...) with the current local
        // time of day as the modifier. The result is seconds since the epoch for that date at the
        // present clock time. customField1 holds the user name.
        query = "insert into AdjustmentStock(id,transitionNo,userID,date,remark,day,month,year, time,customField1)"
                + "values("
                + genID + ",?,"
                + adjustStock.getUserId() + "," + date + ",?,"
                + adjustStock.getAdjustDay() + "," + adjustStock.getAdjustMonth() + ","
                + adjustStock.getAdjustYear() + ", strftime('%s', ?, time('now', 'localtime')) ,?);";

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{TransitionNo, adjustStock.getRemark(),
                    formatDateWithDash(adjustStock.getAdjustDay(), adjustStock.getAdjustMonth(), adjustStock.getAdjustYear()),
                    adjustStock.getUserName()});

            for (AdjustStockDetail adsd : adjustStock.getAdjustStockItemList()) {
                // Each detail gets an empty remark and is linked to the header through genID; the
                // id field is overwritten with every detail id.
                id = addAdjustStocksDetail(genID, adsd.getStockID(), adsd.getOldInventoryQty(), adsd.getNewInventoryQty(), adsd.getUnitName(), "");
            }

            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Runs inside the caller's transaction and returns the new detail id, the last
     * AdjustmentStockDetail value plus one. customField1 is written as '0' and customField2 stores
     * the remark.
     */
    private Long addAdjustStocksDetail(Long adjustStockID, Long stockID, Double oldQty, Double newQty, String unitName, String remark) {

        adjustgenID = idGeneratorDAO.getLastIdValue("AdjustmentStockDetail");
        adjustgenID = adjustgenID + 1;
        query = "insert into AdjustmentStockDetail(id,adjustStockId,stockID,oldQuantity,newQuantity,unitName,customField1,customField2) "
                + "values("
                + adjustgenID + "," + adjustStockID + "," + stockID + ","
                + oldQty + "," + newQty + ",?  , '0', ?)";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{unitName, remark});
        return adjustgenID;
    }

    public List<AdjustmentStock> getAdjustStockListByDateRange(String FromDate, String ToDate, int offSet, int limit, Long staffId, Integer remarkfilter) {
        // A null staffId drops the user filter.
        String staffQuery = staffId == null ? "" : " and userID = " + staffId;
        // remarkfilter 0 keeps all rows, 1 excludes rows whose remark is 'Auto Adjustment', and
        // any other value keeps only those rows. A null remarkfilter throws when it is unboxed.
        String autoAdjust = remarkfilter != 0 ? remarkfilter == 1 ? " and remark <> 'Auto Adjustment'" : " and remark = 'Auto Adjustment'" : "";
        // Both dates are bound and compared inclusively. Only headers whose customField2 is NULL
        // are listed, and neither insert method here sets that column. Rows sort by transitionNo,
        // then by id, highest first.
        query = "select id,transitionNo,userID,date,remark,day,month,year,customField1"
                + " from AdjustmentStock"
                + " where date>=? and date<=?" + staffQuery + autoAdjust
                + " and customField2 IS NULL "
                + " order by transitionNo desc ,id desc limit " + offSet + ", " + limit;

        databaseReadTransaction(flag);

        adjustmentStockList = new ArrayList<>();
        try {
            cursor = database.rawQuery(query, new String[]{FromDate, ToDate});

            if (cursor.moveToFirst()) {
                do {
                    adjustmentStock = new AdjustmentStock();
                    // Columns are read by name through getColumnIndex, so their order in the
                    // select does not matter.
                    adjustmentStock.setAdjustmentStockId(cursor.getLong(cursor.getColumnIndex("id")));
                    adjustmentStock.setTransitionNo(cursor.getString(cursor.getColumnIndex("transitionNo")));
                    adjustmentStock.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
                    adjustmentStock.setAdjustDate(cursor.getString(cursor.getColumnIndex("date")));
                    adjustmentStock.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    adjustmentStock.setAdjustDay(cursor.getString(cursor.getColumnIndex("day")));
                    adjustmentStock.setAdjustMonth(cursor.getString(cursor.getColumnIndex("month")));
                    adjustmentStock.setAdjustYear(cursor.getString(cursor.getColumnIndex("year")));
                    adjustmentStock.setUserName(cursor.getString(cursor.getColumnIndex("customField1")));

                    adjustmentStockList.add(adjustmentStock);

                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();

        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return adjustmentStockList;
    }

    public AdjustmentStock getEditStockItemByID(Long adjustmentID) {
        query = "select id,transitionNo,userID,date,remark,day,month,year,customField1"
                + " from AdjustmentStock where id = " + adjustmentID;

        // Uses a fresh InsertedBooleanHolder instead of the shared flag. If no header matches, the
        // adjustmentStock field from an earlier call is returned, or null if none was ever loaded.
        databaseReadTransaction(new InsertedBooleanHolder());
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                adjustmentStock = new AdjustmentStock();
                adjustmentStock.setAdjustmentStockId(cursor.getLong(cursor.getColumnIndex("id")));
                adjustmentStock.setTransitionNo(cursor.getString(cursor.getColumnIndex("transitionNo")));
                adjustmentStock.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
                adjustmentStock.setAdjustDate(cursor.getString(cursor.getColumnIndex("date")));
                adjustmentStock.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                adjustmentStock.setAdjustDay(cursor.getString(cursor.getColumnIndex("day")));
                adjustmentStock.setAdjustMonth(cursor.getString(cursor.getColumnIndex("month")));
                adjustmentStock.setAdjustYear(cursor.getString(cursor.getColumnIndex("year")));
                adjustmentStock.setUserName(cursor.getString(cursor.getColumnIndex("customField1")));
            }
            database.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return adjustmentStock;

    }

    public List<AdjustStockDetail> getAdjustStockDetailByID(Long id) {
        // Joins Stock to add the item name, so details whose stock row is gone are omitted. Runs
        // on the readable database without a transaction.
        query = "select a.id,a.adjustStockId,a.stockID,a.oldQuantity,a.newQuantity,s.name,a.unitName "
                + "from AdjustmentStockDetail a,Stock s "
                + " where s.id = a.stockID and a.adjustStockId = " + id;

        database = databaseHelper.getReadableDatabase();
        cursor = database.rawQuery(query, null);
        adjustStockDetailList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                adjustStockItem = new AdjustStockDetail();
                adjustStockItem.setId(cursor.getLong(cursor.getColumnIndex("id")));
                adjustStockItem.setAdjustStockID(cursor.getLong(cursor.getColumnIndex("adjustStockId")));
                adjustStockItem.setStockID(cursor.getLong(cursor.getColumnIndex("stockID")));
                adjustStockItem.setOldInventoryQty(cursor.getDouble(cursor.getColumnIndex("oldQuantity")));
                adjustStockItem.setNewInventoryQty(cursor.getDouble(cursor.getColumnIndex("newQuantity")));
                adjustStockItem.setUnitName(cursor.getString(cursor.getColumnIndex("unitName")));
                // "name" here resolves to s.name, the only column of that name in the select.
                adjustStockItem.setStockName(cursor.getString(cursor.getColumnIndex("name")));
                adjustStockDetailList.add(adjustStockItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return adjustStockDetailList;
    }

    /**
     * Rewrites the header, then handles each detail. A null adjustStockID makes it an insert, and
     * any other value updates the existing row. The ids in getDeleteList are removed last, so a
     * detail found on both paths is first updated and then deleted. All of it runs in one
     * transaction.
     */
    public boolean updateAdjustStockByID(AdjustmentStock adjustStock) {
        String date = DateUtility.makeDate(adjustStock.getAdjustYear(), adjustStock.getAdjustMonth(), adjustStock.getAdjustDay());
        query = " update  AdjustmentStock set remark = ? ,date = " + date
                + ",day = " + adjustStock.getAdjustDay()
                + ",month = " + adjustStock.getAdjustMonth()
                + ",year = " + adjustStock.getAdjustYear()
                + " where id = " + adjustStock.getAdjustmentStockId();

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{adjustStock.getRemark()});

            for (AdjustStockDetail as : adjustStock.getAdjustStockItemList()) {
                if (as.getAdjustStockID() == null) {
                    addAdjustStocksDetail(adjustStock.getAdjustmentStockId(), as.getStockID(), as.getOldInventoryQty(), as.getNewInventoryQty(), as.getUnitName(), "");
                } else {
                    updateAdjustDetailByID(as.getId(), adjustStock.getAdjustmentStockId(), as.getStockID(), as.getOldInventoryQty(), as.getNewInventoryQty(), as.getUnitName(), as.getIsDeleted());
                }
            }


            for (Long id : adjustStock.getDeleteList()) {
                deletelistById(id);
            }

            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Runs inside the caller's transaction. unitName is bound, the ids and quantities are spliced,
     * and the result is whatever the shared flag holds.
     */
    private boolean updateAdjustDetailByID(Long adjustDetailID, Long adjustStockId, Long stockID, Double oldQty, Double newQty, String unitName, String isDeleted) {
        query = " update AdjustmentStockDetail set adjustStockId =" + adjustStockId
                + ",stockID =" + stockID
                + ",oldQuantity =" + oldQty
                + ",newQuantity =" + newQty
                + ",unitName =? where id= " + adjustDetailID + ";";

        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{unitName});
        return flag.isInserted();
    }

    /**
     * Hard delete of one detail row; returns true whenever execSQL does not throw.
     */
    private boolean deletelistById(Long id) {
        query = "delete from AdjustmentStockDetail where id=" + id;
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query);
        return true;
    }

    public boolean deleteAdjustStockList(Long id) {

        // Details are removed before their header in one transaction, so a failure on the second
        // delete restores both.
        databaseWriteTransaction(flag);
        try {

            query = " delete from AdjustmentStockDetail where adjustStockId = " + id;
            database.execSQL(query);

            query = " delete from AdjustmentStock where id = " + id;
            database.execSQL(query);

            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public List<AdjustmentStock> getAdjustStockListBySearchView(int offSet, int limit, String keyword) {
        // Prefix match on remark or transitionNo with no date, staff or customField2 filter,
        // unlike getAdjustStockListByDateRange.
        query = "select id,transitionNo,userID,date,remark,day,month,year,customField1"
                + " from AdjustmentStock"
                + " where remark like ? || '%'  or transitionNo like ? || '%' "
                + " order by transitionNo desc ,id desc limit " + offSet + ", " + limit;
        databaseReadTransaction(flag);

        adjustmentStockList = new ArrayList<>();
        try {
            cursor = database.rawQuery(query, new String[]{keyword, keyword});

            if (cursor.moveToFirst()) {
                do {
                    adjustmentStock = new AdjustmentStock();
                    adjustmentStock.setAdjustmentStockId(cursor.getLong(cursor.getColumnIndex("id")));
                    adjustmentStock.setTransitionNo(cursor.getString(cursor.getColumnIndex("transitionNo")));
                    adjustmentStock.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
                    adjustmentStock.setAdjustDate(cursor.getString(cursor.getColumnIndex("date")));
                    adjustmentStock.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    adjustmentStock.setAdjustDay(cursor.getString(cursor.getColumnIndex("day")));
                    adjustmentStock.setAdjustMonth(cursor.getString(cursor.getColumnIndex("month")));
                    adjustmentStock.setAdjustYear(cursor.getString(cursor.getColumnIndex("year")));
                    adjustmentStock.setUserName(cursor.getString(cursor.getColumnIndex("customField1")));

                    adjustmentStockList.add(adjustmentStock);

                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();

        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return adjustmentStockList;
    }

    public AdjustmentStock getAdjustStockHistoryById(Long adjustmentId) {
        query = "select id,transitionNo,userID,date,remark,day,month,year,customField1"
                + " from AdjustmentStock where id = " + adjustmentId;


        // Same lookup as getEditStockItemByID but under the shared flag; the do/while keeps the
        // last row read.
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{});

            if (cursor.moveToFirst()) {
                do {
                    adjustmentStock = new AdjustmentStock();
                    adjustmentStock.setAdjustmentStockId(cursor.getLong(cursor.getColumnIndex("id")));
                    adjustmentStock.setTransitionNo(cursor.getString(cursor.getColumnIndex("transitionNo")));
                    adjustmentStock.setUserId(cursor.getLong(cursor.getColumnIndex("userID")));
                    adjustmentStock.setAdjustDate(cursor.getString(cursor.getColumnIndex("date")));
                    adjustmentStock.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    adjustmentStock.setAdjustDay(cursor.getString(cursor.getColumnIndex("day")));
                    adjustmentStock.setAdjustMonth(cursor.getString(cursor.getColumnIndex("month")));
                    adjustmentStock.setAdjustYear(cursor.getString(cursor.getColumnIndex("year")));
                    adjustmentStock.setUserName(cursor.getString(cursor.getColumnIndex("customField1")));
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();

        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }
        return adjustmentStock;

    }

    //level1 stock link create
    public Boolean addStockLevel1Link(StockLink link) {
        // get date
        Calendar myCalendar = Calendar.getInstance();
        // Calendar reads the date in the device's default time zone.
        int pDays = myCalendar.get(Calendar.DAY_OF_MONTH);
        int pMonth = myCalendar.get(Calendar.MONTH) + 1; // month is 0-indexed
        int pYear = myCalendar.get(Calendar.YEAR);


        // A level-1 link starts its own group, with groupId set to the new row's id; a last
        // StockLink value of 7 gives id 8 and groupId 8.
        genID = idGeneratorDAO.getLastIdValue("StockLink");
        genID = genID + 1;

        // createdTime combines today's dashed date with the current local time of day, as seconds
        // since the epoch. The four link values are bound through toString, so each getter must
        // return non-null.
        query = "insert into StockLink(id, fromStockId, toStockId, level , groupId, rate, createdTime)"
                + " values("
                + genID + ",?,?,?," + genID + ",?, strftime('%s',?,time('now','localtime'))"
                + ");";


        databaseWriteTransaction(flag);

        try {
            database.execSQL(query, new String[]{link.getFormStockId().toString(),
                    link.getToStockId().toString(), link.getStockLevel().toString(), link.getStockRate().toString(), formatDateWithDash(Integer.toString(pDays), Integer.toString(pMonth), Integer.toString(pYear))});

            database.setTransactionSuccessful();
        } catch (SQLiteException ep) {
            ep.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    //level2 stock link create
    public Boolean addStockLevel2Link(StockLink link, Integer linkId) {
        // get date
        Calendar myCalendar = Calendar.getInstance();
        int pDays = myCalendar.get(Calendar.DAY_OF_MONTH);
        int pMonth = myCalendar.get(Calendar.MONTH) + 1; // month is 0-indexed
        int pYear = myCalendar.get(Calendar.YEAR);


        genID = idGeneratorDAO.getLastIdValue("StockLink");
        // groupId du is linkId when one is given. Otherwise it is the generator's value before the
        // increment: a last value of 7 gives id 8 and groupId 7, while linkId 3 gives groupId 3.
        Long du = !(linkId == null) ? Long.valueOf(linkId) : genID;
        genID = genID + 1;


        query = "insert into StockLink(id, fromStockId, toStockId, level , groupId, rate, createdTime)"
                + " values("
                + genID + ",?,?,?," + du + ",?, strftime('%s',?,time('now','localtime'))"
                + ");";

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{link.getFormStockId().toString(),
                    link.getToStockId().toString(), link.getStockLevel().toString(), link.getStockRate().toString(), formatDateWithDash(Integer.toString(pDays), Integer.toString(pMonth), Integer.toString(pYear))});
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    //this method find link status by stockId
    public Boolean findLinkedStatusById(Long id, int level) {
        // Level 0 finds any link touching the stock. Level 2 finds level-2 links touching it or a
        // level-1 link ending at it. Any other level finds links of that level touching it.
        if (level == 0) {
            query = "select id from StockLink where ( fromStockId = ? OR toStockId = ? ) ";
        } else {
            if (level == 2) {
                query = "select id from StockLink where (( fromStockId = ? OR toStockId = ? ) AND  level =  " + level + ")  OR  ( toStockId = " + id + " AND level = 1 )";
            } else {
                query = "select id from StockLink where (( fromStockId = ? OR toStockId = ? ) AND  level =  " + level + ")";
            }
        }


        databaseReadTransaction(flag);
        Boolean isLinked = false;

        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(id), String.valueOf(id)});

            if (cursor.moveToFirst()) {
                isLinked = true;
                cursor.close();
                // The transaction is marked successful only on a hit; nothing is written, so the
                // rollback after a miss changes nothing.
                database.setTransactionSuccessful();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return isLinked;
    }

    public List<StockLink> getLinkedStockList(Long stockId) {
        List<StockLink> linkdedStockList = new ArrayList<>();

        // Every link in which the stock is either end, at any level.
        query = "select id,fromStockId,toStockId,level,groupId,rate from StockLink where ( fromStockId = ? OR toStockId = ? ) ";

        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{String.valueOf(stockId), String.valueOf(stockId)});

            if (cursor.moveToFirst()) {
                do {
                    StockLink link = new StockLink();
                    link.setId(cursor.getLong(0));
                    link.setFormStockId(cursor.getLong(1));
                    link.setToStockId(cursor.getLong(2));
                    link.setStockLevel(cursor.getInt(3));
                    link.setGroupId(cursor.getInt(4));
                    link.setStockRate(cursor.getDouble(5));

                    linkdedStockList.add(link);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return linkdedStockList;
    }

    public StockLink getStockListByLevel(Long stockId, Integer linkId, String isStockType) {
        StockLink Link = new StockLink();


        // linkId 0 selects the stock's outgoing level-1 link. Otherwise, isStockType "level1" (in
        // any case) selects a level-1 link into the stock within group linkId, and any other text
        // selects a level-2 link out of it in that group. linkId must be non-null for the unboxed
        // comparison, and isStockType must be non-null when linkId is not 0.
        query = "select id,fromStockId,toStockId,level,groupId,rate from StockLink"
                + ((linkId == 0) ? " where fromStockId = " + stockId + " AND level = 1"
                : isStockType.equalsIgnoreCase("level1") ? " where  toStockId = " + stockId + " AND  groupId = " + linkId + " AND  level = 1 "
                : " where  fromStockId = " + stockId + " AND groupId =  " + linkId + " AND level = 2 ");

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{});

            // With several matches, the last row's values remain; with none, an empty StockLink is
            // returned.
            if (cursor.moveToFirst()) {
                do {

                    Link.setId(cursor.getLong(0));
                    Link.setFormStockId(cursor.getLong(1));
                    Link.setToStockId(cursor.getLong(2));
                    Link.setStockLevel(cursor.getInt(3));
                    Link.setGroupId(cursor.getInt(4));
                    Link.setStockRate(cursor.getDouble(5));

                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }

        return Link;
    }

    public Boolean editLevel1StockLink(StockLink link) {
        // For level 1, the link's id serves as the groupId, matching addStockLevel1Link, which
        // sets groupId equal to id. This local query shadows the shared field.
        String query = " update StockLink set toStockId = " + link.getToStockId() + " , rate = " + link.getStockRate() + " where level = 1 and  groupId = " + link.getId();
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public Boolean updateLevel2Link(StockLink link) {
        // Sets the fromStockId of the group's level-2 rows to the link's toStockId, so they start
        // where the level-1 link now ends.
        String query = " update StockLink set fromStockId = " + link.getToStockId() + " where level = 2 and groupId = " + link.getId();
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public Boolean deleteLevel2StockLink(Long stockId) {
        databaseWriteTransaction(flag);
        // Removes every level-2 link ending at the stock, across all groups.
        query = "delete from  StockLink where toStockId = " + stockId + " and level = 2 ";
        try {
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }


    public Boolean deleteLevel1StockLink(Long stockId) {
        databaseWriteTransaction(flag);
        // Removes every level-1 link ending at the stock and leaves level-2 rows in the same
        // groups in place.
        query = "delete from  StockLink where toStockId = " + stockId + " and level = 1 ";
        try {
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    //this is for level2 stock update
    public Boolean editLevel2StockLink(StockLink link) {
        // Unlike editLevel1StockLink, this matches on getGroupId, since a level-2 row's id differs
        // from its group.
        String query = " update StockLink set toStockId = " + link.getToStockId() + " , rate = " + link.getStockRate() + " where level = 2 and  groupId = " + link.getGroupId();
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }


    public Boolean deleteAllLevelStockLink(Integer linkId) {

        databaseWriteTransaction(flag);
        // Removes every link of the group, at all levels.
        query = "delete from  StockLink where groupId = " + linkId;
        try {
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Same header and detail writes as addAdjustStockList, except that each detail's own
     * getDetailRemark value is stored in customField2.
     */
    public Boolean addAutoAddjustLink(AdjustmentStock adjustStock, String TransitionNo) {
        String date = DateUtility.makeDate(adjustStock.getAdjustYear(), adjustStock.getAdjustMonth(), adjustStock.getAdjustDay());

        genID = idGeneratorDAO.getLastIdValue("AdjustmentStock");
        genID = genID + 1;
        query = "insert into AdjustmentStock(id,transitionNo,userID,date,remark,day,month,year, time,customField1)"
                + "values("
                + genID + ",?,"
                + adjustStock.getUserId() + "," + date + ",?,"
                + adjustStock.getAdjustDay() + "," + adjustStock.getAdjustMonth() + ","
                + adjustStock.getAdjustYear() + ", strftime('%s', ?, time('now', 'localtime')) ,?);";

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{TransitionNo, adjustStock.getRemark(),
                    formatDateWithDash(adjustStock.getAdjustDay(), adjustStock.getAdjustMonth(), adjustStock.getAdjustYear()),
                    adjustStock.getUserName()});

            for (AdjustStockDetail adsd : adjustStock.getAdjustStockItemList()) {

                id = addAdjustStocksDetail(genID, adsd.getStockID(), adsd.getOldInventoryQty(), adsd.getNewInventoryQty(), adsd.getUnitName(), adsd.getDetailRemark());
            }

            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    // checks whether an adjustment with the given voucher number already exists
    public Boolean findVoucherInAdjustStock(String voucherNo) {
        // voucherNo goes through String.valueOf, so a null is searched as the text "null". The
        // transaction is marked successful only on a hit, which has no effect on data because
        // nothing is written.
        query = " select id from AdjustmentStock where transitionNo = ?";
        databaseReadTransaction(flag);

        Boolean isFound = false;
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(voucherNo)});
            if (cursor.moveToFirst()) {
                isFound = true;
                cursor.close();
                database.setTransactionSuccessful();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return isFound;
    }
}
