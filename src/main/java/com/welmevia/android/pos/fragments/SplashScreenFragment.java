/*
 * Shows a full-screen loading animation and then decides which activity the app opens. On API 23
 * and later, onViewCreated first makes sure permissions are held, asking for them if needed;
 * onRequestPermissionsResult resumes the flow once request 111 is granted. startRealWork waits two
 * seconds, then picks a route from the automatic time zone setting and the local activation,
 * expiry and unexpected-change flags. When none of those settle it, the device is checked against
 * the server. launchNextActivity is the shared last step, choosing between verification and the
 * two passcode screens.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.AddNewPasscodeActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.activities.PasscodeActivity;
import com.welmevia.android.pos.activities.RegisterationActivity;
import com.welmevia.android.pos.activities.VerifyActivity;
import com.welmevia.android.pos.database.business.ApiManager;
import com.welmevia.android.pos.database.business.AuthorizationManager;
import com.welmevia.android.pos.database.model.Device;
import com.welmevia.android.pos.information.Subscription;
import com.welmevia.android.pos.information.wrapper.DeviceRequest;
import com.welmevia.android.pos.network.ApiRetrofit;
import com.welmevia.android.pos.network.NetworkClient;
import com.welmevia.android.pos.util.ConnectivityUtil;
import com.welmevia.android.pos.util.GrantPermission;
import com.welmevia.android.pos.util.POSUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenFragment extends Fragment {
    private View view;
    private Context context;
    ApiManager apiManager;
    private GrantPermission grantPermission;
    private Response<Subscription> responseBody;
    private String licenseType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so insertAuthorizedDevice can read preferences without calling
        // getContext again.
        context = getContext();
        view = inflater.inflate(R.layout.splash_screen, container, false);
        MainActivity.setCurrentFragment(this);
        // The flag is set on the host activity's window, not on this fragment's view, so it
        // applies to the whole screen.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before startRealWork can run, because launchNextActivity reads owner and
        // passcode data through it.
        apiManager = new ApiManager(getContext());
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        imageView.setBackgroundResource(R.drawable.three_dots_loading);
        // The cast only works if three_dots_loading is an animation drawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
        anim.start();
        grantPermission = new GrantPermission(this);
        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install, so work starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (grantPermission.hasPermissions(getContext())) {
                startRealWork();
            } else grantPermission.requestPermissions();
        } else startRealWork();
    }

    /**
     * The flag defaults to true when it is absent. The first call on a fresh install clears it and
     * stores this device as an allowed server, and every later call does nothing.
     */
    private void insertAuthorizedDevice() {
        SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // first time it will be true
        if (wmbPreference.getBoolean("firstrun", true)) {
            wmbPreference.edit().putBoolean("firstrun", false).apply();
            Device device = new Device();
            device.setDeviceName(Build.DEVICE);
            device.setSerialNo(POSUtil.getSerial(context));
            device.setPermission("Allowed");
            device.setType("Server");
            AuthorizationManager authorizationManager = new AuthorizationManager(context);
            authorizationManager.insertDevice(device);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked. A denial, or an empty array from a
        // cancelled request, goes to askAgainPermission instead of starting work.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRealWork();
            } else grantPermission.askAgainPermission();
        }
    }

    /**
     * Expiry is checked before passcodes. A stored passcode for the owner opens PasscodeActivity;
     * without one, AddNewPasscodeActivity is opened so a passcode can be created.
     */
    private void launchNextActivity() {
        if (POSUtil.checkIsExpire(getContext())) {
            Intent intent = new Intent(getActivity(), VerifyActivity.class);
            startActivity(intent);
        } else {
            if (apiManager.isPasscodeSet(apiManager.getOwnerId())) {
                Intent intent = new Intent(getContext(), PasscodeActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), AddNewPasscodeActivity.class);
                startActivity(intent);
            }
        }
    }

    private void startRealWork() {
        // Built on the calling thread, which is the main thread here, so run executes on the UI
        // thread 2000 ms later.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                // If the fragment is no longer visible after the wait, nothing is launched, so
                // navigation is skipped once the user has left.
                if (isVisible()) {
                    // The order of checks matters. Manual time zone wins first, then
                    // activated-and-expired, then activated with no unexpected change, which
                    // continues offline. For example, an activated, unexpired device with the
                    // unexpected-change flag set falls through to the server check.
                    if (!POSUtil.isAutomaticTimeZone(getActivity())) {

                        Intent intent = new Intent(getContext(), VerifyActivity.class);
                        SplashScreenFragment.this.startActivity(intent);
                    } else if (POSUtil.checkIsExpire(getContext()) && POSUtil.isActivatedBoolean(getContext())) {
                        Intent intent = new Intent(getContext(), VerifyActivity.class);
                        SplashScreenFragment.this.startActivity(intent);
                    } else if (POSUtil.isActivatedBoolean(getContext()) && !POSUtil.isUnExpectedChangeBoolean(getContext())) {
                        launchNextActivity();
                    } else {
                        ApiRetrofit api = NetworkClient.createService(ApiRetrofit.class,
                                "API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
                        Call<Subscription> responseBodyCall = api.checkDevice(new DeviceRequest(getContext()));
                        // The request runs asynchronously; the splash stays on screen until one of
                        // the callbacks navigates.
                        responseBodyCall.enqueue(new Callback<Subscription>() {
                            @Override
                            public void onResponse(Call<Subscription> call, Response<Subscription> response) {
                                // The body is passed to POSUtil.acitvate before
                                // launchNextActivity, so the expiry check there runs after it. A
                                // 404 sends the user to registration, and any other status code
                                // starts no activity.
                                if (response.code() == 200) {
                                    POSUtil.acitvate(response.body(), getContext());
                                    SplashScreenFragment.this.launchNextActivity();

                                } else if (response.code() == 404) {
                                    Intent intent = new Intent(getContext(), RegisterationActivity.class);
                                    SplashScreenFragment.this.startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(Call<Subscription> call, Throwable t) {
                                // Any transport failure is reported against the splash view and
                                // then routed to verification.
                                ConnectivityUtil.handleFailureProcess(t, view);
                                Intent intent = new Intent(getContext(), VerifyActivity.class);
                                SplashScreenFragment.this.startActivity(intent);
                            }
                        });

                    }
                }

            }
        }, 2000);
    }

}
