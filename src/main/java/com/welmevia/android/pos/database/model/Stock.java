/*
 * Carries one stock record's values for insertion: id, code and barcode, quantity and reorder
 * level, four prices, text fields and the category and unit ids. It holds no logic, and every
 * value is set and read through a plain accessor.
 */
package com.welmevia.android.pos.database.model;

/**
 * A row of the Stock table as it is inserted.
 */
public class Stock {
    /**
     * Boxed, so it reads null until setId is called; setId takes a primitive long, so once set it
     * can't be put back to null through the setter.
     */
    private Long id;
    private String stockCode;
    private String barCode;
    /**
     * Primitive doubles here read 0.0 when unset, so an untouched quantity or price can't be told
     * apart from a real zero.
     */
    private double inventoryQty;
    private double reorderLevel;
    /**
     * The four price fields are independent; none is derived from another.
     */
    private double purchasePrice;
    private double wholeSalePrice;
    private double normalSalePrice;
    private double retailPrice;
    private String description;
    private String itemName;
    /**
     * Null until set; setCategoryID takes a primitive long and can't store null, while setUnitID
     * takes a Long and can.
     */
    private Long categoryID;
    private Long unitID;

    /**
     * Returns null before setId has run, and unboxing that into a long throws
     * NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public double getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(double inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public double getReorderLevel() {
        return reorderLevel;
    }

    public void setReorderLevel(double reorderLevel) {
        this.reorderLevel = reorderLevel;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public double getWholeSalePrice() {
        return wholeSalePrice;
    }

    public void setWholeSalePrice(double wholeSalePrice) {
        this.wholeSalePrice = wholeSalePrice;
    }

    public double getNormalSalePrice() {
        return normalSalePrice;
    }

    public void setNormalSalePrice(double normalSalePrice) {
        this.normalSalePrice = normalSalePrice;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public Long getUnitID() {
        return unitID;
    }

    public void setUnitID(Long unitID) {
        this.unitID = unitID;
    }
}
