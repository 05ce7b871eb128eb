/*
 * Holds one row of item name, category name, quantity, unit and amount, using plain accessors and
 * no logic. StarSBList collects these rows.
 */
package com.welmevia.android.pos.database.model;

public class StarSB {
    private String starItemName;
    private String starCategoryName;
    /**
     * A Double, so fractional quantities such as 2.5 are allowed. starUnit is a separate string
     * that is never checked against it, and both boxed numbers start as null.
     */
    private Double starQty;
    private String starUnit;
    private Double starAmount;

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
}
