// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting), a renderer: draws each
// label's bars side by side, one per data set, with their values when the set asks for them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Values are written only while the chart holds at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** No animation: the chart is simply drawn again. */
    public void animateXY(int durationX, int durationY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, float min, float max) {
        List<IBarDataSet> sets = data.getDataSets();
        int xCount = Math.max(1, data.getXCount());
        float slot = plot.width() / xCount;
        float barWidth = slot / (sets.size() + data.getGroupSpace() / 100f);
        float baseline = yToPixel(Math.max(min, Math.min(0f, max)), plot, min, max);
        int entryCount = 0;
        for (IBarDataSet s : sets) {
            entryCount += ((BarDataSet) s).getEntries().size();
        }
        DefaultYAxisValueFormatter valueFormat = new DefaultYAxisValueFormatter(1);
        for (int j = 0; j < sets.size(); j++) {
            BarDataSet set = (BarDataSet) sets.get(j);
            List<BarEntry> entries = set.getEntries();
            for (int k = 0; k < entries.size(); k++) {
                BarEntry e = entries.get(k);
                float groupLeft = plot.left + e.getXIndex() * slot + barWidth * data.getGroupSpace() / 200f;
                float l = groupLeft + j * barWidth;
                float top = yToPixel(e.getVal(), plot, min, max);
                if (drawBarShadow) {
                    // The shadow grey is fixed here, while MPAndroidChart reads the data set's bar
                    // shadow colour.
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, plot.top, l + barWidth, plot.bottom, paint);
                }
                paint.setColor(set.getColor(k));
                canvas.drawRect(l, Math.min(top, baseline), l + barWidth, Math.max(top, baseline), paint);
                if (set.isDrawValuesEnabled() && entryCount <= maxVisibleValueCount) {
                    paint.setTypeface(set.getValueTypeface());
                    paint.setTextSize(valueTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    // The value colour is fixed here (dark grey above the bar, white inside),
                    // whereas MPAndroidChart uses the data set's value text colour.
                    paint.setColor(drawValueAboveBar ? Color.DKGRAY : Color.WHITE);
                    float y = drawValueAboveBar ? top - 3f * density : top + valueTextSize() + 2f * density;
                    canvas.drawText(valueFormat.getFormattedValue(e.getVal()), l + barWidth / 2f, y, paint);
                    paint.setTypeface(null);
                }
            }
        }
    }
}
