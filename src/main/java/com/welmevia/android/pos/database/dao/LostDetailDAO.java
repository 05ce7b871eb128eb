package com.welmevia.android.pos.database.dao;

import android.content.Context;

/**
 * Shared DAO instance for the lost screens. Lost rows are single-item rows in the Lost
 * table, so the detail side needs no queries of its own.
 */
public class LostDetailDAO extends ParentDAO {

    private static ParentDAO lostDetailDaoInstance;

    private LostDetailDAO(Context context) {
        super(context);
    }

    public static LostDetailDAO getLostDetailDaoInstance(Context context) {
        if (lostDetailDaoInstance == null) {
            lostDetailDaoInstance = new LostDetailDAO(context);
        }
        return (LostDetailDAO) lostDetailDaoInstance;
    }
}
