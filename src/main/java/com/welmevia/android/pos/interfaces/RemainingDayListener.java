/*
 * Single no-argument callback method that implementers override.
 */
package com.welmevia.android.pos.interfaces;

public interface RemainingDayListener {
    void remainDayListener();

}
