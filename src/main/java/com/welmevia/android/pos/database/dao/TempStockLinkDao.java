/*
 * Covers a negative stock count with units from lower-numbered levels of the same stock-link
 * group, working in a scratch SQLite table. autoAdjustStockLink copies the group's links into
 * TempStockLink and works out the shortage. It then runs a fixed series of UPDATE statements that
 * set adjustqty level by level, re-reading the root, first and second link rows after each one
 * because StockLink objects are snapshots. The final adjustqty values become AdjustStockDetail
 * entries passed to StockDAO, and then the table is dropped. The link and detail-list fields are
 * shared state that each step overwrites.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.business.UserManager;
import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.database.model.StockLink;
import com.welmevia.android.pos.database.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TempStockLinkDao extends ParentDAO {
    
    /**
     * Held as ParentDAO and cast back in getTempStockLinkDaoInstance; with one instance per
     * process, every field below is shared by all callers.
     */
    private static ParentDAO tempStockLinkDaoInstance;
    private Context context;
    private IdGeneratorDAO idGeneratorDAO;
    private UnitDAO unitDAO;
    private StockDAO stockDAO;
    
    /**
     * Snapshots of the adjusted stock's row (root) and of the rows one and two levels below it;
     * they go stale after any UPDATE and are re-read before each use.
     */
    StockLink rootLink;
    StockLink firstLink;
    StockLink secondLink;
    /**
     * Shortage of the adjusted stock in whole rate units, as computed by
     * getAdjustQtyFromTempStockLink; later handed to updateStockRootLevel and
     * insertAdjustStockTable.
     */
    private Integer adjustQty;
    /**
     * Set to 1 when a row two levels below the root exists, otherwise 0; selects the branch in
     * updateStockRootLevel.
     */
    private Integer isExists = 0;
    
    AdjustmentStock adjustmentStock;
    List<AdjustStockDetail> adjustStockDetailList;
    private UserManager userManager;
    private User user;
    private TempStockLinkDao(Context context) {
        super(context);
        this.context = context;
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        this.unitDAO = UnitDAO.getUnitDaoInstance(context);
        this.stockDAO = StockDAO.getStockDaoInstance(context);
        this.adjustmentStock = new AdjustmentStock();
        this.adjustStockDetailList = new ArrayList<AdjustStockDetail>();
        this.userManager=new UserManager(context);
    }
    
    /**
     * Lazily creates the single instance; only the Context from the first call is kept, and later
     * ones are ignored.
     */
    public static TempStockLinkDao getTempStockLinkDaoInstance(Context context) {
        if (tempStockLinkDaoInstance == null) {
            tempStockLinkDaoInstance = new TempStockLinkDao(context);
        }
        
        return (TempStockLinkDao) tempStockLinkDaoInstance;
    }
    
    public void autoAdjustStockLink(StockLink stockLink, Long stockId,String remark ,Long userId) {
    
        // Must run first, since every later query reads TempStockLink; it also clears any rows
        // left from an earlier run.
        createTempStockLinkTable(stockLink);
        // Besides returning the shortage, this writes it into the root row's adjustqty.
        adjustQty = getAdjustQtyFromTempStockLink(stockId);
        rootLink = getStockLinkToUpdate(stockId, null);
        // When no row sits at the level below, getStockLinkToUpdate returns a zeroed link with
        // level 0, rate 0.0 and quantities 0.0.
        firstLink = getStockLinkToUpdate(stockId, rootLink.getStockLevel());
        secondLink = getStockLinkToUpdate(stockId, firstLink.getStockLevel());
        
        // Sets the next level down's adjustqty to the number of its units needed to cover the root
        // shortage.
        updateTempStockLevel(Double.parseDouble(String.valueOf(adjustQty)), rootLink.getStockLevel(), 0.0, "firstLevel");
        rootLink = getStockLinkToUpdate(stockId, null);
        firstLink = getStockLinkToUpdate(stockId, rootLink.getStockLevel());
        secondLink = getStockLinkToUpdate(stockId, firstLink.getStockLevel());
        
        // Caps the next level down's adjustqty at what the second level holds, using values
        // re-read after the previous update.
        updateTempStockLevel(firstLink.getAdjustStockQty(), rootLink.getStockLevel(), secondLink.getInventoryQty(), "secondLevel");
        rootLink = getStockLinkToUpdate(stockId, null);
        firstLink = getStockLinkToUpdate(stockId, rootLink.getStockLevel());
        secondLink = getStockLinkToUpdate(stockId, firstLink.getStockLevel());
        
        // A zeroed link has rate 0.0, while real rows get rate 1 by default or their stored link
        // rate, so a zero rate here means there is no second-level row.
        if (secondLink.getStockRate() == 0) {
            isExists = 0;
            // The first link's inventory goes into the parameter named secondLevelInventoryQty.
            updateStockRootLevel(isExists, firstLink.getAdjustStockQty(), firstLink.getInventoryQty(), adjustQty, firstLink.getStockRate(), rootLink.getStockLevel());
        } else {
            isExists = 1;
            updateStockRootLevel(isExists, firstLink.getAdjustStockQty(), firstLink.getInventoryQty(), adjustQty, firstLink.getStockRate(), rootLink.getStockLevel());
        }
        
        //for node level out of stock
        rootLink = getStockLinkToUpdate(stockId, null);
        // Keeps the root adjustqty only if it covers the negative inventory; the first-level step
        // below then depends on that result, so the root must be re-read between them.
        updateStockLevelOutOfStock(rootLink, null, "root");
        rootLink = getStockLinkToUpdate(stockId, null);
        firstLink = getStockLinkToUpdate(stockId, rootLink.getStockLevel());
        updateStockLevelOutOfStock(rootLink, firstLink, "first");
        
        /*Refuel stock*/

       insertAdjustStockTable(adjustQty,stockId,remark,userId);
        
        //drop TempStockLink table
        dropTempStockLinkTable();
    }
    
    /**
     * Level name "root" tests the root row against its own inventory; any other name zeroes the
     * first link's adjustqty unless the root's is still positive.
     */
    private boolean updateStockLevelOutOfStock(StockLink rootLink, StockLink firstLink, String levelName) {
        if (levelName.equalsIgnoreCase("root")) {
            // Example: inventory -7, adjustqty 3, rate 3 gives 7 - 9 = -2 <= 0, so 3 is kept; with
            // adjustqty 2 it becomes 0.
            query = "update tempStockLink set adjustqty  = case when ( abs ( "+ rootLink.getInventoryQty()+") -  ("+rootLink.getAdjustStockQty()+" * "+rootLink.getStockRate()+") <= 0 ) then "+rootLink.getAdjustStockQty()+" else  0 end  where level =  " + rootLink.getStockLevel();
        } else {
            query = "update tempStockLink set adjustqty = case when ( " + rootLink.getAdjustStockQty() + " > 0 ) then " + firstLink.getAdjustStockQty()
                    + " else 0 end " +
                    "where level = " + firstLink.getStockLevel();
            
        }
        // On SQLiteException the trace is printed and endTransaction runs without
        // setTransactionSuccessful, so the statement is not committed.
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
        
    }
  /**
   * Runs outside any transaction and returns true whatever happens.
   */
  private boolean dropTempStockLinkTable(){
      database.execSQL("DROP TABLE IF EXISTS TempStockLink");
    return true;
  }
    
    /**
     * Writes an adjustment record only when at least one temp row ended with a positive adjustqty.
     */
    private void insertAdjustStockTable(Integer adjustQty, Long stockId,String remark ,Long userId){
        User user = new User();
        user = userManager.getUserById(userId);

        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        Double remainingQty=0.0;
        // The non-null adjustQty only selects count mode, so res is the number of rows with
        // adjustqty > 0; its value is not used in the query.
        Double  res=getQtyFromTempStockLink(adjustQty,null);
        // Null adjustQty selects the ceiling of abs(inventoryqty)/rate for the adjusted stock row.
        remainingQty  = getQtyFromTempStockLink(null, stockId) ;
        adjustStockDetailList = addListForAdjustDetail(stockId,remainingQty,res);


        if(res> 0){
        AdjustmentStock adjustmentStock = new AdjustmentStock();
        adjustmentStock.setUserId(user.getId());
        adjustmentStock.setUserName(user.getUserName());
        adjustmentStock.setAdjustStockItemList(adjustStockDetailList);
        adjustmentStock.setAdjustDay(Integer.toString(day));
        adjustmentStock.setAdjustMonth(Integer.toString(month));
        adjustmentStock.setAdjustYear(Integer.toString(year));
        // The header remark is fixed; the caller's remark goes to addAutoAddjustLink as a separate
        // argument.
        adjustmentStock.setRemark("Auto Adjustment");
        stockDAO.addAutoAddjustLink(adjustmentStock,remark); }
    
    }
    /**
     * Always adds a root entry, then adds more entries depending on count, the number of temp rows
     * with positive adjustqty: none for 0 or less, one for 1, and three for more than 1.
     */
    private List<AdjustStockDetail> addListForAdjustDetail(Long stockId,Double qty,Double count){
        adjustStockDetailList = new ArrayList<AdjustStockDetail>();
        rootLink = getStockLinkToUpdate(stockId, null);
        firstLink = getStockLinkToUpdate(stockId, rootLink.getStockLevel());
        secondLink = getStockLinkToUpdate(stockId, firstLink.getStockLevel());

        Double oldInventoryQty=rootLink.getInventoryQty();
        Double newInventoryQty=0.0;
        // Caps qty at the root's final adjustqty.
        if(!(qty <= rootLink.getAdjustStockQty())){
            qty=rootLink.getAdjustStockQty();
        }

        // Example: inventory -7, qty 3, rate 3 gives -7 + 9 = 2.
        newInventoryQty = (double)rootLink.getInventoryQty() + (double)qty*rootLink.getStockRate();

        AdjustStockDetail adjustStockDetail = new AdjustStockDetail();
        adjustStockDetail.setStockID(rootLink.getId());
        adjustStockDetail.setOldInventoryQty(oldInventoryQty);
        adjustStockDetail.setNewInventoryQty(newInventoryQty);
        adjustStockDetail.setUnitName(unitDAO.getUnitName(rootLink.getUnitId()));
        adjustStockDetail.setDetailRemark("Auto Stock Adjustment");
        adjustStockDetailList.add(adjustStockDetail);

        // With exactly one positive row, the next level down loses qty units.
        if(count==1){
            oldInventoryQty=firstLink.getInventoryQty();
            newInventoryQty=firstLink.getInventoryQty() - qty;

            AdjustStockDetail adjustStockDetail1 = new AdjustStockDetail();
            adjustStockDetail1.setStockID(firstLink.getId());
            adjustStockDetail1.setOldInventoryQty(oldInventoryQty);
            adjustStockDetail1.setNewInventoryQty(newInventoryQty);
            adjustStockDetail1.setUnitName(unitDAO.getUnitName(firstLink.getUnitId()));
            adjustStockDetail1.setDetailRemark("Auto Stock Adjustment");
            adjustStockDetailList.add(adjustStockDetail1);
            
        }else if(count>1){
            oldInventoryQty=firstLink.getInventoryQty();
            // Here the next level down is recorded as going to -qty, then rising by the root
            // adjustqty in a second entry on the same stock id.
            newInventoryQty=-qty;

            AdjustStockDetail adjustStockDetail1 = new AdjustStockDetail();
            adjustStockDetail1.setStockID(firstLink.getId());
            adjustStockDetail1.setOldInventoryQty(oldInventoryQty);
            adjustStockDetail1.setNewInventoryQty(newInventoryQty);
            adjustStockDetail1.setUnitName(unitDAO.getUnitName(firstLink.getUnitId()));
            adjustStockDetail1.setDetailRemark("Auto Stock Adjustment");
            adjustStockDetailList.add(adjustStockDetail1);

            oldInventoryQty=newInventoryQty;
            newInventoryQty=newInventoryQty+rootLink.getAdjustStockQty();

            AdjustStockDetail adjustStockDetail2 = new AdjustStockDetail();
            adjustStockDetail2.setStockID(firstLink.getId());
            adjustStockDetail2.setOldInventoryQty(oldInventoryQty);
            adjustStockDetail2.setNewInventoryQty(newInventoryQty);
            adjustStockDetail2.setUnitName(unitDAO.getUnitName(firstLink.getUnitId()));
            adjustStockDetail2.setDetailRemark("Auto Stock Adjustment");
            adjustStockDetailList.add(adjustStockDetail2);

            oldInventoryQty=secondLink.getInventoryQty();
            // The second-level row loses the first link's adjustqty.
            newInventoryQty=secondLink.getInventoryQty() - firstLink.getAdjustStockQty();

            AdjustStockDetail adjustStockDetail3 = new AdjustStockDetail();
            adjustStockDetail3.setStockID(secondLink.getId());
            adjustStockDetail3.setOldInventoryQty(oldInventoryQty);
            adjustStockDetail3.setNewInventoryQty(newInventoryQty);
            adjustStockDetail3.setUnitName(unitDAO.getUnitName(secondLink.getUnitId()));
            adjustStockDetail3.setDetailRemark("Auto Stock Adjustment");
            adjustStockDetailList.add(adjustStockDetail3);
        
        }
    return adjustStockDetailList;
    }
  
    /**
     * The mode depends on whether adjustQty is null; with several rows the last one wins, and 0.0
     * is returned if there are none or on SQLiteException.
     */
    private Double getQtyFromTempStockLink(Integer adjustQty,Long stockId){
        Double number=0.0;
        if(adjustQty==null){
             // Integer cast plus the 0/1 result of comparing the fraction with its truncation
             // gives a ceiling: 7/3 = 2.33 becomes 2 + 1 = 3.
             query = "select cast (abs(inventoryqty)/rate as int  ) + ( abs(inventoryqty)/rate  > cast ( abs(inventoryqty)/rate as int ))" +
                            " from tempStockLink where stockid = "+stockId;
        }else{

         query="select count(*)  from tempStockLink where adjustQty  > 0";
        }
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{});
            if(cursor.moveToFirst()){
                do {
                     number=cursor.getDouble(0);
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        }catch (SQLiteException e){
            e.printStackTrace();
        }finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return number;
    }
    
    /**
     * Sets the root row's adjustqty from the level-below values that the caller passes in.
     */
    private boolean updateStockRootLevel(Integer isExists, Double firstLevelAdjQty, Double secondLevelInventoryQty, Integer adjustQty, Double rate, Integer rootLevel) {
        if (isExists == 1) {
            
            // Example for a positive firstLevelAdjQty: an inventory of 1, an adjustment of 1 and a
            // rate of 2 give 1 + 1*2 = 3; otherwise the result depends on how adjustQty compares
            // with the inventory.
            query = "update tempStockLink set adjustqty = case when ( " + firstLevelAdjQty + " > 0) then " +
                    secondLevelInventoryQty + " + (" + firstLevelAdjQty + " *  " + rate + ") else case when ( " + secondLevelInventoryQty + " > 0 and " + adjustQty + " > " + secondLevelInventoryQty + " ) then " + secondLevelInventoryQty + " + " + firstLevelAdjQty + " when ( " + secondLevelInventoryQty + " > 0 and " + adjustQty + " = " + secondLevelInventoryQty + ") then  " + secondLevelInventoryQty + " when ( " + secondLevelInventoryQty + " <=  0) then 0 else  " + adjustQty +
                    " end end " +
            "where level = " + rootLevel;
            
        } else {
            // Without a second level, the root keeps adjustQty only when the level below holds at
            // least that much: inventory 5 with adjustQty 3 gives 3, inventory 2 gives 0.
            query = "update tempStockLink set  adjustQty  = case when ( " + secondLevelInventoryQty + " >= " + adjustQty + ") then " + adjustQty + " else  0 end  where level =  " + rootLevel;
        }
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
        
    }
    
    
    /**
     * Both branches update the row at rootLevel - 1; an unknown levelName leaves query at its
     * previous text.
     */
    private boolean updateTempStockLevel(Double qtyToBeAdjust, Integer rootLevel, Double inventoryQty, String levelName) {
        
        //first level
        if (levelName.equalsIgnoreCase("firstLevel")) {
            // Example: inventory 1, need 3, rate 2 gives abs(1 - 3)/2 = 1, with no fraction, so
            // adjustqty 1; when inventory is at least the need, 0.
            query = " update tempStockLink set  adjustqty = " +
                    "case when (inventoryqty <  " + qtyToBeAdjust + " ) then " +
                    "cast ( abs(inventoryqty - " + qtyToBeAdjust + ")/rate as int ) + " +
                    "( abs(inventoryqty -  " + qtyToBeAdjust + ")/rate  > cast ( abs(inventoryqty - " + qtyToBeAdjust + ")/rate as int )) else 0 end " +
                    " where level = " + rootLevel + " - 1";
            
            
        } else if (levelName.equalsIgnoreCase("secondLevel")) {
            
            
            // Uses firstAdj when the second level's inventory covers it, else that inventory if it
            // is not negative, else 0.
            query = " update tempStockLink set  adjustqty = ( case when ( " + inventoryQty + " - " + qtyToBeAdjust + " >= 0) then  " + qtyToBeAdjust + " " +
                    "else case when ( " + inventoryQty + " >= 0) then " + inventoryQty + " else 0 end  end) " +
            "where level = " + rootLevel + " - 1";
        }
        
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        
        return flag.isInserted();
        
    }
    
    /**
     * Reading and storing happen in one transaction, so the root row's adjustqty always matches
     * the returned value on success.
     */
    private Integer getAdjustQtyFromTempStockLink(Long stockId) {
        Integer adjQty = 0;
        // Only negative inventory yields a shortage: inventory -7 with rate 3 gives ceil(2.33) =
        // 3; zero or positive gives 0.
        query = "select  (case when (inventoryqty < 0) then  cast ( abs(inventoryqty/rate) as int ) + ( abs(inventoryqty/rate)  > cast ( abs(inventoryqty/rate)  as int ))  else 0 end) as adjustqty  from tempStockLink where stockId = " + stockId;
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    adjQty = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            
            query = "update tempStocklink set adjustqty = " + adjQty + " where stockid = " + stockId;
            
            database.execSQL(query);
            
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return adjQty;
    }

    /**
     * A null updateLevel fetches the row of stockId; otherwise it fetches the row one level below
     * updateLevel, and the last matching row wins.
     */
    private StockLink getStockLinkToUpdate(Long stockId, Integer updateLevel) {

        StockLink stockLink = new StockLink();
        if (updateLevel != null) {
            // The subtraction is done in SQL, so a level of 0 looks for level -1 and finds
            // nothing.
            query = "select stockid,level,rate,inventoryqty,adjustqty,name,unitid from tempStockLink where level = " + updateLevel + " - 1";
        } else {
            query = " select stockid,level,rate,inventoryqty,adjustqty,name,unitid from tempStockLink where stockid = " + stockId;
        }

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    stockLink = new StockLink();
                    stockLink.setId(cursor.getLong(0));
                    stockLink.setStockLevel(cursor.getInt(1));
                    stockLink.setStockRate(cursor.getDouble(2));
                    stockLink.setInventoryQty(cursor.getDouble(3));
                    stockLink.setAdjustStockQty(cursor.getDouble(4));
                    stockLink.setStockName(cursor.getString(5));
                    stockLink.setUnitId(cursor.getLong(6));
                      
                } while (cursor.moveToNext());
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }

        }

        // no matching row: return an empty link with zeroed values
        if (stockLink.getStockLevel() == null) {
            stockLink = new StockLink();
            stockLink.setStockLevel(0);
            stockLink.setStockRate(0.0);
            stockLink.setInventoryQty(0.0);
            stockLink.setAdjustStockQty(0.0);

        }
        return stockLink;
    }
    
    /*Create Temp Stock Link*/
    private boolean createTempStockLinkTable(StockLink stockLink) {
        // stockId, level, rate and both quantities are per-row working values; rate defaults to 1.
        query = "create  table if not exists TempStockLink" +
                "(stockId integer," +
                "name text , " +
                "level  integer default 0," +
                "rate  REAL default 1 , " +
                "inventoryqty REAL ," +
                "adjustqty REAL , " +
                "unitid integer);";
        
        databaseWriteTransaction(flag);
        try {
            database.execSQL(query);
            // The table may survive an aborted run, so it is emptied before refilling.
            database.execSQL("delete from TempStockLink");
            
            // The group's source stock is inserted once as level 0 with rate 1, from the link with
            // level = 1, beside every target stock with its link level and rate; rows above the
            // caller's level are excluded.
            query = " insert into TempStockLink (stockId,name,level,rate,inventoryqty,adjustqty,unitid) select  * from " +
                    "(select  fromStockId as stockId,name,0 level, 1 rate,s.inventoryqty,0.0 as adjustqty, s.unitID as unitid  from StockLink l  " +
                    "  inner join Stock s on l.fromstockId = s.id  where  groupId = ? and level = 1 " +
                    "  union all select tostockId as stockId,name,level,rate,s.inventoryqty,0.0 as adjustqty,s.unitID as unitid from stockLink l " +
                    "inner join Stock s on l.tostockId = s.id where  groupid = ? )m " +
                    "  where level <= ? order by level desc";
            // stockLink must carry a non-null group id and stock level, because both are converted
            // with toString.
            database.execSQL(query, new String[]{stockLink.getGroupId().toString(), stockLink.getGroupId().toString(), stockLink.getStockLevel().toString()});
            database.setTransactionSuccessful();
            
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
    
}
