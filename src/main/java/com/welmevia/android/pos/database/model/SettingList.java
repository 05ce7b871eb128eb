/*
 * Holds a settings-menu label and icon fixed by the constructor, which takes the Drawable first
 * and the name second; with no setters, both getters return those arguments.
 */
package com.welmevia.android.pos.database.model;

import android.graphics.drawable.Drawable;

/**
 * An entry of the settings menu.
 */
public class SettingList {
    private String settingName;
    private Drawable settingImage;

    public SettingList(Drawable settingImage, String settingName) {
        this.settingImage = settingImage;
        this.settingName = settingName;
    }

    public String getSettingName() {
        return settingName;
    }

    public Drawable getSettingImage() {
        return settingImage;
    }
}
