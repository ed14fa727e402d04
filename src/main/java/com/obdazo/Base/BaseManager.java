/*
 * Gives the managers static helpers for GET, POST and DELETE against baseURL. Every request is
 * built by request(), which adds the current API key and a JSON content type. Each request then
 * passes through send(), which turns any non-2xx status into a RuntimeException. httpPostH differs
 * from httpPost only in returning the reply's Location header instead of its body. One HttpClient
 * and the base URL are shared by all callers.
 */
package com.obdazo.Base;

import com.obdazo.Authentication.AuthenticationManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * HTTP calls to the API, shared by the managers; each request carries the API key.
 */
public class BaseManager {

    /**
     * Read once, when the class initializes, so the obdazo.baseURL property must be set before any
     * manager first runs; changing it later has no effect.
     */
    protected static String baseURL = System.getProperty("obdazo.baseURL", "http://localhost:8080");

    /**
     * A single client is reused for every call instead of being built per request.
     */
    private static final HttpClient client = HttpClient.newHttpClient();

    /**
     * Treats null and the empty string alike as unset.
     */
    protected static boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }

    protected static String httpGet(String url) throws IOException {
        return send(request(url).GET()).body();
    }

    protected static String httpPost(String url, String body) throws IOException {
        return send(request(url).POST(HttpRequest.BodyPublishers.ofString(body))).body();
    }

    /**
     * POST and return the Location header of the reply: the path of what was created.
     */
    protected static String httpPostH(String url, String body) throws IOException {
        // Gives null when the reply has no Location header, instead of throwing.
        return send(request(url).POST(HttpRequest.BodyPublishers.ofString(body))).headers().firstValue("Location").orElse(null);
    }

    protected static String httpDelete(String url) throws IOException {
        return send(request(url).DELETE()).body();
    }

    protected static String readFile(String path) throws IOException {
        // Reads the whole file at once as UTF-8 text.
        return Files.readString(Path.of(path));
    }

    private static HttpRequest.Builder request(String url) {
        // The key is read at each request, so setApiKey takes effect on the next call without
        // rebuilding anything.
        return HttpRequest.newBuilder(URI.create(url))
                .header("X-Api-Key", AuthenticationManager.getApiKey())
                .header("Content-Type", "application/json");
    }

    private static HttpResponse<String> send(HttpRequest.Builder request) throws IOException {
        HttpResponse<String> response;
        try {
            response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // further up can still see it.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(e.getMessage());
        }
        // Integer division keeps the hundreds digit, so 200, 201 and 204 give 2 and pass, while
        // 404 gives 4 and throws "Error: HTTP 404 " followed by the body; tests match on that
        // status text.
        if (response.statusCode() / 100 != 2) {
            throw new RuntimeException("Error: HTTP " + response.statusCode() + " " + response.body());
        }
        return response;
    }
}
