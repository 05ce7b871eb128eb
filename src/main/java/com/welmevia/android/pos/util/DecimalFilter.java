/*
 * Limits how many digits can be typed after the decimal point in an EditText, using the rounding
 * position read from the business settings. It is attached as a TextWatcher; afterTextChanged
 * tracks the position of the point in count and, once the limit is reached, puts a LengthFilter on
 * the field at its current length so no more characters fit. A key listener that it installs lifts
 * the limit to 100 characters when delete is pressed.
 */
package com.welmevia.android.pos.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welmevia.android.pos.database.business.SettingManager;
import com.zenrelia.font.FontEditText;

public class DecimalFilter implements TextWatcher {
    EditText et;
    /**
     * -1 means no point is being counted. From the point on, at each check it equals the number
     * of digits typed after the point.
     */
    int count = -1;
    Context context;
    MaterialDialog materialDialog;
    Activity activity;
    /**
     * Allowed decimal places (1 to 3); any other setting value leaves the previous value, starting
     * at 0, which freezes the length as soon as the point is typed.
     */
    int limitCount;
    private SettingManager settingManager;

    public DecimalFilter(EditText et, Context context) {
        this.et = et;
        this.context = context;
        settingManager = new SettingManager(context);

    }

    /**
     * FontEditText is stored in the EditText field, so this overload only saves callers a cast.
     */
    public DecimalFilter(FontEditText et, Context context) {
        this.et = et;
        this.context = context;
        settingManager = new SettingManager(context);

    }


    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The setting is read on every change, so a new rounding position takes effect on the next
        // keystroke.
        String roundLimitCount = settingManager.getRoundPosFromBusinessSetting();
        if (s.length() > 0) {
            final String r = et.getText().toString();

            // A new listener replaces the previous one on every change, so only one listener is
            // active at a time.
            et.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Deleting a character lifts the length limit again
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        count--;
                        InputFilter[] filterArray = new InputFilter[1];
                        InputFilter lengthFilter = new InputFilter.LengthFilter(100);
                        filterArray[0] = lengthFilter;
                        // setFilters replaces the whole filter array, which drops the frozen
                        // length limit.
                        et.setFilters(filterArray);

                    }
                    return false;
                }
            });

            // With a limit of 2, typing "1." sets count to 0 and the ++ below makes it 1; "1.2"
            // raises it to 2; "1.23" matches the limit, freezes the length at 4 and leaves count
            // at 3.
            if (r.charAt(s.length() - 1) == '.') {
                count = 0;
            } else if (r.indexOf('.') < 0) {
                count = -1;
            }
            if (count >= 0) {
                if (roundLimitCount.equalsIgnoreCase("1")) {
                    limitCount = 1;
                } else if (roundLimitCount.equalsIgnoreCase("2")) {
                    limitCount = 2;
                } else if (roundLimitCount.equalsIgnoreCase("3")) {
                    limitCount = 3;
                }

                // Enough decimal places typed: freeze the current length
                if (count == limitCount) {
                    InputFilter[] filterArray = new InputFilter[1];
                    InputFilter lengthFilter = new InputFilter.LengthFilter(s.length());
                    filterArray[0] = lengthFilter;
                    et.setFilters(filterArray);
                }

                count++;
            }

        }

    }
}
