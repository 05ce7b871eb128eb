/*
 * Serves as a shared row type for several reports, with generic name, name1, name2, date, date1,
 * quantity, amount, tax and id slots that each report fills its own way. Most numeric fields are
 * boxed and set through primitive setters, so an unused slot reads null while a set one never
 * does. month and totalPurchase are primitives and read 0 instead. Rows are Serializable, so they
 * can be carried inside EmailFormat, and nothing here computes totals.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * One row of a report: names, quantities, amounts, balance, totals, dates, type, remark and ids;
 * which fields a report fills depends on the report.
 */
public class ReportItem implements Serializable {
    private String name;
    /**
     * Null in a new row; the three-argument constructor autoboxes its double, so amount is never
     * null when built that way.
     */
    private Double amount;
    private Double balance;
    private Double qty;
    private String remark;
    private String date;
    private String name1;
    /**
     * Null until setTotalAmt is called; the class never sums amount into it.
     */
    private Double totalAmt;
    private Long id;
    /**
     * A primitive int, 0 when unset, which cannot be told apart from an explicit 0.
     */
    private int month;
    private String name2;
    private String date1;
    private Double totalQty;
    private Double qty1;
    private String saleStaff;
    private String type;
    private Double value;
    private Double salesTax;
    private Double purTax;
    private Double damagelost;
    /**
     * The only primitive double among the amounts, so it reads 0.0 rather than null when a report
     * leaves it unused.
     */
    private double totalPurchase;
    /**
     * A second id slot, boxed with a primitive setter like id.
     */
    private Long id1;
    /**
     * Unlike the other Double slots, setPercent takes a boxed Double, so this can be set back to
     * null.
     */
    private Double percent;

    public ReportItem() {
    }

    /**
     * Fills only name, date and amount; every other slot keeps its default of null or 0.
     */
    public ReportItem(String name, String date, double amount) {
        this.name = name;
        this.date = date;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public Double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public Double getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public Double getQty1() {
        return qty1;
    }

    public void setQty1(double qty1) {
        this.qty1 = qty1;
    }

    public String getSaleStaff() {
        return saleStaff;
    }

    public void setSaleStaff(String saleStaff) {
        this.saleStaff = saleStaff;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Double getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(double salesTax) {
        this.salesTax = salesTax;
    }

    public Double getPurTax() {
        return purTax;
    }

    public void setPurTax(double purTax) {
        this.purTax = purTax;
    }

    public Double getDamagelost() {
        return damagelost;
    }

    public void setDamagelost(double damagelost) {
        this.damagelost = damagelost;
    }

    public double getTotalPurchase() {
        return totalPurchase;
    }

    public void setTotalPurchase(double totalPurchase) {
        this.totalPurchase = totalPurchase;
    }

    public Long getId1() {
        return id1;
    }

    public void setId1(long id1) {
        this.id1 = id1;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }
}
