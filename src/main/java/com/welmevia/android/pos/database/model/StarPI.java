/*
 * Groups a list of StarItem rows with a filter string, a total amount, a total quantity, an item
 * count and a currency. It has the same shape as StarSI. Every member is a plain field with an
 * accessor pair, so nothing here keeps the totals or the count in step with the list.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarPI {

    private String starFilter;
    /**
     * Stored by reference: the getter returns the same ArrayList the setter received, so changes
     * made through either reference show in both. It is null until set.
     */
    private ArrayList<StarItem> starItemList;
    private Double starTotalAmount;
    private Double starTotalQty;
    /**
     * A Long, so the count is a whole number, while starTotalQty is a Double and may be
     * fractional. For example, three rows of 0.5 each give a count of 3 but a quantity of 1.5, and
     * both values must be set by the caller.
     */
    private Long starItemCount;
    private String starCurrency;

    public String getStarFilter() {
        return starFilter;
    }

    public void setStarFilter(String starFilter) {
        this.starFilter = starFilter;
    }

    public ArrayList<StarItem> getStarItemList() {
        return starItemList;
    }

    public void setStarItemList(ArrayList<StarItem> starItemList) {
        this.starItemList = starItemList;
    }

    public Double getStarTotalAmount() {
        return starTotalAmount;
    }

    public void setStarTotalAmount(Double starTotalAmount) {
        this.starTotalAmount = starTotalAmount;
    }

    public Double getStarTotalQty() {
        return starTotalQty;
    }

    public void setStarTotalQty(Double starTotalQty) {
        this.starTotalQty = starTotalQty;
    }

    public Long getStarItemCount() {
        return starItemCount;
    }

    public void setStarItemCount(Long starItemCount) {
        this.starItemCount = starItemCount;
    }

    public String getStarCurrency() {
        return starCurrency;
    }

    public void setStarCurrency(String starCurrency) {
        this.starCurrency = starCurrency;
    }
}
