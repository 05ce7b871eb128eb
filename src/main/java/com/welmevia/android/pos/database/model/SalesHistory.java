/*
 * Bean for one row of a sale list, holding the voucher, customer, amounts, tax and date parts of a
 * sale. Values are stored as given; the only logic is isHold, which turns the stored int flag into
 * a boolean.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * A row of the sale lists. isHold holds 1 for a held sale.
 */
public class SalesHistory implements Serializable {
    private String voucherNo;
    private String customer;
    /**
     * paidAmt, totalAmount and customerID are boxed but are set through primitive setters, so they
     * read null only until first set and cannot be reset to null.
     */
    private Double paidAmt;
    private String date;
    private Double totalAmount;
    private String year;
    private String month;
    private String day;
    private String userRoleName;
    /**
     * id is a primitive long and reads 0 when never set, unlike the boxed customerID.
     */
    private long id;
    private Long customerID;
    private String type;
    /**
     * changeBalance is a string while balance is a double; the two are set separately and never
     * converted into each other.
     */
    private String changeBalance;
    private double balance;
    /**
     * tax and voucherDiscount are primitives that default to 0.0, kept beside taxType with no
     * computation between them.
     */
    private double tax;
    private double voucherDiscount;
    private String taxType;
    private String remark;
    /**
     * outstandingVoucherNo is a separate string from voucherNo and stays null unless set.
     */
    private String outstandingVoucherNo;
    /**
     * Only the int setter and the boolean isHold touch this field; no getter returns the raw
     * value.
     */
    private int isHold;

    public SalesHistory() {
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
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

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(long customerID) {
        this.customerID = customerID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChangeBalance() {
        return changeBalance;
    }

    public void setChangeBalance(String changeBalance) {
        this.changeBalance = changeBalance;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getVoucherDiscount() {
        return voucherDiscount;
    }

    public void setVoucherDiscount(double voucherDiscount) {
        this.voucherDiscount = voucherDiscount;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
     * Compares with exactly 1: setIsHold(1) gives true, while 0, 2 or -1 all give false, and a row
     * never given a value reads 0 and so gives false.
     */
    public boolean isHold() {
        return isHold == 1;
    }
}
