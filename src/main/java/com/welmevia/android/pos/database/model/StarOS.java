/*
 * Holds a list of StarOutstanding entries with a payable total and a currency string. Every member
 * is a plain accessor, so the total is stored as given and never computed from the list.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarOS {
    private ArrayList<StarOutstanding> starOutstandingList;
    /**
     * Null until setStarPayableTotal is called. A caller that adds to the list must reset this
     * total itself if the two are to agree.
     */
    private Double starPayableTotal;
    private String starCurrency;


    public ArrayList<StarOutstanding> getStarOutstandingList() {
        return starOutstandingList;
    }

    public void setStarOutstandingList(ArrayList<StarOutstanding> starOutstandingList) {
        this.starOutstandingList = starOutstandingList;
    }

    public Double getStarPayableTotal() {
        return starPayableTotal;
    }

    public void setStarPayableTotal(Double starPayableTotal) {
        this.starPayableTotal = starPayableTotal;
    }

    public String getStarCurrency() {
        return starCurrency;
    }

    public void setStarCurrency(String starCurrency) {
        this.starCurrency = starCurrency;
    }
}
