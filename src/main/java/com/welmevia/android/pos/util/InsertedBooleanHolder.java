package com.welmevia.android.pos.util;

/**
 * Mutable boolean passed into DAO and manager calls so they can report back whether a row was
 * inserted (or found) next to their real return value. It starts false.
 */
public class InsertedBooleanHolder {
    private boolean inserted;

    public boolean isInserted() {
        return inserted;
    }

    public void setInserted(boolean inserted) {
        this.inserted = inserted;
    }
}
