/*
 * Plain serializable holder for who took a payment, when, and for how much.
 */
package com.welmevia.android.pos.information;

import java.io.Serializable;
import java.util.Date;

/**
 * The payment part of a subscription.
 */
public class PaymentInfo implements Serializable {
    private String agentName;
    private Date date;
    /**
     * A boxed Long, so an unset amount is null rather than the 0 a primitive would default to.
     */
    private Long amount;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }
}
