/*
 * Builds the lists of themes offered for selection and reads single attributes from a Context's
 * current theme. Both list methods first resolve labels from string attributes of that theme, then
 * append ThemeObj entries in a fixed order. Each entry combines a label, two style resources, one
 * of the key constants below, two color resources and a drawable. The premium list is the pro list
 * with one extra Premium entry in front. The three helpers at the end each resolve one attribute
 * by wrapping its id in a one-element array and reading index 0 of the result.
 */
package com.welmevia.android.pos.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.ThemeObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless: every method works only from the Context it is given, so results follow whichever
 * theme that Context currently applies.
 */
public class ThemeUtil {

    /**
     * These values, not the field names, are what each ThemeObj receives as its fourth argument,
     * and the two differ in places: Premium_theme holds Premium and Blue_Grey holds blue_grey.
     * Casing, underscores and the space in Pine Green are part of each value, so editing one
     * changes the key that entry carries.
     */
    public static final String Red_Blue = "Red_Blue";
    public static final String Premium_theme = "Premium";
    public static final String Cyan = "Cyan";
    public static final String Violet = "Violet";
    public static final String Fusion = "Fusion";
    public static final String Purple = "Purple";
    public static final String Gold = "Gold";
    public static final String White = "White";
    public static final String Pine_Green = "Pine Green";
    public static final String Night = "Night";
    public static final String Light_Green = "Light_Green";
    public static final String Blue_Grey = "blue_grey";
    public static final String Starman = "Starman";
    public static final String Blue = "blue";
    public static final String Red = "Red";

    /**
     * Returns a new list of 13 entries in the order added below. Labels read from theme attributes
     * follow whatever string the Context's theme defines; if the theme leaves one unset, getString
     * returns null and that entry's label is null.
     */
    public static List<ThemeObj> getProThemeNameList(Context context) {

        List<ThemeObj> themeName = new ArrayList<>();
        // Each lookup wraps one attribute id in an array, so the returned TypedArray has a single
        // slot, read at index 0.
        String blueTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.blue_theme})
                .getString(0);
        String blueGreyTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.blue_grey_theme})
                .getString(0);
        String redTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.red_theme})
                .getString(0);
        String whiteTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.white_theme})
                .getString(0);

        String purpleTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.purple_theme})
                .getString(0);

        String cyanTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.cyan_theme})
                .getString(0);

        String redBlueTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.red_blue_theme})
                .getString(0);

        String lightGreenTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.light_green_theme})
                .getString(0);

        String goldColor = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gold_theme})
                .getString(0);

        String goldTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gold_theme})
                .getString(0);


        // Fusion and Pine Green use their key constant as their label and pass the same style
        // twice. Most later entries instead pass a NoActionBar style followed by its plain
        // counterpart.
        themeName.add(new ThemeObj(Fusion, R.style.Theme_Eng_Fusion,
                R.style.Theme_Eng_Fusion, Fusion,
                R.color.colorPrimary_logo_theme, R.color.colorAccent_white, R.drawable.circle_fusion));
        themeName.add(new ThemeObj(Pine_Green,
                R.style.Theme_Eng_Pine_Green,
                R.style.Theme_Eng_Pine_Green,
                Pine_Green, R.color.colorPrimary_pine_green,
                R.color.colorAccent_white, R.drawable.circle_pine_green));
        // From here on the label is the string read from the matching theme attribute, while the
        // key stays a fixed constant, so labels can vary with the theme but keys cannot.
        themeName.add(new ThemeObj(blueTheme, R.style.Theme_Eng_Blue_NoActionBar,
                R.style.Theme_Eng_Blue, Blue,
                R.color.colorPrimary_blue, R.color.mdtp_white, R.drawable.circle_blue_theme));

        themeName.add(new ThemeObj(blueGreyTheme, R.style.Theme_Eng_BlueGrey_NoActionBar,
                R.style.Theme_Eng_BlueGrey, Blue_Grey,
                R.color.colorPrimary_blue_grey, R.color.mdtp_white, R.drawable.circle_blue_grey_theme));

        themeName.add(new ThemeObj(purpleTheme, R.style.Theme_Eng_Purple_NoActionBar,
                R.style.Theme_Eng_Purple, Purple,
                R.color.colorPrimary_purple, R.color.mdtp_white, R.drawable.circle_purple_theme));

        themeName.add(new ThemeObj(redTheme, R.style.Theme_Eng_Red_NoActionBar,
                R.style.Theme_Eng_Red, Red,
                R.color.colorPrimary_red, R.color.mdtp_white, R.drawable.circle_red_theme));

        themeName.add(new ThemeObj(whiteTheme, R.style.Theme_Eng_White_NoActionBar,
                R.style.Theme_Eng_White, White,
                R.color.colorPrimary_white, R.color.mdtp_white, R.drawable.circle_white_theme));

        themeName.add(new ThemeObj(cyanTheme, R.style.Theme_Eng_Cyan_NoActionBar,
                R.style.Theme_Eng_Cyan, Cyan,
                R.color.colorPrimary_cyan, R.color.background_color, R.drawable.circle_cyan));
        themeName.add(new ThemeObj(lightGreenTheme, R.style.Theme_Eng_light_green_NoActionBar,
                R.style.Theme_Eng_light_green, Light_Green,
                R.color.colorPrimary_light_green, R.color.paleBackground_light_green,
                R.drawable.circle_light_green));
        themeName.add(new ThemeObj(redBlueTheme, R.style.Theme_Eng_sky_blue_NoActionBar,
                R.style.Theme_Eng_sky_blue, Red_Blue,
                R.color.colorPrimary_sky_blue, R.color.colorPrimaryLight_sky_blue,
                R.drawable.circle_sky_blue_theme));

        // Labelled from the gold_theme attribute, keyed Violet, and given the Violet NoActionBar
        // style in both style slots.
        themeName.add(new ThemeObj(goldTheme, R.style.Theme_Eng_Violet_NoActionBar,
                R.style.Theme_Eng_Violet_NoActionBar, Violet,
                R.color.colorPrimary_violet, R.color.mdtp_white,
                R.drawable.circle_violet_theme));

        // Mythos Black and Starman have literal labels. The Night entry pairs the night-mode style
        // with the White style as its second style.
        themeName.add(new ThemeObj("Mythos Black", R.style.Theme_Eng_NightMode,
                R.style.Theme_Eng_White, Night,
                R.color.colorPrimary_darkmode, R.color.colorPrimaryLight_darkmode,
                R.drawable.circle_night_mode_theme));

        themeName.add(new ThemeObj("Starman", R.style.Theme_Eng_Starman_NoActionBar,
                R.style.Theme_Eng_Starman, Starman,
                R.color.colorPrimary_starman, R.color.colorPrimaryDark_starman,
                R.drawable.circle_starman));


        // Nothing is cached, so every call repeats all the attribute lookups and hands the caller
        // a fresh list.
        return themeName;
    }

    /**
     * Performs the same lookups and adds the same 13 entries as getProThemeNameList, preceded by
     * Premium, giving 14 entries with Premium at index 0. The two methods share no code, so an
     * entry changed in one is not changed in the other.
     */
    public static List<ThemeObj> getPremiumThemeNameList(Context context) {

        List<ThemeObj> themeName = new ArrayList<>();
        String blueTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.blue_theme})
                .getString(0);
        String blueGreyTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.blue_grey_theme})
                .getString(0);
        String redTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.red_theme})
                .getString(0);
        String whiteTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.white_theme})
                .getString(0);

        String purpleTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.purple_theme})
                .getString(0);

        String cyanTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.cyan_theme})
                .getString(0);

        String redBlueTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.red_blue_theme})
                .getString(0);

        String lightGreenTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.light_green_theme})
                .getString(0);

        String goldColor = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gold_theme})
                .getString(0);

        String goldTheme = context.getTheme().obtainStyledAttributes(new int[]{R.attr.gold_theme})
                .getString(0);


        // Premium uses its own key as label, passes the same style twice and the same color
        // resource for both color slots.
        themeName.add(new ThemeObj(Premium_theme, R.style.Theme_Eng_Premium,
                R.style.Theme_Eng_Premium, Premium_theme,
                R.color.colorPrimary_premium, R.color.colorPrimary_premium, R.drawable.circle_premium));

        themeName.add(new ThemeObj(Fusion, R.style.Theme_Eng_Fusion,
                R.style.Theme_Eng_Fusion, Fusion,
                R.color.colorPrimary_logo_theme, R.color.colorAccent_white, R.drawable.circle_fusion));
        themeName.add(new ThemeObj(Pine_Green,
                R.style.Theme_Eng_Pine_Green,
                R.style.Theme_Eng_Pine_Green,
                Pine_Green, R.color.colorPrimary_pine_green,
                R.color.colorAccent_white, R.drawable.circle_pine_green));
        themeName.add(new ThemeObj(blueTheme, R.style.Theme_Eng_Blue_NoActionBar,
                R.style.Theme_Eng_Blue, Blue,
                R.color.colorPrimary_blue, R.color.mdtp_white, R.drawable.circle_blue_theme));

        themeName.add(new ThemeObj(blueGreyTheme, R.style.Theme_Eng_BlueGrey_NoActionBar,
                R.style.Theme_Eng_BlueGrey, Blue_Grey,
                R.color.colorPrimary_blue_grey, R.color.mdtp_white, R.drawable.circle_blue_grey_theme));

        themeName.add(new ThemeObj(purpleTheme, R.style.Theme_Eng_Purple_NoActionBar,
                R.style.Theme_Eng_Purple, Purple,
                R.color.colorPrimary_purple, R.color.mdtp_white, R.drawable.circle_purple_theme));

        themeName.add(new ThemeObj(redTheme, R.style.Theme_Eng_Red_NoActionBar,
                R.style.Theme_Eng_Red, Red,
                R.color.colorPrimary_red, R.color.mdtp_white, R.drawable.circle_red_theme));

        themeName.add(new ThemeObj(whiteTheme, R.style.Theme_Eng_White_NoActionBar,
                R.style.Theme_Eng_White, White,
                R.color.colorPrimary_white, R.color.mdtp_white, R.drawable.circle_white_theme));

        themeName.add(new ThemeObj(cyanTheme, R.style.Theme_Eng_Cyan_NoActionBar,
                R.style.Theme_Eng_Cyan, Cyan,
                R.color.colorPrimary_cyan, R.color.background_color, R.drawable.circle_cyan));
        themeName.add(new ThemeObj(lightGreenTheme, R.style.Theme_Eng_light_green_NoActionBar,
                R.style.Theme_Eng_light_green, Light_Green,
                R.color.colorPrimary_light_green, R.color.paleBackground_light_green,
                R.drawable.circle_light_green));
        themeName.add(new ThemeObj(redBlueTheme, R.style.Theme_Eng_sky_blue_NoActionBar,
                R.style.Theme_Eng_sky_blue, Red_Blue,
                R.color.colorPrimary_sky_blue, R.color.colorPrimaryLight_sky_blue,
                R.drawable.circle_sky_blue_theme));

        themeName.add(new ThemeObj(goldTheme, R.style.Theme_Eng_Violet_NoActionBar,
                R.style.Theme_Eng_Violet_NoActionBar, Violet,
                R.color.colorPrimary_violet, R.color.mdtp_white,
                R.drawable.circle_violet_theme));

        themeName.add(new ThemeObj("Mythos Black", R.style.Theme_Eng_NightMode,
                R.style.Theme_Eng_White, Night,
                R.color.colorPrimary_darkmode, R.color.colorPrimaryLight_darkmode,
                R.drawable.circle_night_mode_theme));

        themeName.add(new ThemeObj("Starman", R.style.Theme_Eng_Starman_NoActionBar,
                R.style.Theme_Eng_Starman, Starman,
                R.color.colorPrimary_starman, R.color.colorPrimaryDark_starman,
                R.drawable.circle_starman));


        // Built fresh on each call, like the pro list.
        return themeName;
    }

    /**
     * Resolves attribute id i against the Context's theme; TypedArray.getDrawable gives null when
     * the theme does not define that attribute.
     */
    public static Drawable getDrawable(Context context, int i) {
        return context.getTheme().obtainStyledAttributes(new int[]{i}).getDrawable(0);
    }

    /**
     * Gives defaultColor when the theme leaves attribute i undefined, otherwise the resolved color
     * int.
     */
    public static int getColor(Context context, int i, int defaultColor) {
        return context.getTheme().obtainStyledAttributes(new int[]{i}).getColor(0, defaultColor);
    }

    /**
     * Unlike the other lookups here, this one recycles its TypedArray, returning it to the shared
     * pool.
     */
    public static String getString(Context context, int i) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{i});
        // The value is read before recycle because a recycled TypedArray must not be accessed
        // again.
        String value = typedArray.getString(0);
        typedArray.recycle();
        // Null when the theme does not define attribute i.
        return value;
    }

}
