/*
 * Forwards unit creation, lookup, listing, update and deletion to a UnitDAO obtained in the
 * constructor. Units can be added in two ways. addNewUnit reports success through its own
 * InsertedBooleanHolder, while addNewUnitFromStock uses the caller's holder and returns the new
 * id. The DAO's existence check returns an id or null, which checkUnitExists turns into a boolean
 * and checkUnitExistsLong returns as is.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;
import android.util.Log;

import com.welmevia.android.pos.database.dao.UnitDAO;
import com.welmevia.android.pos.database.model.Unit;
import com.welmevia.android.pos.util.InsertedBooleanHolder;

import java.util.ArrayList;
import java.util.List;

public class UnitManager {

    private UnitDAO unitDAO;
    private List<Unit> unitList;
    private Context context;

    public UnitManager(Context context) {
        this.context = context;
        unitDAO = UnitDAO.getUnitDaoInstance(context);
        unitList = new ArrayList<Unit>();
    }

    public boolean addNewUnit(String unitName, String description) {
        // A fresh holder per call; the id the DAO returns is discarded and only the holder's flag
        // is reported.
        InsertedBooleanHolder insertedBooleanHolder = new InsertedBooleanHolder();
        unitDAO.addNewUnit(unitName, description,
                insertedBooleanHolder);
        return insertedBooleanHolder.isInserted();
    }

    public boolean deleteUnit(Long id) {
        return unitDAO.deleteUnit(id);
    }
    public Long addNewUnitFromStock(String unitName, String description,InsertedBooleanHolder insertedBooleanHolder) {
         Long id=unitDAO.addNewUnit(unitName, description,
                insertedBooleanHolder);
        // Logged at warning level; the concatenation turns a null id into the text "null" rather
        // than throwing.
        Log.w("Unit y id in database",id+" heehe");
        return id;
    }

    public boolean checkUnitExists(String unitName) {
        // A non-null id from the DAO means a unit with this name exists.
        if (unitDAO.checkUnitAlreadyExist(unitName) != null) {
            return true;
        }
        return false;
    }
    public Long checkUnitExistsLong(String unitName) {
        Long id=unitDAO.checkUnitAlreadyExist(unitName);
        return id;
    }


    public List<Unit> getAllUnits() {
        // Replaces the cached unitList with the DAO's list and returns that same list.
        unitList = unitDAO.getAllUnits();
        return unitList;
    }

    public boolean updateUnit(String name, String description, Long id) {
        return unitDAO.updateUnit(name, description, id);
    }
}
