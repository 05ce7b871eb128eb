package com.welmevia.android.pos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.welmevia.android.pos.R;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Network helpers for the server calls: whether a connection is up, the Wi-Fi MAC address, and the
 * message shown when a call fails.
 */
public class ConnectivityUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The hardware address of wlan0 as upper-case hex pairs joined by colons, e.g.
     * "02:00:00:00:00:00" (the placeholder Android hands out instead of the real address), or ""
     * when there is none.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : macBytes) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format("%02X", b & 0xFF));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shows on the given view why a server call failed: an I/O failure (no route, time-out,
     * unknown host) means no connection, anything else is a general error.
     */
    public static void handleFailureProcess(Throwable t, View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        String message;
        if (t instanceof IOException) {
            message = ThemeUtil.getString(context, R.attr.no_connection);
        } else {
            message = ThemeUtil.getString(context, R.attr.error_occur_please_try_again);
        }
        if (message == null) {
            message = t.getMessage() != null ? t.getMessage() : t.toString();
        }
        POSUtil.showSnackBar(view, message);
    }
}
