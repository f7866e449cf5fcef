/*
 * Stand-in for the company's servers (sign-in, device management, contacts, apps, documents,
 * channels, notices, push and the messaging relay), which cannot be had here. One small program
 * on the loopback address: HTTPS (default port 8443, certificate for 127.0.0.1 in standin.p12)
 * and a TCP port for push. It keeps its state in memory, seeded from seed.json, and answers every
 * call from that state. This file: start/stop, HTTPS plumbing, sessions, the state and its
 * helpers, file downloads, the hooks that tests use and the operator's routes over them
 * (/operator/*). ClientApi, ContactApi and Relay hold the protocols.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welmerex.util.AesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandinServer {

    public static final int DEFAULT_PORT = 8443;
    /** resultcode of /client answers to a session the server does not know (timed out). */
    public static final String SESSION_TIMEOUT_CODE = "900";
    static final String STORE_PASSWORD = "standin";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    final String ecid;
    final ClientApi client;
    final ContactApi contacts;
    final Relay relay;

    /** member_id -> member; members with a password are accounts. */
    final Map<String, JsonObject> members = new LinkedHashMap<String, JsonObject>();
    /** client session id -> loginid */
    final Map<String, String> sessions = new HashMap<String, String>();
    /** secret token -> loginid */
    final Map<String, String> tokens = new HashMap<String, String>();
    /** file id -> name and bytes (icons, packages, documents, uploads) */
    final Map<String, String> fileNames = new HashMap<String, String>();
    final Map<String, byte[]> fileData = new HashMap<String, byte[]>();
    /** esn -> device record (what LOGIN, REPORTSTATUS and LOCATIONREPORT told) */
    final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
    /** device-management commands not yet answered: {commandid, commandtype, param} */
    final List<JsonObject> mdmQueue = new ArrayList<JsonObject>();
    /** device-management results and status reports, in arrival order */
    final List<JsonObject> mdmResults = new ArrayList<JsonObject>();
    private long seq = 1000;

    private HttpsServer https;
    private ExecutorService pool;
    private int port;

    StandinServer(JsonObject seed) {
        this.seed = seed;
        this.ecid = str(seed, "ecid");
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            members.put(str(m, "member_id"), m);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            putSeedFile(e.getKey(), e.getValue().getAsJsonObject());
        }
        client = new ClientApi(this);
        contacts = new ContactApi(this);
        relay = new Relay(this);
    }

    /** Starts a server with the shipped seed data on 127.0.0.1:port (0 = any free port). */
    public static StandinServer start(int port) throws IOException {
        StandinServer s = new StandinServer(loadSeed());
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("standin.port", DEFAULT_PORT);
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        }
        StandinServer s = start(port);
        System.out.println("Stand-in server on https://127.0.0.1:" + s.port()
                + " (push TCP 127.0.0.1:" + s.relay.pushPort() + ", ECID " + s.ecid + ")");
    }

    public int port() {
        return port;
    }

    public synchronized void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
        relay.close();
        if (pool != null) {
            pool.shutdownNow();
        }
        notifyAll();
    }

    private void listen(int wanted) throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = resource("standin.p12");
            try {
                ks.load(in, STORE_PASSWORD.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            initTlsClasses(ssl);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("TLS set-up failed", e);
        }
        pool = Executors.newCachedThreadPool();
        https.setExecutor(pool);
        https.createContext("/", this::exchange);
        https.start();
        port = https.getAddress().getPort();
        relay.openPush(pool);
    }

    /**
     * The JDK's TLS classes look up their curves once, from the first security provider. Under
     * Robolectric the first one is the app's Conscrypt, which cannot describe every curve, so the
     * server's TLS would fail to start: they are loaded here with the JDK's providers in front.
     */
    private static synchronized void initTlsClasses(SSLContext ssl) {
        java.security.Provider[] all = java.security.Security.getProviders();
        int first = 0;
        while (first < all.length && !"SUN".equals(all[first].getName())) {
            first++;
        }
        for (int i = 0; i < first; i++) {
            java.security.Security.removeProvider(all[i].getName());
        }
        try {
            ssl.createSSLEngine();
        } finally {
            for (int i = 0; i < first; i++) {
                java.security.Security.insertProviderAt(all[i], i + 1);
            }
        }
    }

    // ---------------------------------------------------------------- seed and resources

    static JsonObject loadSeed() throws IOException {
        InputStream in = resource("seed.json");
        try {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /** From the class path (standin/server/NAME), else from the source tree (stubs/standin/server/NAME). */
    static InputStream resource(String name) throws IOException {
        InputStream in = StandinServer.class.getResourceAsStream(name);
        if (in == null) {
            File f = new File("stubs/standin/server/" + name);
            if (!f.exists()) {
                f = new File(System.getProperty("standin.dir", "."), name);
            }
            in = new FileInputStream(f);
        }
        return in;
    }

    private void putSeedFile(String id, JsonObject f) {
        byte[] data;
        String name = has(f, "name") ? str(f, "name") : id;
        if (has(f, "png")) {
            data = png(str(f, "png"));
            name = id + ".png";
        } else if (has(f, "zip")) {
            Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
            for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("zip").entrySet()) {
                entries.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
            data = zip(entries);
        } else {
            data = str(f, "text").getBytes(StandardCharsets.UTF_8);
        }
        fileNames.put(id, name);
        fileData.put(id, data);
    }

    // ---------------------------------------------------------------- hooks for tests

    /** Queues a device-management command (mdm_lock, mdm_location, ...); COMMANDRESULT hands it out. */
    public synchronized String queueMdmCommand(String commandtype, String param) {
        JsonObject c = new JsonObject();
        String id = nextId("cmd");
        c.addProperty("commandid", id);
        c.addProperty("commandtype", commandtype);
        c.addProperty("param", param == null ? "" : param);
        mdmQueue.add(c);
        return id;
    }

    /** What devices reported (COMMANDRESULT, REPORTSTATUS), oldest first. */
    public synchronized List<JsonObject> mdmResults() {
        return new ArrayList<JsonObject>(mdmResults);
    }

    /**
     * Pushes content##id##type to the account's devices (all registered devices when loginid is
     * null). An "ark_notify" push ({title, titlehead}) also joins the system messages.
     */
    public String push(String loginid, String content, String type) {
        if ("ark_notify".equals(type)) {
            synchronized (this) {
                JsonObject n;
                try {
                    n = JsonParser.parseString(content).getAsJsonObject();
                } catch (RuntimeException e) {
                    n = new JsonObject();
                }
                JsonArray to = new JsonArray();
                to.add(loginid == null ? "*" : loginid);
                String text = has(n, "content") ? str(n, "content") : str(n, "titlehead");
                String page = "msg-" + seed.getAsJsonArray("messages").size();
                Map<String, byte[]> html = new LinkedHashMap<String, byte[]>();
                html.put("notice.html", ("<html><body><h1>" + str(n, "title") + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                fileNames.put(page, page + ".zip");
                fileData.put(page, zip(html));
                seed.getAsJsonArray("messages").add(jo("title", str(n, "title"), "messagetime", now(), "downloadurl", "info=" + page,
                        "content", text, "source", "Push", "to", to));
            }
        }
        return relay.push(loginid, content, type);
    }

    /** The last SMS code "sent" to a phone number, or null. */
    public synchronized String lastIdentifyCode(String phone) {
        JsonObject c = client.codes.get(ClientApi.nationalNumber(phone));
        return c == null ? null : str(c, "code");
    }

    /** The apps an account's device last reported installed: appid -> version. */
    public synchronized Map<String, String> reportedApps(String loginid) {
        Map<String, String> apps = client.installed.get(loginid);
        return apps == null ? new HashMap<String, String>() : new HashMap<String, String>(apps);
    }

    /** The usage-analytics records that devices uploaded (/uaaup bodies). */
    public synchronized List<String> usageUploads() {
        List<String> out = new ArrayList<String>();
        for (Map.Entry<String, String> f : fileNames.entrySet()) {
            if (f.getValue().startsWith("uaa-")) {
                out.add(new String(fileData.get(f.getKey()), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** The device record of an esn (login details, status reports, locations), or null. */
    public synchronized JsonObject device(String esn) {
        return devices.get(esn);
    }

    /**
     * Merges a piece of seed.json into the state: objects key by key; a list item whose first
     * field has the value of an item already listed (its appid, noticeuuid, eventid, alias, ...)
     * changes that item, another is added; a null value removes its key.
     */
    public synchronized void change(JsonObject piece) {
        merge(seed, piece);
        for (JsonElement e : seed.getAsJsonArray("members")) {
            members.put(str(e.getAsJsonObject(), "member_id"), e.getAsJsonObject());
        }
        if (has(piece, "files")) {
            for (String id : piece.getAsJsonObject("files").keySet()) {
                putSeedFile(id, seed.getAsJsonObject("files").getAsJsonObject(id));
            }
        }
    }

    private static void merge(JsonObject into, JsonObject piece) {
        for (Map.Entry<String, JsonElement> e : piece.entrySet()) {
            JsonElement old = into.get(e.getKey());
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                into.remove(e.getKey());
            } else if (old != null && old.isJsonObject() && v.isJsonObject()) {
                merge(old.getAsJsonObject(), v.getAsJsonObject());
            } else if (old != null && old.isJsonArray() && v.isJsonArray()) {
                for (JsonElement item : v.getAsJsonArray()) {
                    JsonObject same = item.isJsonObject() ? listed(old.getAsJsonArray(), item.getAsJsonObject()) : null;
                    if (same != null) {
                        merge(same, item.getAsJsonObject());
                    } else {
                        old.getAsJsonArray().add(item);
                    }
                }
            } else {
                into.add(e.getKey(), v);
            }
        }
    }

    /** The item of the list whose first field has the value of the given item's first field, or null. */
    private static JsonObject listed(JsonArray list, JsonObject item) {
        String first = item.size() == 0 ? "" : item.keySet().iterator().next();
        for (JsonElement o : list) {
            if (o.isJsonObject() && item.has(first) && item.get(first).equals(o.getAsJsonObject().get(first))) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The operator's routes (what the company's staff do on its servers), on the same port:
     * POST /operator/push?loginid=L&type=T (body: the content; no loginid: every device),
     * POST /operator/mdm?commandtype=C&param=P (queues a command), GET /operator/mdm (what
     * devices reported), GET /operator/device?esn=E (no esn: every device), POST /operator/seed
     * (body: a piece of seed.json, see change) and GET /operator/seed.
     */
    private Answer operator(Call c) {
        String what = c.path.substring("/operator/".length());
        boolean post = "POST".equals(c.method);
        if ("push".equals(what) && post) {
            return json(jo("msgid", push(c.query.get("loginid"), c.text(), c.query.get("type"))));
        } else if ("mdm".equals(what) && post) {
            return json(jo("commandid", queueMdmCommand(c.query.get("commandtype"), c.query.get("param"))));
        } else if ("mdm".equals(what)) {
            return json(jo("results", gson.toJsonTree(mdmResults())));
        } else if ("device".equals(what)) {
            synchronized (this) {
                JsonObject d = c.query.containsKey("esn") ? device(c.query.get("esn")) : jo("devices", gson.toJsonTree(devices));
                return d == null ? text(404, "no such device") : json(d);
            }
        } else if ("seed".equals(what) && post) {
            change(JsonParser.parseString(c.text()).getAsJsonObject());
            return json(result("0", ""));
        } else if ("seed".equals(what)) {
            synchronized (this) {
                return json(seed);
            }
        }
        return text(404, "no such operator route: " + c.method + " " + c.path);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: method, path, query, headers and the (un-gzipped) body. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        final String base;
        private JsonObject json;
        private Map<String, String> form;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            query = parseForm(rawQuery == null ? "" : rawQuery);
            query.put("", rawQuery == null ? "" : rawQuery);
            headers = ex.getRequestHeaders();
            byte[] raw = readAll(ex.getRequestBody());
            if ("gzip".equalsIgnoreCase(header("Content-Encoding")) && raw.length > 0) {
                raw = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
            }
            body = raw;
            String host = header("Host");
            if (host.isEmpty()) {
                host = "127.0.0.1";
            }
            if (!host.matches(".*:\\d+")) {
                // the device-management and CHECKORG calls send a Host without the port
                host = host + ":" + ex.getLocalAddress().getPort();
            }
            base = "https://" + host;
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }

        String cookie(String name) {
            for (String c : header("Cookie").split(";")) {
                String[] kv = c.split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals(name)) {
                    return kv[1].trim();
                }
            }
            return "";
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8).trim();
        }

        /** The body as JSON; an AES-hex body (LOCATIONREPORT) is decrypted with the app's key. */
        JsonObject json() {
            if (json == null) {
                String t = text();
                if (!t.startsWith("{") && t.matches("[0-9A-Fa-f]+")) {
                    try {
                        t = AesUtil.decrypt(t);
                    } catch (Exception e) {
                        t = "{}";
                    }
                }
                try {
                    json = JsonParser.parseString(t.isEmpty() ? "{}" : t).getAsJsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** Form parameters of the body together with those of the query string. */
        Map<String, String> form() {
            if (form == null) {
                form = new HashMap<String, String>(query);
                form.putAll(parseForm(text()));
            }
            return form;
        }
    }

    static final class Answer {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new HashMap<String, String>();
    }

    private void exchange(HttpExchange ex) throws IOException {
        Answer a;
        try {
            Call c = new Call(ex);
            a = route(c);
        } catch (Throwable t) {
            t.printStackTrace();
            a = text(500, "stand-in server error: " + t);
        }
        for (Map.Entry<String, String> h : a.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(a.body);
        out.close();
    }

    private Answer route(Call c) throws Exception {
        String p = c.path;
        if (p.equals("/client") || p.equals("/clientaccess") || p.equals("/services/media")) {
            return client.handle(c);
        } else if (p.equals("/clientupload")) {
            return client.upload(c);
        } else if (p.equals("/clientdownload")) {
            return download(c);
        } else if (p.startsWith("/filepreview")) {
            return client.preview(c);
        } else if (p.startsWith("/services/")) {
            return relay.pushRegister(c);
        } else if (p.equals("/mos/api")) {
            return contacts.handle(c);
        } else if (p.startsWith("/mos/files/") || p.startsWith("/files/") || p.startsWith("/imgd/")) {
            return file(c, p.substring(p.lastIndexOf('/') + 1));
        } else if (p.equals("/api")) {
            return contacts.channel(c);
        } else if (p.startsWith("/api/content/")) {
            return contacts.contentPage(p.substring("/api/content/".length()));
        } else if (p.startsWith("/operator/")) {
            return operator(c);
        } else if (p.startsWith("/ecsdk/")) {
            return relay.handle(c);
        } else if (p.equals("/uaaup")) {
            synchronized (this) {
                String id = nextId("uaa");
                storeFile(id, "uaa-" + c.header("esn") + ".dat", c.body);
            }
            return json(result("0", ""));
        }
        return text(404, "not served by the stand-in server: " + p);
    }

    /** /clientdownload?fileid=ID (Range aware); DOWNLOADCONFIG gets the policy XML. */
    private Answer download(Call c) throws Exception {
        String id = c.query.get("fileid");
        if ("DOWNLOADCONFIG".equals(c.header("cmd")) || "mdmconfig".equals(id)) {
            Answer a = new Answer();
            a.type = "text/xml; charset=utf-8";
            synchronized (this) {
                a.body = client.mdmConfigXml(c.base).getBytes(StandardCharsets.UTF_8);
            }
            return a;
        }
        // A system message's downloadurl "info=ID" names its page (a zip with notice.html)
        return file(c, id != null ? id : c.query.containsKey("info") ? c.query.get("info") : c.query.get(""));
    }

    synchronized Answer file(Call c, String id) {
        byte[] data = fileData.get(id);
        if (data == null) {
            return text(404, "no such file: " + id);
        }
        Answer a = new Answer();
        String name = fileNames.get(id);
        a.type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        a.headers.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
        a.headers.put("Accept-Ranges", "bytes");
        String range = c.header("Range");
        if (range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            int from = se[0].isEmpty() ? 0 : Integer.parseInt(se[0].trim());
            int to = se.length > 1 && !se[1].trim().isEmpty() ? Integer.parseInt(se[1].trim()) : data.length - 1;
            if (from >= data.length) {
                a.status = 416;
                return a;
            }
            to = Math.min(to, data.length - 1);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(data, from, part, 0, part.length);
            a.status = 206;
            a.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            a.body = part;
            return a;
        }
        a.body = data;
        return a;
    }

    // ---------------------------------------------------------------- state helpers

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The account of a login id (case-insensitive; "acct@ecid" accepted), or null. */
    JsonObject account(String loginid) {
        if (loginid == null) {
            return null;
        }
        String id = loginid.contains("@") ? loginid.substring(0, loginid.indexOf('@')) : loginid;
        for (JsonObject m : members.values()) {
            if (has(m, "password") && str(m, "loginid").equalsIgnoreCase(id)) {
                return m;
            }
        }
        return null;
    }

    JsonObject memberByLogin(String loginid) {
        for (JsonObject m : members.values()) {
            if (str(m, "loginid").equalsIgnoreCase(loginid)) {
                return m;
            }
        }
        return null;
    }

    JsonObject department(String id) {
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The session id a /client call carries (cookie "sessionid" or body "mpsession"), or "". */
    String sessionId(Call c) {
        String sid = c.cookie("sessionid");
        if (sid.isEmpty() && c.body.length > 0 && c.text().startsWith("{")) {
            sid = str(c.json(), "mpsession");
        }
        if (sid.isEmpty()) {
            sid = c.form().containsKey("mpsession") ? c.form().get("mpsession") : "";
        }
        return sid;
    }

    /** The loginid of the session a /client call carries, or null. */
    synchronized String sessionUser(Call c) {
        return sessions.get(sessionId(c));
    }

    void storeFile(String id, String name, byte[] data) {
        fileNames.put(id, name);
        fileData.put(id, data);
    }

    JsonObject deviceRecord(String esn) {
        JsonObject d = devices.get(esn);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("esn", esn);
            d.add("statuses", new JsonArray());
            d.add("locations", new JsonArray());
            devices.put(esn, d);
        }
        return d;
    }

    /** Visible to a user: the item's "to" list holds "*" or the loginid. */
    static boolean addressedTo(JsonObject item, String loginid) {
        if (!has(item, "to")) {
            return true;
        }
        for (JsonElement e : item.getAsJsonArray("to")) {
            if (e.getAsString().equals("*") || e.getAsString().equalsIgnoreCase(loginid)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- small JSON helpers

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) {
        if (!has(o, k)) {
            return "";
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!has(o, k) || !o.get(k).isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(k, a);
            return a;
        }
        return o.getAsJsonArray(k);
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<String>();
        if (has(o, k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                l.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        }
        return l;
    }

    /** An object from key/value pairs: jo("a", "1", "b", 2). */
    static JsonObject jo(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return o;
    }

    static JsonObject result(String code, String message) {
        return jo("resultcode", code, "resultmessage", message);
    }

    Answer json(JsonObject o) {
        Answer a = new Answer();
        a.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        return a;
    }

    static Answer text(int status, String s) {
        Answer a = new Answer();
        a.status = status;
        a.type = "text/plain; charset=utf-8";
        a.body = s.getBytes(StandardCharsets.UTF_8);
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty() || s.startsWith("{") || s.startsWith("<")) {
            return m;
        }
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (Exception e) {
                m.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] zip(Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(bos);
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
            z.close();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 16x16 PNG of one colour ("#RRGGBB"): the placeholder for icons and pictures. */
    static byte[] png(String colour) {
        int rgb = Integer.parseInt(colour.substring(1), 16);
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
