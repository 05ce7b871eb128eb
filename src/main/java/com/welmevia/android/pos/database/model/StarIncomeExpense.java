/*
 * Holds an income or expense report: a list of StarIncomeExpenseItem entries, a total, a filter
 * string and a currency. Nothing here sums the entries, so starTotal holds whatever the caller
 * sets.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarIncomeExpense {

    private String starFilter;
    private String starCurrency;
    /**
     * The getter hands back this same ArrayList, so changes through it show here.
     */
    private ArrayList<StarIncomeExpenseItem> starIncExplist;
    /**
     * A boxed Double that stays null until set.
     */
    private Double starTotal;

    public ArrayList<StarIncomeExpenseItem> getStarIncExplist() {
        return starIncExplist;
    }

    public void setStarIncExplist(ArrayList<StarIncomeExpenseItem> starIncExplist) {
        this.starIncExplist = starIncExplist;
    }

    public Double getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(Double starTotal) {
        this.starTotal = starTotal;
    }

    public String getStarFilter() {
        return starFilter;
    }

    public void setStarFilter(String starFilter) {
        this.starFilter = starFilter;
    }

    public String getStarCurrency() {
        return starCurrency;
    }

    public void setStarCurrency(String starCurrency) {
        this.starCurrency = starCurrency;
    }
}
