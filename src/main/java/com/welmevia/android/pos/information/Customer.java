package com.welmevia.android.pos.information;

/**
 * A customer as the server lists it.
 */
public class Customer {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
