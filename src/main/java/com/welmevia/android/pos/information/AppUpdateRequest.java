package com.welmevia.android.pos.information;

/**
 * Body type of ApiRetrofit.upadateVersion. Nothing in the app builds one yet.
 */
public class AppUpdateRequest {
}
