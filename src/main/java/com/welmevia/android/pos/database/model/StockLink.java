/*
 * Holds one link between two stock records, identified by formStockId and toStockId, with a level,
 * a group id, a rate, a stock name, an adjustment quantity, an inventory quantity and a unit id.
 * Each member is a plain field with a getter and setter. The class does not check that the two
 * stock ids differ, and it derives no quantity from the rate.
 */
package com.welmevia.android.pos.database.model;

public class StockLink {
    /**
     * All ids are boxed Longs and are null until set. Compare them with equals, because == on Long
     * values outside -128 to 127 normally compares distinct objects.
     */
    private Long id;
    private Long formStockId;
    private Long toStockId;
    /**
     * stockLevel and groupId are Integer while the stock ids are Long, so moving values between
     * them needs an explicit conversion.
     */
    private Integer stockLevel;
    private Integer groupId;
    /**
     * stockRate, adjustStockQty and inventoryQty are independent. With a rate of 2.0 and an
     * adjustment of 3.0, no field holds 6.0 unless a caller stores it.
     */
    private Double stockRate;
    private String stockName;
    private Double adjustStockQty;
    private Double inventoryQty;
    /**
     * The unit id is kept without a unit name, so any lookup of the name happens outside this
     * class.
     */
    private Long unitId;

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Double getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(Double inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public Double getAdjustStockQty() {
        return adjustStockQty;
    }

    public void setAdjustStockQty(Double adjustStockQty) {
        this.adjustStockQty = adjustStockQty;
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

    public Long getFormStockId() {
        return formStockId;
    }

    public void setFormStockId(Long formStockId) {
        this.formStockId = formStockId;
    }

    public Long getToStockId() {
        return toStockId;
    }

    public void setToStockId(Long toStockId) {
        this.toStockId = toStockId;
    }

    public Integer getStockLevel() {
        return stockLevel;
    }

    public void setStockLevel(Integer stockLevel) {
        this.stockLevel = stockLevel;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Double getStockRate() {
        return stockRate;
    }

    public void setStockRate(Double stockRate) {
        this.stockRate = stockRate;
    }
}
