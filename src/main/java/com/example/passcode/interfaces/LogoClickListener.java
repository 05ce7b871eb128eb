/*
 * Declares one no-argument callback that implementers run on a click.
 */
package com.example.passcode.interfaces;

public interface LogoClickListener {

    void onClick();
}
