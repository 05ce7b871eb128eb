/*
 * Answers who is logged in from access log entries: each check reads the latest log for a user or
 * a device through the access log DAO, and the event text "in", in any case, counts as logged in.
 * getCurrentlyLoggedInUserId builds on isUserLoggedIn, and getCurrentlyLoggedInUser builds on
 * that. getOnlineUsers runs isUserLoggedIn over every user and tags each online user with a device
 * serial number.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.AccessLogDAO;
import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.AccessLog;
import com.welmevia.android.pos.database.model.User;

import java.util.ArrayList;
import java.util.List;

public class AccessLogManager {

    private AccessLogDAO accessLogDAO;
    private Context context;

    public AccessLogManager(Context context) {
        this.context = context;
        accessLogDAO = AccessLogDAO.getInstance(context);
    }

    /**
     * A null log is turned away with a null id before the DAO is reached.
     */
    public Long insertAccessLog(AccessLog log) {
        if (log == null)
            return null;
        return accessLogDAO.insert(log);
    }

    /**
     * Takes the last user who logged in on the device and keeps that user only if the user's
     * latest log entry, on any device, is still an "in" event; otherwise returns null.
     */
    public Long getCurrentlyLoggedInUserId(Long deviceId) {
        Long lastLoggedInUserId = accessLogDAO.getLastLoggedInUserId(deviceId);

        if (lastLoggedInUserId == null)
            return null;

        else if (!isUserLoggedIn(lastLoggedInUserId))
            return null;

        return lastLoggedInUserId;
    }

    public User getCurrentlyLoggedInUser(Long deviceId) {
        if (getCurrentlyLoggedInUserId(deviceId) == null)
            return null;
        // The id lookup runs a second time here, so the access log is read twice before the user
        // is fetched.
        return ApiDAO.getApiDAOInstance(context).getUser(getCurrentlyLoggedInUserId(deviceId));
    }

    /**
     * Compares only the device id of the user's latest entry with the given one. The event is not
     * checked, so a latest "out" entry on that device still gives true. No entry at all gives
     * false.
     */
    public Boolean isUserLoggedInWithDevice(Long deviceId, Long userId) {
        AccessLog accessLog = accessLogDAO.getLatestUserAccessLog(userId);
        if (accessLog == null)
            return false;
        Long accessLogDeiceId = accessLog.getDeviceId();
        boolean isUserLoggedIn = accessLogDeiceId.equals(deviceId);
        return isUserLoggedIn;
    }

    public Boolean isUserLoggedIn(Long userId) {
        AccessLog accessLog = accessLogDAO.getLatestUserAccessLog(userId);
        return accessLog != null && accessLog.getEvent().equalsIgnoreCase("in");
    }

    public List<User> getOnlineUsers() {
        UserManager userManager = new UserManager(context);
        AuthorizationManager authorizationManager = new AuthorizationManager(context);

        List<User> allUsers = userManager.getAllUserRoles();
        List<User> onlineUsers = new ArrayList<>();

        for (User user : allUsers) {
            if (isUserLoggedIn(user.getId())) {
                // The latest log is read again to get its device id, which the authorization
                // manager turns into the serial number stored on the user.
                user.setDeviceSerialNo(authorizationManager.getDeviceSerialNo(accessLogDAO.getLatestUserAccessLog(user.getId()).getDeviceId()));
                onlineUsers.add(user);
            }
        }

        return onlineUsers;
    }
}
