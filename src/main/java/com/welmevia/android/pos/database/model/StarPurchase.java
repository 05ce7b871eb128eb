/*
 * Bundles a list of StarPurchaseHeader entries with a filter string, a currency, the shop name and
 * phone number, and header and footer text. Each field is reached only through its own getter and
 * setter, with no formatting or checks. The list is held by reference, so the caller's ArrayList
 * and the one returned later are the same instance.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarPurchase {
    private String starFilter;
    private String starCurrency;
    private String starShopName;
    private String starPhoneNo;
    /**
     * Header and footer text are kept as two separate strings, and this class neither joins nor
     * formats them.
     */
    private String starHeaderText;
    private String starFooterText;
    /**
     * Null until setStarPurchaseHeaderList is called. The getter does not substitute an empty
     * list, so callers iterating it must handle null.
     */
    private ArrayList<StarPurchaseHeader> starPurchaseHeaderList;

    public ArrayList<StarPurchaseHeader> getStarPurchaseHeaderList() {
        return starPurchaseHeaderList;
    }

    public void setStarPurchaseHeaderList(ArrayList<StarPurchaseHeader> starPurchaseHeaderList) {
        this.starPurchaseHeaderList = starPurchaseHeaderList;
    }


    public String getStarFilter() {
        return starFilter;
    }

    public void setStarFilter(String starFilter) {
        this.starFilter = starFilter;
    }

    public String getStarCurrency() {
        return starCurrency;
    }

    public void setStarCurrency(String starCurrency) {
        this.starCurrency = starCurrency;
    }

    public String getStarShopName() {
        return starShopName;
    }

    public void setStarShopName(String starShopName) {
        this.starShopName = starShopName;
    }

    public String getStarPhoneNo() {
        return starPhoneNo;
    }

    public void setStarPhoneNo(String starPhoneNo) {
        this.starPhoneNo = starPhoneNo;
    }

    public String getStarHeaderText() {
        return starHeaderText;
    }

    public void setStarHeaderText(String starHeaderText) {
        this.starHeaderText = starHeaderText;
    }

    public String getStarFooterText() {
        return starFooterText;
    }

    public void setStarFooterText(String starFooterText) {
        this.starFooterText = starFooterText;
    }
}
