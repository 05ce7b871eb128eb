/*
 * Carries one outstanding entry: name, address, type, phone, balance, total and currency, each
 * behind a getter and setter with no logic. Fields from starPhone on are declared below the first
 * accessors, which Java allows, so getStarTotal and setStarTotal can use starTotal above its
 * declaration.
 */
package com.welmevia.android.pos.database.model;

public class StarOutstanding {
    private String starName;
    private String starAddress;
    private String starType;

    public String getStarType() {
        return starType;
    }

    public void setStarType(String starType) {
        this.starType = starType;
    }

    public Double getStarTotal() {
        return starTotal;
    }

    public void setStarTotal(Double starTotal) {
        this.starTotal = starTotal;
    }

    private String starPhone;
    /**
     * starBalance and starTotal are independent boxed values. Neither is computed from the other
     * here, and both stay null until their setters run.
     */
    private Double starBalance;
    private Double starTotal;
    private String starCurrency;


    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public String getStarAddress() {
        return starAddress;
    }

    public void setStarAddress(String starAddress) {
        this.starAddress = starAddress;
    }

    public String getStarPhone() {
        return starPhone;
    }

    public void setStarPhone(String starPhone) {
        this.starPhone = starPhone;
    }

    public Double getStarBalance() {
        return starBalance;
    }

    public void setStarBalance(Double starBalance) {
        this.starBalance = starBalance;
    }

    public String getStarCurrency() {
        return starCurrency;
    }

    public void setStarCurrency(String starCurrency) {
        this.starCurrency = starCurrency;
    }
}
