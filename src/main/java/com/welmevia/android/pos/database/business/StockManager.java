/*
 * Forwards stock-item work to a StockDAO obtained in the constructor: creating, updating and
 * deleting items, lookups by code, barcode, name or id, paged listings and searches, autocomplete,
 * stock adjustments, and level-1 and level-2 stock links. Most methods only pass arguments
 * through. addNewStock reads its success flag from an InsertedBooleanHolder that it creates and
 * the DAO fills. addAdjustStockList takes a voucher number from InvoiceNoGenerator before saving
 * and advances the generator only when the save succeeds. Several listing methods also store their
 * result in stockItemList, which each such call overwrites.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.StockDAO;
import com.welmevia.android.pos.database.model.AdjustStockDetail;
import com.welmevia.android.pos.database.model.AdjustmentStock;
import com.welmevia.android.pos.database.model.Stock;
import com.welmevia.android.pos.database.model.StockAutoComplete;
import com.welmevia.android.pos.database.model.StockImage;
import com.welmevia.android.pos.database.model.StockItem;
import com.welmevia.android.pos.database.model.StockLink;
import com.welmevia.android.pos.util.InsertedBooleanHolder;
import com.welmevia.android.pos.util.InvoiceNoGenerator;

import java.util.ArrayList;
import java.util.List;

public class StockManager {

    /**
     * Set once in the constructor from StockDAO.getStockDaoInstance and used by every method.
     */
    private StockDAO stockDAO;
    /**
     * Holds whichever list the last caching method returned; it starts empty and is replaced
     * wholesale on each of those calls.
     */
    private List<StockItem> stockItemList;
    private Context context;
    /**
     * Result of the most recent adjustment save, read straight after it is assigned in
     * addAdjustStockList.
     */
    private boolean flag;
    /**
     * Supplies the voucher number for stock adjustments; its next number is advanced only after a
     * successful save.
     */
    private InvoiceNoGenerator invoiceNoGenerator;

    public StockManager(Context context) {
        this.context = context;
        stockDAO = StockDAO.getStockDaoInstance(context);
        stockItemList = new ArrayList<>();
        invoiceNoGenerator = new InvoiceNoGenerator(context);
    }

    public boolean addNewStock(String name, String code, String barcode,
                               Long categoryId, Long unitId, Double purchasePrice, Double salePrice, Double wholesalePrice, Double openingQty,
                               Double reorderQty, Double minQty, List<StockImage> stockImageList, String description) {
        // A fresh holder on each call, so the result reflects only this insert; the DAO's own
        // return value is not used.
        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
        stockDAO.addNewStock(name, code, barcode,
                categoryId, unitId, purchasePrice,  salePrice, wholesalePrice, openingQty,
                reorderQty, minQty, stockImageList, description, insertedBooleanHolder);
        return insertedBooleanHolder.isInserted();
    }

    public boolean checkStockCodeExists(String code) {
        return stockDAO.checkStockCodeAlreadyExists(code);
    }

    public Long getStockIDByStockCode(String code) {
        return stockDAO.getStockIDByStockCode(code);
    }

    public boolean checkBarcodeExists(String barcodeNumber) {

        // Returns exactly the DAO's answer.
        if (stockDAO.checkBarcodeAlreadyExists(barcodeNumber))
            return true;
        return false;
    }

    public List<StockItem> getAllStocks(int offset, int no_of_items_per_page) {
        // Passes the same status value, 1, as the paged getAllActiveStocks below, so both make the
        // same DAO call.
        stockItemList = stockDAO.getAllStocks(offset, no_of_items_per_page, 1);
        return stockItemList;
    }
    public StockItem getStocksByID(Long stockId) {
       return stockDAO.getStockByID(stockId);
    }
    public List<StockItem> getAllActiveStocks(int offset, int no_of_items_per_page) {
        stockItemList = stockDAO.getAllStocks(offset, no_of_items_per_page,1);
        return stockItemList;
    }
    public List<StockItem> getAllActiveStocks() {
        // Unpaged: loads every stock with status 1 in one list.
        stockItemList = stockDAO.getAllStocks(1);
        return stockItemList;
    }

    public List<StockItem> getAllStocksWithNoOfSuppliers(int offset, int no_of_items_per_page) {
        stockItemList = stockDAO.getAllStocksWithNoOfSuppliers(offset, no_of_items_per_page);
        return stockItemList;
    }

    public List<StockItem> getAllStocksWithNoOfSuppliersByCategoryID(int offset, int no_of_items_per_page, Long categoryId) {
        return stockDAO.getAllStocksWithNoOfSuppliersByCategoryID(offset, no_of_items_per_page, categoryId);
    }

    public List<StockItem> getAllStocksWithNoOfSuppliersByStockID(Long categoryId) {
        return stockDAO.getAllStocksWithNoOfSuppliersByStockID(categoryId);
    }

    /**
     * The last argument selects the set searched: 2 here, 1 in getActiveStocksByNameOrCode.
     */
    public List<StockItem> getStocksByNameOrCode(int offset, int no_of_items_per_page, String search) {
        return stockDAO.getAllStocksSearchByNameOrCode(offset, no_of_items_per_page, search, 2);
    }
    public List<StockItem> getActiveStocksByNameOrCode(int offset, int no_of_items_per_page, String search) {
        return stockDAO.getAllStocksSearchByNameOrCode(offset, no_of_items_per_page, search, 1);
    }


    public int getReorderCount() {
        return stockDAO.allStockReorderCounts();
    }

    public List<StockItem> getStockListByCategory(int offset, int no_of_items_per_page, Long categoryId) {
        stockItemList = stockDAO.getStockListByCategory(offset, no_of_items_per_page, categoryId);
        return stockItemList;
    }

    /**
     * Returns the DAO's inProcessQty count for one stock id as an int.
     */
    public int getInProcessAtyById(Long id) {
        return stockDAO.inProcessQty(id);
    }

    /**
     * Overload without a category; the three-argument version below narrows by categoryId in the
     * DAO.
     */
    public List<StockItem> getAllReorderStocks(int offset, int no_of_items_per_page) {
        stockItemList = stockDAO.getAllReorderStocks(offset, no_of_items_per_page);
        return stockItemList;
    }

    public List<StockItem> getAllReorderStocks(int offset, int no_of_items_per_page, Long categoryId) {
        stockItemList = stockDAO.getAllReorderStocks(offset, no_of_items_per_page, categoryId);
        return stockItemList;
    }

    public int getAllStockCounts() {
        return stockDAO.allStockCounts();
    }

    public int getStockCountsByCategory(Long categoryId) {
        return stockDAO.allStockCountsByCategory(categoryId);
    }

    public Stock findStockByStockCode(String code) {

        return stockDAO.findStockByStockCode(code);

    }

    public Stock findStockByBarCode(String code) {
        return stockDAO.findStockByBarCode(code);

    }

    public Stock findStockByName(String name) {
        return stockDAO.findStockByName(name);

    }

    public Stock findStockByID(Long id) {

        return stockDAO.findStockByID(id);
    }

    /**
     * purchasePrice and salePrice are primitive doubles here, so null cannot reach the DAO for
     * them, while wholesale and the quantities are boxed and can.
     */
    public boolean updateStock(final String name, String code, String barcode, Long categoryId, Long unitId, double purchasePrice, double salePrice
            , Double wholesale, Double openingQty, Double reorderQty, Double minQty, List<Long> imgIDs, List<StockImage> imgs, String description, Long id) {
        return stockDAO.updateStock(name, code, barcode, categoryId, unitId, purchasePrice, salePrice, wholesale, openingQty, reorderQty, minQty, imgIDs, imgs, description, id);
    }

    public List<StockAutoComplete> findStockByBarcodeForAutoComplete(String barcode) {
        return stockDAO.findStockByBarcodeForAutoComplete(barcode);
    }

    public List<StockAutoComplete> findStockByCodeNoForAutoComplete(String code) {
        return stockDAO.findStockByCodeNoForAutoComplete(code);
    }

    public List<StockAutoComplete> findStockByNameForAutoComplete(String name) {
        return stockDAO.findStockByNameForAutoComplete(name);
    }

    public List<StockImage> getImagesByStockID(Long id) {
        return stockDAO.getImagesByStockID(id);
    }

    public Long addQuickStockSetupSale(String name, String barcode, Double wholesale, Double salePrice) {
        // Returns the id the DAO assigns to the new stock; addQuickStockSetupPurchase below uses a
        // separate DAO method.
        Long id = stockDAO.addQuickStockSetup(name, barcode, wholesale, salePrice);
        return id;
    }

    public Long addQuickStockSetupPurchase(String name, String barcode, Double wholesale, Double salePrice) {
        Long id = stockDAO.addQuickStockSetupPurchase(name, barcode, wholesale, salePrice);
        return id;
    }

    public boolean deleteStock(Long id) {
        return stockDAO.deleteStock(id);
    }

    public List<StockItem> getDamagesForSearch(int offset, int no_of_items_per_page,
                                               String search) {

        return stockDAO.getDamagesForSearch(offset, no_of_items_per_page, search);
    }

    public List<StockItem> getLostForSearch(int offset, int no_of_items_per_page,
                                            String search) {
        return stockDAO.getLostForSearch(offset, no_of_items_per_page, search);
    }

    public Integer getTotalStockItems(Long category_id) {
        return stockDAO.getTotalStockItems(category_id);
    }

    public String addAdjustStockList(AdjustmentStock adjustmentStock) {
        // The number is taken before the save, so the DAO can store it with the adjustment rows.
        String voucherNo = invoiceNoGenerator.getInvoiceNo("Adjustment Stock");
        flag = stockDAO.addAdjustStockList(adjustmentStock, voucherNo);
        // Only a successful save moves the generator on. For example, if the generator hands out
        // an adjustment number and the save returns false, the method returns null and the counter
        // stays as it was, so callers must treat null as failure.
        if (flag) {
            invoiceNoGenerator.updateInvoiceNextNum();
            return voucherNo;
        }
        return null;
    }

    public List<AdjustmentStock> getAdjustStockListByDateRange(String fromDate, String toDate,
                                                               int offSet, final int itemLimit, Long categoryId, Integer type) {
        // offSet and itemLimit page the result; categoryId and type are boxed and are forwarded as
        // they are.
        return stockDAO.getAdjustStockListByDateRange(fromDate, toDate, offSet, itemLimit, categoryId, type);
    }

    public AdjustmentStock getEditStockItem(Long id) {
        return stockDAO.getEditStockItemByID(id);
    }


    public List<AdjustStockDetail> getAdjustStockDetailByID(Long id) {
        return stockDAO.getAdjustStockDetailByID(id);
    }

    public boolean updateStockListByID(AdjustmentStock editStockList) {
        // Delegates to the DAO's updateAdjustStockByID; it does not touch the voucher generator,
        // so an edited adjustment keeps its voucher number.
        return stockDAO.updateAdjustStockByID(editStockList);
    }

    public boolean deleteAdjustStockList(Long id) {
        return stockDAO.deleteAdjustStockList(id);
    }

    public List<AdjustmentStock> getAdjustStockListBySearchView(final int offSet, final int limit, String searchText) {
        return stockDAO.getAdjustStockListBySearchView(offSet, limit, searchText);

    }

    public AdjustmentStock getAdjustStockHistoryById(Long adjustId) {
        return stockDAO.getAdjustStockHistoryById(adjustId);
    }

    //for level1 linked stock
    public Boolean addLevel1Link(StockLink stockLink) {
        return stockDAO.addStockLevel1Link(stockLink);
    }

    //for level2 linked stock
    public Boolean addLevel2Link(StockLink stockLink, Integer level) {
        return stockDAO.addStockLevel2Link(stockLink, level);
    }
    /**
     * level chooses which link level is checked; the Boolean comes straight from the DAO.
     */
    public Boolean findLinkedStatusById(Long stockId, int level) {
        return stockDAO.findLinkedStatusById(stockId,level);
    }


    public List<StockLink> getLinkedStockList(Long id) {
        return stockDAO.getLinkedStockList(id);
    }

    //get StockLink by level
    public StockLink getStockListByLevel(Long id, Integer level, String stock_id) {
        // Takes a stock id as a String alongside the Long id and level, all forwarded unchanged.
        return stockDAO.getStockListByLevel(id, level, stock_id);
    }

    public Boolean editLevel1Link(StockLink link) {
        return stockDAO.editLevel1StockLink(link);
    }

    public Boolean updateLevel2Link(StockLink link) {
        return stockDAO.updateLevel2Link(link);
    }
    public Boolean deleteLevel2StockLink(Long id){
        return stockDAO.deleteLevel2StockLink(id);
    }
    public Boolean deleteLevel1StockLink(Long id){
        return stockDAO.deleteLevel1StockLink(id);
    }

    public Boolean editLevel2Link(StockLink link) {
        return stockDAO.editLevel2StockLink(link);
    }
    /**
     * Takes only a level and no stock id; which links are removed is decided by the DAO.
     */
    public Boolean deleteAllLevelStockLink(Integer level){
        return stockDAO.deleteAllLevelStockLink(level);
    }
    /**
     * Lets callers check a voucher number against stored adjustments, for example one produced by
     * addAdjustStockList.
     */
    public Boolean findVoucherInAdjustStock(String voucherNo){
        return stockDAO.findVoucherInAdjustStock(voucherNo);
    }

}
