package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.example.passcode.PassNoImage;

/**
 * Sets the owner's passcode, after registration or a verified "forgot passcode": the passcode is
 * entered, then confirmed. A confirmed passcode is stored for the owner and the passcode login
 * opens; a mismatch asks for the confirmation again.
 */
public class AddNewPasscodeActivity extends AppCompatActivity {

    private PassNoImage passCodeView;
    private ApiManager apiManager;
    private String newPass = null;
    private String passwordAndConfirmErrorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.change_confirm_pass);
        apiManager = new ApiManager(this);
        passCodeView = (PassNoImage) findViewById(R.id.pass_code_view);

        TypedArray typedArray = getTheme().obtainStyledAttributes(
                new int[]{R.attr.password_and_confirm_password_are_not_match});
        passwordAndConfirmErrorText = typedArray.getString(0);
        typedArray.recycle();

        passCodeView.setLable("Enter Your New Passcode");
        passCodeView.setPassCodeListener(new PassNoImage.PassCodeListener() {
            @Override
            public void onStartOfPassCode() {
                passCodeView.setMsg("");
            }

            @Override
            public void onEndOfPassCode(String passcode) {
                if (newPass == null) {
                    newPass = passcode;
                    passCodeView.setLable("Confirm Your New Passcode");
                    passCodeView.clearInput();
                } else if (newPass.equals(passcode)) {
                    Long ownerId = apiManager.getOwnerId();
                    apiManager.updatePasscode(ownerId.intValue(), newPass);
                    if (apiManager.validatePasscode(ownerId, newPass)) {
                        startActivity(new Intent(AddNewPasscodeActivity.this, PasscodeActivity.class));
                        finish();
                    } else {
                        // Not stored (the owner still has the old passcode or none): the error is
                        // shown and the passcode is entered again.
                        FusionToast.toast(AddNewPasscodeActivity.this, FusionToast.TOAST_TYPE.ERROR);
                        newPass = null;
                        passCodeView.setLable("Enter Your New Passcode");
                        passCodeView.clearInput();
                    }
                } else {
                    passCodeView.setMsg(passwordAndConfirmErrorText);
                    passCodeView.clearInput();
                }
            }
        });
    }
}
