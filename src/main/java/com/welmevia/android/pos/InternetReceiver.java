package com.welmevia.android.pos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmevia.android.pos.interfaces.RemainingDayListener;

/**
 * Receives connectivity changes. When the context it was made with is a RemainingDayListener (the
 * main screen), each change lets it redraw its remaining-days label.
 */
public class InternetReceiver extends BroadcastReceiver {

    private Context context;

    public InternetReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.context instanceof RemainingDayListener) {
            ((RemainingDayListener) this.context).remainDayListener();
        }
    }
}
