/*
 * A plain holder for one access event, with no logic. userId and deviceId link it to a user and a
 * device, datetime keeps the moment as text, and id stays null until one is set.
 */
package com.welmevia.android.pos.database.model;

/**
 * A log-in ("in") or log-out ("out") of a user on a device.
 */
public class AccessLog {
    private Long userId;
    private Long deviceId;
    private String datetime;
    /**
     * Nothing in this class checks that the value is "in" or "out"; any string is stored.
     */
    private String event;
    private Long id;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
