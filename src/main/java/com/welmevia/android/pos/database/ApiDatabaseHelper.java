/*
 * Manages a separate SQLite database for licence, registration, user role, authorized device and
 * access log data, shared through one lazily created instance. onCreate builds the tables and
 * seeds a licence row, a registration row and an Owner user. onUpgrade brings older schemas
 * forward according to the stored version. onOpen turns off write-ahead logging on Android P and
 * later, and turns on foreign keys for writable connections, which the cascading references from
 * access_logs depend on. getLicense reads the licence row into a LicenceInfo, and
 * updateLicenseType classifies that licence by its date span.
 */
package com.welmevia.android.pos.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.NonNull;

import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.util.AppConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ApiDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run with the old number, and its branches treat 6 as the
     * current schema.
     */
    public static final int DATABASE_VERSION = 6;

    private static ApiDatabaseHelper helperInstance;
    public static final String DATABASE_NAME ="FusionApi.sqlite";

    /**
     * Each ALTER adds a nullable TEXT column, so rows already stored read NULL in it.
     */
    private static final String update_authorized_devices_table = "ALTER TABLE "+ "authorized_devices"
            + " ADD COLUMN "+"type"+" TEXT ;";
    private static final String update_license_info_table = "ALTER TABLE "+ "LicenseInfo"
            + " ADD COLUMN "+"licenseType"+" TEXT ;";

    private ApiDatabaseHelper(Context context){
        super(context, DATABASE_NAME,null, DATABASE_VERSION);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onOpen(SQLiteDatabase db) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            db.disableWriteAheadLogging();
        }

        if (!db.isReadOnly()){
            db.setForeignKeyConstraintsEnabled(true);
        }

    }


    /**
     * IF NOT EXISTS lets onCreate and the upgrade paths both call this without failing when the
     * table already exists.
     */
    private void createAuthorizedDeviceListTable(@NonNull SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS authorized_devices " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "serial_no TEXT ," +
                "device_name TEXT NOT NULL," +
                "permission TEXT ," +
                "type TEXT );");
    }

    /**
     * Both references cascade on update and delete, so removing a user role or a device also
     * removes its log rows, but only once onOpen has enabled foreign keys on the connection.
     */
    private void createAccessLogTable(@NonNull SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS access_logs " +
                "( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user_id INTEGER REFERENCES userRoles(id) ON UPDATE CASCADE ON DELETE CASCADE, " +
                "device_id TEXT REFERENCES " +
                "authorized_devices(id) ON UPDATE CASCADE ON DELETE CASCADE, " +
                "date_time TEXT, " +
                "event TEXT" +
                ");");
    }


    /**
     * Runs only for a brand-new database; LicenseInfo is created here with licenseType already
     * present, a column the upgrade path adds separately.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists LicenseInfo(duration text, startDate date, endDate date ,licenseType text)");
        db.execSQL("create table if not exists Registration(userName text, userID text, businessName text, userStatus text )");
        addLicense(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS userRoles (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL," +
                "passcode TEXT," +
                "role TEXT NOT NULL, description TEXT, picture BLOB, lastLogin TEXT);");

        addOwner(db);
        createAuthorizedDeviceListTable(db);
        createAccessLogTable(db);

        // Set only when the database is freshly created, never on upgrade.
        AppConstant.clearDataBase=true;

    }

    /**
     * Creates the helper on the first call and returns that same instance afterwards, ignoring the
     * context passed on later calls.
     */
    public static ApiDatabaseHelper getHelperInstance(Context context) {
        if (helperInstance == null) {
            helperInstance = new ApiDatabaseHelper(context);
        }
        return helperInstance;
    }

    /**
     * Cases do not fall through: from 2 the user table is rebuilt and the device and log tables
     * created, from 3 only those two tables are created, and from 4 the device type column is
     * added. Any old version below 6, 5 included, then gets the licenseType column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {

        switch (i){
            case 2:
                // Working between version 2 to 3
                upgradeToV3(db);
                createAuthorizedDeviceListTable(db);
                createAccessLogTable(db);
                break;
            case 3:
                createAuthorizedDeviceListTable(db);
                createAccessLogTable(db);
                break;
            case 4:
                updateAuthorizedDevicesTable(db);
                break;
            default:
                break;
        }

        if(i<6){
            updateLicenseInfoTable(db);
        }
    }

    /**
     * Deletes every access log row and closes the database passed in, on both the success and
     * failure paths, so callers cannot reuse that handle afterwards.
     */
    public void clearAccessLogs(SQLiteDatabase sqLiteDatabase){
        try{
            sqLiteDatabase.execSQL("delete from " + "access_logs");
            sqLiteDatabase.close();
        }catch (SQLiteException e){
            e.printStackTrace();
        }finally {
            sqLiteDatabase.close();
        }

    }

    /**
     * Spans of 37 days or fewer mark row 1 as TRIAL and longer spans mark it PROFESSIONAL; for
     * example, 30 days gives TRIAL and 365 days gives PROFESSIONAL. Both dates must have been set
     * by getLicense.
     */
    private void updateLicenseType(SQLiteDatabase db){
        LicenceInfo pasionLicense = getLicense(db);
        Calendar endCal = Calendar.getInstance();

        endCal.setTime(pasionLicense.getEndDate());

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(pasionLicense.getStartDate());

        int days = daysBetween(startCal.getTime(),endCal.getTime());

        if(days <= 37 ){
            db.execSQL("update LicenseInfo set licenseType = 'TRIAL' where rowid = 1");
        }else if(days > 37){
            db.execSQL("update LicenseInfo set licenseType = 'PROFESSIONAL' where rowid = 1");
        }
    }

    /**
     * Reads only the first LicenseInfo row, parsing its dates as yyyy/MM/dd. On a query or parse
     * error the exception is printed and a partly filled LicenceInfo is returned; when the table
     * has no rows, no fields are set.
     */
    public LicenceInfo getLicense(SQLiteDatabase db){
        Cursor com = null;
        LicenceInfo licenceInfo = new LicenceInfo();
        try{
            db.beginTransaction();
            com = db.rawQuery("select duration, startDate, endDate from LicenseInfo",null);

            if(com.moveToFirst()){
                licenceInfo.setDuration(com.getString(0));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                Date date = formatter.parse(com.getString(1));
                licenceInfo.setStartDate(date);
                date = formatter.parse(com.getString(2));
                licenceInfo.setEndDate(date);
            }

            db.setTransactionSuccessful();
        }catch (SQLiteException e){
            e.printStackTrace();
        }catch (ParseException e){
            e.printStackTrace();
        }finally {
            // The transaction is ended and the cursor closed whether or not the read succeeded.
            db.endTransaction();
            if (com!=null) {
                com.close();
            }
        }
        return licenceInfo;
    }

    /**
     * Get whole days between two dates
     */
    private static int daysBetween(Date startDate, Date endDate) {
        // Divides the millisecond gap by 86,400,000 and truncates toward zero, so 36 days and 23
        // hours counts as 36 and an end date before the start gives a negative count.
        return (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
    }


    private void updateLicenseInfoTable(SQLiteDatabase db){
        db.execSQL(update_license_info_table);
    }

    private void updateAuthorizedDevicesTable(SQLiteDatabase db){
        db.execSQL(update_authorized_devices_table);
    }

    /**
     * Seeds one Owner user whose name and role are both the enum name and whose passcode is empty.
     */
    private void addOwner(SQLiteDatabase db) {
        ContentValues ownerValues = new ContentValues();
        ownerValues.put("name", User.ROLE.Owner.toString());
        ownerValues.put("passcode","");
        ownerValues.put("role", User.ROLE.Owner.toString());
        db.insert("userRoles", null, ownerValues);
    }

    /**
     * Inserts one LicenseInfo row with no licenseType and one Registration row of "no" values, and
     * always returns true.
     */
    private boolean addLicense(SQLiteDatabase db){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        db.execSQL("insert into LicenseInfo(duration, startDate, endDate) values (?, ?, ?)", new String[]{"0","000000","0000"});
        db.execSQL("insert into Registration(userName, userID, businessName, userStatus) values (?, ?, ?, ?)", new String[]{"no","no", "no","no"});
        return true;
    }

    /**
     * Rebuilds userRoles by copying every row, ids included, into a new table and renaming that
     * table; the copy must run before the drop, or the rows are lost.
     */
    private void upgradeToV3(SQLiteDatabase db){

        db.execSQL("CREATE TABLE TempTable (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,passcode TEXT,role TEXT NOT NULL, description TEXT, picture BLOB, lastLogin TEXT);");
        db.execSQL("INSERT INTO TempTable SELECT id,name,passcode,role,description,picture,lastLogin FROM userRoles;");
        db.execSQL("DROP TABLE IF EXISTS userRoles");
        db.execSQL("ALTER TABLE TempTable RENAME TO userRoles;");
    }
}
