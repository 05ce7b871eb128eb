/*
 * Carries one stock item between screens, as it is Serializable. It holds display names, ids,
 * quantities and prices, together with string-typed lost-and-damage fields and import flags. The
 * Double amounts start at 0.0, so their getters return 0.0 rather than null until set, while id,
 * unitID and categoryID start null. isVaild is the one method with logic; it checks name and
 * codeNo for non-blank text.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * A stock item with its category, unit, quantities and prices. The lostAndDamage fields carry a
 * lost or damaged entry, and newCategory, newUnit and conflict mark rows of a spreadsheet import.
 */
public class StockItem implements Serializable {
    private String name;
    private String codeNo;
    private Long id;
    private String unitName;
    /**
     * Starts at 0.0, so unboxing getInventoryQty never meets null for an untouched item; the same
     * holds for the other Double amounts, and because their setters take primitives they can't be
     * set to null later either.
     */
    private Double inventoryQty = 0.0;
    private String categoryName;
    private String barcode;
    private Double reorderLevel = 0.0;
    private Double purchasePrice = 0.0;
    private Double retailPrice = 0.0;
    private Double wholesalePrice = 0.0;
    /**
     * Unlike the amounts, unitID and categoryID start null, and their setters accept null.
     */
    private Long unitID;
    private Long categoryID;
    private String description;
    private Double normalPrice = 0.0;
    /**
     * newCategory, newUnit and conflict default to false, so a row counts as neither new nor
     * conflicting until a caller sets the flag.
     */
    private boolean newCategory;
    /**
     * Day, month, year and quantity are strings, not a date or a number; nothing here parses them,
     * so a caller converting them must handle empty or non-numeric text.
     */
    private String lostAndDamageDay;
    private String lostAndDamageMonth;
    private String lostAndDamageYear;
    private String lostAndDamageQty;
    /**
     * Spelled with a lower-case "and", unlike the other lostAndDamage members; its accessors
     * follow the same spelling.
     */
    private String lostandDamageStockUnit;
    /**
     * Primitive, so it reads 0 when no lost or damaged entry has been set.
     */
    private long lostAndDamageID;
    private boolean newUnit;
    private boolean conflict;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Double getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(double inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Double getReorderLevel() {
        return reorderLevel;
    }

    public void setReorderLevel(double reorderLevel) {
        this.reorderLevel = reorderLevel;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public Double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public Double getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public Long getUnitID() {
        return unitID;
    }

    public void setUnitID(Long unitID) {
        this.unitID = unitID;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(double normalPrice) {
        this.normalPrice = normalPrice;
    }

    public boolean isNewCategory() {
        return newCategory;
    }

    public void setNewCategory(boolean newCategory) {
        this.newCategory = newCategory;
    }

    public String getLostAndDamageDay() {
        return lostAndDamageDay;
    }

    public void setLostAndDamageDay(String lostAndDamageDay) {
        this.lostAndDamageDay = lostAndDamageDay;
    }

    public String getLostAndDamageMonth() {
        return lostAndDamageMonth;
    }

    public void setLostAndDamageMonth(String lostAndDamageMonth) {
        this.lostAndDamageMonth = lostAndDamageMonth;
    }

    public String getLostAndDamageYear() {
        return lostAndDamageYear;
    }

    public void setLostAndDamageYear(String lostAndDamageYear) {
        this.lostAndDamageYear = lostAndDamageYear;
    }

    public String getLostAndDamageQty() {
        return lostAndDamageQty;
    }

    public void setLostAndDamageQty(String lostAndDamageQty) {
        this.lostAndDamageQty = lostAndDamageQty;
    }

    public String getLostandDamageStockUnit() {
        return lostandDamageStockUnit;
    }

    public void setLostandDamageStockUnit(String lostandDamageStockUnit) {
        this.lostandDamageStockUnit = lostandDamageStockUnit;
    }

    public long getLostAndDamageID() {
        return lostAndDamageID;
    }

    public void setLostAndDamageID(long lostAndDamageID) {
        this.lostAndDamageID = lostAndDamageID;
    }

    public boolean isNewUnit() {
        return newUnit;
    }

    public void setNewUnit(boolean newUnit) {
        this.newUnit = newUnit;
    }

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    /**
     * A row is worth importing only when it has both a name and a code number.
     */
    public boolean isVaild() {
        // trim makes whitespace-only text count as missing: name "  " with codeNo "A1" gives
        // false, and name "Pen" with codeNo "A1" gives true; a null in either field returns false
        // before trim runs, so nulls cause no NullPointerException.
        return name != null && !name.trim().isEmpty() && codeNo != null && !codeNo.trim().isEmpty();
    }
}
