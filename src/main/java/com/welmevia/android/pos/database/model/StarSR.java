/*
 * Holds one row with item name, category name, unit and three quantities: inventory, reorder and
 * fulfill. All members are plain accessors, and starFulfillQty is stored as set, never derived
 * from starInventoryQty or starReorderQty here.
 */
package com.welmevia.android.pos.database.model;

public class StarSR {
    private String starItemName;
    private String starCategoryName;
    private Double starInventoryQty;
    private String starUnit;
    /**
     * All three quantities are boxed Doubles that stay null until their setters run. Callers
     * comparing them, for example inventory 4.0 against reorder 10.0, must check for null before
     * unboxing.
     */
    private Double starReorderQty;
    private Double starFulfillQty;

    public String getStarItemName() {
        return starItemName;
    }

    public void setStarItemName(String starItemName) {
        this.starItemName = starItemName;
    }

    public String getStarCategoryName() {
        return starCategoryName;
    }

    public void setStarCategoryName(String starCategoryName) {
        this.starCategoryName = starCategoryName;
    }

    public Double getStarInventoryQty() {
        return starInventoryQty;
    }

    public void setStarInventoryQty(Double starInventoryQty) {
        this.starInventoryQty = starInventoryQty;
    }

    public String getStarUnit() {
        return starUnit;
    }

    public void setStarUnit(String starUnit) {
        this.starUnit = starUnit;
    }

    public Double getStarReorderQty() {
        return starReorderQty;
    }

    public void setStarReorderQty(Double starReorderQty) {
        this.starReorderQty = starReorderQty;
    }

    public Double getStarFulfillQty() {
        return starFulfillQty;
    }

    public void setStarFulfillQty(Double starFulfillQty) {
        this.starFulfillQty = starFulfillQty;
    }
}
