/*
 * Groups a list of StarItem rows with a filter string, a total amount, a total quantity, an item
 * count and a currency. It has the same shape as StarPI. Every member is a plain accessor, so the
 * totals and the count are stored as given and never recomputed from the list.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarSI {

    private String starFilter;
    /**
     * Stored by reference and null until set. Adding rows to it does not update starTotalAmount,
     * starTotalQty or starItemCount.
     */
    private ArrayList<StarItem> starItemList;
    private Double starTotalAmount;
    private Double starTotalQty;
    /**
     * A Long, so the count is a whole number, while starTotalQty is a Double. For example, two
     * rows of 1.25 each give a count of 2 and a quantity of 2.5, and both must be set separately.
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
