/*
 * Each test passes bad input to one manager call and checks the exact RuntimeException message
 * through refused. Messages are compared in full, including the trailing newline on both campaign
 * messages. Nothing in these tests depends on a successful server reply; each asserts only that
 * the call is refused.
 */
package com.obdazo;

import com.obdazo.Account.AccountManager;
import com.obdazo.Account.PTBlacklist;
import com.obdazo.Authentication.AuthenticationManager;
import com.obdazo.Campaigns.CampaignsManager;
import com.obdazo.Campaigns.PTCampaign;
import com.obdazo.Lists.ListsManager;
import com.obdazo.Lists.PTContact;
import com.obdazo.Lists.PTField;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.io.IOException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The rules the managers check before any request is sent.
 */
class ManagerRulesTest {

    /**
     * Runs before every test because TestServer.start also resets the API key, undoing the null
     * key that callWithoutApiKeyIsRefused leaves behind; the server itself is created only on the
     * first call.
     */
    @BeforeEach
    void setKey() throws IOException {
        TestServer.start();
    }

    /**
     * assertThrows also accepts subclasses of RuntimeException, and assertEquals then requires the
     * message to match exactly.
     */
    private static void refused(String message, Executable call) {
        assertEquals(message, assertThrows(RuntimeException.class, call).getMessage());
    }

    @Test
    void callWithoutApiKeyIsRefused() {
        // A null key must stop the call before any request is built.
        AuthenticationManager.setApiKey(null);
        refused("Error: Please set your API key with AuthenticationManager.setApiKey.", AccountManager::accountStats);
    }

    @Test
    void blacklistTypeMustBeBouncesOrUnsubscribers() {
        PTBlacklist contact = new PTBlacklist();
        // "others" is neither bounces nor unsubscribers, so reading, adding and deleting must all
        // give the same message.
        contact.setType("others");
        contact.setIdentifier("+33600000000");
        String message = "Error: Please define Type: unsubscribers OR bounces";
        refused(message, () -> AccountManager.accountBlacklists("others"));
        refused(message, () -> AccountManager.accountBlacklistsAdd(contact));
        refused(message, () -> AccountManager.accountBlacklistsDel(contact));
    }

    @Test
    void campaignNeedsSubtypeNameMessageAndSendList() {
        PTCampaign campaign = new PTCampaign();
        // Every required property is present here, so only the unknown subtype "newsletter" can
        // cause this refusal.
        campaign.setSubtype("newsletter");
        campaign.setName("Sale");
        campaign.setMessage("Hello");
        campaign.setSendList("1");
        refused("Error: Campaign not created - You need to specify a type: notification OR marketing.\n",
                () -> CampaignsManager.campaignCreate(campaign));
        campaign.setSubtype("marketing");
        // With the subtype now valid, clearing the message isolates the required-properties rule.
        campaign.setMessage(null);
        refused("Error: Campaign MUST have at least name, message and sendList properties.\n",
                () -> CampaignsManager.campaignCreate(campaign));
    }

    @Test
    void fieldTypeAndDateFormatAreChecked() {
        PTField field = new PTField();
        field.setListId("1");
        // DATE is a valid type, but no format is set, which gives the format message.
        field.setType("DATE");
        refused("Error: Please define the format of the DATE field: dd/MM/yyyy, dd/MM OR MM/yyyy",
                () -> ListsManager.addField(field));
        // BOOLEAN is outside STRING, DATE and NUMBER; the format still unset does not change the
        // message.
        field.setType("BOOLEAN");
        refused("Error: Please define the field type: STRING, DATE OR NUMBER", () -> ListsManager.addField(field));
    }

    @Test
    void contactDeletionNeedsIdOrIdentifier() {
        PTContact contact = new PTContact();
        contact.setListId("1");
        // Only listId is set, so the call has neither id nor identifier to delete by.
        refused("Error: Please choose between id OR identifier to delete contact.", () -> ListsManager.delContact(contact));
    }
}
