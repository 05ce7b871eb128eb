package com.welmevia.android.pos.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmevia.android.pos.database.DatabaseHelper;

import java.util.Locale;

/**
 * Builds document numbers from the DocumentNumberSetting row of a menu ("Sales", "Purchase",
 * "Damage", "Lost", "Customer Outstanding", "Supplier Outstanding", "Adjustment Stock"): prefix,
 * next number padded with zeros to minDigit digits, then suffix, for example "S0001".
 * getInvoiceNo only reads; updateInvoiceNextNum advances the series read last, so callers move
 * the counter only after the document was saved.
 */
public class InvoiceNoGenerator {

    private Context context;
    /**
     * DocumentNumberSetting id of the series read by the latest getInvoiceNo, or null when that
     * menu has no setting.
     */
    private Long settingID;

    public InvoiceNoGenerator(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the menu has no document number setting.
     */
    public String getInvoiceNo(String menuName) {
        settingID = null;
        SQLiteDatabase database = DatabaseHelper.getHelperInstance(context).getReadableDatabase();
        String query = "select d.id, d.prefix, d.minDigit, d.suffix, d.nextNumber from DocumentNumberSetting d, Menu m " +
                "where d.menuID = m.id and m.name = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{menuName});
            if (cursor.moveToFirst()) {
                settingID = cursor.getLong(0);
                String prefix = cursor.isNull(1) ? "" : cursor.getString(1);
                int minDigit = cursor.getInt(2);
                String suffix = cursor.isNull(3) ? "" : cursor.getString(3);
                long nextNumber = cursor.getLong(4);
                String number = minDigit > 0 ? String.format(Locale.US, "%0" + minDigit + "d", nextNumber) : String.valueOf(nextNumber);
                return prefix + number + suffix;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Moves the series of the latest getInvoiceNo on by one.
     */
    public void updateInvoiceNextNum() {
        if (settingID == null) {
            return;
        }
        SQLiteDatabase database = DatabaseHelper.getHelperInstance(context).getWritableDatabase();
        database.execSQL("update DocumentNumberSetting set nextNumber = ifnull(nextNumber, 0) + 1 where id = ?", new Object[]{settingID});
    }
}
