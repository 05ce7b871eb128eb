// Stand-in for KProgressHUD (com.kaopiz.kprogresshud): a plain progress dialog showing the custom
// view (or a spinning ProgressBar), a label and a details label on a rounded panel.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private View customView;
    private String label;
    private String detailsLabel;
    private int windowColor = Color.parseColor("#b1000000");
    private float dimAmount;
    private boolean cancellable;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Only the indeterminate spinner exists, which is what the dialog shows without a custom view. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCustomView(View view) {
        customView = view;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        this.detailsLabel = detailsLabel;
        return this;
    }

    public KProgressHUD setWindowColor(int color) {
        windowColor = color;
        return this;
    }

    public KProgressHUD setBackgroundColor(int color) {
        windowColor = color;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /** The spinner does not animate at a set speed in this stand-in. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public void show() {
        // The dialog is built once, at the first show, and then reused. Setters called after that
        // change nothing on screen in this stub, whereas KProgressHUD passes a new label, details
        // label or custom view on to its dialog.
        if (dialog == null) {
            dialog = build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog build() {
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int pad = (int) (16 * d);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(windowColor);
        background.setCornerRadius(10 * d);
        panel.setBackground(background);

        View content = customView != null ? customView : new ProgressBar(context);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        panel.addView(content);
        addText(panel, label, 16);
        addText(panel, detailsLabel, 13);

        Dialog result = new Dialog(context);
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        result.setContentView(panel);
        result.setCancelable(cancellable);
        Window window = result.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(dimAmount);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return result;
    }

    private void addText(LinearLayout panel, String text, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        panel.addView(view);
    }
}
