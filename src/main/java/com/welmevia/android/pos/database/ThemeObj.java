package com.welmevia.android.pos.database;

/**
 * One selectable theme: its shown label, the style used without and with an action bar, the key
 * stored in the preferences (themeNameID), its primary and accent colours and the preview image.
 */
public class ThemeObj {
    private String themeName;
    private int themeResourceNoActionBar;
    private int themeResourceActionBar;
    private String themeNameID;
    private int primaryColor;
    private int accentColor;
    private int imageResource;

    public ThemeObj(String themeName, int themeResourceNoActionBar, int themeResourceActionBar, String themeNameID,
                    int primaryColor, int accentColor, int imageResource) {
        this.themeName = themeName;
        this.themeResourceNoActionBar = themeResourceNoActionBar;
        this.themeResourceActionBar = themeResourceActionBar;
        this.themeNameID = themeNameID;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.imageResource = imageResource;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getThemeResourceNoActionBar() {
        return themeResourceNoActionBar;
    }

    public int getThemeResourceActionBar() {
        return themeResourceActionBar;
    }

    public String getThemeNameID() {
        return themeNameID;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getImageResource() {
        return imageResource;
    }
}
