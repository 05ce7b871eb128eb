/*
 * Carries one discount as mutable fields with no logic of its own. The three-argument constructor
 * fills only id, name and amount, leaving description null and both int flags at 0.
 */
package com.welmevia.android.pos.database.model;

/**
 * A discount; isPercent is 1 when amount is a percentage.
 */
public class Discount {
    /**
     * Stored as an int rather than a boolean; the class attaches no meaning to values other than
     * 1, and a fresh instance holds 0.
     */
    private int isPercent;
    private Double amount;
    private Long id;
    private String name;
    private String description;
    /**
     * An int flag like isPercent, and 0 after either constructor.
     */
    private int isDefault;

    public Discount() {
    }

    /**
     * The double argument is autoboxed into the Double field, so amount is never null when built
     * this way, unlike with the no-argument constructor.
     */
    public Discount(Long id, String name, double amount) {
        this.id = id;
        this.name = name;
        this.amount = amount;
    }

    public int getIsPercent() {
        return isPercent;
    }

    public void setIsPercent(int isPercent) {
        this.isPercent = isPercent;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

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
