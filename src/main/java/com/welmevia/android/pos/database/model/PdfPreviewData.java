/*
 * Holds one preview line as four strings fixed at construction, with getters only and no setters,
 * so a line cannot be changed once made.
 */
package com.welmevia.android.pos.database.model;

/**
 * A line of the sample invoice in the PDF voucher preview.
 */
public class PdfPreviewData {
    private String itemName;
    private String count;
    private String cost;
    private String totalcost;

    /**
     * Takes the count and both costs as already formatted text; nothing is parsed or multiplied
     * here.
     */
    public PdfPreviewData(String itemName, String count, String cost, String totalcost) {
        this.itemName = itemName;
        this.count = count;
        this.cost = cost;
        this.totalcost = totalcost;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCount() {
        return count;
    }

    public String getCost() {
        return cost;
    }

    public String getTotalcost() {
        return totalcost;
    }
}
