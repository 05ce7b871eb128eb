/*
 * Pairs raw image bytes with a row id and the id of the stock item they belong to. The
 * one-argument constructor and setImage store the array reference itself, and getImage returns
 * that same reference, so a change to the array is seen by every holder.
 */
package com.welmevia.android.pos.database.model;

/**
 * A picture of a stock item.
 */
public class StockImage {
    private byte[] image;
    private Long id;
    private Long stockID;

    public StockImage() {
    }

    public StockImage(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getStockID() {
        return stockID;
    }

    public void setStockID(long stockID) {
        this.stockID = stockID;
    }
}
