/*
 * Holds a user account: id, name, passcode, role text, picture bytes, description and device
 * serial number. It also declares the ROLE enum of role names. role is stored as a String, not a
 * ROLE, so nothing in the class ties the two together.
 */
package com.welmevia.android.pos.database.model;

/**
 * A user account with its role.
 */
public class User {
    private String role;
    private Long id;
    private String userName;
    private String passcode;
    /**
     * setPicture stores the array reference and getPicture returns it, so the bytes are shared
     * with the caller, not copied.
     */
    private byte[] picture;
    private String description;
    private String deviceSerialNo;

    public User() {
    }

    /**
     * Leaves picture, description and deviceSerialNo null; the primitive id is boxed into the Long
     * field.
     */
    public User(long id, String userName, String passcode, String role) {
        this.id = id;
        this.userName = userName;
        this.passcode = passcode;
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public byte[] getPicture() {
        return picture;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    /**
     * Converting role text to a constant with ROLE.valueOf is case-sensitive: "owner" names no
     * constant and throws IllegalArgumentException, while "Owner" matches.
     */
    public enum ROLE {
        Owner, Admin, Manager, Sale, SaleManager, Purchase, PurchaseManager, Supervisor
    }
}
