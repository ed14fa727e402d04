/*
 * Wraps account-level REST calls: reading account stats, and listing, adding and removing contacts
 * in the "bounces" or "unsubscribers" blacklist. Each method first calls
 * AuthenticationManager.ensureLogin, then builds a URL from the inherited baseURL and sends it
 * through the inherited HTTP helpers. Most replies are mapped onto response types by one shared
 * Jackson ObjectMapper. The blacklist type is accepted only when it equals one of the two literals
 * exactly; anything else throws a RuntimeException before any request is made.
 */
package com.obdazo.Account;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obdazo.Authentication.AuthenticationManager;
import com.obdazo.Base.BaseManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

public class AccountManager extends  BaseManager{

    /**
     * One mapper instance is shared by every static method in the class and is never reconfigured
     * here.
     */
    private static ObjectMapper mapper = new ObjectMapper();


    /**
     * Get Account stats.
     */
    public static PTAccountStatsResponse accountStats() throws IOException {

        // Login is ensured before the request is built; the same call opens every public method in
        // this class.
        AuthenticationManager.ensureLogin();
        return mapper.readValue(httpGet(baseURL + "/account/stats"), PTAccountStatsResponse.class);

    }

    /**
     * Get Account Blacklists.
     */
    public static List<PTBlacklistContact> accountBlacklists(String type) throws IOException {

        AuthenticationManager.ensureLogin();
        // The type becomes a path segment, so only the two literals pass: "bounces" gives baseURL
        // + "/bounces/default/contacts", while "Bounces" is rejected because equals is
        // case-sensitive.
        if (isSet(type) && ("bounces".equals(type) || "unsubscribers".equals(type))) {
            // The anonymous TypeReference keeps the generic List<PTBlacklistContact> type at
            // runtime, so Jackson builds PTBlacklistContact elements instead of plain maps.
            return mapper.readValue(httpGet(baseURL + "/" + type + "/default/contacts"), new TypeReference<List<PTBlacklistContact>>() {
            });
        } else {
            throw new RuntimeException("Error: Please define Type: unsubscribers OR bounces");
        }

    }

    /**
     * POST a contact to "unsubscribers" OR "bounces".
     */
    public static PTBlacklistContactId accountBlacklistsAdd(PTBlacklist newContact) throws IOException {

        AuthenticationManager.ensureLogin();
        if (isSet(newContact.getType()) && ("bounces".equals(newContact.getType()) || "unsubscribers".equals(newContact.getType()))) {
            if (isSet(newContact.getIdentifier())) {

                // The whole PTBlacklist, type included, is serialized as the POST body by
                // Jackson's default bean rules.
                String addBlacklist = mapper.writeValueAsString(newContact);
                return mapper.readValue(httpPost(baseURL + "/" + newContact.getType() +  "/default/contacts", addBlacklist), PTBlacklistContactId.class);
            } else {
                throw new RuntimeException("Error: Please define a contact identifier");
            }
        } else {
            throw new RuntimeException("Error: Please define Type: unsubscribers OR bounces");
        }
    }

    /**
     * DELETE a contact from "unsubscribers" OR "bounces".
     */
    public static String accountBlacklistsDel(PTBlacklist contact) throws IOException {

        AuthenticationManager.ensureLogin();
        if (isSet(contact.getType()) && ("bounces".equals(contact.getType()) || "unsubscribers".equals(contact.getType()))) {
            if (isSet(contact.getIdentifier())) {

                return httpDelete(baseURL + "/" + contact.getType() +  "/default/contacts?identifier=" + URLEncoder.encode(contact.getIdentifier(), "UTF-8"));
            } else {
                throw new RuntimeException("Error: Please define a contact identifier");
            }
        } else {
            throw new RuntimeException("Error: Please define Type: unsubscribers OR bounces");
        }

    }

}
