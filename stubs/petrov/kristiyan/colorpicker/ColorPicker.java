// Stand-in for the colour picker library's ColorPicker (petrov.kristiyan.colorpicker): a dialog
// with a grid of colour swatches. Tapping a swatch marks it; OK reports the marked swatch's
// position and colour, or position -1 with the default colour when none was marked; Cancel reports
// onCancel.
package petrov.kristiyan.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;

public class ColorPicker {

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Context context;
    private OnChooseColorListener listener;
    private ArrayList<String> colors = new ArrayList<>();
    private int columns = 5;
    private boolean round;
    private int defaultColor = Color.BLACK;
    private int marked = -1;

    public ColorPicker(Context context) {
        this.context = context;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPicker setColors(ArrayList<String> colors) {
        this.colors = colors;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = Math.max(1, columns);
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        this.round = round;
        return this;
    }

    public ColorPicker setDefaultColorButton(int color) {
        defaultColor = color;
        return this;
    }

    public void show() {
        float d = context.getResources().getDisplayMetrics().density;
        final int size = (int) (40 * d);
        final int margin = (int) (6 * d);
        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columns);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        marked = -1;
        for (int i = 0; i < colors.size(); i++) {
            final int position = i;
            View swatch = new View(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setBackground(swatchBackground(Color.parseColor(colors.get(i)), false));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    marked = position;
                    for (int j = 0; j < grid.getChildCount(); j++) {
                        grid.getChildAt(j).setBackground(
                                swatchBackground(Color.parseColor(colors.get(j)), j == position));
                    }
                }
            });
            grid.addView(swatch);
        }
        new AlertDialog.Builder(context)
                .setView(grid)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            int color = marked == -1 ? defaultColor : Color.parseColor(colors.get(marked));
                            listener.onChooseColor(marked, color);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    private GradientDrawable swatchBackground(int color, boolean isMarked) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        shape.setColor(color);
        if (isMarked) {
            shape.setStroke((int) (3 * context.getResources().getDisplayMetrics().density), Color.BLACK);
        }
        return shape;
    }
}
