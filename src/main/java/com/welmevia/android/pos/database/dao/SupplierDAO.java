/*
 * Stores and lists suppliers. addNewSupplier numbers a new row from IdGeneratorDAO and tracks its
 * transaction through the caller's holder, while updates and deletes go through the inherited
 * flag. Lookups by name or business name share findId. Every list query appends its filter, order
 * and paging to the shared column list before readSuppliers maps the rows. Each method runs in its
 * own transaction on the inherited database and cursor and closes them in finally.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Supplier table. Supplier.balance is kept by the Purchase and
 * SupplierOutstanding triggers; this DAO only reads it. The int argument of the list queries is
 * the lowest supplier id listed: 1 includes the Default supplier, 2 leaves it out.
 */
public class SupplierDAO extends ParentDAO {

    private static ParentDAO supplierDaoInstance;

    /**
     * Gives the last Supplier id used; addNewSupplier adds one to it.
     */
    private IdGeneratorDAO idGeneratorDAO;

    /**
     * The column order fixes the indexes read in readSuppliers, and the trailing space lets
     * clauses be appended directly.
     */
    private static final String COLUMNS = "select id, name, businessName, address, phoneNo, balance from Supplier ";

    private SupplierDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static SupplierDAO getSupplierDapInstance(Context context) {
        if (supplierDaoInstance == null) {
            supplierDaoInstance = new SupplierDAO(context);
        }
        return (SupplierDAO) supplierDaoInstance;
    }

    /**
     * A new supplier starts with balance 0. Returns the new id; the holder tells whether the
     * insert committed.
     */
    public Long addNewSupplier(String name, String businessName, String address, String phoneNo, InsertedBooleanHolder holder) {
        // holder is passed to databaseWriteTransaction where other methods pass flag, so this
        // insert is tracked on the caller's object.
        databaseWriteTransaction(holder);
        try {
            // Example: if the last Supplier id is 7, the new supplier gets 8. genID and
            // contentValues are instance fields and keep their values until the next call sets
            // them.
            genID = idGeneratorDAO.getLastIdValue("Supplier") + 1;
            contentValues = new ContentValues();
            contentValues.put("id", genID);
            contentValues.put("name", name);
            contentValues.put("businessName", businessName);
            contentValues.put("address", address);
            contentValues.put("phoneNo", phoneNo);
            contentValues.put("balance", 0.0);
            contentValues.put("createdDate", DateUtility.getTodayDate());
            database.insertOrThrow("Supplier", null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return genID;
    }

    public boolean checkSupplierAlreadyExists(String name) {
        // The name must match exactly; another supplier with the same business name but a
        // different name is not found.
        return findIDByName(name) != null;
    }

    /**
     * The find methods return null when no supplier matches.
     */
    public Long findIDByName(String name) {
        return findId("select id from Supplier where name = ?", new String[]{name});
    }

    public Long findIDByNameAndBusinessName(String name, String businessName) {
        return findId("select id from Supplier where name = ? and businessName = ?", new String[]{name, businessName});
    }

    public Long findIDByBusinessName(String businessName) {
        return findId("select id from Supplier where businessName = ?", new String[]{businessName});
    }

    private Long findId(String query, String[] args) {
        // id is an instance field, so it is cleared first; a miss would otherwise return the id
        // from an earlier lookup. Only the first matching row counts.
        id = null;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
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
     * Rewrites only the contact details.
     */
    public void updateSupplierByID(String phoneNo, String address, Long supplierId) {
        contentValues = new ContentValues();
        contentValues.put("phoneNo", phoneNo);
        contentValues.put("address", address);
        // This overload drops the boolean from update, so its caller cannot see the outcome.
        update(contentValues, supplierId);
    }

    public boolean updateSupplierByID(String name, String businessName, String address, String phoneNo, Long supplierId) {
        contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("businessName", businessName);
        contentValues.put("address", address);
        contentValues.put("phoneNo", phoneNo);
        return update(contentValues, supplierId);
    }

    private boolean update(ContentValues values, Long supplierId) {
        databaseWriteTransaction(flag);
        try {
            // The row count is ignored; the result is what flag reports after the transaction
            // ends.
            database.update("Supplier", values, "id = ?", new String[]{String.valueOf(supplierId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * The supplier's purchases move to supplier 1 through BeforeDeleteSupplierChangeFKsToDefault.
     */
    public boolean deleteSupplier(Long supplierId) {
        databaseWriteTransaction(flag);
        try {
            // The delete trigger runs within this statement, so the purchases moved to supplier 1
            // and the deleted row commit or roll back together.
            database.delete("Supplier", "id = ?", new String[]{String.valueOf(supplierId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * True when nothing is owed to the supplier, so it may be deleted.
     */
    public boolean checkSupplierBalance(Long supplierId) {
        // An unknown id gives an empty Supplier, so its unset balance decides. A balance of 0.0
        // gives true; 150.0 or -20.0 gives false, because only exactly zero or null passes.
        Supplier supplier = getSupplierById(supplierId);
        return supplier.getBalance() == null || supplier.getBalance() == 0.0;
    }

    public Supplier getSupplierById(Long supplierId) {
        List<Supplier> list = readSuppliers(COLUMNS + "where id = ?", new String[]{String.valueOf(supplierId)});
        // Never null: an id with no row returns a new, empty Supplier.
        return list.isEmpty() ? new Supplier() : list.get(0);
    }

    public List<Supplier> getAllSuppliers(int offset, int limit, int fromId) {
        // limit ?, ? takes the offset, then the count: offset 20 and limit 10 return the 21st to
        // 30th suppliers in name order.
        return readSuppliers(COLUMNS + "where id >= ? order by name limit ?, ?",
                new String[]{String.valueOf(fromId), String.valueOf(offset), String.valueOf(limit)});
    }

    public List<Supplier> getAllSuppliers(int fromId) {
        return readSuppliers(COLUMNS + "where id >= ? order by name", new String[]{String.valueOf(fromId)});
    }

    public ArrayList<Supplier> getAllSuppliersArrayList() {
        return readSuppliers(COLUMNS + "order by name", null);
    }

    public List<Supplier> getOutstandingSuppliers(int offset, int limit) {
        // There is no id filter here, so supplier 1 is listed whenever its balance is above 0.
        return readSuppliers(COLUMNS + "where balance > 0 order by name limit ?, ?",
                new String[]{String.valueOf(offset), String.valueOf(limit)});
    }

    public List<Supplier> getAllSuppliersOutstand() {
        return readSuppliers(COLUMNS + "where balance > 0 order by name", null);
    }

    /**
     * search is matched as a prefix of the name.
     */
    public List<Supplier> getAllSuppliersByNameOnSearch(int offset, int limit, String search, int fromId) {
        // LIKE ignores ASCII case, and % or _ inside search act as wildcards.
        return readSuppliers(COLUMNS + "where id >= ? and name like ? || '%' order by name limit ?, ?",
                new String[]{String.valueOf(fromId), search, String.valueOf(offset), String.valueOf(limit)});
    }

    public List<Supplier> getAllOutstandingSuppliersByNameOnSearch(int offset, int limit, String search, int fromId) {
        return readSuppliers(COLUMNS + "where id >= ? and balance > 0 and name like ? || '%' order by name limit ?, ?",
                new String[]{String.valueOf(fromId), search, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * Returns an ArrayList so getAllSuppliersArrayList can pass it straight through. It is empty
     * when no row matches or on SQLiteException.
     */
    private ArrayList<Supplier> readSuppliers(String query, String[] args) {
        ArrayList<Supplier> supplierList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    Supplier supplier = new Supplier();
                    supplier.setId(cursor.getLong(0));
                    supplier.setName(cursor.getString(1));
                    supplier.setBusinessName(cursor.getString(2));
                    supplier.setAddress(cursor.getString(3));
                    supplier.setPhoneNo(cursor.getString(4));
                    supplier.setBalance(cursor.getDouble(5));
                    supplierList.add(supplier);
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
        return supplierList;
    }
}
