/*
 * Keeps one settings entry as an id plus a key string and a value string, with plain accessors.
 */
package com.welmevia.android.pos.database.model;

/**
 * A key and value of the e-mail settings.
 */
public class EmailProperty {
    private Long id;
    private String propertyKey;
    private String propertyValue;

    public Long getId() {
        return id;
    }

    /**
     * Takes a primitive long, so id stays null until this is called, and a null Long argument
     * fails when unboxed.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
