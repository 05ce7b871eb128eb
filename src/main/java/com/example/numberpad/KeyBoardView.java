/*
 * Draws twelve keys in a 3×4 grid that fills the view. onDraw and keyAt both split the current
 * width and height into equal cells, so what is drawn and what is hit always agree. pressedKey is
 * the only state shared between touch handling and drawing: it is set on touch down, cleared on up
 * or cancel, and each change redraws the pad. A key types only when the finger lifts on the same
 * key it went down on.
 */
package com.example.numberpad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * On-screen number pad of four rows: 1 2 3, 4 5 6, 7 8 9 and ". 0 ⌫". A tapped key types into
 * the text field that has the focus in the same window: a digit or the point goes in at the cursor
 * (replacing a selection), and ⌫ deletes the selection or the character before the cursor.
 */
public class KeyBoardView extends View {

    private static final String DELETE = "\u232B";
    /**
     * Keys are stored row by row, so index = row * 3 + column; for example, index 10 is row 3,
     * column 1, the "0" key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", DELETE};
    private static final int COLUMNS = 3;
    private static final int ROWS = 4;

    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no key is held, so none is drawn darker.
     */
    private int pressedKey = -1;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.rgb(33, 33, 33));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is in sp (24 × scaledDensity), so the labels follow the user's font scale.
        textPaint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int keyHeight = (int) (56 * getResources().getDisplayMetrics().density);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The pad asks for four 56dp rows, 224dp in all, but a tighter or exact parent size wins;
        // the width simply takes what the parent offers.
        int height = resolveSize(keyHeight * ROWS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float keyWidth = getWidth() / (float) COLUMNS;
        float keyHeight = getHeight() / (float) ROWS;
        // Insetting each key by 1dp on every side leaves a 2dp gap between neighbouring keys.
        float gap = getResources().getDisplayMetrics().density;
        for (int i = 0; i < KEYS.length; i++) {
            float left = (i % COLUMNS) * keyWidth;
            float top = (i / COLUMNS) * keyHeight;
            keyPaint.setColor(i == pressedKey ? Color.rgb(189, 189, 189) : Color.rgb(238, 238, 238));
            canvas.drawRect(left + gap, top + gap, left + keyWidth - gap, top + keyHeight - gap, keyPaint);
            // ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline below the cell's middle, which centres the glyphs vertically.
            float baseline = top + keyHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(KEYS[i], left + keyWidth / 2, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int key = keyAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts outside the view stores -1, so nothing highlights and
                // nothing types on release.
                pressedKey = key;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A finger that slides to another key and lifts there gives a different index, so
                // nothing is typed.
                if (key != -1 && key == pressedKey) {
                    press(KEYS[key]);
                    // Runs any click listener and the accessibility click event for the key tap.
                    performClick();
                }
                pressedKey = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedKey = -1;
                invalidate();
                return true;
            default:
                // Moves must also return true so that the rest of the gesture, including
                // ACTION_UP, keeps arriving here.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int keyAt(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return -1;
        }
        // The bounds check above keeps column in 0..2 and row in 0..3; for example, with a width
        // of 300, x = 250 gives 250 / 100 = column 2.
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        return row * COLUMNS + column;
    }

    private void press(String key) {
        // The focus is searched over the whole window's view tree, so the pad types into whichever
        // field has it; any other focused view is ignored.
        View focused = getRootView().findFocus();
        if (!(focused instanceof EditText)) {
            return;
        }
        EditText field = (EditText) focused;
        // The selection ends can be reversed, or -1 when there is no cursor. min/max put them in
        // order and clamp them at 0, so a selection dragged from 5 back to 2 gives start 2 and end
        // 5.
        int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        if (DELETE.equals(key)) {
            if (start != end) {
                field.getText().delete(start, end);
            } else if (start > 0) {
                // With no selection and the cursor at 0, there is nothing before it and nothing is
                // deleted.
                field.getText().delete(start - 1, start);
            }
        } else {
            // When start equals end, this inserts at the cursor; otherwise it overwrites the
            // selection.
            field.getText().replace(start, end, key);
        }
    }
}
