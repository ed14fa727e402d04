/*
 * Wraps a single String contact id and nothing else.
 */
package com.obdazo.Lists;

public class PTContactId {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
