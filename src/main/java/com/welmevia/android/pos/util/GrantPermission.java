package com.welmevia.android.pos.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission helper for the storage the app keeps its backups, exports and PDFs in.
 * Requests go through the fragment when there is one, so its onRequestPermissionsResult receives
 * REQUEST_CODE; otherwise through the activity.
 */
public class GrantPermission {

    public static final int REQUEST_CODE = 111;

    static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private Fragment fragment;
    private Activity activity;

    public GrantPermission(Fragment fragment) {
        this.fragment = fragment;
    }

    public GrantPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when everything is already granted; otherwise asks for it and returns false, and the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean requestPermissions() {
        if (hasPermissions(getActivity())) {
            return true;
        }
        if (fragment != null) {
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
        return false;
    }

    /**
     * Asks through the activity, whatever context is given.
     */
    public void requestPermissionsActivity(Context context) {
        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST_CODE);
    }

    /**
     * After a denial: explains why storage is needed and offers to ask again.
     */
    public void askAgainPermission() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permission needed")
                .setMessage("Storage permission is needed to keep the shop's data, backups and files.")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissions();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * After "never ask again": the permission can only be given in the app's system settings,
     * which this offers to open.
     */
    public void forcePermissionSetting() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permission denied")
                .setMessage("Storage permission was denied. Open the app settings and allow it under Permissions.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Activity host = getActivity();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getPackageName(), null));
                        host.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }
}
