package com.obdazo;

import api.ApiServer;
import com.obdazo.Authentication.AuthenticationManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * Starts the stand-in server once, on a free port, before any manager reads obdazo.baseURL.
 */
final class TestServer {

    static final String KEY = "0123456789abcdef0123456789abcdef";

    private static HttpServer server;

    static synchronized void start() throws IOException {
        if (server == null) {
            // Port 0 takes a free port; the actual one is read back for the base URL.
            server = ApiServer.start(0, KEY, 1000);
            System.setProperty("obdazo.baseURL", "http://localhost:" + server.getAddress().getPort());
        }
        // Set on every call, since a test may change or clear it.
        AuthenticationManager.setApiKey(KEY);
    }
}
