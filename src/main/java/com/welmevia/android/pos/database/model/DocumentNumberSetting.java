/*
 * Stores one menu's numbering settings as fields with getters and setters. It formats nothing
 * itself, so whatever builds a document number reads prefix, minDigit, nextNumber and suffix from
 * here.
 */
package com.welmevia.android.pos.database.model;

/**
 * The numbering of one menu's documents: prefix, next number padded to minDigit digits, suffix.
 */
public class DocumentNumberSetting {
    private Long id;
    /**
     * Links the setting to a Menu id; it is boxed, so it is null until set.
     */
    private Long menuID;
    private String prefix;
    private int minDigit;
    private String suffix;
    /**
     * Primitive, so it starts at 0 in a new instance; the class never advances it, and any
     * increment has to be stored through setNextNumber.
     */
    private long nextNumber;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMenuID() {
        return menuID;
    }

    public void setMenuID(Long menuID) {
        this.menuID = menuID;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getMinDigit() {
        return minDigit;
    }

    public void setMinDigit(int minDigit) {
        this.minDigit = minDigit;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getNextNumber() {
        return nextNumber;
    }

    public void setNextNumber(long nextNumber) {
        this.nextNumber = nextNumber;
    }
}
