package com.welmevia.android.pos.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Wi-Fi Direct printer picker, a device screen that can't run here: it lists no
 * device and finishes at once, returning RESULT_CANCELED.
 */
public class WifiListViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
