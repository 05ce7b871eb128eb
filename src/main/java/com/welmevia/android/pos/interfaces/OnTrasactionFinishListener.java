/*
 * Single no-argument callback, onSaved, that signals a finished save.
 */
package com.welmevia.android.pos.interfaces;

public interface OnTrasactionFinishListener {

    void onSaved();

}
