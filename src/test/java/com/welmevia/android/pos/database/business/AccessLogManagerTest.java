/*
 * Robolectric tests of device registration and access logs in the access database. registerTill
 * adds the device "TILL-1" with type "Server". log builds an access-log entry stamped with the
 * current time for an event such as "in" or "out". One test checks that the latest log-in or
 * log-out of the owner decides who is logged in on the device. The other creates a version-3
 * access database first and checks that registration still works once the helper opens and updates
 * it.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welmevia.android.pos.database.ApiDatabaseHelper;

import com.welmevia.android.pos.database.model.AccessLog;
import com.welmevia.android.pos.database.model.Device;
import com.welmevia.android.pos.util.DateUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccessLogManagerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Cached helpers must be dropped so the next helper opens this test's files, which matters
        // most for the pre-built old database below.
        forgetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The owner, not yet logged in anywhere, logs in on this till and is the logged-in user until
     * the matching log-out.
     */
    @Test
    public void logInAndOutDecideTheLoggedInUser() {
        AuthorizationManager authorizationManager = registerTill();
        Long deviceID = authorizationManager.getDeviceId("TILL-1");
        // The owner id comes from the ApiManager, so no user has to be added by hand.
        Long owner = new ApiManager(context).getOwnerId();
        AccessLogManager accessLogManager = new AccessLogManager(context);
        // No log exists yet, so the owner is not logged in on this device.
        assertFalse(accessLogManager.isUserLoggedInWithDevice(deviceID, owner));

        // An "in" event makes the owner the current user of this device, until a later "out" event
        // for it.
        accessLogManager.insertAccessLog(log(owner, deviceID, "in"));
        assertEquals(owner, accessLogManager.getCurrentlyLoggedInUser(deviceID).getId());

        accessLogManager.insertAccessLog(log(owner, deviceID, "out"));
        assertNull(accessLogManager.getCurrentlyLoggedInUser(deviceID));
    }

    /**
     * A till whose access database is still at version 3 opens after the update and registers
     * its device with a type.
     */
    @Test
    public void accessDatabaseAtVersion3OpensAfterTheUpdate() {
        // The old database is created directly under the helper's name before any helper opens it,
        // so the helper finds an existing file to update.
        SQLiteDatabase old = context.openOrCreateDatabase(ApiDatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        old.execSQL("create table LicenseInfo(duration text, startDate date, endDate date)");
        old.execSQL("create table Registration(userName text, userID text, businessName text, userStatus text )");
        old.execSQL("CREATE TABLE userRoles (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,passcode TEXT,role TEXT NOT NULL, description TEXT, picture BLOB, lastLogin TEXT);");
        // Version 3 makes the helper treat the file as an older schema when it opens it.
        old.setVersion(3);
        // The handle is closed so the helper opens the file itself.
        old.close();

        AuthorizationManager authorizationManager = registerTill();
        // A device id means the updated database accepted a device with a type.
        assertNotNull(authorizationManager.getDeviceId("TILL-1"));
    }

    private AuthorizationManager registerTill() {
        AuthorizationManager authorizationManager = new AuthorizationManager(context);
        Device device = new Device();
        device.setSerialNo("TILL-1");
        device.setDeviceName("Till 1");
        device.setType("Server");
        authorizationManager.insertDevice(device);
        return authorizationManager;
    }

    private AccessLog log(Long userID, Long deviceID, String event) {
        AccessLog accessLog = new AccessLog();
        accessLog.setUserId(userID);
        accessLog.setDeviceId(deviceID);
        accessLog.setDatetime(DateUtility.getCurrentDateTime());
        accessLog.setEvent(event);
        return accessLog;
    }
}
