/*
 * Groups the licence, registration, payment, app and device parts of one subscription into a
 * single serializable object. It is filled either by the empty constructor plus setters or by the
 * all-parts constructor. The parts are stored by reference, so a change made to a part after it is
 * set is visible through this object.
 */
package com.welmevia.android.pos.information;

import java.io.Serializable;

/**
 * A subscription as the licence server sends and receives it.
 */
public class Subscription implements Serializable {
    /**
     * Serializing the whole object also serializes each non-null part. DeviceInfo, LicenceInfo,
     * PaymentInfo and Registration all implement Serializable.
     */
    private LicenceInfo licenseInfo;
    private Registration registration;
    private PaymentInfo paymentInfo;
    private boolean deleted;
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;

    /**
     * Leaves every part null and deleted false until the setters run.
     */
    public Subscription() {
    }

    /**
     * The parameter order differs from the field order: deleted comes first, then licence,
     * payment, registration, app and device.
     */
    public Subscription(boolean deleted, LicenceInfo licenseInfo, PaymentInfo paymentInfo, Registration registration,
                        AppInfo appInfo, DeviceInfo deviceInfo) {
        this.deleted = deleted;
        this.licenseInfo = licenseInfo;
        this.paymentInfo = paymentInfo;
        this.registration = registration;
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
    }

    public LicenceInfo getLicenseInfo() {
        return licenseInfo;
    }

    public void setLicenseInfo(LicenceInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    public Registration getRegistration() {
        return registration;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
