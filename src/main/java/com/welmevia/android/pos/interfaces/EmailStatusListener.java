/*
 * Callback that receives a boxed Boolean status, which may therefore be null.
 */
package com.welmevia.android.pos.interfaces;

public interface EmailStatusListener {
    void emailStatusListener(Boolean status);
}
