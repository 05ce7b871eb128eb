package com.welmevia.android.pos.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.util.ThemeUtil;

/**
 * App-wide toast: a rounded green (SUCCESS) or red (ERROR) box with white text near the bottom of
 * the screen. Without a message the theme's "successfully done" or "error occurred" text is shown.
 */
public class FusionToast {

    public enum TOAST_TYPE {
        SUCCESS, ERROR
    }

    private static final int SUCCESS_COLOR = Color.parseColor("#2E7D32");
    private static final int ERROR_COLOR = Color.parseColor("#C62828");

    /**
     * Shown when a step failed without a message of its own, e.g. a device still expired after
     * activation.
     */
    public static void toast(Context context) {
        toast(context, TOAST_TYPE.ERROR);
    }

    public static void toast(Context context, TOAST_TYPE type) {
        toast(context, type, null);
    }

    /**
     * A null message falls back to the theme's text for the type, and to the type's name when the
     * theme has none.
     */
    public static void toast(Context context, TOAST_TYPE type, String message) {
        if (message == null) {
            message = ThemeUtil.getString(context, type == TOAST_TYPE.SUCCESS
                    ? R.attr.successfully_done : R.attr.error_occur_please_try_again);
        }
        if (message == null) {
            message = type == TOAST_TYPE.SUCCESS ? "Success" : "Error";
        }

        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(type == TOAST_TYPE.SUCCESS ? SUCCESS_COLOR : ERROR_COLOR);
        background.setCornerRadius(8 * density);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        textView.setPadding(padH, padV, padH, padV);
        textView.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * density));
        toast.show();
    }
}
