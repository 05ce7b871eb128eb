// Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting): the x labels and the data
// sets that a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {

    private final List<String> xVals;
    private final List<T> dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xVals = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Number of x positions: the labels, or more when a set has entries beyond them. */
    public int getXCount() {
        int count = xVals.size();
        for (T set : dataSets) {
            for (Entry e : ((DataSet<?>) set).getEntries()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) {
            min = Math.min(min, ((DataSet<?>) set).getYMin());
        }
        return dataSets.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            max = Math.max(max, ((DataSet<?>) set).getYMax());
        }
        return dataSets.isEmpty() ? 0f : max;
    }

    public boolean isEmpty() {
        for (T set : dataSets) {
            if (!((DataSet<?>) set).getEntries().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
