/*
 * Runs the point-of-sale app's report queries against its SQLite database and turns the rows into
 * ReportItem or SalesHistory objects, or into single totals. One shared instance is handed out.
 * Most methods follow the same pattern: build SQL in the inherited query field, open a read
 * transaction with databaseReadTransaction(flag), run rawQuery with any date bounds bound as ?
 * arguments, and copy each row; they then mark the transaction successful and, in finally, end it
 * and close the cursor. A SQLiteException is printed, and whatever was collected before the
 * failure is returned. Monthly reports first refill the MonthTemp temporary table so months
 * without data still appear with a zero, and staff reports attach a second database file to join
 * role names.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A single instance serves every caller, so the scratch fields below and the inherited query,
 * cursor and database fields are overwritten by each call, and calls must not overlap on this
 * instance. Every list-returning method assigns a fresh ArrayList at its start, so a list already
 * handed to a caller is not altered by a later report.
 */
public class ReportDAO extends ParentDAO {

    /**
     * Holds the one instance once getReportDaoInstance has built it; the field is typed as the
     * parent class, so the getter casts it back to ReportDAO.
     */
    public static ParentDAO reportDaoInstance;
    /**
     * Result list of the current list-returning call; it is replaced, never cleared, so earlier
     * results stay with whoever received them.
     */
    private List<ReportItem> reportItemList;
    /**
     * Full path of FusionApi.sqlite in the app's database directory, resolved once in the
     * constructor and given to ATTACH so role names from that file can be joined on
     * Sales.customField2.
     */
    private String db_users;
    /**
     * Kept so queries can ask POSUtil.getRoundPosition for the number of decimal places used in
     * SQL round().
     */
    private Context context;
    /**
     * Row object being filled by the current loop; each row gets a new instance before it is
     * added, so list entries are never shared.
     */
    private ReportItem reportItem;

    /**
     * Scratch row object and result list used only by getAllSaleTransactions.
     */
    private SalesHistory salesHistory;
    private List<SalesHistory> salesHistoryList;

    /**
     * Private, so instances come only from getReportDaoInstance; the parent constructor receives
     * the same context.
     */
    private ReportDAO(Context context) {
        super(context);
        db_users = context.getDatabasePath("FusionApi.sqlite").getPath();
        this.context = context;
    }

    /**
     * Creates the instance on the first call using that call's context and returns the same object
     * afterwards; the context passed on any later call is ignored.
     */
    public static ReportDAO getReportDaoInstance(Context context) {
        if (reportDaoInstance == null)
            reportDaoInstance = new ReportDAO(context);
        return (ReportDAO) reportDaoInstance;
    }

    /**
     * Get Top .. Sold Sales Items by Qty
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @return Top .. Sales Items by Qty
     */
    public List<ReportItem> topSalesItems(String startDate, String endDate, int offset, int limit) {
        // Each call starts a new list, so a call that finds no rows or fails returns an empty list
        // rather than the previous result.
        reportItemList = new ArrayList<>();
        // Joins each sale line to its sale header for the date filter and to its stock for the
        // name, adds quantities per stock and sorts largest first. LIMIT takes the offset and then
        // the row count, so offset 10 with limit 10 returns the 11th to 20th best sellers.
        query = "select sum(qty) as sum_qty, name from SalesDetail, Sales s, Stock st where salesID = s.id and date >= ? and date <= ? and stockID = st.id group by stockID order by sum_qty desc limit " + offset + ", " + limit;

        // The transaction is opened before the try so the endTransaction in finally always has a
        // matching begin, even when the query throws.
        databaseReadTransaction(flag);

        try {
            // The two bounds fill the ? marks in the order they appear; they are compared with the
            // stored date values directly, so they must use the same format as Sales.date, and the
            // range includes both ends.
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            // moveToFirst returns false for an empty result, which skips the loop and leaves the
            // list empty.
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));

                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }

            // Reached only when reading finished without an exception; SQLiteDatabase commits at
            // endTransaction only if this mark was set.
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            // Only SQLiteException is caught: the trace is printed and the rows collected before
            // the failure are still returned.
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, ending the transaction first and then closing the
            // cursor.
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return reportItemList;
    }

    /**
     * Get Top .. Sales by Amt
     *
     * @return Top .. Sales by Amt
     */
    public List<ReportItem> topSales(String startDate, String endDate, int offset, int limit, String categoryID) {
        reportItemList = new ArrayList<>();
        // categoryID is appended directly after the column name with no space, so the caller's
        // string must start with its own comparison, such as "= 4". Line totals are summed per
        // stock and sorted by that amount, largest first.
        query = "select sum(total) as sum_total, name from SalesDetail, Sales s, Stock st where salesID = s.id and date >= ? and date <= ? and stockID = st.id and categoryID" + categoryID + " group by stockID order by sum_total desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    // The summed amount is stored in balance here, while allSales stores the same
                    // kind of sum in amount.
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get All .. Sales by Amt
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @param filterID
     * @return
     */
    public List<ReportItem> allSales(String startDate, String endDate, int offset, int limit, String filterID) {
        reportItemList = new ArrayList<>();
        // filterID follows "categoryID " and must supply the rest of the condition. Besides the
        // amount, a third column holds sum(qty). The LIMIT clause is left out only when offset and
        // limit are both 0, so (0, 0) returns every stock while (0, 15) returns the first 15.
        query = "select sum(total) as sum_total, name, sum(qty) from SalesDetail, Sales s, Stock st where salesID = s.id and date >= ? and date <= ? and stockID = st.id and categoryID " + filterID + " group by stockID order by sum_total desc " + (offset == 0 && limit == 0 ? "" : (" limit " + offset + ", " + limit));

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    // Column order is amount, stock name, quantity, matching the select list.
                    reportItem.setAmount(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty(cursor.getDouble(2));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }


    /**
     * Get All customer Sales by Amt
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @param filterID
     * @return
     */

    public List<ReportItem> allSalesCustomer(String startDate, String endDate, int offset, int limit, String filterID) {
        reportItemList = new ArrayList<>();
        // Same per-stock totals as allSales, but reached through the customer on each sale:
        // filterID completes the condition on c.id, and the rows are not sorted. Each row is one
        // stock summed over all matching customers, not one row per customer.
        query = "  select sum(pd.total) as sum_total,st.name,sum(qty),c.name from SalesDetail pd,Sales s,Customer c,Stock st where salesID = s.id and stockID= st.id and c.id " + filterID + " and c.id = s.customerID and date >= ? and date <=? group by stockID" + (offset == 0 && limit == 0 ? "" : (" limit " + offset + ", " + limit));

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setAmount(cursor.getDouble(0));
                    // Column 1 is the stock name (st.name), not the customer name in column 3.
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty(cursor.getDouble(2));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get All supplier Purchases by Amt
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @param filterID
     * @return
     */

    public List<ReportItem> allSalesSupplier(String startDate, String endDate, int offset, int limit, String filterID) {
        reportItemList = new ArrayList<>();
        // Purchase counterpart of allSalesCustomer: PurchaseDetail lines are tied to Purchase
        // headers and to the supplier on each header, filterID completes the condition on the
        // supplier id, and totals are per stock.
        query = "select sum(pd.total) as sum_total,st.name,sum(qty),c.name from PurchaseDetail pd,Purchase s,Supplier c,Stock st where purchaseID=s.id and stockID= st.id and c.id  " + filterID + " and c.id = s.supplierID and date >= ? and date <=? group by stockID" + (offset == 0 && limit == 0 ? "" : (" limit " + offset + ", " + limit));


        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setAmount(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty(cursor.getDouble(2));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get All Sale Transactions
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public List<SalesHistory> getAllSaleTransactions(String startDate, String endDate, int offset, int limit, Long userRoleId) {
        // Takes the readable database directly before the transaction helper runs, because the
        // second file has to be attached first; SQLite rejects ATTACH inside an open transaction.
        database = databaseHelper.getReadableDatabase();
        // The attached file is reachable under the alias userId_db until the DETACH in finally;
        // attaching the same alias again while it is still attached fails.
        database.execSQL(" ATTACH '" + db_users + "' AS userId_db;");

        // LEFT JOIN keeps sales whose customField2 matches no role row, giving them a null role
        // name. Types ending in Cancel are dropped by the not like test, and the staff filter is
        // added only for a non-null userRoleId. With paging, the appended desc makes ties on time
        // fall back to the highest id first; with offset and limit both 0 there is no LIMIT and
        // ties go by ascending id.
        query = "select s.id, s.voucherNo, s.date, s.totalAmount, c.name, s.customerID, s.day, s.month, s.year, s.day, s.month, s.year, s.type , s.paidAmt,  s.customField1,u.name,s.customField3 " +
                "from Customer c ,Sales s LEFT JOIN userId_db.userRoles u ON s.customField2 = u.id " +
                "where s.customerID = c.id and s.date>=? and s.date<=? and s.type not like '%Cancel' " + (userRoleId == null ? "" : (" and s.customField2 = " + userRoleId)) + " " +
                "order by  s.time desc , s.id" + (offset == 0 && limit == 0 ? "" : (" desc limit " + offset + ", " + limit));

        // The transaction starts only after ATTACH, for the reason given above.
        databaseReadTransaction(flag);

        salesHistoryList = new ArrayList<>();

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    salesHistory = new SalesHistory();
                    salesHistory.setId(cursor.getLong(0));
                    salesHistory.setVoucherNo(cursor.getString(1));
                    salesHistory.setDate(cursor.getString(2));

                    salesHistory.setTotalAmount(cursor.getDouble(3));
                    salesHistory.setCustomer(cursor.getString(4));
                    salesHistory.setCustomerID(cursor.getLong(5));
                    salesHistory.setDay(cursor.getString(6));
                    salesHistory.setMonth(cursor.getString(7));
                    salesHistory.setYear(cursor.getString(8));
                    salesHistory.setDay(cursor.getString(9));
                    salesHistory.setMonth(cursor.getString(10));
                    salesHistory.setYear(cursor.getString(11));
                    salesHistory.setType(cursor.getString(12));
                    salesHistory.setPaidAmt(cursor.getDouble(13));
                    salesHistory.setUserRoleName(cursor.getString(cursor.getColumnIndex("name")));


                    // customField3 is looked up by name and handed to changeBalance as a string.
                    salesHistory.setChangeBalance(cursor.getString(cursor.getColumnIndex("customField3")));
                    // Column 14 is s.customField1: a null value means not held (0); otherwise the
                    // stored number is truncated to an int, so 1.0 becomes 1.
                    if (!cursor.isNull(14))
                        salesHistory.setIsHold((int) cursor.getDouble(14));
                    else salesHistory.setIsHold(0);

                    salesHistoryList.add(salesHistory);

                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();

            // Detaching last, after the transaction has ended and the cursor is closed, frees the
            // alias for the next method that attaches the file.
            database.execSQL("DETACH userId_db");
        }
        return salesHistoryList;
    }

    /**
     * Get Total Amount Of Total Amount Of all Sales By Customer
     *
     * @return sum of the total amounts
     */
    public double getTotalAmountOfTotalAmountOfAllSalesByCustomer(String startDate, String endDate, String filterID) {

        // Stays 0 if the query fails or returns no row.
        double totalamt = 0;

        // The inner select adds line totals per stock for sales to the customers matched by
        // filterID; the outer select adds those per-stock sums, so stock A at 40 and stock B at 60
        // give 100. filterID completes the condition on c.id.
        String query =
                "    select sum(total_sum.amt) from (select sum(total)  as amt from SalesDetail,Sales s,Stock st,Customer c where salesID = s.id and  stockID = st.id and c.id " + filterID + " and c.id = s.customerID and date >= ? and date <=? group by stockID ) as total_sum\n";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            // An aggregate without GROUP BY yields exactly one row, so the loop body runs once and
            // its assignment is the total.
            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }

    /**
     * Get Total Amount Of Total Amount Of all Purchases By Supplier
     *
     * @return sum of the total amounts
     */
    public double getTotalAmountOfTotalAmountOfAllSalesBySupplier(String startDate, String endDate, String filterID) {

        double totalamt = 0;

        // Same two-level sum over purchase lines, limited to the suppliers matched by filterID.
        String query =
                " select sum(total_sum.amt) from (select sum(pd.total)  as amt from PurchaseDetail pd,Purchase s,Stock st,Supplier c where purchaseID = s.id and  stockID = st.id and c.id " + filterID + " and c.id = s.supplierID and date >= ? and date <=? group by stockID ) as total_sum";
        // Writes the full statement to the log at error level under the tag supplierquery.
        Log.e("supplierquery", query);

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }




    /**
     * Get Total Amount Of Total Amount Of all Sales
     *
     * @return sum of the total amounts
     */
    public double getTotalAmountOfTotalAmountOfAllSales(String startDate, String endDate, String filterID) {

        double totalamt = 0;

        // Adds the per-stock totals for the categories matched by filterID; for the same dates and
        // filter this equals the sum of the amount column returned by allSales without paging.
        String query =
                "select sum(total_sum.amt) from (select sum(total)  as amt from SalesDetail, Sales s, Stock st where salesID = s.id and date >= ? and date <= ? and stockID = st.id and categoryID " + filterID + " group by stockID) as total_sum";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }

    /**
     * Sums paidAmt over every sale dated in the range, optionally only for the staff member whose
     * role id is stored in customField2; the single aggregate row gives the result.
     */
    public double getTotalAmountOfTotalAmountOfAllSalesByNetAmt(String startDate, String endDate, Long userRoleId) {

        double totalamt = 0;

        String query =
                "select sum(paidAmt) from Sales where date >= ? and date <= ? " + (userRoleId == null ? "" : (" and customField2 = " + userRoleId));

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }

     /**
      * Same filter as the method above, but sums totalAmount instead of paidAmt.
      */
     public double getTotalOfTotalAmountOfAllSalesByNetAmt(String startDate, String endDate, Long userRoleId) {

        double totalamt = 0;

        String query =
                "select sum(totalAmount) from Sales where date >= ? and date <= ? " + (userRoleId == null ? "" : (" and customField2 = " + userRoleId));

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }

    /**
     * Get All Purchases by Amt
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @param filterID
     * @return
     */
    public List<ReportItem> allPurchases(String startDate, String endDate, int offset, int limit, String filterID) {
        reportItemList = new ArrayList<>();
        // Per-stock purchase totals and quantities for the categories matched by filterID, largest
        // amount first; columns are prefixed with pdt because both purchase tables are joined. The
        // (0, 0) rule for offset and limit works as in allSales.
        query = "select sum(pdt.total) as sum_total, name, sum(qty) from PurchaseDetail pdt, Purchase s, Stock st where pdt.purchaseID = s.id and date >= ? and date <= ? and pdt.stockID = st.id and categoryID " + filterID + " group by pdt.stockID order by sum_total  desc  " + (offset == 0 && limit == 0 ? "" : (" limit " + offset + ", " + limit));

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setAmount(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty(cursor.getDouble(2));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Total Amount Of Total Amount Of all purchase
     *
     * @return sum of the total amounts
     */
    public double getTotalAmountOfTotalAmountOfAllPurchases(String startDate, String endDate, String filterID) {

        double totalamt = 0;

        // Two-level sum that matches the amount column of allPurchases for the same dates and
        // filter, added over all pages.
        String query =
                "select sum(total_sum.amt) from (select sum(pdt.total)  as amt from PurchaseDetail pdt, Purchase s, Stock st where pdt.purchaseID = s.id and date >= ? and date <= ? and pdt.stockID = st.id and categoryID " + filterID + " group by pdt.stockID) as total_sum";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }

    /*
     * Get Total Amt by Income Expense (Sum of income or expense amt with time frame)
     *
     */
    public List<ReportItem> getTotalAmtByIncomeExpense(String startDate, String endDate, int offset, int limit, String type) {
        reportItemList = new ArrayList<>();

        // BETWEEN includes both ends, like the >= and <= tests elsewhere. Amounts are grouped by
        // expense name, and only entries of the bound type are counted. The LIMIT clause is always
        // present, so a limit of 0 returns no rows.
        query = "select sum(amount) sum_amt, name , type " +
                "from Expense, ExpenseName n " +
                "where expenseNameID = n.id and date between ? and ? and  type = ? " +
                "group by name order by sum_amt desc limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            // Binding order follows the placeholders: start, end, then type.
            cursor = database.rawQuery(query, new String[]{startDate, endDate, type});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    // The sum goes into balance; the type column is not copied.
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));

                    reportItemList.add(reportItem);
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

        return reportItemList;
    }

    /**
     * Create Temporary table for 12 month
     *
     * @param monthArr
     * @return
     */

    private boolean createMonthTempTable(String[] monthArr) {

        // Temp tables last as long as the database connection, so the table from an earlier call
        // may still hold rows and is emptied before refilling.
        String deleteMonthTemp = "delete from MonthTemp";
        String toInsertIn = "insert into MonthTemp(month, year) values ";

        // month is the primary key, so two entries with the same month number make the insert fail
        // with a SQLiteException, which is caught below and leaves the transaction unmarked.
        query = "create temp table if not exists MonthTemp(month integer not null, year integer, primary key (month));";
        // Opens a write transaction; this is the one method here that changes data.
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query);
            database.execSQL(deleteMonthTemp);

            // Each element of monthArr is pasted in as one row of the VALUES list, so it must
            // already be a parenthesised SQL tuple in (month, year) order.
            query = toInsertIn;
            // Appends elements 0 to 10, each followed by a comma, and the next line adds element
            // 11 without one. monthArr needs at least 12 entries: a shorter array throws
            // ArrayIndexOutOfBoundsException, which the catch does not handle, though finally
            // still ends the transaction. Entries beyond 12 are ignored.
            for (int i = 0; i < 11; i++) {
                query += monthArr[i] + ",";
            }
            query += monthArr[11];

            database.execSQL(query);

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return flag.isInserted();
    }

    /**
     * Get Monthly Gross Profit
     *
     * @param startDate
     * @param endDate
     * @param monthArr
     * @param type
     * @param useTemporary
     * @return
     */
    public List<ReportItem> monthlyGrossProfit(String startDate, String endDate, String[] monthArr, String type, String useTemporary) {
        // MonthTemp must be refilled before the query runs, because its NOT EXISTS branch supplies
        // the zero rows for months with no sales in the range.
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();

        // Only the text true, in any letter case, picks the temporary-price branch; every other
        // value uses current stock prices, and a null useTemporary throws NullPointerException.
        if (useTemporary.equalsIgnoreCase("true")) {
            // Profit per sale line is (sale price - purchaseTempPrice) times purchaseTempQty, or
            // times the sold qty when purchaseTempQty is null, using only temp rows of type 's'
            // tied to the line by detailID; a price of 15, temp price 11 and temp qty 2 give 8.
            // Sums are per month, and type must be asc or desc because it is pasted after both
            // order keys.
            query = "select sum_amt, month, year from (select sum((d.price-t.purchaseTempPrice) * ifnull(t.purchaseTempQty,qty)) sum_amt, s.month, s.year "
                    + "from Sales s, SalesDetail d, SalesPurchaseTemp t "
                    + "where salesID = s.id and d.stockID = t.stockID and salesTempType = 's' and d.id = detailID and date >= ? and date <= ? group by s.month "
                    + "union select 0.0, month, year from MonthTemp t where not exists(select month from Sales s where s.month = t.month and date >= ? and date <= ?) "
                    + ")order by cast(year as integer) " + type + ", cast(month as integer) " + type;
        } else {
            // Profit per line is (sale price - the stock's current purchasePrice) times the sold
            // qty, with inventoryQty used only when qty is null; a price of 12, purchase price 9
            // and qty 3 give 9.
            query = "select sum_amt, month, year from (select sum((d.price-t.purchasePrice) * ifnull(d.qty,inventoryQty)) sum_amt, s.month, s.year "
                    + "from Sales s, SalesDetail d, Stock t "
                    + "where salesID = s.id and d.stockID = t.id and date >= ? and date <= ? group by s.month "
                    + "union select 0.0, month, year from MonthTemp t where not exists(select month from Sales s where s.month = t.month and date >= ? and date <= ?) "
                    + ")order by cast(year as integer) " + type + ", cast(month as integer) " + type;
        }
        databaseReadTransaction(flag);

        try {

            // The first date pair filters the sales aggregate, and the second pair filters the NOT
            // EXISTS test for the filler months.
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setBalance(cursor.getDouble(0));
                    // Only amount and month are copied; the year column serves the ordering.
                    reportItem.setMonth(cursor.getInt(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Monthly Gross Profit by Product
     *
     * @param stockID
     * @param startDate
     * @param endDate
     * @param monthArr
     * @param type
     * @return
     */
    public List<ReportItem> monthlyGrossProfitByProduct(Long stockID, String startDate, String endDate, String[] monthArr, String type) {
        // Same MonthTemp refill as in monthlyGrossProfit, needed for the zero rows.
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();

        // Uses current stock purchase prices for one stockID. The filler test looks only for sale
        // lines of that stock, so a month whose sales were all of other products still gets a zero
        // row for this product.
        query = "select sum_amt, month, year from (select sum((d.price-t.purchasePrice) * ifnull(d.qty,inventoryQty)) sum_amt, s.month, s.year "
                + "from Sales s, SalesDetail d, Stock t "
                + "where salesID = s.id and d.stockID = t.id  and d.stockID = " + stockID + " and date >= ? and date <= ? group by s.month "
                + "union select 0.0, month, year "
                + "from MonthTemp t where not exists(select month from Sales s, SalesDetail d where s.month = t.month and date >= ? and date <= ? and salesID = s.id and stockID = " + stockID + ") "
                + ")order by cast(year as integer) " + type + ", cast(month as integer) " + type;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Product Trend Upward Price
     *
     * @param stockID
     * @param startDate
     * @param endDate
     * @param monthArr
     * @return
     */
    public List<ReportItem> productPriceTrend(Long stockID, String startDate, String endDate, String type, String[] monthArr) {
        // MonthTemp is refilled first because each pricing query adds zero-price rows for months
        // without purchases.
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();
        // The valuation method in the first BusinessSetting row decides how a month's purchase
        // price is derived; with no such row the list stays empty.
        query = "select valuationMethod from BusinessSetting";
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                String method = cursor.getString(0);

                Cursor cursor1 = null;

                // AVG: weighted average of the month's purchase prices, rounded to the configured
                // places; buying 10 at 5 and 30 at 7 gives (50 + 210) / 40 = 6.5.
                if (method.equalsIgnoreCase("AVG")) {
                    query = "select stockID, price, name, month, year from( "
                            + "select stockID, round(sum(qty * price)/sum(qty), " + POSUtil.getRoundPosition(context) + ") as price, name, month, year from Purchase p, PurchaseDetail d, Stock s "
                            + "where  s.id = " + stockID + " and  purchaseID = p.id and stockID = s.id and date >= ? and  date <= ? "
                            + "group by month "
                            + "union  select distinct id, 0.0, name, month, year from Stock s, MonthTemp t "
                            + "where s.id = " + stockID + " and not exists   "
                            + "(select * from PurchaseDetail d, Purchase p where d.purchaseID = p.id and d.stockID = s.id and t.month = p.month and date >= ? and  date <= ? group by month, year)) t "
                            + " order by cast(year as integer) " + type + ", cast(month as integer) " + type;

                    cursor1 = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
                } else if (method.equalsIgnoreCase("LIFO")) {
                    query = "select stockID, price, name, month, year, time from( "
                            + "select stockID, price, name, month, year, max(p.time) as time  from Purchase p, PurchaseDetail d, Stock s "
                            + "where  s.id = " + stockID + " and  purchaseID = p.id and stockID = s.id and date >= ? and  date <= ? "
                            + "group by month "
                            + "union  select distinct id, 0.0, name, month, year, 0 from Stock s, MonthTemp t "
                            + "where s.id = " + stockID + " and not exists   "
                            + "(select * from PurchaseDetail d, Purchase p where purchaseID = p.id and stockID = s.id and t.month = p.month and date >= ? and  date <= ? group by month, year)) t "
                            + " order by cast(year as integer) " + type + ", cast(month as integer) " + type;

                    cursor1 = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
                } else {
                    query = "select stockID, price, name, month, year, time from( "
                            + "select stockID, price, name, month, year, min(p.time) as time  from Purchase p, PurchaseDetail d, Stock s "
                            + "where  s.id = " + stockID + " and  purchaseID = p.id and stockID = s.id and date >= ? and  date <= ? "
                            + "group by month "
                            + "union  select distinct id, 0.0, name, month, year, 0 from Stock s, MonthTemp t "
                            + "where s.id = " + stockID + " and not exists   "
                            + "(select * from PurchaseDetail d, Purchase p where d.purchaseID = p.id and d.stockID = s.id and t.month = p.month and date >= ? and  date <= ? group by month, year)) t "
                            + " order by cast(year as integer) " + type + ", cast(month as integer) " + type;

                    cursor1 = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
                }

                // Rows come from the chosen pricing query; months with no purchase of this stock
                // in the range arrive from the MonthTemp branch with price 0.0. The id, price
                // (stored as balance), name and month are copied.
                if (cursor1.moveToFirst()) {
                    do {
                        reportItem = new ReportItem();
                        reportItem.setId(cursor1.getLong(0));
                        reportItem.setBalance(cursor1.getDouble(1));
                        reportItem.setName(cursor1.getString(2));
                        reportItem.setMonth(cursor1.getInt(3));

                        reportItemList.add(reportItem);
                    } while (cursor1.moveToNext());
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return reportItemList;
    }

    /**
     * Get Inventory Valuation By Category
     *
     * @param offset
     * @param limit
     * @return
     */
    public List<ReportItem> inventoryValuation(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Values stock per category as inventoryQty times purchasePrice, rounded to the configured
        // places after summing. Deleted items and zero quantities are skipped, but negative
        // quantities are kept and lower the category value.
        query = "select c.name, round( sum(inventoryQty * purchasePrice) ," + POSUtil.getRoundPosition(context) + "  ) total_value " +
                "from Stock s, Category c where s.categoryID= c.id and s.isDeleted <> 1 and inventoryQty <> 0 group by c.id limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            // The selection arguments are null because the statement has no ? marks.
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setBalance(cursor.getDouble(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Total Stock Valuation By Category
     *
     * @return
     */
    public Double totalInventoryValuation(String startDate, String endDate) {
        Double total = 0.0;

        // Adds the per-category rounded values, so it matches the sum of inventoryValuation rows
        // across all pages rather than rounding one overall product.
        query = "select sum(total_value) from " +
                "(select round( sum(inventoryQty * purchasePrice) , " + POSUtil.getRoundPosition(context) + " ) total_value from Stock s , Category c where s.categoryID= c.id and s.isDeleted <> 1 and inventoryQty <> 0" +
                " group by c.id)";
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Get Product Valuation By Category purchaseTemp
     *
     * @param offset
     * @param limit
     * @param categoryID
     * @return
     */
    public List<ReportItem> productValuationByCategoryID(int offset, int limit, String categoryID) {
        String offstr = "";

        // A LIMIT is added when either offset or limit is non-zero; (0, 0) lists every stock.
        if (offset != 0 || limit != 0) {
            offstr += " limit " + offset + ", " + limit;
        }
        reportItemList = new ArrayList<>();
        // The inner select values each PurchaseTemp lot with non-zero qty as price times qty,
        // rounded per lot; the outer select adds the lots per stock and sorts by value. price is a
        // bare column in the group, so it comes from one of the stock's lots rather than an
        // average. The left outer join keeps stock with no Unit row, giving a null unit, and
        // categoryID is pasted inside the parentheses as the compared value.
        query = " select s.id, s.name, catName, sum(qty), price, sum(total_value) totalValue, unit from (" +
                "\n select s.id, s.name, c.name as catName, round(t.price * t.qty, " + POSUtil.getRoundPosition(context) + ") total_value," +
                "t.qty, unitID,  t.price from PurchaseTemp t, \n Stock s , Category c " +
                " where t.stockID = s.id and s.categoryID = c.id and (s.categoryID = " + categoryID + ") and t.qty <> 0)s " +
                "left outer join Unit u on unitID = u.id\n group by s.id order by totalValue desc " + offstr;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setName1(cursor.getString(2));
                    // totalValue and unit are looked up by alias; the other columns are read by
                    // position.
                    reportItem.setTotalAmt(cursor.getDouble(cursor.getColumnIndex("totalValue")));
                    reportItem.setTotalQty(cursor.getDouble(3));
                    reportItem.setName2(cursor.getString(cursor.getColumnIndex("unit")));
                    reportItem.setAmount(cursor.getDouble(4));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Sums the same per-lot rounded values for one category, so it equals the total of
     * productValuationByCategoryID over all pages.
     */
    public Double totalProductValuationByCategoryID(String categoryID) {
        Double total = 0.0;
        query = "select sum(total_value) totalValue from (" +
                "\n select round(t.price * t.qty, " + POSUtil.getRoundPosition(context) + " ) total_value from PurchaseTemp t, \n Stock s  " +
                "where t.stockID = s.id and (s.categoryID = " + categoryID + ") and t.qty <> 0)s ";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return total;
    }


    /**
     * Get Product Valuation From purchaseTemp
     *
     * @param stockID
     * @return
     */
    public List<ReportItem> productValuation(Long stockID) {
        reportItemList = new ArrayList<>();

        // Rounds after summing the stock's lots, unlike the category report, which rounds each
        // lot; with two places, lots of 1.004 and 1.004 give 2.01 here but 2.00 there. Grouping by
        // a single s.id yields at most one row.
        query = " select s.id, s.name, c.name, round(sum(t.price * t.qty) ," + POSUtil.getRoundPosition(context) + " ) total_value, sum(t.qty) , unit, unitID, t.price from PurchaseTemp t, " +
                "\n Stock s left outer join Unit u on unitID = u.id, Category c where t.stockID = s.id and s.categoryID = c.id and " +
                "s.id = " + stockID + " and t.qty <> 0 \n group by s.id";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            // Only the first row is read, so the list holds zero or one item; the unitID column at
            // index 6 is skipped.
            if (cursor.moveToFirst()) {
                ReportItem item = new ReportItem();
                item.setName(cursor.getString(1));
                item.setName1(cursor.getString(2));
                item.setTotalAmt(cursor.getDouble(3));
                item.setTotalQty(cursor.getDouble(4));
                item.setName2(cursor.getString(5));
                item.setAmount(cursor.getDouble(7));

                reportItemList.add(item);
            }
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return reportItemList;
    }


    /**
     * Get Supplier By Product
     *
     * @param stockID
     * @return
     */
    public List<ReportItem> supplierByProduct(Long stockID, int offset, int limit) {
        reportItemList = new ArrayList<>();

        // Returns one row per non-deleted supplier of the stock. Because max(p.time) is the only
        // aggregate, SQLite takes price, year, month and day from that supplier's latest purchase
        // row, so the price shown is the most recent one.
        query = "select sup.name, price, max(p.time), year, month, day, businessName from Stock s, " +
                "Supplier sup, PurchaseDetail d, Purchase p where purchaseID = p.id and stockID = s.id " +
                "and supplierID = sup.id and s. id = " + stockID + " and sup.isDeleted = 0 group by sup.id limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setBalance(cursor.getDouble(1));
                    // Columns 3, 4 and 5 are year, month and day, passed in that order.
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(3),
                            cursor.getString(4), cursor.getString(5)));
                    // Column 6, businessName, goes into name1; the time column at index 2 is not
                    // copied.
                    reportItem.setName1(cursor.getString(6));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Bottom .. Sold Sales Items by Qty
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @return bottom .. sales Items by Qty
     */
    public List<ReportItem> bottomSalesItems(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Sorted by ascending quantity over stock that had at least one sale line in the range;
        // items never sold do not appear, since the joins need a sale line.
        query = "select sum(qty) as sum_qty, name from SalesDetail, Sales s, Stock st where salesID = s.id and stockID = st.id and date >= ? and date <= ? group by stockID order by sum_qty asc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setQty(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Bottom .. Sales
     *
     * @return Sales Items
     */
    public List<ReportItem> bottomSales(String startDate, String endDate, int offset, int limit, String categoryID) {
        reportItemList = new ArrayList<>();
        // Same rule as topSales for categoryID, which needs its own leading comparison; totals are
        // sorted smallest first.
        query = "select sum(total) as sum_total, name from SalesDetail, Sales s, Stock st where salesID = s.id and stockID = st.id and categoryID" + categoryID + " and date >= ? and date <= ? group by stockID order by sum_total asc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }


    /**
     * Get Top Outstanding Customers
     *
     * @param offset
     * @param limit
     * @return Top Outstanding Customers
     */
    public List<ReportItem> topOutstandingCustomer(int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Uses the balance stored on each Customer row, so no dates apply; only balances above
        // zero are listed, largest first.
        query = "select name, balance from Customer where balance > 0.0 order by balance desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setBalance(cursor.getDouble(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Top Outstanding Supplier
     *
     * @param offset
     * @param limit
     * @return Top Outstanding Supplier
     */
    public List<ReportItem> topOutstandingSupplier(int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Same as the customer version, but deleted suppliers are left out.
        query = "select name, balance from Supplier where balance > 0.0 and isDeleted = 0 order by balance desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setBalance(cursor.getDouble(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Top Sales Customers
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @return Sales Items by ...(amt)
     */
    public List<ReportItem> topSalesCustomers(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Adds line totals per customer over sales dated in the range; the sum comes first and the
        // name second, which is why the setters read column 1 for the name and column 0 for the
        // amount.
        query = "select sum(total) as sum_amt, name from Sales s, Customer c, SalesDetail d where customerID = c.id and d.salesID = s.id and date >= ? and  date <= ? group by c.id order by sum_amt desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Top Suppliers
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @return Sales Items by ...(amt)
     */
    public List<ReportItem> topSuppliers(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();
        // For each non-deleted supplier, adds purchase line totals in the range and sorts them
        // largest first.
        query = "select sum(d.total) as sum_amt, name, c.id from Purchase s, Supplier c, PurchaseDetail d  " +
                "where supplierID = c.id and purchaseID = s.id and date >= ? and  date <= ? and c.isDeleted = 0 group by c.id order by sum_amt desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setBalance(cursor.getDouble(0));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Monthly Sales Transactions
     *
     * @param startDate
     * @param endDate
     * @param monthArr
     * @param type
     * @return Monthly Sales Transactions
     */
    public List<ReportItem> monthlySalesTransaction(String startDate, String endDate, String[] monthArr, String type) {
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();
        // Counts sale headers per month in the range and adds a 0 row for each MonthTemp month
        // with no sale, so every requested month appears once.
        query = "select count_id, month, year from (select count(id ) count_id, month, year from Sales where date >= ? and date <= ? group by month " +
                "union select 0, month, year from MonthTemp t where not exists(select month from Sales s where s.month = t.month and date >= ? and date <= ?))" +
                "order by cast(year as integer) " + type + ", cast(month as integer)" + type + ";";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    // The count is stored as qty.
                    reportItem.setQty(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Monthly Purchase Transactions
     *
     * @param startDate
     * @param endDate
     * @param monthArr
     * @param type
     * @return Monthly Purchase Transactions
     */
    public List<ReportItem> monthlyPurchaseTransactions(String startDate, String endDate, String[] monthArr, String type) {
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();
        // Same monthly count over Purchase headers, with zero rows for months that have no
        // purchase.
        query = "select count_id, month, year from (select count(id) count_id, month, year from Purchase where date >= ? and date <= ? group by month " +
                "union select 0 as count_id, month, year from MonthTemp t where not exists(select month from Purchase p  where p.month = t.month and date >= ? and date <= ?)) " +
                "order by cast(year as integer) " + type + ", cast(month as integer) " + type;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setQty(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Monthly Income Transactions
     *
     * @param startDate
     * @param endDate
     * @param monthArr
     * @param type
     * @return Monthly Income Transactions
     */
    public List<ReportItem> monthlyIncomeTransactions(String startDate, String endDate, String[] monthArr, String type) {
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();
        // Income per month adds two parts: Expense entries of the bound Income type, and each
        // sale's totalAmount minus taxAmt. UNION ALL keeps both parts even when their values are
        // equal, and the outer group by month adds them, so income entries of 200 plus a sale of
        // 1100 with 100 tax give 1200. Months with neither part get a 0 row from MonthTemp.
        query = "select sum_amt, month, year from (" +
                "\nselect sum(sum_amt)sum_amt, month, year from(" +
                "\nselect sum(amount) sum_amt, month, year from Expense, ExpenseName n where expenseNameID = n.id " +
                "\nand type = ? and date >= ? and date <= ? group by month" +
                "\nunion all select sum(totalAmount - taxAmt) , month, year from Sales where date >= ? and date <= ? group by month" +
                "\n) group by month" +
                "\n union " +
                "\nselect 0, month, year from MonthTemp t where not exists(select month from (select distinct month from Expense e, ExpenseName n " +
                " where expenseNameID = n.id and type = ? and " +
                "\ndate >= ? and date <= ? union select distinct month from Sales s where date>=? and date <= ? ) where month = t.month )) " +
                "order by cast(year as integer)" + type + ", cast(month as integer) " + type;
        databaseReadTransaction(flag);
        try {
            // Ten values for ten ? marks in text order: type, start and end for expenses, then
            // start and end for sales, then the same five again for the filler test.
            cursor = database.rawQuery(query, new String[]{ExpenseIncome.Type.Income.toString(), startDate, endDate, startDate, endDate,
                    ExpenseIncome.Type.Income.toString(), startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setMonth(cursor.getInt(1));

                    // calculation of income = amount + sales_total_amt - sales_tax_amt
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Monthly Expense Transactions
     *
     * @param startDate
     * @param endDate
     * @param monthArr
     * @param type
     * @return Monthly Expense Transactions
     */
    public List<ReportItem> monthlyExpenseTransactions(String startDate, String endDate, String[] monthArr, String type) {
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();
        // Expense per month adds Expense entries of the bound Expense type and purchase totals,
        // using the same UNION ALL followed by a group by month; entries of 50 plus purchases of
        // 450 give 500. Months with neither part get 0.
        query = "select sum_amt, month, year from (" +
                "\nselect sum(sum_amt)sum_amt, month, year from(" +
                "\nselect sum(amount) sum_amt, month, year year from Expense, ExpenseName n where expenseNameID = n.id and type = ? and date >= ? and date <= ? group by month" +
                "\nunion all select sum(total) , month, year from Purchase where date >= ? and date <= ? group by month" +
                "\n) group by month" +
                "\n union " +
                "\nselect 0, month, year from MonthTemp t where not exists(select month from (select distinct month from Expense e, ExpenseName n " +
                " where expenseNameID = n.id and type = ? and " +
                "\ndate >= ? and date <= ? union select distinct month from Purchase s where date >=? and date <= ? ) where month = t.month )) " +
                "order by cast(year as integer)" + type + ", cast(month as integer) " + type;
        databaseReadTransaction(flag);
        try {
            // Binding order mirrors monthlyIncomeTransactions, with the Expense type name in place
            // of Income.
            cursor = database.rawQuery(query, new String[]{ExpenseIncome.Type.Expense.toString(), startDate, endDate, startDate, endDate,
                    ExpenseIncome.Type.Expense.toString(), startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setMonth(cursor.getInt(1));

                    // calculation of expense = amount + purchase_total
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Sales Taxes
     *
     * @param startDate
     * @param endDate
     * @param monthArr
     * @param type
     * @return Sales Taxes
     */
    public List<ReportItem> monthlySalesTax(String startDate, String endDate, String[] monthArr, String type) {
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();

        // Adds taxAmt per month over sales in the range, with zero rows for months that have no
        // sale.
        query = "select sum_amt, month, year from (select sum(taxAmt) sum_amt, month, year from Sales where date >= ? and date <= ? group by month " +
                "union select 0,month, year from MonthTemp t where not exists(select month from Sales s where  s.month = t.month and date >= ? and date <= ?)) " +
                "order by cast(year as integer)" + type + ", cast(month as integer) " + type + ";";

        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Income Expense Comparison
     *
     * @param startDate
     * @param endDate
     * @param monthArr
     * @param type
     * @param IncomeExp
     * @return Comparison of income or expense
     */
    public List<ReportItem> comparisonOfIncomeExpense(String startDate, String endDate,
                                                      String[] monthArr, String type, String IncomeExp) {
        createMonthTempTable(monthArr);
        reportItemList = new ArrayList<>();
        // Monthly totals for one Expense type. The filler branch selects the bound type as a
        // literal so its rows group alongside real ones, and adds 0.0 for each MonthTemp month
        // with no entry of that type in the same month and year.
        query = "select type,sum_amt, month, year from ( " +
                "select type, sum(amount) sum_amt, month, year from Expense,  ExpenseName n where expenseNameID = n.id and type = ? " +
                "and date >= ? and date <= ? group by month,  type " +
                " union   select ?, 0.0, month, year from MonthTemp t where   month not in " +
                "(select month from Expense se,  ExpenseName n where  se.expenseNameID = n.id and t.month = se.month and t.year = se.year and type = ?   " +
                " and date >= ? and date <= ?)) t group by month, type order by cast(year as integer) " + type + ", cast(month as integer) " + type;

        databaseReadTransaction(flag);

        try {
            // Seven values in placeholder order: type and range for the totals, the literal type
            // for filler rows, then type and range for the NOT IN subquery.
            cursor = database.rawQuery(query, new String[]{IncomeExp, startDate, endDate, IncomeExp, IncomeExp, startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    // Column 0 (type) is not copied; the amount is column 1 and the month column
                    // 2.
                    reportItem.setBalance(cursor.getDouble(1));
                    reportItem.setMonth(cursor.getInt(2));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * P & L Amt ( Total, salesTax, soldItemValue, totalPurchase, purTax, damage/lost)
     *
     * @param startDate
     * @param endDate
     * @return P & L amounts
     */
    public ReportItem profitAndLossAmt(String startDate, String endDate) {

        // A new ReportItem is returned even when the query fails, in which case its fields keep
        // whatever the constructor set.
        reportItem = new ReportItem();
        // The outer select sums sales subTotal and discountAmt. Each scalar subquery adds another
        // figure for the same range: tax on Inclusive sales, cost of sold lines at each stock's
        // current purchasePrice, purchase discounts, tax on Exclusive purchases, purchase
        // subTotal, and damaged and lost quantities valued at retailPrice.
        query = "select sum(subTotal) saleAmt, sum(discountAmt) salesDiscount, " +
                "(select sum(taxAmt) from Sales where date >= ? and date <= ?  and taxType = 'Inclusive') as salesTax," +
                "(select sum(purchasePrice * qty ) from SalesDetail st inner join Stock t on t.id = st.stockID " +
                "inner join Sales s on s.id = st.salesID where s.date >= ? and s.date <= ?) as soldItemValue," +
                "(select sum(discountAmt)from Purchase  where date >= ? and date <= ? ) as purchaseDiscount, " +
                "(select  sum(taxAmt) from Purchase as p where date >=? and date <= ? and p.taxType = 'Exclusive') as purchaseTax, " +
                "(select sum(subTotal) from Purchase p where date >=  ? and date <= ?) as totalPurchase," +
                "(select sum(s.retailPrice* d.stockQty) from Damage d left join Stock s on d.stockID = s.id  where date >= ? and date <= ? )  as damage," +
                "(select sum(s.retailPrice * t.stockQty ) from Lost t left join Stock s on t.stockID = s.id   where date >= ? and date <= ?) as lost " +
                "from Sales s where date >= ? and date <= ?";

        databaseReadTransaction(flag);
        try {

            // Sixteen values, one start and end pair for each of the eight date filters in text
            // order: sales tax, sold value, purchase discount, purchase tax, total purchase,
            // damage, lost and finally the outer Sales filter. All pairs are identical, so only
            // the count must match.
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate, startDate,
                    endDate, startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {
                reportItem.setTotalAmt(cursor.getDouble(0));
                reportItem.setAmount(cursor.getDouble(1));
                reportItem.setSalesTax(cursor.getDouble(2));
                // The sold item cost goes into value and the purchase discount into balance.
                reportItem.setValue(cursor.getDouble(3));
                reportItem.setBalance(cursor.getDouble(4));
                reportItem.setPurTax(cursor.getDouble(5));
                reportItem.setTotalPurchase(cursor.getDouble(6));
                // Damage and lost values are added into one figure.
                reportItem.setDamagelost(cursor.getDouble(7) + cursor.getDouble(8));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return reportItem;
    }

    /**
     * P & L  Income/Expense Mgr Amt
     *
     * @param startDate
     * @param endDate
     * @return Expense Amt
     */
    public List<ReportItem> profitAndLossExpenseMgrAmt(String startDate, String endDate, String type) {
        reportItemList = new ArrayList<>();
        // One row per expense name with entries of the bound type in the range; the range comes
        // first and then the type, matching the binding order below.
        query = "select name, type, sum(amount) from Expense, ExpenseName n where expenseNameID = n.id and date >= ? and date <= ? and type = ? group by n.id";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, type});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setType(cursor.getString(1));
                    reportItem.setAmount(cursor.getDouble(2));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Expense Mgr Total Total
     *
     * @param startDate
     * @param endDate
     * @return Expense Total Amt
     */
    public Double getExpMgrTotal(String startDate, String endDate, String type) {
        Double total = 0.0;
        // ifnull turns the null sum of an empty match into 0.0. The type placeholder comes first
        // in this statement, so it is bound first.
        query = "select ifnull(sum(amount), 0.0) as total from Expense, ExpenseName e where type = ? and expenseNameID = e.id and date >= ? and date <= ? ";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{type, startDate, endDate});
            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Get Top Ten Sales item by Category
     *
     * @param categoryID
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     */
    public List<ReportItem> topTenSalesItemByCategory(long categoryID, String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();
        query = "select sum(qty) as sum_qty, name from SalesDetail d, Sales s, Stock st where salesID = s.id and stockID = st.id and salesID IN (select id from Stock where categoryID = " + categoryID + ") and date >= ? and date <= ? group by stockID order by sum_qty desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            // Only the first row is read, so the list holds at most one item.
            if (cursor.moveToFirst()) {
                reportItem = new ReportItem();
                reportItem.setQty(cursor.getDouble(0));
                reportItem.setName(cursor.getString(1));

                reportItemList.add(reportItem);

            }

            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return reportItemList;
    }

    /**
     * Get Top Ten Purchase item by Category
     *
     * @param categoryID
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     */
    public void topTenPurchaseItemByCategory(long categoryID, String startDate, String endDate, int offset, int limit) {

        query = "select asum(qty) as sum_qty, name from PurchaseDetail d, Purchase s, Stock st where purchaseID = s.id and stockID = st.id and purchaseID IN (select id from Stock where categoryID = " + categoryID + ") and date >= ? and date <= ? group by stockID order by sum_qty desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {


            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            cursor.moveToFirst();
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     */
    public List<ReportItem> topSalesByCategory(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Adds sale line totals per category for sales in the range and lists categories by that
        // total, largest first.
        query = "select sum(total) as salesDetailTotal, c.name from Sales s, SalesDetail, Stock st, Category c where date >= ? and date <= ? and salesID = s.id and stockID = st.id and categoryID = c.id group by categoryID order by salesDetailTotal desc limit " + offset + "," + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    public List<ReportItem> damageList(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Groups by date and stock, so several damage records of one item on one date are added
        // into a single row; the newest dates come first.
        query = "select sum(stockQty), day, month, year, name from Damage, Stock s where stockID = s.id and date >= ? and date <= ? group by date, stockID order by date desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setQty(cursor.getDouble(0));

                    // Columns 3, 2 and 1 are year, month and day, passed in that order to build
                    // the displayed date.
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(3), cursor.getString(2), cursor.getString(1)));
                    reportItem.setName(cursor.getString(4));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Lost List
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @return lost list
     */
    public List<ReportItem> lostList(String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Same shape as damageList, over the Lost table.
        query = "select sum(stockQty), day, month, year, name from Lost, Stock s where stockID = s.id and date>=? and date <= ? group by date, stockID order by date desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setQty(cursor.getDouble(0));

                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(3), cursor.getString(2), cursor.getString(1)));
                    reportItem.setName(cursor.getString(4));
                    reportItemList.add(reportItem);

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
        return reportItemList;
    }

    /**
     * Low Stock List
     *
     * @param offset
     * @param limit
     * @return
     */
    public List<ReportItem> lowStockList(int offset, int limit) {
        reportItemList = new ArrayList<>();
        // Lists items at or below their reorder quantity. The first branch shows the real stock
        // for quantities of zero or more. The second shows 0 for negative stock while fulfillQty
        // still uses the real value, so stock of -3 against a reorder level of 5 shows 0 and -8.
        // In a compound select the ORDER BY term names the result column, so negative items sort
        // as 0.
        query = "select name, inventoryQty, reorderQty, inventoryQty - reorderQty as fulfillQty " +
                " from Stock where inventoryQty <= reorderQty and inventoryQty >= 0 " +
                " union select name, 0, reorderQty, inventoryQty - reorderQty as fulfillQty from Stock " +
                "where inventoryQty <= reorderQty and inventoryQty < 0 " +
                " order by inventoryQty asc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    // The current stock goes into qty, the reorder level into qty1 and the
                    // difference into totalQty.
                    reportItem.setQty(cursor.getDouble(1));
                    reportItem.setQty1(cursor.getDouble(2));
                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalQty(cursor.getDouble(3));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Stock Balance (inventoryQty + inProcessQty)
     *
     * @param offset
     * @param limit
     * @return stock balance
     */
    public List<ReportItem> stockBalance(int offset, int limit, Long categoryId) {
        reportItemList = new ArrayList<>();
        Double totalQty = 0.0;
        // For each stock in one category, the correlated subquery adds the qty of sale lines whose
        // sale has a Delivery row with status 0, defaulting to 0. categoryId is pasted as a
        // literal, so a null id produces c.id = null, which matches no row.
        query = "select st.id, inventoryQty, (select ifnull(sum(qty),0) as inProcessQty from Sales s, SalesDetail sd, Delivery d where d.salesID = s.id and sd.salesID = s.id and status = 0 and stockID = st.id) as inProcessQty, st.name, c.name as cName, round(purchasePrice, " + POSUtil.getRoundPosition(context) + ") from Stock st, Category c where categoryID = c.id and c.id = " + categoryId + " limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setQty(cursor.getDouble(1));
                    reportItem.setQty1(cursor.getDouble(2));
                    // The total is stock on hand plus the in-process quantity; 10 on hand and 2 in
                    // process give 12.
                    totalQty = cursor.getDouble(1) + cursor.getDouble(2);
                    reportItem.setTotalQty(totalQty);
                    reportItem.setName(cursor.getString(3));
                    reportItem.setName1(cursor.getString(4));
                    // The value is the rounded purchase price times that total, so a price of 5
                    // gives 60 for the example above.
                    reportItem.setBalance(cursor.getDouble(5) * totalQty);
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Receivable Header List
     *
     * @param customerId
     * @param offset
     * @param limit
     * @param over_credit
     * @return Receivable Header List
     */
    public List<ReportItem> receivableHeaderList(Long customerId, int offset, int limit, int over_credit) {

        String customerString = "";
        // A null customerId leaves out the customer filter and lists every customer with an unpaid
        // sale.
        if (customerId != null) {
            customerString = " and s.customerID = " + customerId;
        }

        reportItemList = new ArrayList<>();
        // over_credit picks the test on the customer's stored balance: -1 means greater than -1, 0
        // means exactly 0, and 1 means greater than 0. Any other value builds no new statement, so
        // the query field still holds whatever the previous call left there.
        if (over_credit == -1) {
            // The derived table a finds, per customer with unpaid sales, the latest
            // CustomerOutstanding payment date; the left join gives null when none exists. The
            // outer select keeps only sales with a balance above zero and reports their latest
            // date and summed totalAmount per customer, highest customer balance first.
            query = " select max(s.date) salesDate,last_outstanding_date, sum(s.totalAmount) salesTotal, c.balance, name, c.id " +
                    "from Customer c,  Sales s,  " +
                    "(select s.customerID, max(o.date) last_outstanding_date from Sales s left join CustomerOutstanding o " +
                    "on o.salesID = s.id where s.balance > 0  group by s.customerID) as a where s.customerID = c.id  " +
                    "and s.balance > 0 and a.customerID = s.customerID and c.balance > -1 " + customerString +
                    " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        } else if (over_credit == 0) {
            query = " select max(s.date) salesDate,last_outstanding_date, sum(s.totalAmount) salesTotal, c.balance, name, c.id " +
                    "from Customer c,  Sales s,  " +
                    "(select s.customerID, max(o.date) last_outstanding_date from Sales s left join CustomerOutstanding o " +
                    "on o.salesID = s.id where s.balance > 0  group by s.customerID) as a where s.customerID = c.id  " +
                    "and s.balance > 0 and a.customerID = s.customerID and c.balance = 0 " + customerString +
                    " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        } else if (over_credit == 1)

        {
            query = " select max(s.date) salesDate,last_outstanding_date, sum(s.totalAmount) salesTotal, c.balance, name, c.id " +
                    "from Customer c,  Sales s,  " +
                    "(select s.customerID, max(o.date) last_outstanding_date from Sales s left join CustomerOutstanding o " +
                    "on o.salesID = s.id where s.balance > 0  group by s.customerID) as a where s.customerID = c.id  " +
                    "and s.balance > 0 and a.customerID = s.customerID and c.balance > 0 " + customerString +
                    " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        }

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    // Column 0 is the latest unpaid sale date.
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(0)));
                    // When no payment was recorded the date is null, and date1 is set to an empty
                    // string instead of being formatted.
                    String check = cursor.getString(1);
                    if (check != "" && check != null) {
                        reportItem.setDate1(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    } else {
                        reportItem.setDate1("");
                    }
                    // The summed sale totals go into totalAmt, the customer's balance into balance
                    // and the customer id into id.
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    reportItem.setBalance(cursor.getDouble(3));
                    reportItem.setName(cursor.getString(4));
                    reportItem.setId(cursor.getLong(5));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Paybale Header List
     *
     * @param supplierId
     * @param offset
     * @param limit
     * @param over_credit
     * @return Paybale Header List
     */
    public List<ReportItem> payableHeaderList(Long supplierId, int offset, int limit, int over_credit) {
        reportItemList = new ArrayList<>();
        String supplierString = "";
        // A null supplierId lists every supplier with an unpaid purchase.
        if (supplierId != null) {
            supplierString = " and s.supplierID = " + supplierId;
        }
        // Supplier counterpart of receivableHeaderList: same over_credit meaning, using Purchase
        // totals and SupplierOutstanding payment dates.
        if (over_credit == -1) {
            query = " select max(s.date) purchaseDate,last_outstanding_date, sum(s.total) purchaseTotal, c.balance, name, c.id " +
                    "from Supplier c,  Purchase s,  " +
                    "(select s.supplierID, max(o.date) last_outstanding_date from Purchase s left join SupplierOutstanding o " +
                    "on o.purchaseID = s.id where s.balance > 0  group by s.supplierID) as a where s.supplierID = c.id  " +
                    "and s.balance > 0 and a.supplierID = s.supplierID and c.balance > -1  " + supplierString + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        } else if (over_credit == 0) {
            query = " select max(s.date) purchaseDate,last_outstanding_date, sum(s.total) purchaseTotal, c.balance, name, c.id " +
                    "from Supplier c,  Purchase s,  " +
                    "(select s.supplierID, max(o.date) last_outstanding_date from Purchase s left join SupplierOutstanding o " +
                    "on o.purchaseID = s.id where s.balance > 0  group by s.supplierID) as a where s.supplierID = c.id  " +
                    "and s.balance > 0 and a.supplierID = s.supplierID and c.balance = 0  " + supplierString + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        } else if (over_credit == 1) {
            query = " select max(s.date) purchaseDate,last_outstanding_date, sum(s.total) purchaseTotal, c.balance, name, c.id " +
                    "from Supplier c,  Purchase s,  " +
                    "(select s.supplierID, max(o.date) last_outstanding_date from Purchase s left join SupplierOutstanding o " +
                    "on o.purchaseID = s.id where s.balance > 0  group by s.supplierID) as a where s.supplierID = c.id  " +
                    "and s.balance > 0 and a.supplierID = s.supplierID and c.balance > 0  " + supplierString + " group by c.id order by c.balance desc limit " + offset + ", " + limit;
        }

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(0)));
                    String check = cursor.getString(1);
                    // A null last payment date gives an empty date1, as in the receivable list.
                    if (check != "" && check != null) {
                        reportItem.setDate1(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    } else {
                        reportItem.setDate1("");
                    }
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    reportItem.setBalance(cursor.getDouble(3));
                    reportItem.setName(cursor.getString(4));
                    reportItem.setId(cursor.getLong(5));

                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Receivable Customer List
     *
     * @param startDate
     * @param endDate
     * @param limit
     * @return Receivable Customer List
     */
    public List<ReportItem> receivableDetailList(Long customerId, String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        // Lists one customer's sales with a positive balance in the range. totalPaidAmt adds the
        // amount paid at the sale to every later CustomerOutstanding payment for it, with ifnull
        // giving 0.0 when there are none.
        query = "select voucherNo, totalAmount, (paidAmt + ifnull((select sum(paidAmt) from CustomerOutstanding where salesID = s.id),0.0)) as totalPaidAmt, s.date, id " +
                "from  Sales s " +
                "where balance > 0 and date >= ? and date <= ? and customerID = " + customerId + " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalAmt(cursor.getDouble(1));
                    reportItem.setAmount(cursor.getDouble(2));
                    // The balance is recomputed as total minus all payments: a total of 100 with
                    // 30 paid at sale and later payments of 20 and 10 gives 40.
                    Double balance = cursor.getDouble(1) - cursor.getDouble(2);
                    reportItem.setBalance(balance);
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(3)));
                    reportItem.setId(cursor.getLong(4));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Paybale Supplier List
     *
     * @param startDate
     * @param endDate
     * @param limit
     * @return Paybale Supplier List
     */
    public List<ReportItem> payableDetailList(Long supplierId, String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        // Supplier counterpart: purchases with a positive balance, with the amount paid at
        // purchase plus all SupplierOutstanding payments.
        query = "select voucherNo, total, (paidAmt + ifnull((select sum(paidAmt) from SupplierOutstanding where purchaseID = s.id),0.0)) as totalPaidAmt, s.date, id " +
                "from  Purchase s " +
                "where balance > 0 and date >= ? and date <= ? and supplierID = " + supplierId + " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalAmt(cursor.getDouble(1));
                    reportItem.setAmount(cursor.getDouble(2));
                    // The balance is the purchase total minus that paid sum.
                    Double balance = cursor.getDouble(1) - cursor.getDouble(2);
                    reportItem.setBalance(balance);
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(3)));
                    reportItem.setId(cursor.getLong(4));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Outstanding Customer Sales Voucher List
     *
     * @param startDate
     * @param endDate
     * @param customerId
     * @return Outstanding Customer's sales list
     */
    public List<ReportItem> customerOutstandingSalesVoucherList(Long customerId, String startDate, String endDate, int offset, int limit) {

        // As in getAllSaleTransactions, the file is attached before the transaction so staff names
        // can be joined.
        database = databaseHelper.getReadableDatabase();
        database.execSQL(" ATTACH '" + db_users + "' AS userId_db;");

        reportItemList = new ArrayList<>();

        // Lists one customer's unpaid sales, oldest first with id breaking ties. Each row has the
        // total paid so far, the staff name from the attached file (null when no role matches) and
        // the amount paid at the sale itself.
        query = "select voucherNo, date, (paidAmt + (select ifnull(sum(paidAmt),0.0) from CustomerOutstanding where salesID = s.id)) as totalPaidAmt, s.totalAmount, s.id, type,c. name, paidAmt, u.name " +
                "from Customer c ,Sales s LEFT JOIN userId_db.userRoles u ON s.customField2 = u.id " +
                "where s.customerID = " + customerId + " and s.customerID = c.id and s.balance > 0 and date >= ? and date <= ? order by date " + "" +
                " asc, s.id asc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    // totalAmt receives the total paid so far (column 2), not the sale total.
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    // The balance is the sale total minus that paid sum, for example 250 - 100 =
                    // 150.
                    Double check = cursor.getDouble(3) - cursor.getDouble(2);
                    reportItem.setBalance(check);
                    reportItem.setId(cursor.getLong(4));
                    reportItem.setType(cursor.getString(5));
                    reportItem.setName1(cursor.getString(6));
                    // amount is only the part paid at the time of sale.
                    reportItem.setAmount(cursor.getDouble(7));
                    reportItem.setSaleStaff(cursor.getString(8));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();

            // Detached after the transaction and cursor are finished, so the alias can be attached
            // again later.
            database.execSQL("DETACH userId_db");
        }
        return reportItemList;
    }

    /**
     * Outstanding Supplier Purchase Voucher List
     *
     * @param startDate
     * @param endDate
     * @param supplierId
     * @return Outstanding Supplier's purchase list
     */
    public List<ReportItem> supplierOutstandingPurchaseVoucherList(Long supplierId, String startDate, String endDate, int offset, int limit) {
        reportItemList = new ArrayList<>();

        // Supplier counterpart without the staff join: unpaid purchases oldest first, with the
        // total paid so far and the amount paid at purchase.
        query = "select voucherNo, date, (paidAmt + (select ifnull(sum(paidAmt),0.0) from SupplierOutstanding where purchaseID = s.id)) as totalPaidAmt, s.total, s.id, name, paidAmt " +
                "from Purchase s,Supplier c " +
                "where supplierID = " + supplierId + " and s.balance > 0 and supplierID = c.id and date >= ? and date <= ? order by date " + "" +
                "asc, s.id asc  limit " + offset + ", " + limit;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    // The balance is the purchase total minus all payments so far.
                    Double check = cursor.getDouble(3) - cursor.getDouble(2);
                    reportItem.setBalance(check);
                    reportItem.setId(cursor.getLong(4));
                    reportItem.setName1(cursor.getString(5));
                    reportItem.setAmount(cursor.getDouble(6));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Payment List For Sales ID
     *
     * @return payment list
     */
    public List<ReportItem> paymentListForSalesID(Long salesId) {
        reportItemList = new ArrayList<>();

        // Every CustomerOutstanding payment recorded against one sale, in the table's natural
        // order; salesId is pasted into the text as a literal.
        query = "select invoiceNo, date, paidAmt , customField1 from CustomerOutstanding where salesID = " + salesId;
        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    reportItem.setAmount(cursor.getDouble(2));
                    // customField1 is looked up by name and stored as the payment remark.
                    reportItem.setRemark(cursor.getString(cursor.getColumnIndex("customField1")));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Payment List For Purchase ID
     *
     * @param purchaseID
     * @return Payment List For Purchase ID
     */
    public List<ReportItem> paymentListForPurchaseID(Long purchaseID) {
        reportItemList = new ArrayList<>();

        // Same list for one purchase, read from SupplierOutstanding.
        query = "select invoiceNo, date, paidAmt, customField1 from SupplierOutstanding where purchaseID = " + purchaseID;
        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(0));
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    reportItem.setAmount(cursor.getDouble(2));
                    reportItem.setRemark(cursor.getString(cursor.getColumnIndex("customField1")));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get No of Product Category by Supplier
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @return No of Product Category List
     */
    public List<ReportItem> noOfProductCategoryBySupplier(String startDate, String endDate, int offset, int limit) {
        // Uses a local list instead of the shared field, so the result does not depend on
        // reportItemList.
        List<ReportItem> productCategoryList = new ArrayList<>();
        // For each non-deleted supplier with purchases in the range, counts the distinct
        // categories and distinct stock items bought.
        query = "select count(distinct categoryID) noOfCategory, sup.name, count(distinct s.id), sup.id from Stock s, Purchase p, PurchaseDetail d, Supplier sup " +
                "where stockID = s.id and purchaseID = p.id and supplierID = sup.id and sup.isDeleted = 0  and date >= ? and date <= ? " +
                "group by sup.id limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    // The category count goes into qty, the item count into qty1 and the supplier
                    // id into id.
                    reportItem.setQty(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty1(cursor.getDouble(2));
                    reportItem.setId(cursor.getLong(3));
                    productCategoryList.add(reportItem);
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
        return productCategoryList;
    }

    /**
     * No of Product by Supplier Category
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @param supplierID
     * @return Supplier Product Category List
     */
    public List<ReportItem> productCategoryBySupplier(String startDate, String endDate, int offset, int limit, Long supplierID) {
        reportItemList = new ArrayList<>();

        // Distinct categories of items bought from one supplier in the range; supplierID is pasted
        // as a literal and echoed back as the third column.
        query = "select distinct c.id, c.name, supplierID from Stock s, Purchase p, PurchaseDetail d, Category c " +
                "where stockID = s.id and purchaseID = p.id and categoryID = c.id and supplierID = " + supplierID + " and date >= ? and date <= ? " +
                " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(1));
                    reportItem.setId(cursor.getLong(0));
                    // The supplier id from column 2 is stored in id1 alongside the category id.
                    reportItem.setId1(cursor.getLong(2));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * get No of Product by Supplier Category
     *
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     * @param supplierID
     * @param categoryID
     * @return
     */
    public List<ReportItem> productBySupplierCategory(String startDate, String endDate, int offset, int limit, Long supplierID, Long categoryID) {
        reportItemList = new ArrayList<>();

        // Distinct stock items in one category bought from one supplier in the range; codeNo goes
        // into name1.
        query = "select distinct s.id, s.name, codeNo from Stock s, Purchase p, PurchaseDetail d " +
                "where stockID = s.id and purchaseID = p.id and categoryID = " + categoryID + " and supplierID = " + supplierID + " and date >= ? and date <= ? " +
                " limit " + offset + ", " + limit;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();

                    reportItem.setName(cursor.getString(1));
                    reportItem.setId(cursor.getLong(0));
                    reportItem.setName1(cursor.getString(2));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    /**
     * Get Top Stock Valuation Purchase Item by Category
     *
     * @param categoryID
     * @param startDate
     * @param endDate
     * @param offset
     * @param limit
     */
    public void topTenPurchaseByCategory(long categoryID, String startDate, String endDate, int offset, int limit) {

        query = "select sum(total) as sum_amt, name from PurchaseDetail d, Purchase s, Stock st where purchaseID = s.id and stockID = st.id and stockID IN (select id from Stock where categoryID = " + categoryID + ") and date >= ? and date <= ? group by stockID order by sum_amt desc limit " + offset + ", " + limit;
        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }

    }


    /**
     * Sale Tax Report
     *
     * @param startDate
     * @param endDate
     */
    public void saleTaxReport(String startDate, String endDate) {


        query = "select name, sum(taxAmt) from Sales, Tax t where taxID = t.id and date >= ? and date <= ? group by taxID";
        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }

    }


    /**
     * Sum of Expense Amt with type and time
     *
     * @param startDate
     * @param endDate
     */
    public void sumOfExpenseAmt(String startDate, String endDate, String type) {

        query = "select sum(amount) from Expense e, ExpenseName n where expenseNameID = n.id and type = ? and date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{type, startDate, endDate});
            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * Delivery Charges Detail
     *
     * @param startDate
     * @param endDate
     */
    public void deliveryCharges(String startDate, String endDate) {

        query = "select sum(charges) from Delivery where date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }


    }

    /**
     * Cost Of Goods Sold
     *
     * @param startDate
     * @param endDate
     */
    public void costOfGoodsSold(String startDate, String endDate) {

        query = "select (inventoryQty - sum(qty)) * ifnull((select price from PurchasePriceTemp where stockID = s.id), (select purchasePrice from Stock where id = s.id)) closing_stock_bal, stockID, name from " +
                "(select qty, stockID from Purchase p, PurchaseDetail where purchaseID = p.id and date >= ? and date <= ? group by stockID " +
                "union all select -qty, stockID from Sales s, SalesDetail where salesID = s.id and date >= ? and date <= ? group by stockID " +
                "union all select -stockQty, stockID from Damage where date >= ? and date <= ? group by stockID " +
                "union all select -stockQty, stockID from Lost where date >= ? and date <= ? group by stockID)as q, Stock s where s.id = q.stockID group by stockID";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate});
            cursor.moveToFirst();


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }


    }

    /**
     * Sale Amount
     *
     * @param startDate
     * @param endDate
     */
    public void saleAmt(String startDate, String endDate) {

        query = "select stockID, qty * ifnull((select price from PurchasePriceTemp where stockID = d.stockID), (select purchasePrice from Stock) as total_price from SalesDetail d, Sales s where salesID = s.id and date >= ? and date <= ? group by stockID";
        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }


    }

    /**
     * Purchase Discount
     *
     * @param startDate
     * @param endDate
     */
    public void purchaseDiscount(String startDate, String endDate) {

        query = "select sum(discountAmt) from Purchase where date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }


    }

    public void niveaStand(String startDate, String endDate) {

        query = "select sum(amount) from Expense e, ExpenseName n where expenseNameID = e.id and type = ? and date >= ? and date <= ?;";
        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{ExpenseIncome.Type.Income.toString(), startDate, endDate});
            cursor.moveToFirst();


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }


    }

    /**
     * Sale Discount
     *
     * @param startDate
     * @param endDate
     */
    public void saleDiscount(String startDate, String endDate) {

        query = "select sum(discountAmt) from Sales where date >= ? and date <= ?;";

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            cursor.moveToFirst();


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }


    }

    /**
     * Sale Tax Amt
     *
     * @param startDate
     * @param endDate
     */
    public void saleTax(String startDate, String endDate) {

        query = "select sum(taxAmt) from Sales, Tax t where taxID = t.id and t.type = ? and date>= ? and date<= ?";


        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{"Exclusive", startDate, endDate});
            cursor.moveToFirst();


            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }


    }

    /**
     * Purchase Tax Amt
     *
     * @param startDate
     * @param endDate
     */
    public void purchaseTax(String startDate, String endDate) {

        query = "select sum(taxAmt) from Purchase, Tax t where taxID = t.id and t.type = ? and date>= ? and date<= ?";


        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, new String[]{"Exclusive", startDate, endDate});
            cursor.moveToFirst();
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }


    }

    /**
     * Get Transportation Charges
     *
     * @param startDate
     * @param endDate
     */
    public void transportation(String startDate, String endDate) {

        query = "select sum(amount) from Expense e, ExpenseName n where expenseNameID = e.id and type = ? and date >= ? and date <= ?;";
        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{ExpenseIncome.Type.Expense.toString(), startDate, endDate});
            cursor.moveToFirst();

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }


    }

    public List<ReportItem> monthlySaleBySaleStaff(String startDate, String endDate, Long userRoleId) {

        // Unlike most methods here, no transaction is opened, so finally only closes the cursor
        // and detaches the file.
        reportItemList = new ArrayList<>();
        database = databaseHelper.getReadableDatabase();
        // Attached under users_db, a different alias from the userId_db used elsewhere, though
        // both point to the same file.
        database.execSQL("ATTACH '" + db_users + "' AS users_db;");
        // The inner JOIN drops sales with no matching role. subTotal is summed per month for one
        // staff member, whose id is pasted as a literal.
        query = " SELECT SUM(Sales.subTotal) total_amount, Sales.month, users_db.userRoles.name user_name" +
                " FROM Sales JOIN users_db.userRoles ON Sales.customField2 = users_db.userRoles.id " +
                "WHERE Sales.date >= ?" +
                " AND Sales.date <= ?" +
                " AND Sales.customField2 = " + userRoleId +
                " GROUP BY month";
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setTotalAmt(cursor.getDouble(0));
                    reportItem.setMonth(cursor.getInt(1));
                    reportItem.setName(cursor.getString(2));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Detached even after a failure, so the next ATTACH with this alias does not collide.
            database.execSQL("DETACH users_db");
        }
        return reportItemList;
    }


    /**
     * Sales Report According to Sales Staff
     *
     * @param startDate
     * @param endDate
     * @return
     */

    public List<ReportItem> salesBySaleStaff(String startDate, String endDate, int limitStart, int limitEnd) {

        reportItemList = new ArrayList<>();
        database = databaseHelper.getReadableDatabase();
        database.execSQL("ATTACH '" + db_users + "' AS users_db;");
        // Totals subTotal per staff name across all staff. LIMIT reads its two numbers as offset
        // and count, so limitStart 10 with limitEnd 10 returns rows 11 to 20.
        query = " SELECT SUM(Sales.subTotal) total_amount, users_db.userRoles.name user_name" +
                " FROM Sales JOIN users_db.userRoles ON Sales.customField2 = users_db.userRoles.id " +
                "WHERE Sales.date >= ?" +
                " AND Sales.date <= ? " +
                " GROUP BY user_name LIMIT " + (limitStart) + ", " + limitEnd;
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    // The total goes into balance and the staff name into name.
                    reportItem.setBalance(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            database.execSQL("DETACH users_db");
        }
        return reportItemList;
    }

    /**
     * Sales Details Report According to Sales Staff
     *
     * @param startDate
     * @param endDate
     * @return
     */

    public List<ReportItem> salesDetailBySaleStaff(String startDate, String endDate, int page, int limit, Long userRoleId) {

        reportItemList = new ArrayList<>();
        database = databaseHelper.getReadableDatabase();
        database.execSQL("ATTACH '" + db_users + "' AS users_db;");
        // For each item sold by one staff member, returns the total quantity and the total of qty
        // times price. page is used directly as the row offset, so it must already be a row count
        // rather than a page number.
        query = " SELECT Stock.name, Sum(SalesDetail.qty) as qty, Sum(SalesDetail.qty * SalesDetail.price )  as amount" +
                " FROM SalesDetail JOIN Sales ON SalesDetail.salesID = Sales.id JOIN Stock ON SalesDetail.stockID = Stock.id" +
                " WHERE Sales.customField2 = " + userRoleId +
                " AND Sales.date >= ?" +
                " AND Sales.date <= ? " +
                " GROUP BY  Stock.id LIMIT " + page + ", " + limit;

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(0));
                    reportItem.setTotalQty(cursor.getDouble(1));
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            database.execSQL("DETACH users_db");
        }
        return reportItemList;
    }

    /**
     * Stock Quantity By Category
     *
     * @param offset
     * @param limit
     * @return
     */
    public List<ReportItem> stockQtyByCategoryID(int offset, int limit, String categoryID) {
        String offstr = "";

        // A LIMIT is added when either value is non-zero; (0, 0) returns all items.
        if (offset != 0 || limit != 0) {
            offstr += " limit  " + offset + ", " + limit;
        }
        reportItemList = new ArrayList<>();
        // Lists every non-deleted item in the category with its stock quantity and its value at
        // the current purchase price, rounded per item; items with zero stock are included. Unit
        // is left-joined so items without one still appear, and no ORDER BY is given.
        query = " select s.id, s.name, catName, sum(qty), sum(total_value) totalValue, unit from (" +
                "\n select s.id, s.name, c.name as catName, s.inventoryQty as qty, round( s.purchasePrice * s.inventoryQty, " + POSUtil.getRoundPosition(context) + ") total_value, unitID from \n Stock s , Category c  " +
                "where s.categoryID = c.id  and  s.isDeleted <> 1  and ( s.categoryID = " + categoryID + ") ) s " +
                "left outer join Unit u on unitID = u.id\n group by s.id " + offstr;

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setName1(cursor.getString(2));
                    reportItem.setTotalAmt(cursor.getDouble(cursor.getColumnIndex("totalValue")));
                    reportItem.setTotalQty(cursor.getDouble(3));
                    reportItem.setName2(cursor.getString(cursor.getColumnIndex("unit")));
                    reportItemList.add(reportItem);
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
        return reportItemList;
    }

    public Double totalStockItems(String categoryID) {
        Double total = 0.0;
        // Adds inventoryQty over the non-deleted items in the category; categoryID is pasted as
        // the compared value.
        query = "select sum(inventoryQty) inventoryQty from (" +
                "\n select inventoryQty from Stock s \n " +
                " where  s.isDeleted <> 1 and  (s.categoryID = " + categoryID + "))s ";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
            }
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Get Total Stock Amount
     * @param categoryID
     * @return Total Stock Amount
     */
    public double totalStockAmount(String categoryID) {
        Double total = 0.0;
        // Sums each item's rounded value, so it matches the totalValue column of
        // stockQtyByCategoryID added over all pages.
        query = "select sum(total_amt) totalValue from (" +
                "\n select round(s.inventoryQty * s.purchasePrice, " + POSUtil.getRoundPosition(context) + ") total_amt from Stock s \n " +
                " where  s.isDeleted <> 1 and  (s.categoryID = " + categoryID + ") ) ";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                total = cursor.getDouble(0);
            }
            database.setTransactionSuccessful();

        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();

            if (cursor != null)
                cursor.close();
        }
        return total;
    }

    /**
     * Get Out Standing Amount By SaleId
     *
     * @param startDate
     * @param endDate
     * @param salesId
     * @return Out Standing Amount By SaleId
     */
    public Double getOutStandingAmtBySaleId(String startDate, String endDate, Long salesId) {
        double totalamt = 0;
        // Filtering to one salesID and grouping by it yields zero or one row; with no payments the
        // method returns 0.
        String query =
                "select sum(paidAmt) from CustomerOutstanding where salesID = " + salesId + " group by salesID";

        databaseReadTransaction(flag);

        try {
            // The argument array is empty because the id is pasted into the text.
            cursor = database.rawQuery(query, new String[]{});

            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }


    /**
     * Get Cash Flow Expense Amount
     *
     * @param from
     * @param to
     * @param type
     * @return Cash Flow Expense Amount
     */
    public Double getCashFlowExpenseAmount(String from, String to, String type) {
        double totalamt = 0;
        databaseReadTransaction(flag);
        try {
            // Sums Expense amounts for one ExpenseName type between from and to inclusive, binding
            // type first because its placeholder comes first.
            cursor = database.rawQuery("select sum(ex.amount) from Expense ex, ExpenseName en  where ex.expenseNameID = en.id AND  en.type = ?" +
                            " AND ex.date >= ? AND ex.date <= ?",

                    new String[]{type, from, to});

            // One aggregate row, so the loop assigns once.
            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }

    /**
     * Get Cash Out Standing Payment
     *
     * @param startDate
     * @param endDate
     * @param partyType
     * @return Cash Out Standing Payment
     */
    public Double getCashOutstandingPayment(String startDate, String endDate, String partyType) {
        double totalamt = 0;
        String query = "";
        // The match on customer ignores case; any other partyType reads SupplierOutstanding, and a
        // null partyType throws NullPointerException.
        if (partyType.equalsIgnoreCase("customer")) {
            query =
                    "select sum(paidAmt) from CustomerOutstanding   where  date >= ? AND date <= ?";
        } else {
            query = "select sum(paidAmt) from SupplierOutstanding   where  date >= ? AND date <= ?";
        }

        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }

    /**
     * Get Cash In Sale Amount
     *
     * @param startDate
     * @param endDate
     * @param partyType
     * @return Cash In Sale Amount
     */
    public Double getCashInSaleAmount(String startDate, String endDate, String partyType) {
        double totalamt = 0;
        String query = "";
        // income, in any letter case, sums paidAmt of sales in the range; any other value sums
        // paidAmt of purchases, and a null partyType throws NullPointerException.
        if (partyType.equalsIgnoreCase("income")) {
            query = "select sum(paidAmt) from Sales s where s.date >= ? AND s.date <= ?";
        } else {
            query = "select sum(paidAmt) from Purchase p where p.date >= ? AND p.date <= ?";
        }

        databaseReadTransaction(flag);

        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    totalamt =
                            cursor.getDouble(0);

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
        return totalamt;
    }

}
