package com.welmevia.android.pos.information;

import android.content.Context;
import android.os.Build;

import com.welmevia.android.pos.util.POSUtil;

import java.io.Serializable;

/**
 * The device part of a registration: the serial number the app knows the device by, and the
 * maker, model and Android release it runs.
 */
public class DeviceInfo implements Serializable {
    private String serialNo;
    private String manufacturer;
    private String model;
    private String osVersion;

    public DeviceInfo(Context context) {
        this.serialNo = POSUtil.getSerial(context);
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
