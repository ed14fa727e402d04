/*
 * Sends campaign requests: create, test, send and status lookup. Each method calls ensureLogin,
 * checks its required inputs, and throws a RuntimeException before any HTTP call if one is
 * missing. It then posts or gets through the inherited helpers and parses the JSON reply with one
 * shared ObjectMapper. Create routes by subtype to "/notification/campaigns" or
 * "/marketing/campaigns"; test, send and status address "/campaigns/{id}/...".
 */
package com.obdazo.Campaigns;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obdazo.Authentication.AuthenticationManager;
import com.obdazo.Base.BaseManager;

import java.io.IOException;

public class CampaignsManager extends  BaseManager {

    /**
     * Shared by every static method in this class.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Create a notification or marketing campaign.
     */
    public static PTCampaignResponse campaignCreate(PTCampaign newCampaign) throws IOException {

        AuthenticationManager.ensureLogin();

        // Ensure Campaign requirements are met
        if (isSet(newCampaign.getSubtype()) && ("notification".equals(newCampaign.getSubtype()) || "marketing".equals(newCampaign.getSubtype()))) {
            if (isSet(newCampaign.getName()) && isSet(newCampaign.getMessage()) && isSet(newCampaign.getSendList())) {

                // Defaults type to "STANDARD" when unset; this mutates the caller's object, so the
                // value stays on newCampaign after the call and is part of the serialized body.
                if(!isSet(newCampaign.getType())) newCampaign.setType("STANDARD");

                String campaignJSON = mapper.writeValueAsString(newCampaign);

                return mapper.readValue(httpPost(baseURL + "/" + newCampaign.getSubtype() + "/campaigns", campaignJSON), PTCampaignResponse.class);

            } else {
                throw new RuntimeException("Error: Campaign MUST have at least name, message and sendList properties.\n");
            }
        } else {
            throw new RuntimeException("Error: Campaign not created - You need to specify a type: notification OR marketing.\n");
        }
    }

    /**
     * Test a campaign on a given identifier.
     */
    public static PTCampaignTestResponse campaignTest(PTCampaignTest campaignTest) throws IOException {

        AuthenticationManager.ensureLogin();
        // Both values are required: id builds the path, and the serialized object, identifier
        // included, is the body.
        if (isSet(campaignTest.getId()) && isSet(campaignTest.getIdentifier())) {

                String campaignTestJSON = mapper.writeValueAsString(campaignTest);

                return mapper.readValue(httpPost( baseURL + "/campaigns/" + campaignTest.getId() + "/test", campaignTestJSON), PTCampaignTestResponse.class);

        } else {
            throw new RuntimeException("Error: You need to specify campaignId and identifier to test the campaign.\n");
        }


    }

    /**
     * Send a campaign.
     */
    public static PTCampaignSendResponse campaignSend(String campaignId) throws IOException {

        AuthenticationManager.ensureLogin();
        if (isSet(campaignId)) {
            // The body is the literal text "SEND" rather than JSON; the reply is mapped onto
            // PTCampaignSendResponse.
            return mapper.readValue(httpPost(baseURL + "/campaigns/" + campaignId + "/send", "SEND"), PTCampaignSendResponse.class);
        } else {
            throw new RuntimeException("Error: You need to specify the campaignId.\n");
        }

    }

    /**
     * Give campaign Stats.
     */
    public static PTCampaignStatsResponse campaignStats(String campaignId) throws IOException {

        AuthenticationManager.ensureLogin();
        if (isSet(campaignId)) {
            // Stats are read from the "/status" path for this id.
            return mapper.readValue(httpGet(baseURL + "/campaigns/" + campaignId + "/status"), PTCampaignStatsResponse.class);
        } else {
            throw new RuntimeException("Error: You need to specify the campaignId.\n");
        }

    }


}
