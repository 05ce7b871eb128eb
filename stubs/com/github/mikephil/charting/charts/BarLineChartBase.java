// Stand-in for MPAndroidChart's chart views (com.github.mikephil.charting), a renderer: keeps the
// data, axes and legend the code hands it and draws them plainly in onDraw (axes with labels, the
// series drawn by the subclass, legend and description). No animation and no gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T data;
    protected final float density;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private String description = "";
    private String noDataTextDescription;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean pinchZoom;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * The touch and pinch-zoom flags are only stored, because no gestures are handled here; in
     * MPAndroidChart they switch touch handling and pinch zooming on or off.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Extra line shown under the "no data" text. */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    /** Draws the series of the data inside the plot area, values scaled between min and max. */
    protected abstract void drawData(Canvas canvas, RectF plot, float min, float max);

    protected float yToPixel(float value, RectF plot, float min, float max) {
        return plot.bottom - (value - min) / (max - min) * plot.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = density;
        paint.setPathEffect(null);
        paint.setTypeface(null);
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12f * d);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16f * d, paint);
            }
            return;
        }

        float min = axisLeft.getAxisMinValue() != null ? axisLeft.getAxisMinValue() : Math.min(0f, data.getYMin());
        float max = Math.max(data.getYMax(), min);
        if (max - min <= 0f) {
            max = min + 1f;
        }
        max += (max - min) * axisLeft.getSpaceTop() / 100f;

        int count = axisLeft.getLabelCount();
        List<String> yLabels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            yLabels.add(axisLeft.getValueFormatter().getFormattedValue(min + i * (max - min) / (count - 1)));
        }
        paint.setTextSize(axisLeft.getTextSize() * d);
        float yLabelWidth = 0f;
        for (String label : yLabels) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(label));
        }
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        float pad = 8f * d;
        float left = pad + (leftLabels ? yLabelWidth + 4f * d : 0f);
        float right = getWidth() - pad - (rightLabels ? yLabelWidth + 4f * d : 0f);

        List<String> xLabels = data.getXVals();
        paint.setTextSize(xAxis.getTextSize() * d);
        float angle = xAxis.getLabelRotationAngle();
        double rad = Math.toRadians(angle);
        float widest = 0f;
        for (String label : xLabels) {
            widest = Math.max(widest, paint.measureText(label == null ? "" : label));
        }
        float textHeight = paint.getTextSize();
        boolean xLabelsShown = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && !xLabels.isEmpty();
        float xBand = xLabelsShown
                ? (float) (Math.abs(widest * Math.sin(rad)) + Math.abs(textHeight * Math.cos(rad))) + xAxis.getYOffset() * d
                : 0f;
        float legendBand = legend.isEnabled() ? legend.getTextSize() * d + 2 * legend.getYOffset() * d : 0f;
        float descBand = description != null && !description.isEmpty() ? 12f * d : 0f;
        RectF plot = new RectF(left, pad, right, getHeight() - pad - xBand - legendBand - descBand);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }

        // y grid and labels
        paint.setStrokeWidth(1f);
        for (int i = 0; i < count; i++) {
            float y = plot.bottom - i * plot.height() / (count - 1);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                float[] dash = axisLeft.getGridDash();
                paint.setPathEffect(dash == null ? null
                        : new DashPathEffect(new float[]{dash[0] * d, dash[1] * d}, dash[2]));
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
                paint.setPathEffect(null);
            }
            paint.setTextSize(axisLeft.getTextSize() * d);
            if (leftLabels) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels.get(i), plot.left - 4f * d, y + paint.getTextSize() / 3f, paint);
            }
            // The right axis repeats the left axis's labels, range and text size and only takes
            // its own colour, whereas in MPAndroidChart each axis formats and places its own
            // labels.
            if (rightLabels) {
                paint.setColor(axisRight.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(yLabels.get(i), plot.right + 4f * d, y + paint.getTextSize() / 3f, paint);
            }
        }

        int xCount = Math.max(1, data.getXCount());
        float slot = plot.width() / xCount;
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(Color.LTGRAY);
            for (int i = 0; i < xCount; i++) {
                float x = plot.left + (i + 0.5f) * slot;
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
        }

        drawData(canvas, plot, min, max);

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1f);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(plot, paint);
            paint.setStyle(Paint.Style.FILL);
        }

        // x labels, every step-th one so that they do not overlap
        if (xLabelsShown) {
            paint.setTextSize(xAxis.getTextSize() * d);
            paint.setColor(xAxis.getTextColor());
            float along = (float) (Math.abs(widest * Math.cos(rad)) + Math.abs(textHeight * Math.sin(rad)));
            float gap = xAxis.getSpaceBetweenLabels() * paint.measureText("w");
            int step = Math.max(1, (int) Math.ceil((along + gap) / slot));
            float top = plot.bottom + xAxis.getYOffset() * d;
            for (int i = 0; i < xLabels.size(); i += step) {
                String label = xLabels.get(i) == null ? "" : xLabels.get(i);
                float x = plot.left + (i + 0.5f) * slot;
                if (angle == 0f) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, x, top + textHeight, paint);
                } else {
                    canvas.save();
                    canvas.translate(x, top);
                    canvas.rotate(angle);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, 0f, textHeight / 3f, paint);
                    canvas.restore();
                }
            }
        }

        if (legend.isEnabled()) {
            paint.setTextSize(legend.getTextSize() * d);
            paint.setTextAlign(Paint.Align.LEFT);
            float x = plot.left;
            float y = plot.bottom + xBand + legend.getYOffset() * d;
            float box = paint.getTextSize();
            for (Object o : data.getDataSets()) {
                DataSet<?> set = (DataSet<?>) o;
                paint.setColor(set.getColor(0));
                canvas.drawRect(x, y, x + box, y + box, paint);
                x += box + 4f * d;
                String label = set.getLabel() == null ? "" : set.getLabel();
                paint.setColor(legend.getTextColor());
                canvas.drawText(label, x, y + box * 0.85f, paint);
                x += paint.measureText(label) + 10f * d;
            }
        }

        if (descBand > 0f) {
            paint.setTextSize(9f * d);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, getHeight() - pad, paint);
        }
    }

    /** Text size of the values written next to points and bars. */
    protected float valueTextSize() {
        // This is fixed at 9 dp for every data set here, whereas MPAndroidChart uses each data
        // set's own value text size.
        return 9f * density;
    }
}
