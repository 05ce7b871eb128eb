package com.zenrelia.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrelia.font.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The Fonts attributes of a font view: flFont names a font file in the assets (for example
 * "fonts/Zawgyi-One.ttf"), android:textStyle makes it bold or italic, and flBorderColor with
 * flBorderWidth draw a border round the view. A view without flFont keeps its own typeface. The
 * font path is kept on the view under the flFontsExtraData tag.
 */
final class FontAttributes {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private final int borderColor;
    private final float borderWidth;
    private final Paint borderPaint = new Paint();

    FontAttributes(TextView view, AttributeSet attrs) {
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Fonts);
        String font = a.getString(R.styleable.Fonts_flFont);
        int style = a.getInt(R.styleable.Fonts_android_textStyle, Typeface.NORMAL);
        borderColor = a.getColor(R.styleable.Fonts_flBorderColor, 0);
        borderWidth = a.getDimension(R.styleable.Fonts_flBorderWidth, 0f);
        a.recycle();

        if (font != null && !view.isInEditMode()) {
            Typeface typeface = load(context, font);
            if (typeface != null) {
                view.setTypeface(typeface, style);
                view.setTag(R.id.flFontsExtraData, font);
            }
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    private static Typeface load(Context context, String path) {
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(path);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                } catch (RuntimeException e) {
                    return null;
                }
                CACHE.put(path, typeface);
            }
            return typeface;
        }
    }

    void drawBorder(TextView view, Canvas canvas) {
        if (borderWidth <= 0f || borderColor == 0) {
            return;
        }
        float half = borderWidth / 2f;
        canvas.drawRect(view.getScrollX() + half, view.getScrollY() + half,
                view.getScrollX() + view.getWidth() - half, view.getScrollY() + view.getHeight() - half, borderPaint);
    }
}
