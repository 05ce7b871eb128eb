/*
 * Holds a price and a quantity that are fixed at construction. There are no setters, and the
 * constructor boxes both primitives, so neither getter returns null.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * A price and the quantity taken at it.
 */
public class StockValue implements Serializable {
    private Double value;
    private Double qty;

    public StockValue(double value, double qty) {
        this.value = value;
        this.qty = qty;
    }

    public Double getValue() {
        return value;
    }

    public Double getQty() {
        return qty;
    }
}
