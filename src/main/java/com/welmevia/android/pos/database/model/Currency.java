/*
 * Holds a currency's id, display name, sign and status; isActive reads status to tell whether this
 * is the default currency.
 */
package com.welmevia.android.pos.database.model;

/**
 * A currency with its sign.
 */
public class Currency {
    private String displayName;
    private String sign;
    private String status;
    /**
     * A primitive long, so a Currency made with the empty constructor has id 0, not null.
     */
    private long id;

    public Currency() {
    }

    public Currency(long id, String sign, String displayName) {
        this.id = id;
        this.sign = sign;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * status holds the isDefault column as text; "1" marks the default currency.
     */
    public boolean isActive() {
        // Only the exact text "1" counts; null, "0" or " 1" give false. The constant-first equals
        // avoids a NullPointerException when status is null.
        return "1".equals(status);
    }
}
