/*
 * Mutable, Serializable bean that holds a whole sale. Besides the scalar invoice fields it keeps
 * three lists (the line items, the items to update and the ids to delete), an optional
 * SaleDelivery, and the saleEdit and saleHold flags. Every value is stored exactly as set: nothing
 * here computes totals, tax or balance from the items or from each other. The list getters hand
 * out the live lists, so callers change them in place.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sale invoice: customer, totals, tax, discount, payment, delivery, voucher header and footer,
 * date parts and its line items. The lists start empty.
 */
public class SalesHeader implements Serializable {
    /**
     * taxAmt, taxRate, paidAmt and balance are primitives and read 0.0 when never set.
     * discountAmt, total and subtotal are boxed and read null, and unboxing one of those nulls
     * throws NullPointerException.
     */
    private double taxAmt;
    private Double discountAmt;
    private Double total;
    private String remark;
    private String customerName;
    private Double subtotal;
    private String saleVocherNo;
    private double taxRate;
    private String taxType;
    private Long id;
    private String customerAddress;
    private double paidAmt;
    private String type;
    private double balance;
    /**
     * changeBalance is a String, separate from the double balance, and the two are set
     * independently.
     */
    private String changeBalance;
    private String customerPhone;
    private Long taxID;
    /**
     * day, month and year are separate strings beside saleDate and saleTime; no setter derives one
     * from another.
     */
    private String day;
    private String month;
    private String year;
    private String saleDate;
    /**
     * Boxed ids such as discountID, taxID, userId, customerID and id read null until set.
     */
    private Long discountID;
    private String headerText;
    /**
     * setSalesAndPurchaseItemList replaces the list reference with its argument, null included.
     * getSalesAndPurchaseItemList returns that same object, so items added through it appear in
     * this header.
     */
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList = new ArrayList<>();
    private Long userId;
    /**
     * disInPercent and discount are strings held apart from discountAmt and discountID; no
     * accessor converts between them.
     */
    private String disInPercent;
    private String discount;
    /**
     * Null until setSaleDelivery is called; SaleDelivery also implements Serializable.
     */
    private SaleDelivery saleDelivery;
    private String footerText;
    /**
     * Ids to delete, kept apart from the item list. Like the other lists, its setter stores the
     * given reference, and getDeleteList returns it for in-place changes.
     */
    private List<Long> deleteList = new ArrayList<>();
    private Long customerID;
    private String saleTime;
    /**
     * Items to update, a separate list from salesAndPurchaseItemList. Nothing here stops an item
     * from being in both lists or keeps the two in step.
     */
    private List<SalesAndPurchaseItem> updateList = new ArrayList<>();
    /**
     * saleEdit is a primitive boolean and reads false until set. saleHold is a Boolean that starts
     * at false, but setSaleHold accepts null, after which unboxing getSaleHold in a condition
     * throws NullPointerException.
     */
    private boolean saleEdit;
    private Boolean saleHold = false;
    /**
     * currentUserName is stored beside userId and is set independently of it.
     */
    private String currentUserName;

    /**
     * Leaves every field at its initializer or Java default, so a fresh header has saleHold false,
     * every boxed id null and every primitive amount 0.0.
     */
    public SalesHeader() {
    }

    public double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public Double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(Double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public String getSaleVocherNo() {
        return saleVocherNo;
    }

    public void setSaleVocherNo(String saleVocherNo) {
        this.saleVocherNo = saleVocherNo;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getChangeBalance() {
        return changeBalance;
    }

    public void setChangeBalance(String changeBalance) {
        this.changeBalance = changeBalance;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public Long getTaxID() {
        return taxID;
    }

    public void setTaxID(Long taxID) {
        this.taxID = taxID;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public Long getDiscountID() {
        return discountID;
    }

    public void setDiscountID(Long discountID) {
        this.discountID = discountID;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public List<SalesAndPurchaseItem> getSalesAndPurchaseItemList() {
        return salesAndPurchaseItemList;
    }

    public void setSalesAndPurchaseItemList(List<SalesAndPurchaseItem> salesAndPurchaseItemList) {
        this.salesAndPurchaseItemList = salesAndPurchaseItemList;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDisInPercent() {
        return disInPercent;
    }

    public void setDisInPercent(String disInPercent) {
        this.disInPercent = disInPercent;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public SaleDelivery getSaleDelivery() {
        return saleDelivery;
    }

    public void setSaleDelivery(SaleDelivery saleDelivery) {
        this.saleDelivery = saleDelivery;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public List<Long> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<Long> deleteList) {
        this.deleteList = deleteList;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public List<SalesAndPurchaseItem> getUpdateList() {
        return updateList;
    }

    public void setUpdateList(List<SalesAndPurchaseItem> updateList) {
        this.updateList = updateList;
    }

    public boolean getSaleEdit() {
        return saleEdit;
    }

    public void setSaleEdit(boolean saleEdit) {
        this.saleEdit = saleEdit;
    }

    public Boolean getSaleHold() {
        return saleHold;
    }

    public void setSaleHold(Boolean saleHold) {
        this.saleHold = saleHold;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }
}
