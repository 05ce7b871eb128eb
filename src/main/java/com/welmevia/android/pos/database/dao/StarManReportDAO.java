/*
 * Builds the report data for a point-of-sale app by running SQLite queries over sales, purchases,
 * expenses, outstanding payments and stock, and mapping each cursor row into a model object or a
 * single total. Nearly every method follows one path: build a SQL string, open a read transaction
 * through the inherited helper, walk the cursor, mark success, then end the transaction and close
 * the cursor in finally. In that SQL string, date ranges are bound parameters, while user ids,
 * category filters and paging are pasted in as text. Methods that show a user's name first attach
 * the separate users database as userId_db and detach it after the transaction has ended.
 * SQLiteException is printed and swallowed, so a failed query returns whatever was built so far,
 * usually an empty list or 0.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.ReportItem;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.StarCFByDateDetail;
import com.welmevia.android.pos.database.model.StarIncomeExpenseItem;
import com.welmevia.android.pos.database.model.StarPL;
import com.welmevia.android.pos.database.model.StarPurchaseHeader;
import com.welmevia.android.pos.database.model.StarSaleHeader;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.POSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Report queries as one DAO on top of ParentDAO. Every method reuses the inherited database,
 * cursor, query and flag members. Because the cursor and query are instance fields, one call
 * should complete before another starts on the same instance.
 */
public class StarManReportDAO extends ParentDAO {

    /**
     * Holds the single shared instance created by getReportDaoInstance. It is typed as ParentDAO,
     * so the getter casts it back and relies on only a StarManReportDAO being stored here.
     */
    public static ParentDAO reportDaoInstance;
    /**
     * Absolute path of FusionApi.sqlite in the app's database directory. It is attached as
     * userId_db so that queries can join userRoles for a user's name.
     */
    private String db_users;
    /**
     * Working objects reassigned on every call of the matching method. Each call creates a new
     * list, so a list already returned to a caller is not changed by later calls.
     */
    private SalesHistory salesHistory;
    private PurchaseHistory purchaseHistory;
    private ArrayList<SalesHistory> salesHistoryList;
    private ArrayList<PurchaseHistory> purchaseHistoryList;
    private List<ReportItem> reportItemList;
    private ReportItem reportItem;
    /**
     * Kept for POSUtil.getRoundPosition, which supplies the decimal places used when stock values
     * are rounded inside SQL.
     */
    private Context context;

    /**
     * Resolves the users database path once, from the given context, so it is ready before any
     * query attaches it.
     */
    public StarManReportDAO(Context context) {
        super(context);
        db_users = context.getDatabasePath("FusionApi.sqlite").getPath();
        this.context = context;
    }

    /**
     * Lazily creates one instance from the first context passed in. Later calls return that
     * instance and ignore their own context, so the database path and rounding context stay those
     * of the first call.
     */
    public static StarManReportDAO getReportDaoInstance(Context context) {
        if (reportDaoInstance == null) {
            reportDaoInstance = new StarManReportDAO(context);
        }
        return (StarManReportDAO) reportDaoInstance;
    }

    /**
     * Returns one cash-flow row per date in the range, holding money in, money out and their
     * difference.
     */
    public ArrayList<StarCFByDateDetail> getStarCFByDateDetailList(String startDate, String endDate, int offset, int itemsPerPage) {
        String q = "";
        // The limit clause is dropped only when both values are negative. Offset 20 with
        // itemsPerPage 10 gives " limit 20, 10", which skips 20 dates and returns the next 10.
        if (offset >= 0 || itemsPerPage >= 0) {
            q = " limit " + offset + ", " + itemsPerPage;
        }
        ArrayList<StarCFByDateDetail> list = new ArrayList<>();

        // Income comes from Expense rows whose ExpenseName type is 'Income', plus paidAmt of Sales
        // and CustomerOutstanding. Expense comes from 'Expense' rows, plus paidAmt of Purchase and
        // SupplierOutstanding. Each side is summed per date and stacked with union all, then the
        // outer CASE sums pivot it into one income and one expense column per date. A date with
        // only income gets expense 0.
        String query = "  select date," +
                "sum((CASE WHEN type = 'income' THEN amount ELSE 0 END))" +
                "as income," +
                "sum((CASE WHEN type = 'expense' THEN amount ELSE 0 END))" +
                " as expense from(" +

                "select * from (" +  //IncomeExpense start
                "select date,type,sum(amount) as amount from (" +
                "select date,'income' as type,amount from Expense e inner join ExpenseName d on e.expenseNameID = d.id where d.type = 'Income' and date >= ? and date <= ? " +
                "union all select date,'income' as type,paidAmt as amount from Sales s where date >= ? and date <= ?" +
                "union all select date,'income' as type,paidAmt as amount from CustomerOutstanding where date >= ? and date <= ?" +

                ")m group by date,type)as tempIncome " +
                "union all " +
                "select * from (" +

                "select date ,type,sum(amount) as amount from(" +
                "select date,'expense' as type,amount from Expense e  inner join ExpenseName d on e.expenseNameID = d.id where d.type = 'Expense' and date >= ? and date <= ? " +
                "union all select date,'expense' as type,paidAmt as amount from Purchase p where date >= ? and date <= ? " +
                "union all select date,'expense' as type,paidAmt as amount from SupplierOutstanding where date >= ? and date <= ?" +

                ")m group by date,type) as tempExpense" +

                ")m group by date" + q;


        // Opens the read transaction on the inherited database; it is paired with the
        // endTransaction in finally.
        databaseReadTransaction(flag);

        try {

            // Twelve placeholders, as six start/end pairs in the order the sub-selects appear.
            // Adding or removing a sub-select means changing this array to match.
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate, startDate, endDate
                    , startDate, endDate, startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {

                do {

                    StarCFByDateDetail details = new StarCFByDateDetail();

                    details.setStarIncome(cursor.getDouble(1));
                    details.setStarExpense(cursor.getDouble(2));
                    // Balance is derived here, not in SQL: income 500 and expense 120 give 380,
                    // and a day with only expenses gives a negative balance.
                    details.setStarBalance(details.getStarIncome() - details.getStarExpense());

                    // Column 0 is the raw date string, which DateUtility reformats for display.
                    details.setStarDate(DateUtility.makeDateFormatWithSlash(cursor.getString(0)));
                    list.add(details);
                } while (cursor.moveToNext());

            }
            // Marking success before finally lets endTransaction commit rather than roll back; for
            // these read-only queries it only decides how the transaction ends.
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            // endTransaction runs even after an SQLiteException, pairing with
            // databaseReadTransaction. The cursor is closed afterwards when one has been assigned.
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Lists Expense totals grouped by expense name for the range, optionally limited to income or
     * expense names. type must not be null, since its length is read first.
     */
    public ArrayList<StarIncomeExpenseItem> getStarExpenseList(String startDate, String endDate, int offset, int itemPerPage, String type) {

        String f1 = "";
        // An empty type means no filter. 'Income' in any letter case selects income names, and any
        // other non-empty text selects expense names, so 'abc' acts like 'Expense'. Each filter
        // ends in "and" so that the date condition can follow directly.
        if (type.length() < 1) {
            f1 = "";
        } else if (type.equalsIgnoreCase("Income")) {
            f1 = " type = 'Income' and";
        } else {
            f1 = " type = 'Expense' and";
        }


        String f = "";
        // Same paging rule as the cash-flow list: the limit is left off only when both numbers are
        // negative.
        if (offset >= 0 || itemPerPage >= 0) {
            f = " limit " + offset + ", " + itemPerPage;
        }

        ArrayList<StarIncomeExpenseItem> list = new ArrayList<>();

        String query = "select name,sum(amount)as amount,type from Expense h inner join ExpenseName d on h.expenseNameID = d.id where " + f1 + " date >= ? and date <= ? group by name " + f;


        databaseReadTransaction(flag);

        try {

            cursor = database.rawQuery(query, new String[]{startDate, endDate});

            if (cursor.moveToFirst()) {
                do {

                    StarIncomeExpenseItem item = new StarIncomeExpenseItem();
                    item.setStarName(cursor.getString(0));
                    item.setStarAmount(cursor.getDouble(1));

                    // Status 1 marks an income name and 2 an expense name. A row whose type
                    // matches neither keeps the model's default status.
                    if (cursor.getString(2).equalsIgnoreCase("Income")) {
                        item.setStarStatus(1);
                    } else if (cursor.getString(2).equalsIgnoreCase("Expense")) {
                        item.setStarStatus(2);
                    }

                    list.add(item);
                } while (cursor.moveToNext());

            }

            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Collects the figures for a profit-and-loss view in one query; every sub-select and the outer
     * aggregate use the same date range.
     */
    public StarPL getprofitAndLossAmt(String startDate, String endDate) {

        StarPL profitAndLoss = new StarPL();
        // Outer sums come from Sales subTotal and discountAmt. Sales tax counts only Inclusive
        // sales, and purchase tax only Exclusive purchases. soldItemValue is stock purchasePrice
        // times sold qty, joined through SalesDetail. Damage and lost are valued at retailPrice
        // times stockQty. The outer select is an aggregate without group by, so it yields exactly
        // one row even when no sale falls in the range.
        query = "select sum(subTotal) saleAmt, sum(discountAmt) salesDiscount, (select sum(taxAmt) from Sales where date >= ? and date <= ?  and taxType = 'Inclusive') as salesTax," +
                "(select sum(purchasePrice * qty ) from SalesDetail st inner join Stock t on t.id = st.stockID inner join Sales s on s.id = st.salesID where s.date >= ? and s.date <= ?) as soldItemValue," +
                "(select sum(discountAmt)from Purchase  where date >= ? and date <= ? ) as purchaseDiscount, (select  sum(taxAmt) from Purchase as p where date >=? and date <= ? and p.taxType = 'Exclusive') as purchaseTax, " +
                "(select sum(subTotal) from Purchase p where date >=  ? and date <= ?) as totalPurchase," +
                "(select sum(s.retailPrice* d.stockQty) from Damage d left join Stock s on d.stockID = s.id  where date >= ? and date <= ? )  as damage," +
                "(select sum(s.retailPrice * t.stockQty ) from Lost t left join Stock s on t.stockID = s.id   where date >= ? and date <= ?) as lost " +
                "from Sales s where date >= ? and date <= ?";

        databaseReadTransaction(flag);
        try {
            // Sixteen placeholders: eight start/end pairs, one for each date condition in the
            // order the conditions occur.
            cursor = database.rawQuery(query, new String[]{startDate, endDate, startDate, endDate, startDate, endDate, startDate, endDate, startDate
                    , endDate, startDate, endDate, startDate, endDate, startDate, endDate});

            if (cursor.moveToFirst()) {

                // A sum over no rows is NULL, which the cursor reads as 0.
                profitAndLoss.setStarSaleAmount(cursor.getDouble(0));
                profitAndLoss.setStarSalesDiscount(cursor.getDouble(1));
                profitAndLoss.setStarSalesTax(cursor.getDouble(2));
                profitAndLoss.setStarSoldItemValue(cursor.getDouble(3));
                profitAndLoss.setStarPurchaseDiscount(cursor.getDouble(4));
                profitAndLoss.setStarPurchaseTax(cursor.getDouble(5));
                // Damaged and lost stock are reported as one amount, so damage 40 plus lost 15
                // gives 55.
                profitAndLoss.setStarDamagedLostAmount(cursor.getDouble(7) + cursor.getDouble(8));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return profitAndLoss;
    }

    /**
     * Lists sales in the range for the history screen, joined with customer, tax and the seller's
     * role name, optionally for one user. Sales whose type ends in Cancel are left out.
     */
    public ArrayList<SalesHistory> getAllSaleTransactions(String startDate, String endDate, int offset, int count, Long currentUserID) {

        // SQLite refuses ATTACH and DETACH while a transaction is open. So the users database is
        // attached here, before databaseReadTransaction, and detached in finally only after
        // endTransaction.
        database = databaseHelper.getReadableDatabase();

        database.execSQL(" ATTACH '" + db_users + "' AS userId_db;");
        // The user join is a LEFT JOIN on customField2, so a sale with no matching role still
        // appears with a null user name. Customer and tax are inner joins, so a sale without a
        // matching Customer or Tax row is not listed.
        query = "select s.id, s.voucherNo, s.date, s.totalAmount, c.name, s.customerID, s.day, s.month, s.year, s.type , s.paidAmt," +
                "  s.customField1,u.name" +
                ",s.customField3" +
                ",s.balance,s.taxAmt,s.discountAmt,t.type from Customer c ,Tax t ,Sales s LEFT JOIN userId_db.userRoles u ON s.customField2 = u.id where s.customerID = c.id and t" +
                ".id== s.taxID and s.date>=? and s.date<=? and s.type not like '%Cancel' ";
        // The user id is pasted in as a number; null means every user.
        if (currentUserID != null) {
            query += " and s.customField2 = " + currentUserID;
        }
        // Newest time first. Without paging the tie-break on id is ascending; with paging, the
        // appended " desc" makes it id descending before the limit.
        query += " order by  s.time desc , s.id";
        // Paging is skipped only when offset and count are both 0, whereas the cash-flow methods
        // test for negatives.
        if (offset != 0 || count != 0) {
            query += " desc limit " + offset + ", " + count;
        }

        databaseReadTransaction(flag);
        Log.e("salequery",query);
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
                    salesHistory.setType(cursor.getString(9));
                    salesHistory.setPaidAmt(cursor.getDouble(10));
                    salesHistory.setUserRoleName(cursor.getString(cursor.getColumnIndex("name")));
                    salesHistory.setChangeBalance(cursor.getString(cursor.getColumnIndex("customField3")));
                    salesHistory.setTax(cursor.getDouble(cursor.getColumnIndex("taxAmt")));
                    salesHistory.setBalance(cursor.getDouble(cursor.getColumnIndex("balance")));
                    salesHistory.setVoucherDiscount(cursor.getDouble(cursor.getColumnIndex("discountAmt")));
                    salesHistory.setTaxType(cursor.getString(cursor.getColumnIndex("type")));
                    // customField1 holds the hold flag. A stored 1 becomes 1.0 and then 1, while
                    // NULL is set to 0 explicitly.
                    if (!cursor.isNull(11)) {
                        salesHistory.setIsHold((int) cursor.getDouble(11));
                    } else {
                        salesHistory.setIsHold(0);
                    }

                    salesHistoryList.add(salesHistory);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            // Detached after endTransaction, as ATTACH/DETACH must be outside a transaction; this
            // also runs when the query failed.
            database.execSQL("DETACH userId_db");
        }

        return salesHistoryList;
    }

    /**
     * Returns the summed paidAmt of all Sales rows in the range, for one user when an id is given.
     * No type filter applies here. Only the first selected column, the paid total, is returned.
     */
    public double getTotalAmountOfTotalAmountOfAllSalesByNetAmt(String startDate, String endDate, Long currentUserID) {
        String query = "select sum(paidAmt),sum(customField3) from Sales where date >= ? and date <= ? ";
        if (currentUserID != null) {
            query += " and customField2 = " + currentUserID;
        }
        double total = 0.0;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            // The aggregate gives one row, so the loop body runs once. An empty range leaves the
            // sum NULL, which reads as 0.0.
            if (cursor.moveToFirst()) {
                do {
                    total = cursor.getDouble(0);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * Same pattern as the paid total, but summing totalAmount.
     */
    public double getTotalOfTotalAmountOfAllSalesByNetAmt(String startDate, String endDate, Long currentUserID) {
        String query = "select sum(totalAmount) from Sales where date >= ? and date <= ? ";
        if (currentUserID != null) {
            query += " and customField2 = " + currentUserID;
        }
        double total = 0.0;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    total = cursor.getDouble(0);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * Purchase counterpart of the sales history: supplier, tax and the role name of the user in
     * customField_1. It has the same attach, ordering and paging rules, and excludes no type.
     */
    public ArrayList<PurchaseHistory> getAllPurchaseTransactions(String startDate, String endDate, int offset, int count, Long currentUserID) {

        database = databaseHelper.getReadableDatabase();

        database.execSQL(" ATTACH '" + db_users + "' AS userId_db;");
        query = "select p.id, p.voucherNo, p.date, p.total, s.name, p.supplierID, p.day, p.month, p.year, p.paidAmt," +
                "  p.customField_1,p.discountAmt,p.taxAmt,p.balance,t.type,u.name from Supplier s ,Tax t ,Purchase p LEFT JOIN userId_db.userRoles u ON p.customField_1 = u.id where p.supplierID = s.id and t" +
                ".id== p.taxID and p.date>=? and p.date<=?";
        if (currentUserID != null) {
            query += " and p.customField_1 = " + currentUserID;
        }
        query += " order by  p.time desc , p.id";
        if (offset != 0 || count != 0) {
            query += " desc limit " + offset + ", " + count;
        }

        databaseReadTransaction(flag);
        purchaseHistoryList = new ArrayList<>();
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    purchaseHistory = new PurchaseHistory();
                    purchaseHistory.setId(cursor.getLong(0));
                    purchaseHistory.setVoucherNo(cursor.getString(1));
                    purchaseHistory.setDate(cursor.getString(2));
                    purchaseHistory.setTotalAmount(cursor.getDouble(3));
                    purchaseHistory.setSupplierName(cursor.getString(4));
                    purchaseHistory.setSupplierID(cursor.getLong(5));
                    purchaseHistory.setDay(cursor.getString(6));
                    purchaseHistory.setMonth(cursor.getString(7));
                    purchaseHistory.setYear(cursor.getString(8));
                    purchaseHistory.setPaidAmt(cursor.getDouble(9));
                    purchaseHistory.setCurrentUserName(cursor.getString(cursor.getColumnIndex("name")));
                    purchaseHistory.setTax(cursor.getDouble(cursor.getColumnIndex("taxAmt")));
                    purchaseHistory.setDiscount(cursor.getDouble(cursor.getColumnIndex("discountAmt")));
                    purchaseHistory.setBalance(cursor.getDouble(cursor.getColumnIndex("balance")));
                    purchaseHistory.setTaxType(cursor.getString(cursor.getColumnIndex("type")));

                    purchaseHistoryList.add(purchaseHistory);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            database.execSQL("DETACH userId_db");
        }

        return purchaseHistoryList;
    }

    /**
     * Sum of Purchase.total in the range, limited to one user when customField_1 matches the given
     * id.
     */
    public double getTotalAmountOfAllPurchaseByNetAmt(String startDate, String endDate, Long currentUserID) {
        String query = "select sum(total) from Purchase where date >= ? and date <= ? ";
        if (currentUserID != null) {
            query += " and customField_1 = " + currentUserID;
        }
        double total = 0.0;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    total = cursor.getDouble(0);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * Sums paidAmt and balance but returns only paidAmt, the first column.
     */
    public double getPaidAmountOfAllPurchaseByNetAmt(String startDate, String endDate, Long currentUserID) {
        String query = "select sum(paidAmt),sum(balance) from Purchase where date >= ? and date <= ? ";
        if (currentUserID != null) {
            query += " and customField_1 = " + currentUserID;
        }
        double total = 0.0;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    total = cursor.getDouble(0);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * Total purchase value in the range for stock in the chosen categories. catID is pasted
     * straight after "categoryID", so it must carry its own operator, such as "= 3" or "in (1,
     * 2)". The stock-level methods further down take a bare value instead.
     */
    public double getTotalAmountOfTotalAmountOfAllPurchases(String startDate, String endDate, String catID) {
        String query = "select sum(total_sum.amt) from (select sum(pdt.total)  as amt from PurchaseDetail pdt, Purchase s, Stock st" +
                " where pdt.purchaseID = s.id and date >= ? and date <= ? and pdt.stockID = st.id and categoryID " + catID +
                " group by pdt.stockID) as total_sum";

        databaseReadTransaction(flag);
        double total = 0.0;
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    total = cursor.getDouble(0);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }

    /**
     * Sales counterpart over SalesDetail.total, with the same catID convention of operator plus
     * value.
     */
    public double getTotalAmountOfTotalAmountOfAllSales(String startDate, String endDate, String catID) {
        String query = "select sum(total_sum.amt) from (select sum(total)  as amt from SalesDetail, Sales s, Stock st" +
                " where salesID = s.id and date >= ? and date <= ? and stockID = st.id and categoryID " + catID +
                " group by stockID) as total_sum";

        databaseReadTransaction(flag);
        double total = 0.0;
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    total = cursor.getDouble(0);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return total;
    }


//<-----------------------------------Item Related------------------------------------->


    public List<ReportItem> allSales(String start, String end, int from, int page, String catID) {
        // Per-stock sales totals for the range, biggest amount first, with stock name, quantity,
        // unit and category name. Category is an inner join, so stock without a matching category
        // is left out. Unit is a left join and may be null.
        reportItemList = new ArrayList<>();

        query = "select sum(total) as sum_total, st.name, sum(qty), u.unit, ct.name from SalesDetail, Sales s, Stock st left join Unit u on st.unitID = u.id, Category ct where" +
                " ct.id = st.categoryID and salesID = s.id and date >= ? and date <= ? and stockID = st.id and categoryID " + catID + " group by stockID order by sum_total desc ";

        // Paging applies unless from and page are both 0; from is the offset and page the row
        // count.
        if (from != 0 || page != 0) {
            query += " limit " + from + ", " + page;
        }

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{start, end});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setAmount(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty(cursor.getDouble(2));
                    reportItem.setName1(cursor.getString(3));
                    reportItem.setName2(cursor.getString(4));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportItemList;
    }

    /**
     * Purchase counterpart of allSales over PurchaseDetail, with the same columns, ordering, catID
     * convention and paging rule.
     */
    public List<ReportItem> allPurchases(String start, String end, int from, int page, String catID) {
        reportItemList = new ArrayList<>();

        query = "select sum(pdt.total) as sum_total, st.name, sum(qty), u.unit, ct.name from PurchaseDetail" +
                " pdt, Purchase s, Stock st left join Unit u on st.unitID = u.id, Category ct" +
                " where ct.id = st.categoryID and pdt.purchaseID = s.id and date >= ? and date <= ? and pdt.stockID = st.id and categoryID " + catID +
                " group by pdt.stockID order by sum_total  desc  ";

        if (from != 0 || page != 0) {
            query += " limit " + from + ", " + page;
        }
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{start, end});
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setAmount(cursor.getDouble(0));
                    reportItem.setName(cursor.getString(1));
                    reportItem.setQty(cursor.getDouble(2));
                    reportItem.setName1(cursor.getString(3));
                    reportItem.setName2(cursor.getString(4));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportItemList;
    }

    /**
     * One row per non-deleted stock item in one category, with its on-hand quantity and its value
     * at purchase price.
     */
    public List<ReportItem> stockQtyByCategoryID(int from, int page, String catID) {
        String f = "";
        // Both 0 means no limit. Otherwise from is the offset and page the number of rows.
        if (from == 0 && page == 0) {
            f = "";
        } else {
            f = " limit  " + from + ", " + page;
        }
        reportItemList = new ArrayList<>();
        // Here catID follows "=" inside the SQL, so it must be a bare value such as "3". Each
        // item's value is rounded to the configured places before summing; with 2 places, price
        // 1.237 times qty 3 is 3.711, which becomes 3.71. isDeleted <> 1 also drops rows whose
        // isDeleted is NULL, as that comparison is not true. Grouping by s.id leaves one row per
        // item.
        query = " select s.id, s.name, catName, sum(qty), sum(total_value) totalValue, unit from (\n" +
                " select s.id, s.name, c.name as catName, s.inventoryQty as qty, round( s.purchasePrice * s.inventoryQty, " + POSUtil.getRoundPosition(context) + ") total_value, unitID from \n" +
                " Stock s , Category c  where s.categoryID = c.id  and  s.isDeleted <> 1  and ( s.categoryID = " + catID + ") ) s" +
                " left outer join Unit u on unitID = u.id\n" +
                " group by s.id " + f + "";

        Log.e("sbquery", query);

        databaseReadTransaction(flag);
        try {
            // The query has no placeholders, so the argument array is null.
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName(cursor.getString(1));
                    reportItem.setName1(cursor.getString(2));
                    // Value and unit are read by their column alias, so they do not depend on
                    // position in the select.
                    reportItem.setTotalAmt(cursor.getDouble(cursor.getColumnIndex("totalValue")));
                    reportItem.setTotalQty(cursor.getDouble(3));
                    reportItem.setName2(cursor.getString(cursor.getColumnIndex("unit")));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportItemList;
    }

    /**
     * Total on-hand quantity of non-deleted stock in one category; catID is a bare value, as in
     * stockQtyByCategoryID. An empty category sums to NULL and returns 0.0.
     */
    public Double totalStockItems(String catID) {
        Double qty = 0.0;
        query = "select sum(inventoryQty) inventoryQty from (\n" +
                " select inventoryQty from Stock s \n" +
                "  where  s.isDeleted <> 1 and  (s.categoryID = " + catID + "))s ";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                qty = (cursor.getDouble(0));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return qty;
    }

    /**
     * Category stock value at purchase price. Each item is rounded before the sum, so the result
     * equals the sum of the totalValue rows from stockQtyByCategoryID for the same category.
     */
    public double totalStockAmount(String catID) {
        Double amt = 0.0;
        query = "select sum(total_amt) totalValue from (\n" +
                " select round(s.inventoryQty * s.purchasePrice, " + POSUtil.getRoundPosition(context) + ") total_amt from Stock s \n" +
                "  where  s.isDeleted <> 1 and  (s.categoryID = " + catID + ") ) ";

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                amt = (cursor.getDouble(0));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return amt;
    }

    /**
     * Stock at or below its reorder level in one category. With reorderQty 10, an item with 10 on
     * hand is listed and one with 11 is not. Only category name, unit, on-hand and reorder
     * quantities and the stock name are copied out.
     */
    public List<ReportItem> getAllReorderStocks(int from, int page, String catId) {
        String f = "";
        if (from == 0 && page == 0) {
            f = "";
        } else {
            f = "limit " + from + ", " + page;
        }

        reportItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty," +
                " s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID from Stock s" +
                " left outer join Unit u on s.unitID = u.id, Category c " +
                " where s.categoryID = c.id and s.reorderQty>= s.inventoryQty and s.categoryID=c.id and s.categoryID = " + catId + " and isDeleted <> 1 " + f;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName1(cursor.getString(3));
                    reportItem.setName2(cursor.getString(4));
                    reportItem.setQty(cursor.getDouble(5));
                    reportItem.setQty1(cursor.getDouble(6));
                    reportItem.setName(cursor.getString(12));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportItemList;
    }

    /**
     * Same reorder list and paging across every category, with no category filter.
     */
    public List<ReportItem> getAllReorderStocks(int from, int page) {
        String f = "";
        if (from == 0 && page == 0) {
            f = "";
        } else {
            f = "limit " + from + ", " + page;
        }

        reportItemList = new ArrayList<>();
        query = "select s.id, s.codeNo, s.barcode, c.name, u.unit, s.inventoryQty, s.reorderQty," +
                " s.purchasePrice, s.wholesalePrice, s.normalPrice, s.retailPrice, s.description, s.name, u.id, s.categoryID from Stock s" +
                " left outer join Unit u on s.unitID = u.id, Category c " +
                " where s.categoryID = c.id and s.reorderQty >= s.inventoryQty and isDeleted <> 1 " + f;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setName1(cursor.getString(3));
                    reportItem.setName2(cursor.getString(4));
                    reportItem.setQty(cursor.getDouble(5));
                    reportItem.setQty1(cursor.getDouble(6));
                    reportItem.setName(cursor.getString(12));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportItemList;
    }

    /**
     * Customers who still owe money, highest customer balance first. A non-null customerId narrows
     * the list to that customer.
     */
    public List<ReportItem> receivableHeaderList(Long customerId, int from, int page) {
        String f = "";
        if (customerId != null) {
            f = " and s.customerID = " + customerId;
        }

        String l = "";
        if (from == 0 && page == 0) {
            l = "";
        } else {
            l = " limit  " + from + ", " + page;
        }


        reportItemList = new ArrayList<>();
        // Sub-select a finds, per customer, the latest CustomerOutstanding date among sales that
        // still carry a balance; the left join leaves it NULL when no payment was recorded. The
        // outer query sums totalAmount of that customer's open sales and takes the latest sale
        // date. It keeps only customers whose own balance is above 0.
        query = " select max(s.date) salesDate,last_outstanding_date, sum(s.totalAmount) salesTotal, c.balance, name, c.id, c.phoneNo,c.address from Customer c, " +
                " Sales s, " +
                " (select s.customerID, max(o.date) last_outstanding_date from Sales s" +
                " left join CustomerOutstanding o on o.salesID = s.id" +
                " where s.balance > 0 " +
                " group by s.customerID) as a" +
                " where s.customerID = c.id " +
                " and s.balance > 0 and a.customerID = s.customerID and c.balance > 0 " + f +
                " group by c.id order by c.balance desc " + l;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(0)));
                    String date = cursor.getString(1);
                    // A NULL last-payment date becomes an empty string rather than being passed to
                    // the formatter.
                    if (date != "" && date != null) {
                        reportItem.setDate1(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    } else {
                        reportItem.setDate1("");
                    }
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    reportItem.setBalance(cursor.getDouble(3));
                    reportItem.setName(cursor.getString(4));
                    reportItem.setId(cursor.getLong(5));
                    // name1 and name2 carry the phone number and the address.
                    reportItem.setName1(cursor.getString(6));
                    reportItem.setName2(cursor.getString(7));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportItemList;
    }

    /**
     * Supplier mirror of receivableHeaderList; customerId is matched against Purchase.supplierID.
     */
    public List<ReportItem> payableHeaderList(Long customerId, int from, int page) {
        String f = "";
        if (customerId != null) {
            f = " and s.supplierID = " + customerId;
        }

        String l = "";
        if (from == 0 && page == 0) {
            l = "";
        } else {
            l = " limit  " + from + ", " + page;
        }

        reportItemList = new ArrayList<>();
        // Same shape as the receivable query, over Purchase, SupplierOutstanding and Supplier,
        // summing Purchase.total.
        query = " select max(s.date) purchaseDate,last_outstanding_date, sum(s.total) purchaseTotal, c.balance, name, c.id, c.phoneNo,c.address from Supplier c, " +
                " Purchase s, " +
                " (select s.supplierID, max(o.date) last_outstanding_date from Purchase s" +
                " left join SupplierOutstanding o on o.purchaseID = s.id" +
                " where s.balance > 0 " +
                " group by s.supplierID) as a" +
                " where s.supplierID = c.id " +
                " and s.balance > 0 and a.supplierID = s.supplierID and c.balance > 0  " + f +
                " group by c.id order by c.balance desc " + l;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    reportItem = new ReportItem();
                    reportItem.setDate(DateUtility.makeDateFormatWithSlash(cursor.getString(0)));
                    String date = cursor.getString(1);
                    if (date != "" && date != null) {
                        reportItem.setDate1(DateUtility.makeDateFormatWithSlash(cursor.getString(1)));
                    } else {
                        reportItem.setDate1("");
                    }
                    reportItem.setTotalAmt(cursor.getDouble(2));
                    reportItem.setBalance(cursor.getDouble(3));
                    reportItem.setName(cursor.getString(4));
                    reportItem.setId(cursor.getLong(5));
                    reportItem.setName1(cursor.getString(6));
                    reportItem.setName2(cursor.getString(7));
                    reportItemList.add(reportItem);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        return reportItemList;
    }

    /**
     * Flattens sales in the range into one StarSaleHeader per detail line, so a sale with three
     * lines yields three headers that repeat the sale fields. The detail side is left joined, so a
     * sale without lines still yields one header whose item fields read as 0 or null.
     */
    public ArrayList<StarSaleHeader> getAllSalesHeader(String startDate, String endDate) {

        ArrayList<StarSaleHeader> headerList = new ArrayList<>();
        database = databaseHelper.getReadableDatabase();
        // Attached before the transaction starts and detached after it ends, as in the sales
        // history query.
        database.execSQL(" ATTACH '" + db_users + "' AS userId_db;");
        query = " select s.id, s.voucherNo, s.date, s.customerID, c.name, s.totalAmount, s.discount, s.subTotal, s.taxID, t.rate, t.name, s.type, s.discountAmt," +
                " s.remark, s.paidAmt, s.balance,  s.taxAmt, s.day, s.month,s.year, s.taxRate, s.taxType, discountID," +
                "s.customField1,s.customField2 ,s.customField3,c.phoneNo , c.address,s.saleTime, " +
                "sd.id,sd.stockID,st.codeNo,st.barcode,st.name,st.categoryID,cat" +
                ".name, st.unitID, un.unit, sd.qty," +
                "sd.price, sd.discount,sd.discountAmt,u.name" +
                " from Customer c," +
                "Sales s LEFT JOIN userId_db.userRoles u ON s.customField2 = u.id LEFT JOIN Tax t ON s.taxID= t.id " +
                "LEFT JOIN SalesDetail sd on s.id = sd.salesID " +
                "LEFT JOIN Stock st on sd.stockID = st.id " +
                "LEFT JOIN Category cat on st.categoryID = cat.id " +
                "LEFT JOIN Unit un on st.unitID = un.id " +
                "where s.customerID=c.id and s.date >= ? and s.date <= ? ";

        // A fresh InsertedBooleanHolder is passed here instead of the shared flag.
        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
        databaseReadTransaction(insertedBooleanHolder);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    // The month is padded to two digits and the date is rebuilt as day/month/year
                    // followed by saleTime. Month 3 becomes 03, while the day is used as stored.
                    String month = cursor.getString(18);
                    if (month.length() == 1) {
                        month = "0" + month;
                    }
                    String date = cursor.getString(17) + "/" + month + "/" + cursor.getString(19) + " " + cursor.getString(cursor.getColumnIndex("saleTime"));
                    StarSaleHeader header = new StarSaleHeader();
                    header.setSaleID(cursor.getLong(0));
                    header.setSaleInvNo(cursor.getString(1));
                    header.setSaleDate(date);
                    header.setCustomerID(cursor.getLong(3));
                    header.setCustomerName(cursor.getString(4));
                    header.setPhone(cursor.getString(cursor.getColumnIndex("phoneNo")));
                    header.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    header.setUserID(cursor.getLong(cursor.getColumnIndex("customField2")));
                    header.setUserName(cursor.getString(cursor.getColumnIndex("name")));
                    header.setTaxID(cursor.getLong(8));
                    header.setTaxName(cursor.getString(10));
                    // The tax rate is turned into text, so a rate of 5 gives "5.0". A sale with no
                    // matching Tax row reads rate 0 and gives "0.0".
                    header.setTaxStr(String.valueOf(cursor.getDouble(9)));
                    header.setTax(cursor.getDouble(16));
                    // Only a taxType equal to "Inclusive", ignoring case, marks the header
                    // inclusive. Any other value, including none (a pickup sale), counts as
                    // exclusive.
                    if ("Inclusive".equalsIgnoreCase(cursor.getString(21))) {
                        header.setInclusive(true);
                    } else {
                        header.setInclusive(false);
                    }

                    header.setTotalDisType(0l);
                    // An empty discount string is shown as "0.0%"; any other text is kept as
                    // stored.
                    if (cursor.getString(6).length() == 0) {
                        header.setTotalDiscountStr("0.0%");
                    } else {
                        header.setTotalDiscountStr(cursor.getString(6));
                    }

                    header.setTotalDiscount(cursor.getDouble(12));
                    header.setTotal(cursor.getDouble(7));
                    header.setPaidAmount(cursor.getDouble(14));
                    header.setNetAmount(cursor.getDouble(5));
                    header.setBalance(cursor.getDouble(15));
                    // customField3 holds the change amount as text; a pickup sale leaves it null,
                    // which reads as 0.
                    header.setChangeAmount(cursor.getDouble(cursor.getColumnIndex("customField3")));
                    header.setRemark(cursor.getString(13));
                    // The fields below have no source in this query and get fixed values: sale
                    // type "N" and empty delivery, agent, refund and expense data.
                    header.setActive(false);

                    header.setPayment(false);
                    header.setSaletype("N");
                    header.setPercent(null);

                    header.setDeliveryID(0l);
                    header.setDeliveryDate("");
                    header.setDeliveryCustomerID(0l);
                    header.setDeliveryCustomerName("");
                    header.setDeliveryPhoneNo("");
                    header.setDeliveryAddress("");
                    header.setCharges(0.0);
                    header.setIsfinish(false);
                    header.setAgentID(0l);
                    header.setAgentName("");

                    header.setRefundid(0l);
                    header.setRefundDate("");
                    header.setRefundAmount(0.0);
                    header.setExpenseID(0l);
                    header.setExpenseInvno(null);
                    header.setExpenseDate(null);
                    header.setExpenseTotal(0.0);

                    header.setSaleDetailID(cursor.getLong(29));
                    // Every line gets serial number 1, so lines of the same sale are not numbered
                    // apart.
                    header.setSrNo(1L);
                    header.setStockID(cursor.getLong(30));
                    header.setStockCode(cursor.getString(31));
                    header.setBarCode(cursor.getString(32));
                    header.setStockName(cursor.getString(33));
                    header.setCategoryID(cursor.getLong(34));
                    header.setCategoryName(cursor.getString(35));
                    header.setQtyUnitID(cursor.getLong(36));
                    header.setQtyUnitName(cursor.getString(37));
                    header.setQty(cursor.getDouble(38));
                    header.setPrice(cursor.getDouble(39));
                    header.setDisType(0l);
                    // discountStr takes the line's discount text, and discount takes the line's
                    // discount amount.
                    header.setDiscountStr(cursor.getString(40));
                    header.setDiscount(cursor.getDouble(41));
                    headerList.add(header);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            database.execSQL("DETACH userId_db");
        }
        return headerList;
    }

    /**
     * Purchase counterpart of getAllSalesHeader: one StarPurchaseHeader per purchase detail line,
     * with supplier, tax, line item and the role name for customField_1.
     */
    public ArrayList<StarPurchaseHeader> getAllPurchaseHeader(String startDate, String endDate) {
        ArrayList<StarPurchaseHeader> headerList = new ArrayList<>();
        database = databaseHelper.getReadableDatabase();
        database.execSQL(" ATTACH '" + db_users + "' AS userId_db;");

        query = " select s.id, s.voucherNo, s.date, s.supplierID, c.name,c.phoneNo,c.address, s.total, s.discount, s.subTotal, s.taxID, t.rate, t.name, s.discountAmt," +
                " s.remark, s.paidAmt, s.balance,  s.taxAmt, s.day, s.month,s.year, s.taxRate, s.taxType, discountID," +
                "s.customField_1,s.customField_2 ,s.customField_3,c.phoneNo , c.address,s.customField_2, " +
                "sd.id,sd.stockID,st.codeNo,st.barcode,st.name,st.categoryID,cat" +
                ".name, st.unitID, un.unit, sd.qty," +
                "sd.price, sd.discount,sd.discountAmt,u.name" +
                " from Supplier c," +
                "Purchase s  LEFT JOIN Tax t ON s.taxID= t.id " +
                "LEFT JOIN PurchaseDetail sd on s.id = sd.purchaseID " +
                "LEFT JOIN Stock st on  sd.stockID = st.id " +
                "LEFT JOIN Category cat on st.categoryID = cat.id " +
                "LEFT JOIN Unit un on st.unitID = un.id LEFT JOIN userId_db.userRoles u ON s.customField_1 = u.id " +
                "where s.supplierID=c.id and s.date >= ? and s.date <= ? ";
        Log.e("saleheaerquery", query + " " + startDate + endDate);

        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
        databaseReadTransaction(insertedBooleanHolder);
        try {
            cursor = database.rawQuery(query, new String[]{startDate, endDate});
            if (cursor.moveToFirst()) {
                do {
                    // The date is rebuilt the same way as for sales, with customField_2 supplying
                    // the time part.
                    String month = cursor.getString(19);
                    if (month.length() == 1) {
                        month = "0" + month;
                    }
                    String date = cursor.getString(18) + "/" + month + "/" + cursor.getString(20) + " " + cursor.getString(cursor.getColumnIndex("customField_2"));
                    StarPurchaseHeader purchaseHeader = new StarPurchaseHeader();
                    purchaseHeader.setPurchaseID(cursor.getLong(0));
                    purchaseHeader.setPurchaseInvNo(cursor.getString(1));
                    purchaseHeader.setPurchaseDate(date);
                    purchaseHeader.setSupplierID(cursor.getLong(3));
                    purchaseHeader.setSupplierName(cursor.getString(4));
                    purchaseHeader.setPhone(cursor.getString(5));
                    purchaseHeader.setAddress(cursor.getString(6));

                    // Column 24 is customField_1, the same value the user join matches on.
                    purchaseHeader.setUserID(cursor.getLong(24));
                    purchaseHeader.setUserName(cursor.getString(cursor.getColumnIndex("name")));
                    purchaseHeader.setTaxID(cursor.getLong(10));
                    purchaseHeader.setTaxName(cursor.getString(12));
                    purchaseHeader.setTaxStr(String.valueOf(cursor.getDouble(11)));
                    purchaseHeader.setTax(cursor.getDouble(17));
                    // Here taxType is compared directly, so it must not be NULL.
                    if (cursor.getString(22).equalsIgnoreCase("Inclusive")) {
                        purchaseHeader.setInclusive(true);
                    } else {
                        purchaseHeader.setInclusive(false);
                    }
                    purchaseHeader.setTotalDiscount(cursor.getDouble(13));
                    purchaseHeader.setTotalDisType(0l);
                    // The total discount text comes from the purchase's discount column, and its
                    // amount comes from discountAmt.
                    purchaseHeader.setTotalDiscountStr(cursor.getString(8));
                    purchaseHeader.setDiscount(cursor.getDouble(13));
                    purchaseHeader.setTotal(cursor.getDouble(9));
                    purchaseHeader.setNetAmount(cursor.getDouble(7));
                    purchaseHeader.setPaidAmount(cursor.getDouble(15));
                    purchaseHeader.setBalance(cursor.getDouble(16));
                    purchaseHeader.setRemark(cursor.getString(14));

                    // Line fields start at column 30, after 30 purchase columns in which phone,
                    // address and customField_2 each appear twice. Inserting a column before them
                    // shifts every index below.
                    purchaseHeader.setPurchaseDetailID(cursor.getLong(30));
                    purchaseHeader.setSrNo(1L);
                    purchaseHeader.setStockID(cursor.getLong(31));
                    purchaseHeader.setStockCode(cursor.getString(32));
                    purchaseHeader.setBarCode(cursor.getString(33));
                    purchaseHeader.setStockName(cursor.getString(34));
                    purchaseHeader.setCategoryID(cursor.getLong(35));
                    purchaseHeader.setCategoryName(cursor.getString(36));
                    purchaseHeader.setQtyUnitID(cursor.getLong(37));
                    purchaseHeader.setQtyUnitName(cursor.getString(38));
                    purchaseHeader.setQty(cursor.getDouble(39));
                    purchaseHeader.setPrice(cursor.getDouble(40));
                    purchaseHeader.setDisType(0l);
                    purchaseHeader.setDiscountStr(cursor.getString(41));
                    purchaseHeader.setDiscount(cursor.getDouble(42));
                    headerList.add(purchaseHeader);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            // Detached in finally after the transaction has ended, even when the query failed.
            database.execSQL("DETACH userId_db");
        }
        return headerList;
    }

}
