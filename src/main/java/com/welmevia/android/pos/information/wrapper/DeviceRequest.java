package com.welmevia.android.pos.information.wrapper;

import android.content.Context;

import com.welmevia.android.pos.information.DeviceInfo;

/**
 * Asks the server for the subscription of this device; the body carries the device's details.
 */
public class DeviceRequest {
    private DeviceInfo deviceInfo;

    public DeviceRequest(Context context) {
        this.deviceInfo = new DeviceInfo(context);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
