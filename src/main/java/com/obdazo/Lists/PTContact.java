/*
 * A contact in a list: listId and identifier are set to add it, and id comes from the add reply.
 * Deletion needs either id or identifier; with neither, the call is refused.
 */
package com.obdazo.Lists;

public class PTContact {
    private String id;
    private String listId;
    private String identifier;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
