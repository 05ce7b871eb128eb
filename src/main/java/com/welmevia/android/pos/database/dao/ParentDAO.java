/*
 * Base class for the DAOs. It holds the database handle, cursor, statement, query text and commit
 * flag that subclass methods reuse from call to call, and it forwards temp-table work to
 * DatabaseHelper. A subclass first calls one of the transaction starters, which sets database and
 * begins a non-exclusive transaction. The subclass must then call setTransactionSuccessful and
 * endTransaction itself. The starters that take an InsertedBooleanHolder reset it when the
 * transaction begins and set it only on commit, which is how subclass methods report success.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteTransactionListener;

import com.welmevia.android.pos.database.ApiDatabaseHelper;
import com.welmevia.android.pos.database.DatabaseHelper;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

public class ParentDAO {
    protected SQLiteStatement statement;
    protected SQLiteDatabase database;
    /**
     * Static, and reassigned by every constructor, so all DAO instances share the helper fetched
     * most recently.
     */
    protected static ApiDatabaseHelper apiDatabaseHelper;
    protected Cursor cursor;
    /**
     * One holder per DAO instance, written by the transaction listeners and read by the subclass
     * methods after endTransaction.
     */
    protected InsertedBooleanHolder flag;
    protected ContentValues contentValues;
    protected static DatabaseHelper databaseHelper;
    protected String query;
    protected String date;
    protected int count;
    protected Long genID, adjustgenID;
    protected Long id;
    private Context context;

    public ParentDAO(Context context) {
        databaseHelper = DatabaseHelper.getHelperInstance(context);
        apiDatabaseHelper = ApiDatabaseHelper.getHelperInstance(context);
        flag = new InsertedBooleanHolder();
        contentValues = new ContentValues();
        this.context = context;
    }


    /**
     * The status is false from the start of the transaction and becomes true only if
     * endTransaction commits. A rollback sets it back to false.
     */
    public void databaseWriteTransaction(final InsertedBooleanHolder status) {

        database = databaseHelper.getWritableDatabase();

        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {

            @Override
            public void onBegin() {
                status.setInserted(false);

            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });

    }

    /**
     * Same as the writer above, but the listener records nothing, so the caller cannot learn
     * whether the transaction committed.
     */
    public void databaseWriteTransaction() {

        database = databaseHelper.getWritableDatabase();

        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {

            @Override
            public void onBegin() {

            }

            @Override
            public void onCommit() {
            }

            @Override
            public void onRollback() {

            }
        });
    }

    /**
     * Same flag handling as the writer, on the handle from getReadableDatabase.
     */
    public void databaseReadTransaction(final InsertedBooleanHolder status) {
        database = databaseHelper.getReadableDatabase();

        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);

            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }

    /**
     * Same flag handling, but on the separate ApiDatabaseHelper database.
     */
    public void databaseReadTransactionApi(final InsertedBooleanHolder status) {
        database = apiDatabaseHelper.getReadableDatabase();
        database.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);
            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }


    public boolean createPurchasePriceTempTable(String date, String stockId) {
        return databaseHelper.createPurchasePriceTempTable(date, stockId);
    }

    /**
     * Delegates to the stock-balance temp-table builder for the date range and stock. The caller
     * drops the table afterwards with dropPurchasePriceTempTable.
     */
    public boolean createPurchasePriceTempTableForLost(String date, String endDate, Long stockId) {
        return databaseHelper.createTempTableForStockBalance(date, endDate, stockId);
    }

    public boolean createTempTableForProfitAndLoss(String startDate, String endDate) {
        return databaseHelper.createPurchasePriceTempTableForProfitAndLoss(startDate, endDate);
    }

    public boolean createPurchasePriceTempTableForValuation(String date) {
        return databaseHelper.createPurchasePriceTempTableForValuation(date);
    }

    public boolean createPurchasePriceTempTableForStockValuation(String date, Long stockId) {
        return databaseHelper.createPurchasePriceTempTableForStockValuation(date, stockId);
    }

    public boolean dropPurchasePriceTempTable() {
        return databaseHelper.dropPurchasePriceTempTable();
    }

    /**
     * Expects numeric strings and pads a month or day below 10 with one zero, leaving the year as
     * given. A non-numeric day or month throws NumberFormatException.
     */
    public String formatDateWithDash(String day, String month, String year) {
        // The result is also kept in the shared date field, which the next call overwrites.
        date = "";
        if (Integer.parseInt(month) < 10) {
            date = year + "-0" + month;
        } else {
            date = year + "-" + month;
        }
        date += "-";
        if (Integer.parseInt(day) < 10) {
            date += "0" + day;
        } else {
            date += day;
        }

        return date;
    }

    /**
     * Shuts the helper down and fetches it again with this instance's context. Because the field
     * is static, every DAO uses the new helper afterwards.
     */
    public void deactivateHelper() {
        databaseHelper.shutDownHelper();
        databaseHelper = DatabaseHelper.getHelperInstance(context);
    }


}
