/*
 * Manages app users stored in two SQLite tables: UserRole, reached through the read and write
 * transaction helpers inherited from ParentDAO, and userRoles, reached through apiDatabaseHelper.
 * Most methods put their SQL in the inherited query field, open a transaction, run the SQL, mark
 * success, and then end the transaction in a finally block that also closes any cursor. Adding a
 * user and updateUserRole first call one of the name-lookup methods, so a duplicate name stops the
 * write. Deleting only sets isDeleted to 1, and every UserRole lookup filters on isDeleted <> 1,
 * so deleted users disappear from reads. Most writes report their outcome through the shared flag
 * object.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.util.DateUtility;

import java.util.ArrayList;
import java.util.List;

public class UserDAO extends ParentDAO {

    /**
     * Lazily created shared instance handed out by getUserDaoInstance; it is typed as ParentDAO,
     * so the getter casts it back.
     */
    static private ParentDAO userDaoInstance;
    private IdGeneratorDAO idGeneratorDAO;
    /**
     * Reused holders: login, findUser and getAllUsers assign fresh objects on each call, so a
     * returned User or list is never one handed out by an earlier call.
     */
    private User user;
    private List<User> userList;
    private Context context;

    public UserDAO(Context context) {
        super(context);
        this.context = context;

        idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
        user = new User();
    }

    /**
     * Returns the single stored instance, building it with the first context passed; contexts
     * passed on later calls are ignored.
     */
    public static UserDAO getUserDaoInstance(Context context) {
        if (userDaoInstance == null) {
            userDaoInstance = new UserDAO(context);
        }

        return (UserDAO) userDaoInstance;
    }

    /**
     * Looks the name up in userRoles first and returns that existing id if there is one. Otherwise
     * it returns the row id from insert, which Android's insert gives as -1 when the row cannot be
     * written. If an exception is thrown, it is printed and the id stays at the lookup's null.
     */
    public Long addSuperAdminUser(String userName, String password, String role, byte[] imageByte) {
        id = checkUserNameAlreadyExists2(userName);
        if (id == null) {
            database = apiDatabaseHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();

            contentValues.put("name", userName);
            contentValues.put("passcode", password);
            contentValues.put("role", role);
            contentValues.put("picture", imageByte);

            try {
                id = database.insert("userRoles", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Returns the id of an existing, non-deleted user with this name, and writes nothing in that
     * case. On the insert path id is still null, so null comes back and the caller reads the
     * outcome from flag's inserted state.
     */
    public Long addNewUser(String userName, String password, String role, String description) {

        id = checkUserNameAlreadyExists(userName);
        if (id == null) {
            // The new id is the generator's last UserRole value plus one; for example, a last
            // value of 7 gives 8.
            genID = idGeneratorDAO.getLastIdValue("UserRole");
            ++genID;

            query = "insert into UserRole(id, username, password, role, description, createdDate) values(?,?,?,?,?,?)";

            databaseWriteTransaction(flag);
            try {
                statement = database.compileStatement(query);
                statement.bindLong(1, genID);
                statement.bindString(2, userName);
                statement.bindString(3, password);
                statement.bindString(4, role);
                // A null description is bound as SQL NULL, because bindString does not accept
                // null.
                if (description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, description);
                }
                // createdDate is stored as the string DateUtility returns for today.
                statement.bindString(6, DateUtility.getTodayDate());
                statement.execute();
                statement.clearBindings();
                // Marking success before the finally block ends the transaction is what lets the
                // insert commit. An SQLiteException skips this line, so the insert is rolled back
                // and flag reports false.
                database.setTransactionSuccessful();
                flag.setInserted(true);

            } catch (SQLiteException exception) {
                exception.printStackTrace();
                flag.setInserted(false);
            } finally {

                database.endTransaction();
            }

        }
        return id;

    }


    /**
     * Returns the id of the first non-deleted UserRole row with this username, or null when there
     * is none or the query fails. The early return still runs the finally block, which ends the
     * read transaction and closes the cursor.
     */
    public Long checkUserNameAlreadyExists(String userName) {
        query = "select id from UserRole where username = ? and isDeleted <> 1;";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{userName});
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }


    /**
     * Same lookup against the userRoles table, matched on name with no deleted filter, through the
     * API-side read transaction.
     */
    public Long checkUserNameAlreadyExists2(String userName) {
        query = "select id from userRoles where name = ?";
        databaseReadTransactionApi(flag);
        try {
            cursor = database.rawQuery(query, new String[]{userName});
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Overwrites the password of the UserRole row with id 1 only. The boolean returned is the flag
     * state, which this method itself does not set.
     */
    public boolean updatePassword(String newPassword) {
        genID = idGeneratorDAO.getLastIdValue("UserRole");
        ++genID;

        query = "update UserRole set password = ? where id = 1";

        databaseWriteTransaction(flag);
        try {
            database.execSQL(query, new String[]{newPassword});
            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {

            database.endTransaction();
        }

        return flag.isInserted();

    }

    /**
     * Finds a user by password alone: returns the id of the first non-deleted row whose password
     * matches, or null.
     */
    public Long validatePassword(String password) {
        query = "select id from UserRole where password = ? and isDeleted <> 1;";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{password});
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }


    /**
     * Same duplicate check as checkUserNameAlreadyExists, but row exceptId is ignored, so a user
     * keeping their own name is not a conflict. For example, renaming user 5 to a name only user 5
     * holds returns null.
     */
    private Long checkUserNameAlreadyExistsForUpdate(String userName, Long exceptId) {
        query = "select id from UserRole where username = ? and isDeleted <> 1 and id <> " + exceptId;

        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{userName});
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;

    }


    /**
     * Returns the id, username, role and description of every non-deleted user. The list is
     * created before the query, so no rows or a failed query give an empty list, never null.
     */
    public List<User> getAllUsers() {
        userList = new ArrayList<>();
        query = "select id, username, role, description from UserRole where isDeleted <> 1 ;";

        databaseReadTransaction(flag);
        try {

            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    user = new User();
                    user.setId(cursor.getLong(0));
                    user.setUserName(cursor.getString(1));
                    user.setRole(cursor.getString(2));
                    user.setDescription(cursor.getString(3));

                    userList.add(user);
                } while (cursor.moveToNext());

            }
            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return userList;
    }

    /**
     * Returns a User for the name. It stays blank when the name is unknown or deleted, and it
     * holds role '-' when no row for that name has this password.
     */
    public User login(String userName, String password) {
        databaseReadTransaction(flag);
        user = new User();


        // rows whose password does not match carry the role '-'
        query = "select id, username, case when password = ? then role else '-' end role, description from UserRole"
                + " where username = ? and isDeleted <> 1 group by role";


        try {
            cursor = database.rawQuery(query, new String[]{password, userName});
            if (cursor.moveToFirst()) {
                // Grouping by role gives one row per distinct role. When there is more than one
                // and the first is the '-' group, the cursor moves on so that a password match
                // wins. For example, two rows for one name, one of them matching with role admin,
                // give groups '-' and admin, and admin is used.
                if (cursor.getCount() > 1 && "-".equals(cursor.getString(2))) {
                    cursor.moveToNext();
                }
                user.setId(cursor.getLong(0));
                user.setUserName(cursor.getString(1));
                user.setRole(cursor.getString(2));
                user.setDescription(cursor.getString(3));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return user;
    }

    /**
     * Returns the non-deleted user with this id, or a blank User when none matches.
     */
    public User findUser(Long id) {
        databaseReadTransaction(flag);
        user = new User();


        query = "select id, username, role, description from UserRole"
                + " where id =  " + id + " and isDeleted <> 1;";


        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {

                user.setId(cursor.getLong(0));
                user.setUserName(cursor.getString(1));
                user.setRole(cursor.getString(2));
                user.setDescription(cursor.getString(3));
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        return user;
    }

    public boolean updateUserRole(String userName, String password, String role, String description, Long userId) {

        // Excludes userId so that the record being edited does not count as its own duplicate.
        id = checkUserNameAlreadyExistsForUpdate(userName, userId);

        if (id == null) {

            genID = idGeneratorDAO.getLastIdValue("UserRole");
            ++genID;

            query = "update UserRole"
                    + " set username = ?, role=?, description=?, password = ? where id = " + userId;

            databaseWriteTransaction(flag);
            try {
                database.execSQL(query, new String[]{userName, role, description, password});
                database.setTransactionSuccessful();
            } catch (SQLiteException exception) {
                exception.printStackTrace();
            } finally {
                database.endTransaction();
            }
        } else {
            // A clash with another user's name skips the update, and the method returns false.
            flag.setInserted(false);
        }


        return flag.isInserted();
    }

    /**
     * Soft delete: the row stays, but it drops out of every lookup that filters on isDeleted <> 1,
     * so addNewUser can reuse the name.
     */
    public boolean deleteUserRole(Long id) {
        query = "update UserRole set isDeleted = 1 where id = " + id;

        databaseWriteTransaction();
        try {
            database.execSQL(query);
            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }


    /**
     * Removes every row of the table and resets its IdGenerator value to 0, so the next generated
     * id is 1. It opens no transaction of its own and relies on the caller's.
     */
    private boolean truncateData(String tableName) {
        query = "delete from " + tableName;
        database.execSQL(query);

        query = "update IdGenerator set value = 0  where tableName = ?";
        database.execSQL(query, new String[]{tableName});
        return true;
    }

    /**
     * Wraps the access_logs delete and its generator reset in one write transaction, so both
     * commit or neither does.
     */
    public boolean clearAccessLogs() {

        databaseWriteTransaction(flag);
        try {

            truncateData("access_logs");

            database.setTransactionSuccessful();
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return flag.isInserted();
    }
}
