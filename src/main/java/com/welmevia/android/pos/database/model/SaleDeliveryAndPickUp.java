/*
 * Flat bean for one list row that joins a sale (voucher number, id, customer) with either its
 * pickup or its delivery record. The pickupOrDelivery fields carry whichever record the row was
 * built from, and no field in the class records which of the two it is. Unlike SalePickup and
 * SaleDelivery, it does not implement Serializable.
 */
package com.welmevia.android.pos.database.model;

/**
 * A row of the delivery and pickup lists.
 */
public class SaleDeliveryAndPickUp {
    private String saleVoucherNo;
    /**
     * The ids are boxed, so getSaleID, getPickupOrDeliveryID and getCustomerID return null until
     * they are set.
     */
    private Long saleID;
    /**
     * customerName is stored alongside customerID, and the two are set independently, with no
     * lookup between them.
     */
    private String customerName;
    /**
     * Primitive int, so the status reads 0 when it has never been set.
     */
    private int pickupOrDeliveryStatus;
    private Long pickupOrDeliveryID;
    private String pickupOrDeliveryDate;
    /**
     * Year, month and day are separate strings beside pickupOrDeliveryDate; setting one never
     * updates the others.
     */
    private String pickupOrDeliveryYear;
    private String pickupOrDeliverymonth;
    private String pickupOrDeliveryDay;
    private Long customerID;

    public String getSaleVoucherNo() {
        return saleVoucherNo;
    }

    public void setSaleVoucherNo(String saleVoucherNo) {
        this.saleVoucherNo = saleVoucherNo;
    }

    public Long getSaleID() {
        return saleID;
    }

    public void setSaleID(Long saleID) {
        this.saleID = saleID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getPickupOrDeliveryStatus() {
        return pickupOrDeliveryStatus;
    }

    public void setPickupOrDeliveryStatus(int pickupOrDeliveryStatus) {
        this.pickupOrDeliveryStatus = pickupOrDeliveryStatus;
    }

    public Long getPickupOrDeliveryID() {
        return pickupOrDeliveryID;
    }

    public void setPickupOrDeliveryID(Long pickupOrDeliveryID) {
        this.pickupOrDeliveryID = pickupOrDeliveryID;
    }

    public String getPickupOrDeliveryDate() {
        return pickupOrDeliveryDate;
    }

    public void setPickupOrDeliveryDate(String pickupOrDeliveryDate) {
        this.pickupOrDeliveryDate = pickupOrDeliveryDate;
    }

    public String getPickupOrDeliveryYear() {
        return pickupOrDeliveryYear;
    }

    public void setPickupOrDeliveryYear(String pickupOrDeliveryYear) {
        this.pickupOrDeliveryYear = pickupOrDeliveryYear;
    }

    public String getPickupOrDeliverymonth() {
        return pickupOrDeliverymonth;
    }

    public void setPickupOrDeliverymonth(String pickupOrDeliverymonth) {
        this.pickupOrDeliverymonth = pickupOrDeliverymonth;
    }

    public String getPickupOrDeliveryDay() {
        return pickupOrDeliveryDay;
    }

    public void setPickupOrDeliveryDay(String pickupOrDeliveryDay) {
        this.pickupOrDeliveryDay = pickupOrDeliveryDay;
    }

    public Long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }
}
