/*
 * Plain mutable holder for a snapshot id and a credit count, both kept as strings, with getters,
 * setters and a readable text form.
 */
package com.obdazo.Messages;

public class PTMessageResponse {
    private String snapshotId;
    /**
     * Stored as given, so non-numeric text is never rejected here.
     */
    private String creditsUsed;

    public String getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getCreditsUsed() {
        return creditsUsed;
    }

    public void setCreditsUsed(String creditsUsed) {
        this.creditsUsed = creditsUsed;
    }

    @Override
    public String toString() {
        // Both values are quoted even when null, so an unset id prints as snapshotId='null'.
        return "PTMessageResponse{" +
                "snapshotId='" + snapshotId + '\'' +
                ", creditsUsed='" + creditsUsed + '\'' +
                '}';
    }
}
