/*
 * Holds one payment against a voucher: the invoice number it pays, the amount, a date string with
 * year, month and day parts, an id and a remark. It is Serializable, and OutstandingPaymentDetail
 * keeps a list of these.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * A payment made on an outstanding sale or purchase.
 */
public class OutstandingPayment implements Serializable {
    private String invoiceNo;
    /**
     * A boxed Double, so it is null until setPaidAmt is called with a value, and the setter also
     * accepts null.
     */
    private Double paidAmt;
    private String date;
    /**
     * Year, month and day are separate strings from date; nothing here derives one from the other,
     * so each must be filled by the caller.
     */
    private String year;
    private String month;
    private String day;
    private Long id;
    private String remark;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(Double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
