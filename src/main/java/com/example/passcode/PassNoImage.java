/*
 * Custom view for entering a four-digit code: ten digit buttons append their label to a hidden
 * string, and a matching slot in a row shows an asterisk for each digit. init inflates the layout,
 * builds the slots and wires the digit, delete and clear buttons, and onClick is the shared digit
 * handler. A PassCodeListener set through setPassCodeListener is told when the first digit is
 * typed and, 100 ms after the fourth, receives the whole code. Once four digits are held, input
 * stays full until delete or clearInput makes room.
 */
package com.example.passcode;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevia.android.pos.R;

import java.util.ArrayList;
import java.util.List;

public class PassNoImage extends RelativeLayout implements View.OnClickListener {

    private View passcodeLayout;
    private String passcode = "";
    private PassCodeListener passcodeListener;
    /**
     * Number of digits accepted; onClick indexes pascodeViews up to length - 1, so this must not
     * exceed the four slots built in init.
     */
    private int length = 4;
    /**
     * Slot views in entry order; slot i shows the mark for character i of passcode.
     */
    private List<TextView> pascodeViews = new ArrayList<>();

    public PassNoImage(Context context) {
        super(context);
        init(context);
    }

    public PassNoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassNoImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PassNoImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        passcodeLayout = LayoutInflater.from(context).inflate(R.layout.pass_code_no_image, this, true);

        LinearLayout container = (LinearLayout) passcodeLayout.findViewById(R.id.pass_code);

        // Each of the four blocks inflates one slot plus a 20 by 20 pixel blank view that spaces
        // it from the next.
        TextView pascodeView = (TextView) LayoutInflater.from(context).inflate(R.layout.passcod_word_view, null);
        View v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
        container.addView(pascodeView);
        container.addView(v);
        pascodeViews.add(pascodeView);

        pascodeView = (TextView) LayoutInflater.from(context).inflate(R.layout.passcod_word_view, null);
        v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
        container.addView(pascodeView);
        container.addView(v);
        pascodeViews.add(pascodeView);


        pascodeView = (TextView) LayoutInflater.from(context).inflate(R.layout.passcod_word_view, null);
        v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
        container.addView(pascodeView);
        container.addView(v);
        pascodeViews.add(pascodeView);

        pascodeView = (TextView) LayoutInflater.from(context).inflate(R.layout.passcod_word_view, null);
        v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
        container.addView(pascodeView);
        container.addView(v);
        pascodeViews.add(pascodeView);

        // All ten digit buttons share onClick, which casts the clicked view to Button and appends
        // its text.
        passcodeLayout.findViewById(R.id.one).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.two).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.three).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.four).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.five).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.six).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.seven).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.eight).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.nine).setOnClickListener(this);
        passcodeLayout.findViewById(R.id.zero).setOnClickListener(this);

        passcodeLayout.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when a character exists; it blanks the slot of the last character,
                // then drops that character from the string.
                if (!passcode.equalsIgnoreCase("") && passcode.length() != 0) {
                    TextView tv = pascodeViews.get(passcode.length() - 1);
                    tv.setText("");
                    passcode = passcode.substring(0, passcode.length() - 1);
                }
            }
        });

        passcodeLayout.findViewById(R.id.clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInput();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Trace for presses 1, 2, 3, 4: the first fills slot 0 and fires onStartOfPassCode, 2 and
        // 3 fill slots 1 and 2, and 4 meets length - 1 = 3, fills slot 3 and schedules
        // onEndOfPassCode with 1234.
        if (passcode.length() == 0) {
            Button button = (Button) v;
            passcode += button.getText();
            pascodeViews.get(passcode.length() - 1).setText("*");

            if (passcodeListener != null)
                passcodeListener.onStartOfPassCode();
        } else if (passcode.length() < length - 1) {
            Button button = (Button) v;
            passcode += button.getText();
            pascodeViews.get(passcode.length() - 1).setText("*");

        } else if (passcode.length() == length - 1) {
            Button button = (Button) v;
            passcode += button.getText();
            Log.w("end of pass code", " FINISH");
            TextView tv = pascodeViews.get(passcode.length() - 1);
            tv.setText("*");
            if (passcodeListener != null) {
                Log.w("t1 in Pass", System.currentTimeMillis() + "SS");
                // The callback runs 100 ms later on the Handler of the calling thread and reads
                // the passcode field at that moment, not a copy taken now.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        passcodeListener.onEndOfPassCode(passcode);
                    }
                }, 100);

            }

        }
        // Presses after the fourth digit match no branch and leave the code unchanged; only this
        // log runs.
        Log.w("PassCode", " SS " + passcode.length());
    }

    public void setPassCodeListener(PassCodeListener passcodeListener) {
        this.passcodeListener = passcodeListener;
    }

    public void setLable(String mesg) {
        ((TextView) passcodeLayout.findViewById(R.id.label)).setText(mesg);
    }

    public void setMsg(String errorMsg) {
        ((TextView) passcodeLayout.findViewById(R.id.passcode_error_text_view)).setText(errorMsg);
    }

    /**
     * Resets the string and every slot, so the next digit counts as a first one and fires
     * onStartOfPassCode again.
     */
    public void clearInput() {
        passcode = "";
        for (TextView view : pascodeViews) {
            view.setText("");
        }
    }

    /**
     * onStartOfPassCode fires each time a digit goes into an empty code, including after delete
     * has emptied it.
     */
    public interface PassCodeListener {
        void onStartOfPassCode();

        void onEndOfPassCode(String passcode);
    }
}
