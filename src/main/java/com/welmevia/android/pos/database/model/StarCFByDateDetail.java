/*
 * Holds one date's row of a cash-flow report: the date string with its income, expense and
 * balance. Balance is stored as given and not worked out from income and expense here.
 */
package com.welmevia.android.pos.database.model;

public class StarCFByDateDetail {

    private String starDate;
    private Double starIncome;
    private Double starExpense;
    /**
     * Null until set, like the other amounts.
     */
    private Double starBalance;

    public String getStarDate() {
        return starDate;
    }

    public void setStarDate(String starDate) {
        this.starDate = starDate;
    }

    public Double getStarIncome() {
        return starIncome;
    }

    public void setStarIncome(Double starIncome) {
        this.starIncome = starIncome;
    }

    public Double getStarExpense() {
        return starExpense;
    }

    public void setStarExpense(Double starExpense) {
        this.starExpense = starExpense;
    }

    public Double getStarBalance() {
        return starBalance;
    }

    public void setStarBalance(Double starBalance) {
        this.starBalance = starBalance;
    }
}
