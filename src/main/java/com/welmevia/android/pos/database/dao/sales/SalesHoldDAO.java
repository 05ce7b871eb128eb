/*
 * Stores, edits, deletes and lists held sales. Each header row goes into Hold, and its item rows
 * are written through SalesHoldDetailDAO inside the same write transaction per call. Reads map a
 * Hold row joined to Customer into a SalesHeader, a SalesHeaderFromClient or a SalesHistory, and
 * every list query is HISTORY_COLUMNS plus extra conditions handed to readSalesHistory. All
 * methods of the one instance share the inherited query, cursor, database and flag fields. Each
 * method opens its transaction with databaseReadTransaction or databaseWriteTransaction before
 * touching database, and ends it in finally.
 */
package com.welmevia.android.pos.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.dao.IdGeneratorDAO;
import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.database.model.SalePickup;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.SalesHeaderFromClient;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for held (draft) sales in the Hold and SaleHoldDetails tables. A held sale moves no
 * stock and no balance; it keeps its user id in customField2 like a sale.
 */
public class SalesHoldDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast back in getSalesDaoInstance. It holds the single instance, built
     * with the Context of the first call; Contexts passed in later calls are ignored.
     */
    private static ParentDAO salesHoldDaoInstance;

    /**
     * Supplies the last id used in Hold, so holdNewSales can assign the next id itself.
     */
    private IdGeneratorDAO idGeneratorDAO;
    /**
     * Writes, updates, deletes and reads the SaleHoldDetails rows of a held sale; the hold id is
     * passed to it as salesID.
     */
    private SalesHoldDetailDAO salesHoldDetailDAO;

    /**
     * The sixteen columns are read by position in readSalesHistory, so adding or reordering one
     * needs the same change there. The inner join with Customer drops any hold whose customerID
     * has no Customer row. The string ends with a space after the join condition, so callers
     * append "and ..." directly.
     */
    private static final String HISTORY_COLUMNS = "select s.id, s.voucherNo, s.date, s.totalAmount, c.name, s.customerID, s.day, s.month, s.year, " +
            "s.type, s.paidAmt, s.balance, s.taxAmt, s.discountAmt, s.taxType, s.remark from Hold s, Customer c where s.customerID = c.id ";

    private SalesHoldDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        this.salesHoldDetailDAO = SalesHoldDetailDAO.getSaleHoldDetailsDaoInstance(context);
    }

    public static SalesHoldDAO getSalesDaoInstance(Context context) {
        if (salesHoldDaoInstance == null) {
            salesHoldDaoInstance = new SalesHoldDAO(context);
        }
        return (SalesHoldDAO) salesHoldDaoInstance;
    }

    public boolean holdNewSales(String voucherNo, String date, Long customerID, double total, String discount, Long taxID, double subTotal,
                                double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day, String month,
                                String year, double taxRate, String taxType, List<SalesAndPurchaseItem> items, Long discountID, Long userID) {
        // type is fixed to 'Sales', so the argument array has no entry for it and every value
        // after subTotal lines up one column later. customField2 receives userID. SQLite derives
        // the time column from the dashed date and time('now', 'localtime'), and the list queries
        // sort on it.
        query = "insert into Hold(id, voucherNo, date, customerID, totalAmount, discount, discountID, taxID, subTotal, type, discountAmt, remark, " +
                "paidAmt, balance, taxAmt, createdDate, day, month, year, taxRate, time, taxType, customField2) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, 'Sales', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, time('now', 'localtime')), ?, ?)";
        databaseWriteTransaction(flag);
        try {
            // The next id is the last Hold id plus one, e.g. 41 gives 42. It is computed inside
            // the write transaction and reused as salesID for every detail row.
            Long holdID = idGeneratorDAO.getLastIdValue("Hold") + 1;
            database.execSQL(query, new Object[]{holdID, voucherNo, date, customerID, total, discount, discountID, taxID, subTotal, discountAmt, remark,
                    paidAmt, balance, taxAmt, DateUtility.getTodayDate(), day, month, year, taxRate, formatDateWithDash(day, month, year), taxType, userID});
            // A null items list saves the header alone.
            if (items != null) {
                for (SalesAndPurchaseItem item : items) {
                    salesHoldDetailDAO.addNewSaleHoldDetails(holdID, item.getStockID(), item.getQty(), item.getPrice(), item.getDiscountPercent(),
                            taxID, item.getTotalPrice(), 0.0, item.getDiscountAmount(), taxRate, taxType);
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            // The exception is only printed. Because setTransactionSuccessful was skipped,
            // endTransaction rolls the transaction back instead of committing it.
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The result is read from the inherited flag after the transaction ends; nothing in this
        // method sets it.
        return flag.isInserted();
    }

    /**
     * Rewrites the held sale; items whose id names one of its rows are updated, the others added,
     * and the rows in removeIds deleted. Pickup and delivery are not kept for held sales.
     */
    public boolean updateSalesBySalesID(Long holdID, String date, Long customerID, double total, String discount, Long taxID, double subTotal,
                                        double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day, String month,
                                        String year, String type, double taxRate, List<SalesAndPurchaseItem> items, List<Long> removeIds,
                                        SalePickup salePickup, SaleDelivery saleDelivery, String taxType, Long discountID) {
        // ifnull keeps the stored type when type is null. voucherNo, createdDate, time and
        // customField2 are not touched, so an edited hold keeps its number, its place in the
        // newest-first lists and its user.
        query = "update Hold set date = ?, customerID = ?, totalAmount = ?, discount = ?, discountID = ?, taxID = ?, subTotal = ?, type = ifnull(?, type), " +
                "discountAmt = ?, remark = ?, paidAmt = ?, balance = ?, taxAmt = ?, day = ?, month = ?, year = ?, taxRate = ?, taxType = ? where id = ?";
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new Object[]{date, customerID, total, discount, discountID, taxID, subTotal, type, discountAmt, remark, paidAmt,
                    balance, taxAmt, day, month, year, taxRate, taxType, holdID});
            // Deletion runs before existingIds is read. An item whose id is also in removeIds is
            // therefore not found there and is inserted again as a new row.
            if (removeIds != null) {
                for (Long removeID : removeIds) {
                    salesHoldDetailDAO.deleteSaleHoldDetailsByID(removeID);
                }
            }
            // These are the ids of the rows still stored for this hold. An item is updated only
            // when its id is among them, so an id belonging to another hold leads to an insert
            // here rather than an update.
            List<Long> existingIds = new ArrayList<>();
            for (SalesAndPurchaseItem stored : salesHoldDetailDAO.getSaleHoldDetailsBySalesID(holdID)) {
                existingIds.add(stored.getId());
            }
            if (items != null) {
                // Example: stored rows 5, 6 and 7, removeIds [7], items with ids 5 and null. Row 5
                // is updated and a new row is added. Row 6 stays as it was, since only removeIds
                // deletes rows.
                for (SalesAndPurchaseItem item : items) {
                    if (item.getId() != null && existingIds.contains(item.getId())) {
                        // No taxType is passed to the update call, unlike the insert call below.
                        salesHoldDetailDAO.updateSaleHoldDetailsByID(item.getId(), item.getStockID(), item.getQty(), item.getPrice(),
                                item.getDiscountPercent(), taxID, item.getTotalPrice(), 0.0, item.getDiscountAmount(), taxRate);
                    } else {
                        salesHoldDetailDAO.addNewSaleHoldDetails(holdID, item.getStockID(), item.getQty(), item.getPrice(), item.getDiscountPercent(),
                                taxID, item.getTotalPrice(), 0.0, item.getDiscountAmount(), taxRate, taxType);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean deleteSales(Long holdID) {
        String[] args = new String[]{String.valueOf(holdID)};
        databaseWriteTransaction(flag);
        try {
            // Detail rows are deleted before the header, both under the same id string and in one
            // transaction. An id with no rows deletes nothing and raises no error.
            database.delete("SaleHoldDetails", "salesID = ?", args);
            database.delete("Hold", "id = ?", args);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public SalesHeader getSalesBySalesID(Long holdID) {
        // A fresh SalesHeader is returned even when no row matches, with saleHold left unset, so a
        // missing hold is not signalled by null.
        SalesHeader salesHeader = new SalesHeader();
        // Because of the inner join with Customer, a hold whose customer row is gone also yields
        // the empty header. customField2 is read back as the user id.
        query = "select s.id, s.voucherNo, s.date, s.customerID, c.name, c.phoneNo, c.address, s.totalAmount, s.discount, s.discountID, s.taxID, " +
                "s.subTotal, s.type, s.discountAmt, s.remark, s.paidAmt, s.balance, s.taxAmt, s.day, s.month, s.year, s.taxRate, s.taxType, " +
                "s.customField2 from Hold s, Customer c where s.customerID = c.id and s.id = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(holdID)});
            if (cursor.moveToFirst()) {
                salesHeader.setId(cursor.getLong(0));
                salesHeader.setSaleVocherNo(cursor.getString(1));
                salesHeader.setSaleDate(cursor.getString(2));
                salesHeader.setCustomerID(cursor.getLong(3));
                salesHeader.setCustomerName(cursor.getString(4));
                salesHeader.setCustomerPhone(cursor.getString(5));
                salesHeader.setCustomerAddress(cursor.getString(6));
                salesHeader.setTotal(cursor.getDouble(7));
                salesHeader.setDiscount(cursor.getString(8));
                // The discount column fills both discount and disInPercent.
                salesHeader.setDisInPercent(cursor.getString(8));
                // isNull is checked because Cursor.getLong returns 0 for NULL, which would read as
                // a real id.
                salesHeader.setDiscountID(cursor.isNull(9) ? null : cursor.getLong(9));
                salesHeader.setTaxID(cursor.isNull(10) ? null : cursor.getLong(10));
                salesHeader.setSubtotal(cursor.getDouble(11));
                salesHeader.setType(cursor.getString(12));
                salesHeader.setDiscountAmt(cursor.getDouble(13));
                salesHeader.setRemark(cursor.getString(14));
                salesHeader.setPaidAmt(cursor.getDouble(15));
                salesHeader.setBalance(cursor.getDouble(16));
                salesHeader.setTaxAmt(cursor.getDouble(17));
                salesHeader.setDay(cursor.getString(18));
                salesHeader.setMonth(cursor.getString(19));
                salesHeader.setYear(cursor.getString(20));
                salesHeader.setTaxRate(cursor.getDouble(21));
                salesHeader.setTaxType(cursor.getString(22));
                salesHeader.setUserId(cursor.isNull(23) ? null : cursor.getLong(23));
                // Marks the header as a held sale; this is set only when a row was found.
                salesHeader.setSaleHold(true);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return salesHeader;
    }

    public SalesHeaderFromClient getSalesBySalesIDFromClient(Long holdID) {
        // The copy starts from getSalesBySalesID, so a missing hold gives a copy of the empty
        // header. disInPercent, discountID and the held-sale mark are not copied.
        SalesHeader header = getSalesBySalesID(holdID);
        SalesHeaderFromClient salesHeader = new SalesHeaderFromClient();
        salesHeader.setId(header.getId());
        salesHeader.setSaleVocherNo(header.getSaleVocherNo());
        salesHeader.setSaleDate(header.getSaleDate());
        salesHeader.setCustomerID(header.getCustomerID());
        salesHeader.setCustomerName(header.getCustomerName());
        salesHeader.setCustomerPhone(header.getCustomerPhone());
        salesHeader.setCustomerAddress(header.getCustomerAddress());
        salesHeader.setSubtotal(header.getSubtotal());
        salesHeader.setDiscount(header.getDiscount());
        salesHeader.setDiscountAmt(header.getDiscountAmt());
        salesHeader.setTaxID(header.getTaxID());
        salesHeader.setTaxAmt(header.getTaxAmt());
        salesHeader.setTaxRate(header.getTaxRate());
        salesHeader.setTaxType(header.getTaxType());
        salesHeader.setTotal(header.getTotal());
        salesHeader.setPaidAmt(header.getPaidAmt());
        salesHeader.setBalance(header.getBalance());
        salesHeader.setType(header.getType());
        salesHeader.setRemark(header.getRemark());
        salesHeader.setDay(header.getDay());
        salesHeader.setMonth(header.getMonth());
        salesHeader.setYear(header.getYear());
        salesHeader.setUserId(header.getUserId());
        return salesHeader;
    }

    public SalesHistory getSalesHistoryViewByID(Long holdID) {
        List<SalesHistory> list = readSalesHistory(HISTORY_COLUMNS + "and s.id = ?", new String[]{String.valueOf(holdID)});
        // With no match, an empty SalesHistory is returned rather than null.
        return list.isEmpty() ? new SalesHistory() : list.get(0);
    }

    /**
     * Held sales in the date range, newest first; keyword, when not empty, is matched as a prefix
     * of the voucher number or the customer name.
     */
    public List<SalesHistory> getAllSalesHold(int offset, int limit, InsertedBooleanHolder holder, String startDate, String endDate, String keyword) {
        // Both branches compare dates as text, so startDate and endDate must use the same format
        // as the stored date for the inclusive range to hold.
        if (keyword == null || keyword.isEmpty()) {
            // SQLite reads "limit ?, ?" as offset then count: offset 20 and limit 10 return the
            // 21st to 30th hold. Holds with equal time are ordered by the higher id first.
            return readSalesHistory(HISTORY_COLUMNS + "and s.date >= ? and s.date <= ? order by s.time desc, s.id desc limit ?, ?",
                    new String[]{startDate, endDate, String.valueOf(offset), String.valueOf(limit)});
        }
        // || binds tighter than LIKE, so each test is "like keyword%". SQLite's LIKE ignores ASCII
        // case, and any % or _ inside keyword acts as a wildcard. The keyword is passed twice,
        // once for each column.
        return readSalesHistory(HISTORY_COLUMNS + "and s.date >= ? and s.date <= ? and (s.voucherNo like ? || '%' or c.name like ? || '%') " +
                "order by s.time desc, s.id desc limit ?, ?", new String[]{startDate, endDate, keyword, keyword, String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * Held sales of one user (a till that sent them), newest first.
     */
    public List<SalesHistory> getSalesHoldFromClient(int offset, int limit, InsertedBooleanHolder holder, String startDate, String endDate, Long userID) {
        // userID is compared to customField2 as text; String.valueOf turns a null userID into
        // "null".
        return readSalesHistory(HISTORY_COLUMNS + "and s.date >= ? and s.date <= ? and s.customField2 = ? order by s.time desc, s.id desc limit ?, ?",
                new String[]{startDate, endDate, String.valueOf(userID), String.valueOf(offset), String.valueOf(limit)});
    }

    /**
     * The parameter named query shadows the inherited field, so the shared query string is left
     * unchanged by list reads.
     */
    private List<SalesHistory> readSalesHistory(String query, String[] args) {
        List<SalesHistory> salesHistoryList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            // cursor is the inherited field; it is reassigned on each read and closed in finally.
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
                    salesHistory.setType(cursor.getString(9));
                    salesHistory.setPaidAmt(cursor.getDouble(10));
                    salesHistory.setBalance(cursor.getDouble(11));
                    salesHistory.setTax(cursor.getDouble(12));
                    salesHistory.setVoucherDiscount(cursor.getDouble(13));
                    salesHistory.setTaxType(cursor.getString(14));
                    salesHistory.setRemark(cursor.getString(15));
                    // Every row read here comes from Hold, so each one is marked as held.
                    salesHistory.setIsHold(1);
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
}
