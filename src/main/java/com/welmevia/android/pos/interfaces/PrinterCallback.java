/*
 * Two-method callback: one method receives a string, and the other returns a result string.
 */
package com.welmevia.android.pos.interfaces;

public interface PrinterCallback {

    void onReturnString(String aStr);

    String getResult();

}
