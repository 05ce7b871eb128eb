/*
 * Holds a cash-flow report broken down by date: a list of StarCFByDateDetail rows, plus total
 * income, total expense and balance, a filter string and a currency. The totals are stored
 * separately and not computed from the list, and every field is null until set.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarCFByDate {

    /**
     * Declared as ArrayList, not List. The getter returns the stored list itself, so callers share
     * it.
     */
    private ArrayList<StarCFByDateDetail> starCFByDateDetailList;
    private String starCurrency;
    private String starFilter;
    /**
     * Boxed Doubles with no default. Unboxing one before it is set throws.
     */
    private Double  starTotalIncome;
    private Double  starTotalExpense;
    private Double  starTotalBalance;

    public ArrayList<StarCFByDateDetail> getStarCFByDateDetailList() {
        return starCFByDateDetailList;
    }

    public void setStarCFByDateDetailList(ArrayList<StarCFByDateDetail> starCFByDateDetailList) {
        this.starCFByDateDetailList = starCFByDateDetailList;
    }

    public Double getStarTotalIncome() {
        return starTotalIncome;
    }

    public void setStarTotalIncome(Double starTotalIncome) {
        this.starTotalIncome = starTotalIncome;
    }

    public Double getStarTotalExpense() {
        return starTotalExpense;
    }

    public void setStarTotalExpense(Double starTotalExpense) {
        this.starTotalExpense = starTotalExpense;
    }

    public Double getStarTotalBalance() {
        return starTotalBalance;
    }

    public void setStarTotalBalance(Double starTotalBalance) {
        this.starTotalBalance = starTotalBalance;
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
