/*
 * Carries the id of a created campaign, which later campaign calls take.
 */
package com.obdazo.Campaigns;

public class PTCampaignResponse {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
