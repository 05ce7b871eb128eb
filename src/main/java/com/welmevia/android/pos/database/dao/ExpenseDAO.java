/*
 * Stores expense and income entries in Expense, each pointing at an ExpenseName row that holds its
 * name and type. Adds and updates resolve the name and type through findOrAddName inside the same
 * write transaction, so a new name row and the entry commit or roll back together. Reads build on
 * COLUMNS, which joins the two tables, and readEntries maps its ten columns by position, turning
 * the type text into the ExpenseIncome.Type enum. New ids are one above what IdGeneratorDAO
 * reports for the table, and SQLite errors are printed, not rethrown.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Expense table, which holds both expenses and incomes; the type comes from
 * the entry's ExpenseName row. A name used for the first time is added to ExpenseName.
 */
public class ExpenseDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast on return; it is built once with the first Context passed.
     */
    private static ParentDAO expenseDaoInstance;

    private IdGeneratorDAO idGeneratorDAO;

    /**
     * An inner join, so an entry whose expenseNameID has no ExpenseName row is never listed. The
     * string ends with a space for the appended "and" filters.
     */
    private static final String COLUMNS = "select e.id, n.name, e.amount, e.remark, e.date, e.day, e.month, e.year, n.type, e.expenseNameID " +
            "from Expense e, ExpenseName n where e.expenseNameID = n.id ";

    private ExpenseDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static ExpenseDAO getExpenseDaoInstance(Context context) {
        if (expenseDaoInstance == null) {
            expenseDaoInstance = new ExpenseDAO(context);
        }
        return (ExpenseDAO) expenseDaoInstance;
    }

    public boolean addNewExpenseOrIncome(String date, Double amount, String remark, String day, String month, String year, String name, String type) {
        // The tenth placeholder sits inside strftime, so the last argument, built from day, month
        // and year, becomes the Unix-seconds time column that the lists sort on, with the current
        // local time of day as a modifier.
        query = "insert into Expense(id, date, amount, expenseNameID, remark, day, month, year, createdDate, time) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, time('now', 'localtime')))";
        databaseWriteTransaction(flag);
        try {
            // The name is resolved first, so any new ExpenseName row takes its id before the
            // entry's id is read.
            Long nameID = findOrAddName(name, type);
            genID = idGeneratorDAO.getLastIdValue("Expense") + 1;
            database.execSQL(query, new Object[]{genID, date, amount, nameID, remark, day, month, year, DateUtility.getTodayDate(),
                    formatDateWithDash(day, month, year)});
            // Not reached when either insert throws, so endTransaction rolls back both the entry
            // and any new ExpenseName row.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean updateExpenseOrIncome(String date, Double amount, String remark, String day, String month, String year, Long expenseID,
                                         String name, String type) {
        databaseWriteTransaction(flag);
        try {
            // Changing to an unseen name or type adds a new ExpenseName row; the old one is kept.
            Long nameID = findOrAddName(name, type);
            // time is not recomputed, so the entry keeps its place in the time-sorted lists.
            database.execSQL("update Expense set date = ?, amount = ?, expenseNameID = ?, remark = ?, day = ?, month = ?, year = ? where id = ?",
                    new Object[]{date, amount, nameID, remark, day, month, year, expenseID});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Runs inside the caller's transaction.
     */
    private Long findOrAddName(String name, String type) {
        Long nameID = null;
        // Matches name and type together, so "Rent" as Income and "Rent" as Expense get separate
        // rows.
        cursor = database.rawQuery("select id from ExpenseName where name = ? and type = ?", new String[]{name, type});
        if (cursor.moveToFirst()) {
            nameID = cursor.getLong(0);
        }
        // Closed before the insert because the cursor field is shared with the rest of the DAO.
        cursor.close();
        if (nameID == null) {
            nameID = idGeneratorDAO.getLastIdValue("ExpenseName") + 1;
            ContentValues values = new ContentValues();
            values.put("id", nameID);
            values.put("name", name);
            values.put("type", type);
            values.put("createdDate", DateUtility.getTodayDate());
            // A failure here propagates out of this method into the caller's try block instead of
            // being swallowed.
            database.insertOrThrow("ExpenseName", null, values);
        }
        return nameID;
    }

    public boolean deleteIncomeExpense(Long expenseID) {
        databaseWriteTransaction(flag);
        try {
            // Only the entry is removed; its ExpenseName row stays for reuse.
            database.delete("Expense", "id = ?", new String[]{String.valueOf(expenseID)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public ExpenseIncome getIncomeExpenseByID(Long expenseID) {
        List<ExpenseIncome> list = readEntries(COLUMNS + "and e.id = ?", new String[]{String.valueOf(expenseID)});
        // Never null: no match gives a blank ExpenseIncome.
        return list.isEmpty() ? new ExpenseIncome() : list.get(0);
    }

    /**
     * Entries of both types from startDate to endDate, newest first.
     */
    public List<ExpenseIncome> getAllIncomeExpenses(int offset, int limit, String startDate, String endDate, String type) {
        // Keeps only entries whose name has the given type, dated from startDate to endDate
        // inclusive, newest first by time and then id; offset 0 with limit 20 gives the first page
        // of 20.
        return readEntries(COLUMNS + "and e.date >= ? and e.date <= ? and n.type = ? order by e.time desc, e.id desc limit ?, ?",
                new String[]{startDate, endDate, type, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * Same filter and order as the paged form, but unpaged.
     */
    public List<ExpenseIncome> getAllIncomeExpenses2(String startDate, String endDate, String type) {
        return readEntries(COLUMNS + "and e.date >= ? and e.date <= ? and n.type = ? order by e.time desc, e.id desc",
                new String[]{startDate, endDate, type});
    }

    public List<ExpenseIncome> getAllExpenses(int offset, int limit, String startDate, String endDate) {
        return getAllIncomeExpenses(offset, limit, startDate, endDate, ExpenseIncome.Type.Expense.toString());
    }

    public List<ExpenseIncome> getAllIncome(int offset, int limit, String startDate, String endDate) {
        return getAllIncomeExpenses(offset, limit, startDate, endDate, ExpenseIncome.Type.Income.toString());
    }

    /**
     * search is matched as a prefix of the entry's name, over entries of both types.
     */
    public List<ExpenseIncome> getAllIncomeExpensesSearch(int offset, int limit, String search) {
        // Has no date range and no type filter.
        return readEntries(COLUMNS + "and n.name like ? || '%' order by e.time desc, e.id desc limit ?, ?",
                new String[]{search, String.valueOf(offset), String.valueOf(limit)});
    }

    public List<ExpenseIncome> getAllExpensesSearch(int offset, int limit, String search) {
        return readEntries(COLUMNS + "and n.type = 'Expense' and n.name like ? || '%' order by e.time desc, e.id desc limit ?, ?",
                new String[]{search, String.valueOf(offset), String.valueOf(limit)});
    }

    public List<ExpenseIncome> getAllIncomesSearch(int offset, int limit, String search) {
        // The type is bound from the enum, while the expense variant above compares with the
        // literal 'Expense'.
        return readEntries(COLUMNS + "and n.type = ? and n.name like ? || '%' order by e.time desc, e.id desc limit ?, ?",
                new String[]{ExpenseIncome.Type.Income.toString(), search, String.valueOf(offset), String.valueOf(limit)});
    }

    public List<ExpenseIncome> getAllExpenseSearch(int offset, int limit, String search) {
        // Delegates unchanged to getAllExpensesSearch.
        return getAllExpensesSearch(offset, limit, search);
    }

    private List<ExpenseIncome> readEntries(String query, String[] args) {
        List<ExpenseIncome> entryList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    ExpenseIncome entry = new ExpenseIncome();
                    entry.setId(cursor.getLong(0));
                    entry.setName(cursor.getString(1));
                    entry.setAmount(cursor.getDouble(2));
                    entry.setRemark(cursor.getString(3));
                    entry.setDate(cursor.getString(4));
                    entry.setDay(cursor.getString(5));
                    entry.setMonth(cursor.getString(6));
                    entry.setYear(cursor.getString(7));
                    // Matches Income ignoring case; any other text, or NULL, maps to Expense, so
                    // "income" gives Income and "Other" gives Expense.
                    entry.setType(ExpenseIncome.Type.Income.toString().equalsIgnoreCase(cursor.getString(8))
                            ? ExpenseIncome.Type.Income : ExpenseIncome.Type.Expense);
                    entry.setExpenseNameID(cursor.getLong(9));
                    entryList.add(entry);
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
        // Empty when nothing matches or the read failed.
        return entryList;
    }
}
