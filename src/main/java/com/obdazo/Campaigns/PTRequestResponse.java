/*
 * A string-keyed map for loosely typed replies; KEY_SNAPSHOT_ID names one key.
 */
package com.obdazo.Campaigns;

import java.util.HashMap;

public class PTRequestResponse extends HashMap<String, Object> {

    public static final String KEY_SNAPSHOT_ID = "snapshotId";


}
