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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
        public String host;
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

        /** The ids of a comma-separated list the app sent under the key ("3,7," gives 3 and 7). */
        public Set<String> ids(String key) {
            Set<String> ids = new LinkedHashSet<>();
            for (String id : str(key).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            return ids;
        }

        /** A date the app sent under the key, or null when it sent none. */
        public LocalDate date(String key) {
            return DealerServer.date(str(key));
        }

        /** This dealer's rows of a data file's list (rows carry DealerID). */
        public List<JsonObject> rows(String file, String key) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : server.list(file, key)) {
                if (e.getAsJsonObject().get("DealerID").getAsInt() == dealerId) {
                    rows.add(e.getAsJsonObject());
                }
            }
            return rows;
        }
    }

    static final String[] DATE_FORMATS = {"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "MM/dd/yyyy", "dd-MMM-yyyy", "dd MMM yyyy", "yyyy/MM/dd"};

    /** Reads a date in any of the forms the app sends (a time after the date is ignored). */
    public static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String t = text.trim().split("[T ](?=\\d{1,2}:)")[0];
        for (String f : DATE_FORMATS) {
            try {
                return LocalDate.parse(t, DateTimeFormatter.ofPattern(f, Locale.ENGLISH));
            } catch (DateTimeParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** Whether the day lies in [from, to]; an open end lets every day through on that side. */
    public static boolean within(LocalDate day, LocalDate from, LocalDate to) {
        return day != null && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    final File dataDir;
    final Map<String, JsonElement> data = new HashMap<>();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    final Map<String, Boolean> open = new HashMap<>();
    HttpServer http;
    /** How long each reply waits, as a network would make it (0 when run alone). */
    public volatile int latencyMillis;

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
        DashboardApi.register(this);
        LedgerRecoveryApi.register(this);
        CustomerApi.register(this);
        ClaimsAgreementsApi.register(this);
        ReportsApi.register(this);
        ReportsMoreApi.register(this);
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
        try {
            Thread.sleep(latencyMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int code = 200;
        String reply;
        String type = "application/json; charset=utf-8";
        byte[] bytes = null;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                // a file written for a download, or one of the stand-in's own (stubs/server/files)
                String name = path.substring(7).replaceAll("[/\\\\]", "");
                java.nio.file.Path file = Downloads.dir().resolve(name);
                if (!java.nio.file.Files.exists(file)) {
                    file = new File(dataDir.getParentFile(), "files").toPath().resolve(name);
                }
                if (java.nio.file.Files.exists(file)) {
                    bytes = java.nio.file.Files.readAllBytes(file);
                    type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4" : "application/vnd.ms-excel";
                }
            }
            if (path.startsWith(API)) {
                path = path.substring(API.length());
            }
            Call call = new Call();
            call.server = this;
            call.method = ex.getRequestMethod();
            call.host = ex.getRequestHeaders().getFirst("Host");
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
            if (bytes != null) {
                reply = null;
            } else if (endpoint == null) {
                code = 404;
                reply = GSON.toJson(fail("No such service: " + path));
            } else if (!identify(call, ex.getRequestHeaders().getFirst("Authorization"), open.containsKey(path.toLowerCase()))) {
                code = 401;
                reply = GSON.toJson(fail("Invalid user"));
            } else if (ex.getRequestHeaders().getFirst("Version") != null
                    && older(ex.getRequestHeaders().getFirst("Version"), data("session").get("MinAppVersion").getAsString())) {
                code = 426;
                reply = GSON.toJson(fail("Please upgrade the app"));
            } else {
                reply = GSON.toJson(endpoint.answer(call));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = GSON.toJson(fail(String.valueOf(e)));
        }
        if (bytes == null) {
            bytes = reply.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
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

    /** Whether the app's version (the Version header, e.g. "1.0") is older than the minimum. */
    static boolean older(String version, String minimum) {
        String[] v = version.split("\\.");
        String[] m = minimum.split("\\.");
        for (int i = 0; i < Math.max(v.length, m.length); i++) {
            int a = i < v.length ? Integer.parseInt(v[i].replaceAll("\\D", "0")) : 0;
            int b = i < m.length ? Integer.parseInt(m[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    /**
     * The account of a username: a login account, or a dealership reached by its own mobile (the
     * account that holds it, or one of its own).
     */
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
                // a dealership of an owner's account stands for that account, with all its dealerships
                for (JsonElement o : list("session", "accounts")) {
                    if (o.getAsJsonObject().getAsJsonArray("Dealers").contains(d.get("DealerID"))) {
                        return o.getAsJsonObject();
                    }
                }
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

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Stand-in dealer server on http://127.0.0.1:" + port + API + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }
}
