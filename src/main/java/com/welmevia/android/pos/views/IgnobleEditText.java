package com.welmevia.android.pos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText used for the quantity and price fields of the item rows; layouts name it and the
 * adapters cast to it.
 */
public class IgnobleEditText extends EditText {

    public IgnobleEditText(Context context) {
        super(context);
    }

    public IgnobleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnobleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
