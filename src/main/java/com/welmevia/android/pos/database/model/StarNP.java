/*
 * Holds a report built from StarNetItem rows, with summary figures: starTotalInvoice, total, tax,
 * discount, net, paid and balance amounts, plus a filter string and a currency. No figure is
 * computed here; each is set by the caller. It has the same shape as StarNS, but under a list
 * named starNPItemList.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarNP {
    /**
     * The same StarNetItem type used by StarNS, so rows can be built in one way for either report.
     */
    private ArrayList<StarNetItem> starNPItemList;

    private String starFilter;

    /**
     * Declared as Double, like the amounts, and null until set.
     */
    private Double starTotalInvoice;

    private Double starTotalAmount;
    private Double starTaxAmount;
    private Double starDiscountAmount;
    /**
     * Net is stored on its own. Nothing here checks it against total, tax and discount.
     */
    private Double starNetAmount;

    private Double starPaidAmount;
    /**
     * Stored, not derived from net and paid amounts.
     */
    private Double starBalance;
    /**
     * Null until set. There is no default currency.
     */
    private String starCurrency;

    public Double getStarTotalAmount() {
        return starTotalAmount;
    }

    public void setStarTotalAmount(Double starTotalAmount) {
        this.starTotalAmount = starTotalAmount;
    }

    public Double getStarTaxAmount() {
        return starTaxAmount;
    }

    public void setStarTaxAmount(Double starTaxAmount) {
        this.starTaxAmount = starTaxAmount;
    }

    public Double getStarDiscountAmount() {
        return starDiscountAmount;
    }

    public void setStarDiscountAmount(Double starDiscountAmount) {
        this.starDiscountAmount = starDiscountAmount;
    }

    public Double getStarPaidAmount() {
        return starPaidAmount;
    }

    public void setStarPaidAmount(Double starPaidAmount) {
        this.starPaidAmount = starPaidAmount;
    }

    public Double getStarBalance() {
        return starBalance;
    }

    public void setStarBalance(Double starBalance) {
        this.starBalance = starBalance;
    }

    public ArrayList<StarNetItem> getStarNPItemList() {
        return starNPItemList;
    }

    public void setStarNPItemList(ArrayList<StarNetItem> starNPItemList) {
        this.starNPItemList = starNPItemList;
    }

    public Double getStarNetAmount() {
        return starNetAmount;
    }

    public void setStarNetAmount(Double starNetAmount) {
        this.starNetAmount = starNetAmount;
    }

    public Double getStarTotalInvoice() {
        return starTotalInvoice;
    }

    public void setStarTotalInvoice(Double starTotalInvoice) {
        this.starTotalInvoice = starTotalInvoice;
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
