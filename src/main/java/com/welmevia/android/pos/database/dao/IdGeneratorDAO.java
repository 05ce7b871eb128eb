/*
 * Keeps a counter for each table in the IdGenerator table: addNewID inserts a table's value and
 * getLastIdValue reads it back, both on the writable database and without a transaction.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;

import com.welmevia.android.pos.database.DatabaseHelper;

public class IdGeneratorDAO extends ParentDAO{

    private static ParentDAO idGeneratorDaoInstance;
    private Context context;

    private IdGeneratorDAO(Context context) {
        super(context);
        this.context = context;
        // Sets databaseHelper to DatabaseHelper's shared instance, which both methods below use
        // directly.
        this.databaseHelper = DatabaseHelper.getHelperInstance(context);

    }

    public static IdGeneratorDAO getIdGeneratorDaoInstance(Context context) {
        if (idGeneratorDaoInstance == null) {
            idGeneratorDaoInstance = new IdGeneratorDAO(context);
        }

        return (IdGeneratorDAO) idGeneratorDaoInstance;
    }

    /**
     * Adds a new IdGenerator entry for a table.
     *
     * @return boolean
     */
    public boolean addNewID(String tableName, Integer value) {
        query = "insert into IdGenerator(tableName, value) values(?,?)";
        database = databaseHelper.getWritableDatabase();
        this.statement = database.compileStatement(query);
        this.statement.bindString(1, tableName);
        this.statement.bindString(2, value.toString());
        this.statement.execute();
        this.statement.clearBindings();
        this.statement.close();
        return true;
    }
    /**
     * Returns 0 when the table has no IdGenerator row, the same value truncateData leaves after a
     * reset, so the two cases cannot be told apart.
     */
    public Long getLastIdValue(String tableName) {
        Long lastIdValue = 0L;
        query = "select value from IdGenerator where tableName=?";
        database = databaseHelper.getWritableDatabase();
        cursor = database.rawQuery(query, new String[]{tableName});
        if (cursor.moveToFirst()){
            lastIdValue = cursor.getLong(0);
        }
        cursor.close();
        return  lastIdValue;
    }
}
