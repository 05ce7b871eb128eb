/*
 * Holds the application name and version as fixed strings, and is Serializable so it can go
 * wherever a Serializable value is required.
 */
package com.welmevia.android.pos.information;

import java.io.Serializable;

public class AppInfo implements Serializable {

    private final String appName = "FusionPOS";
    /**
     * The two literals join into the version string "12.5".
     */
    private final String version = "12" + ".5";

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appName='" + appName + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
