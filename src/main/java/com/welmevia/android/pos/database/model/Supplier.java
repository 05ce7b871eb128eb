/*
 * Carries a supplier between screens, as it is Serializable. It holds contact details, business
 * name and balance, with plain accessors and no logic.
 */
package com.welmevia.android.pos.database.model;

import java.io.Serializable;

/**
 * A supplier with the balance still owed to it.
 */
public class Supplier implements Serializable {
    private String name;
    private Long id;
    private String phoneNo;
    private String address;
    /**
     * Boxed, and setBalance accepts a Double, so getBalance can return null; unboxing a null
     * balance for arithmetic throws NullPointerException.
     */
    private Double balance;
    private String businessName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
}
