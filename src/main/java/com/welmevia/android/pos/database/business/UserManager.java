package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.User;

import java.util.List;

/**
 * Reads the user accounts with their roles. The accounts live in the userRoles table that the
 * access logs point at, so the ids match the user ids stored with sales and logs.
 */
public class UserManager {

    private Context context;
    private ApiDAO apiDAO;

    public UserManager(Context context) {
        this.context = context;
        this.apiDAO = ApiDAO.getApiDAOInstance(context);
    }

    public List<User> getAllUserRoles() {
        return apiDAO.getAllUserRoles();
    }

    public User getUserById(Long id) {
        return apiDAO.getUserById(id);
    }
}
