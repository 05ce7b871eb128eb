package com.welmevia.android.pos.util;

import android.app.Activity;

/**
 * The storage permission helper for screens that are activities; the result arrives in the
 * activity's onRequestPermissionsResult.
 */
public class GrantPermissionFromActivity extends GrantPermission {

    public GrantPermissionFromActivity(Activity activity) {
        super(activity);
    }

    /**
     * True when storage is already granted; otherwise asks for it and returns false.
     */
    public boolean permission() {
        return requestPermissions();
    }
}
