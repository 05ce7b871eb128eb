/*
 * Reads and writes Customer rows through one shared DAO instance. Each write runs one statement
 * inside the inherited write transaction. Each read goes through readCustomers, which maps the six
 * columns of COLUMNS into Customer objects by position, so the shared select list, the WHERE tails
 * appended to it and the mapper must stay in step. A new id is one above the last id
 * IdGeneratorDAO reports for Customer. SQLite errors are printed and not rethrown, so a failed
 * call gives the caller an empty list, a blank Customer, null or whatever the inherited flag
 * reports.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Customer table. Customer.balance is kept by the Sales and
 * CustomerOutstanding triggers; this DAO only reads it. The int argument of the list queries is
 * the lowest customer id listed: 1 includes the Default customer, 2 leaves it out.
 */
public class CustomerDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast on return; it is built once with the first Context passed.
     */
    private static ParentDAO customerDaoInstance;

    private IdGeneratorDAO idGeneratorDAO;

    /**
     * Every list query appends its WHERE tail to this string; the trailing space keeps "where"
     * from running into "Customer".
     */
    private static final String COLUMNS = "select id, name, address, phoneNo, businessName, balance from Customer ";

    private CustomerDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    /**
     * Builds the instance on the first call; later calls return it and ignore their context.
     */
    public static CustomerDAO getCustomerDaoInstance(Context context) {
        if (customerDaoInstance == null) {
            customerDaoInstance = new CustomerDAO(context);
        }
        return (CustomerDAO) customerDaoInstance;
    }

    /**
     * A new customer starts with balance 0; creditLimit is kept in customField1.
     */
    public Long addNewCustomer(String name, String address, String phoneNo, double creditLimit, InsertedBooleanHolder holder) {
        databaseWriteTransaction(holder);
        try {
            // Computed inside the write transaction: if IdGeneratorDAO reports 41 as the last id,
            // the new customer gets 42.
            genID = idGeneratorDAO.getLastIdValue("Customer") + 1;
            contentValues = new ContentValues();
            contentValues.put("id", genID);
            contentValues.put("name", name);
            contentValues.put("address", address);
            contentValues.put("phoneNo", phoneNo);
            contentValues.put("balance", 0.0);
            // Stored as text, so a limit of 2500 is saved as "2500.0".
            contentValues.put("customField1", String.valueOf(creditLimit));
            contentValues.put("createdDate", DateUtility.getTodayDate());
            database.insertOrThrow("Customer", null, contentValues);
            // Only reached when the insert did not throw; without this mark, endTransaction rolls
            // the insert back.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            // The error is printed, not rethrown, and the method still returns genID.
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return genID;
    }

    public boolean checkCustomerAlreadyExists(String name) {
        // Uses the same exact-name lookup as findIdByName, so a failed read there also counts as
        // "not existing".
        return findIdByName(name) != null;
    }

    /**
     * Returns null when no customer has that name.
     */
    public Long findIdByName(String name) {
        // Resets the inherited id field so a value from an earlier call cannot come back when no
        // row matches.
        id = null;
        query = "select id from Customer where name = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{name});
            // If several customers share the name, the first row returned wins.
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
    public void updateCustomer(String phoneNo, String address, Long customerId) {
        // Name and balance keep their stored values; the boolean from update is dropped.
        contentValues = new ContentValues();
        contentValues.put("phoneNo", phoneNo);
        contentValues.put("address", address);
        update(contentValues, customerId);
    }

    public boolean updateCustomer(String name, String address, String phoneNo, Long customerId) {
        contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("address", address);
        contentValues.put("phoneNo", phoneNo);
        return update(contentValues, customerId);
    }

    /**
     * Shared by both updateCustomer overloads; matching no row is not an error, and the result is
     * whatever flag reports.
     */
    private boolean update(ContentValues values, Long customerId) {
        databaseWriteTransaction(flag);
        try {
            database.update("Customer", values, "id = ?", new String[]{String.valueOf(customerId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * The customer's sales move to customer 1 through BeforeDeleteCustomerChangeFKsToDefault.
     */
    public boolean deleteCustomer(Long customerId) {
        databaseWriteTransaction(flag);
        try {
            // Deleting an id that does not exist changes nothing and raises nothing.
            database.delete("Customer", "id = ?", new String[]{String.valueOf(customerId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * True when the customer owes nothing, so it may be deleted.
     */
    public boolean checkCustomerBalance(Long customerId) {
        Customer customer = getCustomerByID(customerId);
        // A null balance counts as owing nothing; the test is an exact 0.0, so a balance of 0.004
        // counts as owing.
        return customer.getBalance() == null || customer.getBalance() == 0.0;
    }

    public Customer getCustomerByID(Long customerId) {
        List<Customer> list = readCustomers(COLUMNS + "where id = ?", new String[]{String.valueOf(customerId)});
        // Never null: an unknown id gives a blank Customer.
        return list.isEmpty() ? new Customer() : list.get(0);
    }

    public List<Customer> getAllCustomers(int offset, int limit, int fromId) {
        // SQLite reads "limit a, b" as offset a and count b, so offset 20 and limit 10 return the
        // 21st to 30th customers by name.
        return readCustomers(COLUMNS + "where id >= ? order by name limit ?, ?",
                new String[]{String.valueOf(fromId), String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * Same query as the paged getAllCustomers; only the declared return type differs.
     */
    public ArrayList<Customer> getAllCustomersList(int offset, int limit, int fromId) {
        return readCustomers(COLUMNS + "where id >= ? order by name limit ?, ?",
                new String[]{String.valueOf(fromId), String.valueOf(offset), String.valueOf(limit)});
    }

    public List<Customer> getAllCustomers(int fromId) {
        return readCustomers(COLUMNS + "where id >= ? order by name", new String[]{String.valueOf(fromId)});
    }

    public List<Customer> getAllCustomersOustanding(int offset, int limit) {
        // There is no fromId filter here, so customer 1 is listed whenever its balance is above 0.
        return readCustomers(COLUMNS + "where balance > 0 order by name limit ?, ?",
                new String[]{String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * search is matched as a prefix of the name.
     */
    public List<Customer> getAllCustomersByNameOnSearch(int offset, int limit, String search) {
        // SQLite LIKE ignores ASCII case, so "jo" also matches "John"; a % or _ inside search acts
        // as a wildcard.
        return readCustomers(COLUMNS + "where name like ? || '%' order by name limit ?, ?",
                new String[]{search, String.valueOf(offset), String.valueOf(limit)});
    }

    public List<Customer> getAllOutstandingCustomersByNameOnSearch(int offset, int limit, String search) {
        // Combines the balance > 0 filter with the same prefix match on name.
        return readCustomers(COLUMNS + "where balance > 0 and name like ? || '%' order by name limit ?, ?",
                new String[]{search, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * Reads columns by position in the order of COLUMNS, which every caller's query starts with;
     * no match or a failed read gives an empty list.
     */
    private ArrayList<Customer> readCustomers(String query, String[] args) {
        ArrayList<Customer> customerList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            // The inherited cursor field is reused by each read and closed in the finally block.
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    Customer customer = new Customer();
                    customer.setId(cursor.getLong(0));
                    customer.setName(cursor.getString(1));
                    customer.setAddress(cursor.getString(2));
                    customer.setPhoneNo(cursor.getString(3));
                    customer.setBusinessName(cursor.getString(4));
                    customer.setBalance(cursor.getDouble(5));
                    customerList.add(customer);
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
        return customerList;
    }
}
