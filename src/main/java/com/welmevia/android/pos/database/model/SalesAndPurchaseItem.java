/*
 * Bean for one invoice line: quantity, unit price, line total and discount, plus the stock it
 * refers to by id, code and barcode. totalPrice is stored as given, and nothing here computes it
 * from qty, price or discount.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * One line of a sale or purchase invoice.
 */
public class SalesAndPurchaseItem implements Serializable {
    /**
     * qty, totalPrice, price, stockID and id are boxed but are set through primitive setters.
     * Their getters therefore return null only before the first set, and a set value can never be
     * cleared back to null.
     */
    private Double qty;
    private String itemName;
    private Double totalPrice;
    private Double price;
    /**
     * Primitive, so getDiscountAmount reads 0.0 on a fresh item; discountPercent is a separate
     * string and is not kept in step with it.
     */
    private double discountAmount;
    private Long stockID;
    private String stockCode;
    private String barcode;
    private Long id;
    private String discountPercent;

    public SalesAndPurchaseItem() {
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Long getStockID() {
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }
}
