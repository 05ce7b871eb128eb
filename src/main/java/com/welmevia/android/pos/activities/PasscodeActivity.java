/*
 * onCreate loads the users, wires list taps to selectUser, preselects the first user and then
 * hooks the passcode field. selectUser is the single place that changes selectedUser, and it also
 * resets the label, message and typed digits. Each completed passcode is checked against the
 * selected user through ApiManager. A match goes to logIn, which writes the access log, sets
 * MainActivity's fragment and starts it; a miss shows the themed error and clears the input.
 */
package com.welmevia.android.pos.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvadapter.RVAdapterForUserListPasscode;
import com.welmevia.android.pos.database.business.AccessLogManager;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.model.AccessLog;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.fragments.salefragments.SaleListHistoryTabFragment;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;
import com.example.passcode.PassNoImage;

import java.util.List;

/**
 * Passcode login: the user is picked from the list (the first one to start with) and enters a
 * four-digit passcode. A match writes an "in" access log for this device and opens MainActivity
 * with its drawer; "forgot passcode" opens VerifyActivity in its forgot-passcode mode.
 */
public class PasscodeActivity extends AppCompatActivity {

    private PassNoImage passCodeView;
    private ApiManager apiManager;
    private List<User> userList;
    /**
     * Stays null only when the user list is empty, in which case every passcode is rejected.
     */
    private User selectedUser;
    private String passcodeErrorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the layout and the attribute read below
        // resolve against it.
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.activity_passcode);
        apiManager = new ApiManager(this);
        passCodeView = (PassNoImage) findViewById(R.id.pass_code_view);

        // The error text comes from a theme attribute, and the array is recycled once the string
        // is read.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.wrong_passcode});
        passcodeErrorText = typedArray.getString(0);
        typedArray.recycle();

        userList = apiManager.getAllUserRoles();
        RecyclerView userListView = (RecyclerView) findViewById(R.id.user_list);
        RVAdapterForUserListPasscode adapter = new RVAdapterForUserListPasscode(userList, this);
        adapter.setLoginItemClickHandler(new RVAdapterForUserListPasscode.LoginVRadapterEventHandler() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the same userList that was handed to the adapter, so list rows and
                // users line up.
                selectUser(userList.get(pos));
            }
        });
        userListView.setLayoutManager(new LinearLayoutManager(this));
        userListView.setAdapter(adapter);
        // With no users, nothing is selected and the label stays unset.
        if (!userList.isEmpty()) {
            selectUser(userList.get(0));
        }

        passCodeView.setPassCodeListener(new PassNoImage.PassCodeListener() {
            @Override
            public void onStartOfPassCode() {
                passCodeView.setMsg("");
            }

            @Override
            public void onEndOfPassCode(String passcode) {
                if (selectedUser != null && apiManager.validatePasscode(selectedUser.getId(), passcode)) {
                    logIn(selectedUser);
                } else {
                    passCodeView.setMsg(passcodeErrorText);
                    // The field is emptied so the next attempt starts from no digits.
                    passCodeView.clearInput();
                }
            }
        });

        findViewById(R.id.forgot_passcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasscodeActivity.this, VerifyActivity.class);
                // This flag puts VerifyActivity in forgot-passcode mode. This screen is not
                // finished here, so going back returns to it.
                intent.putExtra(VerifyActivity.FORGETPASS, true);
                startActivity(intent);
            }
        });
    }

    private void selectUser(User user) {
        selectedUser = user;
        passCodeView.setLable(user.getUserName());
        passCodeView.setMsg("");
        // Switching user discards any digits already typed for the previous one.
        passCodeView.clearInput();
    }

    /**
     * The access log ties the user to this device, which MainActivity reads to find who is logged
     * in. The sale list is recorded as the screen to show, so MainActivity does not show the
     * splash again.
     */
    private void logIn(User user) {
        AuthorizationManager authorizationManager = new AuthorizationManager(this);
        // The device row is looked up by this device's serial, giving the id that the access log
        // needs.
        Long deviceId = authorizationManager.getDeviceId(POSUtil.getSerial(this));
        AccessLog accessLog = new AccessLog();
        accessLog.setUserId(user.getId());
        accessLog.setDeviceId(deviceId);
        accessLog.setEvent("in");
        accessLog.setDatetime(DateUtility.getCurrentDateTime());
        new AccessLogManager(this).insertAccessLog(accessLog);

        // This is set before startActivity so that the fragment is already in place when
        // MainActivity starts.
        MainActivity.setCurrentFragment(new SaleListHistoryTabFragment());
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("navi", true);
        startActivity(intent);
        // Finishing removes the login from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }
}
