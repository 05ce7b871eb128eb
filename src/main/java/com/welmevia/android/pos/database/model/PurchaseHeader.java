/*
 * Holds one purchase invoice as mutable state that is filled in and read back: supplier details,
 * voucher number, date parts, subtotal, tax, discount, total, paid amount, balance, header and
 * footer text, and the item lines. None of the amounts is computed here, so keeping total, paid
 * amount and balance consistent is left to whoever sets them. The item and delete lists start as
 * empty ArrayLists and the edit and hold flags start false, so a new header can be used without
 * null checks on those four. Serialization also requires each listed SalesAndPurchaseItem to be
 * serializable.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A purchase invoice: supplier, totals, tax, discount, payment, voucher header and footer, date
 * parts and its line items. The lists start empty.
 */
public class PurchaseHeader implements Serializable {
    /**
     * Boxed, so it is null until set, while discountAmt and subtotal are primitives that read 0.0
     * by default. Arithmetic on a null taxAmt throws when it is unboxed.
     */
    private Double taxAmt;
    /**
     * A primitive double, 0.0 in a new header.
     */
    private double discountAmt;
    private String purchaseVocherNo;
    private String supplierName;
    private Double total;
    private double subtotal;
    private Double taxRate;
    private String headerText;
    private String taxType;
    /**
     * Stored as one string alongside the separate day, month and year strings; nothing here keeps
     * them in step.
     */
    private String saleDate;
    private String day;
    private String month;
    private String year;
    /**
     * A primitive double, 0.0 in a new header, unlike the boxed total, which starts null.
     */
    private double paidAmt;
    private Long id;
    /**
     * Held as a String rather than a number, so any parsing is up to the caller.
     */
    private String discountPercent;
    private Long taxID;
    private String remark;
    /**
     * Holds the invoice's item lines. It starts empty, and setSalesAndPurchaseItemList swaps in
     * the caller's list, which may be null.
     */
    private List<SalesAndPurchaseItem> salesAndPurchaseItemList = new ArrayList<>();
    private Long discountID;
    private String footerText;
    /**
     * A boxed Boolean defaulting to false. setPurchaseEdit(null) is accepted, and unboxing that
     * null in a condition throws.
     */
    private Boolean purchaseEdit = false;
    /**
     * Follows the same default and null rule as purchaseEdit.
     */
    private Boolean purchaseHold = false;
    private Long supplierID;
    private String supplierPhone;
    private String supplierAddress;
    /**
     * Ids of type Long, starting as an empty list; this class only stores them.
     */
    private List<Long> deleteList = new ArrayList<>();
    private Long userId;
    /**
     * Primitive, so it is 0.0 until set, and it is not derived from total and paidAmt.
     */
    private double balance;

    public Double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(Double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getPurchaseVocherNo() {
        return purchaseVocherNo;
    }

    public void setPurchaseVocherNo(String purchaseVocherNo) {
        this.purchaseVocherNo = purchaseVocherNo;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(Double taxRate) {
        this.taxRate = taxRate;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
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

    public double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public Long getTaxID() {
        return taxID;
    }

    public void setTaxID(Long taxID) {
        this.taxID = taxID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<SalesAndPurchaseItem> getSalesAndPurchaseItemList() {
        return salesAndPurchaseItemList;
    }

    public void setSalesAndPurchaseItemList(List<SalesAndPurchaseItem> salesAndPurchaseItemList) {
        this.salesAndPurchaseItemList = salesAndPurchaseItemList;
    }

    public Long getDiscountID() {
        return discountID;
    }

    public void setDiscountID(Long discountID) {
        this.discountID = discountID;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public Boolean getPurchaseEdit() {
        return purchaseEdit;
    }

    public void setPurchaseEdit(Boolean purchaseEdit) {
        this.purchaseEdit = purchaseEdit;
    }

    public Boolean getPurchaseHold() {
        return purchaseHold;
    }

    public void setPurchaseHold(Boolean purchaseHold) {
        this.purchaseHold = purchaseHold;
    }

    public Long getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(Long supplierID) {
        this.supplierID = supplierID;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public List<Long> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<Long> deleteList) {
        this.deleteList = deleteList;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
