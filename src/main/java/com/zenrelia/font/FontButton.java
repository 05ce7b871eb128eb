/*
 * All three constructors lead into the last one, which builds FontAttributes after super so the
 * font and tag go onto the created view. onDraw paints the border after the button itself, so the
 * border lies on top.
 */
package com.zenrelia.font;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the font (and border) that its Fonts attributes name.
 */
public class FontButton extends Button {

    private final FontAttributes fontAttributes;

    public FontButton(Context context) {
        this(context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        // Passing the platform button style keeps a button created without a style looking like a
        // standard button.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fontAttributes = new FontAttributes(this, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fontAttributes.drawBorder(this, canvas);
    }
}
