/*
 * Carries the shop's profile through getters and setters, plus three checks that tell whether the
 * name, the address or the phone number is blank. The checks read the fields directly, so they
 * reflect whatever the setters last stored.
 */
package com.welmevia.android.pos.database.model;

/**
 * The shop's own details and settings.
 */
public class BusinessSetting {
    private String businessName;
    private String phoneNo;
    private String address;
    private String state;
    private String sign;
    private Long id;
    private String email;
    private String website;
    private String township;
    private String valuationMethod;
    /**
     * The id of a currency record; a Long that stays null until set.
     */
    private Long currencyID;
    /**
     * The logo is kept as raw image bytes. The getter and setter pass the same array object, not a
     * copy.
     */
    private byte[] logo;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getValuationMethod() {
        return valuationMethod;
    }

    public void setValuationMethod(String valuationMethod) {
        this.valuationMethod = valuationMethod;
    }

    public Long getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(Long currencyID) {
        this.currencyID = currencyID;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    public boolean isEmptyBusinessName() {
        // Null, empty and whitespace-only all count as empty: "  " trims to "" and gives true,
        // while " Shop " gives false.
        return businessName == null || businessName.trim().isEmpty();
    }

    public boolean isEmptyAddress() {
        // Applies the same null, empty or blank rule to the address.
        return address == null || address.trim().isEmpty();
    }

    public boolean isEmptyPhoneNo() {
        // Applies the same null, empty or blank rule to the phone number.
        return phoneNo == null || phoneNo.trim().isEmpty();
    }
}
