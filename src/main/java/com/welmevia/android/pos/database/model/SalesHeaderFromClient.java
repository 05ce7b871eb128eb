/*
 * Bean holding a subset of the sale values in SalesHeader: voucher number, customer, amounts, tax,
 * type, remark and date parts. It has no item lists, delivery, header or footer text, or edit and
 * hold flags. It does no arithmetic, and each getter returns its value exactly as it was set.
 */
package com.welmevia.android.pos.database.model;

/**
 * A sale header as handed to a client till.
 */
public class SalesHeaderFromClient {
    /**
     * Every field is a boxed or reference type, so each getter returns null until its setter runs,
     * and no field has a primitive default of 0.
     */
    private Long id;
    private String saleVocherNo;
    private String saleDate;
    private Long customerID;
    private String customerName;
    private String customerPhone;
    private String customerAddress;
    private Double subtotal;
    /**
     * discount is a string kept apart from discountAmt; neither is computed from the other.
     */
    private String discount;
    private Double discountAmt;
    private Long taxID;
    /**
     * taxAmt and taxRate are Double here, where SalesHeader uses double. Copying a never-set value
     * from this object into a SalesHeader setter that takes double unboxes null and throws
     * NullPointerException, and the same holds for paidAmt and balance.
     */
    private Double taxAmt;
    private Double taxRate;
    private String taxType;
    /**
     * total is stored as given and is not checked against subtotal, discountAmt and taxAmt; for
     * example, with subtotal 100, discountAmt 10 and taxAmt 9, setTotal still accepts any value.
     */
    private Double total;
    private Double paidAmt;
    /**
     * balance is a Double, and there is no string changeBalance field like the one SalesHeader
     * keeps.
     */
    private Double balance;
    private String type;
    private String remark;
    /**
     * day, month and year are independent of saleDate and are never parsed from it.
     */
    private String day;
    private String month;
    private String year;
    /**
     * userId is boxed and reads null until set, like customerID and taxID.
     */
    private Long userId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSaleVocherNo() {
        return saleVocherNo;
    }

    public void setSaleVocherNo(String saleVocherNo) {
        this.saleVocherNo = saleVocherNo;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(Double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public Long getTaxID() {
        return taxID;
    }

    public void setTaxID(Long taxID) {
        this.taxID = taxID;
    }

    public Double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(Double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public Double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(Double taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(Double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
