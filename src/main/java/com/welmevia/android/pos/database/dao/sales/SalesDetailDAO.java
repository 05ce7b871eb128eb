package com.welmevia.android.pos.database.dao.sales;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the SalesDetail rows of a sale. The rows are written by SalesDAO together with their sale.
 */
public class SalesDetailDAO extends ParentDAO {

    private static ParentDAO salesDetailDaoInstance;

    private SalesDetailDAO(Context context) {
        super(context);
    }

    public static SalesDetailDAO getSalesDetailDaoInstance(Context context) {
        if (salesDetailDaoInstance == null) {
            salesDetailDaoInstance = new SalesDetailDAO(context);
        }
        return (SalesDetailDAO) salesDetailDaoInstance;
    }

    /**
     * The rows of one sale in the order they were saved, joined to Stock for name, code and
     * barcode. Empty, not null, when the sale has none.
     */
    public List<SalesAndPurchaseItem> getSaleDetailsBySalesID(Long salesID) {
        List<SalesAndPurchaseItem> itemList = new ArrayList<>();
        query = "select sd.id, sd.stockID, st.name, sd.qty, sd.price, sd.total, sd.discount, sd.discountAmt, st.codeNo, st.barcode " +
                "from SalesDetail sd, Stock st where sd.stockID = st.id and sd.salesID = ? order by sd.id";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{String.valueOf(salesID)});
            if (cursor.moveToFirst()) {
                do {
                    SalesAndPurchaseItem item = new SalesAndPurchaseItem();
                    item.setId(cursor.getLong(0));
                    item.setStockID(cursor.getLong(1));
                    item.setItemName(cursor.getString(2));
                    item.setQty(cursor.getDouble(3));
                    item.setPrice(cursor.getDouble(4));
                    item.setTotalPrice(cursor.getDouble(5));
                    item.setDiscountPercent(cursor.getString(6));
                    item.setDiscountAmount(cursor.getDouble(7));
                    item.setStockCode(cursor.getString(8));
                    item.setBarcode(cursor.getString(9));
                    itemList.add(item);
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
        return itemList;
    }

    /**
     * The same rows as getSaleDetailsBySalesID, for the receipt screens.
     */
    public List<SalesAndPurchaseItem> getSaleDetailsForDisplay(Long salesID, Context context) {
        return getSaleDetailsBySalesID(salesID);
    }
}
