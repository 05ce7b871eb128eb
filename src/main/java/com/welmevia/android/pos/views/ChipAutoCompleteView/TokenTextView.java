/*
 * Text view for a token chip that shows a clear icon at its end while selected and removes it when
 * deselected.
 */
package com.welmevia.android.pos.views.ChipAutoCompleteView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welmevia.android.pos.R;

public class TokenTextView extends TextView {

    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Resource ID 0 means no drawable, so only the right-hand slot changes.
        setCompoundDrawablesWithIntrinsicBounds(0,0, selected ? R.drawable.ic_clear_white_18dp : 0, 0);

    }
}
