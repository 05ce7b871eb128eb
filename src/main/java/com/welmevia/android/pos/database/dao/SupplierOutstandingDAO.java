/*
 * Answers what is still owed to suppliers and records payments against purchases. The amount owed
 * is worked out at read time: the purchase's stored balance less the PAID subquery, which sums its
 * SupplierOutstanding rows. Writes here only add, change or delete payment rows and leave Purchase
 * as it is. List queries join a shared select prefix to a filter and go through
 * readPurchaseHistory. Totals go through readDouble and supplier lists through readSuppliers. Each
 * call runs in a ParentDAO transaction and works on the inherited cursor, query and flag fields,
 * so all calls on the shared instance use that same state.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.OutstandingPayment;
import com.welmevia.android.pos.database.model.OutstandingPaymentDetail;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Payables: purchases whose balance is not yet paid off, and the SupplierOutstanding payments made
 * against them. A purchase keeps the balance it was saved with; what is still owed on it is that
 * balance less its payments. The supplier's own balance is moved by the SupplierOutstanding
 * triggers.
 */
public class SupplierOutstandingDAO extends ParentDAO {

    /**
     * Held as ParentDAO and cast back on return; created on first use and then reused for every
     * caller.
     */
    private static ParentDAO supplierOutstandingDaoInstance;

    /**
     * Correlated subquery on the outer alias p: the sum of later payments on that purchase. It
     * falls back to 0 when there are none, because sum over no rows is NULL. Example: payments of
     * 30 and 20 give 50.
     */
    private static final String PAID = "ifnull((select sum(o.paidAmt) from SupplierOutstanding o where o.purchaseID = p.id), 0)";

    /**
     * Twelve columns in the order readPurchaseHistory reads them. Column 9 is everything paid and
     * column 10 what is left. With p.paidAmt 40, p.balance 100 and payments of 30 and 20, the row
     * shows paid 90 and left 50. When left reaches 0 the row drops out. The trailing null fills
     * the twelfth column, and callers append filters that start with 'and'.
     */
    private static final String PAYABLE_COLUMNS = "select p.id, p.voucherNo, p.date, p.total, s.name, p.supplierID, p.day, p.month, p.year, " +
            "p.paidAmt + " + PAID + ", p.balance - " + PAID + ", null from Purchase p, Supplier s where p.supplierID = s.id and p.balance - " + PAID + " > 0 ";

    /**
     * Same twelve-column shape, one row per payment. Column 0 is the payment's id and column 9
     * that payment's amount. Column 10 is the purchase's stored balance, not what remains, and
     * column 11 is the payment's own invoice number.
     */
    private static final String HISTORY_COLUMNS = "select o.id, p.voucherNo, o.date, p.total, s.name, o.supplierID, o.day, o.month, o.year, " +
            "o.paidAmt, p.balance, o.invoiceNo from SupplierOutstanding o, Purchase p, Supplier s where o.purchaseID = p.id and o.supplierID = s.id ";

    private SupplierOutstandingDAO(Context context) {
        super(context);
    }

    /**
     * The Context given on the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static SupplierOutstandingDAO getSupplierOutstandingDaoInstance(Context context) {
        if (supplierOutstandingDaoInstance == null) {
            supplierOutstandingDaoInstance = new SupplierOutstandingDAO(context);
        }
        return (SupplierOutstandingDAO) supplierOutstandingDaoInstance;
    }

    /**
     * Payable purchases in the date range, oldest first.
     */
    public List<PurchaseHistory> getSupplierOutstandingList(int offset, int limit, String startDate, String endDate) {
        // SQLite's 'limit offset, count' skips offset rows and returns at most limit. For example,
        // offset 20 and limit 10 give the 21st to 30th payable purchases.
        return readPayables(startDate, endDate, null, true, offset, limit);
    }

    public List<PurchaseHistory> getSupplierOutstandingList1(String startDate, String endDate) {
        // Same query without a limit clause, so every payable purchase in the range comes back;
        // the 0, 0 are ignored because paged is false.
        return readPayables(startDate, endDate, null, false, 0, 0);
    }

    public List<PurchaseHistory> getSupplierOutstandingListBySupplierId(int offset, int limit, String startDate, String endDate, Long supplierID) {
        // Like the paged list, with the extra supplier condition bound before offset and limit.
        return readPayables(startDate, endDate, supplierID, true, offset, limit);
    }

    public List<PurchaseHistory> getSupplierOutstandingListBySupplierId1(String startDate, String endDate, Long supplierID) {
        // Unpaged, for one supplier; the 0, 0 are never bound.
        return readPayables(startDate, endDate, supplierID, false, 0, 0);
    }

    /**
     * search is matched as a prefix of the voucher number or the supplier name.
     */
    public List<PurchaseHistory> getSupplierOutstandingListOnSearch(int offset, int limit, String startDate, String endDate, String search) {
        // In SQLite || binds tighter than like, so each test is like (search || '%'). Search AB
        // matches a voucher AB-7, and SQLite's default like ignores ASCII case. Binds follow
        // placeholder order: the two dates, search twice, then offset and limit.
        return readPurchaseHistory(PAYABLE_COLUMNS + "and p.date >= ? and p.date <= ? and (p.voucherNo like ? || '%' or s.name like ? || '%') " +
                "order by p.time, p.id limit ?, ?", new String[]{startDate, endDate, search, search, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * The filter text and its bind list are built side by side, so placeholders and values stay in
     * step. Example: supplierID 3 and paged give the args start, end, "3", offset, limit.
     */
    private List<PurchaseHistory> readPayables(String startDate, String endDate, Long supplierID, boolean paged, int offset, int limit) {
        List<String> args = new ArrayList<>();
        args.add(startDate);
        args.add(endDate);
        // Dates are bound and compared as strings, so the range includes both ends. It only orders
        // correctly when stored and bound dates share one format.
        String filter = "and p.date >= ? and p.date <= ? ";
        if (supplierID != null) {
            filter += "and p.supplierID = ? ";
            args.add(String.valueOf(supplierID));
        }
        // p.id breaks ties between purchases with the same time, so rows keep one fixed order from
        // page to page.
        filter += "order by p.time, p.id";
        if (paged) {
            filter += " limit ?, ?";
            args.add(String.valueOf(offset));
            args.add(String.valueOf(limit));
        }
        return readPurchaseHistory(PAYABLE_COLUMNS + filter, args.toArray(new String[0]));
    }

    /**
     * Reads either payable rows or payment history rows; in the latter the twelfth column is the
     * payment's own voucher number.
     */
    private List<PurchaseHistory> readPurchaseHistory(String query, String[] args) {
        // The index reads below are tied to the column order of PAYABLE_COLUMNS and
        // HISTORY_COLUMNS; a query built another way would fill the wrong fields.
        List<PurchaseHistory> purchaseHistoryList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            // On SQLiteException the rows already added stay in the list and are returned, and
            // setTransactionSuccessful is skipped.
            cursor = database.rawQuery(query, args);
            if (cursor.moveToFirst()) {
                do {
                    PurchaseHistory purchaseHistory = new PurchaseHistory();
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
                    purchaseHistory.setBalance(cursor.getDouble(10));
                    purchaseHistory.setOutstandingVoucherNo(cursor.getString(11));
                    purchaseHistoryList.add(purchaseHistory);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // The finally block ends the transaction on both the success and the exception path
            // and releases the cursor.
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return purchaseHistoryList;
    }

    /**
     * The SupplierOutstanding insert trigger takes paidAmt off the supplier's balance.
     */
    public boolean addSupplierOutstandingPayment(String invoiceNo, Long purchaseID, Long supplierID, Double paidAmt, String day, String month,
                                                 String year, String date, String remark) {
        // time is the payment date from formatDateWithDash, shifted by the current local time of
        // day, as Unix seconds. It is the sort key, so payments on the same date keep their entry
        // order. createdDate is always today, whatever date is passed.
        query = "insert into SupplierOutstanding(invoiceNo, supplierID, purchaseID, paidAmt, createdDate, day, month, year, date, time, customField1) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, time('now', 'localtime')), ?)";
        databaseWriteTransaction(flag);
        try {
            // Values follow the column list; remark goes to customField1, which
            // getSupplierOutstandingPaymentsByPurchaseID reads back as the remark.
            database.execSQL(query, new Object[]{invoiceNo, supplierID, purchaseID, paidAmt, DateUtility.getTodayDate(), day, month, year, date,
                    formatDateWithDash(day, month, year), remark});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The result is whatever flag holds after the transaction; an SQLiteException is printed,
        // not thrown.
        return flag.isInserted();
    }

    /**
     * Changes the amount and date of a payment; the update trigger moves the supplier's balance
     * by the difference.
     */
    public boolean updateSupplierOutstandingPayment(Long paymentID, Long purchaseID, Double paidAmt, Long supplierID, String day, String month, String year) {
        databaseWriteTransaction(flag);
        try {
            // Only paidAmt and the date fields change. time keeps its insert value, so lists
            // ordered by time still place the payment by its first entry. date is rebuilt from the
            // parts by DateUtility.makeDate.
            database.execSQL("update SupplierOutstanding set paidAmt = ?, day = ?, month = ?, year = ?, date = ? where id = ?",
                    new Object[]{paidAmt, day, month, year, DateUtility.makeDate(year, month, day), paymentID});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * PAID is computed at read time, so after the delete the purchase shows the removed amount as
     * owed again.
     */
    public boolean deleteSupplierOutstandingPayment(Long paymentID) {
        databaseWriteTransaction(flag);
        try {
            database.delete("SupplierOutstanding", "id = ?", new String[]{String.valueOf(paymentID)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * The purchase with what was paid on it in all and what is still owed, and its payments in
     * date order.
     */
    public OutstandingPaymentDetail getSupplierOutstandingPaymentsByPurchaseID(Long purchaseID) {
        // The detail comes back even when no purchase has this id: its fields stay unset, and the
        // payment query still runs.
        OutstandingPaymentDetail detail = new OutstandingPaymentDetail();
        List<OutstandingPayment> paymentList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery("select p.id, p.voucherNo, s.name, p.total, p.paidAmt + " + PAID + ", p.balance - " + PAID +
                    " from Purchase p, Supplier s where p.supplierID = s.id and p.id = ?", new String[]{String.valueOf(purchaseID)});
            if (cursor.moveToFirst()) {
                detail.setId(cursor.getLong(0));
                detail.setVoucherNo(cursor.getString(1));
                detail.setName(cursor.getString(2));
                detail.setTotalAmount(cursor.getDouble(3));
                detail.setPaidAmt(cursor.getDouble(4));
                detail.setBalance(cursor.getDouble(5));
            }
            // The inherited cursor field is reused for the second query, so the first cursor is
            // closed here; the finally block closes the second.
            cursor.close();
            // Payments are listed by their date-plus-entry-time key, with id breaking ties.
            cursor = database.rawQuery("select id, invoiceNo, paidAmt, date, day, month, year, customField1 from SupplierOutstanding " +
                    "where purchaseID = ? order by time, id", new String[]{String.valueOf(purchaseID)});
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
        // Set after the finally block, so the detail also gets its list when a query threw,
        // holding whatever rows were read.
        detail.setOutstandingPaymentList(paymentList);
        return detail;
    }

    /**
     * What the later payments on the purchase add up to.
     */
    public Double getOutstandingPaidAmtByPurchaseID(Long purchaseID) {
        // Leaves out what was paid at the purchase itself; ifnull turns a purchase with no
        // payments into 0.
        return readDouble("select ifnull(sum(paidAmt), 0) from SupplierOutstanding where purchaseID = ?", new String[]{String.valueOf(purchaseID)});
    }

    /**
     * Everything paid on the purchase: at the purchase itself and in later payments.
     */
    public Double getPaidAmtByPurchaseID(Long purchaseID) {
        // An unknown id yields no row, and readDouble then returns its 0.0 default.
        return readDouble("select p.paidAmt + " + PAID + " from Purchase p where p.id = ?", new String[]{String.valueOf(purchaseID)});
    }

    /**
     * What is still owed on the purchases of the date range; a non-null supplierID keeps one
     * supplier.
     */
    public Double getTotalPayableAmt(String startDate, String endDate, Long supplierID) {
        // Filter and args are picked by the same null test, so the optional placeholder always
        // gets its value. This query has no '> 0' condition: every purchase dated in the range
        // adds its balance less payments.
        String filter = supplierID == null ? "" : " and p.supplierID = ?";
        String[] args = supplierID == null ? new String[]{startDate, endDate} : new String[]{startDate, endDate, String.valueOf(supplierID)};
        return readDouble("select ifnull(sum(p.balance - " + PAID + "), 0) from Purchase p where p.date >= ? and p.date <= ?" + filter, args);
    }

    public Double getTotalPayableHistoryAmt(String startDate, String endDate, Long supplierID) {
        // Filters on the payment's own date, so a payment made in the range counts even when its
        // purchase is older.
        String filter = supplierID == null ? "" : " and supplierID = ?";
        String[] args = supplierID == null ? new String[]{startDate, endDate} : new String[]{startDate, endDate, String.valueOf(supplierID)};
        return readDouble("select ifnull(sum(paidAmt), 0) from SupplierOutstanding where date >= ? and date <= ?" + filter, args);
    }

    private Double readDouble(String query, String[] args) {
        // 0.0 is returned when the query yields no row or throws.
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
     * Payments in the date range, newest first; a non-null supplierID keeps one supplier.
     */
    public List<PurchaseHistory> getPayableHistoryList(int offset, int limit, String startDate, String endDate, Long supplierID) {
        // Sorted by time, then id, both descending, so the latest entry comes first. Binds run
        // dates, optional supplier, offset, limit.
        String filter = supplierID == null ? "" : "and o.supplierID = ? ";
        String[] args = supplierID == null ? new String[]{startDate, endDate, String.valueOf(offset), String.valueOf(limit)}
                : new String[]{startDate, endDate, String.valueOf(supplierID), String.valueOf(offset), String.valueOf(limit)};
        return readPurchaseHistory(HISTORY_COLUMNS + "and o.date >= ? and o.date <= ? " + filter + "order by o.time desc, o.id desc limit ?, ?", args);
    }

    /**
     * Suppliers that are still owed something.
     */
    public List<Supplier> getOutstandingListBySupplier() {
        // Reads the supplier's stored balance, which the triggers keep, instead of summing
        // purchases here.
        return readSuppliers("select id, name, phoneNo, address, balance from Supplier where balance > 0 order by name");
    }

    /**
     * Suppliers that were paid at least once.
     */
    public List<Supplier> getPayableHistorySupList() {
        // The join gives one row per payment, and distinct folds each supplier back to a single
        // row.
        return readSuppliers("select distinct s.id, s.name, s.phoneNo, s.address, s.balance from Supplier s, SupplierOutstanding o " +
                "where o.supplierID = s.id order by s.name");
    }

    /**
     * Expects id, name, phoneNo, address and balance in that order, and binds no arguments.
     */
    private List<Supplier> readSuppliers(String query) {
        List<Supplier> supplierList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Supplier supplier = new Supplier();
                    supplier.setId(cursor.getLong(0));
                    supplier.setName(cursor.getString(1));
                    supplier.setPhoneNo(cursor.getString(2));
                    supplier.setAddress(cursor.getString(3));
                    supplier.setBalance(cursor.getDouble(4));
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
