/*
 * Stores a recipient's id, name and e-mail address with plain accessors; the two-argument
 * constructor sets the name and address.
 */
package com.welmevia.android.pos.database.model;

/**
 * An e-mail recipient.
 */
public class Recipient {
    private String recipientEmailAddress;
    private String name;
    private long id;

    public Recipient() {
    }

    /**
     * Leaves id at 0; it is set later through setId.
     */
    public Recipient(String name, String recipientEmailAddress) {
        this.name = name;
        this.recipientEmailAddress = recipientEmailAddress;
    }

    public String getRecipientEmailAddress() {
        return recipientEmailAddress;
    }

    public void setRecipientEmailAddress(String recipientEmailAddress) {
        this.recipientEmailAddress = recipientEmailAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The chip field shows a recipient by its name.
     */
    @Override
    public String toString() {
        // Returns the name field as is, so a recipient built with the no-argument constructor
        // returns null here.
        return name;
    }
}
