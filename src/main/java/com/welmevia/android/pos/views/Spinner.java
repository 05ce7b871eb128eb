package com.welmevia.android.pos.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Blocking progress spinner shown while a background task runs: a borderless, non-cancelable
 * dialog holding only an indeterminate ProgressBar. Not android.widget.Spinner.
 */
public class Spinner {

    private Dialog dialog;

    public Spinner(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Callers dismiss from onPostExecute; a spinner that is not showing is left alone.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
