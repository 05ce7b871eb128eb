/*
 * Reads and updates the numbering setting of a document series, keyed by menuID, through one
 * shared DAO instance. An update runs in the inherited write transaction, and a read maps one row
 * by position into a DocumentNumberSetting.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.DocumentNumberSetting;

/**
 * Reads and writes the DocumentNumberSetting table: one prefix, suffix, minimum digit count and
 * next number per Menu row.
 */
public class DocumentNumberSettingDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast on return; it is built once with the first Context passed.
     */
    private static ParentDAO documentNumberSettingDaoInstance;

    private DocumentNumberSettingDAO(Context context) {
        super(context);
    }

    public static DocumentNumberSettingDAO getDocumentNumberSettingDaoInstance(Context context) {
        if (documentNumberSettingDaoInstance == null) {
            documentNumberSettingDaoInstance = new DocumentNumberSettingDAO(context);
        }
        return (DocumentNumberSettingDAO) documentNumberSettingDaoInstance;
    }

    /**
     * startNo becomes the next number handed out for the menu's series.
     */
    public boolean updateDocumentNumberSetting(String prefix, int startNo, Long menuID, String suffix) {
        // minDigit is not written here, so it keeps its stored value.
        contentValues = new ContentValues();
        contentValues.put("prefix", prefix);
        contentValues.put("nextNumber", startNo);
        contentValues.put("suffix", suffix);

        databaseWriteTransaction(flag);
        try {
            // A menuID with no row updates nothing and raises nothing; every row with that menuID
            // gets the same values.
            database.update("DocumentNumberSetting", contentValues, "menuID = ?", new String[]{String.valueOf(menuID)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Returns whatever flag reports; SQLite errors are only printed.
        return flag.isInserted();
    }

    /**
     * Returns an empty setting when the menu has no row.
     */
    public DocumentNumberSetting getDocSettingByMenuID(Long menuID) {
        DocumentNumberSetting documentNumberSetting = new DocumentNumberSetting();
        // Columns are read by position in this order.
        query = "select id, menuID, prefix, minDigit, suffix, nextNumber from DocumentNumberSetting where menuID = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(menuID)});
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                documentNumberSetting.setId(cursor.getLong(0));
                documentNumberSetting.setMenuID(cursor.getLong(1));
                documentNumberSetting.setPrefix(cursor.getString(2));
                documentNumberSetting.setMinDigit(cursor.getInt(3));
                documentNumberSetting.setSuffix(cursor.getString(4));
                documentNumberSetting.setNextNumber(cursor.getInt(5));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        // Never null: on no match or a failed read, the setting is blank.
        return documentNumberSetting;
    }
}
