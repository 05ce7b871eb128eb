package com.welmevia.android.pos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView used for the customer, supplier and stock name fields; layouts name it and
 * the fragments cast to it.
 */
public class IgnoableAutoCompleteTextView extends AutoCompleteTextView {

    public IgnoableAutoCompleteTextView(Context context) {
        super(context);
    }

    public IgnoableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
