/*
 * Runs a three-stage passcode change: the user first enters the current passcode, then a new one,
 * then the new one again to confirm. The stage lives in the isOld/isNew flags, and the single
 * onEndOfPassCode callback branches on them each time an entry completes. ApiManager checks the
 * old code against the owner's stored passcode and saves the new one once the confirmation
 * matches. Error text shown in a view inside the passcode widget is cleared when the user starts
 * typing again.
 */
package com.welmevia.android.pos.activities;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ApiManager;
import com.example.passcode.PassNoImage;

public class ChangePassCodeActivity extends AppCompatActivity {

    private PassNoImage passCodeView;
    private TextView textView;
    /**
     * Stage flags: isOld true means the current passcode is being checked, isNew true means the
     * new passcode is being entered, and both false means the confirmation entry is expected.
     */
    private boolean isNew;
    private boolean isOld;
    private ApiManager apiManager;
    private String oldPass = "";
    private String newPass = "";
    /**
     * Both error strings are resolved from theme attributes in onCreate, so their wording follows
     * the active theme.
     */
    private String passwordAndConfirmErrorText = "";
    private String passcodeErrorText = "";
    /**
     * Set whenever an error message is shown; onStartOfPassCode reads it to decide whether to
     * clear the message.
     */
    private boolean passcodeErrorFlag = false;
    private TextView passcodeErrorTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_confirm_pass);
        passCodeView = (PassNoImage) findViewById(R.id.pass_code_view);
        apiManager = new ApiManager(this);

        int[] attrs = {R.attr.wrong_passcode};
        // The TypedArray must be recycled after reading so it returns to the framework's pool.
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        passcodeErrorText = typedArray.getString(0);
        typedArray.recycle();

        // The error label is looked up inside the passcode widget, not in the activity's own
        // layout.
        passcodeErrorTextView = (TextView) passCodeView.findViewById(R.id.passcode_error_text_view);

        int[] attrs1 = {R.attr.password_and_confirm_password_are_not_match};
        typedArray = getTheme().obtainStyledAttributes(attrs1);
        passwordAndConfirmErrorText = typedArray.getString(0);
        typedArray.recycle();


        // The flow always starts at the old-passcode stage; isNew stays false until that check
        // passes.
        isOld = true;
        passCodeView.setPassCodeListener(new PassNoImage.PassCodeListener() {
            @Override
            public void onEndOfPassCode(final String passCode) {

                if (isOld) {

                    // A wrong current passcode keeps the flow in this stage: the input is cleared
                    // and the user can retry as often as needed.
                    if (!apiManager.validatePasscode(apiManager.getOwnerId(), passCode)) {


                        passcodeErrorTextView.setText(passcodeErrorText);


                        passCodeView.clearInput();
                        passcodeErrorFlag = true;
                        return;
                    }
                    // Moving to the new-passcode stage: the next completed entry is taken as the
                    // new passcode.
                    isNew = true;
                    isOld = false;
                    passCodeView.setLable("Enter Your New Passcode");
                    passCodeView.clearInput();
                } else if (isNew) {
                    // With isOld already false, clearing isNew moves to the confirmation stage.
                    isNew = false;
                    newPass = passCode;
                    passCodeView.setLable("Confirm Your New Passcode");
                    passCodeView.clearInput();
                } else {

                    // On a mismatch newPass is kept and the stage stays the same, so only the
                    // confirmation has to be typed again.
                    if (newPass.equals(passCode)) {

                        // The save, the success text and finish() run 300 ms later through a
                        // Handler on the current (UI) thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                apiManager.changePasscode(apiManager.getOwnerId(), newPass);
                                passcodeErrorTextView.setText("Change Successfully");

                                passcodeErrorTextView.setTextColor(Color.parseColor("#FF095E0F"));
                                finish();
                            }
                        }, 300);
                    } else {
                        passcodeErrorFlag = true;
                        passcodeErrorTextView.setText(passwordAndConfirmErrorText);
                        passCodeView.setLable("Confirm Your New Passcode");
                        passCodeView.clearInput();
                    }

                }

            }

            @Override
            public void onStartOfPassCode() {
                // If an error was shown, the label is emptied 100 ms after the user starts a new
                // entry.
                if(passcodeErrorFlag){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passcodeErrorTextView.setText("");
                        }
                    }, 100);
                }
            }
        });


    }
}
