/*
 * Mutable bean of five strings describing a warehouse link: status, userId, warehouse name,
 * warehouse location and prefix.
 */
package com.welmevia.android.pos.database.model;

/**
 * A link between this shop and a warehouse of the remote report service.
 */
public class StarLink {
    /**
     * status and userId are held as text, not numbers, so comparisons against them use string
     * equality; each reads null until set.
     */
    private String status;
    private String userId;
    private String warehouseName;
    private String warehouseLocation;
    /**
     * prefix is stored as given, with no check on its length or content.
     */
    private String prefix;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getWarehouseLocation() {
        return warehouseLocation;
    }

    public void setWarehouseLocation(String warehouseLocation) {
        this.warehouseLocation = warehouseLocation;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
