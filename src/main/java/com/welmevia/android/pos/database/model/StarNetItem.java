/*
 * Holds one row for the StarNP and StarNS reports: an invoice string, its amount and paid amount,
 * a filter string, and user, customer and supplier names. Which of the names are filled depends on
 * the caller. Every field is null until set.
 */
package com.welmevia.android.pos.database.model;

public class StarNetItem {

    /**
     * The field and its accessors keep the spelling starInvovice, and callers must use that
     * spelling.
     */
    private String starInvovice;
    private Double starPaidAmount;
    /**
     * Amount and paid amount are kept separately, and no balance between them is worked out here.
     */
    private Double starAmount;
    private String starFilter;
    /**
     * User, customer and supplier names are independent fields. One row can carry any mix of them.
     */
    private String starUserName;
    private String starCustomerName;
    private String starSupplierName;

    public String getStarInvovice() {
        return starInvovice;
    }

    public void setStarInvovice(String starInvovice) {
        this.starInvovice = starInvovice;
    }

    public Double getStarPaidAmount() {
        return starPaidAmount;
    }

    public void setStarPaidAmount(Double starPaidAmount) {
        this.starPaidAmount = starPaidAmount;
    }

    public Double getStarAmount() {
        return starAmount;
    }

    public void setStarAmount(Double starAmount) {
        this.starAmount = starAmount;
    }

    public String getStarFilter() {
        return starFilter;
    }

    public void setStarFilter(String starFilter) {
        this.starFilter = starFilter;
    }

    public String getStarUserName() {
        return starUserName;
    }

    public void setStarUserName(String starUserName) {
        this.starUserName = starUserName;
    }

    public String getStarCustomerName() {
        return starCustomerName;
    }

    public void setStarCustomerName(String starCustomerName) {
        this.starCustomerName = starCustomerName;
    }

    public String getStarSupplierName() {
        return starSupplierName;
    }

    public void setStarSupplierName(String starSupplierName) {
        this.starSupplierName = starSupplierName;
    }

}
