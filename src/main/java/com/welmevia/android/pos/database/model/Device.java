/*
 * Holds one device record as plain mutable state: a permission string, serial number, name, type
 * and id, each read and written only through its own getter and setter. Nothing is checked or
 * converted.
 */
package com.welmevia.android.pos.database.model;

/**
 * A device known to the on-device server, with its permission.
 */
public class Device {
    private String permission;
    private String serialNo;
    private String deviceName;
    private String type;
    /**
     * This is a primitive long, so a new Device reports id 0 until setId is called, while the
     * String fields read null.
     */
    private long id;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
