/*
 * Stores a name, its id and a type string with plain accessors. The type here is a free String,
 * not the ExpenseIncome.Type enum, so any value is accepted.
 */
package com.welmevia.android.pos.database.model;

/**
 * A name under which expenses or incomes are booked.
 */
public class ExpenseName {
    private String name;
    private Long id;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
