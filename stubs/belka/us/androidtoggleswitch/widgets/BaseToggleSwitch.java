// Stand-in for the Android toggle switch library's BaseToggleSwitch
// (belka.us.androidtoggleswitch): a row of toggles of which one is checked at a time. The labels
// come from android:entries; without them the row has two toggles. The checked toggle is filled,
// the others are outlined.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    private static final int ACTIVE_COLOR = Color.rgb(0, 150, 136);
    private static final int INACTIVE_COLOR = Color.rgb(236, 236, 236);

    private OnToggleSwitchChangeListener listener;
    protected int checkedPosition = -1;

    public BaseToggleSwitch(Context context) {
        this(context, null);
    }

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        CharSequence[] labels = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            labels = a.getTextArray(0);
            a.recycle();
        }
        if (labels == null) {
            labels = new CharSequence[]{"", ""};
        }
        float d = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.length; i++) {
            final int position = i;
            TextView toggle = new TextView(context);
            toggle.setText(labels[i]);
            toggle.setGravity(Gravity.CENTER);
            toggle.setMinWidth((int) (48 * d));
            toggle.setMinHeight((int) (36 * d));
            toggle.setPadding((int) (8 * d), 0, (int) (8 * d), 0);
            toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedTogglePosition(position);
                }
            });
            addView(toggle);
        }
        paint();
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }

    /** Checks the toggle at this position; the listener hears of it when the checked one changes. */
    public void setCheckedTogglePosition(int position) {
        if (position == checkedPosition) {
            return;
        }
        checkedPosition = position;
        paint();
        if (listener != null) {
            listener.onToggleSwitchChangeListener(position, true);
        }
    }

    public int getCheckedTogglePosition() {
        return checkedPosition;
    }

    private void paint() {
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            TextView toggle = (TextView) getChildAt(i);
            boolean checked = i == checkedPosition;
            GradientDrawable background = new GradientDrawable();
            background.setColor(checked ? ACTIVE_COLOR : INACTIVE_COLOR);
            background.setStroke((int) d, ACTIVE_COLOR);
            toggle.setBackground(background);
            toggle.setTextColor(checked ? Color.WHITE : Color.BLACK);
        }
    }
}
