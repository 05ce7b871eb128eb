/*
 * Holds the figures of an income-and-expense summary as boxed Double fields, plus a filter string
 * and a currency string. The class only stores and returns values. starTotalIncome,
 * starTotalExpense and starProfitLoss are set directly like any other field and are never computed
 * from the component amounts here. A caller that changes one component therefore has to update the
 * totals itself if they are to agree.
 */
package com.welmevia.android.pos.database.model;

public class StarPL {
    private Double starSaleAmount;
    private Double starSoldItemValue;
    private Double starPurchaseDiscount;
    private Double starOtherIncome;
    /**
     * Stored as given and not derived from the income fields above it. Changing starSaleAmount
     * later leaves this value untouched.
     */
    private Double starTotalIncome;
    private Double starSalesDiscount;
    private Double starSalesTax;
    private Double starPurchaseTax;
    private Double starDamagedLostAmount;
    private Double starOtherExpense;
    /**
     * Like starTotalIncome, this is set directly. None of the expense-side fields declared before
     * it are added into it here.
     */
    private Double starTotalExpense;
    /**
     * Not calculated by this class. With a total income of 500.0 and a total expense of 320.0
     * already set, this field still stays null until setStarProfitLoss is called, for example with
     * 180.0.
     */
    private Double starProfitLoss;
    /**
     * An opaque string kept beside the figures. This class neither parses nor checks it.
     */
    private String starFilter;
    private String starCurrency;


    /**
     * Every getter returns the boxed value, so an unset figure comes back as null rather than 0.0.
     */
    public Double getStarSaleAmount() {
        return starSaleAmount;
    }

    public void setStarSaleAmount(Double starSaleAmount) {
        this.starSaleAmount = starSaleAmount;
    }

    public Double getStarSoldItemValue() {
        return starSoldItemValue;
    }

    public void setStarSoldItemValue(Double starSoldItemValue) {
        this.starSoldItemValue = starSoldItemValue;
    }

    public Double getStarPurchaseDiscount() {
        return starPurchaseDiscount;
    }

    public void setStarPurchaseDiscount(Double starPurchaseDiscount) {
        this.starPurchaseDiscount = starPurchaseDiscount;
    }

    public Double getStarOtherIncome() {
        return starOtherIncome;
    }

    public void setStarOtherIncome(Double starOtherIncome) {
        this.starOtherIncome = starOtherIncome;
    }

    public Double getStarTotalIncome() {
        return starTotalIncome;
    }

    public void setStarTotalIncome(Double starTotalIncome) {
        this.starTotalIncome = starTotalIncome;
    }

    public Double getStarSalesDiscount() {
        return starSalesDiscount;
    }

    public void setStarSalesDiscount(Double starSalesDiscount) {
        this.starSalesDiscount = starSalesDiscount;
    }

    public Double getStarSalesTax() {
        return starSalesTax;
    }

    public void setStarSalesTax(Double starSalesTax) {
        this.starSalesTax = starSalesTax;
    }

    public Double getStarPurchaseTax() {
        return starPurchaseTax;
    }

    public void setStarPurchaseTax(Double starPurchaseTax) {
        this.starPurchaseTax = starPurchaseTax;
    }

    public Double getStarDamagedLostAmount() {
        return starDamagedLostAmount;
    }

    public void setStarDamagedLostAmount(Double starDamagedLostAmount) {
        this.starDamagedLostAmount = starDamagedLostAmount;
    }

    public Double getStarOtherExpense() {
        return starOtherExpense;
    }

    public void setStarOtherExpense(Double starOtherExpense) {
        this.starOtherExpense = starOtherExpense;
    }

    public Double getStarTotalExpense() {
        return starTotalExpense;
    }

    public void setStarTotalExpense(Double starTotalExpense) {
        this.starTotalExpense = starTotalExpense;
    }

    public Double getStarProfitLoss() {
        return starProfitLoss;
    }

    public void setStarProfitLoss(Double starProfitLoss) {
        this.starProfitLoss = starProfitLoss;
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
