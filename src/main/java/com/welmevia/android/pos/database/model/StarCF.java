/*
 * Holds one cash-flow summary: three cash-in amounts with their total, three cash-out amounts with
 * their total, a grand total, a filter string and a currency. This class only stores values.
 * Nothing here adds the parts, so the totals are whatever the caller sets.
 */
package com.welmevia.android.pos.database.model;

public class StarCF {

    /**
     * Free text that describes the filter used for this summary. It is left null by the
     * constructor.
     */
    private String starFilter;
    private Double starSalesAmount;
    private Double starOtherIncome;
    private Double starCustomerPayment;
    private Double starTotalCashIn;

    private Double starPurchaseAmount;
    private Double starOtherExpense;
    private Double starSupplierPayment;
    private Double starTotalCashOut;

    /**
     * Not derived from the other fields. Keeping it consistent with cash in and cash out is up to
     * the caller.
     */
    private Double starTotal;
    /**
     * Left null by the constructor, like starFilter.
     */
    private String starCurrency;

    /**
     * Starts all nine amounts at 0.0, so callers can add to them straight away without a null
     * check or unboxing error.
     */
    public StarCF(){

        starSalesAmount =0.0;
        starOtherIncome =0.0;
        starCustomerPayment=0.0;
        starPurchaseAmount=0.0;
        starOtherExpense =0.0;
        starSupplierPayment=0.0;
        starTotalCashOut =0.0;
        starTotalCashIn =0.0;
        starTotal =0.0;

    }

    public Double getStarSalesAmount() {
        return starSalesAmount;
    }

    public void setStarSalesAmount(Double starSalesAmount) {
        this.starSalesAmount = starSalesAmount;
    }

    public Double getStarOtherIncome() {
        return starOtherIncome;
    }

    public void setStarOtherIncome(Double starOtherIncome) {
        this.starOtherIncome = starOtherIncome;
    }

    public Double getStarCustomerPayment() {
        return starCustomerPayment;
    }

    public void setStarCustomerPayment(Double starCustomerPayment) {
        this.starCustomerPayment = starCustomerPayment;
    }

    public Double getStarPurchaseAmount() {
        return starPurchaseAmount;
    }

    public void setStarPurchaseAmount(Double starPurchaseAmount) {
        this.starPurchaseAmount = starPurchaseAmount;
    }

    public Double getStarOtherExpense() {
        return starOtherExpense;
    }

    public void setStarOtherExpense(Double starOtherExpense) {
        this.starOtherExpense = starOtherExpense;
    }

    public Double getStarSupplierPayment() {
        return starSupplierPayment;
    }

    public void setStarSupplierPayment(Double starSupplierPayment) {
        this.starSupplierPayment = starSupplierPayment;
    }

    public Double getStarTotalCashOut() {
        return starTotalCashOut;
    }

    public void setStarTotalCashOut(Double starTotalCashOut) {
        this.starTotalCashOut = starTotalCashOut;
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

    public Double getStarTotalCashIn() {
        return starTotalCashIn;
    }

    public void setStarTotalCashIn(Double starTotalCashIn) {
        this.starTotalCashIn = starTotalCashIn;
    }
}
