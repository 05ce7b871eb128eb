package com.welmevia.android.pos.database.dao;

import android.content.Context;

/**
 * Shared DAO instance for the damage screens. Damage rows are single-item rows in the Damage
 * table, so the detail side needs no queries of its own.
 */
public class DamageDetailDAO extends ParentDAO {

    private static ParentDAO damageDetailDaoInstance;

    private DamageDetailDAO(Context context) {
        super(context);
    }

    public static DamageDetailDAO getDamageDetailDaoInstance(Context context) {
        if (damageDetailDaoInstance == null) {
            damageDetailDaoInstance = new DamageDetailDAO(context);
        }
        return (DamageDetailDAO) damageDetailDaoInstance;
    }
}
