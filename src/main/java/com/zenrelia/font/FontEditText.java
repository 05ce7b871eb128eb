/*
 * All three constructors lead into the last one, which builds FontAttributes after super so the
 * font and tag go onto the created view. onDraw paints the border after the text, so the border
 * lies on top.
 */
package com.zenrelia.font;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the font (and border) that its Fonts attributes name.
 */
public class FontEditText extends EditText {

    private final FontAttributes fontAttributes;

    public FontEditText(Context context) {
        this(context, null);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        // Passing the platform edit-text style keeps a field created without a style looking like
        // a standard EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fontAttributes = new FontAttributes(this, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fontAttributes.drawBorder(this, canvas);
    }
}
