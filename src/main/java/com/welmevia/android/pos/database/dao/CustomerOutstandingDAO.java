/*
 * Tracks what customers still owe on sales and the later payments made against them. PAID is a
 * correlated subquery that sums a sale's CustomerOutstanding payments, or gives 0 when there are
 * none. The receivable queries show s.paidAmt plus PAID as paid and s.balance less PAID as still
 * owed, and keep only sales whose type does not end in Cancel and whose remainder is above 0. List
 * methods build SQL from the shared select strings and pass it to readSalesHistory, readDouble or
 * readCustomers, which map columns by position. Writes run in the inherited write transaction, and
 * SQLite errors are only printed.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.OutstandingPayment;
import com.welmevia.android.pos.database.model.OutstandingPaymentDetail;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Receivables: sales whose balance is not yet paid off, and the CustomerOutstanding payments made
 * against them. A sale keeps the balance it was saved with; what is still owed on it is that
 * balance less its payments. The customer's own balance is moved by the CustomerOutstanding
 * triggers.
 */
public class CustomerOutstandingDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast on return; it is built once with the first Context passed.
     */
    private static ParentDAO customerOutstandingDaoInstance;

    /**
     * Needs the outer query to alias Sales as s. Payments of 200 and 100 on a sale give 300. With
     * no payments, ifnull gives 0 instead of null; a null would make s.balance - PAID null and
     * drop the sale from every comparison.
     */
    private static final String PAID = "ifnull((select sum(o.paidAmt) from CustomerOutstanding o where o.salesID = s.id), 0)";

    /**
     * Worked row: saved balance 500, paidAmt 100 at the sale, later payments of 300. The paid
     * column is then 400 and the owed column 200. Once the payments reach 500, the owed value is 0
     * and the sale leaves the list. The string ends with a space so filters can be appended.
     */
    private static final String RECEIVABLE_COLUMNS = "select s.id, s.voucherNo, s.date, s.totalAmount, c.name, s.customerID, s.day, s.month, s.year, " +
            "s.paidAmt + " + PAID + ", s.balance - " + PAID + ", s.type, s.remark from Sales s, Customer c where s.customerID = c.id " +
            "and s.type not like '%Cancel' and s.balance - " + PAID + " > 0 ";

    /**
     * One row per payment, aliased o. Column 10 is the sale's saved balance, not what is still
     * owed, and column 11 is the payment's invoiceNo. The string ends with a space for appended
     * filters.
     */
    private static final String HISTORY_COLUMNS = "select o.id, s.voucherNo, o.date, s.totalAmount, c.name, o.customerID, o.day, o.month, o.year, " +
            "o.paidAmt, s.balance, o.invoiceNo, o.customField1 from CustomerOutstanding o, Sales s, Customer c where o.salesID = s.id and o.customerID = c.id ";

    private CustomerOutstandingDAO(Context context) {
        super(context);
    }

    /**
     * Builds the instance on the first call; later calls return it and ignore their context.
     */
    public static CustomerOutstandingDAO getCustomerOutstandingDaoInstance(Context context) {
        if (customerOutstandingDaoInstance == null) {
            customerOutstandingDaoInstance = new CustomerOutstandingDAO(context);
        }
        return (CustomerOutstandingDAO) customerOutstandingDaoInstance;
    }

    /**
     * Receivable sales in the date range, oldest first. A non-null userID keeps only the sales of
     * that user.
     */
    public List<SalesHistory> getCustomerOutstandingList(int offset, int limit, String startDate, String endDate, Long userID) {
        // Paged in the same "limit offset, count" form used elsewhere.
        return readReceivables(startDate, endDate, userID, null, true, offset, limit);
    }

    public List<SalesHistory> getCustomerOutstandingListTotal(String startDate, String endDate, Long userID) {
        // Unpaged: returns every matching receivable, for totals.
        return readReceivables(startDate, endDate, userID, null, false, 0, 0);
    }

    public List<SalesHistory> getCustomerOutstandingList1(String startDate, String endDate, Long userID) {
        // Makes the same call as getCustomerOutstandingListTotal.
        return readReceivables(startDate, endDate, userID, null, false, 0, 0);
    }

    public List<SalesHistory> getCustomerOutstandingListByCustomer(int offset, int limit, String startDate, String endDate, Long userID, Long customerID) {
        return readReceivables(startDate, endDate, userID, customerID, true, offset, limit);
    }

    public List<SalesHistory> getCustomerOutstandingListByCustomerTotal(String startDate, String endDate, Long userID, Long customerID) {
        // Unpaged form of getCustomerOutstandingListByCustomer.
        return readReceivables(startDate, endDate, userID, customerID, false, 0, 0);
    }

    public List<SalesHistory> getCustomerOutstandingListByCustomer1(String startDate, String endDate, Long userID, Long customerID) {
        // Makes the same call as getCustomerOutstandingListByCustomerTotal.
        return readReceivables(startDate, endDate, userID, customerID, false, 0, 0);
    }

    /**
     * search is matched as a prefix of the voucher number or the customer name.
     */
    public List<SalesHistory> getCustomerOutstandingListOnSearch(int offset, int limit, String startDate, String endDate, String search) {
        // search is bound twice, once for each LIKE, and this variant has no user filter. Rows are
        // sorted oldest first by s.time, with s.id breaking ties.
        return readSalesHistory(RECEIVABLE_COLUMNS + "and s.date >= ? and s.date <= ? and (s.voucherNo like ? || '%' or c.name like ? || '%') " +
                "order by s.time, s.id limit ?, ?", new String[]{startDate, endDate, search, search, String.valueOf(offset), String.valueOf(limit)}, false);
    }

    private List<SalesHistory> readReceivables(String startDate, String endDate, Long userID, Long customerID, boolean paged, int offset, int limit) {
        // Placeholders and args are added in the same order: the dates, then the user, then the
        // customer, then offset and count. Reordering one without the other binds values to the
        // wrong condition.
        List<String> args = new ArrayList<>();
        args.add(startDate);
        args.add(endDate);
        String filter = "and s.date >= ? and s.date <= ? ";
        if (userID != null) {
            // The user is matched against Sales.customField2, the same column getSaleUserID reads.
            filter += "and s.customField2 = ? ";
            args.add(String.valueOf(userID));
        }
        if (customerID != null) {
            filter += "and s.customerID = ? ";
            args.add(String.valueOf(customerID));
        }
        // s.id keeps the order fixed when two sales share a time, so pages neither overlap nor
        // skip rows.
        filter += "order by s.time, s.id";
        // When paged is false, all rows are returned and offset and limit are ignored.
        if (paged) {
            filter += " limit ?, ?";
            args.add(String.valueOf(offset));
            args.add(String.valueOf(limit));
        }
        return readSalesHistory(RECEIVABLE_COLUMNS + filter, args.toArray(new String[0]), false);
    }

    /**
     * Reads either receivable rows or payment history rows; both select lists share their column
     * order up to the tenth column.
     */
    private List<SalesHistory> readSalesHistory(String query, String[] args, boolean payments) {
        List<SalesHistory> salesHistoryList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    SalesHistory salesHistory = new SalesHistory();
                    salesHistory.setId(cursor.getLong(0));
                    salesHistory.setVoucherNo(cursor.getString(1));
                    salesHistory.setDate(cursor.getString(2));
                    salesHistory.setTotalAmount(cursor.getDouble(3));
                    salesHistory.setCustomer(cursor.getString(4));
                    salesHistory.setCustomerID(cursor.getLong(5));
                    salesHistory.setDay(cursor.getString(6));
                    salesHistory.setMonth(cursor.getString(7));
                    salesHistory.setYear(cursor.getString(8));
                    salesHistory.setPaidAmt(cursor.getDouble(9));
                    salesHistory.setBalance(cursor.getDouble(10));
                    // Column 11 is Sales.type for receivable rows and the payment's invoiceNo for
                    // history rows.
                    if (payments) {
                        salesHistory.setOutstandingVoucherNo(cursor.getString(11));
                    } else {
                        salesHistory.setType(cursor.getString(11));
                    }
                    // Column 12 is the sale's remark for receivable rows and the payment's
                    // customField1 for history rows.
                    salesHistory.setRemark(cursor.getString(12));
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
        }
        return salesHistoryList;
    }

    /**
     * The user id a sale was saved under, or null.
     */
    public Long getSaleUserID(String voucherNo) {
        // Reset so that no match, or a NULL column, is not masked by a value from an earlier call.
        id = null;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery("select customField2 from Sales where voucherNo = ?", new String[]{voucherNo});
            // The isNull check keeps a sale saved without a user as null, rather than whatever
            // getLong gives for NULL.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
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
     * The user's name from the users database, or null.
     */
    public String getSaleUser(Long userID) {
        String name = null;
        // Queries the separate users database through apiDatabaseHelper, outside this DAO's
        // transaction. It uses a local cursor, so the inherited cursor field is left alone.
        Cursor userCursor = apiDatabaseHelper.getReadableDatabase().rawQuery("select name from userRoles where id = ?", new String[]{String.valueOf(userID)});
        try {
            if (userCursor.moveToFirst()) {
                name = userCursor.getString(0);
            }
        } finally {
            // Closed even when reading the row throws.
            userCursor.close();
        }
        return name;
    }

    /**
     * The payment's customer comes along as customerID; the CustomerOutstanding insert trigger
     * takes paidAmt off that customer's balance.
     */
    public boolean addCustomerOutstandingPayment(String invoiceNo, Long customerID, Long salesID, Double paidAmt, String day, String month,
                                                 String year, String date, String remark) {
        // The tenth placeholder sits inside strftime, so the tenth argument, built from day, month
        // and year, becomes the Unix-seconds time column that the lists sort on, with the current
        // local time of day passed as a modifier.
        query = "insert into CustomerOutstanding(invoiceNo, customerID, salesID, createdDate, paidAmt, day, month, year, date, time, customField1) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, time('now', 'localtime')), ?)";
        databaseWriteTransaction(flag);
        try {
            // date is stored as given; createdDate is today's date from DateUtility.
            database.execSQL(query, new Object[]{invoiceNo, customerID, salesID, DateUtility.getTodayDate(), paidAmt, day, month, year, date,
                    formatDateWithDash(day, month, year), remark});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Changes the amount and date of a payment; the update trigger moves the customer's balance
     * by the difference.
     */
    public boolean updateCustomerOutstandingPayment(Long paymentID, Long salesID, Double paidAmt, Long customerID, String day, String month, String year) {
        databaseWriteTransaction(flag);
        try {
            // Only the payment row changes. date is rebuilt from year, month and day by
            // DateUtility.makeDate, and time keeps its stored value.
            database.execSQL("update CustomerOutstanding set paidAmt = ?, day = ?, month = ?, year = ?, date = ? where id = ?",
                    new Object[]{paidAmt, day, month, year, DateUtility.makeDate(year, month, day), paymentID});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean deleteCustomerOutstandingPayment(Long paymentID) {
        databaseWriteTransaction(flag);
        try {
            // Once the row is gone PAID no longer counts it, so the sale's owed amount rises by
            // its paidAmt.
            database.delete("CustomerOutstanding", "id = ?", new String[]{String.valueOf(paymentID)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * The sale with what was paid on it in all and what is still owed, and its payments in date
     * order.
     */
    public OutstandingPaymentDetail getCustomerOutstandingPaymentsBySaleID(Long salesID) {
        OutstandingPaymentDetail detail = new OutstandingPaymentDetail();
        List<OutstandingPayment> paymentList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            // Uses the same paid and owed arithmetic as the receivable list but without the Cancel
            // and > 0 filters, so a paid-off or cancelled sale is still found.
            cursor = database.rawQuery("select s.id, s.voucherNo, c.name, s.totalAmount, s.paidAmt + " + PAID + ", s.balance - " + PAID +
                    " from Sales s, Customer c where s.customerID = c.id and s.id = ?", new String[]{String.valueOf(salesID)});
            // For an unknown salesID the detail keeps its default fields, while its payments are
            // still read.
            if (cursor.moveToFirst()) {
                detail.setId(cursor.getLong(0));
                detail.setVoucherNo(cursor.getString(1));
                detail.setName(cursor.getString(2));
                detail.setTotalAmount(cursor.getDouble(3));
                detail.setPaidAmt(cursor.getDouble(4));
                detail.setBalance(cursor.getDouble(5));
            }
            // Closed here because the next rawQuery replaces the shared cursor; the finally block
            // closes only the second cursor.
            cursor.close();
            cursor = database.rawQuery("select id, invoiceNo, paidAmt, date, day, month, year, customField1 from CustomerOutstanding " +
                    "where salesID = ? order by time, id", new String[]{String.valueOf(salesID)});
            if (cursor.moveToFirst()) {
                do {
                    OutstandingPayment payment = new OutstandingPayment();
                    payment.setId(cursor.getLong(0));
                    payment.setInvoiceNo(cursor.getString(1));
                    payment.setPaidAmt(cursor.getDouble(2));
                    payment.setDate(cursor.getString(3));
                    payment.setDay(cursor.getString(4));
                    payment.setMonth(cursor.getString(5));
                    payment.setYear(cursor.getString(6));
                    payment.setRemark(cursor.getString(7));
                    paymentList.add(payment);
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
        // The list is set even when it is empty or a read failed.
        detail.setOutstandingPaymentList(paymentList);
        return detail;
    }

    /**
     * What is still owed on the sales of the date range; a non-null customerID keeps one
     * customer.
     */
    public Double getTotalReceivableAmt(String startDate, String endDate, Long customerID) {
        // The customer filter comes after the date conditions so its placeholder lines up with the
        // third arg.
        String filter = customerID == null ? "" : " and s.customerID = ?";
        String[] args = customerID == null ? new String[]{startDate, endDate} : new String[]{startDate, endDate, String.valueOf(customerID)};
        // There is no > 0 filter, so a paid-off sale adds 0. Sales are picked by their own date,
        // not by when they were paid.
        return readDouble("select ifnull(sum(s.balance - " + PAID + "), 0) from Sales s where s.type not like '%Cancel' and s.date >= ? and s.date <= ?" + filter, args);
    }

    /**
     * Everything paid on the sale: at the sale itself and in later payments.
     */
    public Double getReceivablePaidAmtBySalesID(Long salesID) {
        // For example, 100 paid at the sale plus later payments of 50 and 30 gives 180. When no
        // sale matches there is no row, and readDouble returns 0.0.
        return readDouble("select s.paidAmt + " + PAID + " from Sales s where s.id = ?", new String[]{String.valueOf(salesID)});
    }

    /**
     * What the later payments on the sale add up to.
     */
    public Double getOutstandingPaidAmtBySalesID(Long salesID) {
        // Counts only CustomerOutstanding rows, not what was paid at the sale itself.
        return readDouble("select ifnull(sum(paidAmt), 0) from CustomerOutstanding where salesID = ?", new String[]{String.valueOf(salesID)});
    }

    public Double getTotalReceivableHistoryAmt(String startDate, String endDate, Long customerID) {
        String filter = customerID == null ? "" : " and customerID = ?";
        String[] args = customerID == null ? new String[]{startDate, endDate} : new String[]{startDate, endDate, String.valueOf(customerID)};
        // Payments are picked by their own date, not by the date of their sale.
        return readDouble("select ifnull(sum(paidAmt), 0) from CustomerOutstanding where date >= ? and date <= ?" + filter, args);
    }

    private Double readDouble(String query, String[] args) {
        // 0.0 is returned when there is no row or the read throws.
        Double value = 0.0;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                value = cursor.getDouble(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return value;
    }

    /**
     * Payments in the date range, newest first; a non-null customerID keeps one customer.
     */
    public List<SalesHistory> getReceivableHistoryListById(int offset, int limit, String startDate, String endDate, Long customerID) {
        // The customer filter sits between the dates and the limit, matching the arg order.
        String filter = customerID == null ? "" : "and o.customerID = ? ";
        String[] args = customerID == null ? new String[]{startDate, endDate, String.valueOf(offset), String.valueOf(limit)}
                : new String[]{startDate, endDate, String.valueOf(customerID), String.valueOf(offset), String.valueOf(limit)};
        // Newest payment first. Each row's id is the payment id, so it can be passed to the update
        // and delete methods.
        return readSalesHistory(HISTORY_COLUMNS + "and o.date >= ? and o.date <= ? " + filter + "order by o.time desc, o.id desc limit ?, ?", args, true);
    }

    /**
     * Customers that still owe something.
     */
    public List<Customer> getCusOutstandingListByName() {
        // Uses Customer.balance as kept by the triggers, not a sum over sales.
        return readCustomers("select id, name, phoneNo, address, balance from Customer where balance > 0 order by name", null);
    }

    /**
     * Customers with a sale in the date range that is not yet paid off.
     */
    public List<Customer> getCusOutstandingListByNameReceivable(String startDate, String endDate) {
        // distinct lists a customer with several open sales only once. The balance shown is the
        // customer's whole balance, not just the part from the date range.
        return readCustomers("select distinct c.id, c.name, c.phoneNo, c.address, c.balance from Customer c, Sales s where s.customerID = c.id " +
                "and s.type not like '%Cancel' and s.date >= ? and s.date <= ? and s.balance - " + PAID + " > 0 order by c.name", new String[]{startDate, endDate});
    }

    /**
     * Customers that made at least one payment.
     */
    public List<Customer> getReceivableHistoryCusList() {
        // Any payment on any date qualifies.
        return readCustomers("select distinct c.id, c.name, c.phoneNo, c.address, c.balance from Customer c, CustomerOutstanding o " +
                "where o.customerID = c.id order by c.name", null);
    }

    /**
     * Maps id, name, phoneNo, address and balance by position. Each caller's select list must keep
     * that order, which differs from the one in CustomerDAO.
     */
    private List<Customer> readCustomers(String query, String[] args) {
        List<Customer> customerList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    Customer customer = new Customer(cursor.getLong(0), cursor.getString(1));
                    customer.setPhoneNo(cursor.getString(2));
                    customer.setAddress(cursor.getString(3));
                    customer.setBalance(cursor.getDouble(4));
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
