/*
 * Wraps a single String id and nothing else.
 */
package com.obdazo.Account;

public class PTBlacklistContactId {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
