/*
 * Bundles a list of StarSaleHeader entries with a filter string, a currency, the shop name and
 * phone number, and header and footer text. It has the same shape as StarPurchase. Every member is
 * a plain accessor, and the list is held by reference, so the caller's ArrayList and the returned
 * one are the same instance.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;

public class StarSale {
    private String starFilter;
    private String starCurrency;
    private String starShopName;
    private String starPhoneNo;
    private String starHeaderText;
    private String starFooterText;
    /**
     * Null until setStarSaleHeaderList is called. The getter does not substitute an empty list.
     */
    private ArrayList<StarSaleHeader> starSaleHeaderList;

    public ArrayList<StarSaleHeader> getStarSaleHeaderList() {
        return starSaleHeaderList;
    }

    public void setStarSaleHeaderList(ArrayList<StarSaleHeader> starSaleHeaderList) {
        this.starSaleHeaderList = starSaleHeaderList;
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

    /**
     * The parameter is named startCurrency, but it is still stored in starCurrency, so
     * getStarCurrency returns exactly what was passed.
     */
    public void setStarCurrency(String startCurrency) {
        this.starCurrency = startCurrency;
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
