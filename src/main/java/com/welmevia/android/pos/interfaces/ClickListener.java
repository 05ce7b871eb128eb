/*
 * Single-method callback that receives the clicked item's position.
 */
package com.welmevia.android.pos.interfaces;

public interface ClickListener {
    void onClick(int itemPosition);
}
