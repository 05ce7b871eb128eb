/*
 * Forwards e-mail property and recipient operations to the e-mail setting DAO. The flag field
 * keeps the result of the latest property add or update. Because addPropertyRecord returns
 * nothing, its result is kept only in that field.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.EmailSettingDAO;
import com.welmevia.android.pos.database.model.EmailProperty;
import com.welmevia.android.pos.database.model.Recipient;

import java.util.ArrayList;
import java.util.List;

public class EmailSettingManager {
    private Context context;
    private EmailSettingDAO emailSettingDAO;
    private boolean flag;

    public EmailSettingManager(Context context) {
        this.context = context;
        emailSettingDAO = EmailSettingDAO.getUserDaoInstance(context);
    }

    public void addPropertyRecord() {
        flag = emailSettingDAO.addProperyRecord();
    }

    public List<EmailProperty> getEmailAllProperty() {
        return emailSettingDAO.getEmailAllProperty();
    }

    public ArrayList<Recipient> getAllRecipient() {
        return emailSettingDAO.getAllRecipient();
    }

    public Boolean isAlreadyRecipient(String email) {
        return emailSettingDAO.isAlreadyRecipient(email);
    }

    public void addNewRecipient(String recipient) {
        emailSettingDAO.addNewRecipient(recipient);
    }

    public Boolean deleteRecipient(long id) {
        return emailSettingDAO.deleteRecipient(id);
    }

    /**
     * The list goes to the DAO unchanged; the DAO's result is stored in flag and also returned.
     */
    public Boolean setUpdatePropertyValue(List<String> propertyValuesList) {
        flag = emailSettingDAO.setUpdatePropertyValue(propertyValuesList);
        return flag;
    }

    /**
     * Reads through the DAO's getUpadtedEmailAllProperty, which returns plain strings rather than
     * EmailProperty objects.
     */
    public List<String> getUpdatedEmailAllProperty() {
        return emailSettingDAO.getUpadtedEmailAllProperty();
    }

}
