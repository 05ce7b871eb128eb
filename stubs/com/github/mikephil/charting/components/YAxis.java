// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting): value range, label count,
// label format and grid style of a vertical axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;

public class YAxis extends AxisBase {

    private Float axisMinValue;
    private int labelCount = 6;
    private DefaultYAxisValueFormatter formatter = new DefaultYAxisValueFormatter(1);
    private float spaceTop = 10f;
    private float[] dash;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The fixed minimum, or null when the data decides it. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    /** Number of evenly spaced labels from the minimum to the maximum (always forced here). */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(DefaultYAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public DefaultYAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    /** Free space above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    /** Line length, space length and phase of dashed grid lines, or null for solid ones. */
    public float[] getGridDash() {
        return dash;
    }
}
