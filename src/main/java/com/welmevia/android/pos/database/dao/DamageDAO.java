/*
 * Stores and reports damaged stock in the Damage table, building on ParentDAO's query, statement,
 * cursor, database and flag fields. Each method first calls databaseWriteTransaction or
 * databaseReadTransaction. It marks the transaction successful only when no SQLiteException is
 * thrown, and always ends it in finally. Write methods then return flag.isInserted(). A new damage
 * id is the IdGeneratorDAO's last "Damage" value plus one. The value reports call
 * createPurchasePriceTempTableForLost before reading SalesPurchaseTemp rows tagged 'd', and
 * dropPurchasePriceTempTable afterwards. Results and cursors live in instance fields of this
 * singleton, so calls share that state.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.DamagedItem;
import com.welmevia.android.pos.database.model.StockValue;
import com.welmevia.android.pos.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

public class DamageDAO extends ParentDAO {

    // singleton instance
    private static ParentDAO damageDAOInstance;

    /**
     * Replaced with a new list at the start of each list query. A list returned earlier keeps its
     * contents.
     */
    private List<DamagedItem> damagedItemList;

    /**
     * Reused by every query as the item being filled. getDamagedDetail returns whatever it holds
     * when its loop ends.
     */
    private DamagedItem damagedItem = new DamagedItem();

    private List<Long> idList;

    private IdGeneratorDAO idGeneratorDAO;

    private DamageDetailDAO damageDetailDAO;

    /**
     * Both helper DAOs come from their own singleton getters with the same context.
     */
    private DamageDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        this.damageDetailDAO = DamageDetailDAO.getDamageDetailDaoInstance(context);
    }

    /**
     * The first caller's context builds the instance. The stored ParentDAO is cast back on each
     * return.
     */
    public static DamageDAO getDamageDAOInstance(Context context) {
        if (damageDAOInstance == null)
            damageDAOInstance = new DamageDAO(context);

        return (DamageDAO) damageDAOInstance;
    }

    /**
     * The id is the generator's last value plus one, so a last value of 41 gives 42. The time
     * column is strftime('%s') of the dashed day/month/year combined with the current local time
     * of day. This gives Unix seconds, which the list queries sort on to show the newest first.
     */
    public boolean addNewDamage(Double stockQty, String date, Long stockId, String remark, String day, String month, String year, Long userId) {
        Long lastId = idGeneratorDAO.getLastIdValue("Damage");
        Long databaseId = lastId + 1;

        query = "insert into Damage(id, stockID, date, stockQty, remark, userID, day, month, year, createdDate, time) values " +
                "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, time('now', 'localtime')));";

        databaseWriteTransaction(flag);

        try {
            statement = database.compileStatement(query);

            statement.bindString(1, databaseId.toString());
            statement.bindLong(2, stockId);
            statement.bindString(3, date);
            // The quantity is bound as text, so 2.5 becomes "2.5".
            statement.bindString(4, Double.toString(stockQty));
            statement.bindString(5, remark);
            statement.bindString(6, userId.toString());
            statement.bindString(7, day);
            statement.bindString(8, month);
            statement.bindString(9, year);
            // createdDate is always today's date, whatever damage date is passed in.
            statement.bindString(10, DateUtility.getTodayDate());
            statement.bindString(11, formatDateWithDash(day, month, year));

            statement.execute();
            // Clears the values held by the compiled statement once it has run.
            statement.clearBindings();

            // Only reached when execute did not throw. Without this call, endTransaction rolls the
            // insert back.
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Dates are compared as strings and both ends are inclusive. SQLite reads "limit startLimit,
     * endLimit" as offset then count, so 20, 10 returns rows 21 to 30, newest first by time.
     */
    public List<DamagedItem> getDamagesByDateRange(String from, String to, int startLimit, int endLimit) {
        damagedItemList = new ArrayList<>();
        String query = "select d.id, s.name, d.date, d.stockQty, d.remark, d.day, d.month, d.year,  " +
                "ifnull(u.unit, '') unit, s.codeNo , s.id, c.name  from Category c, Damage d, \n" +
                "Stock s left outer join Unit u on s.unitID = u. id where categoryID = c.id " +
                " and date >= ? and date <= ? and s.id = d.stockID  group by d.id order by d.time desc limit " + startLimit + ", " + endLimit;

        databaseReadTransaction(flag);


        try {
            cursor = database.rawQuery(query, new String[]{from, to});


            if (cursor.moveToFirst()) {

                do {
                    damagedItem = new DamagedItem();
                    damagedItem.setId(cursor.getLong(0));
                    damagedItem.setStockName(cursor.getString(1));
                    damagedItem.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    damagedItem.setStockQty(cursor.getDouble(cursor.getColumnIndex("stockQty")));
                    damagedItem.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    damagedItem.setStockId(cursor.getLong(cursor.getColumnIndex("id")));
                    damagedItem.setDay(cursor.getString(cursor.getColumnIndex("day")));
                    damagedItem.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                    damagedItem.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    damagedItem.setStockUnit(cursor.getString(cursor.getColumnIndex("unit")));
                    damagedItem.setStockCode(cursor.getString(cursor.getColumnIndex("codeNo")));
                    damagedItem.setCategoryName(cursor.getString(cursor.getColumnIndex("name")));
                    damagedItemList.add(damagedItem);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            // The cursor is closed after the transaction ends, on both success and error paths.
            if (cursor != null)
                cursor.close();
        }
        return damagedItemList;
    }

    /**
     * code is used as a prefix: "like ? || '%'" with "AB" matches stock names or codes that start
     * with AB. Only the id, code and name are filled in.
     */
    public List<DamagedItem> getDamagesForSearch(String from, String to, int startLimit, int endLimit, String code) {

        damagedItemList = new ArrayList<>();
        query = "select d.id, codeNo, name from Damage d, Stock s " +
                "where stockID = s.id and date >= ? and date <= ? and (s.name like ? || '%' or s.codeNo like ? || '%' ) " +
                " order by d.time desc limit " + startLimit + ", " + endLimit + ";";

        databaseWriteTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{from, to, code, code});

            if (cursor.moveToFirst()) {
                do {
                    damagedItem = new DamagedItem();
                    damagedItem.setId(cursor.getLong(0));
                    damagedItem.setStockCode(cursor.getString(1));
                    damagedItem.setStockName(cursor.getString(2));
                    damagedItemList.add(damagedItem);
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
        return damagedItemList;
    }

    /**
     * Lists damages for one stock in a date range, with their value taken from the temporary
     * purchase-price rows. totalPrice sums quantity times price over those rows. For example, rows
     * of 3 at 10 and 2 at 12 give 54. A row with a null purchaseTempQty uses the damage's stockQty
     * instead.
     */
    public List<DamagedItem> getDamagesByDateRangeOnSearch(String from, String to, int startLimit, int endLimit, Long stockId) {

        createPurchasePriceTempTableForLost(from, to, stockId);

        damagedItemList = new ArrayList<>();
        query = "select d.id, s.name, d.date, d.stockQty, d.remark, d.day, d.month, d.year, " +
                "sum(ifnull(purchaseTempQty, stockQty) * purchaseTempPrice) totalPrice, " +
                "ifnull(u.unit, '') unit, s.codeNo , t.stockID, c.name, d.time from Category c, Damage d,SalesPurchaseTemp t, \n" +
                "Stock s left outer join Unit u on s.unitID = u. id where categoryID = c.id and t.stockID = s.id " +
                " and date >= ? and date <= ? and d.stockID = t.stockID and salesTempType = 'd' and d.id = detailID " +
                " and s.id = " + stockId + " group by d.id order by d.time desc limit " + startLimit + ", " + endLimit;
        databaseReadTransaction(flag);

        Cursor valuecursor = null;

        try {
            cursor = database.rawQuery(query, new String[]{from, to});

            if (cursor.moveToFirst()) {

                do {
                    damagedItem = new DamagedItem();
                    damagedItem.setId(cursor.getLong(0));
                    damagedItem.setStockName(cursor.getString(1));
                    damagedItem.setDate(cursor.getString(2));
                    damagedItem.setStockQty(cursor.getDouble(3));
                    damagedItem.setRemark(cursor.getString(4));
                    damagedItem.setDay(cursor.getString(5));
                    damagedItem.setMonth(cursor.getString(6));
                    damagedItem.setYear(cursor.getString(7));
                    damagedItem.setTotalValue(cursor.getDouble(8));
                    // Column 10 is codeNo and column 9 is unit, following the select order.
                    damagedItem.setStockCode(cursor.getString(10));
                    damagedItem.setStockUnit(cursor.getString(9));
                    damagedItem.setStockId(cursor.getLong(11));
                    damagedItem.setCategoryName(cursor.getString(12));

                    // A second query lists each price/quantity row behind this damage. The
                    // previous value cursor is closed before it is reopened, so only one is open
                    // at a time.
                    query = " select ifnull(purchaseTempQty, stockQty) qty, purchaseTempPrice from SalesPurchaseTemp t, Damage d where " +
                            "t.stockID = d.stockID and salesTempType = 'd' and detailID = d.id and d.id = " + cursor.getLong(0);
                    if (valuecursor != null)
                        valuecursor.close();
                    valuecursor = database.rawQuery(query, null);

                    if (valuecursor.moveToFirst()) {
                        do {
                            // StockValue takes the price first and the quantity second.
                            damagedItem.getStockValueList().add(new StockValue(valuecursor.getDouble(1), valuecursor.getDouble(0)));
                        } while (valuecursor.moveToNext());
                    }
                    damagedItemList.add(damagedItem);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
            if (valuecursor != null)
                valuecursor.close();
        }

        // Runs after finally, so the temporary rows are dropped on both success and
        // SQLiteException paths.
        dropPurchasePriceTempTable();

        return damagedItemList;
    }

    /**
     * Inner joins with UserRole, Stock and Category, so only damages whose user, stock and
     * category rows exist are returned. Value is the stock's current purchasePrice, not a
     * per-batch price.
     */
    public List<DamagedItem> getDamages(int startLimit, int endLimit) {

        damagedItemList = new ArrayList<>();
        query = "select d.id, s.name, d.date, d.stockQty, d.remark, u.username, d.userID, " +
                "u.role, d.day, d.month, d.year ,s.codeNo ,s.id, c.name from Category c, Damage d," +
                "Stock s, UserRole u where d.userID = u.id and stockID = s.id and categoryID = c.id order by d.time desc limit " + startLimit + ", " + endLimit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {

                do {
                    damagedItem = new DamagedItem();
                    damagedItem.setId(cursor.getLong(0));
                    damagedItem.setStockName(cursor.getString(1));
                    damagedItem.setDate(cursor.getString(2));
                    damagedItem.setStockQty(cursor.getDouble(3));
                    damagedItem.setRemark(cursor.getString(4));
                    damagedItem.setUserName(cursor.getString(5));
                    damagedItem.setUserID(cursor.getLong(6));
                    damagedItem.setRole(cursor.getString(7));
                    damagedItem.setDay(cursor.getString(8));
                    damagedItem.setMonth(cursor.getString(9));
                    damagedItem.setYear(cursor.getString(10));
                    damagedItem.setStockCode(cursor.getString(11));
                    damagedItem.setStockId(cursor.getLong(12));
                    damagedItem.setCategoryName(cursor.getString(13));
                    // A stock with no purchasePrice gets 0. For example, a price of 15.0 and a
                    // quantity of 4 give a total of 60.0.
                    damagedItem.setValue(Double.parseDouble(DatabaseUtils.stringForQuery(database, "select ifnull(purchasePrice, 0) from Stock where id = ?", new String[]{cursor.getString(12)})));
                    damagedItem.setTotalValue(damagedItem.getValue() * damagedItem.getStockQty());
                    damagedItemList.add(damagedItem);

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
        return damagedItemList;
    }

    /**
     * The day argument is written to the date column, and cDay is written to the day column. The
     * numeric values are written into the SQL text, while the string values are bound.
     */
    public boolean updateDamage(Long id, String day, Double stock, String remark, Long userId, String cDay, String month, String Year, Long stockId) {

        query = "update Damage set date=?, stockQty= " + stock + ", remark=?, userID=" + userId +
                ", day=?, month =?, stockID = " + stockId + ", year=? where id=" + id;

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{day, remark, cDay, month, Year});

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return flag.isInserted();
    }

    /**
     * Deletes by id. Success is reported through flag rather than the row count returned by
     * delete.
     */
    public boolean deleteDamage(Long id) {

        databaseWriteTransaction(flag);

        try {
            database.delete("Damage", "id = ?", new String[]{id.toString()});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Uses the same temporary-table value query as getDamagesByDateRangeOnSearch, but filters on a
     * single damage id. It returns one item with its list of price/quantity rows.
     */
    public DamagedItem getDamagedDetail(String from, String to, Long stockId, Long id) {

        createPurchasePriceTempTableForLost(from, to, stockId);
        damagedItemList = new ArrayList<>();
        String query = "select d.id, s.name, d.date, d.stockQty, d.remark, d.day, d.month, d.year, " +
                "sum(ifnull(purchaseTempQty, stockQty) * purchaseTempPrice) totalPrice, " +
                "ifnull(u.unit, '') unit, s.codeNo , t.stockID, c.name, d.time from Category c, Damage d,SalesPurchaseTemp t, \n" +
                "Stock s left outer join Unit u on s.unitID = u. id where categoryID = c.id and t.stockID = s.id " +
                " and date >= ? and date <= ? and d.stockID = t.stockID and salesTempType = 'd' and d.id = detailID " +
                " and d.id = " + id + " group by d.id order by d.time ";
        databaseReadTransaction(flag);

        Cursor value = null;

        try {
            this.cursor = database.rawQuery(query, new String[]{from, to});

            if (this.cursor.moveToFirst()) {
                do {
                    damagedItem = new DamagedItem();
                    damagedItem.setId(this.cursor.getLong(0));
                    damagedItem.setStockName(this.cursor.getString(1));
                    damagedItem.setDate(this.cursor.getString(2));
                    damagedItem.setStockQty(this.cursor.getDouble(3));
                    damagedItem.setRemark(this.cursor.getString(4));
                    damagedItem.setDay(this.cursor.getString(5));
                    damagedItem.setMonth(this.cursor.getString(6));
                    damagedItem.setYear(this.cursor.getString(7));
                    damagedItem.setTotalValue(this.cursor.getDouble(8));
                    damagedItem.setStockUnit(this.cursor.getString(9));
                    damagedItem.setStockCode(this.cursor.getString(10));
                    damagedItem.setStockId(this.cursor.getLong(11));
                    damagedItem.setCategoryName(this.cursor.getString(12));

                    query = " select ifnull(purchaseTempQty, stockQty) qty, purchaseTempPrice from SalesPurchaseTemp t, Damage d where " +
                            "t.stockID = d.stockID and salesTempType = 'd' and detailID = d.id and d.id = " + this.cursor.getLong(0);
                    // Runs a nested query for each main row to collect that damage's price and
                    // quantity pairs.
                    value = database.rawQuery(query, null);

                    if (value.moveToFirst()) {
                        do {
                            damagedItem.getStockValueList().add(new StockValue(value.getDouble(1), value.getDouble(0)));
                        } while (value.moveToNext());
                    }

                } while (this.cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (this.cursor != null)
                this.cursor.close();
            if (value != null)
                value.close();
        }

        // The temporary rows are dropped once the transaction has ended.
        dropPurchasePriceTempTable();

        return damagedItem;
    }

}
