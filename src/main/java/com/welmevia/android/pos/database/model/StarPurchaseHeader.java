/*
 * Bean of primitive and string fields that combines one purchase's header values (invoice,
 * supplier, user, tax, totals, payment) with one detail line (stock, category, unit, quantity,
 * price, discount). Every field is independent: nothing here computes total, netAmount, balance or
 * any discount from the others. Because ids and amounts are primitives, a value never set reads 0
 * or false rather than null, and only the String fields can be null.
 */
package com.welmevia.android.pos.database.model;

/**
 * A purchase flattened into one row for upload: header and one detail line.
 */
public class StarPurchaseHeader {
    /**
     * inclusive is a primitive boolean read through getInclusive; it is false until set.
     */
    private boolean inclusive;
    /**
     * discount stands apart from totalDiscount and from the disType and discountStr pair; each is
     * set on its own, and nothing links them.
     */
    private double discount;
    /**
     * purchaseID, supplierID, userID and taxID are long, so an unset id reads 0 and cannot be told
     * apart from an id of 0.
     */
    private long purchaseID;
    private String purchaseInvNo;
    private String purchaseDate;
    private long supplierID;
    private String supplierName;
    private String phone;
    private String address;
    private long userID;
    private String userName;
    private long taxID;
    /**
     * taxName, taxStr and tax hold the tax as a name, a string and a number; they are separate
     * fields and are not derived from each other or from taxID.
     */
    private String taxName;
    private String taxStr;
    private double tax;
    /**
     * totalDiscount, totalDisType and totalDiscountStr give the purchase-level discount in three
     * forms, each of which is set on its own.
     */
    private double totalDiscount;
    private long totalDisType;
    private String totalDiscountStr;
    /**
     * total, netAmount, paidAmount and balance are stored as given; for instance, total 100 with
     * paidAmount 60 leaves balance at whatever was set, not 40.
     */
    private double total;
    private double netAmount;
    private double paidAmount;
    private double balance;
    private String remark;
    /**
     * purchaseDetailID and srNo are long values for the detail line and read 0 when never set.
     */
    private long purchaseDetailID;
    private long srNo;
    /**
     * stockID, stockCode, barCode and stockName each hold the stock in one form; none is looked up
     * from another.
     */
    private long stockID;
    private String stockCode;
    private String barCode;
    private String stockName;
    /**
     * categoryID with categoryName, and qtyUnitID with qtyUnitName, each pair an id with a name,
     * both stored as passed with no lookup or check that they match.
     */
    private long categoryID;
    private String categoryName;
    private long qtyUnitID;
    private String qtyUnitName;
    /**
     * qty and price are doubles, and there is no line-total field, so a product such as qty 3
     * times price 2.5 = 7.5 has to be computed outside this class.
     */
    private double qty;
    private double price;
    /**
     * disType and discountStr describe the line discount; disType is a long code whose values this
     * class does not define.
     */
    private long disType;
    private String discountStr;

    public boolean getInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public long getPurchaseID() {
        return purchaseID;
    }

    public void setPurchaseID(long purchaseID) {
        this.purchaseID = purchaseID;
    }

    public String getPurchaseInvNo() {
        return purchaseInvNo;
    }

    public void setPurchaseInvNo(String purchaseInvNo) {
        this.purchaseInvNo = purchaseInvNo;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public long getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(long supplierID) {
        this.supplierID = supplierID;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTaxID() {
        return taxID;
    }

    public void setTaxID(long taxID) {
        this.taxID = taxID;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getTaxStr() {
        return taxStr;
    }

    public void setTaxStr(String taxStr) {
        this.taxStr = taxStr;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public long getTotalDisType() {
        return totalDisType;
    }

    public void setTotalDisType(long totalDisType) {
        this.totalDisType = totalDisType;
    }

    public String getTotalDiscountStr() {
        return totalDiscountStr;
    }

    public void setTotalDiscountStr(String totalDiscountStr) {
        this.totalDiscountStr = totalDiscountStr;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getPurchaseDetailID() {
        return purchaseDetailID;
    }

    public void setPurchaseDetailID(long purchaseDetailID) {
        this.purchaseDetailID = purchaseDetailID;
    }

    public long getSrNo() {
        return srNo;
    }

    public void setSrNo(long srNo) {
        this.srNo = srNo;
    }

    public long getStockID() {
        return stockID;
    }

    public void setStockID(long stockID) {
        this.stockID = stockID;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getQtyUnitID() {
        return qtyUnitID;
    }

    public void setQtyUnitID(long qtyUnitID) {
        this.qtyUnitID = qtyUnitID;
    }

    public String getQtyUnitName() {
        return qtyUnitName;
    }

    public void setQtyUnitName(String qtyUnitName) {
        this.qtyUnitName = qtyUnitName;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getDisType() {
        return disType;
    }

    public void setDisType(long disType) {
        this.disType = disType;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public void setDiscountStr(String discountStr) {
        this.discountStr = discountStr;
    }
}
