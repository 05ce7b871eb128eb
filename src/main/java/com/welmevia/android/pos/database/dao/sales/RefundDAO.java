/*
 * Inserts, deletes and looks up refunds tied to a sale. Each call runs in its own transaction on
 * the inherited database handle, using the one instance held by getRefundDaoInstance.
 */
package com.welmevia.android.pos.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.dao.IdGeneratorDAO;
import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.util.DateUtility;

/**
 * Data access for the Refund table. When the sale's paid amount exceeds the refund, the
 * AfterInsertRefundInsertExpenseMgr trigger books the difference as a "Refund" expense.
 */
public class RefundDAO extends ParentDAO {

    private static ParentDAO refundDaoInstance;

    private IdGeneratorDAO idGeneratorDAO;

    private RefundDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static RefundDAO getRefundDaoInstance(Context context) {
        if (refundDaoInstance == null) {
            refundDaoInstance = new RefundDAO(context);
        }
        return (RefundDAO) refundDaoInstance;
    }

    public boolean addNewRefund(Long salesID, Long customerID, Double amount, String remark, String date, String day, String month,
                                String year, String voucherNo) {
        query = "insert into Refund(id, voucherNo, salesID, customerID, date, day, month, year, amount, remark, createdDate, time) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, time('now', 'localtime')))";
        databaseWriteTransaction(flag);
        try {
            // genID is an inherited field, set one past IdGeneratorDAO's last Refund value, so 9
            // gives 10.
            genID = idGeneratorDAO.getLastIdValue("Refund") + 1;
            // createdDate is today's date from DateUtility, while date, day, month and year are
            // the caller's refund date. time is derived in SQLite from the dashed refund date and
            // the local time of day.
            database.execSQL(query, new Object[]{genID, voucherNo, salesID, customerID, date, day, month, year, amount, remark,
                    DateUtility.getTodayDate(), formatDateWithDash(day, month, year)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Removes the Refund row by its own id; an unknown id deletes nothing.
     */
    public boolean deleteRefund(Long refundID) {
        databaseWriteTransaction(flag);
        try {
            database.delete("Refund", "id = ?", new String[]{String.valueOf(refundID)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Returns null when the sale has no refund.
     */
    public Long findRefundIdBySalesID(Long salesID) {
        // The inherited id field is reset on every call, so a miss returns null rather than an
        // earlier result. Only the first matching refund is returned.
        id = null;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery("select id from Refund where salesID = ?", new String[]{String.valueOf(salesID)});
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return id;
    }
}
