/*
 * Reads and writes the Category table through state inherited from ParentDAO: shared fields for
 * the query, cursor, id, count, values and status flag, plus the database handle. Each method
 * opens a read or write transaction, marks it successful only if no SQLiteException is thrown, and
 * ends it in finally. A failed write therefore rolls back, and the method returns its reset
 * result. New ids are the last id from IdGeneratorDAO plus one. The first Context passed to
 * getCategoryDaoInstance builds the only instance; later Contexts are ignored.
 */
package com.welmevia.android.pos.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.Category;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Category table. Deleting a category moves its stock to category 1 through
 * the BeforeDeleteCategoryChangeFKsToDefault trigger.
 */
public class CategoryDAO extends ParentDAO {

    /**
     * Typed as ParentDAO, so the getter casts it back to CategoryDAO.
     */
    private static ParentDAO categoryDaoInstance;

    private IdGeneratorDAO idGeneratorDAO;

    private CategoryDAO(Context context) {
        super(context);
        this.idGeneratorDAO = IdGeneratorDAO.getIdGeneratorDaoInstance(context);
    }

    public static CategoryDAO getCategoryDaoInstance(Context context) {
        if (categoryDaoInstance == null) {
            categoryDaoInstance = new CategoryDAO(context);
        }
        return (CategoryDAO) categoryDaoInstance;
    }

    /**
     * Returns the new id; the holder tells whether the insert committed.
     */
    public Long addNewCategory(String name, String description, Long parentID, int level, InsertedBooleanHolder holder) {
        databaseWriteTransaction(holder);
        try {
            // Read inside the write transaction, so the id lookup and the insert commit or roll
            // back together; a last id of 12 gives 13.
            genID = idGeneratorDAO.getLastIdValue("Category") + 1;
            contentValues = new ContentValues();
            contentValues.put("id", genID);
            contentValues.put("name", name);
            contentValues.put("description", description);
            contentValues.put("parentID", parentID);
            contentValues.put("level", level);
            contentValues.put("createdDate", DateUtility.getTodayDate());
            // insertOrThrow raises a SQLiteException subclass when a constraint fails, and the
            // catch below turns that into a rollback.
            database.insertOrThrow("Category", null, contentValues);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The computed id is returned even when the insert rolled back, so callers must check the
        // holder before they use it.
        return genID;
    }

    /**
     * Returns the id of the category with that name, or null when there is none.
     */
    public Long checkCategoryAlreadyExist(String name) {
        return findIdByName(name);
    }

    public Long findIdByName(String name) {
        // Resets the shared field, so a miss returns null instead of the id from an earlier call.
        id = null;
        query = "select id from Category where name = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{name});
            // Only the first row is read; if names repeat, the query has no ordering that decides
            // which id comes back.
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return id;
    }

    public List<Category> getAllCategories() {
        List<Category> categoryList = new ArrayList<>();
        query = "select id, name, description from Category order by id";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    // Column indexes follow the select list: 0 is id, 1 is name, 2 is description.
                    Category category = new Category(cursor.getString(1));
                    category.setId(cursor.getLong(0));
                    category.setDescription(cursor.getString(2));
                    categoryList.add(category);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return categoryList;
    }

    public List<String> getAllDistinctCategoryNames() {
        List<String> nameList = new ArrayList<>();
        // distinct drops repeated names, and this list is sorted by name, while getAllCategories
        // orders by id.
        query = "select distinct name from Category order by name";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    nameList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return nameList;
    }

    public int categoryCounts() {
        // Reset first, so a failed query returns 0 instead of an earlier count.
        count = 0;
        query = "select count(id) from Category";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    public boolean updateCategory(String name, String description, Long categoryId) {
        contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("description", description);
        databaseWriteTransaction(flag);
        try {
            database.update("Category", contentValues, "id = ?", new String[]{String.valueOf(categoryId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The result comes from the shared flag handed to databaseWriteTransaction, not from the
        // row count that update returns.
        return flag.isInserted();
    }

    public boolean deleteCategory(Long categoryId) {
        databaseWriteTransaction(flag);
        try {
            // The trigger that reassigns stock fires within this statement, so it rolls back
            // together with the delete.
            database.delete("Category", "id = ?", new String[]{String.valueOf(categoryId)});
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }
}
