/*
 * Holds one tax definition with its id, name, rate, type, description and default flag. No rate
 * arithmetic is done here.
 */
package com.welmevia.android.pos.database.model;

/**
 * A tax with its rate; type is "Inclusive" or "Exclusive".
 */
public class Tax {
    private Long id;
    private String name;
    /**
     * Nullable; unboxing a null rate throws NullPointerException.
     */
    private Double rate;
    /**
     * A plain string that nothing here checks, so a value in other casing or spelling is stored as
     * given.
     */
    private String type;
    private String description;
    /**
     * An int flag rather than a boolean; nothing here limits it to 0 or 1.
     */
    private int isDefault;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
