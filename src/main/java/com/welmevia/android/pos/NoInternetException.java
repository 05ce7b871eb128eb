package com.welmevia.android.pos;

/**
 * Thrown before a server call when the device has no network connection.
 */
public class NoInternetException extends Exception {

    public NoInternetException() {
        super("No internet connection");
    }
}
