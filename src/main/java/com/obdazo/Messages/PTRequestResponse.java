/*
 * Untyped response holding any values under string keys.
 */
package com.obdazo.Messages;

import java.util.HashMap;

public class PTRequestResponse extends HashMap<String, Object> {
    /**
     * Key for reading the snapshot id from this map.
     */
    public static final String KEY_SNAPSHOT_ID = "snapshotId";
}
