/*
 * Describes a campaign to create: subtype must be marketing or notification, and name, message and
 * sendList (a list id) are required, per the refusals ManagerRulesTest checks. Type may be preset,
 * such as TRANSACTIONAL; the tests expect campaignCreate to fill in STANDARD for a marketing
 * campaign left without one.
 */
package com.obdazo.Campaigns;

public class PTCampaign {
    private String subtype;
    private String type;
    private String name;
    private String message;
    private String sendList;

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSendList() {
        return sendList;
    }

    public void setSendList(String sendList) {
        this.sendList = sendList;
    }
}
