/*
 * Reads and writes email settings and recipient addresses in the EmailSetting and Recipients
 * tables. Most methods wrap their SQL in a read or write transaction from ParentDAO and reuse its
 * query, cursor and database fields, which each call overwrites. Settings are key and value rows
 * with numeric ids, and setUpdatePropertyValue depends on those ids being 1 through 9.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.EmailProperty;
import com.welmevia.android.pos.database.model.Recipient;

import java.util.ArrayList;
import java.util.List;

public class EmailSettingDAO extends ParentDAO {
    private static ParentDAO userDaoInstance;
    private EmailProperty emailProperty;
    private List<EmailProperty> emailPropertyList;
    private Recipient recipient;
    private ArrayList<Recipient> recipientList;
    private Context context;

    private EmailSettingDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the instance on the first call; later calls return it and ignore their context.
     */
    public static EmailSettingDAO getUserDaoInstance(Context context) {
        if (userDaoInstance == null) {
            userDaoInstance = new EmailSettingDAO(context);
        }
        return (EmailSettingDAO) userDaoInstance;
    }

    /**
     * Each call inserts another row that sets the transport protocol to smtp.
     */
    public boolean addProperyRecord() {
        query = "insert into EmailSetting(property_key, property_value) values(?, ?);";
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{"mail.transport.protocol", "smtp"});
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Maps rows to EmailProperty objects in the order SQLite returns them; an empty table gives an
     * empty list, and an SQLiteException keeps the rows read before it.
     */
    public List<EmailProperty> getEmailAllProperty() {
        query = "select id, property_key, property_value from EmailSetting";
        databaseReadTransaction(flag);
        emailPropertyList = new ArrayList<>();
        try {
            cursor = database.rawQuery(query, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    emailProperty = new EmailProperty();
                    emailProperty.setId(cursor.getLong(0));
                    emailProperty.setPropertyKey(cursor.getString(1));
                    emailProperty.setPropertyValue(cursor.getString(2));
                    emailPropertyList.add(emailProperty);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return emailPropertyList;
    }

    /**
     * Name is set to an empty string because the query returns only id and address.
     */
    public ArrayList<Recipient> getAllRecipient() {
        query = "select id, email_address from Recipients";
        databaseReadTransaction(flag);
        recipientList = new ArrayList<>();
        try {
            cursor = database.rawQuery(query, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    recipient = new Recipient();
                    recipient.setId(cursor.getLong(0));
                    recipient.setName("");
                    recipient.setRecipientEmailAddress(cursor.getString(1));
                    recipientList.add(recipient);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return recipientList;
    }

    public Boolean isAlreadyRecipient(String email_address) {
        query = "select id from Recipients where email_address=?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{email_address.trim()});
            if (cursor.moveToFirst()) {
                cursor.close();
                database.setTransactionSuccessful();
                return true;
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Uses the database field as earlier calls left it and opens no transaction.
     */
    public void addNewRecipient(String email_address) {
        query = "insert into Recipients(email_address) values(?);";
        try {
            database.execSQL(query, new String[]{email_address});
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The id is a long written straight into the SQL, so no binding is needed.
     */
    public Boolean deleteRecipient(long deleteId) {
        databaseWriteTransaction(flag);
        try {
            query = "delete from Recipients where id = " + deleteId;
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return flag.isInserted();
    }

    /**
     * Writes list positions 0 to 8 into rows with ids 1 to 9, e.g. id 3 gets propertyValue.get(2);
     * a list with fewer than nine items throws IndexOutOfBoundsException. Each row has its own
     * transaction, so an SQLiteException on one row leaves the others updated, and the result
     * reflects only the last update.
     */
    public boolean setUpdatePropertyValue(List<String> propertyValue) {

        for (int i = 1; i < 10; i++) {
            query = "update EmailSetting set property_value = ?  where id = " + i;
            databaseWriteTransaction(flag);
            try {
                database.execSQL(query, new String[]{propertyValue.get(i - 1).toString()});
                database.setTransactionSuccessful();
            } catch (SQLiteException ex) {
                ex.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        return flag.isInserted();
    }

    /**
     * There is no ORDER BY, so values come back in whatever order SQLite produces.
     */
    public List<String> getUpadtedEmailAllProperty() {
        query = "select property_value from EmailSetting";
        databaseReadTransaction(flag);
        List<String> propertyValueList = new ArrayList<>();
        try {
            cursor = database.rawQuery(query, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    propertyValueList.add(cursor.getString(cursor.getColumnIndex("property_value")));
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return propertyValueList;
    }
}
