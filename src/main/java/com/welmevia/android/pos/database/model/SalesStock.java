package com.welmevia.android.pos.database.model;

/**
 * A stock id with a quantity taken by a held sale.
 */
public class SalesStock {
    private Long stockID;
    private double stockQty;

    public Long getStockID() {
        return stockID;
    }

    public void setStockID(long stockID) {
        this.stockID = stockID;
    }

    public double getStockQty() {
        return stockQty;
    }

    public void setStockQty(double stockQty) {
        this.stockQty = stockQty;
    }
}
