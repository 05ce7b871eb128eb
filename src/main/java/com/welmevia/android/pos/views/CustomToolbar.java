/*
 * Colors this toolbar's title from the theme attribute titleColorText and, for a non-empty title,
 * shows the text in a single-line, end-ellipsized TextView inflated from a layout and added as a
 * child. Each constructor reads the attribute once and applies it with setTitleTextColor, while
 * setTitle reads it again on every call and also applies it to the inflated view. The inflated
 * view is created once and reused, and it is detached from any parent before being added again.
 */
package com.welmevia.android.pos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevia.android.pos.R;

public class CustomToolbar extends Toolbar {

    /**
     * Stays null until setTitle first receives a non-empty title, so both null checks in setTitle
     * rely on that.
     */
    private TextView textView;
    private Context context;

    public CustomToolbar(Context context) {
        super(context);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.titleColorText});
        // If the theme does not define the attribute, the fallback 0 is a fully transparent color.
        int color=typedArray.getColor(0,0);
        // A TypedArray must be recycled after reading and not used afterwards, so the color is
        // copied out first.
        typedArray.recycle();
        setTitleTextColor(color);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.titleColorText});
        int color=typedArray.getColor(0,0);
        typedArray.recycle();
        setTitleTextColor(color);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.titleColorText});
        int color=typedArray.getColor(0,0);
        typedArray.recycle();
        setTitleTextColor(color);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title skips inflation. If the view already exists, the text is simply
        // set to that empty value and the view stays in place.
        if (!TextUtils.isEmpty(title)) {
            if (textView == null) {
                // Inflating with a null parent ignores the layout params on the XML root, and
                // addView below then supplies default ones.
                textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.toolbar_title, null);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            // addView throws if the child already has a parent, so a repeated call removes the
            // view and re-adds it at the end of the child order.
            if (textView.getParent() != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            addView(textView);
        }
        if (textView != null) {
            textView.setText(title);
        }
        // Reading the color from getContext on every call keeps the title in step with the current
        // theme.
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.titleColorText});
        int color=typedArray.getColor(0,0);
        typedArray.recycle();
        setTitleTextColor(color);
        if (textView != null) {
            textView.setTextColor(color);
        }

    }
}
