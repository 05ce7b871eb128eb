/*
 * Holds a unit's id, its name in the field called unit, and a description, with plain accessors
 * and no logic.
 */
package com.welmevia.android.pos.database.model;

/**
 * A stock unit.
 */
public class Unit {
    /**
     * Boxed and accepts null through setId, so an unsaved unit can carry a null id.
     */
    private Long id;
    private String unit;
    private String description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
