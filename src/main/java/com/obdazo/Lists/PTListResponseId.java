/*
 * Wraps a single String list id and nothing else.
 */
package com.obdazo.Lists;

public class PTListResponseId {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
