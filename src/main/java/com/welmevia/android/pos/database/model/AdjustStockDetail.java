/*
 * Serializable holder for one line of a stock adjustment. It records the stock item with its
 * display name and unit, a remark, and the inventory quantity before and after. adjustStockID
 * links the line to its parent record, and AdjustmentStock keeps these lines in its list. No logic
 * is done here; every field is plain get and set.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

public class AdjustStockDetail implements Serializable{

    private Long id;
    /**
     * Links this line to the parent adjustment. Nothing in this class checks that the id matches
     * the parent holding it.
     */
    private Long adjustStockID;
    private Long stockID;
    private String stockName;
    private String detailRemark;
    private String unitName;
    /**
     * Old and new quantities are boxed Doubles. They stay null until set, so unboxing them unset
     * throws.
     */
    private Double oldInventoryQty;
    private Double newInventoryQty;
    /**
     * Kept as a String rather than a boolean. The values it takes are chosen by whoever sets it.
     */
    private String isDeleted;

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public Double getOldInventoryQty() {
        return oldInventoryQty;
    }

    public void setOldInventoryQty(Double oldInventoryQty) {
        this.oldInventoryQty = oldInventoryQty;
    }

    public Double getNewInventoryQty() {
        return newInventoryQty;
    }

    public void setNewInventoryQty(Double newInventoryQty) {
        this.newInventoryQty = newInventoryQty;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAdjustStockID() {
        return adjustStockID;
    }

    public void setAdjustStockID(Long adjustStockID) {
        this.adjustStockID = adjustStockID;
    }

    public Long getStockID() {
        return stockID;
    }

    public void setStockID(Long stockID) {
        this.stockID = stockID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

}
