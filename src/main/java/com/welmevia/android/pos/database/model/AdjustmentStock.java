/*
 * Serializable holder for one stock adjustment: who made it, a transaction number, its date and
 * time, a remark, the list of AdjustStockDetail lines, and a list of ids to delete. The date is
 * stored both whole and split into day, month and year strings. These stay separate fields, and
 * nothing here keeps them in step.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;
import java.util.List;

public class AdjustmentStock implements Serializable {

    /**
     * Record id of the adjustment, which detail lines carry as adjustStockID.
     */
    private Long adjustmentStockId;
    private Long userId;
    private String userName;
    /**
     * Stored as a String, so it can keep any format a caller gives it.
     */
    private String transitionNo;
    private String adjustDate;
    /**
     * Day, month and year are set one by one. Changing adjustDate does not update them.
     */
    private String adjustDay;
    private String adjustMonth;
    private String adjustYear;
    private String adjustTime;
    /**
     * The capitalised field name differs from its parameter's name in the setter, so the setter
     * assigns it without 'this.'.
     */
    private String Remark;

    /**
     * Null until set. The getter returns the stored list itself, so changes made through it change
     * this object.
     */
    private List<AdjustStockDetail> adjustStockItemList;

    /**
     * A list of Long ids. Which records it points to is decided by the code that fills it.
     */
    private List<Long> deleteList;

    public List<Long> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<Long> deleteList) {
        this.deleteList = deleteList;
    }

    public Long getAdjustmentStockId() {
        return adjustmentStockId;
    }

    public void setAdjustmentStockId(Long adjustmentStockId) {
        this.adjustmentStockId = adjustmentStockId;
    }

    public List<AdjustStockDetail> getAdjustStockItemList() {
        return adjustStockItemList;
    }

    public void setAdjustStockItemList(List<AdjustStockDetail> adjustStockItemList) {
        this.adjustStockItemList = adjustStockItemList;
    }

    public String getTransitionNo() {
        return transitionNo;
    }

    public void setTransitionNo(String transitionNo) {
        this.transitionNo = transitionNo;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAdjustDate() {
        return adjustDate;
    }

    public void setAdjustDate(String adjustDate) {
        this.adjustDate = adjustDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getAdjustDay() {
        return adjustDay;
    }

    public void setAdjustDay(String adjustDay) {
        this.adjustDay = adjustDay;
    }

    public String getAdjustMonth() {
        return adjustMonth;
    }

    public void setAdjustMonth(String adjustMonth) {
        this.adjustMonth = adjustMonth;
    }

    public String getAdjustYear() {
        return adjustYear;
    }

    public void setAdjustYear(String adjustYear) {
        this.adjustYear = adjustYear;
    }

    public String getAdjustTime() {
        return adjustTime;
    }

    public void setAdjustTime(String adjustTime) {
        this.adjustTime = adjustTime;
    }
}
