/*
 * Records, lists, edits and deletes rows of the Lost table, where each row is a stock quantity
 * written off with a remark, a user and separate day, month and year fields. Each public method
 * opens a transaction on the database handle inherited from ParentDAO, runs its SQL, marks the
 * transaction successful and ends it in a finally block. The write methods return the commit flag
 * that ParentDAO's transaction listener sets. The list queries return pages, newest time first.
 * getLostDetail builds a temporary purchase-price table before its query and drops it afterwards,
 * because the per-loss value comes from that table.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.LostItem;
import com.welmevia.android.pos.database.model.StockValue;
import com.welmevia.android.pos.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance holds mutable fields (the current list, the current item, and the inherited
 * query and cursor), so the results of one call are stored in fields that the next call replaces.
 */
public class LostDAO extends ParentDAO {

    private List<LostItem> lostItemList;
    private List<Long> idList;
    private Context context;
    private LostItem lostItem;
    private IdGeneratorDAO idGeneratorDAO;
    private LostDetailDAO lostDetailDAO;
    /**
     * Typed as ParentDAO and cast back in the getter; built once from whichever context reaches
     * the getter first.
     */
    private static ParentDAO lostDaoInstance;

    /**
     * Private so that instances come only from getLostDaoInstance; the collaborating DAOs are
     * fetched through their own shared-instance getters.
     */
    private LostDAO(Context context) {
        super(context);
        this.context = context;
        lostItem = new LostItem();
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        lostDetailDAO = LostDetailDAO.getLostDetailDaoInstance(context);
    }

    public static LostDAO getLostDaoInstance(Context context) {
        // Lazily created on the first call; the context argument of later calls is ignored.
        if (lostDaoInstance == null) lostDaoInstance = new LostDAO(context);
        return (LostDAO) lostDaoInstance;
    }

    public boolean addNewLost(Long stockId, String date, double stockQty, String remark, String day, String month, String year, Long userId) {
        // The new key is the last generated value for "Lost" plus one, so a last value of 41 gives
        // 42.
        Long lostId = idGeneratorDAO.getLastIdValue("Lost") + 1L;

        // The eleventh parameter feeds strftime('%s') together with the current local time of day,
        // so time holds SQLite-computed seconds that the list queries sort by.
        query = "insert into Lost(id, stockID, date, stockQty, remark, userID, day, month, year, createdDate, time) values (?,?,?,?,?,?,?,?,?,?, strftime('%s', ?, time('now', 'localtime')))";

        // The flag's onBegin sets it to false, and only onCommit sets it to true, so a caught
        // SQLiteException leaves it false and the method returns false.
        databaseWriteTransaction(flag);
        try {

            statement = database.compileStatement(query);
            statement.bindString(1, lostId.toString());
            statement.bindLong(2, stockId);
            statement.bindString(3, date);
            // The quantity is bound as text, so 2.5 is stored from the string "2.5".
            statement.bindString(4, Double.toString(stockQty));
            statement.bindString(5, remark);
            statement.bindString(6, userId.toString());
            statement.bindString(7, day);
            statement.bindString(8, month);
            statement.bindString(9, year);
            // createdDate always records today's date from DateUtility, whatever date argument is
            // passed.
            statement.bindString(10, DateUtility.getTodayDate());
            // The split fields are joined into a dashed form, with month "3" and day "5" becoming
            // year + "-03-05".
            statement.bindString(11, formatDateWithDash(day, month, year));
            statement.execute();
            statement.clearBindings();
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * header is the LIMIT offset and footer the row count, so 20 and 10 return rows 21 to 30 of
     * the newest-first order. Dates are compared as text, so they must sort correctly as strings.
     */
    public List<LostItem> getAllLostsByDateRange(String startDate,
                                                 String endDate, int header,
                                                 int footer) {
        lostItemList = new ArrayList<LostItem>();

        // The left join keeps losses whose stock has no unit, and ifnull turns the missing unit
        // into an empty string. group by l.id leaves one row per loss.
        query = "select l.id, s.name,s.id, l.date, l.stockQty, l.remark, l.day, l.month, l.year, ifnull(u.unit, '') unit, s.codeNo from Lost l,Stock s left outer join Unit u on s.unitID = u. id where s.id = l.stockID and date >= ? and l.date <= ?   "
                + "group by l.id " + "order by l.time desc limit " + header + ", "
                + footer;

        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, new String[]{startDate, endDate});


            // With no matching rows the returned list is empty, not null. After a caught exception
            // it holds whatever rows were read before the failure.
            if (cursor.moveToFirst()) {
                do {
                    lostItem = new LostItem();
                    lostItem.setId(cursor.getLong(0));
                    lostItem.setStockName(cursor.getString(cursor.getColumnIndex("name")));
                    lostItem.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    lostItem.setStockQty(cursor.getDouble(cursor.getColumnIndex("stockQty")));
                    lostItem.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    lostItem.setStockID(cursor.getLong(cursor.getColumnIndex("id")));
                    lostItem.setDay(cursor.getString(cursor.getColumnIndex("day")));
                    lostItem.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                    lostItem.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    lostItem.setStockUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    lostItem.setStockCodeNo(cursor.getString(cursor.getColumnIndex("codeNo")));

                    lostItemList.add(lostItem);

                } while (cursor.moveToNext());

            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            // The cursor is a shared field, so it is closed only after the transaction has ended.
            if (cursor != null) cursor.close();
        }

        return lostItemList;
    }

    /**
     * Same paging and mapping as getAllLostsByDateRange, narrowed to one stock. The stock id is
     * written straight into the SQL text, while the dates stay bound parameters.
     */
    public List<LostItem> getLostByDateRangeOnSearch(String startDate, String endDate, int header, int footer, Long stockId) {
        lostItemList = new ArrayList<LostItem>();

        query = "select l.id, s.name,s.id, l.date, l.stockQty, l.remark, l.day, l.month, l.year, ifnull(u.unit, '') unit, s.codeNo from Lost l,Stock s left outer join Unit u on s.unitID = u. id where s.id = l.stockID and  l.stockID = " + stockId + " and date >= ? and l.date <= ?   "
                + "group by l.id " + "order by l.time desc limit " + header + ", "
                + footer;

        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, new String[]{startDate, endDate});


            if (cursor.moveToFirst()) {
                do {
                    lostItem = new LostItem();
                    lostItem.setId(cursor.getLong(0));
                    lostItem.setStockName(cursor.getString(cursor.getColumnIndex("name")));
                    lostItem.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    lostItem.setStockQty(cursor.getDouble(cursor.getColumnIndex("stockQty")));
                    lostItem.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    lostItem.setStockID(cursor.getLong(cursor.getColumnIndex("id")));
                    lostItem.setDay(cursor.getString(cursor.getColumnIndex("day")));
                    lostItem.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                    lostItem.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    lostItem.setStockUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    lostItem.setStockCodeNo(cursor.getString(cursor.getColumnIndex("codeNo")));

                    lostItemList.add(lostItem);

                } while (cursor.moveToNext());

            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }

        return lostItemList;
    }


    /**
     * Inner joins with Stock and UserRole, so only losses whose stock and user rows both exist are
     * listed, paged newest first by header offset and footer count.
     */
    public List<LostItem> getAllLosts(int header, int footer) {
        lostItemList = new ArrayList<LostItem>();

        query = "select l.id, s.name, l.date, l.stockQty, l.remark, u.username, l.userID, u.role, l.day, l.month, l.year ,s.codeNo "
                + "from Lost l, Stock s,UserRole u where l.userID = u.id and l.stockID = s.id "
                + "order by l.time desc limit " + header + ", " + footer;

        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, null);


            if (cursor.moveToFirst()) {
                do {
                    lostItem = new LostItem();
                    lostItem.setId(cursor.getLong(0));
                    lostItem.setStockName(cursor.getString(1));
                    lostItem.setDate(cursor.getString(2));
                    lostItem.setStockQty(cursor.getDouble(3));
                    lostItem.setRemark(cursor.getString(4));
                    lostItem.setUserName(cursor.getString(5));
                    lostItem.setUserID(cursor.getLong(6));
                    lostItem.setRole(cursor.getString(7));
                    lostItem.setDay(cursor.getString(8));
                    lostItem.setMonth(cursor.getString(9));
                    lostItem.setYear(cursor.getString(10));
                    lostItem.setStockCodeNo(cursor.getString(11));
                    // A nested query reads the stock's purchase price, with 0 when it is null, and
                    // the text result is parsed to a double.
                    lostItem.setValue(Double.parseDouble(DatabaseUtils.stringForQuery(database, "select ifnull(purchasePrice, 0) from Stock s, Lost l where s.id = l.stockID and l.id = ?", new String[]{cursor.getString(0)})));
                    // The total is the unit price times the quantity, so a price of 12.5 and a
                    // quantity of 4 give 50.0.
                    lostItem.setTotalValue(lostItem.getValue() * lostItem.getStockQty());
                    lostItemList.add(lostItem);

                } while (cursor.moveToNext());

            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
        }

        return lostItemList;
    }


    /**
     * stockID, stockQty, userID and id are written into the SQL text, while date, remark, day,
     * month and year are bound in that order. Neither time nor createdDate changes, so the row
     * keeps its place in the time-ordered lists.
     */
    public boolean updateLost(Long id, String date, Long stockID, Double stockQty, String remark, Long userID, String day, String month, String year) {
        query = "update Lost set date=?, stockID = " + stockID + " ,stockQty = " + stockQty + ", remark=?, userID=" + userID + ", day=?, month=?, year=? where id=" + id;
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{date, remark, day, month, year});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // True only if the transaction committed. Any Exception is caught here, not just SQLite
        // ones.
        return flag.isInserted();
    }


    /**
     * The deleted count is ignored, so an id that matches no row still commits and returns true.
     */
    public boolean deleteLost(Long id) {
        databaseWriteTransaction(flag);
        try {
            database.delete("Lost", "id = ?",
                    new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * An id of 0 means the query is not narrowed to one loss, so every loss of the stock in the
     * range is read. The temp table is built before the read transaction starts.
     */
    public LostItem getLostDetail(String startDate, String endDate, Long stockId, Long id) {

        String lostID = id == 0 ? "" : " and l.id = " + id;
        createPurchasePriceTempTableForLost(startDate, endDate, stockId);

        lostItemList = new ArrayList<LostItem>();

        // Each loss is joined to its temp rows of type 'l' through detailID. totalPrice sums
        // quantity times price, using the loss quantity when the temp quantity is null, so temp
        // rows of 3 at 10 and 2 at 12 give 54.
        query = "select l.id, s.name, l.date, l.stockQty, l.remark, l.day, l.month, l.year, sum(ifnull(purchaseTempQty, stockQty) * purchaseTempPrice) totalPrice, ifnull(u.unit, '') unit, s.codeNo , t.stockID from Lost l,SalesPurchaseTemp t, Stock s left outer join Unit u on s.unitID = u. id where t.stockID = s.id and date >= ? and l.date <= ? and l.stockID = t.stockID and salesTempType = 'l'  and l.id = detailID and l. stockID = " + stockId
                + lostID + "  group by l.id";

        databaseReadTransaction(flag);
        Cursor cursor1 = null;

        try {

            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    lostItem = new LostItem();
                    lostItem.setId(cursor.getLong(0));
                    lostItem.setStockName(cursor.getString(1));
                    lostItem.setDate(cursor.getString(2));
                    lostItem.setStockQty(cursor.getDouble(3));
                    lostItem.setRemark(cursor.getString(4));
                    lostItem.setDay(cursor.getString(5));
                    lostItem.setMonth(cursor.getString(6));
                    lostItem.setYear(cursor.getString(7));
                    lostItem.setTotalValue(cursor.getDouble(8));
                    lostItem.setStockUnit(cursor.getString(9));
                    lostItem.setStockCodeNo(cursor.getString(10));
                    lostItem.setStockID(cursor.getLong(11));

                    // A second query lists the same temp rows one by one, and each becomes a
                    // StockValue built from price and then quantity.
                    query = " select ifnull(purchaseTempQty, stockQty) qty, purchaseTempPrice from SalesPurchaseTemp t, Lost l where t.stockID = l.stockID and salesTempType = 'l' and detailID = l.id " +
                            "and l.id = " + cursor.getLong(0);

                    // The inner cursor is reused per outer row, so the previous one is closed
                    // before it is replaced.
                    if (cursor1 != null) cursor1.close();
                    cursor1 = database.rawQuery(query, null);

                    if (cursor1.moveToFirst()) {
                        do {
                            lostItem.getStockValueList().add(new StockValue(cursor1.getDouble(1), cursor1.getDouble(0)));
                        } while (cursor1.moveToNext());
                    }

                } while (cursor.moveToNext());

            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) cursor.close();
            if (cursor1 != null) cursor1.close();
        }

        // The temp table is dropped after the transaction ends, even when the query failed.
        dropPurchasePriceTempTable();

        // Returns the item built for the last row. When nothing matches, it returns the object
        // left in the field by an earlier call or by the constructor.
        return lostItem;
    }


}
