/*
 * Holds the creditsUsed value that Jackson fills from a campaign test reply through the getter and
 * setter pair; toString prints that single value as text.
 */
package com.obdazo.Campaigns;

import com.obdazo.Base.BaseManager;

public class PTCampaignTestResponse extends BaseManager {

    private String creditsUsed;

    public String getCreditsUsed() {
        return creditsUsed;
    }

    public void setCreditsUsed(String creditsUsed) {
        this.creditsUsed = creditsUsed;
    }

    @Override
    public String toString() {
        return "PTCampaignResponse{" +
                "creditsUsed='" + creditsUsed + '\'' +
                '}';
    }
}
