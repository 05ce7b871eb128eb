/*
 * Sorts StockItem objects by category name, ignoring case, in descending order, because the two
 * arguments are compared in reverse.
 */
package com.welmevia.android.pos.database.model;

import java.util.Comparator;

public class SortStockItem implements Comparator<StockItem> {

    @Override
    public int compare(StockItem stockItem, StockItem otherItem) {
        // Throws if either category name is null. Example: "Drinks" comes before "apple".
        return otherItem.getCategoryName().compareToIgnoreCase(stockItem.getCategoryName());
    }
}
