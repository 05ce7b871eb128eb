/*
 * Holds an image and a title fixed at construction; with no setters, both getters always return
 * the values passed to the constructor.
 */
package com.welmevia.android.pos.database.model;

import android.graphics.drawable.Drawable;

/**
 * An entry of the report list.
 */
public class ReportTitleItem {
    private Drawable image;
    private String title;

    public ReportTitleItem(Drawable image, String title) {
        this.image = image;
        this.title = title;
    }

    public Drawable getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
