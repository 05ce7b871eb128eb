/*
 * Stores, edits, deletes and lists held purchases. Each one is a PurchaseHold header joined with
 * its supplier, plus detail rows written through PurchaseHoldDetailDAO. Every write runs in one
 * write transaction ended in finally, so a header and its items commit or roll back together.
 * Every read runs in a read transaction. The inherited query, cursor and flag fields are reused by
 * each call on the one instance that getPurchaseDaoInstance keeps in a static field. The two
 * history searches share one column list and one row reader, and each row they return is marked as
 * a hold.
 */
package com.welmevia.android.pos.database.dao.purchase;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.dao.IdGeneratorDAO;
import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.database.model.PurchaseHeader;
import com.welmevia.android.pos.database.model.PurchaseHistory;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for held (draft) purchases in the PurchaseHold and PurchaseHoldDetail tables. A held
 * purchase moves no stock and no balance.
 */
public class PurchaseHoldDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast back in getPurchaseDaoInstance. It is created on the first call
     * only, so the Context passed on later calls is ignored.
     */
    private static ParentDAO purchaseDaoInstance;

    private IdGeneratorDAO idGeneratorDAO;
    private PurchaseHoldDetailDAO purchaseDetailDAO;

    /**
     * Base history query. It ends with the supplier join condition and a trailing space, so
     * callers append "and ..." filters, ordering and paging straight after it. Its column order
     * fixes the indexes that readPurchaseHistory reads.
     */
    private static final String HISTORY_COLUMNS = "select p.id, p.voucherNo, p.date, p.total, s.name, p.supplierID, p.day, p.month, p.year, " +
            "p.paidAmt, p.balance, p.taxAmt, p.discountAmt, p.taxType from PurchaseHold p, Supplier s where p.supplierID = s.id ";

    private PurchaseHoldDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        this.purchaseDetailDAO = PurchaseHoldDetailDAO.getPurchaseDetailDaoInstance(context);
    }

    public static PurchaseHoldDAO getPurchaseDaoInstance(Context context) {
        if (purchaseDaoInstance == null) {
            purchaseDaoInstance = new PurchaseHoldDAO(context);
        }
        return (PurchaseHoldDAO) purchaseDaoInstance;
    }

    /**
     * Inserts the header and one detail row per item in a single transaction and returns flag's
     * value afterwards. An SQLiteException rolls everything back and sets flag false. A null items
     * list saves a header with no details.
     */
    public boolean addNewPurchase(String voucherNo, String date, Long supplierID, double total, String discount, Long taxID, double subTotal,
                                  double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day, String month,
                                  String year, Double taxRate, String taxType, List<SalesAndPurchaseItem> items, Long discountID, Long userID) {
        query = "insert into PurchaseHold(id, voucherNo, date, supplierID, total, discount, discountID, taxID, subTotal, discountAmt, remark, paidAmt, " +
                "balance, taxAmt, createdDate, day, month, year, taxRate, taxType, time, customField_1) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, time('now', 'localtime')), ?)";
        // A null taxRate becomes 0.0, and that value is stored both in the header and in every
        // detail row.
        double rate = taxRate == null ? 0.0 : taxRate;
        databaseWriteTransaction(flag);
        try {
            // The id is one past IdGeneratorDAO's last value for PurchaseHold, so 41 gives 42; the
            // same id links each detail row to this header.
            Long purchaseID = idGeneratorDAO.getLastIdValue("PurchaseHold") + 1;
            // time is computed by SQLite with strftime('%s', ...) from the dashed voucher date and
            // time('now', 'localtime'), and the history lists sort on it. userID goes into
            // customField_1, which getPurchaseByPurchaseID reads back as the user id.
            database.execSQL(query, new Object[]{purchaseID, voucherNo, date, supplierID, total, discount, discountID, taxID, subTotal, discountAmt,
                    remark, paidAmt, balance, taxAmt, DateUtility.getTodayDate(), day, month, year, rate, taxType, formatDateWithDash(day, month, year), userID});
            if (items != null) {
                for (SalesAndPurchaseItem item : items) {
                    // Each detail is written while this transaction is still open, so a failing
                    // item also undoes the header insert. The tax id and rate come from the
                    // header, not from the item.
                    purchaseDetailDAO.addNewPurchaseDetail(purchaseID, item.getStockID(), item.getQty(), item.getPrice(), item.getDiscountPercent(),
                            taxID, item.getTotalPrice(), 0.0, item.getDiscountAmount(), rate);
                }
            }
            // Reached only when the header and every detail call succeeded; without it,
            // endTransaction would discard the whole purchase.
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            flag.setInserted(false);
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Rewrites the header; items whose id names one of the purchase's rows are updated, the others
     * added, and the rows in removeIds deleted.
     */
    public boolean updatePurchaseByID(Long purchaseID, String date, Long supplierID, double total, String discount, Long taxID, double subTotal,
                                      double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day, String month,
                                      String year, Double taxRate, List<SalesAndPurchaseItem> items, List<Long> removeIds, Long discountID) {
        // The update leaves voucherNo, taxType, customField_1 and time as they were. A purchaseID
        // with no row updates nothing, but the detail steps below still run.
        query = "update PurchaseHold set date = ?, supplierID = ?, total = ?, discount = ?, discountID = ?, taxID = ?, subTotal = ?, discountAmt = ?, " +
                "remark = ?, paidAmt = ?, balance = ?, taxAmt = ?, day = ?, month = ?, year = ?, taxRate = ? where id = ?";
        double rate = taxRate == null ? 0.0 : taxRate;
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new Object[]{date, supplierID, total, discount, discountID, taxID, subTotal, discountAmt, remark, paidAmt, balance,
                    taxAmt, day, month, year, rate, purchaseID});
            // Removals run before existingIds is read. An id listed both in removeIds and among
            // the items is therefore no longer found, and that item is added as a new row.
            if (removeIds != null) {
                for (Long removeID : removeIds) {
                    purchaseDetailDAO.deletePurchaseDetailByID(removeID);
                }
            }
            // existingIds decides each item. A null id, or one not in the list, means insert. For
            // example, items with ids 7 and null against the list [7, 8] give one update and one
            // insert.
            List<Long> existingIds = purchaseDetailDAO.getPurchaseDetailIdList(purchaseID);
            if (items != null) {
                for (SalesAndPurchaseItem item : items) {
                    if (item.getId() != null && existingIds.contains(item.getId())) {
                        purchaseDetailDAO.updatePurchaseDetailByID(item.getId(), purchaseID, item.getStockID(), item.getQty(), item.getPrice(),
                                item.getDiscountPercent(), taxID, item.getTotalPrice(), 0.0, item.getDiscountAmount(), rate);
                    } else {
                        purchaseDetailDAO.addNewPurchaseDetail(purchaseID, item.getStockID(), item.getQty(), item.getPrice(), item.getDiscountPercent(),
                                taxID, item.getTotalPrice(), 0.0, item.getDiscountAmount(), rate);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            // An SQLiteException from the header or from any detail call sets flag false, and the
            // rollback also discards the removals and updates already made.
            flag.setInserted(false);
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * The detail rows go first, because they reference the held purchase.
     */
    public boolean deletePurchase(Long purchaseID) {
        // One argument array serves both deletes: detail rows are matched on purchaseID and the
        // header on id.
        String[] args = new String[]{String.valueOf(purchaseID)};
        databaseWriteTransaction(flag);
        try {
            database.delete("PurchaseHoldDetail", "purchaseID = ?", args);
            database.delete("PurchaseHold", "id = ?", args);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Returns flag's value after the transaction. Deleting zero rows, as with an unknown id,
        // raises no error.
        return flag.isInserted();
    }

    /**
     * Loads the header joined with its supplier. The holder turns true only when a row is found;
     * otherwise an empty PurchaseHeader comes back, though its item list is still loaded for
     * purchaseID.
     */
    public PurchaseHeader getPurchaseByPurchaseID(Long purchaseID, InsertedBooleanHolder holder) {
        PurchaseHeader purchaseHeader = new PurchaseHeader();
        holder.setInserted(false);
        query = "select p.id, p.voucherNo, p.date, p.supplierID, s.name, s.phoneNo, s.address, p.total, p.discount, p.discountID, p.taxID, " +
                "p.subTotal, p.discountAmt, p.remark, p.paidAmt, p.balance, p.taxAmt, p.day, p.month, p.year, p.taxRate, p.taxType, p.customField_1 " +
                "from PurchaseHold p, Supplier s where p.supplierID = s.id and p.id = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(purchaseID)});
            if (cursor.moveToFirst()) {
                purchaseHeader.setId(cursor.getLong(0));
                purchaseHeader.setPurchaseVocherNo(cursor.getString(1));
                purchaseHeader.setSaleDate(cursor.getString(2));
                purchaseHeader.setSupplierID(cursor.getLong(3));
                purchaseHeader.setSupplierName(cursor.getString(4));
                purchaseHeader.setSupplierPhone(cursor.getString(5));
                purchaseHeader.setSupplierAddress(cursor.getString(6));
                purchaseHeader.setTotal(cursor.getDouble(7));
                purchaseHeader.setDiscountPercent(cursor.getString(8));
                // Nullable ids are checked with isNull, so a missing discount or tax comes back as
                // null rather than as a number.
                purchaseHeader.setDiscountID(cursor.isNull(9) ? null : cursor.getLong(9));
                purchaseHeader.setTaxID(cursor.isNull(10) ? null : cursor.getLong(10));
                purchaseHeader.setSubtotal(cursor.getDouble(11));
                purchaseHeader.setDiscountAmt(cursor.getDouble(12));
                purchaseHeader.setRemark(cursor.getString(13));
                purchaseHeader.setPaidAmt(cursor.getDouble(14));
                purchaseHeader.setBalance(cursor.getDouble(15));
                purchaseHeader.setTaxAmt(cursor.getDouble(16));
                purchaseHeader.setDay(cursor.getString(17));
                purchaseHeader.setMonth(cursor.getString(18));
                purchaseHeader.setYear(cursor.getString(19));
                purchaseHeader.setTaxRate(cursor.getDouble(20));
                purchaseHeader.setTaxType(cursor.getString(21));
                // Column 22 is customField_1, where addNewPurchase stores the user id.
                purchaseHeader.setUserId(cursor.isNull(22) ? null : cursor.getLong(22));
                purchaseHeader.setPurchaseHold(true);
                holder.setInserted(true);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        // Items are read after endTransaction, outside this read transaction, through
        // PurchaseHoldDetailDAO.
        purchaseHeader.setSalesAndPurchaseItemList(purchaseDetailDAO.getPurchaseDetailsByPurchaseID(purchaseID));
        return purchaseHeader;
    }

    /**
     * Held purchases in the date range, newest first; paymentStatus is not used.
     */
    public List<PurchaseHistory> getAllPurchases(int offset, int limit, InsertedBooleanHolder holder, String startDate, String endDate, String paymentStatus) {
        // Dates are compared as stored text. Paging uses SQLite's "limit offset, count" form, so
        // offset 20 with limit 10 returns rows 21 to 30. Rows with equal time fall back to the
        // higher id first.
        return readPurchaseHistory(HISTORY_COLUMNS + "and p.date >= ? and p.date <= ? order by p.time desc, p.id desc limit ?, ?",
                new String[]{startDate, endDate, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * keyword is matched as a prefix of the voucher number or the supplier name.
     */
    public List<PurchaseHistory> getPurchaseWithVoucherNoOrSupplier(int offset, int limit, String keyword) {
        // The keyword is bound twice, once for each LIKE. SQLite's LIKE ignores ASCII case, so
        // "ab" also matches a voucher starting with "AB".
        return readPurchaseHistory(HISTORY_COLUMNS + "and (p.voucherNo like ? || '%' or s.name like ? || '%') order by p.time desc, p.id desc limit ?, ?",
                new String[]{keyword, keyword, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * Maps each row by position, so every query passed in must select the HISTORY_COLUMNS columns
     * in that order. An SQLiteException is logged, and the rows read before it are returned.
     */
    private List<PurchaseHistory> readPurchaseHistory(String query, String[] args) {
        List<PurchaseHistory> purchaseHistoryList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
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
                    purchaseHistory.setTax(cursor.getDouble(11));
                    purchaseHistory.setDiscount(cursor.getDouble(12));
                    purchaseHistory.setTaxType(cursor.getString(13));
                    // Every row here comes from PurchaseHold, so isHold is always 1.
                    purchaseHistory.setIsHold(1);
                    purchaseHistoryList.add(purchaseHistory);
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
        return purchaseHistoryList;
    }
}
