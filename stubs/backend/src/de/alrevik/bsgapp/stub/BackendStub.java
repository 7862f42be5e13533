/*
 * BackendStub: stand-in for the site's backend REST API (password login, Google/Facebook token
 * login, menu configuration), a server that can't be had. It is a small working HTTP server that
 * answers the requests of the app's RestClientInterface from data files, so that runs and tests
 * can point the app's REST base URL at it.
 *
 * It uses only the JDK (com.sun.net.httpserver) and Gson, and listens on 127.0.0.1 only.
 *
 * Data folder: given to the constructor, else the system property "bsgapp.stub.data", else
 * "stubs/backend/data" relative to the working directory. The files are read on every request,
 * so edits take effect at once.
 *   - menu.json:  {"configurations": {"<id>": {"type":..., "menuItems":[...], "links":{...}}}}
 *   - users.json: {"users": [{"username", "password", "firstname", "lastname", "salutation",
 *                  "title", "id", optional "googleIdToken", "facebookToken", "status", "answer"}]}
 *
 * Endpoints:
 *   GET  /de-de/api/bsg-feature-navigation/MenuConfiguration/GetConfiguration?id=<id>
 *        200 with the configuration stored under the (URL-decoded) id, e.g.
 *        "{C48B06BB-F687-43D4-9DA9-9D34610526A4}" (ids compare ignoring case); 404 when unknown,
 *        400 without an id.
 *   POST /de-de/api/accounts/Accounts/LoginUser   form fields username, password
 *   POST /BLA                                     form field idToken or facebookToken
 *        A user whose password (or googleIdToken / facebookToken) matches is answered as its
 *        "answer" says:
 *          absent or "OK": 200 {"login":{"code":"OK","loggedIn":true,"status":...},"user":{...}}
 *                          and the header "Set-Cookie: .ASPXAUTH=<random token>; path=/"
 *          "ERROR":        200 {"login":{"code":"ERROR","loggedIn":false,"status":<user's
 *                          "status">},"user":{...}}, no cookie
 *          a number:       that HTTP status (e.g. 403, 406, 500) with a login of code ERROR and
 *                          no user
 *        Unknown user, wrong password or unknown token: 401 (a 200 without a user would reach
 *        the app as "404"). The "status" of a user, if given, is the login status text.
 *   Anything else: 404; a wrong method on a known path: 405.
 *
 * Run it:  java -cp gson-2.8.5.jar stubs/backend/src/de/alrevik/bsgapp/stub/BackendStub.java [port [dataDir]]
 * (port 0 or none = any free port). It prints the base URL, e.g. http://127.0.0.1:40123/ and
 * runs until killed. From code: new BackendStub().start(0); stub.getBaseUrl(); stub.stop().
 */
package de.alrevik.bsgapp.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStub {

    public static final String MENU_PATH =
            "/de-de/api/bsg-feature-navigation/MenuConfiguration/GetConfiguration";
    public static final String LOGIN_PATH = "/de-de/api/accounts/Accounts/LoginUser";
    public static final String TOKEN_LOGIN_PATH = "/BLA";

    public static final String DATA_DIR_PROPERTY = "bsgapp.stub.data";
    public static final String DEFAULT_DATA_DIR = "stubs/backend/data";

    private static final String DEFAULT_OK_STATUS = "Anmeldung erfolgreich.";
    private static final String DEFAULT_ERROR_STATUS = "Benutzername oder Passwort falsch.";

    private final File dataDir;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean verbose;
    private HttpServer server;
    private ExecutorService executor;

    /** Reads the data folder from the system property "bsgapp.stub.data", else the default. */
    public BackendStub() {
        this(new File(System.getProperty(DATA_DIR_PROPERTY, DEFAULT_DATA_DIR)));
    }

    public BackendStub(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Prints one line per request to standard output when true. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** Starts listening on 127.0.0.1 at the given port (0 = any free port). */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer s = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        s.setExecutor(executor);
        s.start();
        server = s;
    }

    /** The port listened on; only after start. */
    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:40123/"; only after start. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Stops listening; does nothing when not started. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (MENU_PATH.equalsIgnoreCase(path)) {
                code = "GET".equals(method) ? handleMenu(exchange) : sendMethodNotAllowed(exchange, "GET");
            } else if (LOGIN_PATH.equalsIgnoreCase(path)) {
                code = "POST".equals(method) ? handleLogin(exchange) : sendMethodNotAllowed(exchange, "POST");
            } else if (TOKEN_LOGIN_PATH.equalsIgnoreCase(path)) {
                code = "POST".equals(method) ? handleTokenLogin(exchange) : sendMethodNotAllowed(exchange, "POST");
            } else {
                code = sendJson(exchange, 404, message("Not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = sendJson(exchange, 500, message("Stub error: " + e));
        } finally {
            exchange.close();
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        }
    }

    private int handleMenu(HttpExchange exchange) throws IOException {
        String id = parseForm(exchange.getRequestURI().getRawQuery()).get("id");
        if (id == null || id.isEmpty()) {
            return sendJson(exchange, 400, message("Missing id"));
        }
        JsonObject configurations = readJson("menu.json").getAsJsonObject("configurations");
        if (configurations != null) {
            for (Map.Entry<String, JsonElement> entry : configurations.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(id)) {
                    return sendJson(exchange, 200, entry.getValue());
                }
            }
        }
        return sendJson(exchange, 404, message("Unknown configuration " + id));
    }

    private int handleLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange));
        String username = form.get("username");
        String password = form.get("password");
        JsonObject user = null;
        if (username != null && password != null) {
            JsonObject candidate = findUser("username", username);
            if (candidate != null && password.equals(string(candidate, "password"))) {
                user = candidate;
            }
        }
        return answerLogin(exchange, user);
    }

    private int handleTokenLogin(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange));
        JsonObject user = null;
        String idToken = form.get("idToken");
        String facebookToken = form.get("facebookToken");
        if (idToken != null && !idToken.isEmpty()) {
            user = findUser("googleIdToken", idToken);
        } else if (facebookToken != null && !facebookToken.isEmpty()) {
            user = findUser("facebookToken", facebookToken);
        }
        return answerLogin(exchange, user);
    }

    /** Answers a login attempt for the matched user, or 401 when none matched. */
    private int answerLogin(HttpExchange exchange, JsonObject user) throws IOException {
        if (user == null) {
            return sendJson(exchange, 401, loginResponse("ERROR", false, DEFAULT_ERROR_STATUS, null));
        }
        JsonElement answer = user.get("answer");
        String status = string(user, "status");
        if (answer == null || answer.isJsonNull() || "OK".equalsIgnoreCase(answer.getAsString())) {
            String token = randomToken();
            exchange.getResponseHeaders().add("Set-Cookie", ".ASPXAUTH=" + token + "; path=/");
            return sendJson(exchange, 200, loginResponse("OK", true,
                    status != null ? status : DEFAULT_OK_STATUS, userJson(user)));
        }
        if ("ERROR".equalsIgnoreCase(answer.getAsString())) {
            return sendJson(exchange, 200, loginResponse("ERROR", false,
                    status != null ? status : DEFAULT_ERROR_STATUS, userJson(user)));
        }
        int code = Integer.parseInt(answer.getAsString().trim());
        return sendJson(exchange, code, loginResponse("ERROR", false,
                status != null ? status : "HTTP " + code, null));
    }

    private JsonObject findUser(String field, String value) throws IOException {
        JsonArray users = readJson("users.json").getAsJsonArray("users");
        if (users == null) {
            return null;
        }
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (value.equals(string(user, field))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject userJson(JsonObject user) {
        JsonObject json = new JsonObject();
        for (String field : new String[] {"firstname", "lastname", "salutation", "title", "id"}) {
            String value = string(user, field);
            json.addProperty(field, value != null ? value : "");
        }
        return json;
    }

    private static JsonObject loginResponse(String code, boolean loggedIn, String status, JsonObject user) {
        JsonObject login = new JsonObject();
        login.addProperty("code", code);
        login.addProperty("loggedIn", loggedIn);
        login.addProperty("status", status);
        JsonObject response = new JsonObject();
        response.add("login", login);
        response.add("user", user);
        return response;
    }

    private static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }

    private static String string(JsonObject object, String field) {
        JsonElement element = object.get(field);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private String randomToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private JsonObject readJson(String name) throws IOException {
        try (Reader reader = new InputStreamReader(
                new FileInputStream(new File(dataDir, name)), StandardCharsets.UTF_8)) {
            JsonObject json = gson.fromJson(reader, JsonObject.class);
            return json != null ? json : new JsonObject();
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses application/x-www-form-urlencoded text (a body or a raw query); null gives none. */
    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private int sendMethodNotAllowed(HttpExchange exchange, String allowed) throws IOException {
        exchange.getResponseHeaders().add("Allow", allowed);
        return sendJson(exchange, 405, message("Method not allowed"));
    }

    private int sendJson(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return code;
    }

    // ---------------------------------------------------------------------------------------

    /** Starts on the port in args[0] (default 0 = any free port), prints the base URL, blocks. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final BackendStub stub = args.length > 1 ? new BackendStub(new File(args[1])) : new BackendStub();
        stub.setVerbose(true);
        stub.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println(stub.getBaseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }
}
