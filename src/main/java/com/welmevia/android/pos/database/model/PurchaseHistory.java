/*
 * Holds one purchase summary row: voucher and outstanding voucher numbers, supplier name and id,
 * totals, paid amount, balance, tax, discount, tax type, the date string and its parts, the
 * current user's name and a hold flag. Most fields have plain accessors, but the hold flag is
 * written as an int and read only as a boolean. It is Serializable and computes nothing from its
 * amounts.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * A row of the purchase lists. isHold holds 1 for a held purchase.
 */
public class PurchaseHistory implements Serializable {
    private String voucherNo;
    private String supplierName;
    /**
     * Boxed but set only through a primitive setter, so it is null in a new row and never null
     * once set; the same holds for paidAmt and supplierID.
     */
    private Double totalAmount;
    private Double paidAmt;
    /**
     * Primitive, like tax and discount, so it reads 0.0 until set.
     */
    private double balance;
    private String date;
    private String year;
    private String month;
    private String day;
    private double tax;
    /**
     * Primitive, so it is 0 in a new row.
     */
    private long id;
    private Long supplierID;
    private String currentUserName;
    private double discount;
    private String taxType;
    private String outstandingVoucherNo;
    /**
     * There is no int getter; isHold() is the only way to read this.
     */
    private int isHold;

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(long supplierID) {
        this.supplierID = supplierID;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getOutstandingVoucherNo() {
        return outstandingVoucherNo;
    }

    public void setOutstandingVoucherNo(String outstandingVoucherNo) {
        this.outstandingVoucherNo = outstandingVoucherNo;
    }

    public void setIsHold(int isHold) {
        this.isHold = isHold;
    }

    /**
     * Turns the stored int into a boolean: setIsHold(1) gives true, while the default 0,
     * setIsHold(0) or setIsHold(2) gives false.
     */
    public boolean isHold() {
        return isHold == 1;
    }
}
