package com.welmevia.android.pos.database.model;

/**
 * Response body of ApiRetrofit.getStarGroup. Nothing in the app reads one yet.
 */
public class StarGroup {

}
