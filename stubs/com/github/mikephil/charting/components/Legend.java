// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting): the chart stand-in draws one
// colour box and label per data set below the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float yEntrySpace;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
