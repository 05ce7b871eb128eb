/*
 * Mutable bean holding one delivery record for a sale, linked to it through salesID. Every field
 * is read and written only through its accessor pair, and no setter validates or derives anything.
 * Because it is Serializable, a whole instance can be passed between components as one object.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * The delivery details of a sale.
 */
public class SaleDelivery implements Serializable {
    private String address;
    /**
     * Boxed, so getCharges returns null until setCharges is called; unboxing that null into a
     * double throws NullPointerException.
     */
    private Double charges;
    private Long id;
    private String date;
    private String phoneNo;
    private String agent;
    /**
     * Plain int, so isInclusive and status read 0 until set, and a stored 0 looks the same as a
     * value never set.
     */
    private int isInclusive;
    private Long salesID;
    private int status;
    /**
     * day, month and year are kept apart from date, and no setter keeps them in step with it.
     */
    private String day;
    private String month;
    private String year;
    private String customerName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getCharges() {
        return charges;
    }

    public void setCharges(Double charges) {
        this.charges = charges;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public int getIsInclusive() {
        return isInclusive;
    }

    public void setIsInclusive(int isInclusive) {
        this.isInclusive = isInclusive;
    }

    public Long getSalesID() {
        return salesID;
    }

    public void setSalesID(Long salesID) {
        this.salesID = salesID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
