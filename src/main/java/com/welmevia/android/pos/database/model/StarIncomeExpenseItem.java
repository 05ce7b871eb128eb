/*
 * Holds one named amount for an income or expense report, along with an integer status.
 */
package com.welmevia.android.pos.database.model;

public class StarIncomeExpenseItem {

    private String starName;
    /**
     * A primitive int, so it is 0 until set. What each value means is decided outside this class.
     */
    private int starStatus;
    private Double starAmount;

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public int getStarStatus() {
        return starStatus;
    }

    public void setStarStatus(int starStatus) {
        this.starStatus = starStatus;
    }

    public Double getStarAmount() {
        return starAmount;
    }

    public void setStarAmount(Double starAmount) {
        this.starAmount = starAmount;
    }
}
