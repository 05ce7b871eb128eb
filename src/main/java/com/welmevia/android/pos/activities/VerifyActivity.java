/*
 * Shows a verification screen that reports the device's activation state and offers two server
 * actions: checking a code to reset a forgotten passcode, and retrying the device's subscription
 * check. onCreate binds the views, reads the forget flag from the launching intent and the stored
 * license type, then calls checkCondition. checkCondition sets each status view's visibility from
 * the current activation, expiry, connectivity and automatic-time state. onResume attaches the
 * click listeners and calls checkCondition again, so the status is refreshed each time the screen
 * returns to the foreground. Network replies arrive in Retrofit callbacks, which either open the
 * next activity or show a toast and run checkCondition again.
 */
package com.welmevia.android.pos.activities;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.information.wrapper.DeviceRequest;
import com.welmevia.android.pos.information.wrapper.SubscriptionsRequest;
import com.welmevia.android.pos.network.ApiRetrofit;
import com.welmevia.android.pos.network.NetworkClient;
import com.welmevia.android.pos.util.ConnectivityUtil;
import com.welmevia.android.pos.util.POSUtil;
import com.welmevia.android.pos.views.FusionToast;
import com.kaopiz.kprogresshud.KProgressHUD;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity to verify account information from server.
 */

public class VerifyActivity extends AppCompatActivity {
    /**
     * Intent extra key. A true value switches the screen to the passcode-reset layout, and a
     * missing extra defaults to false.
     */
    public static final String FORGETPASS = "forget";
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    /**
     * Receives the raw Settings.Global.AUTO_TIME value in checkCondition and stays 0 if the
     * setting cannot be read.
     */
    private int autoTimeAvailable = 0;
    /**
     * Notification area*
     */
    private TextView statusTextView, statusExplanationTextView;
    /**
     * User guide view to turn on Automatic Timezone*
     */
    private View timeZoneOffView, internetOnOffView, forgetPasscodeView, verifyLabelView;
    /**
     * Verify code entry*
     */
    private EditText verifyCodeEditText;
    /**
     * Icon for Automatic TimeZone*
     */
    private ImageView automaticTimeZoneOnOffImageView;
    private TextView userID;
    private Button verify;
    /**
     * Copied once from the intent in onCreate. checkCondition reads it to choose between the
     * reset-code controls and the retry button.
     */
    private boolean isForgetPass;
    ApiManager apiManager;
    private LinearLayout olduserLinearLayout;
    private TableRow licenseRow;
    private String licenseType;
    /**
     * Progress dialog created on each retry click and dismissed in both the success and failure
     * callbacks of the device check.
     */
    private KProgressHUD hud;


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verify_screen);
        isForgetPass = getIntent().getBooleanExtra(FORGETPASS, false);

        statusTextView = (TextView) findViewById(R.id.status_msg);
        statusExplanationTextView = (TextView) findViewById(R.id.status_explanation);
        automaticTimeZoneOnOffImageView = (ImageView) findViewById(R.id.ic_automatic_time_zone);
        userID = (TextView) findViewById(R.id.user_id);
        timeZoneOffView = findViewById(R.id.time_zone_off);
        internetOnOffView = findViewById(R.id.ic_internet);
        forgetPasscodeView = findViewById(R.id.forget_pasword);
        verifyLabelView = findViewById(R.id.verify_code_label);
        verifyCodeEditText = (EditText) findViewById(R.id.verify_code);
        verify = (Button) findViewById(R.id.verify);
        licenseRow = (TableRow) findViewById(R.id.new_license);
        olduserLinearLayout = (LinearLayout) findViewById(R.id.old_user);
        // Kept in a field, while checkCondition and the retry callbacks build their own ApiManager
        // instances.
        apiManager = new ApiManager(this);
        licenseType = apiManager.findLicenseType();


        // Runs before onResume so the first frame already shows the right panels; onResume runs it
        // again.
        checkCondition();


    }

    /**
     * Recomputes visibility in a fixed order in which later blocks override earlier ones. For
     * example, when the device is not activated, the activation block hides the status message,
     * license row, old-user block and time-zone guide. The final block then hides the first three
     * again, because its condition requires activation. Those three are shown only when the device
     * is both activated and expired. Because this is called repeatedly, each branch sets both
     * states explicitly rather than relying on earlier visibility. Settings.Global needs API 17,
     * hence the JELLY_BEAN_MR1 annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void checkCondition() {
        ApiManager apiManager = new ApiManager(VerifyActivity.this);
        // The registered user ID shown here is later sent as the userID form field of the verify
        // request and copied to the clipboard.
        userID.setText(apiManager.getRegistration().getUserId());
        // Forget mode shows the code entry, its label and the verify button and hides retry;
        // otherwise the reverse, so exactly one action is offered.
        if (isForgetPass) {
            forgetPasscodeView.setVisibility(View.VISIBLE);
            verifyCodeEditText.setVisibility(View.VISIBLE);
            verifyLabelView.setVisibility(View.VISIBLE);
            verify.setVisibility(View.VISIBLE);
            findViewById(R.id.try_again).setVisibility(View.GONE);
        } else {
            findViewById(R.id.try_again).setVisibility(View.VISIBLE);
            forgetPasscodeView.setVisibility(View.GONE);
            verifyCodeEditText.setVisibility(View.GONE);
            verifyLabelView.setVisibility(View.GONE);
            verify.setVisibility(View.GONE);
        }

        // If system unexpected time changed during activated show warning
        if (POSUtil.isUnExpectedChangeBoolean(this)) {
            findViewById(R.id.unformal_data).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.unformal_data).setVisibility(View.GONE);
        }

        // If connect to internet
        if (ConnectivityUtil.isConnected(this)) {
            // setActivated lets the icon's drawable switch between its on and off states.
            internetOnOffView.setActivated(true);
        } else {
            internetOnOffView.setActivated(false);
        }

        // Check automatic time zone
        try {

            // Throws SettingNotFoundException if the setting is absent; the exception is caught
            // and logged so the screen still builds.
            autoTimeAvailable = Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // If automatic time zone equal 1 turn off automatic time zone view and turn on icon
        if (POSUtil.isAutomaticTimeZone(this)) {
            automaticTimeZoneOnOffImageView.setActivated(true);
            timeZoneOffView.setVisibility(View.GONE);
        }

        // If not automatic time zone then show explanation and turn off icon
        else {
            timeZoneOffView.setVisibility(View.VISIBLE);
            automaticTimeZoneOnOffImageView.setActivated(false);
        }

        if (!POSUtil.isActivatedBoolean(this)) {
            findViewById(R.id.new_license).setVisibility(View.GONE);
            findViewById(R.id.old_user).setVisibility(View.GONE);
            findViewById(R.id.status_msg).setVisibility(View.GONE);
            // Overrides the time-zone guide set just above, so a device that was never activated
            // sees no time-zone warning.
            timeZoneOffView.setVisibility(View.GONE);

        }

        if (POSUtil.checkIsExpire(this) && POSUtil.isActivatedBoolean(this)) {
            findViewById(R.id.status_msg).setVisibility(View.VISIBLE);
            findViewById(R.id.new_license).setVisibility(View.VISIBLE);
            findViewById(R.id.old_user).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.status_msg).setVisibility(View.GONE);
            findViewById(R.id.new_license).setVisibility(View.GONE);
            findViewById(R.id.old_user).setVisibility(View.GONE);
        }
    }

    /**
     * Only checks that the trimmed entry is non-empty. For input of spaces alone the trimmed
     * length is 0, so it sets an error on the field and returns false.
     */
    private boolean isValidVerifyCode() {
        boolean valid = true;
        if (verifyCodeEditText.getText().toString().trim().length() < 1) {
            valid = false;
            verifyCodeEditText.setError("Please Enter Verify Code To Reset Passcode!!");
        }
        return valid;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onResume() {
        super.onResume();
        // Listeners are reattached on every resume; each setOnClickListener replaces the previous
        // listener, so a click does not fire twice.
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new service is created on each click, with fixed basic credentials passed to
                // NetworkClient.
                final ApiRetrofit apiRetrofit = NetworkClient.createService(ApiRetrofit.class, "<api-username>", "<api-password>");
                final RequestBody userIDRequest = RequestBody.create(MultipartBody.FORM, userID.getText().toString());
                final RequestBody verifyCodeRequest = RequestBody.create(MultipartBody.FORM, verifyCodeEditText.getText().toString());
                final Call<ResponseBody> verifyCall = apiRetrofit.verifyCode(verifyCodeRequest, userIDRequest);
                // The call object is built before validation but is only enqueued when
                // isValidVerifyCode returns true.
                if (isValidVerifyCode()) {
                    verifyCall.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // 200 moves on to choosing a new passcode, while 403 and 204 show
                            // distinct error toasts. Any other status code produces no feedback.
                            if (response.code() == 200) {
                                Intent addNewPASSCODE = new Intent(VerifyActivity.this, AddNewPasscodeActivity.class);
                                startActivity(addNewPASSCODE);
                            } else if (response.code() == 403) {
                                FusionToast.toast(VerifyActivity.this, FusionToast.TOAST_TYPE.ERROR, "Verification Code has been expired!!");
                            } else if (response.code() == 204) {
                                FusionToast.toast(VerifyActivity.this, FusionToast.TOAST_TYPE.ERROR, "No Verification Code Match!!");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Transport failures, as opposed to HTTP error codes, go to the shared
                            // handler, with userID as the anchor view.
                            ConnectivityUtil.handleFailureProcess(t, userID);
                        }
                    });
                }
            }
        });

        findViewById(R.id.try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ApiRetrofit apiRetrofit = NetworkClient.createService(ApiRetrofit.class, "<api-username>", "<api-password>");
                final Call<Subscription> dev = apiRetrofit.checkDevice(new DeviceRequest(getApplicationContext()));

                View customView = View.inflate(VerifyActivity.this, R.layout.process_dialog_custom_layout, null);
                ImageView imageView = (ImageView) customView.findViewById(R.id.image_view);
                imageView.setBackgroundResource(R.drawable.spin_animation);
                // The background set from spin_animation must be an AnimationDrawable for this
                // cast to succeed. start() runs its frames inside the custom dialog view.
                AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();

                frameAnimation.start();

                // Create dialog
                hud = KProgressHUD.create(VerifyActivity.this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCustomView(customView)
                        .setDetailsLabel("")
                        .setBackgroundColor(Color.parseColor("#66000000"))
                        .setAnimationSpeed(1)
                        .setCancellable(true);

                // show dialog
                hud.show();


                // The reply is handled on the main thread, so the callbacks can start activities
                // and change views directly.
                dev.enqueue(new Callback<Subscription>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onResponse(Call<Subscription> call, Response<Subscription> response) {

                        // The server reply is acted on only when automatic time is on. Otherwise
                        // the body is ignored and checkCondition redraws the screen so the
                        // time-zone guide is shown.
                        if (POSUtil.isAutomaticTimeZone(VerifyActivity.this)) {
                            if (response.code() == 200) {
                                // Stores the returned subscription locally; the expiry check
                                // further down reads this stored state.
                                POSUtil.acitvate(response.body(), VerifyActivity.this);

                                final ApiManager apiManager = new ApiManager(VerifyActivity.this);

                                SubscriptionsRequest request = new SubscriptionsRequest();
                                request.setUserId(apiManager.getRegistration().getUserId());
                                // A second request, keyed by the registered user ID, fetches the
                                // license type. Its result only updates the stored license type,
                                // and a failure is only logged.
                                final Call<Subscription> subscriptionCall = apiRetrofit.checkLicenseType(request.getUserId());

                                subscriptionCall.enqueue(new Callback<Subscription>() {
                                    @Override
                                    public void onResponse(Call<Subscription> call, Response<Subscription> response) {
                                        if (response.code() == 200) {
                                            Subscription subscriptions = new Subscription();
                                            subscriptions = response.body();
                                            // On a 200 reply, the type string is read from the
                                            // body's license info and persisted with
                                            // updateLicenseType.
                                            String licenceType = subscriptions.getLicenseInfo().getLicenceType();
                                            apiManager.updateLicenseType(licenceType);

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Subscription> call, Throwable t) {
                                        t.printStackTrace();
                                    }
                                });


                                //if still expire

                                if (POSUtil.checkIsExpire(VerifyActivity.this)) {
                                    // Reached when the stored subscription is still expired. This
                                    // check runs right after the license request is enqueued,
                                    // without waiting for its reply. checkCondition then redraws
                                    // the expired panels.
                                    FusionToast.toast(VerifyActivity.this);
                                    checkCondition();
                                } else {


                                    // Not expired: go to passcode entry if the owner already has a
                                    // passcode, otherwise to passcode creation.
                                    if (apiManager.isPasscodeSet(apiManager.getOwnerId())) {
                                        Intent actPass = new Intent(VerifyActivity.this, PasscodeActivity.class);
                                        startActivity(actPass);
                                    } else {
                                        Intent actReg = new Intent(VerifyActivity.this, AddNewPasscodeActivity.class);
                                        startActivity(actReg);
                                    }

                                }
                            } else if (response.code() == 404) {
                                //register again
                                Intent reg = new Intent(VerifyActivity.this, RegisterationActivity.class);
                                // A 404 reply starts registration again.
                                startActivity(reg);
                            }

                        } else {
                            checkCondition();
                        }
                        // Runs on every response path, including the time-zone branch and status
                        // codes other than 200 and 404.
                        hud.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Subscription> call, Throwable t) {
                        t.printStackTrace();
                        // The time-zone icon serves as the anchor view for the failure handler.
                        ConnectivityUtil.handleFailureProcess(t, automaticTimeZoneOnOffImageView);

                        hud.dismiss();

                    }
                });
            }
        });
        findViewById(R.id.copy_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed user ID to the clipboard as plain text labelled USER ID, so
                // it can be pasted elsewhere.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("USER ID", userID.getText().toString()));
                Toast.makeText(view.getContext(), "User ID Copied", Toast.LENGTH_LONG).show();
            }
        });
        // Refreshes the status after returning from settings or another screen, for example once
        // internet or automatic time has been switched on.
        checkCondition();

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
    }

}
