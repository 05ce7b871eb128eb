/*
 * Holds a list of StarOutstanding entries with a receivable total and a currency string. Every
 * member is a plain accessor, so the total is stored as given and never summed from the list.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarOC {

    private ArrayList<StarOutstanding> starOutstandingList;
    /**
     * A boxed Double that is null until setStarReceivableTotal runs, so unboxing it without a null
     * check throws NullPointerException.
     */
    private Double starReceivableTotal;
    private String starCurrency;

    public ArrayList<StarOutstanding> getStarOutstandingList() {
        return starOutstandingList;
    }

    public void setStarOutstandingList(ArrayList<StarOutstanding> starOutstandingList) {
        this.starOutstandingList = starOutstandingList;
    }

    public Double getStarReceivableTotal() {
        return starReceivableTotal;
    }

    public void setStarReceivableTotal(Double starReceivableTotal) {
        this.starReceivableTotal = starReceivableTotal;
    }

    public String getStarCurrency() {
        return starCurrency;
    }

    public void setStarCurrency(String starCurrency) {
        this.starCurrency = starCurrency;
    }
}
