/*
 * Static helpers shared across the point-of-sale app: number and decimal formatting, keyboard,
 * toast and snackbar shortcuts, bitmap decoding, theme selection, device-serial lookup and license
 * expiry checks. Most helpers are pairs of setters and getters over named SharedPreferences files
 * opened in private mode. Each setter writes with commit(), so a getter called right after it sees
 * the new value. Several getters supply a default when nothing was saved, so a fresh install
 * already behaves as if some choice was made. License checks read the "isActivated" flag that
 * acitvate sets, then compare the license end date from ApiManager.
 */
package com.welmevia.android.pos.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.PasscodeActivity;
import com.welmevia.android.pos.database.ThemeObj;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.SettingManager;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.information.Subscription;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provide the methods which are usable for the process on whole application
 */

public class POSUtil {

    /**
     * Last value worked out by getSerial; it is overwritten on every call, so it only mirrors the
     * latest result.
     */
    private static String serial;
    /**
     * Asset path set by setTypeFace and read by getTypeFace; it lives only in memory, so it is
     * lost when the process restarts.
     */
    public static String typepath;
    public static Typeface typeface;

    /**
     * Broadcasts a media-scanner request for the file at path, so the system media index picks up
     * a file written directly to storage.
     */
    public static void scanMedia(String path, Context context) {
        Uri file = Uri.fromFile(new File(path));
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file);
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * Shows a short snackbar anchored to view; the view must be attached to a layout for the
     * snackbar to find a parent.
     */
    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shows a toast and then opens PasscodeActivity; the current screen stays on the back stack
     * because nothing here finishes it.
     */
    public static void noUserIsLoggedIn(Context context) {
        Toast.makeText(context, "No user is logged in", Toast.LENGTH_SHORT).show();
        context.startActivity(new Intent(context, PasscodeActivity.class));
    }

    /**
     * Trims before measuring, so text of only spaces or newlines counts as empty; for example "  "
     * gives true and " a " gives false.
     */
    public static boolean isTextViewEmpty(TextView textView) {
        return (textView.getText().toString().trim().length() > 0) ? false : true;
    }

    /**
     * Decrypts the bundled asset "fusion.fusion" with a cipher whose key bytes and algorithm name
     * come from string resources, then splits the plain text into lines. Any crypto or I/O failure
     * is swallowed, so the split then runs on an empty string and the caller gets one empty entry
     * instead of an exception.
     */
    public static String[] getKeys(Context c) {
        String txt = "";
        try {
            SecretKeySpec sks = new SecretKeySpec(c.getString(R.string.title_name).getBytes(),
                    c.getString(R.string.algorithm));
            Cipher cipher = Cipher.getInstance(c.getString(R.string.algorithm));
            cipher.init(Cipher.DECRYPT_MODE, sks);
            AssetManager am = c.getAssets();
            InputStream is = am.open("fusion.fusion");
            // The buffer is sized from available() and filled by a single read, so the whole asset
            // is expected to be readable in one pass.
            byte[] encrptData = new byte[is.available()];
            is.read(encrptData);
            byte[] decodeData = cipher.doFinal(encrptData);
            txt = new String(decodeData);
            is.close();
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IOException e) {
        }
        String[] keys = txt.split("\n");
        return keys;
    }

    /**
     * Truncates toward zero instead of rounding, so 12.9 gives "12" and -3.7 gives "-3"; null
     * gives "0".
     */
    public static String doubleToString(Double doubleValue) {
        if (doubleValue == null)
            return "0";
        return String.valueOf(doubleValue.intValue());
    }

    /**
     * Converts through intValue, so only the low 32 bits of the long are shown; null gives "0".
     */
    public static String longToString(Long longValue) {
        if (longValue == null)
            return "0";
        return String.valueOf(longValue.intValue());
    }

    /**
     * The pattern has no fraction digits, so DecimalFormat rounds half-even to a whole number and
     * groups by thousands; 1234567.4 gives "1,234,567" with the default locale's grouping sign.
     */
    public static String NumberFormat(Double number) {
        if (number == null)
            return "0";
        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
        return df.format(number);
    }

    /**
     * Same grouping as the Double overload; a long needs no rounding, so 1234567 gives
     * "1,234,567".
     */
    public static String NumberFormat(Long number) {
        if (number == null)
            return "0";
        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
        return df.format(number);
    }

    /**
     * Builds the expiry warning dialog from a custom layout, puts the count foo in its "day" view
     * and wires the close button to dismiss it. Setting AppConstant.isAlreadyShowExpire last is
     * what stops checkExpire from showing the dialog again while that flag stays set.
     */
    private static void showWaring(final Context context, int foo) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.expire_warining_dialog, true).build();
        TextView day = (TextView) materialDialog.findViewById(R.id.day);
        materialDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
        day.setText(Integer.toString(foo));
        materialDialog.show();
        AppConstant.isAlreadyShowExpire = true;
    }

    /**
     * Warns only when the license is activated, the count from DateUtility.dateDifference against
     * the license end date is below 7, and no warning has been shown yet. For example a count of 3
     * opens the dialog once, and a later call with 2 does nothing while the flag is still set.
     */
    public static void checkExpire(Context context) {
        ApiManager apiManager = new ApiManager(context);

        if (POSUtil.isActivatedBoolean(context)) {
            Calendar c = Calendar.getInstance();
            c.setTime(apiManager.getLicense().getEndDate());
            int foo = DateUtility.dateDifference(c);
            if (foo < 7 && !AppConstant.isAlreadyShowExpire) {
                showWaring(context, foo);
            }
        }
    }

    /**
     * Reports expiry only for an activated license whose end-date difference is negative; before
     * activation it always returns false, which acitvate relies on when it runs this check before
     * setting the flag.
     */
    public static boolean checkIsExpire(Context context) {
        ApiManager apiManager = new ApiManager(context);

        if (POSUtil.isActivatedBoolean(context)) {
            Calendar c = Calendar.getInstance();
            c.setTime(apiManager.getLicense().getEndDate());
            int foo = DateUtility.dateDifference(c);
            Log.e("Day REmaining", foo + " SS");
            Log.e("Day REmaining", apiManager.getLicense().getEndDate() + " SS");
            if (foo < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the two checks above, this does not look at the activation flag; it reads the license
     * end date directly and returns the raw DateUtility.dateDifference count.
     */
    public static int getRemainDay(Context context) {
        ApiManager apiManager = new ApiManager(context);
        Calendar c = Calendar.getInstance();
        c.setTime(apiManager.getLicense().getEndDate());
        int foo = DateUtility.dateDifference(c);
        return foo;

    }

    /**
     * Reads a boolean resource, so the answer comes from whichever resource qualifiers match the
     * current configuration.
     */
    public static boolean isTabetLand(Context context) {
        return context.getResources().getBoolean(R.bool.isTableLand);
    }

    /**
     * int overload of the grouped whole-number format; there is no null case because the argument
     * is a primitive.
     */
    public static String NumberFormat(int number) {
        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###");
        return df.format(number);
    }

    /**
     * Up to two fraction digits, and trailing zeros are dropped, so 3.0 gives "3" and 12.5 gives
     * "12.5"; null returns the fixed string "0.00".
     */
    public static String PercentFromat(Double number) {
        if (number == null)
            return "0.00";
        DecimalFormat df = new DecimalFormat("###.##");
        return df.format(number);
    }

    /**
     * Stores the chosen theme's two style resource ids and its name in the "THEME" file.
     * getDefaultThemeActionBar reads the stored id back, while getDefaultThemeNoActionBar maps the
     * stored name instead.
     */
    public static void changeDefaultTheme(ThemeObj themeObj, @NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("DEFAULT_THEME_NO_ACTION_BAR", themeObj.getThemeResourceNoActionBar());
        editor.putString("THEME_NAME", themeObj.getThemeNameID());
        editor.putInt("DEFAULT_THEME_ACTION_BAR", themeObj.getThemeResourceActionBar());
        editor.commit();
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so calling this while the keyboard is
     * already open can close it.
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Sets NIGHT_MODE, which both theme getters check first and which overrides any stored theme.
     */
    public static void activateNightMode(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("NIGHT_MODE", true);
        editor.commit();
    }

    /**
     * Saved in its own "REGDATE" file; getDate returns "00000000" until this runs.
     */
    public static void saveDate(@NonNull Context context, String date) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("REGDATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("REGDATE", date);
        editor.commit();
    }

    public static String getDate(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("REGDATE", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("REGDATE", "00000000");
    }


    /**
     * The count is stored in the "COUNT" file under the key "REGDATE"; getCount must read the same
     * file and key.
     */
    public static void saveCount(@NonNull Context context, int count) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("COUNT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("REGDATE", count);
        editor.commit();
    }

    /**
     * Returns 7 until saveCount has stored a value.
     */
    public static int getCount(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("COUNT", Context.MODE_PRIVATE);

        return mSharedPreferences.getInt("REGDATE", 7);
    }

    /**
     * Keeps the three printer flags mutually exclusive: "80MM" or "58MM" (any case) selects that
     * width, and any other string selects Internal. For example "abc" writes 80MM=false,
     * Internal=true, 58MM=false.
     */
    public static void setMM80Printer(@NonNull Context context, String type) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (type.equalsIgnoreCase("80MM")) {
            editor.putBoolean("80MM", true);
            editor.putBoolean("Internal", false);
            editor.putBoolean("58MM", false);
        } else if (type.equalsIgnoreCase("58MM")) {
            editor.putBoolean("80MM", false);
            editor.putBoolean("Internal", false);
            editor.putBoolean("58MM", true);
        } else {
            editor.putBoolean("80MM", false);
            editor.putBoolean("Internal", true);
            editor.putBoolean("58MM", false);
        }
        editor.commit();
    }

    /**
     * Writes only the Internal flag and leaves the 80MM and 58MM flags as they were.
     */
    public static void setInternalPrinter(@NonNull Context context, Boolean isInternal) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("Internal", isInternal);
        editor.commit();
    }

    /**
     * Only "RdA5" or "RdA4" (any case) change the flags; any other value commits an empty edit, so
     * the previous size stays.
     */
    public static void setPdfSize(@NonNull Context context, String size) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("Pdf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if (size.equalsIgnoreCase("RdA5")) {
            editor.putBoolean("RdA5", true);
            editor.putBoolean("RdA4", false);
        } else if (size.equalsIgnoreCase("RdA4")) {
            editor.putBoolean("RdA5", false);
            editor.putBoolean("RdA4", true);
        }
        editor.commit();
    }

    /**
     * "Classic" and "Modern" are written as an exclusive pair; an unknown design leaves both flags
     * unchanged.
     */
    public static void setPdfDesign(@NonNull Context context, String design) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("Pdf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (design.equalsIgnoreCase("Classic")) {
            editor.putBoolean("Classic", true);
            editor.putBoolean("Modern", false);
        } else if (design.equalsIgnoreCase("Modern")) {
            editor.putBoolean("Classic", false);
            editor.putBoolean("Modern", true);
        }
        editor.commit();
    }

    /**
     * Stores the search mode as two exclusive flags; isAheadMethod defaults to true, so type-ahead
     * is the mode until "keyword" is chosen.
     */
    public static void setSearchMethod(@NonNull Context context, String design) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("SEARCH_METHOD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (design.equalsIgnoreCase("ahead")) {
            editor.putBoolean("ahead", true);
            editor.putBoolean("keyword", false);
        } else if (design.equalsIgnoreCase("keyword")) {
            editor.putBoolean("keyword", true);
            editor.putBoolean("ahead", false);
        }
        editor.commit();
    }


    /**
     * Sets the "isembended" flag to true; isEmbended reports the inverse, so after this call it
     * returns false.
     */
    public static void activateNoEmbendedFont(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("isembended", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isembended", true);
        editor.commit();
    }

    /**
     * Clears the flag, so isEmbended returns true again, the same as before either method was ever
     * called.
     */
    public static void deactivateNoEmbendedFont(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("isembended", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isembended", false);
        editor.commit();
    }

    /**
     * Marks the license as activated; only acitvate calls it, and the expiry checks stay inactive
     * until it has run.
     */
    private static void activate(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("isActivated", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isActivated", true);
        editor.commit();
    }

    /**
     * False until activate has committed the flag; every license check in this class is gated on
     * this value except getRemainDay.
     */
    public static boolean isActivatedBoolean(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("isActivated", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("isActivated", false);
    }


    /**
     * Saves the end date as a string in the "endDate" file; isUnExpectedChangeBoolean later
     * compares it with the license end date formatted by DateUtility.makeDate.
     */
    public static void setEndDate(@NonNull Context context, String mEndDate) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("endDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("endDate", mEndDate);
        editor.commit();
    }

    //This method is used to edit preferences file
    public static void editPreferencesVoucher(String headerTxt, Context context, String footerTxt) {
        // Receipt header and footer live in "voucherSetting", separate from the "footer" key of
        // the PDF settings in "voucherPdfSetting".
        SharedPreferences preferences = context.getSharedPreferences("voucherSetting",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor pfEditor = preferences.edit();
        pfEditor.putString("header", headerTxt);
        pfEditor.putString("footer", footerTxt);
        pfEditor.commit();
    }

    /**
     * Writes all PDF voucher fields in one commit; the logo is kept as a String, and getLogo reads
     * it back under "logoArray".
     */
    public static void editPreferencesPDFVoucher(String shopName, Context context, String shopAddress,
                                                 String shopPhNo, String textColor,
                                                 String imageByteArray, String footer) {
        SharedPreferences preferences = context.getSharedPreferences("voucherPdfSetting",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor pfEditor = preferences.edit();
        pfEditor.putString("ShopName", shopName);
        pfEditor.putString("Address", shopAddress);
        pfEditor.putString("PhNo", shopPhNo);
        pfEditor.putString("txtColor", textColor);

        pfEditor.putString("footer", footer);
        pfEditor.putString("logoArray", imageByteArray);
        pfEditor.commit();
    }


    //This method is used to get header text
    public static String getHeaderTxt(Context context) {
        // Returns an empty string until editPreferencesVoucher has saved a header.
        SharedPreferences preferences = context.getSharedPreferences("voucherSetting", Context.MODE_PRIVATE);
        return preferences.getString("header", "");
    }


    //This method is used to get footer text
    public static String getFooterTxt(Context context) {
        // Reads the receipt footer from "voucherSetting", not the PDF footer, which has its own
        // getter.
        SharedPreferences preferences = context.getSharedPreferences("voucherSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor pfEditor = preferences.edit();

        return preferences.getString("footer", "");
    }

    /**
     * Empty string until editPreferencesPDFVoucher has stored a shop name.
     */
    public static String getShopName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("voucherPdfSetting", Context.MODE_PRIVATE);
        return preferences.getString("ShopName", "");
    }

    /**
     * Empty string until a shop address is stored.
     */
    public static String getShopAddress(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("voucherPdfSetting", Context.MODE_PRIVATE);
        return preferences.getString("Address", "");
    }

    /**
     * Empty string until a shop phone number is stored.
     */
    public static String getShopPhNo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("voucherPdfSetting", Context.MODE_PRIVATE);
        return preferences.getString("PhNo", "");
    }

    /**
     * Falls back to the hex colour "#e25220" when no text colour was saved.
     */
    public static String getColor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("voucherPdfSetting", Context.MODE_PRIVATE);
        return preferences.getString("txtColor", "#e25220");
    }

    /**
     * Java evaluates the default argument first, so getDefaultImage decodes and compresses the
     * drawable on every call, even when a logo is already stored.
     */
    public static String getLogo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("voucherPdfSetting", Context.MODE_PRIVATE);
        return preferences.getString("logoArray", POSUtil.getDefaultImage(context));
    }

    /**
     * PDF footer, read from "voucherPdfSetting" and kept apart from the receipt footer.
     */
    public static String getPdfFooterTxt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("voucherPdfSetting", Context.MODE_PRIVATE);
        return preferences.getString("footer", "");
    }

    /**
     * Applies a downloaded subscription in a fixed order. The expiry check runs before the
     * activation flag and the new license are written, so it judges the old state, and on a first
     * activation it is always false. In that case the business settings and receipt header are
     * filled from the registration. Then the flag, registration and license are saved.
     */
    public static void acitvate(Subscription subscription, Context context) {
        Registration registration = subscription.getRegistration();
        ApiManager apiManager = new ApiManager(context);
        SettingManager settingManager = new SettingManager(context);

        if (!checkIsExpire(context)) {
            settingManager.updateBusinessSetting(subscription.getRegistration().getBusinessName(),
                    subscription.getRegistration().getUserName(), subscription.getRegistration().getBusinessType(),
                    subscription.getRegistration().getPhone(),
                    subscription.getRegistration().getTownship(),
                    subscription.getRegistration().getState());
            // Puts the business name in the receipt header and a fixed thank-you line in the
            // footer.
            editPreferencesVoucher(registration.getBusinessName(), context, "Thank you!!");
        }
        // Must come after the expiry check above; setting it earlier would make that check read
        // the old license as an activated one.
        POSUtil.activate(context);
        apiManager.updateRegistration(registration.getUserName(), registration.getUserId(),
                registration.getBusinessName(), registration.getUserStatus());
        apiManager.updateLicense(subscription.getLicenseInfo().getDuration(), subscription.getLicenseInfo().getStartDate(),
                subscription.getLicenseInfo().getEndDate());
    }

    public static void makeZebraStrip(View view, int color) {
    }

    /**
     * Compresses the bundled company drawable to JPEG at quality 100 and returns Arrays.toString
     * of the bytes, which is a text list of signed decimal values in the form "[b0, b1, ...]" and
     * not Base64.
     */
    public static String getDefaultImage(Context context) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.company);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Arrays.toString(stream.toByteArray());
    }

    /**
     * Returns the string saved by setEndDate, or "000000" when none was saved.
     */
    public static String getEndDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("endDate", Context.MODE_PRIVATE);
        return preferences.getString("endDate", "000000");
    }

    /**
     * False by default, so a fresh install does not report an 80 mm printer.
     */
    public static boolean is80MMPrinter(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("80MM", false);
    }

    /**
     * Exclusive single or double line flags; an unrecognised value leaves both as they were.
     */
    public static void setSingleLineDisplay(@NonNull Context context, String display) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("voucherDisplay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (display.equalsIgnoreCase("singleDisplay")) {
            editor.putBoolean("singleDisplay", true);
            editor.putBoolean("doubleDisplay", false);
        } else if (display.equalsIgnoreCase("doubleDisplay")) {
            editor.putBoolean("singleDisplay", false);
            editor.putBoolean("doubleDisplay", true);
        }
        editor.commit();
    }

    /**
     * Defaults to false, matching the double-line default below.
     */
    public static boolean isSingleLineDisplay(Context context) {
        return context.getSharedPreferences("voucherDisplay", Context.MODE_PRIVATE).getBoolean("singleDisplay", false);
    }

    /**
     * Defaults to true, so receipts use double-line display until "singleDisplay" is saved.
     */
    public static boolean isDoubleLineDisplay(Context context) {
        return context.getSharedPreferences("voucherDisplay", Context.MODE_PRIVATE).getBoolean("doubleDisplay", true);
    }

    /**
     * Defaults to false; A4 is the default size.
     */
    public static boolean isA5(Context context) {
        return context.getSharedPreferences("Pdf", Context.MODE_PRIVATE).getBoolean("RdA5", false);
    }

    /**
     * Defaults to false; Modern is the default design.
     */
    public static boolean isClassic(Context context) {
        return context.getSharedPreferences("Pdf", Context.MODE_PRIVATE).getBoolean("Classic", false);
    }

    /**
     * Defaults to true, so type-ahead search applies before any choice is saved.
     */
    public static boolean isAheadMethod(Context context) {
        return context.getSharedPreferences("SEARCH_METHOD", Context.MODE_PRIVATE).getBoolean("ahead", true);
    }

    /**
     * Defaults to false, the complement of isAheadMethod's default.
     */
    public static boolean isKeyWordMethod(Context context) {
        return context.getSharedPreferences("SEARCH_METHOD", Context.MODE_PRIVATE).getBoolean("keyword", false);
    }

    /**
     * Defaults to true, so with no saved choice the printer reads as 58 mm.
     */
    public static boolean is58MMPrinter(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("58MM", true);
    }

    /**
     * Defaults to true, the complement of isA5's default.
     */
    public static boolean isA4(Context context) {
        return context.getSharedPreferences("Pdf", Context.MODE_PRIVATE).getBoolean("RdA4", true);
    }

    /**
     * Defaults to true, the complement of isClassic's default.
     */
    public static boolean isModern(Context context) {
        return context.getSharedPreferences("Pdf", Context.MODE_PRIVATE).getBoolean("Modern", true);
    }

    /**
     * False until setMM80Printer or setInternalPrinter stores true.
     */
    public static boolean isInternalPrinter(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("Internal", false);
    }

    /**
     * For an activated license, compares the saved end-date string with the license end date
     * formatted by DateUtility.makeDate. A null license end date is compared as "0". Any mismatch,
     * in either direction, returns true. Before activation it always returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isUnExpectedChangeBoolean(Context context) {
        ApiManager apiManager = new ApiManager(context);
        ExternalFile externalFile = new ExternalFile();
        if (POSUtil.isActivatedBoolean(context)) {
            if (!getEndDate(context).equalsIgnoreCase((apiManager.getLicense().getEndDate() != null) ? DateUtility.makeDate(apiManager.getLicense().getEndDate()) : "0")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Queries the content URI for the DATA column and returns its first row. It returns null when
     * the query gives no cursor, the cursor has no rows or the column is absent.
     */
    public static String getFilePathFromContentUri(Uri selectedVideoUri, ContentResolver contentResolver) {
        String filePath;

        String[] projection = {MediaStore.MediaColumns.DATA};

        Cursor cursor = contentResolver.query(selectedVideoUri, projection, null, null,
                null);
        if (cursor == null)
            return null;
        try {
            if (!cursor.moveToFirst())
                return null;

            int column_index = cursor.getColumnIndex(projection[0]);
            if (column_index < 0)
                return null;
            filePath = cursor.getString(column_index);
        } finally {
            cursor.close();
        }
        return filePath;
    }


    /**
     * Reads Settings.Global.AUTO_TIME and returns true only when it equals 1; if the setting is
     * missing, the exception is swallowed and the result is false.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAutomaticTimeZone(Context context) {
        try {
            if (android.provider.Settings.Global.getInt(context.getContentResolver(), android.provider.Settings.Global.AUTO_TIME) == 1) {
                return true;
            }
        } catch (android.provider.Settings.SettingNotFoundException e) {

        }
        return false;
    }

    /**
     * Inverts the "isembended" flag, so the result is true by default and false only after
     * activateNoEmbendedFont.
     */
    public static boolean isEmbended(Context context) {
        return !(context.getSharedPreferences("isembended", Context.MODE_PRIVATE)
                .getBoolean("isembended", false));
    }

    /**
     * Resolves the isLabelWhite attribute from the current theme, defaulting to false; the
     * TypedArray must be recycled after reading.
     */
    public static boolean isLabelWhite(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.isLabelWhite});
        boolean attributeResourceId = a.getBoolean(0, false);
        a.recycle();
        return attributeResourceId;
    }

    /**
     * Clears NIGHT_MODE, so both theme getters go back to the stored theme.
     */
    public static void deActivateNightMode(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("NIGHT_MODE", false);
        editor.commit();
    }

    /**
     * Picks the no-action-bar style from three saved values. Night mode wins over everything and
     * only the language is kept. Otherwise the saved theme name, "Starman" by default, selects a
     * Myanmar or English style, and MYANMAR_KEY defaults to true. For example night off, language
     * unset and name "Gold" give Theme_Myan_Gold_NoActionBar.
     */
    public static int getDefaultThemeNoActionBar(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("THEME",
                Context.MODE_PRIVATE);
        boolean isNightMode = mSharedPreferences.getBoolean("NIGHT_MODE", false);
        boolean isMyanmarLanguage = mSharedPreferences.getBoolean("MYANMAR_KEY", true);
        String defaultThemeName = mSharedPreferences.getString("THEME_NAME", "Starman");

        Log.w("is Myanmar", isMyanmarLanguage + "");
        Log.w("Theme Name", defaultThemeName + "");

        if (!isNightMode) {
            if (isMyanmarLanguage) {
                // Names are matched case-sensitively, so "purple" is not "Purple" and falls to the
                // default blue style.
                switch (defaultThemeName) {
                    case "blue":
                        return R.style.Theme_Myan_Blue_NoActionBar;
                    case "blue_grey":
                        return R.style.Theme_Myan_BlueGrey_NoActionBar;
                    case "Purple":
                        return R.style.Theme_Myan_Purple_NoActionBar;
                    case "Red":
                        return R.style.Theme_Myan_Red_NoActionBar;
                    case "White":
                        return R.style.Theme_Myan_White_NoActionBar;
                    case "Cyan":
                        return R.style.Theme_Myan_Cyan_NoActionBar;
                    case "Red_Blue":
                        return R.style.Theme_Myan_sky_blue_NoActionBar;
                    case "Night":
                        return R.style.Theme_Myan_NightMode_NoActionBar;
                    case "Light_Green":
                        return R.style.Theme_Myan_light_green_NoActionBar;
                    case "Gold":
                        return R.style.Theme_Myan_Gold_NoActionBar;
                    case "Violet":
                        return R.style.Theme_Myan_Violet_NoActionBar;
                    case "Fusion":
                        return R.style.Theme_Myan_Fusion_NoActionBar;
                    case "Pine Green":
                        return R.style.Theme_Myan_Pine_Green_NoActionBar;
                    case "Premium":
                        return R.style.Theme_Myan_Premium_NoActionBar;
                    case "Starman":
                        return R.style.Theme_Myan_Starman_NoActionBar;
                    default:
                        return R.style.Theme_Myan_Blue_NoActionBar;
                }
            } else {
                // The English branch maps the same names as the Myanmar branch and also falls back
                // to blue.
                switch (defaultThemeName) {
                    case "blue":
                        return R.style.Theme_Eng_Blue_NoActionBar;
                    case "blue_grey":
                        return R.style.Theme_Eng_BlueGrey_NoActionBar;
                    case "Purple":
                        return R.style.Theme_Eng_Purple_NoActionBar;
                    case "Red":
                        return R.style.Theme_Eng_Red_NoActionBar;
                    case "White":
                        return R.style.Theme_Eng_White_NoActionBar;
                    case "Cyan":
                        return R.style.Theme_Eng_Cyan_NoActionBar;
                    case "Red_Blue":
                        return R.style.Theme_Eng_sky_blue_NoActionBar;
                    case "Night":
                        return R.style.Theme_Eng_NightMode_NoActionBar;
                    case "Light_Green":
                        return R.style.Theme_Eng_light_green_NoActionBar;
                    case "Gold":
                        return R.style.Theme_Eng_Gold_NoActionBar;
                    case "Violet":
                        return R.style.Theme_Eng_Violet_NoActionBar;
                    case "Fusion":
                        return R.style.Theme_Eng_Fusion_NoActionBar;
                    case "Pine Green":
                        return R.style.Theme_Eng_Pine_Green_NoActionBar;
                    case "Premium":
                        return R.style.Theme_Eng_Premium_NoActionBar;
                    case "Starman":
                        return R.style.Theme_Eng_Starman_NoActionBar;
                    default:
                        return R.style.Theme_Eng_Blue_NoActionBar;
                }
            }
        } else {
            if (isMyanmarLanguage) {
                return R.style.Theme_Myan_NightMode_NoActionBar;
            } else {
                return R.style.Theme_Eng_NightMode_NoActionBar;
            }
        }
    }

    /**
     * Reads the same MYANMAR_KEY flag as getDefaultThemeNoActionBar, with the same default of
     * true.
     */
    public static boolean isMyanmarLanguage(Context context) {
        return context.getSharedPreferences("THEME",
                Context.MODE_PRIVATE).getBoolean("MYANMAR_KEY", true);
    }

    /**
     * Returns the style id stored by changeDefaultTheme, or Theme_Eng_Blue if none was stored.
     * Unlike the no-action-bar getter, it does not depend on the language flag, and night mode
     * always gives the English night style.
     */
    public static int getDefaultThemeActionBar(@NonNull Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("THEME",
                Context.MODE_PRIVATE);

        boolean isNightMode = mSharedPreferences.getBoolean("NIGHT_MODE", false);
        if (isNightMode) {
            return R.style.Theme_Eng_NightMode;
        } else {
            return mSharedPreferences.getInt("DEFAULT_THEME_ACTION_BAR", R.style.Theme_Eng_Blue);
        }
    }

    public static boolean isNightMode(@NonNull Context context) {
        return context.getSharedPreferences("THEME",
                Context.MODE_PRIVATE).getBoolean("NIGHT_MODE", false);
    }

    /**
     * Same "Starman" default as getDefaultThemeNoActionBar, so both agree before any theme is
     * saved.
     */
    public static String getDefaultThemeName(@NonNull Context context) {
        return context.getSharedPreferences("THEME",
                Context.MODE_PRIVATE).getString("THEME_NAME", "Starman");
    }

    /**
     * Returns null when byteArray is null or when BitmapFactory cannot decode the data.
     */
    public static Bitmap getBitmapFromByteArray(@NonNull byte[] byteArray) {
        Bitmap bmp = null;
        if (byteArray != null) {
            Log.w("image is not", " null");
            ByteArrayInputStream imageStream = new ByteArrayInputStream(byteArray);
            bmp = BitmapFactory.decodeStream(imageStream);
        }

        return bmp;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Bitmap getBitmapFromByteArray(@NonNull byte[] byteArray, @NonNull Context context) {
        Bitmap bmp = null;
        if (byteArray != null) {
            int size = (int) context.getResources().getDimension(R.dimen.imageBtn_100dp);
            Log.w("image is not", " null");
            ByteArrayInputStream imageStream = new ByteArrayInputStream(byteArray);
            bmp = BitmapFactory.decodeStream(imageStream);
            if (bmp != null) {
                // The null check is needed because decodeStream returns null for data it cannot
                // decode, and createScaledBitmap cannot take a null source.
                bmp = Bitmap.createScaledBitmap(bmp, size, size, true);
            }
        }

        return bmp;
    }

    /**
     * Uses the view's window token and HIDE_IMPLICIT_ONLY, so the view must be attached to a
     * window.
     */
    public static void hideKeyboard(View view, Context c) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Watermark flag stored in the "PRINTER" file, false by default.
     */
    public static boolean isPaidWaterMark(Context context) {
        return context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE)
                .getBoolean("isPaidWaterMark", false);
    }

    /**
     * Defaults to false; setPrintQuality keeps this flag and the low-quality flag exclusive.
     */
    public static boolean isHighPrintQuality(Context context) {
        return context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE)
                .getBoolean("highPrintQuality", false);
    }

    /**
     * Defaults to false as well, so neither quality reads as chosen until setPrintQuality runs.
     */
    public static boolean isLowPrintQuality(Context context) {
        return context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE)
                .getBoolean("lowPrintQuality", false);
    }

    public static void setPaidWaterMark(Context context, boolean isPaidWaterMark) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (isPaidWaterMark) {
            editor.putBoolean("isPaidWaterMark", true);
        } else {
            editor.putBoolean("isPaidWaterMark", false);
        }

        editor.commit();
    }

    /**
     * Only "highPrintQuality" or "lowPrintQuality" change the pair; any other value commits
     * without edits.
     */
    public static void setPrintQuality(Context context, String quality) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("PRINTER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if (quality.equalsIgnoreCase("highPrintQuality")) {
            editor.putBoolean("highPrintQuality", true);
            editor.putBoolean("lowPrintQuality", false);
        } else if (quality.equalsIgnoreCase("lowPrintQuality")) {
            editor.putBoolean("highPrintQuality", false);
            editor.putBoolean("lowPrintQuality", true);
        }

        editor.commit();
    }

    /**
     * Only "defaultMail" (any case) stores false; every other value stores true.
     */
    public static void setMailIntent(Context context, String mail) {
        SharedPreferences preferences = context.getSharedPreferences("mailType", Context.MODE_PRIVATE);
        SharedPreferences.Editor pfEditor = preferences.edit();

        if (mail.equalsIgnoreCase("defaultMail")) {
            pfEditor.putBoolean("mailIntentType", false);
            pfEditor.commit();
        } else {
            pfEditor.putBoolean("mailIntentType", true);
            pfEditor.commit();
        }
    }

    /**
     * Defaults to true, the same value setMailIntent stores for anything other than "defaultMail".
     */
    public static boolean isMainIntentActivity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mailType", Context.MODE_PRIVATE);
        return preferences.getBoolean("mailIntentType", true);
    }

    /**
     * Reads the rounding position from the business settings, not from the "decimalDisplay" file;
     * null or "0" gives true, any other value gives false.
     */
    public static boolean isNoDecimal(Context context) {
        boolean isNoDecimal = false;
        SettingManager mSettingManager = new SettingManager(context);
        String roundPosition = mSettingManager.getRoundPosFromBusinessSetting();
        if (roundPosition == null) {
            isNoDecimal = true;
        } else if (roundPosition.equalsIgnoreCase("0")) {
            isNoDecimal = true;
        }

        return isNoDecimal;
    }

    /**
     * Reads the flag written by setDecimalSetting; it is false until that method runs.
     */
    public static boolean isOneDecimal(Context context) {
        return context.getSharedPreferences("decimalDisplay",
                Context.MODE_PRIVATE).getBoolean("oneDecimal", false);
    }

    /**
     * Same "decimalDisplay" file and default as isOneDecimal.
     */
    public static boolean isTwoDecimal(Context context) {
        return context.getSharedPreferences("decimalDisplay",
                Context.MODE_PRIVATE).getBoolean("twoDecimal", false);
    }

    /**
     * Same "decimalDisplay" file; false until setDecimalSetting stores "threeDecimal" or an
     * unrecognised value.
     */
    public static boolean isThreeDecimal(Context context) {
        return context.getSharedPreferences("decimalDisplay",
                Context.MODE_PRIVATE).getBoolean("threeDecimal", false);
    }

    /**
     * Defaults to "bluetooth" when no printer type is saved.
     */
    public static String getPrinterSetting(Context context) {
        return context.getSharedPreferences("printer_setting", Context.MODE_PRIVATE)
                .getString("defaultPrinter", "bluetooth");
    }

    /**
     * Empty string until an IP address is saved under "ipaddress" in "printer_setting".
     */
    public static String getIPAddress(Context context) {
        return context.getSharedPreferences("printer_setting", Context.MODE_PRIVATE)
                .getString("ipaddress", "");
    }

    /**
     * Defaults to "9100" when no port is saved.
     */
    public static String getPortNumber(Context context) {
        return context.getSharedPreferences("printer_setting", Context.MODE_PRIVATE)
                .getString("portnumber", "9100");
    }

    public static void setPrinterSetting(Context context, String printerType) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("printer_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.putString("defaultPrinter", printerType);
        editor.commit();
    }

    /**
     * Keeps the four decimal flags exclusive; "noDecimal", "oneDecimal" and "twoDecimal" match in
     * any case, and any other string selects three decimals.
     */
    public static void setDecimalSetting(Context context, String decimal) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("decimalDisplay",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if (decimal.equalsIgnoreCase("noDecimal")) {
            editor.putBoolean("noDecimal", true);
            editor.putBoolean("oneDecimal", false);
            editor.putBoolean("twoDecimal", false);
            editor.putBoolean("threeDecimal", false);
        } else if (decimal.equalsIgnoreCase("oneDecimal")) {
            editor.putBoolean("noDecimal", false);
            editor.putBoolean("oneDecimal", true);
            editor.putBoolean("twoDecimal", false);
            editor.putBoolean("threeDecimal", false);
        } else if (decimal.equalsIgnoreCase("twoDecimal")) {
            editor.putBoolean("noDecimal", false);
            editor.putBoolean("oneDecimal", false);
            editor.putBoolean("twoDecimal", true);
            editor.putBoolean("threeDecimal", false);
        } else {
            editor.putBoolean("noDecimal", false);
            editor.putBoolean("oneDecimal", false);
            editor.putBoolean("twoDecimal", false);
            editor.putBoolean("threeDecimal", true);
        }
        editor.commit();
    }

    /**
     * Formats with as many fraction digits as the business rounding position, from "0" to "3";
     * null or other values give none. For example 7.456 with "2" gives "7.46". It uses the default
     * locale, so the decimal sign may be a comma.
     */
    public static String convertDecimalType(Double value, Context context) {
        String decimalValue = "";
        SettingManager mSettingManager = new SettingManager(context);
        String roundPosition = mSettingManager.getRoundPosFromBusinessSetting();
        if (roundPosition == null) {
            decimalValue = String.format("%.0f", value);
        } else if (roundPosition.equalsIgnoreCase("0")) {
            decimalValue = String.format("%.0f", value);
        } else if (roundPosition.equalsIgnoreCase("1")) {
            decimalValue = String.format("%.1f", value);
        } else if (roundPosition.equalsIgnoreCase("2")) {
            decimalValue = String.format("%.2f", value);
        } else if (roundPosition.equalsIgnoreCase("3")) {
            decimalValue = String.format("%.3f", value);
        } else {
            decimalValue = String.format("%.0f", value);
        }

        return decimalValue;
    }

    /**
     * Maps the business rounding position to the names used by setDecimalSetting; an unknown
     * position gives an empty string.
     */
    public static String getDefaultDecimalType(Context context) {
        String defaultDecimalType = "";
        SettingManager mSettingManager = new SettingManager(context);
        String roundPosition = mSettingManager.getRoundPosFromBusinessSetting();
        if (roundPosition == null) {
            defaultDecimalType = "noDecimal";
        } else if (roundPosition.equalsIgnoreCase("0")) {
            defaultDecimalType = "noDecimal";
        } else if (roundPosition.equalsIgnoreCase("1")) {
            defaultDecimalType = "oneDecimal";
        } else if (roundPosition.equalsIgnoreCase("2")) {
            defaultDecimalType = "twoDecimal";
        } else if (roundPosition.equalsIgnoreCase("3")) {
            defaultDecimalType = "threeDecimal";
        } else {
            defaultDecimalType = "";
        }

        return defaultDecimalType;
    }

    /**
     * Turns the rounding position into 0 to 3; null or any other value gives 0.
     */
    public static Integer getRoundPosition(Context context) {
        Integer roundPos = 0;

        SettingManager mSettingManager = new SettingManager(context);
        String roundPosition = mSettingManager.getRoundPosFromBusinessSetting();
        if (roundPosition == null) {
            roundPos = 0;
        } else if (roundPosition.equalsIgnoreCase("0")) {
            roundPos = 0;
        } else if (roundPosition.equalsIgnoreCase("1")) {
            roundPos = 1;
        } else if (roundPosition.equalsIgnoreCase("2")) {
            roundPos = 2;
        } else if (roundPosition.equalsIgnoreCase("3")) {
            roundPos = 3;
        }

        return roundPos;
    }

    /**
     * Rounds through a formatted string and parses it back. Locale.US fixes the decimal sign as a
     * dot, which Double.parseDouble needs. For example 7.456 with position "2" formats as "7.46"
     * and returns 7.46.
     */
    public static Double getRoundAmount(Double value, Context context) {
        Double amount = 0d;
        String decimalValue = "";
        SettingManager mSettingManager = new SettingManager(context);
        String roundPosition = mSettingManager.getRoundPosFromBusinessSetting();
        if (roundPosition == null) {
            decimalValue = String.format(Locale.US, "%.0f", value);
            amount = Double.parseDouble(decimalValue);
        } else if (roundPosition.equalsIgnoreCase("0")) {
            decimalValue = String.format(Locale.US, "%.0f", value);
            amount = Double.parseDouble(decimalValue);
        } else if (roundPosition.equalsIgnoreCase("1")) {
            decimalValue = String.format(Locale.US, "%.1f", value);
            amount = Double.parseDouble(decimalValue);
        } else if (roundPosition.equalsIgnoreCase("2")) {
            decimalValue = String.format(Locale.US, "%.2f", value);
            amount = Double.parseDouble(decimalValue);
        } else if (roundPosition.equalsIgnoreCase("3")) {
            decimalValue = String.format(Locale.US, "%.3f", value);
            amount = Double.parseDouble(decimalValue);
        }

        return amount;
    }

    /**
     * Only stores the path; context is not used, and no Typeface is built until getTypeFace.
     */
    public static void setTypeFace(Context context, String path) {
        POSUtil.typepath = path;
    }

    /**
     * Builds a new Typeface from the stored asset path on every call, so setTypeFace must have run
     * earlier in the same process.
     */
    public static Typeface getTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), typepath);
    }

    /**
     * Uses the secure ANDROID_ID setting and falls back to ConnectivityUtil.getMacAddr only when
     * that is null. If the MAC lookup returns either of the two fixed values compared below, the
     * result becomes "unauthorized".
     */
    public static String checkSerial(Context context){
        String serialNo = android.provider.Settings.Secure.getString( context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID );
        if( serialNo == null){
            serialNo = ConnectivityUtil.getMacAddr();
            if("02:00:00:00:00:00".equals(serialNo) || "2:0:0:0:0:0".equals(serialNo))
                serialNo = "unauthorized";
        }
        return serialNo;
    }

    @SuppressLint("MissingPermission")
    public static String getSerial(Context context){
        if (Build.VERSION.SDK_INT < 26) {
            serial = Build.SERIAL;
        } else if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 29)  {
            serial = Build.getSerial();
        }else if (Build.VERSION.SDK_INT >=29){
            serial = checkSerial(context);
        }
        return serial;
    }

    public static void ChangeActivity(Activity from, Activity to){
    }

    /**
     * Whether text parses as a double, as the amount fields' values are read.
     */
    public static boolean isNumber(String text) {
        // Double.parseDouble trims surrounding whitespace and also accepts forms such as "1e3",
        // "NaN" and "Infinity", so those count as numbers. A null argument raises
        // NullPointerException, which this catch does not handle.
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
