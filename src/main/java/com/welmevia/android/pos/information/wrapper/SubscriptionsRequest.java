package com.welmevia.android.pos.information.wrapper;

/**
 * Which user, and which year, the subscription calls ask about.
 */
public class SubscriptionsRequest {
    private String userId;
    private int year;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
