// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting): the x labels under the chart,
// optionally rotated.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float labelRotationAngle;
    private int spaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /** Minimum free space between two labels, in characters. */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
