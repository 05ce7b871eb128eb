/*
 * Lists the names that expenses and incomes are booked under: all of them, one type at a time, or
 * a page of names starting with typed text. Each public method joins a where/order clause to the
 * shared column list and passes the query to readNames, which runs it in a read transaction and
 * turns each row into an ExpenseName.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.ExpenseName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ExpenseName table: the names expenses and incomes are booked under, each with its
 * type ("Expense" or "Income"). New names are added by ExpenseDAO when an entry uses one.
 */
public class ExpenseNameDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast back on return; it is built once, with the first caller's
     * Context, and reused after that.
     */
    private static ParentDAO expenseNameDaoInstance;

    /**
     * The trailing space lets each method append its clause directly, and the column order fixes
     * the indexes readNames reads.
     */
    private static final String COLUMNS = "select id, name, type from ExpenseName ";

    private ExpenseNameDAO(Context context) {
        super(context);
    }

    public static ExpenseNameDAO getExpenseNameDaoInstance(Context context) {
        if (expenseNameDaoInstance == null) {
            expenseNameDaoInstance = new ExpenseNameDAO(context);
        }
        return (ExpenseNameDAO) expenseNameDaoInstance;
    }

    public List<ExpenseName> getAllExpenseOrIncomeNames() {
        return readNames(COLUMNS + "order by name", null);
    }

    public List<ExpenseName> getAllExpenseNames() {
        return readNames(COLUMNS + "where type = 'Expense' order by name", null);
    }

    public List<ExpenseName> getAllIncomeNames() {
        return readNames(COLUMNS + "where type = 'Income' order by name", null);
    }

    /**
     * search is matched as a prefix of the name.
     */
    public List<ExpenseName> incomeNamesSearch(int offset, int limit, String search) {
        // limit ?, ? is SQLite's offset-then-count form, so offset 20 and limit 10 give the 21st
        // to 30th income names in name order. LIKE ignores ASCII case, and % or _ typed in search
        // act as wildcards.
        return readNames(COLUMNS + "where type = 'Income' and name like ? || '%' order by name limit ?, ?",
                new String[]{search, String.valueOf(offset), String.valueOf(limit)});
    }

    public List<ExpenseName> expenseNamesSearch(int offset, int limit, String search) {
        return readNames(COLUMNS + "where type = 'Expense' and name like ? || '%' order by name limit ?, ?",
                new String[]{search, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * Returns an empty list when nothing matches or the query throws SQLiteException, which is
     * only printed. The finally block ends the transaction and closes the cursor, an instance
     * field shared by every method, on every path.
     */
    private List<ExpenseName> readNames(String query, String[] args) {
        List<ExpenseName> nameList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    ExpenseName expenseName = new ExpenseName();
                    expenseName.setId(cursor.getLong(0));
                    expenseName.setName(cursor.getString(1));
                    expenseName.setType(cursor.getString(2));
                    nameList.add(expenseName);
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
        return nameList;
    }
}
