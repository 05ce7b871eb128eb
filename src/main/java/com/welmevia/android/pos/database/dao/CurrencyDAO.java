/*
 * Reads and writes the Currency table with the same shared-field and transaction pattern as
 * CategoryDAO, both built on ParentDAO. Both list queries go through readCurrencies, and both
 * updates go through the private update helper. Each path therefore has one place that opens,
 * marks and ends its transaction. A new currency gets the last Currency id plus one from
 * IdGeneratorDAO. Write methods report success through the shared flag, not through row counts.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.Currency;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Currency table. Making a currency the default is left to the Currency
 * triggers, which clear the flag on the others and point BusinessSetting at it.
 */
public class CurrencyDAO extends ParentDAO {

    /**
     * Typed as ParentDAO; the first Context passed to the getter builds the only instance.
     */
    private static ParentDAO currencyDaoInstance;

    private IdGeneratorDAO idGeneratorDAO;

    private CurrencyDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static CurrencyDAO getCurrencyDaoInstance(Context context) {
        if (currencyDaoInstance == null) {
            currencyDaoInstance = new CurrencyDAO(context);
        }
        return (CurrencyDAO) currencyDaoInstance;
    }

    public boolean addNewCurrency(String sign, String name, int isDefault) {
        databaseWriteTransaction(flag);
        try {
            // Taken inside the write transaction, so the id read and the insert roll back together
            // on failure.
            genID = idGeneratorDAO.getLastIdValue("Currency") + 1;
            contentValues = new ContentValues();
            contentValues.put("id", genID);
            contentValues.put("symbol", sign);
            contentValues.put("name", name);
            contentValues.put("isDefault", isDefault);
            database.insertOrThrow("Currency", null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * LIMIT takes an offset and then a count.
     */
    public List<Currency> getAllCurrencies(int offset, int limit) {
        // Offset 20 with limit 10 returns the 21st to 30th currencies by id; both numbers are
        // bound as string arguments.
        return readCurrencies("select id, symbol, name, isDefault from Currency order by id limit ?, ?",
                new String[]{String.valueOf(offset), String.valueOf(limit)});
    }

    public List<Currency> getAllCurrencies() {
        return readCurrencies("select id, symbol, name, isDefault from Currency order by id", null);
    }

    private List<Currency> readCurrencies(String query, String[] args) {
        List<Currency> currencyList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            // args is null for the unpaged query, which has no placeholders to fill.
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    Currency currency = new Currency(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                    // The isDefault integer becomes the status text, so 1 gives "1" and 0 gives
                    // "0".
                    currency.setStatus(String.valueOf(cursor.getInt(3)));
                    currencyList.add(currency);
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
        return currencyList;
    }

    public boolean updateCurrency(String sign, String name, int isDefault, Long currencyId) {
        contentValues = new ContentValues();
        contentValues.put("symbol", sign);
        contentValues.put("name", name);
        contentValues.put("isDefault", isDefault);
        return update(contentValues, currencyId);
    }

    public boolean updateDefault(int isDefault, Long currencyId) {
        contentValues = new ContentValues();
        contentValues.put("isDefault", isDefault);
        // Touches only isDefault, leaving the stored symbol and name as they are.
        return update(contentValues, currencyId);
    }

    private boolean update(ContentValues values, Long currencyId) {
        // Both updateCurrency and updateDefault end here, so the transaction handling is written
        // only once.
        databaseWriteTransaction(flag);
        try {
            database.update("Currency", values, "id = ?", new String[]{String.valueOf(currencyId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Deleting the default currency hands the flag to currency 1 (trigger
     * BeforeDeleteDefaultCurrencyUpdateDefaultToOne).
     */
    public boolean deleteCurrency(Long currencyId) {
        databaseWriteTransaction(flag);
        try {
            database.delete("Currency", "id = ?", new String[]{String.valueOf(currencyId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
