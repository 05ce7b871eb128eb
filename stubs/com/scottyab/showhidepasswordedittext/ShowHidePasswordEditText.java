// Stand-in for ShowHidePasswordEditText (com.scottyab.showhidepasswordedittext): a password field
// with a round mark at its end; tapping the mark shows or masks the text (filled mark: shown).
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ShowHidePasswordEditText extends EditText {

    private boolean visible;

    public ShowHidePasswordEditText(Context context) {
        this(context, null);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        applyVisibility();
    }

    private void applyVisibility() {
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
        if (selection >= 0) {
            setSelection(selection);
        }
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // The mark is a plain drawn circle, where the library shows its own eye icons for the
        // shown and masked states.
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(visible ? Color.DKGRAY : Color.TRANSPARENT);
        mark.setStroke(Math.max(1, size / 9), Color.DKGRAY);
        mark.setBounds(0, 0, size, size);
        setCompoundDrawables(null, null, mark, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int markStart = getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width();
            if (event.getX() >= markStart) {
                visible = !visible;
                applyVisibility();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
