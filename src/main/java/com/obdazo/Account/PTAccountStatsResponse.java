/*
 * Holds the account figures returned by accountStats: credits left, messages sent, and the sizes
 * of the bounces and unsubscribers blacklists. Every value is a String, so callers parse them, as
 * the tests do with Integer.parseInt and Long.parseLong.
 */
package com.obdazo.Account;

public class PTAccountStatsResponse {
    private String credits;
    private String sent;
    private String bounces;
    private String unsubscribers;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getSent() {
        return sent;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }

    public String getBounces() {
        return bounces;
    }

    public void setBounces(String bounces) {
        this.bounces = bounces;
    }

    public String getUnsubscribers() {
        return unsubscribers;
    }

    public void setUnsubscribers(String unsubscribers) {
        this.unsubscribers = unsubscribers;
    }
}
