// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), a renderer: draws each
// data set as a line through its points, with circles, an optional fill below and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drag and scale flags are only stored, because no gestures are handled here, unlike
     * MPAndroidChart, where they switch dragging and zooming on or off.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** No animation: the chart is simply drawn again. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, RectF plot, float min, float max) {
        int xCount = Math.max(1, data.getXCount());
        float slot = plot.width() / xCount;
        float baseline = yToPixel(Math.max(min, Math.min(0f, max)), plot, min, max);
        DefaultYAxisValueFormatter valueFormat = new DefaultYAxisValueFormatter(1);
        for (ILineDataSet s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int k = 0; k < entries.size(); k++) {
                Entry e = entries.get(k);
                float x = plot.left + (e.getXIndex() + 0.5f) * slot;
                float y = yToPixel(e.getVal(), plot, min, max);
                if (k == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(plot.left + (entries.get(entries.size() - 1).getXIndex() + 0.5f) * slot, baseline);
                fill.lineTo(plot.left + (entries.get(0).getXIndex() + 0.5f) * slot, baseline);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) plot.left, (int) plot.top, (int) plot.right, (int) plot.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    // The fill takes the line colour at a fixed alpha of 85 here, whereas
                    // MPAndroidChart uses the data set's own fill colour and fill alpha.
                    paint.setColor(set.getColor(0));
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1f);
            for (Entry e : entries) {
                float x = plot.left + (e.getXIndex() + 0.5f) * slot;
                float y = yToPixel(e.getVal(), plot, min, max);
                // Circles are drawn solid here, without the inner hole that MPAndroidChart draws
                // by default.
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setTypeface(set.getValueTypeface());
                    paint.setTextSize(valueTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(valueFormat.getFormattedValue(e.getVal()), x,
                            y - set.getCircleRadius() * density - 3f * density, paint);
                    paint.setTypeface(null);
                }
            }
        }
    }
}
