/*
 * Serializable bean for one pickup record tied to a sale through salesID, holding date, phone
 * number, status and split date parts; unlike SaleDelivery it has no address or charges.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * The pickup details of a sale.
 */
public class SalePickup implements Serializable {
    /**
     * The boxed ids read null until set, while status is an int that reads 0 when never set.
     */
    private Long id;
    private String date;
    private String phoneNo;
    private Long salesID;
    private int status;
    /**
     * day, month and year sit beside date and are not derived from it.
     */
    private String day;
    private String month;
    private String year;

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
}
