/*
 * Holds one row of an item report: the category and item names, a quantity with its unit, an
 * amount and a filter string. All fields are plain get and set, and none is derived from another.
 */
package com.welmevia.android.pos.database.model;

public class StarItem {

    private String starCategoryName;
    private String starItemName;
    /**
     * Boxed Doubles, so both quantity and amount start as null rather than zero.
     */
    private Double starQty;
    private String starUnit;
    private Double starAmount;
    /**
     * Stored on every row. Nothing here requires it to match the other rows of the same report.
     */
    private String starFilter;

    public String getStarCategoryName() {
        return starCategoryName;
    }

    public void setStarCategoryName(String starCategoryName) {
        this.starCategoryName = starCategoryName;
    }

    public String getStarItemName() {
        return starItemName;
    }

    public void setStarItemName(String starItemName) {
        this.starItemName = starItemName;
    }

    public Double getStarQty() {
        return starQty;
    }

    public void setStarQty(Double starQty) {
        this.starQty = starQty;
    }

    public String getStarUnit() {
        return starUnit;
    }

    public void setStarUnit(String starUnit) {
        this.starUnit = starUnit;
    }

    public Double getStarAmount() {
        return starAmount;
    }

    public void setStarAmount(Double starAmount) {
        this.starAmount = starAmount;
    }

    public String getStarFilter() {
        return starFilter;
    }

    public void setStarFilter(String starFilter) {
        this.starFilter = starFilter;
    }
}
