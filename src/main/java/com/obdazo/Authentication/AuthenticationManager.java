package com.obdazo.Authentication;

/**
 * Keeps the API key that every request carries.
 */
public class AuthenticationManager {

    /**
     * Static, so one key serves every manager and thread, and setting it again changes it for all
     * later calls.
     */
    private static String apiKey;

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static String getApiKey() {
        return apiKey;
    }

    /**
     * Refuse a call when no API key is set.
     */
    public static void ensureLogin() {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new RuntimeException("Error: Please set your API key with AuthenticationManager.setApiKey.");
        }
    }
}
