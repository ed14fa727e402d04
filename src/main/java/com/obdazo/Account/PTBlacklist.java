/*
 * Names one blacklist entry to add or delete: type picks the blacklist (bounces or unsubscribers)
 * and identifier is the phone number.
 */
package com.obdazo.Account;

public class PTBlacklist {
    private String type;
    private String identifier;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
