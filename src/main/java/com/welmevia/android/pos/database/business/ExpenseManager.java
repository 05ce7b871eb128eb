/*
 * Exposes expense and income entries and their name lists by forwarding each call to one of two
 * DAOs obtained in the constructor. Name lists and name searches go to ExpenseNameDAO, while
 * writes, lookups, listings, searches and deletes of entries go to ExpenseDAO. No method adds
 * logic beyond reordering arguments, so results, paging and failure behaviour all come from the
 * DAOs.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.ExpenseDAO;
import com.welmevia.android.pos.database.dao.ExpenseNameDAO;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.database.model.ExpenseName;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.List;

public class ExpenseManager {

    private Context context;
    private ExpenseNameDAO expenseNameDAO;
    private ExpenseDAO expenseDAO;
    private Long id;
    private InsertedBooleanHolder flag;

    public ExpenseManager(Context context) {
        this.context = context;
        // Both DAOs come from their static getters with the same caller context, which every
        // method below then works through.
        expenseNameDAO = ExpenseNameDAO.getExpenseNameDaoInstance(context);
        expenseDAO = ExpenseDAO.getExpenseDaoInstance(context);
        flag = new InsertedBooleanHolder();
    }

    public boolean addNewIncomeOrExpense(String expenseIncomeName, String toType, Double amount, String date,
                                         String type, String branch, String remark, String year) {
        // Arguments are reordered for the DAO: year moves to the front, and the name and toType
        // move to the end. Because all but amount are Strings, swapping two of them here would
        // still compile.
        return expenseDAO.addNewExpenseOrIncome(year, amount, date, type, branch, remark, expenseIncomeName, toType);
    }

    public boolean updateExpenseOrIncome(String toType, Double amount, String type, String branch,
                                         String date, String expenseType, String remark, String year, Long idI) {
        // The DAO takes date before expenseType and receives type and branch last. Keep this
        // mapping in step with the parameter order above when adding a field.
        return expenseDAO.updateExpenseOrIncome(toType, amount, date, expenseType, remark, year, idI, type, branch);
    }

    public List<ExpenseName> getAllExpenseOrIncomeNames() {
        return expenseNameDAO.getAllExpenseOrIncomeNames();
    }

    public List<ExpenseName> getAllExpenseNames() {
        return expenseNameDAO.getAllExpenseNames();
    }

    public List<ExpenseName> getAllIncomeNames() {
        return expenseNameDAO.getAllIncomeNames();
    }

    public List<ExpenseName> incomeNamesSearch(int offset, int limit, String search) {
        return expenseNameDAO.incomeNamesSearch(offset, limit, search);
    }

    public List<ExpenseName> expenseNamesSearch(int offset, int limit, String search) {
        return expenseNameDAO.expenseNamesSearch(offset, limit, search);
    }

    /**
     * The three entry-search wrappers take search first, but the DAO takes offset and limit first.
     * For example, getAllExpenseNameSearch("rent", 0, 20) calls getAllExpensesSearch(0, 20,
     * "rent").
     */
    public List<ExpenseIncome> getAllExpenseOrIncomeNameSearch(String search, int offset, int limit) {
        return expenseDAO.getAllIncomeExpensesSearch(offset, limit, search);
    }

    public List<ExpenseIncome> getAllExpenseNameSearch(String search, int offset, int limit) {
        return expenseDAO.getAllExpensesSearch(offset, limit, search);
    }

    public List<ExpenseIncome> getAllIncomeNameSearch(String search, int offset, int limit) {
        return expenseDAO.getAllIncomesSearch(offset, limit, search);
    }

    public ExpenseIncome getIncomeExpenseByID(Long id) {
        return expenseDAO.getIncomeExpenseByID(id);
    }

    public List<ExpenseIncome> getAllIncomeExpenses2(String date, String status, String branch) {
        return expenseDAO.getAllIncomeExpenses2(date, status, branch);
    }

    public List<ExpenseIncome> getAllIncomeExpenses(int offset, int limit, String year, String month, String type) {
        return expenseDAO.getAllIncomeExpenses(offset, limit, year, month, type);
    }

    public List<ExpenseIncome> getAllExpenses(int offset, int limit, String year, String month) {
        return expenseDAO.getAllExpenses(offset, limit, year, month);
    }

    public List<ExpenseIncome> getAllIncome(int offset, int limit, String year, String month) {
        return expenseDAO.getAllIncome(offset, limit, year, month);
    }

    public boolean deleteIncomeExpense(Long id) {
        return expenseDAO.deleteIncomeExpense(id);
    }

    public List<ExpenseIncome> getAllExpenseSearch(int offset, int limit, String search) {
        return expenseDAO.getAllExpenseSearch(offset, limit, search);
    }


    /**
     * Two constants, Expense and Income, matching the paired expense-only and income-only methods
     * above.
     */
    public enum ExpenseType {
        Expense, Income
    }

}
