/*
 * Reads and writes the app's SQLite tables Registration, LicenseInfo, userRoles and
 * authorized_devices, turning rows into Registration, LicenceInfo, User and Device objects and
 * turning arguments back into rows. Callers normally go through getApiDAOInstance, which hands out
 * one lazily built instance. Methods that return a commit result open a non-exclusive transaction
 * through one of two private helpers. Those helpers attach a listener that records the outcome in
 * the shared flag, so the caller must mark the transaction successful before endTransaction for
 * the flag to read true. The remaining methods open the database and run one query or write
 * without a transaction, and each data method stores its handle in the shared db field before
 * using it.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteTransactionListener;

import com.welmevia.android.pos.database.ApiDatabaseHelper;
import com.welmevia.android.pos.database.model.Device;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApiDAO {

    /**
     * Single shared instance, created on the first call to getApiDAOInstance and reused after
     * that.
     */
    private static ApiDAO apiDAOInstance;
    private ApiDatabaseHelper apiDatabaseHelper;
    /**
     * Reassigned at the start of every data method, so it always holds the handle of the most
     * recent call rather than one fixed connection.
     */
    private SQLiteDatabase db;
    /**
     * Commit indicator shared by every transactional method; the transaction listeners overwrite
     * it and the write methods return it after endTransaction.
     */
    private InsertedBooleanHolder flag;
    /**
     * Scratch SQL text reused by updateDevice and update_LicenseType; it is overwritten on each of
     * those calls.
     */
    private String query;

    public ApiDAO(Context context) {
        this.apiDatabaseHelper = ApiDatabaseHelper.getHelperInstance(context);
        flag = new InsertedBooleanHolder();
    }

    /**
     * Lazily creates the instance on the first call and returns that same instance on every later
     * call; the context passed on later calls is ignored.
     */
    public static ApiDAO getApiDAOInstance(Context context) {
        if (apiDAOInstance == null) {
            apiDAOInstance = new ApiDAO(context);
        }
        return apiDAOInstance;
    }

    /**
     * Opens the readable database and starts a non-exclusive transaction whose listener resets the
     * holder to false on begin and rollback and sets it to true only on commit; callers then run
     * their query and must end the transaction themselves.
     */
    private void sqLiteDatabaseReadTransaction(final InsertedBooleanHolder status) {
        db = apiDatabaseHelper.getReadableDatabase();
        db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);
            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }

    /**
     * Same flow as the read helper, but on the writable database; whether the holder ends up true
     * depends on the caller calling setTransactionSuccessful before endTransaction.
     */
    private void databaseWriteTransaction(final InsertedBooleanHolder status) {
        db = apiDatabaseHelper.getWritableDatabase();
        db.beginTransactionWithListenerNonExclusive(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
                status.setInserted(false);
            }

            @Override
            public void onCommit() {
                status.setInserted(true);
            }

            @Override
            public void onRollback() {
                status.setInserted(false);
            }
        });
    }


    /**
     * Overwrites the registration fields and returns true when the transaction commits, which
     * happens after the statement runs without a SQLiteException.
     */
    public boolean updateRegistration(String name, String id, String businessName, String status) {
        databaseWriteTransaction(flag);
        try {
            // There is no WHERE clause, so every row in Registration receives these four values;
            // with an empty table nothing changes but the commit still makes the method return
            // true.
            db.execSQL("update Registration set userName= ?," +
                            " userID=?," +
                            " businessName = ?," +
                            " userStatus=?"
                    , new String[]{name, id, businessName, status});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            // The error skips setTransactionSuccessful, so endTransaction rolls back and the
            // listener leaves the flag false.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Read only after endTransaction, because the listener sets the flag during that call.
        return flag.isInserted();
    }

    /**
     * Inserts one LicenseInfo row holding the duration and both dates as formatted text; returns
     * true when the insert commits.
     */
    public boolean addLicense(String duration, Date startDate, Date endDate) {
        databaseWriteTransaction(flag);
        try {
            SimpleDateFormat simpleDateFormat = new
                    SimpleDateFormat("yyyy-MM-dd");
            String stDate = simpleDateFormat.format(startDate);
            String edDate = simpleDateFormat.format(endDate);
            db.execSQL("insert into LicenseInfo(duration, startDate, endDate) values (?, ?, ?)",
                    new String[]{duration, stDate, edDate});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Returns the first Registration row mapped onto a new Registration; with no rows or a
     * SQLiteException the object comes back as freshly constructed.
     */
    public Registration getRegistration() {

        Registration registration = new Registration();
        sqLiteDatabaseReadTransaction(flag);
        Cursor c = null;
        try {
            c = db.rawQuery("select userName, userID, " +
                            "businessName, userStatus from Registration",
                    null);

            // Only the first row is read, by column position in the order of the select list.
            if (c.moveToFirst()) {
                registration.setUserName(c.getString(0));
                registration.setUserId(c.getString(1));
                registration.setBusinessName(c.getString(2));
                registration.setUserStatus(c.getString(3));

            }
            db.setTransactionSuccessful();
        } catch (SQLiteException se) {
            se.printStackTrace();
        } finally {
            db.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return registration;
    }

    /**
     * Builds a LicenceInfo from the first LicenseInfo row, parsing both stored dates with the
     * slash pattern yyyy/MM/dd.
     */
    public LicenceInfo getLicense() {
        LicenceInfo info = new LicenceInfo();
        sqLiteDatabaseReadTransaction(flag);
        Cursor c = null;
        try {
            c = db.rawQuery("select duration, startDate, endDate" +
                            " from LicenseInfo",
                    null);

            if (c.moveToFirst()) {
                info.setDuration(c.getString(0));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // Parsing happens field by field, so if the start date parses but the end date
                // throws ParseException, the start date stays set, the end date is left unset and
                // the info is still returned.
                Date stDt = sdf.parse(c.getString(1));
                info.setStartDate(stDt);
                Date edDt = sdf.parse(c.getString(2));
                info.setEndDate(edDt);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException se) {
            se.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return info;
    }

    /**
     * Rewrites the license columns for every row in LicenseInfo, because there is no WHERE clause;
     * returns true when the transaction commits, even if the table is empty.
     */
    public boolean updateLicense(String duration, Date startDate, Date endDate) {
        databaseWriteTransaction(flag);
        try {
            // Dates are written as text in the yyyy/MM/dd pattern, with month and day padded to
            // two digits.
            SimpleDateFormat simpleDateFormat = new
                    SimpleDateFormat("yyyy/MM/dd");
            String stDate = simpleDateFormat.format(startDate);
            String edDate = simpleDateFormat.format(endDate);
            db.execSQL("update LicenseInfo set " +
                            "duration = ?, startDate= ?, endDate=?"
                    , new String[]{duration, stDate, edDate});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return flag.isInserted();
    }

    /**
     * Sets the passcode for one userRoles row. Only the code is bound; the id is joined into the
     * SQL text, so an id of 7 gives "update userRoles set passcode = ? where id = 7".
     */
    public boolean updatePasscode(int id, String code) {
        String statement = "update userRoles " +
                "set passcode = ? where id = " +
                +id;

        databaseWriteTransaction(flag);
        try {
            db.execSQL(statement, new String[]{code});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // True means the transaction committed, not that a row matched; an id with no row still
        // returns true.
        return flag.isInserted();

    }

    /**
     * Same result as updatePasscode but through ContentValues, with the id bound as a string
     * argument; true on commit regardless of how many rows changed.
     */
    public boolean changePasscode(long id, String code) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("passcode", code);

        databaseWriteTransaction(flag);
        try {
            db.update("userRoles", contentValues, "" +
                            " id=?",
                    new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Reports whether the stored passcode for the id is a non-empty string; a missing row or a
     * SQLiteException gives false.
     */
    public boolean isPasscodeSet(long id) {
        String query = "SELECT passcode FROM userRoles " +
                "WHERE id=" + id;
        sqLiteDatabaseReadTransaction(flag);
        try (Cursor c = db.rawQuery(query, null)) {
            if (c.moveToFirst()) {
                String data = c.getString(0);
                // Returning here leaves the try-with-resources block, so the cursor closes and the
                // finally block still ends the transaction.
                return !data.equals("");
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException se) {
            se.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return false;
    }

    /**
     * Compares the stored passcode to the given code with exact, case-sensitive String.equals; a
     * missing row or a SQLiteException yields false.
     */
    public boolean validatePasscode(long id, String code) {
        sqLiteDatabaseReadTransaction(flag);
        Cursor c = null;
        try {
            c = db.rawQuery("select passcode" +
                            " from userRoles where id = ? ",
                    new String[]{id + ""});

            if (c.moveToFirst()) {
                String data = c.getString(0);
                // The early return still runs the finally block, which ends the transaction and
                // closes the cursor before the result reaches the caller.
                return data.equals(code);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException se) {
            se.printStackTrace();
            //returns false automatically

        } finally {
            db.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Inserts a user directly without a transaction. SQLiteDatabase.insert returns the new row id,
     * or -1 on failure, and any thrown exception also leaves -1, so the result is true only when a
     * row id of zero or more came back.
     */
    public boolean addNewUser(String userName, String userPassword, String description, byte[] userImage) {

        db = apiDatabaseHelper.getWritableDatabase();
        long newRowId = -1;
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", userName);
        contentValues.put("passcode", userPassword);
        contentValues.put("role", description);
        contentValues.put("picture", userImage);
        try {
            newRowId = db.insert("userRoles", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return newRowId > -1;
    }

    /**
     * Maps every userRoles row to a User by column position: 0 is the id, 1 the name, 2 the
     * passcode, 3 the role and 5 the picture; position 4 is not read. No transaction is used, and
     * a SQLiteException yields whatever users were collected before it.
     */
    public List<User> getAllUserRoles() {
        db = apiDatabaseHelper.getReadableDatabase();
        List<User> users = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from userRoles", null);

            if (c.moveToFirst()) {
                do {

                    User user = new User();
                    user.setId(c.getLong(0));
                    user.setUserName(c.getString(1));
                    user.setPasscode(c.getString(2));
                    user.setRole(c.getString(3));
                    user.setPicture(c.getBlob(5));
                    users.add(user);
                } while (c.moveToNext());
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
            // returns empty list

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return users;
    }

    /**
     * Same positional mapping as getAllUserRoles, but the database filters rows to role equal to
     * the literal 'Sale'.
     */
    public List<User> getAllSaleRoles() {
        db = apiDatabaseHelper.getReadableDatabase();
        List<User> users = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery(" select * from userRoles where role = 'Sale'", null);

            if (c.moveToFirst()) {
                do {

                    User user = new User();
                    user.setId(c.getLong(0));
                    user.setUserName(c.getString(1));
                    user.setPasscode(c.getString(2));
                    user.setRole(c.getString(3));
                    user.setPicture(c.getBlob(5));
                    users.add(user);
                } while (c.moveToNext());
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
            // returns empty list

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return users;
    }

    /**
     * Reads all rows and filters in Java, keeping roles equal to Admin, Owner or Sale while
     * ignoring case, so a role stored as "admin" is included; every other role is skipped.
     */
    public List<User> getProUserRoles() {
        db = apiDatabaseHelper.getReadableDatabase();
        List<User> users = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from userRoles", null);

            if (c.moveToFirst()) {
                do {

                    User user = new User();
                    // The User is created for every row but added only when the role matches, so
                    // rows that are skipped leave nothing behind.
                    if (c.getString(3).equalsIgnoreCase("Admin") || c.getString(3).equalsIgnoreCase("Owner") || c.getString(3).equalsIgnoreCase("Sale")) {
                        user.setId(c.getLong(0));
                        user.setUserName(c.getString(1));
                        user.setPasscode(c.getString(2));
                        user.setRole(c.getString(3));
                        user.setPicture(c.getBlob(5));
                        users.add(user);
                    }
                } while (c.moveToNext());
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
            // returns empty list

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return users;

    }

    /**
     * Returns the id of the first userRoles row whose role equals the string form of
     * User.ROLE.Owner, or null when no such row exists.
     */
    public Long getOwnerId() {
        db = apiDatabaseHelper.getReadableDatabase();
        String table = "userRoles";
        String[] columns = {"id"};
        String selection = "role = ? ";
        String[] selectionArgs = {User.ROLE.Owner.toString()};

        Cursor cursor = db.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );
        Long ownerId = null;
        if (cursor.moveToFirst()) {
            ownerId = cursor.getLong(0);
        }
        cursor.close();

        return ownerId;
    }

    /**
     * Replaces name, passcode, role and picture for the row with this id. The result is the number
     * of rows changed as reported by update: 1 for a match, 0 when no row has the id, and -1 if an
     * exception was thrown.
     */
    public int updateUserRole(long id, String userName, String userPassword,
                              String description, byte[] userImage) {
        db = apiDatabaseHelper.getWritableDatabase();
        int newRowId = -1;
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", userName);
        contentValues.put("passcode", userPassword);
        contentValues.put("role", description);
        contentValues.put("picture", userImage);
        try {
            newRowId = db.update("userRoles", contentValues, "id =?", new String[]{id + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newRowId;
    }

    /**
     * Deletes by id and returns true only when delete reports at least one removed row; an
     * exception leaves the count at 0 and gives false.
     */
    public boolean deleteUser(long id) {
        db = apiDatabaseHelper.getWritableDatabase();
        long deletedId = 0;
        try {
            deletedId = db.delete("userRoles", " id=?", new String[]{id + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedId > 0;
    }

    /**
     * Looks up one user by id. The constructor used receives only id, name, passcode and role, so
     * the returned User carries no picture. Returns null when no row matches or when any exception
     * is thrown.
     */
    public User getUser(long id) {
        String table = "userRoles";

        db = apiDatabaseHelper.getReadableDatabase();

        try (Cursor cursor = db.query(
                table,   // The table to query
                null,             // The array of columns to return (pass null to get all)
                " id=?",              // The columns for the WHERE clause
                new String[]{id + ""},          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        )) {

            // Column indexes are resolved by name here, unlike the positional reads elsewhere, so
            // this mapping does not depend on the table's column order.
            if (cursor.moveToFirst()) {
                // define lazy column index
                int idColId = cursor.getColumnIndex("id");
                int userNameColId = cursor.getColumnIndex("name");
                int descriptionColId = cursor.getColumnIndex("description");
                int roleColId = cursor.getColumnIndex("role");
                int passcodeColId = cursor.getColumnIndex("passcode");
                int pictureColId = cursor.getColumnIndex("picture");
                return new User(cursor.getLong(idColId), cursor.getString(userNameColId),
                        cursor.getString(passcodeColId), cursor.getString(roleColId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks for an existing name while ignoring case by lowering both sides in SQL, so "Alice"
     * matches a stored "alice"; any exception gives false.
     */
    public boolean userNameAlreadyExist(String username) {
        boolean b = false;
        try {
            db = apiDatabaseHelper.getReadableDatabase();
            String selectQuery = "SELECT name FROM userRoles WHERE LOWER(name)=LOWER(?)";
            try (Cursor c = db.rawQuery(selectQuery, new String[]{username})) {
                int count = c.getCount();
                b = count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }


    /* API DAO for device */

    public long insertDevice(Device device) {
        db = apiDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("serial_no", device.getSerialNo());
        values.put("device_name", device.getDeviceName());
        values.put("permission", device.getPermission());
        values.put("type", device.getType());
        return db.replace("authorized_devices", null, values);
    }

    /**
     * Changes only the permission column of the device whose id matches device.getId(); the number
     * of rows changed is not reported to the caller.
     */
    public void updateDevicePermission(Device device) {
        db = apiDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("permission", device.getPermission());
        db.update("authorized_devices", values, "id=?", new String[]{device.getId() + ""});
    }

    /**
     * Returns the device with this id, or null when none matches; the type column is not copied
     * into the result.
     */
    public Device getDevice(String id) {
        db = apiDatabaseHelper.getReadableDatabase();

        String selection = "id=?";
        String[] selArgs = {id};
        try (Cursor cursor = db.query("authorized_devices", null, selection, selArgs, null, null, null, null)) {
            Device device = null;
            if (cursor.moveToFirst()) {
                device = new Device();
                // define lazy column index
                int idColId = cursor.getColumnIndex("id");
                int deviceNameColId = cursor.getColumnIndex("device_name");
                int serialNoColId = cursor.getColumnIndex("serial_no");
                int permissionColId = cursor.getColumnIndex("permission");
                device.setId(cursor.getLong(idColId));
                device.setSerialNo(cursor.getString(serialNoColId));
                device.setDeviceName(cursor.getString(deviceNameColId));
                device.setPermission(cursor.getString(permissionColId));
            }
            return device;
        }
    }

    /**
     * Lists every device except the one with id 1. Rows with a NULL permission sort first because
     * the CASE expression gives them 1 and all others 2. Rows with a permission then sort by its
     * text, so NULL rows appear before 'Allowed' rows.
     */
    public List<Device> getAllDevices() {
        db = apiDatabaseHelper.getReadableDatabase();
        String selection = "id != ?";
        String[] selArgs = {"1"};
        List<Device> list = new ArrayList<>();

        Cursor c = db.query("authorized_devices", null, selection, selArgs, null, null, "CASE WHEN permission is NULL THEN 1 ELSE 2 END, permission");
        try {
            if (c.moveToFirst()) {
                // define lazy column index
                int idColId = c.getColumnIndex("id");
                int deviceNameColId = c.getColumnIndex("device_name");
                int serialNoColId = c.getColumnIndex("serial_no");
                int permissionColId = c.getColumnIndex("permission");
                do {
                    Device device = new Device();
                    device.setId(c.getLong(idColId));
                    device.setDeviceName(c.getString(deviceNameColId));
                    device.setSerialNo(c.getString(serialNoColId));
                    device.setPermission(c.getString(permissionColId));
                    list.add(device);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Finds the first device whose serial_no equals the argument and returns its permission text.
     * The result is null when no row matches or when the stored permission is NULL.
     */
    public String getDevicePermissionStatus(String macAddress) {
        db = apiDatabaseHelper.getReadableDatabase();
        String permission = null;
        Cursor cursor = db.rawQuery("SELECT * FROM authorized_devices WHERE serial_no= ?", new String[]{macAddress});
        int numRows = cursor.getCount();
        if (numRows > 0) {
            try {
                cursor.moveToFirst();
                // Any exception while reading is printed and swallowed, so permission stays null;
                // the finally block closes the cursor either way.
                permission = cursor.getString(cursor.getColumnIndex("permission"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        } else {
            // With zero matching rows the cursor still has to be closed, since the finally block
            // above only covers the non-empty branch.
            cursor.close();
        }

        return permission;
    }

    /**
     * Deletes the device row with this id and does not report whether a row was removed.
     */
    public void deleteDevice(Long id) {
        db = apiDatabaseHelper.getWritableDatabase();
        String selection = "id=?";
        String[] selArgs = {id.toString()};
        db.delete("authorized_devices", selection, selArgs);
    }

    /**
     * Counts the rows whose permission is exactly 'Allowed'; the count comes from the cursor size,
     * not from a COUNT query.
     */
    public int getAllowedDeviceCount() {
        db = apiDatabaseHelper.getReadableDatabase();
        int count = 0;
        String selectQuery = "SELECT * FROM authorized_devices WHERE permission='Allowed'";
        Cursor c = db.rawQuery(selectQuery, null);
        count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Maps a serial number to the id of the first matching device, or null when none matches.
     */
    public Long getDeviceId(String serialNo) {
        db = apiDatabaseHelper.getReadableDatabase();
        String table = "authorized_devices";
        String[] columns = {"id"};
        String selection = "serial_no = ? ";
        String[] selectionArgs = {serialNo};

        Cursor cursor = db.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null,               // The sort order
                null
        );
        Long deviceId = null;
        if (cursor.moveToFirst()) {
            deviceId = cursor.getLong(0);
        }
        cursor.close();
        return deviceId;
    }

    /**
     * Inverse of getDeviceId: returns the serial_no for an id, or null when no row has that id.
     */
    public String getDeviceSerialNo(Long id) {
        db = apiDatabaseHelper.getReadableDatabase();
        String table = "authorized_devices";
        String[] columns = {"serial_no"};
        String selection = "id = ? ";
        String[] selectionArgs = {id.toString()};

        Cursor cursor = db.query(
                table,   // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null,               // The sort order
                null
        );
        String serialNo = null;
        if (cursor.moveToFirst()) {
            serialNo = cursor.getString(0);
        }
        cursor.close();
        return serialNo;
    }

    /**
     * Overwrites the device row with the smallest id, whatever id the given Device holds. With an
     * empty table the subquery yields NULL, so no row matches, yet the commit still makes the
     * method return true.
     */
    public boolean updateDevice(Device device) {
        query = " update authorized_devices set " +
                "serial_no = ? , " +
                "device_name = ? ," +
                "permission = ? , " +
                "type = ? " +
                "where id = ( SELECT MIN(id) FROM authorized_devices)";

        databaseWriteTransaction(flag);

        try {
            db.execSQL(query, new String[]{device.getSerialNo(), device.getDeviceName(),
                    device.getPermission(), device.getType()});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();

    }

    /**
     * Returns the licenseType of the first LicenseInfo row. The result is "" when there are no
     * rows or a SQLiteException occurs, and null when the stored value is NULL.
     */
    public String getLicenseType() {
        String licenseType = "";
        sqLiteDatabaseReadTransaction(flag);
        Cursor c = null;
        try {
            c = db.rawQuery("select licenseType from LicenseInfo",
                    null);

            if (c.moveToFirst()) {
                licenseType = c.getString(0);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException se) {
            se.printStackTrace();
        } finally {
            db.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return licenseType;
    }

    /**
     * Updates licenseType only on the row whose rowid is 1. If that row does not exist nothing
     * changes, but the method still returns true on commit.
     */
    public boolean update_LicenseType(String licenseType) {
        query = " update LicenseInfo set " +
                "licenseType = ? " +
                "where  rowid = 1";

        databaseWriteTransaction(flag);

        try {
            db.execSQL(query, new Object[]{licenseType});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return flag.isInserted();

    }

    /**
     * Loads the users whose id matches, with the same positional mapping as getAllUserRoles. The
     * id is joined into the SQL text, so a null id gives "where id = null", which matches no row
     * and leaves the list empty.
     */
    public List<User> getUserRoles(Long id) {
        db = apiDatabaseHelper.getReadableDatabase();
        List<User> users = new ArrayList<>();
        String query = "select * from userRoles where id = " + id;
        Cursor c = null;
        try {
            c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                do {

                    User user = new User();
                    user.setId(c.getLong(0));
                    user.setUserName(c.getString(1));
                    user.setPasscode(c.getString(2));
                    user.setRole(c.getString(3));
                    user.setPicture(c.getBlob(5));
                    users.add(user);
                } while (c.moveToNext());
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
            // returns empty list

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return users;
    }

    /**
     * Always returns a User object. If no row matches it stays as freshly constructed; if several
     * rows match, each pass of the loop overwrites the fields, so the last row's values remain.
     */
    public User getUserById(Long id) {
        db = apiDatabaseHelper.getReadableDatabase();
        User user = new User();
        String query = "select * from userRoles where id = " + id;
        Cursor c = null;
        try {
            c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                do {
                    user.setId(c.getLong(0));
                    user.setUserName(c.getString(1));
                    user.setPasscode(c.getString(2));
                    user.setRole(c.getString(3));
                    user.setPicture(c.getBlob(5));
                } while (c.moveToNext());
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
            // returns empty user

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return user;
    }


}
