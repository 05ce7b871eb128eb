/*
 * Records and reads user access events in the access_logs table through a singleton that wraps the
 * shared ApiDatabaseHelper. insert writes one row as given. Both queries sort by date_time
 * descending and take only the first row. One returns the user id of the newest 'in' event on a
 * device. The other returns the newest full record for a user.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmevia.android.pos.database.ApiDatabaseHelper;
import com.welmevia.android.pos.database.model.AccessLog;

public class AccessLogDAO {

    private ApiDatabaseHelper apiDatabaseHelper;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AccessLogDAO instance;


    private AccessLogDAO(Context context){

        apiDatabaseHelper = ApiDatabaseHelper.getHelperInstance(context);
    }

    /**
     * Builds the instance only when none exists. Later calls return the stored one and ignore
     * their context argument.
     */
    public static AccessLogDAO getInstance(Context context){

        if (instance==null)
            instance = new AccessLogDAO(context);

        return instance;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails. The id
     * column is taken from the model rather than left to the database.
     */
    public Long insert(AccessLog accessLog){

        ContentValues values = new ContentValues();
        values.put("id", accessLog.getId());
        values.put("user_id", accessLog.getUserId());
        values.put("device_id", accessLog.getDeviceId());
        values.put("date_time", accessLog.getDatetime());
        values.put("event", accessLog.getEvent());

        SQLiteDatabase database = apiDatabaseHelper.getWritableDatabase();

        return database.insert("access_logs", null, values);
    }

    /**
     * Returns null when the device has no 'in' row. deviceId must be non-null, because toString is
     * called on it.
     */
    public Long getLastLoggedInUserId(Long deviceId){

        Long lastUserId = null;

        String columns [] = {"user_id"};
        String selection = "event = ? AND device_id = ? ";
        String selectionArgs[]= {"in", deviceId.toString()};

        SQLiteDatabase database = apiDatabaseHelper.getReadableDatabase();

        Cursor cursor = database.query("access_logs", columns, selection, selectionArgs, null, null, "date_time DESC ", "1");

        if (cursor.moveToFirst()){
            lastUserId  = cursor.getLong(0);
        }

        cursor.close();

        return lastUserId;
    }

    public AccessLog getLatestUserAccessLog(Long userId){
        AccessLog accessLog = null;
        String selection = "user_id = ? ";
        String selectionArgs[]= {userId.toString()};
        SQLiteDatabase database = apiDatabaseHelper.getReadableDatabase();
        // Passing null columns selects every column. id DESC breaks ties when two rows share the
        // same date_time.
        Cursor cursor = database.query("access_logs", null, selection, selectionArgs, null, null, "date_time DESC, id DESC ", "1");

        if (cursor.moveToFirst()){
            int idIndex = cursor.getColumnIndex("id");
            int userIdIndex =cursor.getColumnIndex("user_id");
            int deviceIdIndex = cursor.getColumnIndex("device_id");
            int dateTimeIndex = cursor.getColumnIndex("date_time");
            int eventIndex = cursor.getColumnIndex("event");

            accessLog = new AccessLog();
            accessLog.setId(cursor.getLong(idIndex));
            accessLog.setUserId(cursor.getLong(userIdIndex));
            accessLog.setDeviceId(cursor.getLong(deviceIdIndex));
            accessLog.setDatetime(cursor.getString(dateTimeIndex));
            accessLog.setEvent(cursor.getString(eventIndex));
        }

        // The cursor is closed whether or not a row was found.
        cursor.close();
        return accessLog;
    }
}
