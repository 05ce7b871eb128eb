/*
 * Wraps a list of StarSB rows with a total quantity and a total amount. The totals are separate
 * fields that are not computed from the rows, so nothing here keeps them in step.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarSBList {
    private Double starTotalQty;
    private Double starTotalAmount;

    /**
     * Stored by reference: the list passed to the setter is the same one the getter returns.
     */
    private ArrayList<StarSB> starStockBalanceList;

    public ArrayList<StarSB> getStarStockBalanceList() {
        return starStockBalanceList;
    }

    public void setStarStockBalanceList(ArrayList<StarSB> starStockBalanceList) {
        this.starStockBalanceList = starStockBalanceList;
    }

    public Double getStarTotalQty() {
        return starTotalQty;
    }

    public void setStarTotalQty(Double starTotalQty) {
        this.starTotalQty = starTotalQty;
    }

    public Double getStarTotalAmount() {
        return starTotalAmount;
    }

    public void setStarTotalAmount(Double starTotalAmount) {
        this.starTotalAmount = starTotalAmount;
    }
}
