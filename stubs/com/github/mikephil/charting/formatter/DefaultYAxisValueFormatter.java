// Stand-in for MPAndroidChart's DefaultYAxisValueFormatter (com.github.mikephil.charting): y-axis
// labels with a fixed number of decimal digits and grouping.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class DefaultYAxisValueFormatter {

    private final DecimalFormat format;

    public DefaultYAxisValueFormatter(int digits) {
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        format = new DecimalFormat(pattern.toString());
    }

    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
