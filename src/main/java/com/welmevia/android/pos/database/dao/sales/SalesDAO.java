/*
 * Writes, edits, cancels and reads sales. Each save inserts a Sales header and its SalesDetail
 * rows, plus a Pickup or Delivery row where one applies, inside one write transaction. The private
 * insert helpers open no transaction of their own and run only inside a caller's, taking each new
 * id from IdGeneratorDAO. Reads build history lists, single headers and pickup/delivery order
 * lists through shared row readers. DeliveryDAO supplies delivery details, and StockDAO moves
 * stock on cancel and restore. The inherited query, cursor, flag and id fields are reused by each
 * call on the one shared instance.
 */
package com.welmevia.android.pos.database.dao.sales;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.dao.IdGeneratorDAO;
import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.database.dao.StockDAO;
import com.welmevia.android.pos.database.dao.TempStockLinkDao;
import com.welmevia.android.pos.database.model.SaleDelivery;
import com.welmevia.android.pos.database.model.SaleDeliveryAndPickUp;
import com.welmevia.android.pos.database.model.SalePickup;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesHeader;
import com.welmevia.android.pos.database.model.SalesHeaderFromClient;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.StockLink;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Sales table and its SalesDetail, Pickup and Delivery rows. Stock quantities
 * and customer balances follow from the triggers on those tables. A sale stores its user id in
 * customField2 and its change text in customField3, as the reports read them.
 */
public class SalesDAO extends ParentDAO {

    /**
     * Typed as ParentDAO and cast back in getSalesDaoInstance. It is created on the first call
     * only, so later Context arguments are ignored.
     */
    private static ParentDAO salesDaoInstance;

    private IdGeneratorDAO idGeneratorDAO;
    private DeliveryDAO deliveryDAO;
    private StockDAO stockDAO;
    /**
     * Kept so that adjustLinkedStocks can get TempStockLinkDao's instance.
     */
    private Context context;

    /**
     * Base history query, ending with the customer join and a trailing space so filters can follow
     * directly. getHoldSalesWithVoucherNoOrCustomer swaps the table name for Hold, so Hold is read
     * through these same column names.
     */
    private static final String HISTORY_COLUMNS = "select s.id, s.voucherNo, s.date, s.totalAmount, c.name, s.customerID, s.day, s.month, s.year, " +
            "s.type, s.paidAmt, s.balance, s.taxAmt, s.discountAmt, s.taxType, s.remark, s.customField3 from Sales s, Customer c where s.customerID = c.id ";

    /**
     * Shared select list for both halves of the union in readOrders. o is the Delivery or Pickup
     * row, and the table name is appended after "from".
     */
    private static final String ORDER_COLUMNS = "select o.id, o.date, o.day, o.month, o.year, o.status, s.id, s.voucherNo, c.name, c.id from ";

    private SalesDAO(Context context) {
        super(context);
        this.context = context;
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        this.deliveryDAO = DeliveryDAO.getDeliveryDaoInstance(context);
        this.stockDAO = StockDAO.getStockDaoInstance(context);
    }

    public static SalesDAO getSalesDaoInstance(Context context) {
        if (salesDaoInstance == null) {
            salesDaoInstance = new SalesDAO(context);
        }
        return (SalesDAO) salesDaoInstance;
    }

    /**
     * Saves a plain sale with its items. After it is saved, any sold item that a stock link breaks
     * down from is refilled when the sale took it below zero (TempStockLinkDao).
     */
    public boolean addNewSales(String voucherNo, String date, Long customerID, double total, String discount, Long taxID, double subTotal,
                               double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day, String month,
                               String year, double taxRate, String taxType, List<SalesAndPurchaseItem> items, Long discountID, Long userID, String changeBalance) {
        databaseWriteTransaction(flag);
        try {
            Long salesID = insertSales(voucherNo, date, customerID, total, discount, discountID, taxID, subTotal, "Sales", discountAmt, remark,
                    paidAmt, balance, taxAmt, day, month, year, taxRate, taxType, userID, changeBalance);
            // Details go in after the header, inside the same transaction, so a failing item also
            // undoes the header.
            insertSalesDetails(salesID, items, taxID, taxRate, taxType);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The stock link pass runs only after the transaction has committed, and is skipped when
        // the save failed.
        boolean saved = flag.isInserted();
        if (saved) {
            adjustLinkedStocks(items, voucherNo, userID);
        }
        return saved;
    }

    /**
     * Pickup sales are saved with type Pickup and with no discount id, tax type, user id or change
     * text. A null salePickup saves the sale without a Pickup row.
     */
    public boolean addNewSalesWithPickup(String voucherNo, String date, Long customerID, double total, String discount, Long taxID, double subTotal,
                                         double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day, String month,
                                         String year, double taxRate, List<SalesAndPurchaseItem> items, SalePickup salePickup) {
        databaseWriteTransaction(flag);
        try {
            Long salesID = insertSales(voucherNo, date, customerID, total, discount, null, taxID, subTotal, "Pickup", discountAmt, remark,
                    paidAmt, balance, taxAmt, day, month, year, taxRate, null, null, null);
            insertSalesDetails(salesID, items, taxID, taxRate, null);
            insertPickup(salesID, salePickup);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Saved with type Delivery and a Delivery row built from saleDelivery. Unlike addNewSales, no
     * stock link adjustment follows.
     */
    public boolean addNewSalesWithDelivery(String voucherNo, String date, Long customerID, double total, String discount, Long taxID, double subTotal,
                                           double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day, String month,
                                           String year, double taxRate, String taxType, List<SalesAndPurchaseItem> items, Long discountID, Long userID,
                                           String changeBalance, SaleDelivery saleDelivery) {
        databaseWriteTransaction(flag);
        try {
            Long salesID = insertSales(voucherNo, date, customerID, total, discount, discountID, taxID, subTotal, "Delivery", discountAmt, remark,
                    paidAmt, balance, taxAmt, day, month, year, taxRate, taxType, userID, changeBalance);
            insertSalesDetails(salesID, items, taxID, taxRate, taxType);
            insertDelivery(salesID, saleDelivery);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Rewrites the header, updates the items that already have a row, adds the new ones and
     * deletes the rows named in removeIds; the SalesDetail triggers move the stock.
     */
    public boolean updateSalesBySalesID(String voucherNo, Long salesID, String date, Long customerID, double total, String discount, Long taxID,
                                        double subTotal, double discountAmt, String remark, double paidAmt, double balance, double taxAmt,
                                        String day, String month, String year, String type, double taxRate, List<SalesAndPurchaseItem> items,
                                        List<Long> removeIds, SalePickup salePickup, SaleDelivery saleDelivery, String taxType, Long discountID,
                                        Long userID, String changeBalance) {
        // type = ifnull(?, type) keeps the stored type when type is null. Every other column,
        // including voucherNo and both custom fields, is overwritten even with null.
        query = "update Sales set voucherNo = ?, date = ?, customerID = ?, totalAmount = ?, discount = ?, discountID = ?, taxID = ?, subTotal = ?, " +
                "type = ifnull(?, type), discountAmt = ?, remark = ?, paidAmt = ?, balance = ?, taxAmt = ?, day = ?, month = ?, year = ?, taxRate = ?, " +
                "taxType = ?, customField2 = ?, customField3 = ? where id = ?";
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new Object[]{voucherNo, date, customerID, total, discount, discountID, taxID, subTotal, type, discountAmt, remark,
                    paidAmt, balance, taxAmt, day, month, year, taxRate, taxType, userID, changeBalance, salesID});
            updateSalesDetails(salesID, items, removeIds, taxID, taxRate, taxType);
            // Delivery and pickup rows are replaced rather than edited: the sale's old rows are
            // deleted and a new one is inserted with a fresh id. A null argument leaves that kind
            // of row untouched.
            if (saleDelivery != null) {
                database.delete("Delivery", "salesID = ?", new String[]{String.valueOf(salesID)});
                insertDelivery(salesID, saleDelivery);
            }
            if (salePickup != null) {
                database.delete("Pickup", "salesID = ?", new String[]{String.valueOf(salesID)});
                insertPickup(salesID, salePickup);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Turns the held sale holdID into a sale under the hold's voucher number and removes the hold.
     */
    public boolean updateHoldToSalesBySalesID(Long holdID, String date, Long customerID, double total, String discount, Long taxID, double subTotal,
                                              double discountAmt, String remark, double paidAmt, double balance, double taxAmt, String day,
                                              String month, String year, String type, double taxRate, List<SalesAndPurchaseItem> items,
                                              List<Long> removeIds, SalePickup salePickup, SaleDelivery saleDelivery, String taxType, Long discountID) {
        String voucherNo = null;
        Long userID = null;
        databaseWriteTransaction(flag);
        try {
            // The hold's voucher number and its customField2 user id carry over to the sale. With
            // no Hold row both stay null, and the sale is inserted with a null voucher number.
            cursor = database.rawQuery("select voucherNo, customField2 from Hold where id = ?", new String[]{String.valueOf(holdID)});
            if (cursor.moveToFirst()) {
                voucherNo = cursor.getString(0);
                userID = cursor.isNull(1) ? null : cursor.getLong(1);
            }
            cursor.close();
            // A null type becomes Sales, and no change text is stored.
            Long salesID = insertSales(voucherNo, date, customerID, total, discount, discountID, taxID, subTotal, type == null ? "Sales" : type,
                    discountAmt, remark, paidAmt, balance, taxAmt, day, month, year, taxRate, taxType, userID, null);
            insertSalesDetails(salesID, items, taxID, taxRate, taxType);
            if (saleDelivery != null) {
                insertDelivery(salesID, saleDelivery);
            }
            if (salePickup != null) {
                insertPickup(salesID, salePickup);
            }
            // SaleHoldDetails rows are matched on their salesID column against the hold id and
            // removed before the Hold row. All of this happens in the same transaction as the new
            // sale, so a failure keeps the hold intact.
            database.delete("SaleHoldDetails", "salesID = ?", new String[]{String.valueOf(holdID)});
            database.delete("Hold", "id = ?", new String[]{String.valueOf(holdID)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Writes the paid amount and balance left on a sale; the Sales update trigger moves the
     * customer's balance by the difference.
     */
    public boolean updateSaleBySaleIDByCustomerOutstandingPayment(Long salesID, double paidAmt, double balance) {
        databaseWriteTransaction(flag);
        try {
            // Both values are absolute. A sale of 100 with 40 paid is updated to paid 70 by
            // passing 70 and 30.
            database.execSQL("update Sales set paidAmt = ?, balance = ? where id = ?", new Object[]{paidAmt, balance, salesID});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * The detail rows go first, while the sale still exists, so their delete trigger gives the
     * stock back; deleting the sale then takes its balance off the customer.
     */
    public boolean deleteSales(Long salesID) {
        String[] args = new String[]{String.valueOf(salesID)};
        databaseWriteTransaction(flag);
        try {
            // Pickup and Delivery rows are also removed before the sale, so none is left pointing
            // at a deleted sale id.
            database.delete("Pickup", "salesID = ?", args);
            database.delete("Delivery", "salesID = ?", args);
            database.delete("SalesDetail", "salesID = ?", args);
            database.delete("Sales", "id = ?", args);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Sets the sale's type to the given cancel type and puts its items back into stock.
     */
    public boolean cancelOrder(Long salesID, String type) {
        return changeOrderType(salesID, type, true);
    }

    /**
     * Sets the sale's type back to the given type and takes its items out of stock again.
     */
    public boolean putBackOrder(Long salesID, String type) {
        return changeOrderType(salesID, type, false);
    }

    /**
     * Changes the type first, then walks the sale's detail rows and passes each stockID and qty,
     * read as an int, to StockDAO while this transaction is open. A sale with no details only
     * changes type. The result is flag's value after the transaction.
     */
    private boolean changeOrderType(Long salesID, String type, boolean giveBack) {
        databaseWriteTransaction(flag);
        // A local cursor, separate from the shared cursor field, closed in finally after
        // endTransaction.
        Cursor details = null;
        try {
            database.execSQL("update Sales set type = ? where id = ?", new Object[]{type, salesID});
            details = database.rawQuery("select stockID, qty from SalesDetail where salesID = ?", new String[]{String.valueOf(salesID)});
            if (details.moveToFirst()) {
                do {
                    if (giveBack) {
                        stockDAO.putOrderCancelIncreaseStockQty(details.getLong(0), details.getInt(1));
                    } else {
                        stockDAO.putBackOrderNormalDecreaseStockQty(details.getLong(0), details.getInt(1));
                    }
                } while (details.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (details != null)
                details.close();
        }
        return flag.isInserted();
    }

    /**
     * Loads a sale with its customer. With no row, an empty SalesHeader with a null type is
     * returned, so no delivery lookup follows. Delivery details are added for type Delivery or
     * DeliveryCancel in any letter case, read after this transaction ends. Pickup details are
     * never attached.
     */
    public SalesHeader getSalesBySalesID(Long salesID) {
        SalesHeader salesHeader = new SalesHeader();
        query = "select s.id, s.voucherNo, s.date, s.customerID, c.name, c.phoneNo, c.address, s.totalAmount, s.discount, s.discountID, s.taxID, " +
                "s.subTotal, s.type, s.discountAmt, s.remark, s.paidAmt, s.balance, s.taxAmt, s.day, s.month, s.year, s.taxRate, s.taxType, " +
                "s.customField2, s.customField3, s.saleTime from Sales s, Customer c where s.customerID = c.id and s.id = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(salesID)});
            if (cursor.moveToFirst()) {
                salesHeader.setId(cursor.getLong(0));
                salesHeader.setSaleVocherNo(cursor.getString(1));
                salesHeader.setSaleDate(cursor.getString(2));
                salesHeader.setCustomerID(cursor.getLong(3));
                salesHeader.setCustomerName(cursor.getString(4));
                salesHeader.setCustomerPhone(cursor.getString(5));
                salesHeader.setCustomerAddress(cursor.getString(6));
                salesHeader.setTotal(cursor.getDouble(7));
                // Column 8 fills both the discount text and the percent-discount field.
                salesHeader.setDiscount(cursor.getString(8));
                salesHeader.setDisInPercent(cursor.getString(8));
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
                // Columns 23 and 24 are customField2 and customField3. saleTime is the time text
                // that insertSales stored.
                salesHeader.setUserId(cursor.isNull(23) ? null : cursor.getLong(23));
                salesHeader.setChangeBalance(cursor.getString(24));
                salesHeader.setSaleTime(cursor.getString(25));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        if ("Delivery".equalsIgnoreCase(salesHeader.getType()) || "DeliveryCancel".equalsIgnoreCase(salesHeader.getType())) {
            salesHeader.setSaleDelivery(deliveryDAO.getDeliveryInfoBySalesID(salesID, new InsertedBooleanHolder()));
        }
        return salesHeader;
    }

    /**
     * Copies part of getSalesBySalesID's header: discountID, the percent text, change text, sale
     * time and delivery details are left out. An unknown id yields a copy of the empty header.
     */
    public SalesHeaderFromClient getSalesBySalesIDFromClient(Long salesID) {
        SalesHeader header = getSalesBySalesID(salesID);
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

    public SalesHistory getSalesHistoryViewByID(Long salesID) {
        // Reads one history row by sales id. An unknown id gives a new, empty SalesHistory rather
        // than null.
        List<SalesHistory> list = readSalesHistory(HISTORY_COLUMNS + "and s.id = ?", new String[]{String.valueOf(salesID)}, 0);
        return list.isEmpty() ? new SalesHistory() : list.get(0);
    }

    /**
     * Sales in the date range, cancels left out, newest first. A non-null userID keeps only that
     * user's sales.
     */
    public List<SalesHistory> getAllSales(int offset, int limit, InsertedBooleanHolder holder, String startDate, String endDate, Long userID, String keyword) {
        // The user filter compares customField2 with the user id as text. It sits between the date
        // range and the ordering, so its argument goes third, as in dates, "5", offset, limit.
        String userFilter = userID == null ? "" : "and s.customField2 = ? ";
        String[] args = userID == null ? new String[]{startDate, endDate, String.valueOf(offset), String.valueOf(limit)}
                : new String[]{startDate, endDate, String.valueOf(userID), String.valueOf(offset), String.valueOf(limit)};
        // type not like '%Cancel' drops any type ending in Cancel, such as DeliveryCancel.
        return readSalesHistory(HISTORY_COLUMNS + "and s.date >= ? and s.date <= ? and s.type not like '%Cancel' " + userFilter +
                "order by s.time desc, s.id desc limit ?, ?", args, 0);
    }

    public List<SalesHistory> getAllSaleCancels(int offset, int limit, InsertedBooleanHolder holder, String startDate, String endDate) {
        // Keeps only types ending in Cancel, the complement of getAllSales over the same range.
        return readSalesHistory(HISTORY_COLUMNS + "and s.date >= ? and s.date <= ? and s.type like '%Cancel' order by s.time desc, s.id desc limit ?, ?",
                new String[]{startDate, endDate, String.valueOf(offset), String.valueOf(limit)}, 0);
    }

    public List<SalesHistory> getDeliveryCancels(int offset, int limit, String startDate, String endDate) {
        // Exact match on DeliveryCancel only, so other cancel types are not listed.
        return readSalesHistory(HISTORY_COLUMNS + "and s.date >= ? and s.date <= ? and s.type = 'DeliveryCancel' order by s.time desc, s.id desc limit ?, ?",
                new String[]{startDate, endDate, String.valueOf(offset), String.valueOf(limit)}, 0);
    }

    public List<SalesHistory> getDeliveryCancelsOnSearch(int offset, int limit, String startDate, String endDate, String keyword) {
        // The keyword is bound twice, for the voucher and customer prefixes, between the dates and
        // the paging values.
        return readSalesHistory(HISTORY_COLUMNS + "and s.date >= ? and s.date <= ? and s.type = 'DeliveryCancel' and (s.voucherNo like ? || '%' or c.name like ? || '%') " +
                "order by s.time desc, s.id desc limit ?, ?", new String[]{startDate, endDate, keyword, keyword, String.valueOf(offset), String.valueOf(limit)}, 0);
    }

    /**
     * keyword is matched as a prefix of the voucher number or the customer name.
     */
    public List<SalesHistory> getSaleByVoucherCustomerNameOnSearch(String keyword, int offset, int limit) {
        // Searches every type, cancels included, with no date range.
        return readSalesHistory(HISTORY_COLUMNS + "and (s.voucherNo like ? || '%' or c.name like ? || '%') order by s.time desc, s.id desc limit ?, ?",
                new String[]{keyword, keyword, String.valueOf(offset), String.valueOf(limit)}, 0);
    }

    public List<SalesHistory> getSalesWithVoucherNoOrCustomer(int offset, int limit, String keyword, Long userID) {
        String userFilter = userID == null ? "" : "and s.customField2 = ? ";
        String[] args = userID == null ? new String[]{keyword, keyword, String.valueOf(offset), String.valueOf(limit)}
                : new String[]{keyword, keyword, String.valueOf(userID), String.valueOf(offset), String.valueOf(limit)};
        // Cancels are left out. The optional user filter follows the keyword test, so the
        // arguments run keyword, keyword, user id, offset, limit.
        return readSalesHistory(HISTORY_COLUMNS + "and s.type not like '%Cancel' and (s.voucherNo like ? || '%' or c.name like ? || '%') " + userFilter +
                "order by s.time desc, s.id desc limit ?, ?", args, 0);
    }

    /**
     * Searches the held sales; customer is not used.
     */
    public List<SalesHistory> getHoldSalesWithVoucherNoOrCustomer(int offset, int limit, String keyword, String customer) {
        // Hold rows are read with the Sales column list by replacing the table name, and each
        // result is flagged isHold 1.
        return readSalesHistory(HISTORY_COLUMNS.replace("Sales s", "Hold s") + "and (s.voucherNo like ? || '%' or c.name like ? || '%') " +
                "order by s.time desc, s.id desc limit ?, ?", new String[]{keyword, keyword, String.valueOf(offset), String.valueOf(limit)}, 1);
    }

    public List<SalesHistory> getSaleByVoucherNoOnSearch(String keyword, int offset, int limit) {
        // Prefix search on the voucher number alone, over every type and date.
        return readSalesHistory(HISTORY_COLUMNS + "and s.voucherNo like ? || '%' order by s.time desc, s.id desc limit ?, ?",
                new String[]{keyword, String.valueOf(offset), String.valueOf(limit)}, 0);
    }

    public List<SalesHistory> getSaleByCustomerNameOnSearch(String keyword, int offset, int limit) {
        // Prefix search on the customer name alone, over every type and date.
        return readSalesHistory(HISTORY_COLUMNS + "and c.name like ? || '%' order by s.time desc, s.id desc limit ?, ?",
                new String[]{keyword, String.valueOf(offset), String.valueOf(limit)}, 0);
    }

    /**
     * Maps rows by position, so every query passed in must select the HISTORY_COLUMNS columns in
     * that order. isHold is copied onto each row. An SQLiteException is logged, and the rows read
     * before it are returned.
     */
    private List<SalesHistory> readSalesHistory(String query, String[] args, int isHold) {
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
                    salesHistory.setType(cursor.getString(9));
                    salesHistory.setPaidAmt(cursor.getDouble(10));
                    salesHistory.setBalance(cursor.getDouble(11));
                    salesHistory.setTax(cursor.getDouble(12));
                    salesHistory.setVoucherDiscount(cursor.getDouble(13));
                    salesHistory.setTaxType(cursor.getString(14));
                    salesHistory.setRemark(cursor.getString(15));
                    salesHistory.setChangeBalance(cursor.getString(16));
                    salesHistory.setIsHold(isHold);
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
     * Returns null when no sale has that voucher number.
     */
    public Long findIDBySalesInvoice(String voucherNo) {
        return findId("select id from Sales where voucherNo = ?", new String[]{voucherNo});
    }

    /**
     * Returns 0 when no held sale has that voucher number.
     */
    public long findIDBySalesHoldInvoice(String voucherNo) {
        Long holdID = findId("select id from Hold where voucherNo = ?", new String[]{voucherNo});
        return holdID == null ? 0 : holdID;
    }

    /**
     * True when findIDBySalesInvoice finds any sale with that voucher number.
     */
    public boolean testExitInvoiceNo(String voucherNo) {
        return findIDBySalesInvoice(voucherNo) != null;
    }

    /**
     * True when a customer outstanding payment was made against the sale.
     */
    public boolean isPaymentExists(Long salesID) {
        return findId("select id from CustomerOutstanding where salesID = ?", new String[]{String.valueOf(salesID)}) != null;
    }

    /**
     * Returns the first column of the first row, or null when there is no row. The shared id field
     * is reset first, so an earlier call's result cannot show up on a miss.
     */
    private Long findId(String query, String[] args) {
        id = null;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args);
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
     * Open orders (status 0) whose pickup or delivery date lies from fromDate to toDate.
     */
    public List<SaleDeliveryAndPickUp> getUpcomingPickupAndDelivery(String fromDate, String toDate, int offset, int limit) {
        // Same query as getOverduePickupAndDelivery; only the dates the caller gives set the two
        // apart.
        return readOrders("status = 0 and o.date >= ? and o.date <= ? ", "", new String[]{fromDate, toDate}, null, offset, limit);
    }

    public List<SaleDeliveryAndPickUp> getUpcomingPickupAndDeliveryOnSearch(String fromDate, String toDate, int offset, int limit, String keyword) {
        // The search text follows the status and date filter in both union halves, and readOrders
        // binds the keyword twice in each half.
        return readOrders("status = 0 and o.date >= ? and o.date <= ? ", "and (s.voucherNo like ? || '%' or c.name like ? || '%') ",
                new String[]{fromDate, toDate}, keyword, offset, limit);
    }

    /**
     * Open orders whose date lies from fromDate to toDate; the OverDue tab ends toDate the day
     * before today.
     */
    public List<SaleDeliveryAndPickUp> getOverduePickupAndDelivery(String fromDate, String toDate, int offset, int limit) {
        return readOrders("status = 0 and o.date >= ? and o.date <= ? ", "", new String[]{fromDate, toDate}, null, offset, limit);
    }

    public List<SaleDeliveryAndPickUp> getOverduePickupAndDeliveryOnSearch(String fromDate, String toDate, int offset, int limit, String keyword) {
        return readOrders("status = 0 and o.date >= ? and o.date <= ? ", "and (s.voucherNo like ? || '%' or c.name like ? || '%') ",
                new String[]{fromDate, toDate}, keyword, offset, limit);
    }

    public List<SaleDeliveryAndPickUp> getDeliveredPickupAndDelivery(String fromDate, String toDate, int offset, int limit) {
        // status 1 marks an order set delivered or picked through DeliveryDAO or PickupDAO.
        return readOrders("status = 1 and o.date >= ? and o.date <= ? ", "", new String[]{fromDate, toDate}, null, offset, limit);
    }

    public List<SaleDeliveryAndPickUp> getDeliveredPickupAndDeliveryOnSearch(String fromDate, String toDate, int offset, int limit, String keyword) {
        return readOrders("status = 1 and o.date >= ? and o.date <= ? ", "and (s.voucherNo like ? || '%' or c.name like ? || '%') ",
                new String[]{fromDate, toDate}, keyword, offset, limit);
    }

    /**
     * Counts open Delivery rows of sales still typed Delivery whose date, compared as text, comes
     * before DateUtility.getTodayDate(). Pickups and cancelled deliveries are not counted, and an
     * error leaves the count at 0.
     */
    public int getOverdueDeliveryCount() {
        count = 0;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery("select count(o.id) from Delivery o, Sales s where o.salesID = s.id and s.type = 'Delivery' and o.status = 0 and o.date < ?",
                    new String[]{DateUtility.getTodayDate()});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Delivery rows of Delivery sales and Pickup rows of Pickup sales under one filter, soonest
     * first.
     */
    private List<SaleDeliveryAndPickUp> readOrders(String filter, String search, String[] dates, String keyword, int offset, int limit) {
        // Arguments follow the placeholder order. Each union half takes its two dates, then the
        // keyword twice when searching, and paging goes last. With a keyword that is from, to, k,
        // k, from, to, k, k, offset, limit: ten values.
        List<String> args = new ArrayList<>();
        for (String table : new String[]{"Delivery", "Pickup"}) {
            args.add(dates[0]);
            args.add(dates[1]);
            if (keyword != null) {
                args.add(keyword);
                args.add(keyword);
            }
        }
        args.add(String.valueOf(offset));
        args.add(String.valueOf(limit));
        // The limit applies to the whole union after sorting on column 2, the order date, so one
        // page can mix deliveries and pickups. A sale whose type has changed, such as
        // DeliveryCancel, drops out of both halves.
        query = ORDER_COLUMNS + "Delivery o, Sales s, Customer c where o.salesID = s.id and s.customerID = c.id and s.type = 'Delivery' and " + filter + search +
                "union all " + ORDER_COLUMNS + "Pickup o, Sales s, Customer c where o.salesID = s.id and s.customerID = c.id and s.type = 'Pickup' and " + filter + search +
                "order by 2 limit ?, ?";
        List<SaleDeliveryAndPickUp> orderList = new ArrayList<>();
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, args.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                do {
                    SaleDeliveryAndPickUp order = new SaleDeliveryAndPickUp();
                    order.setPickupOrDeliveryID(cursor.getLong(0));
                    order.setPickupOrDeliveryDate(cursor.getString(1));
                    order.setPickupOrDeliveryDay(cursor.getString(2));
                    order.setPickupOrDeliverymonth(cursor.getString(3));
                    order.setPickupOrDeliveryYear(cursor.getString(4));
                    order.setPickupOrDeliveryStatus(cursor.getInt(5));
                    order.setSaleID(cursor.getLong(6));
                    order.setSaleVoucherNo(cursor.getString(7));
                    order.setCustomerName(cursor.getString(8));
                    order.setCustomerID(cursor.getLong(9));
                    orderList.add(order);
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
        return orderList;
    }

    /**
     * Inserts the header inside the caller's transaction and returns its id, one past the
     * IdGenerator value for "Sales".
     */
    private Long insertSales(String voucherNo, String date, Long customerID, double total, String discount, Long discountID, Long taxID,
                             double subTotal, String type, double discountAmt, String remark, double paidAmt, double balance, double taxAmt,
                             String day, String month, String year, double taxRate, String taxType, Long userID, String changeBalance) {
        // No transaction is opened here. Callers hold one, so a failure in a later step also rolls
        // this header back.
        Long salesID = idGeneratorDAO.getLastIdValue("Sales") + 1;
        query = "insert into Sales(id, voucherNo, date, customerID, totalAmount, discount, discountID, taxID, subTotal, type, discountAmt, remark, " +
                "paidAmt, balance, taxAmt, createdDate, day, month, year, taxRate, time, taxType, customField2, customField3, saleTime) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, strftime('%s', ?, time('now', 'localtime')), ?, ?, ?, ?)";
        // createdDate is today's date, and time is derived by SQLite from the dashed sale date and
        // the local time of day. saleTime keeps DateUtility.getCurrentDateTime() from its twelfth
        // character on.
        database.execSQL(query, new Object[]{salesID, voucherNo, date, customerID, total, discount, discountID, taxID, subTotal, type, discountAmt,
                remark, paidAmt, balance, taxAmt, DateUtility.getTodayDate(), day, month, year, taxRate, formatDateWithDash(day, month, year), taxType,
                userID, changeBalance, DateUtility.getCurrentDateTime().substring(11)});
        return salesID;
    }

    private void insertSalesDetails(Long salesID, List<SalesAndPurchaseItem> items, Long taxID, double taxRate, String taxType) {
        // A null list adds no details and raises no error.
        if (items == null)
            return;
        for (SalesAndPurchaseItem item : items) {
            insertSalesDetail(salesID, item, taxID, taxRate, taxType);
        }
    }

    private void insertSalesDetail(Long salesID, SalesAndPurchaseItem item, Long taxID, double taxRate, String taxType) {
        // Each detail takes its own id from IdGeneratorDAO and stores taxAmt as 0. Tax id, rate
        // and type come from the header, not from the item.
        Long detailID = idGeneratorDAO.getLastIdValue("SalesDetail") + 1;
        query = "insert into SalesDetail(id, salesID, stockID, qty, price, discount, taxID, total, taxAmt, discountAmt, createdDate, taxRate, taxType) " +
                "values (?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?, ?, ?)";
        database.execSQL(query, new Object[]{detailID, salesID, item.getStockID(), item.getQty(), item.getPrice(), item.getDiscountPercent(), taxID,
                item.getTotalPrice(), item.getDiscountAmount(), DateUtility.getTodayDate(), taxRate, taxType});
    }

    /**
     * Items whose id names a row of this sale are updated; the others are inserted.
     */
    private void updateSalesDetails(Long salesID, List<SalesAndPurchaseItem> items, List<Long> removeIds, Long taxID, double taxRate, String taxType) {
        if (removeIds != null) {
            for (Long removeID : removeIds) {
                // The salesID condition means an id that belongs to another sale deletes nothing.
                // Removals run before the updates below.
                database.delete("SalesDetail", "id = ? and salesID = ?", new String[]{String.valueOf(removeID), String.valueOf(salesID)});
            }
        }
        if (items == null)
            return;
        for (SalesAndPurchaseItem item : items) {
            int updated = 0;
            if (item.getId() != null) {
                ContentValues values = new ContentValues();
                values.put("stockID", item.getStockID());
                values.put("qty", item.getQty());
                values.put("price", item.getPrice());
                values.put("discount", item.getDiscountPercent());
                values.put("taxID", taxID);
                values.put("total", item.getTotalPrice());
                values.put("discountAmt", item.getDiscountAmount());
                values.put("taxRate", taxRate);
                values.put("taxType", taxType);
                updated = database.update("SalesDetail", values, "id = ? and salesID = ?", new String[]{String.valueOf(item.getId()), String.valueOf(salesID)});
            }
            // update returns the number of rows changed. 0 means the id is null, belongs to
            // another sale or was just removed, so the item is inserted as a new row instead.
            if (updated == 0) {
                insertSalesDetail(salesID, item, taxID, taxRate, taxType);
            }
        }
    }

    private void insertPickup(Long salesID, SalePickup salePickup) {
        // A null pickup adds nothing. The initial status comes from the caller's SalePickup.
        if (salePickup == null)
            return;
        Long pickupID = idGeneratorDAO.getLastIdValue("Pickup") + 1;
        database.execSQL("insert into Pickup(id, date, phoneNo, salesID, status, createdDate, day, month, year) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{pickupID, salePickup.getDate(), salePickup.getPhoneNo(), salesID, salePickup.getStatus(), DateUtility.getTodayDate(),
                        salePickup.getDay(), salePickup.getMonth(), salePickup.getYear()});
    }

    private void insertDelivery(Long salesID, SaleDelivery saleDelivery) {
        // A null delivery adds nothing. Status and isInclusive come from the caller's
        // SaleDelivery.
        if (saleDelivery == null)
            return;
        Long deliveryID = idGeneratorDAO.getLastIdValue("Delivery") + 1;
        database.execSQL("insert into Delivery(id, date, phoneNo, address, agent, charges, isInclusive, salesID, status, createdDate, day, month, year) " +
                        "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{deliveryID, saleDelivery.getDate(), saleDelivery.getPhoneNo(), saleDelivery.getAddress(), saleDelivery.getAgent(),
                        saleDelivery.getCharges(), saleDelivery.getIsInclusive(), salesID, saleDelivery.getStatus(), DateUtility.getTodayDate(),
                        saleDelivery.getDay(), saleDelivery.getMonth(), saleDelivery.getYear()});
    }

    /**
     * For each sold item that is the to-stock of a stock link and now stands below zero, breaks
     * down units of the linked stock above it; the adjustment carries the sale's voucher number.
     */
    private void adjustLinkedStocks(List<SalesAndPurchaseItem> items, String voucherNo, Long userID) {
        if (items == null)
            return;
        for (SalesAndPurchaseItem item : items) {
            Double inventoryQty = null;
            // Each stock is read in its own short read transaction, after the sale has committed.
            databaseReadTransaction(flag);
            try {
                cursor = database.rawQuery("select inventoryQty from Stock where id = ?", new String[]{String.valueOf(item.getStockID())});
                if (cursor.moveToFirst()) {
                    inventoryQty = cursor.getDouble(0);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                if (cursor != null)
                    cursor.close();
            }
            // A missing stock row, or a quantity of 0 or more, needs nothing. For example, -2
            // starts the link pass and 0 does not.
            if (inventoryQty == null || inventoryQty >= 0)
                continue;
            // Only the first link whose to-stock is the sold item is used, and TempStockLinkDao
            // carries out the adjustment.
            for (StockLink link : stockDAO.getLinkedStockList(item.getStockID())) {
                if (item.getStockID().equals(link.getToStockId())) {
                    TempStockLinkDao.getTempStockLinkDaoInstance(context).autoAdjustStockLink(link, item.getStockID(), voucherNo, userID);
                    break;
                }
            }
        }
    }
}
