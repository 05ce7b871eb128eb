/*
 * Groups a voucher's total, amount paid and balance with the list of OutstandingPayment entries
 * behind them. None of the three sums is computed here, so they hold only what the caller sets.
 * Unlike OutstandingPayment, it is not Serializable.
 */
package com.welmevia.android.pos.database.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An outstanding sale or purchase with the payments made on it.
 */
public class OutstandingPaymentDetail {
    private Long id;
    private String voucherNo;
    private String name;
    private Double totalAmount;
    private Double paidAmt;
    /**
     * Stored, not derived: it is not recomputed as totalAmount minus paidAmt when either changes.
     * For example, setting paidAmt to 30 on a total of 100 leaves balance unchanged until
     * setBalance(70) is called.
     */
    private Double balance;
    /**
     * Starts empty so payments can be appended at once; the setter swaps in the caller's list.
     */
    private List<OutstandingPayment> outstandingPaymentList = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(Double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public List<OutstandingPayment> getOutstandingPaymentList() {
        return outstandingPaymentList;
    }

    public void setOutstandingPaymentList(List<OutstandingPayment> outstandingPaymentList) {
        this.outstandingPaymentList = outstandingPaymentList;
    }
}
