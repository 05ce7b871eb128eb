/*
 * Records one lost-stock entry: the stock's id, code, name and unit, the lost quantity, the date
 * both whole and split into parts, the user and role that recorded it, and the money values. Its
 * StockValue list starts empty, so pairs can be added without a null check. The entry serializes
 * only when the listed StockValue objects do too. No method computes one field from another; value
 * and totalValue hold whatever the caller stores.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A lost-stock entry with the price and quantity pairs it was costed at.
 */
public class LostItem implements Serializable {
    private String remark;
    /**
     * Boxed and null until set, though setId takes a primitive long.
     */
    private Long id;
    private String stockName;
    private String date;
    /**
     * setStockQty takes a primitive double, so once set this is never null, but a new instance
     * returns null from getStockQty.
     */
    private Double stockQty;
    private String day;
    private String month;
    private String year;
    private String stockCodeNo;
    private String stockUnit;
    private Long stockID;
    /**
     * Starts as an empty ArrayList; setStockValueList replaces the reference and may set it to
     * null.
     */
    private List<StockValue> stockValueList = new ArrayList<>();
    private Double value;
    /**
     * Null until setTotalValue, which takes a primitive double; value, by contrast, has a boxed
     * setter and can be reset to null.
     */
    private Double totalValue;
    private String userName;
    /**
     * Follows the same pattern as id and stockID: a boxed field with a primitive setter.
     */
    private Long userID;
    private String role;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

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

    public String getStockCodeNo() {
        return stockCodeNo;
    }

    public void setStockCodeNo(String stockCodeNo) {
        this.stockCodeNo = stockCodeNo;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public Long getStockID() {
        return stockID;
    }

    public void setStockID(long stockID) {
        this.stockID = stockID;
    }

    public List<StockValue> getStockValueList() {
        return stockValueList;
    }

    public void setStockValueList(List<StockValue> stockValueList) {
        this.stockValueList = stockValueList;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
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
