/*
 * Holds a campaign's name, state and figures as campaignStats returns them. Every value is a
 * String, so sent and creditsUsed read as "2" and "4", and state reads "SENT" after a send, in the
 * tests.
 */
package com.obdazo.Campaigns;

public class PTCampaignStatsResponse {
    private String id;
    private String name;
    private String state;
    private String sent;
    private String creditsUsed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSent() {
        return sent;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }

    public String getCreditsUsed() {
        return creditsUsed;
    }

    public void setCreditsUsed(String creditsUsed) {
        this.creditsUsed = creditsUsed;
    }
}
