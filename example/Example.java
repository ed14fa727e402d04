/*
 * Walks one full campaign through the managers in the order the ids require. The list id from
 * addList feeds each contact and the campaign's sendList. The campaign id from campaignCreate then
 * feeds the test message, the send and the stats request. The API key is set before any other call
 * because every request carries it.
 */
import com.obdazo.Account.AccountManager;
import com.obdazo.Account.PTAccountStatsResponse;
import com.obdazo.Authentication.AuthenticationManager;
import com.obdazo.Campaigns.CampaignsManager;
import com.obdazo.Campaigns.PTCampaign;
import com.obdazo.Campaigns.PTCampaignStatsResponse;
import com.obdazo.Campaigns.PTCampaignTest;
import com.obdazo.Lists.ListsManager;
import com.obdazo.Lists.PTContact;
import com.obdazo.Lists.PTList;

// Sends a campaign to a new list of two contacts; the one argument is the API key.
public class Example {

    public static void main(String[] args) throws Exception {
        // With no argument this throws ArrayIndexOutOfBoundsException before any request is made.
        AuthenticationManager.setApiKey(args[0]);
        PTList list = new PTList();
        list.setName("Customers");
        // The id the server returns is the only link between the list, its contacts and the
        // campaign, so it is kept rather than the name.
        String listId = ListsManager.addList(list).getId();
        for (String identifier : new String[] {"+33600000001", "+33600000002"}) {
            PTContact contact = new PTContact();
            contact.setListId(listId);
            contact.setIdentifier(identifier);
            ListsManager.addContact(contact);
        }
        PTCampaign campaign = new PTCampaign();
        campaign.setSubtype("marketing");
        campaign.setName("Sale");
        campaign.setMessage("Our sale starts today.");
        campaign.setSendList(listId);
        // The returned id is needed by every later campaign call.
        String campaignId = CampaignsManager.campaignCreate(campaign).getId();
        PTCampaignTest test = new PTCampaignTest();
        test.setId(campaignId);
        // This number is not in the list, so the test message goes outside the campaign's
        // recipients.
        test.setIdentifier("+33600000003");
        CampaignsManager.campaignTest(test);
        CampaignsManager.campaignSend(campaignId);
        PTCampaignStatsResponse stats = CampaignsManager.campaignStats(campaignId);
        // The stats fields are strings and are printed as returned.
        System.out.println("Campaign " + stats.getName() + ": " + stats.getState() + ", sent " + stats.getSent() + ", credits used " + stats.getCreditsUsed());
        PTAccountStatsResponse account = AccountManager.accountStats();
        System.out.println("Account: credits " + account.getCredits() + ", sent " + account.getSent());
    }
}
