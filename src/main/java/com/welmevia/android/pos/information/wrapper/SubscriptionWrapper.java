package com.welmevia.android.pos.information.wrapper;

/**
 * Body type of a call in ApiRetrofit. Nothing in the app builds or reads one yet.
 */
public class SubscriptionWrapper {
}
