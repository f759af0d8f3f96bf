// Stand-in for the app's REST backend (which cannot be had): a small HTTP server on the loopback, serving the endpoints the app calls from backend_seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The backend the app talks to, reduced to the calls its screens make. It keeps its data in one
 * JSON tree loaded from backend_seed.json (accounts, companies with their menus and pages,
 * messages, forms, gallery) and changes it as the app writes: sign-ins issue tokens that later
 * calls must carry, profile edits, sites added or removed, messages read or deleted, forms and
 * photos sent. Start it with {@link #start()} and point the app's BaseUrl setting at
 * {@link #baseUrl()}.
 */
public final class BackendServer {

    public static final String BASE_PATH = "/api/mobile/";
    public static final String SEED = "backend_seed.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    /** The live data: the seed plus everything the app sent. */
    private final JsonObject data;
    private final long tokenLifetimeMillis;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, Session> companySessions = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    /** "METHOD path status" of every request answered, in order. */
    private final List<String> answers = new ArrayList<>();

    /** Who a token was issued to; userId is null for the app's own token. */
    private static final class Session {
        final String userId;
        final String companyId;
        long expiresAt;

        Session(String userId, String companyId, long expiresAt) {
            this.userId = userId;
            this.companyId = companyId;
            this.expiresAt = expiresAt;
        }

        boolean valid() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    /** One request as the handlers see it. */
    private static final class Req {
        String method;
        List<String> path;
        String rawQuery;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] body;

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String seg(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8);
            return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        }

        Map<String, String> form() {
            return parseQuery(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** What a handler answers: a status and a JSON or text body. */
    private static final class Res {
        final int status;
        final String body;
        final String type;

        Res(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private BackendServer(JsonObject seed, int port) throws IOException {
        this.data = seed;
        this.tokenLifetimeMillis = seed.get("tokenLifetimeSeconds").getAsLong() * 1000L;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free loopback port with a fresh copy of the seed data. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(loadSeed(), port);
    }

    /** The address to store in the app's BaseUrl setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
    }

    /** The live data, to check what the app stored. */
    public synchronized JsonObject data() {
        return data;
    }

    /** What the server answered so far, one "METHOD path status" line per request. */
    public synchronized List<String> answers() {
        return new ArrayList<>(answers);
    }

    /** Lets every access token issued so far run out, as their lifetime would. */
    public synchronized void expireTokens() {
        for (Session s : sessions.values()) {
            s.expiresAt = 0;
        }
        for (Session s : companySessions.values()) {
            s.expiresAt = 0;
        }
    }

    /** Runs the server on the given port (8080 by default) until the process ends. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(SEED);
        byte[] bytes;
        if (in != null) {
            bytes = readAll(in);
        } else {
            bytes = Files.readAllBytes(new File("stubs/backend/" + SEED).toPath());
        }
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /* ------------------------------------------------------------------ transport */

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(BASE_PATH)) {
                res = error(404, "Recurso não encontrado.");
            } else {
                req.path = new ArrayList<>();
                for (String s : path.substring(BASE_PATH.length()).split("/")) {
                    if (!s.isEmpty()) {
                        req.path.add(URLDecoder.decode(s, "UTF-8"));
                    }
                }
                req.rawQuery = ex.getRequestURI().getRawQuery();
                req.query = parseQuery(req.rawQuery);
                for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                    req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
                req.body = readAll(ex.getRequestBody());
                synchronized (this) {
                    res = route(req);
                    answers.add(req.method + " " + String.join("/", req.path) + " " + res.status);
                }
            }
        } catch (Exception e) {
            res = error(500, "Erro no servidor: " + e);
        }
        byte[] out = res.body == null ? new byte[0] : res.body.getBytes(StandardCharsets.UTF_8);
        if (res.type != null) {
            ex.getResponseHeaders().set("Content-Type", res.type);
        }
        if (res.status == 204 || out.length == 0) {
            ex.sendResponseHeaders(res.status, -1);
        } else {
            ex.sendResponseHeaders(res.status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Res route(Req r) throws Exception {
        String m = r.method;
        String s0 = r.seg(0);
        int n = r.path.size();
        if (s0 == null) {
            return error(404, "Recurso não encontrado.");
        }
        switch (s0) {
            case "app":
                return appInfo(r);
            case "govbr":
            case "azuread":
                return externalSignIn(r);
            case "account":
                return account(r);
            case "appcompany":
                return companiesToAdd(r);
            case "device":
                return device(r);
            case "messenger":
                return messages(r);
            case "integration":
                if (n >= 3 && "auth".equals(r.seg(1)) && "LOGIN".equals(r.seg(2))) {
                    return companyLogin(r);
                }
                if (String.join("/", r.path).matches(".*(attendance|forms/submissions)/formatted(/[^/]+)?")) {
                    return attendanceList(r);
                }
                return content(r, 1);
            case "neo":
                if (!"form".equals(r.seg(1)) && !"unified".equals(r.seg(1))) {
                    // a scheduling field's options (neo/{path}?{query}): the company's page for it
                    return content(r, 1);
                }
                // fall through
            case "forms":
                return forms(r);
            case "attendance":
                return attendance(r);
            case "sync":
                return sync(r);
            case "gallery":
                return gallery(r);
            case "files":
                // a document's bytes (the seed's "files": a PDF, or the terms of use page), fetched by its plain URL
                return obj("files").has(r.seg(1)) ? new Res(200, str(obj("files"), r.seg(1)), r.seg(1).endsWith(".html")
                        ? "text/html; charset=utf-8" : "application/pdf") : error(404, "Arquivo não encontrado.");
            case "log":
                if ("POST".equals(m)) {
                    array("deviceLog").add(r.json());
                    return text(200, "ok");
                }
                break;
            default:
                break;
        }
        return error(404, "Recurso não encontrado.");
    }

    /* ------------------------------------------------------------------ sign-in and account */

    private Res appInfo(Req r) {
        JsonObject app = obj("apps").getAsJsonObject(r.seg(1));
        if (app == null) {
            return error(404, "Aplicativo não encontrado.");
        }
        // the terms of use address starts with {baseUrl}: this stand-in's own address
        return new Res(200, GSON.toJson(app).replace("{baseUrl}", baseUrl()), "application/json; charset=utf-8");
    }

    /** account/auth: password, refresh-token and app (client) sign-ins. */
    private Res signIn(Req r) {
        Map<String, String> f = r.form();
        String grant = f.getOrDefault("grant_type", "");
        switch (grant) {
            case "password": {
                JsonObject acc = accountByLogin(f.get("username"));
                if (acc == null || !str(acc, "password").equals(f.get("password"))) {
                    return authError("Usuário ou senha inválidos.");
                }
                return json(200, tokensFor(str(acc, "userId")));
            }
            case "refresh_token": {
                Session s = refreshTokens.remove(f.getOrDefault("refresh_token", ""));
                if (s == null || account(s.userId) == null) {
                    return authError("Sessão expirada. Entre novamente.");
                }
                return json(200, tokensFor(s.userId));
            }
            case "client_credentials": {
                if (!obj("apps").has(f.getOrDefault("client_secret", ""))) {
                    return authError("Aplicativo não autorizado.");
                }
                String token = newToken();
                sessions.put(token, new Session(null, null, expiry()));
                JsonObject o = new JsonObject();
                o.addProperty("access_token", token);
                return json(200, o);
            }
            default:
                return authError("Tipo de acesso não suportado.");
        }
    }

    /** govbr/auth (code) and azuread/auth (uid): the account the code or uid was issued to. */
    private Res externalSignIn(Req r) {
        Map<String, String> f = r.form();
        String key = "govbr".equals(r.seg(0)) ? "govbrCode" : "azureUid";
        String value = "govbr".equals(r.seg(0)) ? f.get("code") : f.get("uid");
        for (JsonElement e : array("accounts")) {
            JsonObject acc = e.getAsJsonObject();
            if (value != null && value.equals(str(acc, key))) {
                return json(200, tokensFor(str(acc, "userId")));
            }
        }
        return authError("Não foi possível entrar com esta conta.");
    }

    private Res account(Req r) throws Exception {
        String m = r.method;
        String s1 = r.seg(1);
        if (s1 == null) {
            return "POST".equals(m) ? register(r) : error(404, "Recurso não encontrado.");
        }
        switch (s1) {
            case "auth":
                return signIn(r);
            case "verify":
                return verify(r);
            case "confirm":
                return confirm(r);
            case "recoverPassword": {
                String email = str(r.json().getAsJsonObject(), "email");
                if (accountByLogin(email) == null) {
                    return error(400, "E-mail não cadastrado.");
                }
                array("passwordRecoveries").add(email);
                return empty(200);
            }
            case "changePassword":
                return changePassword(r);
            case "terms": {
                Session s = session(r);
                if (s == null) {
                    return error(401, "Sessão expirada.");
                }
                JsonObject accepted = r.json().getAsJsonObject().deepCopy();
                accepted.addProperty("userId", s.userId);
                accepted.addProperty("appCompanyId", r.header("AppCompanyId"));
                array("termsAccepted").add(accepted);
                return text(200, "Termo de uso aceito.");
            }
            case "userMobile": {
                Session s = userSession(r);
                if (s == null || !s.userId.equals(r.seg(2))) {
                    return error(401, "Sessão expirada.");
                }
                array("accounts").remove(account(s.userId));
                sessions.values().removeIf(x -> s.userId.equals(x.userId));
                JsonObject o = new JsonObject();
                o.addProperty("message", "Conta excluída.");
                return json(200, o);
            }
            case "appcompany":
                return userCompanies(r);
            case "v2":
                return userCompanies(r);
            default:
                return profile(r);
        }
    }

    /** account/{userId}: GET the profile (204 when the hash sent is current), PUT an edit. */
    private Res profile(Req r) {
        Session s = userSession(r);
        if (s == null || !s.userId.equals(r.seg(1))) {
            return error(401, "Sessão expirada.");
        }
        JsonObject acc = account(s.userId);
        JsonObject profile = acc.getAsJsonObject("profile");
        if ("PUT".equals(r.method)) {
            JsonObject edit = r.json().getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : edit.entrySet()) {
                if (!e.getValue().isJsonNull() && !"id".equals(e.getKey())) {
                    profile.add(e.getKey(), e.getValue());
                }
            }
            return empty(200);
        }
        String hash = hash(profile);
        if (hash.equals(r.query.get("hash"))) {
            return empty(204);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hash", hash);
        o.add("result", profile);
        return json(200, o);
    }

    /** account/verify: a new account's data is checked and a code is "sent" to it. */
    private Res verify(Req r) {
        JsonObject v = r.json().getAsJsonObject();
        String email = str(v, "username");
        if (email.isEmpty() || accountByLogin(email) != null) {
            return error(400, "Este e-mail já está cadastrado.");
        }
        pendingCodes.put(str(v, "document"), data.get("verificationCode").getAsString());
        return empty(200);
    }

    /** account/confirm: the code typed (carried as the device token) must be the one sent. */
    private Res confirm(Req r) {
        JsonObject c = r.json().getAsJsonObject();
        String code = c.has("deviceInformation") && c.get("deviceInformation").isJsonObject()
                ? str(c.getAsJsonObject("deviceInformation"), "token") : "";
        String expected = pendingCodes.get(str(c, "document"));
        if (expected == null || !expected.equals(code)) {
            return error(400, "Código inválido.");
        }
        pendingCodes.remove(str(c, "document"));
        return empty(200);
    }

    /** POST account: creates the account; the user then signs in with it. */
    private Res register(Req r) {
        JsonObject c = r.json().getAsJsonObject();
        String email = str(c, "email");
        if (email.isEmpty() || accountByLogin(email) != null) {
            return error(400, "Este e-mail já está cadastrado.");
        }
        if (!str(c, "password").equals(str(c, "confirmPassword")) || str(c, "password").isEmpty()) {
            return error(400, "As senhas não conferem.");
        }
        JsonObject acc = new JsonObject();
        String userId = "u" + UUID.randomUUID().toString().substring(0, 8);
        acc.addProperty("userId", userId);
        acc.addProperty("username", email);
        acc.addProperty("password", str(c, "password"));
        JsonObject profile = c.deepCopy();
        profile.remove("password");
        profile.remove("confirmPassword");
        profile.remove("deviceInformation");
        profile.addProperty("userId", userId);
        acc.add("profile", profile);
        acc.add("companies", data.getAsJsonArray("defaultCompanies").deepCopy());
        array("accounts").add(acc);
        return json(200, profile);
    }

    private Res changePassword(Req r) {
        Session s = userSession(r);
        if (s == null || !s.userId.equals(r.header("userId"))) {
            return error(401, "Sessão expirada.");
        }
        JsonObject b = r.json().getAsJsonObject();
        JsonObject acc = account(s.userId);
        if (!str(acc, "password").equals(str(b, "oldPassword"))) {
            return error(400, "Senha atual incorreta.");
        }
        if (str(b, "newPassword").isEmpty() || !str(b, "newPassword").equals(str(b, "confirmPassword"))) {
            return error(400, "A nova senha e a confirmação não conferem.");
        }
        acc.addProperty("password", str(b, "newPassword"));
        return empty(200);
    }

    /* ------------------------------------------------------------------ companies (sites) */

    /**
     * account/v2/appcompany (GET, the user's companies with their menus; a company whose hash
     * the app sent unchanged comes without its data, and 204 when nothing changed),
     * account/appcompany (POST adds one, DELETE ?Id= removes one) and
     * account/appcompany/push/enable (PUT).
     */
    private Res userCompanies(Req r) {
        Session s = session(r);
        if (s == null) {
            return error(401, "Sessão expirada.");
        }
        if ("push".equals(r.seg(2))) {
            JsonObject b = r.json().getAsJsonObject();
            b.addProperty("userId", s.userId);
            array("pushSettings").add(b);
            return text(200, "true");
        }
        JsonArray ids = s.userId == null ? data.getAsJsonArray("publicCompanies") : account(s.userId).getAsJsonArray("companies");
        if ("POST".equals(r.method)) {
            String id = str(r.json().getAsJsonObject(), "appCompanyId");
            JsonObject company = obj("companies").getAsJsonObject(id);
            if (company == null || s.userId == null) {
                return error(400, "Local não encontrado.");
            }
            if (!contains(ids, id)) {
                ids.add(id);
            }
            JsonObject linked = company.deepCopy();
            linked.addProperty("id", id);
            linked.addProperty("associated", true);
            return json(200, linked);
        }
        if ("DELETE".equals(r.method)) {
            String id = r.query.get("Id");
            if (s.userId == null || !contains(ids, id)) {
                return error(400, "Local não encontrado.");
            }
            remove(ids, id);
            return text(200, "true");
        }
        JsonArray list = new JsonArray();
        boolean changed = ids.size() != r.query.size();
        for (JsonElement e : ids) {
            String id = e.getAsString();
            JsonObject company = obj("companies").getAsJsonObject(id);
            String hash = hash(company);
            JsonObject item = new JsonObject();
            item.addProperty("appCompanyId", id);
            item.addProperty("hash", hash);
            if (hash.equals(r.query.get(id))) {
                item.add("appCompany", JsonNull.INSTANCE);
            } else {
                JsonObject copy = company.deepCopy();
                copy.addProperty("id", id);
                copy.addProperty("hash", hash);
                item.add("appCompany", copy);
                changed = true;
            }
            list.add(item);
        }
        return changed ? json(200, list) : empty(204);
    }

    /** appcompany/simple: the companies, filtered by name, city and state; associated tells the ones the user has. */
    private Res companiesToAdd(Req r) {
        Session s = userSession(r);
        if (s == null) {
            return error(401, "Sessão expirada.");
        }
        JsonArray mine = account(s.userId).getAsJsonArray("companies");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj("companies").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            if (!matches(c, "name", r.query.get("Name"))
                    || !matches(c, "city", r.query.get("City")) || !matches(c, "state", r.query.get("State"))) {
                continue;
            }
            JsonObject copy = c.deepCopy();
            copy.addProperty("id", e.getKey());
            copy.addProperty("associated", contains(mine, e.getKey()));
            copy.remove("menu");
            list.add(copy);
        }
        return json(200, list);
    }

    /**
     * integration/auth/LOGIN: signs the user in to a company with its own credentials
     * (CompanyUser/CompanyPwd) or with the company refresh token, and issues a company token.
     */
    private Res companyLogin(Req r) {
        Session s = userSession(r);
        if (s == null) {
            return error(401, "Sessão expirada.");
        }
        String companyId = r.header("AppCompanyId");
        Session refreshed = refreshTokens.get(r.header("refresh-token") == null ? "" : r.header("refresh-token"));
        boolean ok = refreshed != null && companyId != null && companyId.equals(refreshed.companyId);
        if (!ok) {
            JsonArray logins = obj("companyLogins").getAsJsonArray(companyId == null ? "" : companyId);
            if (logins != null) {
                for (JsonElement e : logins) {
                    JsonObject l = e.getAsJsonObject();
                    if (str(l, "user").equals(r.header("CompanyUser")) && str(l, "password").equals(
                            r.header("CompanyPwd") == null ? "" : r.header("CompanyPwd"))) {
                        ok = true;
                    }
                }
            }
        }
        if (!ok) {
            return error(400, "Usuário ou senha da instituição inválidos.");
        }
        if (refreshed != null) {
            refreshTokens.remove(r.header("refresh-token"));
        }
        String token = newToken();
        String refresh = newToken();
        companySessions.put(token, new Session(s.userId, companyId, expiry()));
        refreshTokens.put(refresh, new Session(s.userId, companyId, Long.MAX_VALUE));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", tokenLifetimeMillis / 1000L);
        o.addProperty("userId", s.userId);
        o.addProperty("userName", str(account(s.userId), "username"));
        return json(200, o);
    }

    /** device (POST registers this device for push, DELETE device/{id} removes it). */
    private Res device(Req r) {
        Session s = session(r);
        if (s == null) {
            return error(401, "Sessão expirada.");
        }
        JsonArray devices = array("devices");
        if ("DELETE".equals(r.method)) {
            for (JsonElement e : devices) {
                if (r.seg(1) != null && r.seg(1).equals(str(e.getAsJsonObject(), "registrationId"))) {
                    devices.remove(e);
                    return empty(200);
                }
            }
            return error(400, "Registro não encontrado.");
        }
        JsonObject d = r.json().getAsJsonObject().deepCopy();
        d.addProperty("registrationId", "r" + UUID.randomUUID().toString().substring(0, 8));
        d.addProperty("userId", s.userId);
        devices.add(d);
        return json(200, d);
    }

    /* ------------------------------------------------------------------ messages */

    /**
     * messenger/inbox/user/{userId} (one page, 1-based offset, of the user's messages, newest
     * first, by company, text and status: 1 unread, 2 read) and the markread, markreceived and
     * delete PUTs.
     */
    private Res messages(Req r) {
        Session s = userSession(r);
        if (s == null) {
            return error(401, "Sessão expirada.");
        }
        String action = r.seg(2);
        JsonArray all = array("messages");
        if ("user".equals(action)) {
            if (!s.userId.equals(r.seg(3))) {
                return error(401, "Sessão expirada.");
            }
            List<JsonObject> found = new ArrayList<>();
            String company = r.query.get("AppCompanyId");
            String content = r.query.get("content");
            String status = r.query.get("messageStatusIds");
            for (JsonElement e : all) {
                JsonObject msg = e.getAsJsonObject();
                if (!s.userId.equals(str(msg, "userId")) || msg.has("deleted")) {
                    continue;
                }
                if (company != null && !company.isEmpty() && !company.equals(str(msg, "appCompanyId"))) {
                    continue;
                }
                if (content != null && !content.isEmpty() && !(str(msg, "subject") + " " + str(msg, "content"))
                        .toLowerCase().contains(content.toLowerCase())) {
                    continue;
                }
                String msgStatus = msg.get("dtRead").isJsonNull() ? "1" : "2";
                if (status != null && !status.isEmpty() && !Arrays.asList(status.split(",")).contains(msgStatus)) {
                    continue;
                }
                found.add(msg);
            }
            found.sort((a, b) -> created(b).compareTo(created(a)));
            int limit = Math.max(1, parseInt(r.query.get("limit"), 20));
            int page = Math.max(1, parseInt(r.query.get("offset"), 1));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
                JsonObject copy = found.get(i).deepCopy();
                copy.remove("userId");
                items.add(copy);
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", found.size());
            o.add("items", items);
            return json(200, o);
        }
        if (!"PUT".equals(r.method)) {
            return error(404, "Recurso não encontrado.");
        }
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        if ("markread".equals(action)) {
            JsonObject msg = message(s.userId, r.seg(3));
            if (msg == null) {
                return error(400, "Mensagem não encontrada.");
            }
            if (msg.get("dtRead").isJsonNull()) {
                msg.addProperty("dtRead", now);
            }
            return text(200, str(msg, "dtRead"));
        }
        JsonArray ids = r.json().getAsJsonArray();
        JsonArray result = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject msg = message(s.userId, id.getAsString());
            if (msg == null) {
                continue;
            }
            if ("markreceived".equals(action)) {
                if (msg.get("dtReceived").isJsonNull()) {
                    msg.addProperty("dtReceived", now);
                }
            } else if ("delete".equals(action)) {
                msg.addProperty("deleted", true);
                JsonObject d = new JsonObject();
                d.addProperty("deletedStatus", "ok");
                d.addProperty("messageId", id.getAsString());
                result.add(d);
            }
        }
        return json(200, result);
    }

    /** A message's dtCreated (dd/MM/yyyy HH:mm:ss) as yyyy/MM/dd HH:mm:ss, which sorts by time. */
    private static String created(JsonObject msg) {
        String d = str(msg, "dtCreated");
        return d.length() < 10 ? d : d.substring(6, 10) + "/" + d.substring(3, 5) + "/" + d.substring(0, 2) + d.substring(10);
    }

    private JsonObject message(String userId, String id) {
        for (JsonElement e : array("messages")) {
            JsonObject msg = e.getAsJsonObject();
            if (userId.equals(str(msg, "userId")) && str(msg, "id").equals(id) && !msg.has("deleted")) {
                return msg;
            }
        }
        return null;
    }

    /* ------------------------------------------------------------------ company content */

    /**
     * GET integration/{path}?{query}: the company page for the path and query (the page kept
     * for "path?query", else for "path"). POST integration/{path}: a form or search posted to
     * the page; it is stored and answered with the page for the path, or with 202 and a result
     * message when the path has no page.
     */
    private Res content(Req r, int from) {
        JsonObject company = companyFor(r);
        if (company == null) {
            return error(400, "Instituição não informada.");
        }
        if (!"none".equals(str(company, "authType")) && companySession(r) == null) {
            return error(498, "Token da instituição expirado.");
        }
        if (userSession(r) == null && session(r) == null) {
            return error(401, "Sessão expirada.");
        }
        String path = String.join("/", r.path.subList(from, r.path.size()));
        Map<String, String> q = new LinkedHashMap<>(r.query);
        q.remove("pageNumber");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        JsonObject pages = company.getAsJsonObject("pages");
        JsonElement page = pages == null ? null : pages.get(path + (query.length() > 0 ? "?" + query : ""));
        if (page == null && pages != null) {
            page = pages.get(path);
        }
        // a later page of a paged list ("path#N"), asked for by query or, when posted, by the body's pageNumber
        JsonElement number = "POST".equals(r.method) && r.json().isJsonObject() ? r.json().getAsJsonObject().get("pageNumber") : null;
        String pageNumber = number != null ? number.getAsString() : r.query.get("pageNumber");
        if (pages != null && pageNumber != null && pages.has(path + "#" + pageNumber)) {
            page = pages.get(path + "#" + pageNumber);
        }
        if ("POST".equals(r.method)) {
            JsonObject sent = new JsonObject();
            sent.addProperty("path", path);
            sent.addProperty("userId", userSession(r) == null ? null : userSession(r).userId);
            sent.add("body", r.json());
            array("integrationPosts").add(sent);
            if (page == null) {
                JsonObject result = new JsonObject();
                result.addProperty("code", 202);
                result.addProperty("message", "Recebido com sucesso.");
                JsonObject o = new JsonObject();
                o.add("pageResult", result);
                return json(202, o);
            }
        }
        if (page == null) {
            return error(400, "Página não encontrada.");
        }
        // a file's URL in the seed starts with {baseUrl}: this stand-in's own address
        return new Res(200, GSON.toJson(page).replace("{baseUrl}", baseUrl()), "application/json; charset=utf-8");
    }

    /**
     * GET integration/{path}attendance/formatted?status=&userId= (and .../forms/submissions/formatted):
     * the signed-in person's sent forms of the site (attendances, or form submissions), open ones
     * (status true, the default) or archived ones (status false), as a list page whose rows carry
     * their view, delete and archive (or restore) actions. With an id after "formatted": the page
     * of that one, with its answered fields.
     */
    private Res attendanceList(Req r) {
        JsonObject company = companyFor(r);
        if (company == null) {
            return error(400, "Instituição não informada.");
        }
        if (userSession(r) == null) {
            return error(401, "Sessão expirada.");
        }
        boolean forms = r.path.contains("submissions");
        String last = r.path.get(r.path.size() - 1);
        String one = "formatted".equals(last) ? null : last;
        boolean open = !"false".equals(r.query.get("status"));
        String name = forms ? "open-frm-submissionform-" : "open-att-attendance-";
        JsonArray items = new JsonArray();
        for (JsonElement e : array("attendances")) {
            JsonObject att = e.getAsJsonObject();
            String id = str(att, "id");
            boolean active = "ativo".equals(str(att, "status"));
            if (!str(att, "route").equals(forms ? "submissions" : "attendance") || !str(att, "userId").equals(userSession(r).userId)
                    || !str(att, "companyId").equals(r.header("AppCompanyId")) || (one == null ? active != open : !id.equals(one))) {
                continue;
            }
            JsonObject answers = att.getAsJsonObject("answers");
            String formId = str(answers, "formId");
            JsonObject form = obj("forms").getAsJsonObject(formId);
            JsonArray details = new JsonArray();
            detail(details, form == null ? "Atendimento" : str(form, "title"));
            detail(details, "Nº " + id + (active ? "" : " (arquivado)"));
            if (one != null) {
                answered(details, answers.get("form"));
            }
            JsonArray actions = new JsonArray();
            if (one == null) {
                action(actions, name + "view", "Ver", (forms ? "?submissionFormId=" : "?attendanceId=") + id);
            }
            // the app reads a submission's id from "id=" to the end, an attendance's as a parameter
            action(actions, name + "del", "Excluir", forms ? "?formId=" + formId + "&id=" + id : "?id=" + id + "&formId=" + formId);
            action(actions, name + "change_status", active ? "Arquivar" : "Restaurar", "?id=" + id + "&formId=" + formId + "&status=" + !active);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("title", details.get(0).getAsJsonObject().get("value").getAsString());
            item.addProperty("color", str(company, "color"));
            item.add("details", details);
            item.add("actions", actions);
            item.add("items", new JsonArray());
            items.add(item);
        }
        String title = forms ? "Formulários enviados" : open ? "Meus atendimentos" : "Atendimentos arquivados";
        JsonObject page = JsonParser.parseString("{\"pageNavigation\": {\"background\": \"" + str(company, "color")
                + "\", \"color\": \"#FFFFFF\", \"left\": {\"actions\": [{\"name\": \"back\", \"title\": \"Voltar\"}]}, \"right\": null}}").getAsJsonObject();
        page.getAsJsonObject("pageNavigation").addProperty("title", title);
        page.getAsJsonObject("pageNavigation").addProperty("subtitle", str(company, "name"));
        if (items.size() == 0) {
            JsonObject result = new JsonObject();
            result.addProperty("code", 200);
            result.addProperty("message", "Nenhum atendimento encontrado.");
            page.add("pageResult", result);
            return json(200, page);
        }
        JsonObject group = JsonParser.parseString("{\"id\": \"ga\", \"template\": \"a\", \"columns\": 1, \"startsCollapsed\": false, \"actions\": []}").getAsJsonObject();
        group.addProperty("title", title);
        group.add("itemsList", items);
        JsonObject content = JsonParser.parseString("{\"template\": \"a\", \"currentPage\": 1, \"totalPages\": 1}").getAsJsonObject();
        content.addProperty("title", title);
        content.addProperty("totalItems", items.size());
        content.add("groupList", new JsonArray());
        content.getAsJsonArray("groupList").add(group);
        page.add("pageContent", content);
        return json(200, page);
    }

    private static void detail(JsonArray details, String value) {
        JsonObject d = new JsonObject();
        d.addProperty("order", details.size());
        d.addProperty("field", details.size() == 0 ? "title" : "detail");
        d.addProperty("value", value);
        details.add(d);
    }

    /** "Title: value" of each field of the sent form that holds a value (pages and hidden fields left out). */
    private static void answered(JsonArray details, JsonElement node) {
        if (node == null || !node.isJsonObject()) {
            return;
        }
        JsonObject field = node.getAsJsonObject();
        JsonElement value = field.get("value");
        if (value != null && value.isJsonArray() && !"Page".equals(str(field, "type")) && !"Hidden".equals(str(field, "type"))) {
            List<String> values = new ArrayList<>();
            for (JsonElement v : value.getAsJsonArray()) {
                if (v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                    values.add(v.getAsString());
                }
            }
            if (!values.isEmpty()) {
                detail(details, str(field, "title") + ": " + String.join(", ", values));
            }
        }
        if (field.has("children") && field.get("children").isJsonArray()) {
            for (JsonElement child : field.getAsJsonArray("children")) {
                answered(details, child);
            }
        }
    }

    private static void action(JsonArray actions, String name, String title, String query) {
        JsonObject a = JsonParser.parseString("{\"order\": 0, \"permissionLevel\": 0, \"publishLevel\": 0, \"valueToSave\": [], \"value\": []}").getAsJsonObject();
        a.addProperty("name", name);
        a.addProperty("title", title);
        a.addProperty("path", "");
        a.add("parameters", JsonParser.parseString("[{\"title\": \"querystring\"}]"));
        a.getAsJsonArray("parameters").get(0).getAsJsonObject().addProperty("value", query);
        actions.add(a);
    }

    /* ------------------------------------------------------------------ forms */

    /**
     * forms/lastversion/{id}?hash= (204 when the hash is current), forms/lastversion?{id}={hash}
     * (the offline forms that changed), neo/form/{id}, the unified uploads (POST, and PUT for an
     * edit) and forms/submissions/{id} (DELETE, and PUT .../status to archive).
     */
    private Res forms(Req r) throws Exception {
        JsonObject company = companyFor(r);
        if (userSession(r) == null) {
            return error(401, "Sessão expirada.");
        }
        if (company == null) {
            return error(400, "Instituição não informada.");
        }
        String s1 = r.seg(1);
        if ("unified".equals(s1) || ("submissions".equals(s1) && "unified".equals(r.seg(2)))) {
            return upload(r, "neo".equals(r.seg(0)) ? "neo" : "submissions",
                    "PUT".equals(r.method) ? r.seg("unified".equals(s1) ? 2 : 3) : null);
        }
        if ("submissions".equals(s1)) {
            return submission(r, r.seg(2), "status".equals(r.seg(3)));
        }
        if ("form".equals(s1)) {
            String id = formId(r.seg(2));
            return id == null ? error(400, "Formulário não encontrado.") : json(200, formResponse(id));
        }
        if ("lastversion".equals(s1) && r.seg(2) != null) {
            String id = formId(r.seg(2));
            if (id == null) {
                return error(400, "Formulário não encontrado.");
            }
            JsonObject f = formResponse(id);
            return str(f, "hash").equals(r.query.get("hash")) ? empty(204) : json(200, f);
        }
        if ("lastversion".equals(s1)) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : r.query.entrySet()) {
                String id = formId(e.getKey());
                if (id != null && !str(formResponse(id), "hash").equals(e.getValue())) {
                    list.add(formResponse(id));
                }
            }
            return json(200, list);
        }
        return error(404, "Recurso não encontrado.");
    }

    /** The seed's id of a form asked for by id: the app sends form ids lowercased, so case does not count. */
    private String formId(String asked) {
        for (String id : obj("forms").keySet()) {
            if (id.equalsIgnoreCase(asked)) {
                return id;
            }
        }
        return null;
    }

    private JsonObject formResponse(String id) {
        JsonObject form = obj("forms").getAsJsonObject(id);
        JsonObject o = new JsonObject();
        o.addProperty("hash", hash(form));
        o.addProperty("identifierUnique", id);
        o.addProperty("autoLocation", false);
        o.add("result", form);
        return o;
    }

    /**
     * A unified upload: the "picture" part is a zip holding the answers as JSON. A new one gets an
     * attendance id; an edit (PUT with the id) replaces the answers it had.
     */
    private Res upload(Req r, String route, String editId) throws Exception {
        String type = r.header("Content-Type");
        byte[] zip = multipartFile(r.body, type == null ? "" : type);
        JsonElement answers = JsonNull.INSTANCE;
        if (zip != null) {
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    if (entry.getName().endsWith(".json")) {
                        answers = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8));
                    }
                }
            }
        }
        if (answers.isJsonNull()) {
            return error(400, "Formulário sem respostas.");
        }
        JsonArray attendances = array("attendances");
        String id = editId;
        JsonObject att = id == null ? null : attendance(id);
        if (editId != null && att == null) {
            return error(400, "Atendimento não encontrado.");
        }
        JsonArray stale = editId == null ? new JsonArray() : staleOptions(answers.getAsJsonObject());
        if (stale.size() > 0) {
            // an edit may not keep a choice the form no longer offers: those fields are to be chosen again
            JsonObject o = new JsonObject();
            o.addProperty("message", "Alguma opção escolhida não está mais disponível. Escolha novamente.");
            o.add("actions", new JsonArray());
            o.add("fieldsToClear", stale);
            return json(400, o);
        }
        if (att == null) {
            id = "a" + (attendances.size() + 1);
            att = new JsonObject();
            att.addProperty("id", id);
            att.addProperty("route", route);
            att.addProperty("companyId", r.header("AppCompanyId"));
            att.addProperty("userId", userSession(r).userId);
            att.addProperty("status", "ativo");
            att.add("photos", new JsonArray());
            att.add("history", new JsonArray());
            attendances.add(att);
        }
        att.addProperty("draft", "true".equals(r.header("IsRascunho")));
        att.add("answers", answers);
        if (editId != null) {
            return text(200, "Formulário atualizado com sucesso.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("returnMessage", "Formulário enviado com sucesso.");
        o.addProperty("attendanceId", id);
        o.add("actions", new JsonArray());
        return json(200, o);
    }

    /** The identifiers of the sent fields holding a value that none of the form's current options has. */
    private JsonArray staleOptions(JsonObject sent) {
        JsonArray stale = new JsonArray();
        JsonObject form = obj("forms").getAsJsonObject(str(sent, "formId"));
        if (form == null || !sent.has("form") || !sent.get("form").isJsonObject()) {
            return stale;
        }
        Map<String, JsonArray> options = new HashMap<>();
        for (JsonElement page : form.getAsJsonArray("children")) {
            for (JsonElement f : page.getAsJsonObject().getAsJsonArray("children")) {
                if (f.getAsJsonObject().has("options")) {
                    options.put(str(f.getAsJsonObject(), "identifier"), f.getAsJsonObject().getAsJsonArray("options"));
                }
            }
        }
        for (JsonElement page : sent.getAsJsonObject("form").getAsJsonArray("children")) {
            for (JsonElement f : page.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject field = f.getAsJsonObject();
                JsonArray offered = options.get(str(field, "identifier"));
                if (offered == null || !field.has("value") || !field.get("value").isJsonArray()) {
                    continue;
                }
                for (JsonElement v : field.getAsJsonArray("value")) {
                    String value = v.isJsonNull() ? "" : v.getAsString();
                    boolean known = value.isEmpty();
                    for (JsonElement o : offered) {
                        known |= str(o.getAsJsonObject(), "value").equals(value);
                    }
                    if (!known) {
                        stale.add(str(field, "identifier"));
                        break;
                    }
                }
            }
        }
        return stale;
    }

    private JsonObject attendance(String id) {
        for (JsonElement e : array("attendances")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** DELETE a sent form, or PUT .../status to archive it (status false) or restore it. */
    private Res submission(Req r, String id, boolean status) {
        JsonObject att = attendance(id);
        if (att == null) {
            return error(400, "Atendimento não encontrado.");
        }
        if (status && "PUT".equals(r.method)) {
            boolean active = r.json().getAsJsonObject().get("status").getAsBoolean();
            att.addProperty("status", active ? "ativo" : "arquivado");
            return text(200, active ? "Formulário restaurado." : "Formulário arquivado.");
        }
        if ("DELETE".equals(r.method)) {
            array("attendances").remove(att);
            return text(200, "true");
        }
        return error(404, "Recurso não encontrado.");
    }

    /**
     * attendance/...: unified uploads, photos, attachments, situations, history messages, delete
     * and archive.
     */
    private Res attendance(Req r) throws Exception {
        if (userSession(r) == null) {
            return error(401, "Sessão expirada.");
        }
        String id = r.seg(1);
        if ("unified".equals(id)) {
            return upload(r, "attendance", "PUT".equals(r.method) ? r.seg(2) : null);
        }
        String what = r.seg(2);
        if (what == null || "status".equals(what)) {
            return submission(r, id, "status".equals(what));
        }
        JsonObject att = attendance(id);
        if (att == null) {
            return error(400, "Atendimento não encontrado.");
        }
        switch (what) {
            case "file":
                att.getAsJsonArray("photos").add(r.json());
                return empty(200);
            case "attachments": {
                JsonObject o = new JsonObject();
                o.add("photos", att.getAsJsonArray("photos"));
                for (String k : new String[]{"audios", "signatures", "drawings", "files"}) {
                    o.add(k, new JsonArray());
                }
                return json(200, o);
            }
            case "availableServiceSituationsobj": {
                JsonObject o = new JsonObject();
                o.add("result", data.getAsJsonArray("situations"));
                return json(200, o);
            }
            case "situation": {
                JsonObject change = r.json().getAsJsonObject();
                att.addProperty("situationId", str(change, "situationId"));
                att.addProperty("reasonId", str(change, "reasonId"));
                att.addProperty("comments", str(change, "comments"));
                return text(200, "Situação alterada com sucesso.");
            }
            case "historyMessage": {
                att.getAsJsonArray("history").add(r.json());
                JsonObject o = new JsonObject();
                o.addProperty("message", "Mensagem enviada.");
                return json(200, o);
            }
            default:
                return error(404, "Recurso não encontrado.");
        }
    }

    /** sync (the company pages kept offline) and sync/forms?{comboId}={hash} (option lists). */
    private Res sync(Req r) {
        JsonObject company = companyFor(r);
        if (userSession(r) == null) {
            return error(401, "Sessão expirada.");
        }
        if (company == null) {
            return error(400, "Instituição não informada.");
        }
        JsonArray list = new JsonArray();
        JsonObject source = "forms".equals(r.seg(1)) ? obj("combos") : company.getAsJsonObject("offlinePages");
        if (source != null) {
            for (Map.Entry<String, JsonElement> e : source.entrySet()) {
                String hash = hash(e.getValue());
                if ("forms".equals(r.seg(1)) && (!r.query.containsKey(e.getKey()) || hash.equals(r.query.get(e.getKey())))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", e.getKey());
                item.addProperty("hash", hash);
                item.add("content", e.getValue());
                list.add(item);
            }
        }
        return json(200, list);
    }

    /* ------------------------------------------------------------------ gallery */

    private Res gallery(Req r) {
        Session s = userSession(r);
        if (s == null) {
            return error(401, "Sessão expirada.");
        }
        JsonObject galleries = obj("gallery");
        if (!galleries.has(s.userId)) {
            galleries.add(s.userId, new JsonArray());
        }
        JsonArray mine = galleries.getAsJsonArray(s.userId);
        String fileId = r.seg(1);
        if (fileId == null) {
            if ("POST".equals(r.method)) {
                JsonObject photo = r.json().getAsJsonObject();
                JsonObject file = new JsonObject();
                file.addProperty("id", "g" + UUID.randomUUID().toString().substring(0, 8));
                file.addProperty("name", str(photo, "name"));
                file.addProperty("description", str(photo, "description"));
                file.addProperty("link", "data:image/jpeg;base64," + str(photo, "base64"));
                file.addProperty("thumbnail", str(file, "link"));
                mine.add(file);
                return empty(200);
            }
            return json(200, mine);
        }
        JsonObject file = null;
        for (JsonElement e : mine) {
            if (str(e.getAsJsonObject(), "id").equals(fileId)) {
                file = e.getAsJsonObject();
            }
        }
        if (file == null) {
            return error(400, "Arquivo não encontrado.");
        }
        switch (r.method) {
            case "DELETE":
                mine.remove(file);
                return text(200, "true");
            case "PUT": {
                JsonObject edit = r.json().getAsJsonObject();
                file.addProperty("name", str(edit, "name"));
                file.addProperty("description", str(edit, "description"));
                JsonObject o = new JsonObject();
                o.addProperty("message", "Arquivo atualizado.");
                return json(200, o);
            }
            default:
                return json(200, file);
        }
    }

    /* ------------------------------------------------------------------ tokens */

    private JsonObject tokensFor(String userId) {
        JsonObject acc = account(userId);
        String token = newToken();
        String refresh = newToken();
        sessions.put(token, new Session(userId, null, expiry()));
        refreshTokens.put(refresh, new Session(userId, null, Long.MAX_VALUE));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("refresh_token", refresh);
        o.addProperty("userId", userId);
        o.addProperty("userName", str(acc, "username"));
        JsonObject app = obj("apps").entrySet().iterator().next().getValue().getAsJsonObject();
        String ownCompany = str(app, "companyId");
        if (!ownCompany.isEmpty()) {
            String companyToken = newToken();
            String companyRefresh = newToken();
            companySessions.put(companyToken, new Session(userId, ownCompany, expiry()));
            refreshTokens.put(companyRefresh, new Session(userId, ownCompany, Long.MAX_VALUE));
            o.addProperty("client_access_token", companyToken);
            o.addProperty("client_refresh_token", companyRefresh);
        }
        return o;
    }

    /** The session of the Bearer token, if it is one this server issued and still valid. */
    private Session session(Req r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        Session s = sessions.get(auth.substring(7));
        return s != null && s.valid() ? s : null;
    }

    private Session userSession(Req r) {
        Session s = session(r);
        return s != null && s.userId != null && account(s.userId) != null ? s : null;
    }

    private Session companySession(Req r) {
        String token = r.header("CompanyToken");
        Session s = token == null ? null : companySessions.get(token);
        return s != null && s.valid() ? s : null;
    }

    /** The company a request is for: its AppCompanyId header, else its company token's company. */
    private JsonObject companyFor(Req r) {
        String id = r.header("AppCompanyId");
        if (id == null || id.isEmpty()) {
            Session s = companySession(r);
            id = s == null ? null : s.companyId;
        }
        return id == null ? null : obj("companies").getAsJsonObject(id);
    }

    private long expiry() {
        return System.currentTimeMillis() + tokenLifetimeMillis;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /* ------------------------------------------------------------------ data helpers */

    private JsonObject obj(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    private JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private JsonObject account(String userId) {
        for (JsonElement e : array("accounts")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject accountByLogin(String login) {
        for (JsonElement e : array("accounts")) {
            if (login != null && str(e.getAsJsonObject(), "username").equalsIgnoreCase(login.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean matches(JsonObject o, String key, String filter) {
        return filter == null || filter.isEmpty() || str(o, key).toLowerCase().contains(filter.toLowerCase());
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JsonArray a, String v) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAsString().equals(v)) {
                a.remove(i);
                return;
            }
        }
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** A short hash of the JSON, so the app's cached copy can be compared with the current one. */
    private static String hash(JsonElement e) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> map = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) {
            return map;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                map.put(k, v);
            } catch (Exception e) {
                map.put(pair, "");
            }
        }
        return map;
    }

    /** The content of the first file part of a multipart body. */
    private static byte[] multipartFile(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /* ------------------------------------------------------------------ answers */

    private static Res json(int status, JsonElement body) {
        return new Res(status, GSON.toJson(body), "application/json; charset=utf-8");
    }

    private static Res text(int status, String body) {
        return new Res(status, body, "text/plain; charset=utf-8");
    }

    private static Res empty(int status) {
        return new Res(status, null, null);
    }

    /** An error the app reads as GenericResponseDTO: a message and no actions. */
    private static Res error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.add("actions", new JsonArray());
        return json(status, o);
    }

    /** A refused sign-in, as OAuth answers it: 401 with error_description. */
    private static Res authError(String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "invalid_grant");
        o.addProperty("error_description", description);
        return json(401, o);
    }
}
