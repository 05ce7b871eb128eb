/*
 * Looks up the Menu table: the id for an exact name, or every menu in id order. Both methods run
 * one query in a read transaction on the inherited database and cursor fields and close both in
 * finally.
 */
package com.welmevia.android.pos.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.welmevia.android.pos.database.model.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the Menu table, whose rows name the screens that own a document number series.
 */
public class MenuDAO extends ParentDAO {

    /**
     * Built once with the first caller's Context and cast back from ParentDAO on each request.
     */
    private static ParentDAO menuDaoInstance;

    private MenuDAO(Context context) {
        super(context);
    }

    public static MenuDAO getMenuDaoInstance(Context context) {
        if (menuDaoInstance == null) {
            menuDaoInstance = new MenuDAO(context);
        }
        return (MenuDAO) menuDaoInstance;
    }

    /**
     * Returns null when no menu has that name.
     */
    public Long findIdByname(String name) {
        // id is an instance field, so it is cleared first; otherwise a name with no match would
        // return the id from an earlier call.
        id = null;
        query = "select id from Menu where name = ?";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, new String[]{name});
            // If several rows carry the name, only the first one returned is used.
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

    public List<Menu> getAllMenus() {
        List<Menu> menuList = new ArrayList<>();
        query = "select id, name from Menu order by id";
        databaseReadTransaction(flag);
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Menu menu = new Menu();
                    menu.setId(cursor.getLong(0));
                    menu.setName(cursor.getString(1));
                    menuList.add(menu);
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
        // Empty when the table has no rows or the query threw SQLiteException.
        return menuList;
    }
}
