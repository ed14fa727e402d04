/*
 * One entry as read back from a blacklist listing, with its id and the identifier the tests
 * compare.
 */
package com.obdazo.Account;

public class PTBlacklistContact {
    private String id;
    private String identifier;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
