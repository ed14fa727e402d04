/*
 * Stand-in for the SMS service's API server, which can't be reached from here. It keeps the
 * account, blacklists, lists, fields, contacts, imports and campaigns in memory and computes each reply from
 * what was sent before. Start: ApiServer <port> <apiKey> <credits>.
 */
package api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ApiServer {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final String apiKey;
    private long credits;
    private long sent;
    private int lastId;
    private final Map<String, List<Map<String, Object>>> blacklists = Map.of("bounces", new ArrayList<>(), "unsubscribers", new ArrayList<>());
    private final Map<String, Map<String, Object>> lists = new LinkedHashMap<>();
    private final List<Map<String, Object>> fields = new ArrayList<>();
    private final List<Map<String, Object>> contacts = new ArrayList<>();
    private final Map<String, Map<String, Object>> operations = new HashMap<>();
    private final Map<String, Map<String, Object>> campaigns = new HashMap<>();
    private final Map<String, Map<String, Object>> campaignStats = new HashMap<>();

    private ApiServer(String apiKey, int credits) {
        this.apiKey = apiKey;
        this.credits = credits;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]));
    }

    public static HttpServer start(int port, String apiKey, int credits) throws IOException {
        ApiServer api = new ApiServer(apiKey, credits);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        return server;
    }

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            if (!apiKey.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
                throw new Failure(401, "Invalid API key");
            }
            reply = route(exchange);
            if (reply == null) {
                status = 204;
            } else if (exchange.getResponseHeaders().containsKey("Location")) {
                status = 201;
            }
        } catch (RuntimeException e) {
            status = e instanceof Failure ? ((Failure) e).status : 400;
            reply = Map.of("error", String.valueOf(e.getMessage()));
        }
        byte[] body = reply == null ? null : JSON.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private Object route(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        // The route's shape: the method, then the path with each id (every second segment) as *.
        StringBuilder shape = new StringBuilder(exchange.getRequestMethod());
        for (int i = 1; i < path.length; i++) {
            shape.append('/').append(i % 2 == 0 ? "*" : path[i]);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String identifier = query != null && query.startsWith("identifier=")
                ? URLDecoder.decode(query.substring("identifier=".length()), StandardCharsets.UTF_8) : null;
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (shape.toString()) {
            case "GET/account/*":
                return Map.of("credits", credits, "sent", sent,
                        "bounces", blacklists.get("bounces").size(), "unsubscribers", blacklists.get("unsubscribers").size());
            case "GET/bounces/*/contacts":
            case "GET/unsubscribers/*/contacts":
                return blacklists.get(path[1]);
            case "POST/bounces/*/contacts":
            case "POST/unsubscribers/*/contacts":
                return add(blacklists.get(path[1]), Map.of("identifier", read(text).get("identifier")));
            case "DELETE/bounces/*/contacts":
            case "DELETE/unsubscribers/*/contacts":
                return remove(blacklists.get(path[1]), null, "identifier", identifier);
            case "POST/lists":
                String listId = newId();
                lists.put(listId, new LinkedHashMap<>(Map.of("id", listId, "name", read(text).get("name"))));
                return Map.of("id", listId);
            case "GET/lists":
                return lists.values();
            case "GET/lists/*":
                return list(path[2]);
            case "DELETE/lists/*":
                lists.remove(list(path[2]).get("id"));
                fields.removeIf(field -> path[2].equals(field.get("listId")));
                contacts.removeIf(contact -> path[2].equals(contact.get("listId")));
                return null;
            case "POST/lists/*/fields":
                list(path[2]);
                Map<String, Object> field = read(text);
                field.put("listId", path[2]);
                return add(fields, field);
            case "GET/lists/*/fields":
                return of(fields, list(path[2]));
            case "DELETE/lists/*/fields/*":
                return remove(fields, path[2], "id", path[4]);
            case "POST/lists/*/contacts":
                list(path[2]);
                return add(contacts, Map.of("listId", path[2], "identifier", read(text).get("identifier")));
            case "GET/lists/*/contacts":
                return of(contacts, list(path[2]));
            case "DELETE/lists/*/contacts/*":
                return remove(contacts, path[2], "id", path[4]);
            case "DELETE/lists/*/contacts":
                return remove(contacts, path[2], "identifier", identifier);
            case "POST/lists/*/import":
                return importCsv(exchange, path[2], text);
            case "GET/operations/*":
                return found(operations.get(path[2]), "operation");
            case "POST/notification/*":
            case "POST/marketing/*":
                Map<String, Object> campaign = read(text);
                list(String.valueOf(campaign.get("sendList")));
                String campaignId = newId();
                campaigns.put(campaignId, campaign);
                campaignStats.put(campaignId, new HashMap<>(Map.of("id", campaignId, "name", campaign.get("name"),
                        "state", "CREATED", "sent", 0, "creditsUsed", 0)));
                return Map.of("id", campaignId);
            case "POST/campaigns/*/test":
                return Map.of("creditsUsed", send(path[2], 1));
            case "POST/campaigns/*/send":
                Map<String, Object> stats = found(campaignStats.get(path[2]), "campaign");
                List<Object> blacklisted = blacklists.values().stream().flatMap(List::stream)
                        .map(entry -> entry.get("identifier")).collect(Collectors.toList());
                long recipients = of(contacts, list(String.valueOf(campaigns.get(path[2]).get("sendList")))).stream()
                        .filter(contact -> !blacklisted.contains(contact.get("identifier"))).count();
                stats.putAll(Map.of("state", "SENT", "sent", recipients, "creditsUsed", send(path[2], recipients)));
                return Map.of("creditsUsed", stats.get("creditsUsed"));
            case "GET/campaigns/*/status":
                return found(campaignStats.get(path[2]), "campaign");
            default:
                throw new Failure(404, "Unknown route " + shape);
        }
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(String text) throws IOException {
        return JSON.readValue(text, Map.class);
    }

    private static <T> T found(T item, String what) {
        if (item == null) {
            throw new Failure(404, "No such " + what);
        }
        return item;
    }

    private Map<String, Object> list(String id) {
        return found(lists.get(id), "list " + id);
    }

    private static List<Map<String, Object>> of(List<Map<String, Object>> items, Map<String, Object> list) {
        return items.stream().filter(item -> list.get("id").equals(item.get("listId"))).collect(Collectors.toList());
    }

    private Map<String, Object> add(List<Map<String, Object>> items, Map<String, Object> item) {
        Map<String, Object> kept = new LinkedHashMap<>(item);
        kept.put("id", newId());
        items.add(kept);
        return Map.of("id", kept.get("id"));
    }

    private Object remove(List<Map<String, Object>> items, String listId, String key, String value) {
        if (listId != null) {
            list(listId);
        }
        if (!items.removeIf(item -> (listId == null || listId.equals(item.get("listId"))) && item.get(key).equals(value))) {
            throw new Failure(404, "No " + key + " " + value);
        }
        return null;
    }

    // One credit a message for each started 160 characters.
    private long send(String campaignId, long messages) {
        String message = String.valueOf(found(campaigns.get(campaignId), "campaign").get("message"));
        long cost = messages * ((message.length() + 159) / 160);
        credits -= cost;
        sent += messages;
        return cost;
    }

    private Object importCsv(HttpExchange exchange, String listId, String csv) {
        list(listId);
        String[] rows = csv.split("\\R");
        int column = Arrays.asList(rows[0].split(",")).indexOf("identifier");
        int imported = 0;
        for (int i = 1; i < rows.length && column >= 0; i++) {
            String[] cells = rows[i].split(",");
            if (column < cells.length && !cells[column].isBlank()) {
                add(contacts, Map.of("listId", listId, "identifier", cells[column].trim()));
                imported++;
            }
        }
        String operationId = newId();
        operations.put(operationId, Map.of("id", operationId, "status", "DONE", "imported", imported));
        exchange.getResponseHeaders().set("Location", "/operations/" + operationId);
        return Map.of("id", operationId);
    }
}
