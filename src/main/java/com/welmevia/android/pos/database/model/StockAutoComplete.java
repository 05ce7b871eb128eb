/*
 * Holds one candidate item for a stock picker: id, barcode, code, name, four prices and the unit's
 * id and name. It has no logic.
 */
package com.welmevia.android.pos.database.model;

/**
 * A stock suggestion of the item pickers.
 */
public class StockAutoComplete {
    private Long id;
    private String barcode;
    private String codeNo;
    private String itemName;
    /**
     * The prices are boxed and read null until set, but their setters take primitive doubles, so
     * once a price is set it can't be cleared to null.
     */
    private Double wholesalePrice;
    private Double retailPrice;
    private Double normalPrice;
    /**
     * Same pattern as the prices: null until setUnitID, never null afterwards.
     */
    private Long unitID;
    private String unitName;
    private Double purchasePrice;

    /**
     * Returns null before setId; unboxing it into a long then throws.
     */
    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public Double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Double getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(double normalPrice) {
        this.normalPrice = normalPrice;
    }

    public Long getUnitID() {
        return unitID;
    }

    public void setUnitID(long unitID) {
        this.unitID = unitID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }
}
