// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting): turns "#rrggbb" into
// an opaque colour int.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static int rgb(String hex) {
        String digits = hex.startsWith("#") ? hex.substring(1) : hex;
        return 0xFF000000 | (int) Long.parseLong(digits, 16);
    }
}
