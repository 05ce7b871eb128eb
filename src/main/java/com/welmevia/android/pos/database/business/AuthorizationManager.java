/*
 * Manages registered devices through the shared API DAO. It registers new serial numbers as
 * allowed, reports when the allowed count reaches its cap, and turns a device's stored permission
 * into a status code.
 */
package com.welmevia.android.pos.database.business;

import android.content.Context;

import com.welmevia.android.pos.database.dao.ApiDAO;
import com.welmevia.android.pos.database.model.Device;

public class AuthorizationManager {

    private Context context;
    private ApiDAO apiDAO;

    public AuthorizationManager(Context context) {
        this.context = context;
        apiDAO = ApiDAO.getApiDAOInstance(context);
    }

    /**
     * A serial number already on record is left as it is, so its permission is not reset to
     * allowed.
     */
    public void insertDevice(Device device) {
        // if device does not exist, insert the device
        if (apiDAO.getDevice(device.getSerialNo()) == null) {
            device.setPermission("Allowed");
            apiDAO.insertDevice(device);
        }
    }

    public boolean isDeviceLimitReached() {
        // if the allowed device count is 6 or more, no more additional device is allowed
        return apiDAO.getAllowedDeviceCount() >= 6;
    }

    /**
     * Matching ignores case: "allowed" gives 200 and "BLOCKED" gives 403. An unknown device or any
     * other status text gives 404.
     */
    public int generateResponseCode(String serialNo) {
        String permissionStatus = apiDAO.getDevicePermissionStatus(serialNo);
        if (permissionStatus != null) {
            if (permissionStatus.equalsIgnoreCase("Allowed"))
                return 200;
            else if (permissionStatus.equalsIgnoreCase("Blocked"))
                return 403;
        } return 404;
    }

    public void updateDevicePermission(Device device) {
        apiDAO.updateDevicePermission(device);
    }

    /**
     * getDeviceId and getDeviceSerialNo map between serial number and row id, one in each
     * direction.
     */
    public Long getDeviceId(String serialNo) {
        return apiDAO.getDeviceId(serialNo);
    }

    public String getDeviceSerialNo(Long deviceId) {
        return apiDAO.getDeviceSerialNo(deviceId);
    }

    public Boolean updateDevice(Device device) {
        return apiDAO.updateDevice(device);
    }
}
