/*
 * Pairs a business type name with a selected mark for a choice list. The one-argument constructor
 * leaves selected false, the Java default for boolean.
 */
package com.welmevia.android.pos.database.model;

/**
 * A business type that can be chosen in the registration form.
 */
public class BusinessType {
    private boolean selected;
    private String name;

    public BusinessType(String name) {
        this.name = name;
    }

    public BusinessType(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
