/*
 * Stand-in for the company's contact server (/mos/api, form-encoded "method=...", answers with
 * "code" "1") and its channel server (/api, GET "method=mapps.content..."): organisation sync and
 * online browsing, member cards, search, friends and friend groups, frequent contacts,
 * do-not-disturb, channels with contents and comments. Part of the stand-in server (see
 * StandinServer); answers are computed from the server's in-memory state.
 */
package standin.server;

import static standin.server.ClientApi.with;
import static standin.server.StandinServer.arr;
import static standin.server.StandinServer.has;
import static standin.server.StandinServer.jo;
import static standin.server.StandinServer.now;
import static standin.server.StandinServer.str;
import static standin.server.StandinServer.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmerex.util.AesUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ContactApi {

    private final StandinServer s;
    /** contact session id -> loginid */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** change counter of the organisation and friend data (versions are numbers above 100000) */
    private long version = 100000;
    /** deleted members and groups: {id, kind "member"|"group", version} */
    private final List<JsonObject> deleted = new ArrayList<JsonObject>();
    /** friend relations: {friendid, reqloginid, accloginid, reqtypeid, acctypeid, status 0|1|3, reqmsg, modifiedtime} */
    private final List<JsonObject> friends = new ArrayList<JsonObject>();
    private final List<JsonObject> deletedFriends = new ArrayList<JsonObject>();
    /** loginid -> friend groups */
    private final Map<String, JsonArray> friendTypes = new HashMap<String, JsonArray>();
    /** loginid -> ids that are muted (IM groups or departments) */
    private final Map<String, Set<String>> undisturb = new HashMap<String, Set<String>>();

    ContactApi(StandinServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("departments")) {
            stamp(e.getAsJsonObject());
        }
        for (JsonObject m : s.members.values()) {
            stamp(m);
        }
        for (JsonElement e : s.seed.getAsJsonArray("friendships")) {
            JsonObject f = e.getAsJsonObject();
            friends.add(jo("friendid", "fr" + (++version), "reqloginid", str(f, "a"), "accloginid", str(f, "b"),
                    "reqtypeid", defaultType(str(f, "a")), "acctypeid", defaultType(str(f, "b")), "status", "1",
                    "reqmsg", "", "modifiedtime", version));
        }
    }

    private void stamp(JsonObject o) {
        version++;
        o.addProperty("created", version);
        o.addProperty("version", version);
    }

    /** Marks a member changed, so that member.getchange hands it out again. */
    void touch(JsonObject m) {
        m.addProperty("version", ++version);
    }

    // ---------------------------------------------------------------- /mos/api

    StandinServer.Answer handle(StandinServer.Call c) {
        Map<String, String> p = c.form();
        String method = p.containsKey("method") ? p.get("method") : "";
        synchronized (s) {
            if ("mapps.userservice.login".equals(method)) {
                return s.json(login(p));
            }
            String user = sessions.get(p.containsKey("sessionId") ? p.get("sessionId") : "");
            if (user == null) {
                user = sessions.get(c.cookie("JSESSIONID"));
            }
            if (user == null) {
                user = s.sessionUser(c);
            }
            if (user == null) {
                return s.json(jo("code", "0", "message", "session timed out, please log in again", "error_message", "session timed out"));
            }
            if ("bin".equals(p.get("format"))) {
                return photo(c, p);
            }
            JsonObject r = answer(method, p, user);
            if (!has(r, "code")) {
                r.addProperty("code", "1");
            }
            return s.json(r);
        }
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject a = s.account(p.get("username"));
        boolean ok = false;
        if (a != null && p.containsKey("password")) {
            try {
                ok = str(a, "password").equals(AesUtil.decrypt(p.get("password")));
            } catch (Exception e) {
                ok = false;
            }
        }
        if (a != null && p.containsKey("token")) {
            ok = ok || str(a, "loginid").equals(s.tokens.get(p.get("token")));
        }
        if (!ok) {
            return jo("code", "0", "message", "wrong account or password");
        }
        String loginid = str(a, "loginid");
        String sid = StandinServer.newToken();
        sessions.put(sid, loginid);
        JsonObject im = s.seed.getAsJsonObject("im");
        JsonObject dep = s.department(str(a, "group_id"));
        JsonArray params = new JsonArray();
        String[][] kv = {
            {"systemsafe.authctype", "1"}, {"im.isusable", "1"}, {"im.appid", str(im, "appid")},
            {"im.apptoken", str(im, "apptoken")}, {"im.aessecretkey", str(im, "aessecretkey")},
            {"contact.organizationname", str(s.seed, "orgname")}, {"contact.clientsyncstrategy", "api"},
            {"contact.getdatatype", has(s.seed, "contactdatatype") ? str(s.seed, "contactdatatype") : "1"},
            {"contact.contactlevel", "10"}, {"system.clientautologinday", "30"}};
        for (String[] e : kv) {
            params.add(jo("key", e[0], "value", e[1]));
        }
        return jo("code", "1", "sessionId", sid, "imAccount", loginid, "imPassword", "", "userName", str(a, "display_name"),
                "subAccountid", loginid, "subToken", "", "imtype", "1", "requestflag", requestFlag(p), "imgrouptype", "1",
                "groupId", str(a, "group_id"), "groupfullid", fullId(str(a, "group_id")), "groupname", str(dep, "name"),
                "memberId", str(a, "member_id"), "userId", loginid, "contactpolicy", "4", "friendpolicy", "3",
                "frameworkpolicy", "1", "contactlevel", "10", "params", params,
                "userInfo", jo("whoami", str(a, "member_id"), "activeFlag", "true"));
    }

    private JsonObject answer(String method, Map<String, String> p, String user) {
        switch (method) {
            case "mapps.contact.update.check": {
                String flag = requestFlag(p);
                return jo("requestflag", flag, "dburl", "", "photourl", "", "contactpolicy", "4", "friendpolicy", "3",
                        "frameworkpolicy", "1", "changed", "000".equals(flag) ? "0" : "1");
            }
            case "mapps.contact.member.whoami": {
                JsonObject m = s.memberByLogin(user);
                return jo("whoami", str(m, "member_id"), "activeFlag", "true", "open_flag", "1", "phone_open", "1", "photo_open", "1");
            }
            case "mapps.contact.getfieldattrs": {
                JsonArray list = new JsonArray();
                // fieldattr: 0 plain text, 1 mobile (call and SMS), 2 telephone, 3 email
                String[][] fields = {{"display_name", "Name", "0"}, {"mobile", "Mobile", "1"}, {"telephonenumber", "Office phone", "2"},
                    {"mail", "Email", "3"}, {"title", "Position", "0"}};
                for (int i = 0; i < fields.length; i++) {
                    list.add(jo("fieldcode", fields[i][0], "fieldname", fields[i][1], "fieldattr", fields[i][2], "fieldorder", i + 1,
                            "fieldgroup", 1, "fieldpro", "0"));
                }
                return jo("list", list);
            }
            case "mapps.contact.privilege.get":
                return jo("priv_version", version, "list", new JsonArray());
            case "mapps.contact.getdb":
                return jo("code", "0", "message", "the stand-in server offers no database file", "dburl", "");
            case "mapps.contact.group.get": return groups(p, false);
            case "mapps.contact.group.getchange": return groups(p, true);
            case "mapps.contact.member.get": return membersOf(p, false);
            case "mapps.contact.member.getchange": return membersOf(p, true);
            case "mapps.contact.online.get": return online(p);
            case "mapps.contact.online.view": {
                JsonObject m = p.containsKey("member_id") ? s.members.get(p.get("member_id")) : s.memberByLogin(p.get("im_account"));
                return m == null ? jo("code", "0", "message", "no such member") : jo("member", member(m));
            }
            case "mapps.contact.online.search":
            case "mapps.contact.online.member.search":
            case "mapps.contact.online.addfriendsearch": {
                String key = p.containsKey("condition") ? p.get("condition").toLowerCase() : "";
                JsonArray list = new JsonArray();
                for (JsonObject m : s.members.values()) {
                    boolean hit = str(m, "display_name").toLowerCase().contains(key) || str(m, "loginid").toLowerCase().contains(key)
                            || str(m, "mobile").contains(key) || jianpin(str(m, "display_name")).contains(key);
                    boolean friendSearch = method.endsWith("addfriendsearch");
                    if (hit && !(friendSearch && (str(m, "loginid").equalsIgnoreCase(user) || relation(user, str(m, "loginid")) != null))) {
                        list.add(member(m));
                    }
                }
                return jo("list", list);
            }
            case "mapps.contact.online.immember": {
                JsonArray list = new JsonArray();
                for (String acct : p.getOrDefault("im_account", "").split(",")) {
                    JsonObject m = s.memberByLogin(acct.trim());
                    if (m != null) {
                        list.add(jo("im_account", str(m, "loginid"), "username", str(m, "loginid"),
                                "display_name", str(m, "display_name"), "jianpin", jianpin(str(m, "display_name")),
                                "member_id", str(m, "member_id"), "sub_accountid", str(m, "loginid"),
                                "full_name", fullName(str(m, "group_id")), "photo", photo(m)));
                    }
                }
                return jo("list", list);
            }
            case "mapps.contact.member.updatearkphoto": {
                JsonObject m = s.memberByLogin(user);
                m.addProperty("photo", p.getOrDefault("photo", str(m, "photo")));
                touch(m);
                return jo("photo", photo(m), "user_id", user, "username", str(m, "display_name"));
            }
            case "mapps.im.member.getfrequentcontacts": {
                JsonArray list = new JsonArray();
                for (String id : strings(frequent(), user)) {
                    JsonObject m = s.members.get(id);
                    if (m != null) {
                        list.add(jo("member_id", id, "display_name", str(m, "display_name"), "jianpin", jianpin(str(m, "display_name")),
                                "photo", photo(m), "full_name", fullName(str(m, "group_id"))));
                    }
                }
                return jo("memberList", list);
            }
            case "mapps.im.member.addfrequentcontacts":
            case "mapps.im.member.deletefrequentcontacts": {
                List<String> mine = strings(frequent(), user);
                for (String id : p.getOrDefault("member_ids", "").split(",")) {
                    id = id.trim();
                    mine.remove(id);
                    if (method.contains("add") && s.members.containsKey(id) && mine.size() < 150) {
                        mine.add(0, id);
                    }
                }
                JsonArray a = new JsonArray();
                for (String id : mine) {
                    a.add(id);
                }
                frequent().add(user, a);
                return jo();
            }
            case "mapps.im.undisturb": {
                // type "1": a group (im_group, else group_id); otherwise the person named in "undisturb"
                String id = !"1".equals(p.get("type")) ? p.getOrDefault("undisturb", "")
                        : !p.getOrDefault("im_group", "").isEmpty() ? p.get("im_group") : p.getOrDefault("group_id", "");
                if (id.isEmpty()) {
                    return jo("code", "0", "message", "nothing to mute");
                }
                Set<String> mine = muted(user);
                if ("0".equals(p.get("status"))) {
                    mine.remove(id);
                } else {
                    mine.add(id);
                }
                return jo("member_id", str(s.memberByLogin(user), "member_id"));
            }
            case "mapps.im.undisturb.get": {
                JsonArray list = new JsonArray();
                for (String id : muted(user)) {
                    list.add(jo("undisturb", id));
                }
                return jo("list", list);
            }
            case "mapps.contact.friendtype.get":
                return jo("timestamp", version, "typeinfo_list", types(user));
            case "mapps.contact.friendtype.handle": return friendType(p, user);
            case "mapps.contact.myfriend.get": return myFriends(p, user);
            case "mapps.contact.myfriend.addordel": return addOrDelete(p, user);
            case "mapps.contact.myfriend.accorreject": {
                JsonObject f = friend(p.get("friendid"));
                if (f == null || !str(f, "accloginid").equalsIgnoreCase(user) || !"0".equals(str(f, "status"))) {
                    return jo("code", "0", "message", "no such friend request");
                }
                boolean accept = "1".equals(p.get("flag"));
                f.addProperty("status", accept ? "1" : "3");
                f.addProperty("acctypeid", p.getOrDefault("typeid", defaultType(user)).isEmpty() ? defaultType(user) : p.get("typeid"));
                f.addProperty("modifiedtime", ++version);
                s.relay.systemMessage(user, str(f, "reqloginid"), jo("friend", jo("type", accept ? "1" : "3",
                        "param", jo("account", user, "id", str(f, "friendid"), "text", ""))));
                return jo("modifiedtime", version);
            }
            case "mapps.contact.myfriend.changetype": {
                JsonObject f = friend(p.get("friendid"));
                if (f == null) {
                    return jo("code", "0", "message", "no such friend");
                }
                f.addProperty(str(f, "reqloginid").equalsIgnoreCase(user) ? "reqtypeid" : "acctypeid", p.get("typeid"));
                f.addProperty("modifiedtime", ++version);
                return jo();
            }
            default:
                return jo("code", "0", "message", "method not served by the stand-in server: " + method);
        }
    }

    /**
     * Which sync stages the client needs, from the versions it holds ("new,update,delete" in
     * group_version and member_version, priv_version): one digit each for departments, members and
     * privileges, "1" when something changed since.
     */
    private String requestFlag(Map<String, String> p) {
        String[] g = (p.getOrDefault("group_version", "") + ",,").split(",", -1);
        String[] m = (p.getOrDefault("member_version", "") + ",,").split(",", -1);
        boolean groups = false, members = false;
        for (JsonElement e : s.seed.getAsJsonArray("departments")) {
            groups |= changedSince(e.getAsJsonObject(), num(g[0]), num(g[1]));
        }
        for (JsonObject o : s.members.values()) {
            members |= changedSince(o, num(m[0]), num(m[1]));
        }
        for (JsonObject d : deleted) {
            boolean group = "group".equals(str(d, "kind"));
            long since = num(group ? g[2] : m[2]);
            groups |= group && d.get("version").getAsLong() > since;
            members |= !group && d.get("version").getAsLong() > since;
        }
        return (groups ? "1" : "0") + (members ? "1" : "0") + (num(p.get("priv_version")) == 0 ? "1" : "0");
    }

    private static boolean changedSince(JsonObject o, long created, long updated) {
        return o.get("created").getAsLong() > created || o.get("version").getAsLong() > Math.max(created, updated);
    }

    // ---------------------------------------------------------------- organisation

    private JsonObject groups(Map<String, String> p, boolean changes) {
        long since = num(p.get("new_version"));
        long updSince = num(p.get("update_version"));
        long delSince = num(p.get("delete_version"));
        JsonArray all = new JsonArray(), created = new JsonArray(), updated = new JsonArray(), gone = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("departments")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = group(g);
            all.add(o);
            if (g.get("created").getAsLong() > since) {
                created.add(o);
            } else if (g.get("version").getAsLong() > Math.max(since, updSince)) {
                updated.add(o);
            }
        }
        for (JsonObject d : deleted) {
            if ("group".equals(str(d, "kind")) && d.get("version").getAsLong() > delSince) {
                gone.add(jo("group_id", str(d, "id"), "id", str(d, "id"), "has_privilege", "0"));
            }
        }
        JsonObject r = jo("new_version", version, "update_version", version, "delete_version", version, "has_more", "0",
                "version", version, "changed", created.size() + updated.size() + gone.size() > 0 ? "1" : "0", "unassign", "0");
        if (changes) {
            return with(r, "new_list", created, "update_list", updated, "delete_list", gone);
        }
        return with(r, "group_list", all);
    }

    private JsonObject group(JsonObject g) {
        String id = str(g, "id");
        int direct = 0, total = 0;
        for (JsonObject m : s.members.values()) {
            if (str(m, "group_id").equals(id)) {
                direct++;
            }
            if (inTree(str(m, "group_id"), id)) {
                total++;
            }
        }
        return jo("group_id", id, "id", id, "pid", "0".equals(str(g, "pid")) ? "-1" : str(g, "pid"), "name", str(g, "name"), "pinyin", pinyin(str(g, "name")),
                "jianpin", jianpin(str(g, "name")), "full_name", fullName(id), "full_id", fullId(id), "version", g.get("version"),
                "count", direct, "count_all", total, "branch", 0, "sequ", g.get("sequ"), "mail", "", "has_privilege", "1",
                "client_show", "1", "preserveUser", "");
    }

    private JsonObject membersOf(Map<String, String> p, boolean changes) {
        String groupId = p.getOrDefault("group_id", "");
        long since = num(p.get("new_version"));
        long updSince = num(p.get("update_version"));
        long delSince = num(p.get("delete_version"));
        JsonArray all = new JsonArray(), created = new JsonArray(), updated = new JsonArray(), gone = new JsonArray();
        for (JsonObject m : s.members.values()) {
            if (!groupId.isEmpty() && !inTree(str(m, "group_id"), groupId)) {
                continue;
            }
            JsonObject o = member(m);
            if (m.get("created").getAsLong() > since) {
                created.add(o);
                all.add(o);
            } else if (m.get("version").getAsLong() > Math.max(since, updSince)) {
                updated.add(o);
                all.add(o);
            }
        }
        for (JsonObject d : deleted) {
            if ("member".equals(str(d, "kind")) && d.get("version").getAsLong() > delSince) {
                gone.add(jo("member_id", str(d, "id")));
            }
        }
        JsonObject r = jo("new_version", version, "update_version", version, "delete_version", version, "has_more", "0",
                "total", all.size());
        return changes ? with(r, "new_list", created, "update_list", updated, "delete_list", gone) : with(r, "member_list", all);
    }

    /** The fields of contact/model/EnterDetailInfo. */
    private JsonObject member(JsonObject m) {
        String name = str(m, "display_name");
        return jo("member_id", str(m, "member_id"), "id", str(m, "member_id"), "user_id", str(m, "loginid"),
                "im_account", str(m, "loginid"), "username", str(m, "loginid"), "group_id", str(m, "group_id"),
                "display_name", name, "nickname", name, "sex", str(m, "sex"), "mobile", str(m, "mobile"),
                "telephonenumber", str(m, "telephonenumber"), "mail", str(m, "mail"), "title", str(m, "title"),
                "pinyin", pinyin(name), "jianpin", jianpin(name), "full_name", fullName(str(m, "group_id")),
                "sequ", num(str(m, "member_id").replaceAll("\\D", "")), "photo", photo(m), "open_flag", "1", "photo_open", "1",
                "phone_open", "1", "sub_accountid", str(m, "loginid"), "contactlevel", "10", "signature", "", "description", "");
    }

    private JsonObject online(Map<String, String> p) {
        String groupId = p.getOrDefault("group_id", "");
        if (groupId.isEmpty()) {
            groupId = "0";
        }
        JsonArray list = new JsonArray(), mine = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("departments")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "pid").equals(groupId)) {
                list.add(jo("contactid", str(g, "id"), "type", "1", "display_name", str(g, "name"),
                        "jianpin", jianpin(str(g, "name")), "photo", "", "im_account", "", "username", ""));
            }
        }
        for (JsonObject m : s.members.values()) {
            if (str(m, "group_id").equals(groupId)) {
                list.add(jo("contactid", str(m, "member_id"), "type", "2", "display_name", str(m, "display_name"),
                        "jianpin", jianpin(str(m, "display_name")), "photo", photo(m), "im_account", str(m, "loginid"),
                        "username", str(m, "loginid")));
            }
        }
        String userGroup = str(s.memberByLogin(p.getOrDefault("username", "").split("@")[0]), "group_id");
        if (!userGroup.isEmpty()) {
            mine.add(jo("groupid", userGroup, "groupfullid", fullId(userGroup), "groupname", str(s.department(userGroup), "name")));
        }
        return jo("list", list, "groups", mine);
    }

    private boolean inTree(String groupId, String root) {
        for (String g = groupId; g != null && !g.isEmpty() && !"0".equals(g); g = str(s.department(g), "pid")) {
            if (g.equals(root)) {
                return true;
            }
        }
        return false;
    }

    private String fullId(String groupId) {
        JsonObject g = s.department(groupId);
        return g == null ? "" : ("0".equals(str(g, "pid")) ? "" : fullId(str(g, "pid")) + ",") + groupId;
    }

    private String fullName(String groupId) {
        JsonObject g = s.department(groupId);
        return g == null ? "" : ("0".equals(str(g, "pid")) ? "" : fullName(str(g, "pid")) + "\\") + str(g, "name");
    }

    private String photo(JsonObject m) {
        return has(m, "photo") ? "/" + str(m, "photo") : "";
    }

    /** format=bin calls (member.getphoto, organization.getlogo): the picture itself. */
    private StandinServer.Answer photo(StandinServer.Call c, Map<String, String> p) {
        JsonObject m = s.members.get(p.getOrDefault("member_id", p.getOrDefault("id", "")));
        String file = m != null && has(m, "photo") ? str(m, "photo") : "icon-office";
        return s.file(c, file);
    }

    private JsonObject frequent() {
        if (!s.seed.has("frequent")) {
            s.seed.add("frequent", new JsonObject());
        }
        return s.seed.getAsJsonObject("frequent");
    }

    private Set<String> muted(String user) {
        Set<String> m = undisturb.get(user);
        if (m == null) {
            m = new LinkedHashSet<String>();
            undisturb.put(user, m);
        }
        return m;
    }

    // ---------------------------------------------------------------- friends

    /** The app keys a user's own default friend group by "account@ecid". */
    private String defaultType(String user) {
        return user.toLowerCase() + "@" + s.ecid;
    }

    private JsonArray types(String user) {
        JsonArray t = friendTypes.get(user);
        if (t == null) {
            t = new JsonArray();
            t.add(jo("typeid", defaultType(user), "typename", "My friends", "deletable", "0", "sequ", 1, "timestamp", version));
            friendTypes.put(user, t);
        }
        return t;
    }

    private JsonObject friendType(Map<String, String> p, String user) {
        JsonArray t = types(user);
        String flag = p.getOrDefault("flag", "");
        JsonObject found = null;
        for (JsonElement e : t) {
            if (str(e.getAsJsonObject(), "typeid").equals(p.get("typeid"))) {
                found = e.getAsJsonObject();
            }
        }
        if ("1".equals(flag)) {
            found = jo("typeid", "t" + (++version), "typename", p.get("typename"), "deletable", "1", "sequ", t.size() + 1,
                    "timestamp", version);
            t.add(found);
        } else if (found == null) {
            return jo("code", "0", "message", "no such friend group");
        } else if ("2".equals(flag)) {
            found.addProperty("typename", p.get("typename"));
            found.addProperty("timestamp", ++version);
        } else if ("3".equals(flag)) {
            if ("0".equals(str(found, "deletable"))) {
                return jo("code", "0", "message", "this friend group cannot be deleted");
            }
            t.remove(found);
            for (JsonObject f : friends) {
                if (str(f, "reqloginid").equalsIgnoreCase(user) && str(f, "reqtypeid").equals(str(found, "typeid"))) {
                    f.addProperty("reqtypeid", defaultType(user));
                    f.addProperty("modifiedtime", ++version);
                } else if (str(f, "accloginid").equalsIgnoreCase(user) && str(f, "acctypeid").equals(str(found, "typeid"))) {
                    f.addProperty("acctypeid", defaultType(user));
                    f.addProperty("modifiedtime", ++version);
                }
            }
        }
        return jo("type", found);
    }

    private JsonObject friend(String id) {
        for (JsonObject f : friends) {
            if (str(f, "friendid").equals(id)) {
                return f;
            }
        }
        return null;
    }

    private JsonObject relation(String a, String b) {
        for (JsonObject f : friends) {
            if (!"3".equals(str(f, "status")) && (str(f, "reqloginid").equalsIgnoreCase(a) && str(f, "accloginid").equalsIgnoreCase(b)
                    || str(f, "reqloginid").equalsIgnoreCase(b) && str(f, "accloginid").equalsIgnoreCase(a))) {
                return f;
            }
        }
        return null;
    }

    /** A relation as the user sees it (typeid is the user's own friend group). */
    private JsonObject friendInfo(JsonObject f, String user) {
        JsonObject req = s.memberByLogin(str(f, "reqloginid")), acc = s.memberByLogin(str(f, "accloginid"));
        boolean mineReq = str(f, "reqloginid").equalsIgnoreCase(user);
        return jo("friendid", str(f, "friendid"), "typeid", str(f, mineReq ? "reqtypeid" : "acctypeid"),
                "reqloginid", str(f, "reqloginid"), "reqmemberid", str(req, "member_id"), "reqname", str(req, "display_name"),
                "reqjianpin", jianpin(str(req, "display_name")), "reqphoto", photo(req), "reqimaccount", str(f, "reqloginid"),
                "accloginid", str(f, "accloginid"), "accmemberid", str(acc, "member_id"), "accname", str(acc, "display_name"),
                "accjianpin", jianpin(str(acc, "display_name")), "accphoto", photo(acc), "accimaccount", str(f, "accloginid"),
                "modifiedtime", f.get("modifiedtime"), "reqmsg", str(f, "reqmsg"), "isdeal", str(f, "status"));
    }

    private JsonObject myFriends(Map<String, String> p, String user) {
        long since = num(p.get("timestamp"));
        JsonArray accepted = new JsonArray(), pending = new JsonArray();
        for (JsonObject f : friends) {
            boolean mine = str(f, "reqloginid").equalsIgnoreCase(user) || str(f, "accloginid").equalsIgnoreCase(user);
            // undeallist is every pending request: the app marks those it holds and misses there as handled
            if (!mine || f.get("modifiedtime").getAsLong() <= since && !"0".equals(str(f, "status"))) {
                continue;
            }
            if ("1".equals(str(f, "status"))) {
                accepted.add(friendInfo(f, user));
            } else if ("0".equals(str(f, "status")) && str(f, "accloginid").equalsIgnoreCase(user)) {
                pending.add(friendInfo(f, user));
            }
        }
        List<String> gone = new ArrayList<String>();
        for (JsonObject f : deletedFriends) {
            if (f.get("modifiedtime").getAsLong() > since
                    && (str(f, "reqloginid").equalsIgnoreCase(user) || str(f, "accloginid").equalsIgnoreCase(user))) {
                gone.add(str(f, "friendid"));
            }
        }
        return jo("timestamp", version, "newlist", accepted, "undeallist", pending,
                "deletelist", jo("friendid", String.join(",", gone)));
    }

    /** flag 0: ask accloginid to be a friend (an IM message tells them); flag 2: end the friendship. */
    private JsonObject addOrDelete(Map<String, String> p, String user) {
        String flag = p.getOrDefault("flag", "0");
        if ("2".equals(flag)) {
            JsonObject f = friend(p.get("friendid"));
            if (f == null) {
                f = relation(user, p.getOrDefault("accloginid", ""));
            }
            if (f == null) {
                return jo("code", "0", "message", "no such friend");
            }
            friends.remove(f);
            f.addProperty("modifiedtime", ++version);
            deletedFriends.add(f);
            return jo();
        }
        String target = p.getOrDefault("accloginid", "").split("@")[0];
        if (s.memberByLogin(target) == null || target.equalsIgnoreCase(user)) {
            return jo("code", "0", "message", "no such person");
        }
        JsonObject f = relation(user, target);
        if (f != null && "1".equals(str(f, "status"))) {
            return jo("code", "0", "message", "already friends");
        }
        if (f == null) {
            f = jo("friendid", "fr" + (++version), "reqloginid", user, "accloginid", target,
                    "reqtypeid", p.getOrDefault("typeid", "").isEmpty() ? defaultType(user) : p.get("typeid"),
                    "acctypeid", defaultType(target), "status", "0");
            friends.add(f);
        }
        f.addProperty("reqmsg", p.getOrDefault("reqmsg", ""));
        f.addProperty("modifiedtime", ++version);
        s.relay.systemMessage(user, target, jo("friend", jo("type", "2",
                "param", jo("account", user, "id", str(f, "friendid"), "text", str(f, "reqmsg")))));
        return jo("friend", friendInfo(f, user));
    }

    // ---------------------------------------------------------------- channels (/api)

    StandinServer.Answer channel(StandinServer.Call c) {
        Map<String, String> p = c.form();
        synchronized (s) {
            String user = s.sessionUser(c);
            if (user == null) {
                JsonObject a = s.account(p.get("username"));
                user = a == null ? null : str(a, "loginid");
            }
            if (user == null) {
                return s.json(StandinServer.result(StandinServer.SESSION_TIMEOUT_CODE, "session timed out"));
            }
            JsonObject r = channelAnswer(p.getOrDefault("method", ""), p, user);
            if (!has(r, "resultcode")) {
                r.addProperty("resultcode", "1");
                r.addProperty("resultmessage", "");
            }
            return s.json(r);
        }
    }

    private JsonObject channelAnswer(String method, Map<String, String> p, String user) {
        switch (method) {
            case "mapps.content.channel.get": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.seed.getAsJsonArray("channels")) {
                    if (strings(e.getAsJsonObject(), "followers").contains(user)) {
                        list.add(channelInfo(e.getAsJsonObject(), user));
                    }
                }
                return jo("channels", list);
            }
            case "mapps.content.channel.query": {
                String key = p.getOrDefault("channel", "").toLowerCase();
                JsonArray list = new JsonArray();
                for (JsonElement e : s.seed.getAsJsonArray("channels")) {
                    JsonObject ch = e.getAsJsonObject();
                    if (str(ch, "channel_name").toLowerCase().contains(key) || str(ch, "channel_code").toLowerCase().contains(key)) {
                        list.add(channelInfo(ch, user));
                    }
                }
                return jo("channels", list);
            }
            case "mapps.content.channel.attention": {
                JsonObject ch = channelOf(p.getOrDefault("channel", p.getOrDefault("channelcode", "")));
                if (ch == null) {
                    return StandinServer.result("0", "no such channel");
                }
                JsonArray followers = arr(ch, "followers");
                followers.remove(new com.google.gson.JsonPrimitive(user));
                if ("1".equals(p.get("attention"))) {
                    followers.add(user);
                }
                return jo();
            }
            case "mapps.content.get": return contents(p, user);
            case "mapps.content.channel.autoreply": {
                JsonObject ch = channelOf(p.getOrDefault("channelcode", ""));
                JsonObject replies = ch == null ? null : ch.getAsJsonObject("autoreply");
                String key = p.getOrDefault("keyname", "");
                JsonArray list = new JsonArray();
                if (replies != null && replies.has(key)) {
                    list.add(jo("type", "1", "wordscontent", str(replies, key)));
                } else if (ch != null) {
                    list.add(jo("type", "3", "contents_list", contentsList(ch, "", user, false)));
                }
                return jo("replylist", list);
            }
            case "mapps.content.comment.get": {
                JsonObject content = content(p.get("contentid"));
                JsonArray comments = content == null ? new JsonArray() : arr(content, "comments");
                return jo("userid", user, "timestamp", now(), "counts", String.valueOf(comments.size()), "comments", comments);
            }
            case "mapps.content.comment.add":
            case "mapps.content.comment.reply": {
                JsonObject content = content(p.get("contentid"));
                if (content == null) {
                    return StandinServer.result("0", "no such content");
                }
                JsonObject m = s.memberByLogin(user);
                JsonArray comments = arr(content, "comments");
                if (method.endsWith("add")) {
                    comments.add(jo("commid", s.nextId("cm"), "commcontent", p.get("comment"), "creator", str(m, "display_name"),
                            "jianpin", jianpin(str(m, "display_name")), "photo", photo(m), "userid", user, "commtime", now(),
                            "replystamp", now(), "replys", new JsonArray()));
                } else {
                    JsonObject cm = comment(content, p.get("commentid"));
                    if (cm == null) {
                        return StandinServer.result("0", "no such comment");
                    }
                    JsonObject to = s.memberByLogin(p.getOrDefault("auserid", ""));
                    arr(cm, "replys").add(jo("commid", s.nextId("cr"), "commcontent", p.get("comment"), "creator", str(m, "display_name"),
                            "cuserid", user, "acceptor", to == null ? "" : str(to, "display_name"), "auserid", p.getOrDefault("auserid", ""),
                            "commtime", now()));
                }
                return jo("counts", String.valueOf(comments.size()));
            }
            case "mapps.content.commentreply.get": {
                for (JsonElement e : s.seed.getAsJsonArray("channels")) {
                    for (JsonElement ce : arr(e.getAsJsonObject(), "contents")) {
                        JsonObject cm = comment(ce.getAsJsonObject(), p.get("commentid"));
                        if (cm != null) {
                            return jo("timestamp", now(), "replys", arr(cm, "replys"));
                        }
                    }
                }
                return jo("timestamp", now(), "replys", new JsonArray());
            }
            default:
                return StandinServer.result("0", "method not served by the stand-in server: " + method);
        }
    }

    private JsonObject channelInfo(JsonObject ch, String user) {
        return jo("channel_name", str(ch, "channel_name"), "channel_code", str(ch, "channel_code"),
                "channel_type", str(ch, "channel_type"), "logo_id", str(ch, "logo_id"), "description", str(ch, "description"),
                "summary", str(ch, "summary"), "is_attention", strings(ch, "followers").contains(user) ? "1" : "0");
    }

    private JsonObject channelOf(String code) {
        for (JsonElement e : s.seed.getAsJsonArray("channels")) {
            if (str(e.getAsJsonObject(), "channel_code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject content(String id) {
        for (JsonElement e : s.seed.getAsJsonArray("channels")) {
            for (JsonElement ce : arr(e.getAsJsonObject(), "contents")) {
                if (str(ce.getAsJsonObject(), "content_id").equals(id)) {
                    return ce.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject comment(JsonObject content, String id) {
        for (JsonElement e : arr(content, "comments")) {
            if (str(e.getAsJsonObject(), "commid").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Contents of the followed channels (or of channelCode) published after "timestamp"
     * ("yyyy-MM-dd HH:mm:ss"); with type "1" the ones before it (history), at most "limit".
     */
    private JsonObject contents(Map<String, String> p, String user) {
        String since = p.getOrDefault("timestamp", "");
        boolean history = "1".equals(p.get("type"));
        String code = p.getOrDefault("channelCode", "");
        JsonArray channels = new JsonArray();
        String latest = since;
        for (JsonElement e : s.seed.getAsJsonArray("channels")) {
            JsonObject ch = e.getAsJsonObject();
            if (code.isEmpty() ? !strings(ch, "followers").contains(user) : !code.equals(str(ch, "channel_code"))) {
                continue;
            }
            JsonArray list = contentsList(ch, since, user, history);
            if (list.size() > 0) {
                channels.add(jo("channel_code", str(ch, "channel_code"), "contents_list", list));
            }
            for (JsonElement ce : arr(ch, "contents")) {
                String t = stampOf(ce.getAsJsonObject());
                if (t.compareTo(latest) > 0) {
                    latest = t;
                }
            }
        }
        return jo("timestamp", latest, "channels", channels);
    }

    private JsonArray contentsList(JsonObject ch, String since, String user, boolean history) {
        JsonArray list = new JsonArray();
        for (JsonElement ce : arr(ch, "contents")) {
            JsonObject c = ce.getAsJsonObject();
            String t = stampOf(c);
            boolean take = since == null || since.isEmpty() || "0".equals(since) || (history ? t.compareTo(since) < 0 : t.compareTo(since) > 0);
            if (take) {
                JsonArray one = new JsonArray();
                one.add(jo("thumb_imageid", str(c, "thumb_imageid"), "content_title", str(c, "content_title"),
                        "content_author", str(c, "content_author"), "summary", str(c, "summary"), "content_id", str(c, "content_id"),
                        "content_url", "/api/content/" + str(c, "content_id"), "commcount", String.valueOf(arr(c, "comments").size()),
                        "commentflg", str(c, "commentflg")));
                // the app reads them as "yyyy年MM月dd日" and "hh时mm分"
                String[] d = str(c, "publish_time").split("-"), h = str(c, "publish_stamp").split(":");
                list.add(jo("publish_time", d[0] + "年" + d[1] + "月" + d[2] + "日", "publish_stamp", h[0] + "时" + h[1] + "分",
                        "contents", one));
            }
        }
        return list;
    }

    private static String stampOf(JsonObject c) {
        return str(c, "publish_time") + " " + str(c, "publish_stamp");
    }

    /** /api/content/ID: the content's page. */
    StandinServer.Answer contentPage(String id) {
        synchronized (s) {
            JsonObject c = content(id);
            if (c == null) {
                return StandinServer.text(404, "no such content");
            }
            StandinServer.Answer a = new StandinServer.Answer();
            a.type = "text/html; charset=utf-8";
            a.body = str(c, "html").getBytes(StandardCharsets.UTF_8);
            return a;
        }
    }

    // ---------------------------------------------------------------- names

    static String pinyin(String name) {
        return name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /** Initials of the words of a name: "Zhang San" -> "zs". */
    static String jianpin(String name) {
        StringBuilder sb = new StringBuilder();
        for (String w : name.trim().split("\\s+")) {
            if (!w.isEmpty()) {
                sb.append(Character.toLowerCase(w.charAt(0)));
            }
        }
        return sb.toString();
    }

    private static long num(String v) {
        try {
            return v == null || v.isEmpty() || "null".equals(v) ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
