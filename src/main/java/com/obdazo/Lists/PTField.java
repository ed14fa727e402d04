/*
 * A custom field of a list, picked by listId. Type must be STRING, DATE or NUMBER, and a DATE
 * field also needs format dd/MM/yyyy, dd/MM or MM/yyyy, as ManagerRulesTest shows. Id is set from
 * addField's result so delField can find the field later.
 */
package com.obdazo.Lists;

public class PTField {
    private String id;
    private String listId;
    private String name;
    private String type;
    private String format;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
