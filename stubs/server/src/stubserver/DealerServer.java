/*
 * Stand-in for the dealer dashboard's HTTP server, written for this project's tests and tries: the
 * real server can't be had here. It answers the app's calls (BASE_URL + BASE_API_URL + path, JSON
 * bodies) from its own data files in stubs/server/data, computing every reply from that data and
 * the request. Each area of the app registers its endpoints from its own class.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class DealerServer {

    public static final int PORT = 8181;
    static final String API = "/api/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One endpoint: answers the whole reply object for a call. */
    public interface Endpoint {
        JsonElement answer(Call call) throws Exception;
    }

    /** A request as the endpoints see it: who calls, what they send. */
    public static class Call {
        public String method;
        public String path;
        public JsonObject body = new JsonObject();
        public Map<String, String> query = new HashMap<>();
        public String username;
        public JsonObject account;
        public JsonObject dealer;
        public int dealerId;
        public DealerServer server;

        public String str(String key) {
            JsonElement e = body.has(key) ? body.get(key) : null;
            if (e == null || e.isJsonNull()) {
                return query.getOrDefault(key, "");
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    final File dataDir;
    final Map<String, JsonElement> data = new HashMap<>();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    final Map<String, Boolean> open = new HashMap<>();
    HttpServer http;

    public DealerServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                data.put(f.getName().replace(".json", ""),
                        JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        SessionApi.register(this);
    }

    /** Registers an endpoint under its path (the app's *_URL string) for callers with a session. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(), endpoint);
    }

    /** Registers an endpoint that answers before a session exists (the login). */
    public void onOpen(String path, Endpoint endpoint) {
        on(path, endpoint);
        open.put(path.toLowerCase(), true);
    }

    public JsonObject data(String file) {
        return data.get(file).getAsJsonObject();
    }

    public JsonArray list(String file, String key) {
        return data(file).getAsJsonArray(key);
    }

    public static DealerServer start(int port) throws IOException {
        DealerServer server = new DealerServer(new File(System.getProperty("stubserver.data", "stubs/server/data")));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API)) {
                path = path.substring(API.length());
            }
            Call call = new Call();
            call.server = this;
            call.method = ex.getRequestMethod();
            call.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    call.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    call.body = JsonParser.parseString(text).getAsJsonObject();
                }
            }
            Endpoint endpoint = endpoints.get(path.toLowerCase());
            if (endpoint == null) {
                code = 404;
                reply = GSON.toJson(fail("No such service: " + path));
            } else if (!identify(call, ex.getRequestHeaders().getFirst("Authorization"), open.containsKey(path.toLowerCase()))) {
                code = 401;
                reply = GSON.toJson(fail("Invalid user"));
            } else {
                reply = GSON.toJson(endpoint.answer(call));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = GSON.toJson(fail(String.valueOf(e)));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Reads "Basic <Base64 username>:<dealer id>". The username is an account's phone number or
     * e-mail, or a dealership's own mobile number; the dealer id must be one of that account's.
     * Open endpoints need only the username part.
     */
    boolean identify(Call call, String header, boolean isOpen) {
        if (header == null || !header.startsWith("Basic ")) {
            return isOpen;
        }
        String[] parts = header.substring(6).split(":", 2);
        try {
            call.username = new String(Base64.getDecoder().decode(parts[0].trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return false;
        }
        call.account = account(call.username);
        if (isOpen) {
            return true;
        }
        if (call.account == null || parts.length < 2 || parts[1].isEmpty()) {
            return false;
        }
        int id;
        try {
            id = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return false;
        }
        for (JsonElement d : call.account.getAsJsonArray("Dealers")) {
            if (d.getAsInt() == id) {
                call.dealerId = id;
                call.dealer = dealer(id);
                return call.dealer != null;
            }
        }
        return false;
    }

    /** The account of a username: a login account, or a dealership reached by its own mobile. */
    public JsonObject account(String username) {
        for (JsonElement e : list("session", "accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (username.equalsIgnoreCase(a.get("Mobile").getAsString()) || username.equalsIgnoreCase(a.get("Email").getAsString())) {
                return a;
            }
        }
        for (JsonElement e : list("session", "dealers")) {
            JsonObject d = e.getAsJsonObject();
            if (username.equals(d.get("Mobile").getAsString()) || username.equals(d.get("OptMobileNo").getAsString())) {
                JsonObject a = new JsonObject();
                a.addProperty("Mobile", username);
                a.addProperty("Email", d.get("Email").getAsString());
                a.addProperty("UserId", d.get("DealerID").getAsInt());
                a.addProperty("UserRole", "");
                JsonArray ids = new JsonArray();
                ids.add(d.get("DealerID").getAsInt());
                a.add("Dealers", ids);
                return a;
            }
        }
        return null;
    }

    public JsonObject dealer(int id) {
        for (JsonElement e : list("session", "dealers")) {
            if (e.getAsJsonObject().get("DealerID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", true);
        o.addProperty("Message", "");
        o.add("Data", data);
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", false);
        o.addProperty("Message", message);
        o.add("Data", new JsonArray());
        return o;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Stand-in dealer server on http://127.0.0.1:" + port + API);
    }
}
