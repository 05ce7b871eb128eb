/*
 * Stores line items of held purchases in PurchaseHoldDetail, with the same columns, Stock join and
 * id scheme as the purchase detail DAO. Ids come from IdGeneratorDAO's last PurchaseHoldDetail
 * value plus one, so held and final line items are numbered separately. Each call gets its
 * database from databaseHelper and runs without a transaction, so a failing statement throws to
 * the caller. Only the discount is bound as a parameter; the other values are written into the SQL
 * text.
 */
package com.welmevia.android.pos.database.dao.purchase;

import android.content.Context;

import com.welmevia.android.pos.database.dao.IdGeneratorDAO;
import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHoldDetailDAO extends ParentDAO {

    /**
     * Singleton slot for this class, separate from the field of the same name in
     * PurchaseDetailDAO. It is filled on first use with the context given then.
     */
    static private ParentDAO purchaseDetailDaoInstance;
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private SalesAndPurchaseItem salesAndPurchaseItem;
    private IdGeneratorDAO idGeneratorDAO;
    private List<Long> idList;

    private PurchaseHoldDetailDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static PurchaseHoldDetailDAO getPurchaseDetailDaoInstance(Context context) {
        if (purchaseDetailDaoInstance == null) {
            purchaseDetailDaoInstance = new PurchaseHoldDetailDAO(context);
        }

        return (PurchaseHoldDetailDAO) purchaseDetailDaoInstance;
    }

    /**
     * Inserts a held line item and returns its new id; for example, a last generator value of 9
     * gives 10.
     */
    public Long addNewPurchaseDetail(Long purchaseId, Long stockID, double qty, double price, String discount, Long taxId, double totalPrice, double taxAmt, double discountAmt, double taxRate) {
        genID = idGeneratorDAO.getLastIdValue("PurchaseHoldDetail");
        genID = genID + 1;

        query = "insert into PurchaseHoldDetail (id, purchaseID, stockID, qty, price, discount, taxID, total, taxAmt, discountAmt, taxRate) values (" + genID + ", " + purchaseId + ", " + stockID + ", " + qty + ", " + price + ", ?, " + taxId + ", " + totalPrice + ", " + taxAmt + ", " + discountAmt + ", " + taxRate + ")";
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{discount});
        return genID;
    }

    /**
     * Stock is joined in for the name, code and barcode, so a held line item without a matching
     * Stock row does not appear. The result is an empty list when the purchase has none.
     */
    public List<SalesAndPurchaseItem> getPurchaseDetailsByPurchaseID(Long purchaseId) {

        query = "select pd.id, pd.stockID, st.name, pd.qty, pd.price, pd.total, pd.discount, pd.discountAmt, st.codeNo, st.barcode from PurchaseHoldDetail pd, Stock st where pd.stockID=st.id and pd.purchaseID = " + purchaseId;
        database = databaseHelper.getReadableDatabase();
        cursor = database.rawQuery(query, null);

        salesAndPurchaseItemList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                salesAndPurchaseItem = new SalesAndPurchaseItem();
                salesAndPurchaseItem.setId(cursor.getLong(0));
                salesAndPurchaseItem.setStockID(cursor.getLong(1));
                salesAndPurchaseItem.setItemName(cursor.getString(2));
                salesAndPurchaseItem.setQty(cursor.getDouble(3));
                salesAndPurchaseItem.setPrice(cursor.getDouble(4));
                // Values are read by their position in the select list, so changing the select
                // order means changing these indexes.
                salesAndPurchaseItem.setTotalPrice(cursor.getDouble(5));
                salesAndPurchaseItem.setDiscountAmount(cursor.getDouble(7));
                salesAndPurchaseItem.setStockCode(cursor.getString(8));
                salesAndPurchaseItem.setBarcode(cursor.getString(9));
                salesAndPurchaseItemList.add(salesAndPurchaseItem);
            } while (cursor.moveToNext());
        }

        if (cursor != null){
            cursor.close();
        }

        return salesAndPurchaseItemList;
    }

    /**
     * Overwrites all columns of the held line item with this id, and returns true unless execSQL
     * throws.
     */
    public boolean updatePurchaseDetailByID(Long id, Long purchaseId, Long stockID, double qty, double price, String discount, Long taxId, double totalPrice, double taxAmt, double discountAmt, double taxRate) {


        query = "update PurchaseHoldDetail set purchaseID = " + purchaseId + ", stockID = " + stockID + ", qty = " + qty + ", price = " + price + ", discount = ?"
                + ", taxID = " + taxId
                + ", total = " + totalPrice
                + ", taxAmt = " + taxAmt + ", discountAmt = " + discountAmt + ", taxRate = " + taxRate
                + " where id=" + id;
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{discount});

        return true;
    }

    /**
     * Deletes the held line item permanently rather than marking it, and returns true unless
     * execSQL throws.
     */
    public boolean deletePurchaseDetailByID(Long id) {
        query = "delete from PurchaseHoldDetail where id=" + id;
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query);

        return true;
    }

    /**
     * Collects the ids of the held line items for one purchase; an empty list means none exist.
     */
    public List<Long> getPurchaseDetailIdList(Long saleId) {

        idList = new ArrayList<>();
        query = "select id from PurchaseHoldDetail where purchaseID = " + saleId;
        database = databaseHelper.getWritableDatabase();
        cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                idList.add(cursor.getLong(0));
            } while (cursor.moveToNext());
        }

        if (cursor != null){
            cursor.close();
        }

        return idList;
    }
}
