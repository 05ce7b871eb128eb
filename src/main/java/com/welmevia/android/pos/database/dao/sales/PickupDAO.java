/*
 * Looks up one sale's pickup details and switches its status, each call in its own read or write
 * transaction on the inherited database handle. A single instance is created on the first
 * getPickupDaoInstance call and shared afterwards.
 */
package com.welmevia.android.pos.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.database.model.SalePickup;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

/**
 * Reads the Pickup row of a pickup sale and marks it picked (status 1) or open (status 0).
 * The row itself is written by SalesDAO together with its sale.
 */
public class PickupDAO extends ParentDAO {

    private static ParentDAO pickupDaoInstance;

    private PickupDAO(Context context) {
        super(context);
    }

    public static PickupDAO getPickupDaoInstance(Context context) {
        if (pickupDaoInstance == null) {
            pickupDaoInstance = new PickupDAO(context);
        }
        return (PickupDAO) pickupDaoInstance;
    }

    /**
     * The holder turns true when the sale has a pickup row.
     */
    public SalePickup getPickInfoBySalesID(Long salesID, InsertedBooleanHolder holder) {
        // With no Pickup row for the sale, an empty SalePickup is returned and the holder stays
        // false. With several rows, only the first one read is used.
        SalePickup salePickup = new SalePickup();
        holder.setInserted(false);
        query = "select id, date, phoneNo, salesID, status, day, month, year from Pickup where salesID = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(salesID)});
            if (cursor.moveToFirst()) {
                salePickup.setId(cursor.getLong(0));
                salePickup.setDate(cursor.getString(1));
                salePickup.setPhoneNo(cursor.getString(2));
                salePickup.setSalesID(cursor.getLong(3));
                salePickup.setStatus(cursor.getInt(4));
                salePickup.setDay(cursor.getString(5));
                salePickup.setMonth(cursor.getString(6));
                salePickup.setYear(cursor.getString(7));
                holder.setInserted(true);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return salePickup;
    }

    /**
     * id is the Pickup row's own id, as getPickInfoBySalesID returns it, not the sales id.
     */
    public boolean makeOrderPicked(Long id) {
        return updateStatus(id, 1);
    }

    public boolean makeOrderUnPicked(Long id) {
        return updateStatus(id, 0);
    }

    /**
     * Writes the status on the single Pickup row with that id. An unknown id changes nothing and
     * raises no error. The result is flag's value after the transaction.
     */
    private boolean updateStatus(Long id, int status) {
        databaseWriteTransaction(flag);
        try {
            database.execSQL("update Pickup set status = ? where id = ?", new Object[]{status, id});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
