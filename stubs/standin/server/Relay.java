/*
 * Stand-in for the company's messaging and push servers. The messaging relay that the cloud-SDK
 * replacement (stubs/com/yuntongxun/ecsdk) talks to, as /work/tools/relay-protocol.md describes
 * it (/ecsdk/login, logout, send, poll, file, group, state, devices), and push: registration
 * (/services/register, subregister, subunregister) and the TCP frames of the app's
 * pushsdk/TCPPushConnection (2-byte length with the 3-byte header, 1 command byte, AES body;
 * F client id, C "$"+msgid ack, P "content##msgid##type", A "A<seconds>" plain). Part of the
 * stand-in server (see StandinServer).
 */
package standin.server;

import static standin.server.StandinServer.arr;
import static standin.server.StandinServer.has;
import static standin.server.StandinServer.jo;
import static standin.server.StandinServer.str;
import static standin.server.StandinServer.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.welmerex.util.AesUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Relay {

    private static final byte[] PUSH_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);

    private final StandinServer s;
    /** userid -> {device, session} of the signed-in relay users (the latest login wins) */
    private final Map<String, JsonObject> online = new HashMap<String, JsonObject>();
    /** userid -> session of its PC client, which signs in beside the phone (it kicks no phone session) */
    private final Map<String, String> pcOnline = new HashMap<String, String>();
    /** userid -> undelivered messages and group notices */
    private final Map<String, List<JsonObject>> messages = new HashMap<String, List<JsonObject>>();
    private final Map<String, List<JsonObject>> notices = new HashMap<String, List<JsonObject>>();
    /** groupId -> group {groupId, name, declare, owner, ..., members: [{userid, role}], rules: {userid: SILENCE}} */
    private final Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();

    /** push: esn -> registration; client id -> connection; client id -> pushes not yet acknowledged */
    private final Map<String, JsonObject> registered = new LinkedHashMap<String, JsonObject>();
    private final Map<String, PushConnection> connections = new HashMap<String, PushConnection>();
    private final Map<String, List<String[]>> pending = new HashMap<String, List<String[]>>();
    private ServerSocket pushSocket;

    Relay(StandinServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("imgroups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject group = jo("groupId", str(g, "groupId"), "name", str(g, "name"), "declare", str(g, "declare"),
                    "owner", str(g, "owner"), "dateCreated", stamp(), "permission", "AUTO_JOIN", "type", "NORMAL",
                    "isDiscuss", false, "rules", new JsonObject());
            JsonArray members = new JsonArray();
            for (String m : strings(g, "members")) {
                members.add(jo("userid", m, "role", m.equals(str(g, "owner")) ? "1" : "3"));
            }
            group.add("members", members);
            groups.put(str(g, "groupId"), group);
        }
    }

    // ---------------------------------------------------------------- messaging relay

    StandinServer.Answer handle(StandinServer.Call c) throws InterruptedException {
        String op = c.path.substring("/ecsdk/".length());
        if (op.startsWith("file/") && "GET".equals(c.method)) {
            return s.file(c, "ecsdk-" + op.substring(5));
        }
        if (op.equals("poll")) {
            return s.json(poll(c.query.get("userid"), c.query.get("session"), parseLong(c.query.get("wait"))));
        }
        synchronized (s) {
            JsonObject b = c.json();
            JsonObject r;
            switch (op) {
                case "login": {
                    JsonObject im = s.seed.getAsJsonObject("im");
                    String user = str(b, "userid");
                    if (s.memberByLogin(user) == null || !str(im, "appid").equals(str(b, "appkey"))
                            || !str(im, "apptoken").equals(str(b, "token"))) {
                        return s.json(jo("code", 520016, "msg", "authentication failed"));
                    }
                    String session = StandinServer.newToken();
                    if ("PC".equals(str(b, "device"))) {
                        pcOnline.put(user, session);
                        r = ok();
                        r.addProperty("session", session);
                        break;
                    }
                    online.put(user, jo("device", str(b, "device").isEmpty() ? "Android" : str(b, "device"), "session", session));
                    s.notifyAll();
                    r = ok();
                    r.addProperty("session", session);
                    break;
                }
                case "logout":
                    if ("PC".equals(str(b, "device"))) {
                        pcOnline.remove(str(b, "userid"));
                    } else {
                        online.remove(str(b, "userid"));
                    }
                    r = ok();
                    break;
                case "send": r = send(b); break;
                case "file": {
                    String id = s.nextId("");
                    String name = c.query.containsKey("name") ? c.query.get("name") : id;
                    s.storeFile("ecsdk-" + id, name, c.body);
                    r = ok();
                    r.addProperty("url", c.base + "/ecsdk/file/" + id);
                    break;
                }
                case "group": r = group(b); break;
                case "state": {
                    JsonArray states = new JsonArray();
                    for (String u : strings(b, "userids")) {
                        JsonObject o = online.get(u);
                        boolean on = o != null || pcOnline.containsKey(u);
                        states.add(jo("userid", u, "online", on, "device", o != null ? str(o, "device") : on ? "PC" : "Android"));
                    }
                    r = ok();
                    r.add("states", states);
                    break;
                }
                case "devices": {
                    JsonArray devices = new JsonArray();
                    devices.add(jo("device", "PC", "online", pcOnline.containsKey(str(b, "userid"))));
                    r = ok();
                    r.add("devices", devices);
                    break;
                }
                default:
                    return s.json(jo("code", 170001, "msg", "unknown relay call " + op));
            }
            return s.json(r);
        }
    }

    private JsonObject send(JsonObject b) {
        String from = str(b, "from");
        String to = str(b, "to");
        long time = System.currentTimeMillis();
        JsonObject m = b.deepCopy();
        if (!has(m, "msgid")) {
            m.addProperty("msgid", s.nextId("msg"));
        }
        m.addProperty("time", time);
        JsonObject g = groups.get(to);
        if (g != null) {
            if (!isMember(g, from)) {
                return jo("code", 590010, "msg", "not a member of the group");
            }
            m.addProperty("sessionId", to);
            for (JsonElement e : arr(g, "members")) {
                String u = str(e.getAsJsonObject(), "userid");
                if (!u.equals(from)) {
                    deliver(messages, u, m);
                }
            }
        } else {
            if (s.memberByLogin(to) == null) {
                return jo("code", 520015, "msg", "no such user");
            }
            m.addProperty("sessionId", from);
            deliver(messages, to, m);
        }
        JsonObject r = ok();
        r.addProperty("msgid", str(m, "msgid"));
        r.addProperty("time", time);
        return r;
    }

    /** A text message that the servers send in a user's name (friend requests and answers). */
    void systemMessage(String from, String to, JsonObject userData) {
        JsonObject m = jo("from", from, "to", to, "msgid", s.nextId("msg"), "type", "TXT",
                "body", jo("text", ""), "userData", s.gson.toJson(userData), "nickName", str(s.memberByLogin(from), "display_name"),
                "time", System.currentTimeMillis(), "sessionId", from);
        deliver(messages, to, m);
    }

    private void deliver(Map<String, List<JsonObject>> box, String user, JsonObject item) {
        List<JsonObject> l = box.get(user);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            box.put(user, l);
        }
        l.add(item);
        s.notifyAll();
    }

    /** A poll naming an older session (another device signed in since) is told it was kicked. */
    private JsonObject poll(String user, String session, long wait) throws InterruptedException {
        long until = System.currentTimeMillis() + Math.min(Math.max(wait, 0), 60000);
        synchronized (s) {
            while (true) {
                JsonObject o = online.get(user);
                boolean kicked = o != null && session != null && !session.isEmpty() && !session.equals(str(o, "session"));
                List<JsonObject> ms = messages.get(user), ns = notices.get(user);
                long left = until - System.currentTimeMillis();
                if (kicked || o == null || (ms != null && !ms.isEmpty()) || (ns != null && !ns.isEmpty()) || left <= 0) {
                    JsonObject r = kicked ? jo("code", 175004, "msg", "signed in on another device") : ok();
                    if (o == null) {
                        r = jo("code", 170004, "msg", "not signed in");
                    }
                    JsonArray a = new JsonArray(), n = new JsonArray();
                    if (o != null && !kicked) {
                        for (JsonObject m : take(messages, user)) {
                            a.add(m);
                        }
                        for (JsonObject m : take(notices, user)) {
                            n.add(m);
                        }
                    }
                    r.add("messages", a);
                    r.add("notices", n);
                    r.addProperty("kicked", kicked);
                    return r;
                }
                s.wait(left);
            }
        }
    }

    private List<JsonObject> take(Map<String, List<JsonObject>> box, String user) {
        List<JsonObject> l = box.remove(user);
        return l == null ? new ArrayList<JsonObject>() : l;
    }

    private JsonObject group(JsonObject b) {
        String op = str(b, "op");
        String user = str(b, "userid");
        JsonObject r = ok();
        if ("create".equals(op)) {
            String id = s.nextId("g");
            JsonObject g = jo("groupId", id, "name", str(b, "name"), "declare", str(b, "declare"), "owner", user,
                    "dateCreated", stamp(), "permission", str(b, "permission"), "type", str(b, "type"),
                    "isDiscuss", has(b, "isDiscuss") && b.get("isDiscuss").getAsBoolean(), "rules", new JsonObject());
            JsonArray members = new JsonArray();
            members.add(jo("userid", user, "role", "1"));
            g.add("members", members);
            groups.put(id, g);
            r.addProperty("groupId", id);
            return r;
        }
        if ("own".equals(op)) {
            JsonArray list = new JsonArray();
            for (JsonObject g : groups.values()) {
                if (isMember(g, user)) {
                    list.add(groupInfo(g, user));
                }
            }
            r.add("groups", list);
            return r;
        }
        JsonObject g = groups.get(str(b, "groupId"));
        if (g == null) {
            return jo("code", 590010, "msg", "no such group");
        }
        boolean owner = str(g, "owner").equals(user);
        switch (op) {
            case "detail":
                r.add("group", groupInfo(g, user));
                break;
            case "members": {
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(g, "members")) {
                    String u = str(e.getAsJsonObject(), "userid");
                    list.add(jo("userid", u, "role", str(e.getAsJsonObject(), "role"), "nickName", str(s.memberByLogin(u), "display_name")));
                }
                r.add("members", list);
                break;
            }
            case "modify":
                if (!isMember(g, user)) {
                    return jo("code", 590010, "msg", "not a member of the group");
                }
                if (has(b, "name")) {
                    g.addProperty("name", str(b, "name"));
                }
                JsonObject modified = jo("noticeType", "MODIFY_GROUP", "member", user, "admin", user);
                if (has(b, "declare") && !str(b, "declare").equals(str(g, "declare"))) {
                    g.addProperty("declare", str(b, "declare"));
                    modified.addProperty("declare", str(g, "declare"));
                }
                notice(g, modified, null);
                r.add("group", groupInfo(g, user));
                break;
            case "delete":
                if (!owner) {
                    return jo("code", 590011, "msg", "only the owner can dismiss the group");
                }
                notice(g, jo("noticeType", "DISMISS", "admin", user), user);
                groups.remove(str(g, "groupId"));
                break;
            case "quit":
                if (!remove(g, user)) {
                    return jo("code", 590010, "msg", "not a member of the group");
                }
                notice(g, jo("noticeType", "QUIT", "member", user), null);
                break;
            case "invite":
                for (String u : strings(b, "members")) {
                    if (!isMember(g, u) && s.memberByLogin(u) != null) {
                        arr(g, "members").add(jo("userid", u, "role", "3"));
                        notice(g, jo("noticeType", "INVITE", "member", u, "admin", user, "declare", str(g, "declare")), null);
                    }
                }
                break;
            case "removeMember": {
                if (!owner) {
                    return jo("code", 590011, "msg", "only the owner can remove members");
                }
                String who = str(b, "member");
                JsonObject n = jo("noticeType", "REMOVE_MEMBER", "member", who, "admin", user);
                notice(g, n, null);
                remove(g, who);
                break;
            }
            case "option":
                if (!isMember(g, user)) {
                    return jo("code", 590010, "msg", "not a member of the group");
                }
                if ("SILENCE".equals(str(b, "rule"))) {
                    g.getAsJsonObject("rules").addProperty(user, "SILENCE");
                } else {
                    g.getAsJsonObject("rules").remove(user);
                }
                break;
            default:
                return jo("code", 170001, "msg", "unknown group op " + op);
        }
        return r;
    }

    private void notice(JsonObject g, JsonObject n, String except) {
        n.addProperty("groupId", str(g, "groupId"));
        n.addProperty("groupName", str(g, "name"));
        n.addProperty("time", System.currentTimeMillis());
        for (JsonElement e : arr(g, "members")) {
            String u = str(e.getAsJsonObject(), "userid");
            if (!u.equals(except)) {
                deliver(notices, u, n);
            }
        }
    }

    private boolean isMember(JsonObject g, String user) {
        for (JsonElement e : arr(g, "members")) {
            if (str(e.getAsJsonObject(), "userid").equals(user)) {
                return true;
            }
        }
        return false;
    }

    private boolean remove(JsonObject g, String user) {
        JsonArray members = arr(g, "members");
        for (int i = 0; i < members.size(); i++) {
            if (str(members.get(i).getAsJsonObject(), "userid").equals(user)) {
                members.remove(i);
                g.getAsJsonObject("rules").remove(user);
                return true;
            }
        }
        return false;
    }

    /** The group as the user sees it: isNotice is false while the user's message option is SILENCE. */
    private JsonObject groupInfo(JsonObject g, String user) {
        JsonObject o = g.deepCopy();
        o.remove("members");
        o.remove("rules");
        o.addProperty("count", arr(g, "members").size());
        o.addProperty("isNotice", !"SILENCE".equals(str(g.getAsJsonObject("rules"), user)));
        return o;
    }

    private static JsonObject ok() {
        return jo("code", 0, "msg", "");
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- push

    /** /services/register (the device's esn header), subregister and subunregister: XML answers. */
    StandinServer.Answer pushRegister(StandinServer.Call c) {
        String op = c.path.substring("/services/".length());
        synchronized (s) {
            String esn = c.header("esn");
            Matcher type = Pattern.compile("<reg pushtype=\"([^\"]*)\"").matcher(c.text());
            String pushtype = type.find() ? type.group(1) : "TCP";
            if ("register".equals(op) && !"TCP".equals(pushtype)) {
                // only TCP push is offered: the answer names it as the default, and the SDK registers again with it
                return xml("1", "push type " + pushtype + " is not offered");
            } else if ("register".equals(op)) {
                registered.put(esn, jo("esn", esn, "imsi", c.header("imsi"), "pushtype", "TCP",
                        "applicationid", c.header("applicationid")));
            } else if ("subregister".equals(op)) {
                JsonObject reg = registered.get(esn);
                if (reg != null) {
                    arr(reg, "subapps").add(ClientApi.field(c.text(), "subappid"));
                }
            } else if ("subunregister".equals(op)) {
                JsonObject reg = registered.get(esn);
                if (reg != null) {
                    arr(reg, "subapps").remove(new JsonPrimitive(ClientApi.field(c.text(), "subappid")));
                }
            } else {
                return StandinServer.text(404, "unknown push call");
            }
            boolean known = registered.containsKey(esn);
            return xml(known ? "0" : "2", known ? "" : "not registered");
        }
    }

    private static StandinServer.Answer xml(String code, String msg) {
        StandinServer.Answer a = new StandinServer.Answer();
        a.type = "text/xml; charset=utf-8";
        a.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><resultcode>" + code + "</resultcode><msg>" + msg
                + "</msg><pushtype default=\"TCP\"><type>TCP</type></pushtype></result>").getBytes(StandardCharsets.UTF_8);
        return a;
    }

    int pushPort() {
        return pushSocket == null ? 0 : pushSocket.getLocalPort();
    }

    void openPush(ExecutorService pool) throws IOException {
        pushSocket = new ServerSocket();
        pushSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        pool.execute(new Runnable() {
            public void run() {
                while (!pushSocket.isClosed()) {
                    try {
                        final Socket sock = pushSocket.accept();
                        pool.execute(new Runnable() {
                            public void run() {
                                new PushConnection(sock).serve();
                            }
                        });
                    } catch (IOException e) {
                        return;
                    } catch (RuntimeException e) {
                        return;
                    }
                }
            }
        });
    }

    void close() {
        try {
            if (pushSocket != null) {
                pushSocket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        synchronized (s) {
            for (PushConnection p : new ArrayList<PushConnection>(connections.values())) {
                p.close();
            }
        }
    }

    /** Queues content##msgid##type for the devices of loginid (all registered ones when null) and sends it to those connected. */
    String push(String loginid, String content, String type) {
        synchronized (s) {
            String msgid = s.nextId("push");
            List<String> targets = new ArrayList<String>();
            for (JsonObject d : s.devices.values()) {
                if (loginid == null || str(d, "loginid").equalsIgnoreCase(loginid)) {
                    targets.add(str(d, "esn"));
                }
            }
            if (loginid == null) {
                targets.addAll(registered.keySet());
                targets.addAll(connections.keySet());
            }
            for (String client : new java.util.LinkedHashSet<String>(targets)) {
                List<String[]> l = pending.get(client);
                if (l == null) {
                    l = new ArrayList<String[]>();
                    pending.put(client, l);
                }
                l.add(new String[] {msgid, content + "##" + msgid + "##" + type});
                PushConnection p = connections.get(client);
                if (p != null) {
                    p.frame('P', content + "##" + msgid + "##" + type);
                }
            }
            return msgid;
        }
    }

    private final class PushConnection {
        private final Socket sock;
        private String client;

        PushConnection(Socket sock) {
            this.sock = sock;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(sock.getInputStream());
                while (true) {
                    int len = in.readUnsignedShort();
                    char cmd = (char) in.readUnsignedByte();
                    byte[] body = new byte[Math.max(0, len - 3)];
                    in.readFully(body);
                    String text = new String(AesUtil.decryptBytes(PUSH_KEY, body), StandardCharsets.UTF_8);
                    synchronized (s) {
                        if (cmd == 'F') {
                            // the client id is "esn|imsi||package|...": pushes are kept per device esn
                            client = text.trim().split("\\|")[0];
                            connections.put(client, this);
                            frame('A', "A300");
                            flush();
                        } else if (cmd == 'C' && client != null) {
                            String id = text.startsWith("$") ? text.substring(1) : text;
                            List<String[]> l = pending.get(client);
                            if (l != null) {
                                l.removeIf(p -> p[0].equals(id));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                close();
            }
        }

        /** Sends every unacknowledged push of this client (called with the server lock held). */
        void flush() {
            List<String[]> l = pending.get(client);
            if (l != null) {
                for (String[] p : l) {
                    frame('P', p[1]);
                }
            }
        }

        void frame(char cmd, String text) {
            try {
                byte[] body = text.getBytes(StandardCharsets.UTF_8);
                if (cmd != 'A') {
                    body = AesUtil.encryptBytes(PUSH_KEY, body);
                }
                byte[] f = new byte[body.length + 3];
                f[0] = (byte) ((body.length + 3) >> 8);
                f[1] = (byte) (body.length + 3);
                f[2] = (byte) cmd;
                System.arraycopy(body, 0, f, 3, body.length);
                OutputStream out = sock.getOutputStream();
                out.write(f);
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            try {
                sock.close();
            } catch (IOException e) {
                // already closed
            }
            synchronized (s) {
                if (client != null && connections.get(client) == this) {
                    connections.remove(client);
                }
            }
        }
    }

    private static long parseLong(String v) {
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
