/*
 * Reads and writes the rows of the SaleHoldDetails table, one per item line, grouped under a
 * salesID. One shared instance comes from getSaleHoldDetailsDaoInstance, which also gets the
 * IdGeneratorDAO used to number new rows. Every method works through fields inherited from
 * ParentDAO (query, database, cursor, genID, flag, databaseHelper), and each call overwrites them
 * with its own statement and cursor. Numbers and ids are concatenated into the SQL text. Only
 * discount, the creation date and taxType are passed as bound arguments.
 */
package com.welmevia.android.pos.database.dao.sales;

import android.content.Context;
import android.util.Log;

import com.welmevia.android.pos.database.dao.IdGeneratorDAO;
import com.welmevia.android.pos.database.dao.ParentDAO;
import com.welmevia.android.pos.database.model.SalesAndPurchaseItem;
import com.welmevia.android.pos.database.model.SalesStock;
import com.welmevia.android.pos.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

public class SalesHoldDetailDAO extends ParentDAO {

    private List<SalesAndPurchaseItem> salesAndPurchaseItemList;
    private SalesAndPurchaseItem salesAndPurchaseItem;
    private List<SalesStock> salesStockList;
    private SalesStock salesStock;
    private IdGeneratorDAO idGeneratorDAO;
    /**
     * Typed as ParentDAO, so the getter casts it back to SalesHoldDetailDAO before returning it.
     */
    private static ParentDAO salesDetailDaoInstance;

    private SalesHoldDetailDAO(Context context){
        super(context);
        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }


    /**
     * Creates the instance on the first call only. Later calls return that same object and ignore
     * the context they are given.
     */
    public static SalesHoldDetailDAO getSaleHoldDetailsDaoInstance(Context context){
        if(salesDetailDaoInstance == null)
            salesDetailDaoInstance = new SalesHoldDetailDAO(context);

        return (SalesHoldDetailDAO) salesDetailDaoInstance;
    }

    public Long addNewSaleHoldDetails(Long salesID, Long stockID, double qty, double price, String discount, Long taxID, double total, double taxAmt, double discountAmt, double taxRate, String taxType){

        // Takes the last id recorded for SaleHoldDetails and adds one to it: if the last id is 41,
        // the new row gets id 42.
        genID =idGeneratorDAO.getLastIdValue("SaleHoldDetails");
        genID++;

        Log.e("NUll",""+ (genID==null)+" null"+genID);
        Log.e( salesID+" "+ stockID+" ", taxID +" "+ "ion");

        // The three '?' placeholders are filled in order from the array below (discount, today's
        // date, taxType), so that order must match the column order here.
        query = "insert into SaleHoldDetails(id, salesID, stockID, qty, price, discount, taxID, total, taxAmt, discountAmt," +
                "createdDate, taxRate, taxType) values("+genID+", "+salesID+", "+stockID +","+qty+", "+price+", ?, "+taxID+", "+total+", "+taxAmt+", "+discountAmt+",?, "+taxRate+", ?)";

        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{discount, DateUtility.getTodayDate(), taxType});
        // Returns the id that was written, so the caller can update or delete this row later.
        return genID;
    }

    /**
     * An inner join on Stock adds each line's name, code number and barcode. Lines whose stockID
     * has no Stock row do not appear. If no lines match, the method returns an empty list.
     */
    public List<SalesAndPurchaseItem> getSaleHoldDetailsBySalesID(Long salesID){

        query = "select sd.id, sd.stockID, st.name, sd.qty, sd.price, sd.total, sd.discount, sd.discountAmt, st.codeNo, st.barcode from SaleHoldDetails sd, Stock st where sd.stockID=st.id and sd.salesID = "+salesID;

        database = databaseHelper.getReadableDatabase();
        cursor = database.rawQuery(query, null);

        salesAndPurchaseItemList = new ArrayList<SalesAndPurchaseItem>();
        if(cursor.moveToFirst()){
            do{
                salesAndPurchaseItem = new SalesAndPurchaseItem();
                // The cursor indexes follow the column order of the select above. Reordering that
                // select means renumbering these reads.
                salesAndPurchaseItem.setId(cursor.getLong(0));
                salesAndPurchaseItem.setStockID(cursor.getLong(1));
                salesAndPurchaseItem.setItemName(cursor.getString(2));
                salesAndPurchaseItem.setQty(cursor.getDouble(3));
                salesAndPurchaseItem.setPrice(cursor.getDouble(4));
                salesAndPurchaseItem.setTotalPrice(cursor.getDouble(5));
                salesAndPurchaseItem.setDiscountAmount(cursor.getDouble(7));
                Log.w("In DB", "hello" + salesAndPurchaseItem.getDiscountAmount());
                salesAndPurchaseItem.setStockCode(cursor.getString(8));
                salesAndPurchaseItem.setBarcode(cursor.getString(9));
                salesAndPurchaseItemList.add(salesAndPurchaseItem);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return salesAndPurchaseItemList;
    }

    /**
     * Changes every priced field of one row, found by id. createdDate, taxType and salesID keep
     * their stored values. The returned value comes from flag.isInserted(), not from this
     * statement.
     */
    public boolean updateSaleHoldDetailsByID(Long id, Long stockID, double qty, double price, String discount, Long taxID,
                                         double total, double taxAmt, double discountAmt, double taxRate){
        query = "update SaleHoldDetails set stockID="+stockID+", qty= "+qty+", price="+price+", discount=?, taxID="+taxID+", " +
                "total="+total+", taxAmt="+taxAmt+", discountAmt="+discountAmt+", taxRate="+taxRate+" where id="+id;
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new String[]{discount});
        return flag.isInserted();
    }

    /**
     * Returns true whether or not a row with this id existed.
     */
    public boolean deleteSaleHoldDetailsByID(Long id){
        query = "delete from SaleHoldDetails where id="+id;
        database = databaseHelper.getWritableDatabase();
        database.execSQL(query);
        return true;
    }


    /**
     * Reads only stockID and qty, with no join. Lines are returned even when their stock row is
     * missing, and the list is empty when the sale has no lines.
     */
    public List<SalesStock> getSaleHoldDetailsStocksBySalesID(Long salesID){

        query = "select stockID, qty from SaleHoldDetails  where salesID = "+salesID;

        database = databaseHelper.getReadableDatabase();
        cursor = database.rawQuery(query, null);

        salesStockList = new ArrayList<SalesStock>();
        if(cursor.moveToFirst()){
            do{
                salesStock = new SalesStock();
                salesStock.setStockID(cursor.getLong(0));
                salesStock.setStockQty(cursor.getDouble(1));
                salesStockList.add(salesStock);
            }while (cursor.moveToNext());
        }
        if(cursor!=null)
            cursor.close();
        return salesStockList;
    }
}
