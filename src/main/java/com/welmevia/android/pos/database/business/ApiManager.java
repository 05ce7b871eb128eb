/*
 * Thin layer over the shared API DAO for registration, licence, passcode and user records; almost
 * every call forwards its arguments and returns the DAO result unchanged. The one exception is
 * updateLicense, which also hands the licence end date to POSUtil.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.information.LicenceInfo;
import com.welmevia.android.pos.information.Registration;
import com.welmevia.android.pos.util.DateUtility;
import com.welmevia.android.pos.util.POSUtil;

import java.util.Date;
import java.util.List;

public class ApiManager {

    private Context context;
    private ApiDAO apiDAO;

    public ApiManager(Context context) {
        this.context = context;
        this.apiDAO = ApiDAO.getApiDAOInstance(context);
    }

    public boolean updateRegistration(String customerName, String businessName,
                                      String phone, String email) {
        return apiDAO.updateRegistration(customerName, businessName, phone, email);
    }

    public boolean addLicense(String serialNo, Date startDate, Date endDate) {
        return apiDAO.addLicense(serialNo, startDate, endDate);
    }

    public Registration getRegistration() {
        return apiDAO.getRegistration();
    }

    public LicenceInfo getLicense() {
        return apiDAO.getLicense();
    }

    /**
     * The end date goes to POSUtil before the database write and whatever that write returns, so
     * it is set even when this method gives false.
     */
    public boolean updateLicense(String serialNo, Date startDate, Date endDate) {
        POSUtil.setEndDate(context, DateUtility.makeDate(endDate));
        return apiDAO.updateLicense(serialNo, startDate, endDate);
    }

    /**
     * Passcode checks are decided entirely by the DAO; this layer adds no rule of its own.
     */
    public boolean validatePasscode(long userId, String passcode) {
        return apiDAO.validatePasscode(userId, passcode);
    }

    /**
     * Takes an int user id, where the other passcode methods take a long.
     */
    public boolean updatePasscode(int userId, String passcode) {
        return apiDAO.updatePasscode(userId, passcode);
    }

    public boolean changePasscode(long userId, String passcode) {
        return apiDAO.changePasscode(userId, passcode);
    }

    public boolean isPasscodeSet(long userId) {
        return apiDAO.isPasscodeSet(userId);
    }

    public List<User> getAllUserRoles() {
        return this.apiDAO.getAllUserRoles();
    }

    public boolean deleteUser(long userId) {
        return this.apiDAO.deleteUser(userId);
    }

    public Long getOwnerId() {
        return apiDAO.getOwnerId();
    }

    /**
     * Reads through the DAO's getLicenseType, while updateLicenseType writes through
     * update_LicenseType.
     */
    public String findLicenseType() {
        return apiDAO.getLicenseType();
    }

    public boolean updateLicenseType(String licenceType) {
        return apiDAO.update_LicenseType(licenceType);
    }
}
