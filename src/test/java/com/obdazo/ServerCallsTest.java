/*
 * Runs each manager call against the server TestServer starts once, much as a program would. The
 * helpers newList, contact and blacklist create data through the same managers. Server state
 * persists across tests, so assertions compare values before and after, use phone numbers no other
 * test uses, or work on a freshly created list, never on absolute totals. fails checks only that
 * the status code appears in the exception message.
 */
package com.obdazo;

import com.obdazo.Account.AccountManager;
import com.obdazo.Account.PTAccountStatsResponse;
import com.obdazo.Account.PTBlacklist;
import com.obdazo.Account.PTBlacklistContact;
import com.obdazo.Authentication.AuthenticationManager;
import com.obdazo.Campaigns.CampaignsManager;
import com.obdazo.Campaigns.PTCampaign;
import com.obdazo.Campaigns.PTCampaignStatsResponse;
import com.obdazo.Campaigns.PTCampaignTest;
import com.obdazo.Lists.ListsManager;
import com.obdazo.Lists.PTContact;
import com.obdazo.Lists.PTField;
import com.obdazo.Lists.PTList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The managers' calls against the stand-in server, as a program makes them.
 */
class ServerCallsTest {

    /**
     * Runs once for the class; later tests see whatever earlier tests left on the server.
     */
    @BeforeAll
    static void server() throws IOException {
        TestServer.start();
    }

    /**
     * Returns the id from the addList reply, which every list-scoped call needs.
     */
    private static String newList(String name) throws IOException {
        PTList list = new PTList();
        list.setName(name);
        return ListsManager.addList(list).getId();
    }

    private static PTContact contact(String listId, String identifier) throws IOException {
        PTContact contact = new PTContact();
        contact.setListId(listId);
        contact.setIdentifier(identifier);
        // Copies the id from the add reply back into the contact, so delContact can later delete
        // it by id.
        contact.setId(ListsManager.addContact(contact).getId());
        return contact;
    }

    /**
     * Returns the entry it added so a test can delete it and add it again.
     */
    private static PTBlacklist blacklist(String type, String identifier) throws IOException {
        PTBlacklist contact = new PTBlacklist();
        contact.setType(type);
        contact.setIdentifier(identifier);
        AccountManager.accountBlacklistsAdd(contact);
        return contact;
    }

    /**
     * The message has the form "Error: HTTP <status> <body>", so a contains check on the status is
     * enough.
     */
    private static void fails(String status, Executable call) {
        String message = assertThrows(RuntimeException.class, call).getMessage();
        assertTrue(message.contains(status), message);
    }

    @Test
    void accountStatsCountTheBlacklists() throws IOException {
        // Read before adding, because other tests may already have put bounces on the account.
        PTAccountStatsResponse before = AccountManager.accountStats();
        blacklist("bounces", "+33 6 10 00 00 01");
        PTAccountStatsResponse after = AccountManager.accountStats();
        // The counts are strings, so both are parsed; adding one bounce must raise the count by
        // exactly 1.
        assertEquals(Integer.parseInt(before.getBounces()) + 1, Integer.parseInt(after.getBounces()));
    }

    @Test
    void blacklistsAddReadAndDelete() throws IOException {
        // The same add, delete and re-add sequence runs for both blacklist types.
        for (String type : List.of("bounces", "unsubscribers")) {
            PTBlacklist first = blacklist(type, "+33 6 20 00 00 01");
            blacklist(type, "+33 6 20 00 00 02");
            // Deleting the first entry must leave the second in place, as the next assertion
            // checks.
            AccountManager.accountBlacklistsDel(first);
            List<String> kept = AccountManager.accountBlacklists(type).stream().map(PTBlacklistContact::getIdentifier).toList();
            assertTrue(kept.contains("+33 6 20 00 00 02") && !kept.contains("+33 6 20 00 00 01"), kept.toString());
            // An identifier that was deleted can be added again and is listed once more.
            AccountManager.accountBlacklistsAdd(first);
            assertTrue(AccountManager.accountBlacklists(type).stream().anyMatch(c -> c.getIdentifier().equals("+33 6 20 00 00 01")));
        }
    }

    @Test
    void listsAddReadAndDelete() throws IOException {
        String first = newList("Customers");
        String second = newList("Suppliers");
        // containsAll rather than equality, since other tests create lists too.
        assertTrue(ListsManager.getLists().stream().map(PTList::getName).toList().containsAll(List.of("Customers", "Suppliers")));
        // Fetching by id must return the second list, not the first.
        assertEquals("Suppliers", ListsManager.getList(second).getName());
        ListsManager.delList(first);
        // Once deleted, fetching the list must fail with 404.
        fails("404", () -> ListsManager.getList(first));
    }

    @Test
    void fieldsAddReadAndDelete() throws IOException {
        PTField field = new PTField();
        field.setListId(newList("Fields"));
        field.setName("birthday");
        field.setType("DATE");
        field.setFormat("dd/MM/yyyy");
        // The id of this DATE field is not kept, so it stays on the list.
        ListsManager.addField(field);
        // The same object is reused, so listId and the dd/MM/yyyy format carry over to the STRING
        // field.
        field.setName("city");
        field.setType("STRING");
        // Only the city field's id is stored, which makes delField remove city and not birthday.
        field.setId(ListsManager.addField(field));
        // Fields are expected in the order they were added.
        assertEquals(List.of("birthday", "city"), ListsManager.getFields(field).stream().map(PTField::getName).toList());
        ListsManager.delField(field);
        assertEquals(List.of("birthday"), ListsManager.getFields(field).stream().map(PTField::getName).toList());
    }

    @Test
    void contactsAddReadAndDeleteByIdAndByIdentifier() throws IOException {
        // A fresh list keeps contacts from other tests out of the count of 3.
        String listId = newList("Contacts");
        PTContact first = contact(listId, "+33 6 30 00 00 01");
        PTContact second = contact(listId, "+33 6 30 00 00 02");
        contact(listId, "+33 6 30 00 00 03");
        assertEquals(3, ListsManager.getContacts(listId).size());
        // The first contact still holds its id, so it is deleted by id.
        ListsManager.delContact(first);
        // Clearing the id makes the second deletion go by identifier instead.
        second.setId(null);
        ListsManager.delContact(second);
        assertEquals(List.of("+33 6 30 00 00 03"), ListsManager.getContacts(listId).stream().map(PTContact::getIdentifier).toList());
    }

    @Test
    void bulkImportAndItsStatus(@TempDir Path dir) throws IOException {
        String listId = newList("Imported");
        // The header names the identifier column, and the two data rows give the 2 contacts
        // expected to be imported.
        Path csv = Files.writeString(dir.resolve("contacts.csv"), "name,identifier\nAnn,+33640000001\nBob,+33640000002\n");
        // bulkImport's result is passed straight to operationStatus, whose text reports the import
        // count.
        String status = ListsManager.operationStatus(ListsManager.bulkImport(listId, csv.toString()));
        assertTrue(status.contains("\"imported\":2"), status);
        // Contacts are expected in the file's row order.
        assertEquals(List.of("+33640000001", "+33640000002"), ListsManager.getContacts(listId).stream().map(PTContact::getIdentifier).toList());
    }

    @Test
    void wrongApiKeyIsRefused() {
        AuthenticationManager.setApiKey("wrong");
        try {
            fails("401", AccountManager::accountStats);
        } finally {
            // Restores the key in finally because the server is set up only once for the class, so
            // without this every later test would get 401.
            AuthenticationManager.setApiKey(TestServer.KEY);
        }
    }

    private static PTCampaign campaign(String subtype, String listId) {
        PTCampaign campaign = new PTCampaign();
        campaign.setSubtype(subtype);
        campaign.setName("Sale");
        // 161 characters is one past 160; the assertions below expect 2 credits per message at
        // that length.
        campaign.setMessage("x".repeat(161));
        campaign.setSendList(listId);
        return campaign;
    }

    @Test
    void campaignsCreate() throws IOException {
        String listId = newList("Campaign");
        PTCampaign marketing = campaign("marketing", listId);
        assertTrue(CampaignsManager.campaignCreate(marketing).getId() != null);
        // The test expects campaignCreate to write STANDARD into the passed object when the
        // marketing campaign has no type.
        assertEquals("STANDARD", marketing.getType());
        PTCampaign notification = campaign("notification", listId);
        // A type set beforehand must be kept as it is.
        notification.setType("TRANSACTIONAL");
        CampaignsManager.campaignCreate(notification);
        assertEquals("TRANSACTIONAL", notification.getType());
    }

    @Test
    void campaignTestSendAndStats() throws IOException {
        String listId = newList("Campaign");
        contact(listId, "+33650000001");
        contact(listId, "+33650000002");
        contact(listId, "+33650000003");
        // Unsubscribing the third contact is expected to leave two recipients for the send.
        blacklist("unsubscribers", "+33650000003");
        String id = CampaignsManager.campaignCreate(campaign("marketing", listId)).getId();
        // Account figures are read after setup, so only the test and the send move them.
        PTAccountStatsResponse before = AccountManager.accountStats();
        PTCampaignTest test = new PTCampaignTest();
        test.setId(id);
        test.setIdentifier("+33650000009");
        // One test message at 2 credits each costs 2.
        assertEquals("2", CampaignsManager.campaignTest(test).getCreditsUsed());
        // Two recipients at 2 credits each cost 4.
        assertEquals("4", CampaignsManager.campaignSend(id).getCreditsUsed());
        PTCampaignStatsResponse stats = CampaignsManager.campaignStats(id);
        // The campaign's sent count of 2 excludes the test message.
        assertEquals(List.of("SENT", "2", "4"), List.of(stats.getState(), stats.getSent(), stats.getCreditsUsed()));
        PTAccountStatsResponse after = AccountManager.accountStats();
        // Credits fall by 2 + 4 = 6, and the account's sent count rises by 1 test + 2 sends = 3.
        assertEquals(Long.parseLong(before.getCredits()) - 6, Long.parseLong(after.getCredits()));
        assertEquals(Long.parseLong(before.getSent()) + 3, Long.parseLong(after.getSent()));
        // An id no campaign has must fail with 404.
        fails("404", () -> CampaignsManager.campaignStats("999999"));
    }
}
