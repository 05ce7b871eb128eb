/*
 * Bundles a report's type, total, date range and rows into one object. Being Serializable lets it
 * pass through Java serialization whole, provided the list elements are themselves serializable.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;
import java.util.List;

/**
 * A report handed to the e-mail screen.
 */
public class EmailFormat implements Serializable {
    private String reportType;
    private Double totalAmount;
    private String startDate;
    private String endDate;
    /**
     * No empty list is created here, unlike in LostItem or PurchaseHeader, so getReportItemList
     * and getSalesHistoryList return null until their setters run.
     */
    private List<ReportItem> reportItemList;
    private List<SalesHistory> salesHistoryList;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<ReportItem> getReportItemList() {
        return reportItemList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this object.
     */
    public void setReportItemList(List<ReportItem> reportItemList) {
        this.reportItemList = reportItemList;
    }

    public List<SalesHistory> getSalesHistoryList() {
        return salesHistoryList;
    }

    public void setSalesHistoryList(List<SalesHistory> salesHistoryList) {
        this.salesHistoryList = salesHistoryList;
    }
}
