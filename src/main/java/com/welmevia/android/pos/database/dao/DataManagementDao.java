/*
 * Backs up, restores and wipes the app's SQLite data. backup copies the main and API databases
 * into the files directory, encrypts each copy in place through cipher, packs both into an
 * AES-encrypted zip, streams that zip to the caller and deletes the temporary copies. The clear
 * methods empty tables through truncateData, which also resets each table's IdGenerator counter,
 * while restore and clearAllData hand off to databaseHelper. One instance is kept in a static
 * field and returned to every caller.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.util.AppConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class DataManagementDao extends ParentDAO {
    private static ParentDAO dataManagementDaoInstance;
    private Context context;
    private String zipFileName;

    private DataManagementDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static DataManagementDao getDataManagementDaoInstance(Context context) {
        if (dataManagementDaoInstance == null) {
            dataManagementDaoInstance = new DataManagementDao(context);
        }

        return (DataManagementDao) dataManagementDaoInstance;
    }

    // Copies the databases into the files dir, zips them with a password and writes the archive to out
    public File backup(OutputStream out) {
        // Returns the zip File on success, or null when the main database is missing, an
        // IOException occurs or zip4j throws a ZipException.
        String dirPath = context.getFilesDir().getAbsolutePath();

        // The archived copy always takes one of two fixed names: SampleBusinessSuite.sqlite when
        // the active database is that file (case ignored), otherwise BusinessSuite.sqlite, so an
        // active database named Shop.sqlite is stored as BusinessSuite.sqlite.
        String target_db_name = AppConstant.SHARED_PREFERENCE_DB.equalsIgnoreCase("SampleBusinessSuite.sqlite") ?
                "SampleBusinessSuite.sqlite" : "BusinessSuite.sqlite";
        String api_target_db_name = "FusionApi.sqlite";

        String current_db_path = context.getDatabasePath(AppConstant.SHARED_PREFERENCE_DB).getAbsolutePath();
        String api_current_db_path = context.getDatabasePath("FusionApi.sqlite").getAbsolutePath();
        File current_db_file = new File(current_db_path);
        File target_db_file = new File(dirPath, target_db_name);
        File apiCurrentFile = new File(api_current_db_path);
        File apiTargetFile = new File(dirPath, api_target_db_name);

        File zipFile = null;
        // Only the main database is checked here; a missing API database raises
        // FileNotFoundException at the second copy, and the method returns null.
        if (!current_db_file.exists()) {
            return null;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(current_db_file);
            FileOutputStream fileOutputStream = new FileOutputStream(target_db_file);
            byte[] buf = new byte[1024];

            int count;

            // read returns -1 at end of file, so the > 0 test ends the loop after the last chunk.
            while ((count = fileInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, count);
            }
            // Closing both streams before cipher runs means it reads the complete copy.
            fileOutputStream.close();
            fileInputStream.close();
            fileInputStream = new FileInputStream(apiCurrentFile);
            fileOutputStream = new FileOutputStream(apiTargetFile);
            buf = new byte[1024];

            int apiCount;

            while ((apiCount = fileInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, apiCount);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            fileInputStream.close();
            // Encrypted with the key DatabaseHelper.restore decrypts with.
            cipher(Cipher.ENCRYPT_MODE, context.getString(R.string.title_name), target_db_file, target_db_file);
            cipher(Cipher.ENCRYPT_MODE, context.getString(R.string.title_name), apiTargetFile, apiTargetFile);
            String zipFileName = dirPath + "/inventory_backup.zip";
            ZipFile backupZip = new ZipFile(zipFileName);
            // Deleting an earlier archive first stops zip4j from adding the new entries to the old
            // archive's contents.
            if (backupZip.getFile().exists()) {
                backupZip.getFile().delete();
            }
            // Entries are deflated and then AES-256 encrypted with the cipher key's string plus a
            // trailing semicolon as password, so each database is encrypted twice.
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
            zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
            zipParameters.setPassword(context.getString(R.string.title_name) + ";");
            backupZip.addFile(target_db_file, zipParameters);
            backupZip.addFile(apiTargetFile, zipParameters);
            // zipFile is set only after both entries are added, so a ZipException from the
            // constructor or addFile leaves it null for the return below.
            zipFile = backupZip.getFile();


            InputStream in = new FileInputStream(context.getFilesDir() + "/inventory_backup.zip");

            try {
                byte buffer[] = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                // The caller's stream is closed here, so the caller must not write to it after
                // backup returns.
                out.close();
                in.close();
            }

            // The encrypted copies are removed only on success; the zip itself stays in the files
            // dir.
            target_db_file.delete();
            apiTargetFile.delete();


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ZipException e) {
            e.printStackTrace();
        }


        return zipFile;

    }

    /**
     * Reads all of inputFile into memory, runs it through one doFinal call and writes the result.
     * The input is read and closed before outputFile is opened, which is why backup can pass one
     * file as both arguments even though opening the output truncates it. The key is the string's
     * bytes in the platform default charset. On any failure outputFile is deleted, so an in-place
     * call leaves no file behind.
     */
    private void cipher(int cipherMode, String key, File inputFile, File outputFile) {
        try {

            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), context.getString(R.string.algorithm));
            Cipher cipher = Cipher.getInstance(context.getString(R.string.algorithm));
            cipher.init(cipherMode, secretKey);

            FileInputStream inputStream = new FileInputStream(inputFile);
            byte[] inputBytes = new byte[(int) inputFile.length()];
            inputStream.read(inputBytes);
            inputStream.close();

            byte[] outputBytes = cipher.doFinal(inputBytes);

            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(outputBytes);

            outputStream.close();

        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException
                | BadPaddingException | IllegalBlockSizeException | IOException ex) {
            ex.printStackTrace();
            outputFile.delete();
        }
    }

    /**
     * A read-only mount counts as not writable.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * From API 17 on, removes the first "/<package>" segment from the app's data dir, turning
     * /data/data/<package> into /data/data; older versions get the external storage root.
     */
    private String getDatabasePath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context.getApplicationInfo().dataDir.replaceFirst("/" + context.getPackageName(), "");
        }

        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * True only when the helper returns "success", compared without case.
     */
    public boolean restore() {
        return databaseHelper.restore().equalsIgnoreCase("success");
    }

    /**
     * Every table is cleared in one transaction: setTransactionSuccessful is reached only if all
     * truncateData calls finish, so an SQLiteException on any table makes endTransaction roll back
     * the deletes and counter resets already made.
     */
    public boolean clearTransactionData() {
        databaseWriteTransaction(flag);
        try {
            //clear data in SalesDetail table
            truncateData("SalesDetail");
            //clear data in CustomerOutstanding table
            truncateData("CustomerOutstanding");
            //clear data in Delivery table
            truncateData("Delivery");
            truncateData("Pickup");
            //clear data in Refund table
            truncateData("Refund");
            //clear data in Sales table
            truncateData("Sales");
            //clear data in PurchaseDetail table
            truncateData("PurchaseDetail");
            //clear data in SupplierOutstanding table
            truncateData("SupplierOutstanding");
            //clear data in Purchase table
            truncateData("Purchase");
            //clear data in Expense table
            truncateData("Expense");
            //clear data in Damage table
            truncateData("Damage");
            //clear data in Lost table
            truncateData("Lost");
            //clear data in SaleHoldDetails table
            truncateData("SaleHoldDetails");
            //clear data in Hold table
            truncateData("Hold");
            //clear data in PurchaseHoldDetail table
            truncateData("PurchaseHoldDetail");
            //clear data in PurchaseHold table
            truncateData("PurchaseHold");
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    /**
     * Same transaction pattern as clearTransactionData, for access_logs alone.
     */
    public boolean clearAccessLogs() {
        databaseWriteTransaction(flag);
        try {
            truncateData("access_logs");
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }

    public boolean clearAllData() {
        return databaseHelper.clearAllData();
    }

    /**
     * Starts no transaction of its own, so callers wrap it in one. The table name goes into the
     * SQL text because SQLite cannot bind identifiers, while the IdGenerator lookup binds it as a
     * value.
     */
    public boolean truncateData(String tableName) {
        //delete data
        query = "delete from " + tableName;
        database.execSQL(query);
        //reset the table's IdGenerator value
        query = "update IdGenerator set value = 0  where tableName = ?";
        database.execSQL(query, new String[]{tableName});
        return true;
    }

    /**
     * Opens each helper's database and closes it at once, the main one first; the database field
     * is left holding the closed API database.
     */
    public void refreshDataBase() {
        database = databaseHelper.getReadableDatabase();
        database.close();
        // Refresh Api Database
        database = apiDatabaseHelper.getReadableDatabase();
        database.close();
    }
}
