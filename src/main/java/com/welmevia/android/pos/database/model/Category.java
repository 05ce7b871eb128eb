/*
 * Holds a stock category's id, name and description. The no-argument constructor leaves all three
 * null, and the name-only constructor leaves id null until one is assigned.
 */
package com.welmevia.android.pos.database.model;

/**
 * A stock category.
 */
public class Category {
    private String name;
    private Long id;
    private String description;

    public Category() {
    }

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
