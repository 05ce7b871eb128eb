/*
 * Plain serializable holder for a licence's dates, type, duration and status. The getters and
 * setters pass values through unchecked.
 */
package com.welmevia.android.pos.information;

import java.io.Serializable;
import java.util.Date;

/**
 * The licence part of a subscription.
 */
public class LicenceInfo implements Serializable {
    /**
     * The start and end dates are set separately, and nothing here checks that the end comes after
     * the start.
     */
    private Date endDate;
    private Date startDate;
    private String licenceType;
    /**
     * Duration and status are free text and are not derived from the two dates.
     */
    private String duration;
    private String licenseStatus;

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getLicenceType() {
        return licenceType;
    }

    public void setLicenceType(String licenceType) {
        this.licenceType = licenceType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLicenseStatus() {
        return licenseStatus;
    }

    public void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }
}
