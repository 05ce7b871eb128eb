/*
 * Creates, looks up, lists, renames and deletes measurement units. addNewUnit takes its id from
 * IdGeneratorDAO inside its write transaction and reports through the caller's holder. The other
 * writes report through the inherited flag. Every method runs in a ParentDAO transaction and uses
 * the inherited cursor, query, id, genID and contentValues fields, so calls on the shared instance
 * all share that state.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.Unit;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Unit table. New ids are one past the IdGenerator value for "Unit", which
 * the table's insert trigger then advances.
 */
public class UnitDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast back in the getter; created once and then reused.
     */
    private static ParentDAO unitDaoInstance;

    /**
     * Taken from IdGeneratorDAO's own shared instance when this DAO is built.
     */
    private IdGeneratorDAO idGeneratorDAO;

    private UnitDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    /**
     * Only the Context of the first call is used; later ones do not replace the instance.
     */
    public static UnitDAO getUnitDaoInstance(Context context) {
        if (unitDaoInstance == null) {
            unitDaoInstance = new UnitDAO(context);
        }
        return (UnitDAO) unitDaoInstance;
    }

    /**
     * Returns the new id; the holder tells whether the insert committed.
     */
    public Long addNewUnit(String unit, String description, InsertedBooleanHolder holder) {
        // insertOrThrow makes a failed insert raise SQLiteException, so setTransactionSuccessful
        // is skipped and the failure reaches the holder through the transaction's end.
        databaseWriteTransaction(holder);
        try {
            // Example: a generator value of 12 gives the new unit id 13.
            genID = idGeneratorDAO.getLastIdValue("Unit") + 1;
            contentValues = new ContentValues();
            contentValues.put("id", genID);
            contentValues.put("unit", unit);
            contentValues.put("description", description);
            contentValues.put("createdDate", DateUtility.getTodayDate());
            database.insertOrThrow("Unit", null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return genID;
    }

    /**
     * Returns the id of the unit with that name, or null when there is none.
     */
    public Long checkUnitAlreadyExist(String unit) {
        // id is an inherited field, so it is cleared first; otherwise a miss would return the id
        // left over from an earlier call.
        id = null;
        query = "select id from Unit where unit = ?";
        databaseReadTransaction(flag);
        try {
            // Exact match on the unit text; only the first matching row is read.
            cursor = database.rawQuery(query, new String[]{unit});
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

    /**
     * Returns an empty string when the unit does not exist.
     */
    public String getUnitName(Long unitId) {
        // The empty default is also what comes back when the query throws.
        String unitName = "";
        query = "select unit from Unit where id = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(unitId)});
            if (cursor.moveToFirst()) {
                unitName = cursor.getString(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return unitName;
    }

    public List<Unit> getAllUnits() {
        List<Unit> unitList = new ArrayList<>();
        // Ordered by id; an empty table gives an empty list, never null.
        query = "select id, unit, description from Unit order by id";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Unit unit = new Unit();
                    unit.setId(cursor.getLong(0));
                    unit.setUnit(cursor.getString(1));
                    unit.setDescription(cursor.getString(2));
                    unitList.add(unit);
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
        return unitList;
    }

    public boolean updateUnit(String unit, String description, Long unitId) {
        // Only unit and description change; id and createdDate stay. An id with no row updates
        // nothing and raises no exception.
        contentValues = new ContentValues();
        contentValues.put("unit", unit);
        contentValues.put("description", description);
        databaseWriteTransaction(flag);
        try {
            database.update("Unit", contentValues, "id = ?", new String[]{String.valueOf(unitId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The result is whatever flag holds once the transaction has ended.
        return flag.isInserted();
    }

    /**
     * A unit that stock items still use cannot go: the foreign key refuses the delete and false
     * comes back.
     */
    public boolean deleteUnit(Long unitId) {
        databaseWriteTransaction(flag);
        try {
            // An unknown id deletes nothing and raises no exception.
            database.delete("Unit", "id = ?", new String[]{String.valueOf(unitId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
