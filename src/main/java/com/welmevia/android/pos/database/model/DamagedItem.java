/*
 * Carries one damaged-stock record: the stock and category it concerns, who recorded it and when,
 * the quantity and values, and a list of StockValue entries. It holds no logic; every field is set
 * and read through plain getters and setters.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A damaged-stock entry with the price and quantity pairs it was costed at.
 */
public class DamagedItem implements Serializable {
    private Long id;
    private String stockName;
    private String stockCode;
    private String remark;
    private String date;
    private Double stockQty;
    private Long stockId;
    /**
     * The date is also kept split into day, month and year strings alongside the date field.
     */
    private String day;
    private String month;
    private String year;
    private String categoryName;
    /**
     * Starts as an empty list, so getStockValueList returns non-null until setStockValueList
     * stores something else, null included. The setter keeps the caller's list rather than a copy.
     */
    private List<StockValue> stockValueList = new ArrayList<>();
    private String stockUnit;
    private Double totalValue;
    private Double value;
    private String userName;
    private Long userID;
    private String role;

    /**
     * Several setters take primitives while the getters return boxed types. getId returns null
     * until setId is called. Passing a null Long or Double to setId, setStockQty, setStockId,
     * setTotalValue or setUserID throws a NullPointerException on unboxing.
     */
    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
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

    public Double getStockQty() {
        return stockQty;
    }

    public void setStockQty(double stockQty) {
        this.stockQty = stockQty;
    }

    public Long getStockId() {
        return stockId;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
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

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<StockValue> getStockValueList() {
        return stockValueList;
    }

    public void setStockValueList(List<StockValue> stockValueList) {
        this.stockValueList = stockValueList;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public Double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public Double getValue() {
        return value;
    }

    /**
     * Unlike setTotalValue, this setter takes a Double, so value can be set back to null.
     */
    public void setValue(Double value) {
        this.value = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
