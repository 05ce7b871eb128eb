/*
 * Looks up one sale's delivery details and switches its status, each call in its own read or write
 * transaction on the inherited database handle. A single instance is created on the first
 * getDeliveryDaoInstance call and shared afterwards. SalesDAO calls getDeliveryInfoBySalesID to
 * attach these details to a Delivery or DeliveryCancel sale.
 */
package com.welmevia.android.pos.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

/**
 * Reads the Delivery row of a delivery sale and marks it delivered (status 1) or open (status 0).
 * The row itself is written by SalesDAO together with its sale.
 */
public class DeliveryDAO extends ParentDAO {

    private static ParentDAO deliveryDaoInstance;

    private DeliveryDAO(Context context) {
        super(context);
    }

    public static DeliveryDAO getDeliveryDaoInstance(Context context) {
        if (deliveryDaoInstance == null) {
            deliveryDaoInstance = new DeliveryDAO(context);
        }
        return (DeliveryDAO) deliveryDaoInstance;
    }

    /**
     * The holder turns true when the sale has a delivery row.
     */
    public SaleDelivery getDeliveryInfoBySalesID(Long salesID, InsertedBooleanHolder holder) {
        // With no Delivery row for the sale, an empty SaleDelivery is returned and the holder
        // stays false. With several rows, only the first one read is used.
        SaleDelivery saleDelivery = new SaleDelivery();
        holder.setInserted(false);
        query = "select id, date, phoneNo, address, agent, charges, isInclusive, salesID, status, day, month, year from Delivery where salesID = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(salesID)});
            if (cursor.moveToFirst()) {
                saleDelivery.setId(cursor.getLong(0));
                saleDelivery.setDate(cursor.getString(1));
                saleDelivery.setPhoneNo(cursor.getString(2));
                saleDelivery.setAddress(cursor.getString(3));
                saleDelivery.setAgent(cursor.getString(4));
                saleDelivery.setCharges(cursor.getDouble(5));
                // isInclusive and status are read as int flags.
                saleDelivery.setIsInclusive(cursor.getInt(6));
                saleDelivery.setSalesID(cursor.getLong(7));
                saleDelivery.setStatus(cursor.getInt(8));
                saleDelivery.setDay(cursor.getString(9));
                saleDelivery.setMonth(cursor.getString(10));
                saleDelivery.setYear(cursor.getString(11));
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
        return saleDelivery;
    }

    /**
     * id is the Delivery row's own id, as getDeliveryInfoBySalesID returns it, not the sales id.
     */
    public boolean makeOrderDelivered(Long id) {
        return updateStatus(id, 1);
    }

    public boolean makeOrderUnDelivered(Long id) {
        return updateStatus(id, 0);
    }

    /**
     * Writes the status on the single Delivery row with that id. An unknown id changes nothing and
     * raises no error. The result is flag's value after the transaction.
     */
    private boolean updateStatus(Long id, int status) {
        databaseWriteTransaction(flag);
        try {
            database.execSQL("update Delivery set status = ? where id = ?", new Object[]{status, id});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
