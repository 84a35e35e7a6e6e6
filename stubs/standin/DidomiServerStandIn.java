/*
 * Stand-in for the servers that the SDK talks to and that can't be had here: the consent API (user
 * sync and API events), the CDN (remote configuration and vendor list) and the country lookup.
 * A plain JDK HTTP server on 127.0.0.1; the SDK reaches it when the system properties
 * didomi.apiUrl, didomi.cdnUrl and didomi.countryUrl point at it (see README).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DidomiServerStandIn {
    private final HttpServer server;
    private final File filesDir;
    private final String countryCode;
    /** The consents last synced for each user, by organization user id (or SDK user id). */
    private final Map<String, JsonObject> consentsByUser = new ConcurrentHashMap<>();
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();

    /**
     * @param port        0 for any free port
     * @param filesDir    the folder whose files the CDN serves, laid out as an app's assets:
     *                    didomi_config.json for every API key, didomi_iab_config_v2.json (and didomi_iab_config.json
     *                    for TCF v1) as the vendor list
     * @param countryCode the country the lookup answers
     */
    public DidomiServerStandIn(int port, File filesDir, String countryCode) throws IOException {
        this.filesDir = filesDir;
        this.countryCode = countryCode;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the SDK as didomi.apiUrl and didomi.cdnUrl. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The events received so far, one JSON object per event. */
    public List<JsonObject> getEvents() {
        return new ArrayList<>(events);
    }

    /** Stores consents for a user as if an earlier sync had sent them (ResponseConsents format). */
    public void putConsents(String userId, JsonObject consents) {
        consentsByUser.put(userId, consents);
    }

    public JsonObject getConsents(String userId) {
        return consentsByUser.get(userId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/sync")) {
            sync(exchange, body);
        } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/events")) {
            JsonElement received = JsonParser.parseString(body);
            JsonArray list = received.isJsonArray() ? received.getAsJsonArray() : new JsonArray();
            if (!received.isJsonArray()) list.add(received);
            list.forEach(event -> events.add(event.getAsJsonObject()));
            reply(exchange, 200, "{}");
        } else if (path.endsWith("/country")) {
            // This always answers with the country given to the constructor, whatever address the
            // request comes from, unlike a real country lookup, which answers by the caller's
            // address.
            reply(exchange, 200, "{\"country_code\":\"" + countryCode + "\"}");
        } else if (path.endsWith("/didomi_config.json")) {
            serveFile(exchange, "didomi_config.json");
        } else if (path.endsWith("/vendor-list.json")) {
            serveFile(exchange, path.contains("/v1/") ? "didomi_iab_config.json" : "didomi_iab_config_v2.json");
        } else {
            reply(exchange, 404, "{\"code\":404,\"name\":\"NotFound\"}");
        }
    }

    /**
     * Answers with the consents stored for the user (404 NotFound for a user it has never seen),
     * then stores those that the request carries.
     */
    private void sync(HttpExchange exchange, String body) throws IOException {
        JsonObject user = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("user");
        String userId = user.has("organization_user_id") && !user.get("organization_user_id").isJsonNull()
            ? user.get("organization_user_id").getAsString() : user.get("id").getAsString();
        JsonObject stored = consentsByUser.get(userId);
        JsonObject token = user.getAsJsonObject("token");
        JsonObject consents = new JsonObject();
        for (String key : new String[] {"purposes", "purposes_li", "vendors", "vendors_li"}) {
            if (token != null && token.has(key)) consents.add(key, token.get(key));
        }
        consentsByUser.put(userId, consents);
        if (stored == null) {
            reply(exchange, 404, "{\"code\":404,\"name\":\"NotFound\"}");
            return;
        }
        JsonObject response = new JsonObject();
        response.addProperty("synced", false);
        JsonObject responseToken = new JsonObject();
        responseToken.add("consents", stored);
        JsonObject responseUser = new JsonObject();
        responseUser.add("token", responseToken);
        response.add("user", responseUser);
        reply(exchange, 200, response.toString());
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(filesDir, name);
        if (!file.isFile()) {
            reply(exchange, 404, "{\"code\":404,\"name\":\"NotFound\"}");
            return;
        }
        reply(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in from the command line: port, folder of files to serve, country code. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "example/src/main/assets");
        DidomiServerStandIn standIn = new DidomiServerStandIn(port, dir, args.length > 2 ? args[2] : "FR");
        System.out.println("Didomi stand-in server on " + standIn.getUrl() + " serving " + dir);
    }
}
