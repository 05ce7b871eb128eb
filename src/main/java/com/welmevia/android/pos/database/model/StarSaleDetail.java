/*
 * Describes one sale line: its ids, srNo, stock code, barcode and name, category, quantity unit,
 * quantity, price, discount values and a date filter string. Every field has a plain getter and
 * setter. No line amount, discount amount or total is computed here, so whoever fills the object
 * must make the related fields agree.
 */
package com.welmevia.android.pos.database.model;

public class StarSaleDetail {
    /**
     * The ids are boxed Longs, so an unknown id can be null. They should be compared with equals
     * rather than ==, because Long values outside -128 to 127 are normally distinct objects.
     */
    private Long saleDetailID;
    /**
     * srNo is a separate Long from saleDetailID, and this class neither assigns nor checks either
     * one.
     */
    private Long srNo;
    private Long stockID;
    private String stockCode;
    private String barCode;
    private String stockName;
    /**
     * Category id and name, like the unit id and name below, are stored side by side. Setting one
     * never updates the other.
     */
    private Long categoryID;
    private String categoryName;
    private Long qtyUnitID;
    private String qtyUnitName;
    /**
     * qty and price are never multiplied here. For qty 2.0 and price 3.5, no field holds 7.0
     * unless the caller computes and stores it elsewhere.
     */
    private Double qty;
    private Double price;
    /**
     * disType, discountStr and discount are three independent fields. Nothing here parses
     * discountStr into discount or uses disType to decide how discount applies, so a caller must
     * set all three consistently.
     */
    private Long disType;
    private String discountStr;
    private Double discount;
    /**
     * An opaque string that this class neither parses nor validates.
     */
    private String dateFilter;


    public Long getSaleDetailID() {
        return saleDetailID;
    }

    public void setSaleDetailID(Long saleDetailID) {
        this.saleDetailID = saleDetailID;
    }

    public Long getSrNo() {
        return srNo;
    }

    public void setSrNo(Long srNo) {
        this.srNo = srNo;
    }

    public Long getStockID() {
        return stockID;
    }

    public void setStockID(Long stockID) {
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

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getQtyUnitID() {
        return qtyUnitID;
    }

    public void setQtyUnitID(Long qtyUnitID) {
        this.qtyUnitID = qtyUnitID;
    }

    public String getQtyUnitName() {
        return qtyUnitName;
    }

    public void setQtyUnitName(String qtyUnitName) {
        this.qtyUnitName = qtyUnitName;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Long getDisType() {
        return disType;
    }

    public void setDisType(Long disType) {
        this.disType = disType;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public void setDiscountStr(String discountStr) {
        this.discountStr = discountStr;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getDateFilter() {
        return dateFilter;
    }

    public void setDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
    }
}
