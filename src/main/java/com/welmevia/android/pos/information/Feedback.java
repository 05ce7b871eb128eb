/*
 * Plain data holder for one feedback item, with a getter and a setter per field and no checks on
 * the values set.
 */
package com.welmevia.android.pos.information;

import java.util.Date;

/**
 * A complaint or other feedback sent to the server.
 */
public class Feedback {
    private String feedbackType;
    /**
     * Null until set, since nothing in this class fills it in.
     */
    private Date createdDate;
    /**
     * Defaults to false for a new instance.
     */
    private boolean deleted;
    private String uid;
    /**
     * Kept as plain text, not as a reference to a Customer object.
     */
    private String reportedCustomer;
    private String message;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getReportedCustomer() {
        return reportedCustomer;
    }

    public void setReportedCustomer(String reportedCustomer) {
        this.reportedCustomer = reportedCustomer;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
