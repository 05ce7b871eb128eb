/*
 * Plain serializable holder for the shop's registration details. Each field is a string with a
 * getter and a setter, and none is validated.
 */
package com.welmevia.android.pos.information;

import java.io.Serializable;

/**
 * The registered shop and its owner.
 */
public class Registration implements Serializable {
    /**
     * A string id, separate from the numeric ids that local User rows carry.
     */
    private String userId;
    private String businessName;
    private String userName;
    private String businessType;
    private String phone;
    private String township;
    private String state;
    /**
     * Free text; this class enforces no fixed set of allowed values.
     */
    private String userStatus;
    /**
     * Coordinates are stored as text, so any conversion to numbers happens outside this class.
     */
    private String latitude;
    private String longitude;
    /**
     * Kept apart from township and state, which have their own fields.
     */
    private String address;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
