/*
 * Stand-in for the company's client server: the commands that the app posts to /client (JSON body,
 * command in the "cmd" header): sign-in, SMS codes and passwords, personal data, app store,
 * documents, notices, reminders, system messages, feedback, device reports and the
 * device-management calls; also /clientupload and /filepreview. Part of the stand-in server
 * (see StandinServer); every answer is computed from the server's in-memory state.
 */
package standin.server;

import static standin.server.StandinServer.arr;
import static standin.server.StandinServer.has;
import static standin.server.StandinServer.jo;
import static standin.server.StandinServer.now;
import static standin.server.StandinServer.result;
import static standin.server.StandinServer.str;
import static standin.server.StandinServer.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmerex.util.AesUtil;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ClientApi {

    /** Commands that need no session: sign-in, SMS codes, password reset, push download URLs, device management. */
    private static final Set<String> OPEN = new HashSet<String>(java.util.Arrays.asList("LOGIN", "CHECKORG",
            "GETIDENTIFYCODE", "CHECKIDENTIFYCODE", "RELOADPASSWD", "GETAPPDOWNLOADURLFORPUSH", "GETSTARTUPIMAGE",
            "GETTOKEN", "APPVRESIONCHECK", "GETPERSONDOCUMENTLIST", "GETDOCDOWNLOADURLORPREVIEWURLTOTHIRD",
            "DOWNLOADCONFIG", "REPORTSTATUS", "COMMANDRESULT", "GETKEYFORSAMSUNG", "LOCATIONREPORT"));

    private final StandinServer s;
    /** phone -> last SMS code {code, type, loginid} */
    final Map<String, JsonObject> codes = new HashMap<String, JsonObject>();
    /** reloadid / checkcode -> loginid */
    private final Map<String, String> reloads = new HashMap<String, String>();
    private final List<JsonObject> proposals = new ArrayList<JsonObject>();
    private final Set<String> read = new HashSet<String>();
    /** user|index of the system messages a user has fetched: the app stores each one it is given */
    private final Set<String> fetched = new HashSet<String>();
    private final Map<String, JsonObject> links = new HashMap<String, JsonObject>();
    /** document or folder id -> members (member_id) it is shared with */
    private final Map<String, Set<String>> shares = new LinkedHashMap<String, Set<String>>();
    /** loginid -> the apps its device last reported installed: appid -> version */
    final Map<String, Map<String, String>> installed = new HashMap<String, Map<String, String>>();
    private final Map<String, JsonObject> uploads = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> pushTimes = new HashMap<String, JsonObject>();
    private final Random random = new Random();

    ClientApi(StandinServer s) {
        this.s = s;
    }

    StandinServer.Answer handle(StandinServer.Call c) throws Exception {
        String cmd = c.header("cmd");
        if ("DOWNLOADCONFIG".equals(cmd)) {
            StandinServer.Answer a = new StandinServer.Answer();
            a.type = "text/xml; charset=utf-8";
            synchronized (s) {
                a.body = mdmConfigXml(c.base).getBytes(StandardCharsets.UTF_8);
            }
            return a;
        }
        synchronized (s) {
            String user = s.sessionUser(c);
            if (user == null && !OPEN.contains(cmd)) {
                user = thirdPartyUser(c);
                // an HTML5 app's media calls (/services/media) carry no session, only its access_id: the app's id
                boolean media = "UPLOADMEDIA".equals(cmd) || "GETMEDIAURL".equals(cmd);
                if (user == null && !(media && app(c.header("access_id")) != null)) {
                    return s.json(result(StandinServer.SESSION_TIMEOUT_CODE, "session timed out, please log in again"));
                }
            }
            JsonObject r = answer(cmd, c, user);
            return s.json(r);
        }
    }

    /** Other apps' SDK calls carry "token = ..." or "loginid = ...;password = ..." cookies. */
    private String thirdPartyUser(StandinServer.Call c) {
        String token = c.cookie("token");
        if (s.tokens.containsKey(token)) {
            return s.tokens.get(token);
        }
        JsonObject a = s.account(c.cookie("loginid"));
        return a != null && str(a, "password").equals(c.cookie("password")) ? str(a, "loginid") : null;
    }

    private JsonObject answer(String cmd, StandinServer.Call c, String user) throws Exception {
        JsonObject b = c.json();
        switch (cmd) {
            case "LOGIN": return login(c, b);
            case "CHECKORG":
                return s.ecid.equals(str(b, "ecid")) || str(b, "ecid").isEmpty()
                        ? with(result("0", ""), "serviceport", String.valueOf(s.port()), "ecid", s.ecid)
                        : result("12", "unknown enterprise ID");
            case "LOGOUT":
                s.sessions.remove(s.sessionId(c));
                return result("0", "");
            case "UNBINDING": {
                JsonObject d = s.deviceRecord(str(b, "esn").isEmpty() ? esnOf(user) : str(b, "esn"));
                d.addProperty("bound", "0");
                s.sessions.remove(s.sessionId(c));
                return result("0", "");
            }
            case "DATAAUTH": {
                JsonObject a = s.account(str(b, "username"));
                boolean ok = a != null && str(a, "loginid").equalsIgnoreCase(user)
                        && (str(a, "loginid").equals(s.tokens.get(str(b, "secrettoken")))
                        || str(a, "password").equals(str(b, "password")));
                return ok ? with(result("0", ""), "encrykey", str(a, "encrykey")) : result("1", "not authorised");
            }
            case "GETLATESTCLIENT": return latestClient(str(b, "clientversion"));
            case "GETSTARTUPIMAGE": {
                JsonObject r = result("0", "");
                for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("startupimages").entrySet()) {
                    r.add(e.getKey(), e.getValue());
                }
                return r;
            }
            case "GETIDENTIFYCODE": return identifyCode(b, user);
            case "CHECKIDENTIFYCODE": return checkIdentifyCode(b, user);
            case "RELOADPASSWD": {
                String who = reloads.remove(str(b, "reloadid"));
                JsonObject a = s.account(who);
                if (a == null || str(b, "newpasswd").isEmpty()) {
                    return result("1", "the reset has expired");
                }
                a.addProperty("password", str(b, "newpasswd"));
                return result("0", "");
            }
            case "MODIFYPASSWD": {
                JsonObject a = s.account(user);
                if (!str(a, "password").equals(str(b, "passwd"))) {
                    return result("1", "the old password is wrong");
                }
                a.addProperty("password", str(b, "newpasswd"));
                return result("0", "");
            }
            case "MODIFYFAVICON": {
                JsonObject m = s.account(user);
                String id = s.nextId("favicon-" + user + "-");
                s.storeFile(id, id + ".png", c.body);
                m.addProperty("photo", id);
                s.contacts.touch(m);
                return with(result("0", ""), "faviconurl", "fileid=" + id);
            }
            case "GETUSERINFO": {
                JsonObject m = s.account(user);
                return with(result("0", ""), "username", str(m, "display_name"), "faviconurl", favicon(m),
                        "email", str(m, "mail"), "sex", str(m, "sex"), "telephone", str(m, "mobile"),
                        "workphone", str(m, "telephonenumber"), "position", str(m, "title"),
                        "department", str(s.department(str(m, "group_id")), "name"));
            }
            case "GETVCARDINFO": {
                JsonObject m = s.account(user);
                String v = "BEGIN:VCARD\nVERSION:3.0\nFN:" + str(m, "display_name") + "\nORG:" + s.seed.get("orgname").getAsString()
                        + "\nTITLE:" + str(m, "title") + "\nTEL;TYPE=CELL:" + str(m, "mobile") + "\nTEL;TYPE=WORK:"
                        + str(m, "telephonenumber") + "\nEMAIL:" + str(m, "mail") + "\nEND:VCARD";
                return with(result("0", ""), "vcardinfo", v);
            }
            case "GETUSERATTRIBUTE": return userAttributes(user);
            case "EDITPERSONALATTR": {
                JsonObject m = s.account(user);
                for (JsonElement e : arr(b, "attributelist")) {
                    JsonObject kv = e.getAsJsonObject();
                    m.addProperty(str(kv, "paramkey"), str(kv, "paramvalue"));
                }
                s.contacts.touch(m);
                return result("0", "");
            }
            case "GETDEVICEINFO": return deviceInfo(user);
            case "SETPUSHTIME":
                pushTimes.put(user, jo("starttime", str(b, "starttime"), "endtime", str(b, "endtime"), "workdays", str(b, "workdays")));
                return result("0", "");
            case "PROPOSALREPORT": return proposalReport(b, user);
            case "GETPROPOSALLIST": {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject p : proposals) {
                    if (str(p, "loginid").equals(user)) {
                        mine.add(jo("porposalid", str(p, "porposalid"), "title", str(p, "title"), "reporttime", str(p, "reporttime")));
                    }
                }
                return page(mine, b, "index", "proposallist");
            }
            case "GETPROPOSAL": {
                JsonObject p = proposal(str(b, "porposalid"), user);
                List<JsonObject> reports = new ArrayList<JsonObject>();
                if (p != null) {
                    for (JsonElement e : arr(p, "reports")) {
                        reports.add(e.getAsJsonObject());
                    }
                }
                return page(reports, b, "index", "proposalreports");
            }
            case "DELPROPOSAL":
                return proposals.remove(proposal(str(b, "porposalid"), user)) ? result("0", "") : result("1", "no such feedback");
            case "GETNOTICELIST": return noticeList(b, user);
            case "CHECKNOTICE":
                read.add(user + "|" + str(b, "noticeuuid"));
                return result("0", "");
            case "GETNOTICEATTACHDLOADURLORPREURL": {
                for (JsonElement n : s.seed.getAsJsonArray("notices")) {
                    for (JsonElement a : arr(n.getAsJsonObject(), "attachments")) {
                        if (str(a.getAsJsonObject(), "attachmentuuid").equals(str(b, "attachmentuuid"))) {
                            String f = str(a.getAsJsonObject(), "file");
                            JsonArray previews = new JsonArray();
                            previews.add(c.base + "/filepreview/" + f);
                            return with(result("0", ""), "downloadurl", c.base + "/clientdownload?fileid=" + f, "previewurl", previews);
                        }
                    }
                }
                return result("1", "no such attachment");
            }
            case "GETEVENTLIST": return eventList(b, user);
            case "CHECKEVENTS":
                s.account(user).addProperty("eventschecked", str(b, "timestamp"));
                return result("0", "");
            case "CHECKEVENTINFO": return checkEventInfo(b, user);
            case "GETMESSAGELIST": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                JsonArray all = s.seed.getAsJsonArray("messages");
                for (int i = 0; i < all.size(); i++) {
                    JsonElement e = all.get(i);
                    if (StandinServer.addressedTo(e.getAsJsonObject(), user) && fetched.add(user + "|" + i)) {
                        JsonObject m = e.getAsJsonObject().deepCopy();
                        m.remove("to");
                        list.add(0, m);
                    }
                }
                JsonObject r = page(list, b, "index", "messagelist");
                r.addProperty("hasmore", false);
                return r;
            }
            case "LOCATIONREPORT": {
                JsonObject d = s.deviceRecord(str(b, "esn"));
                for (JsonElement e : arr(b, "locationinfos")) {
                    arr(d, "locations").add(e);
                }
                JsonObject p = s.seed.getAsJsonObject("policies");
                return with(result("0", ""), "locationflag", str(p, "locationflag"), "locationstart", str(p, "locationstart"),
                        "locationend", str(p, "locationend"), "locationdate", str(p, "locationdate"), "frequency", str(p, "frequency"));
            }
            // ---- app store
            case "GETAPPUPDATELIST": return appUpdateList(c, b, user);
            case "GETAPPLIST":
                noteInstalled(user, b);
                return flagUpdates(appPage(apps(null, null), b), b);
            case "GETAPPCATEGORYLIST": {
                JsonArray cats = new JsonArray();
                for (JsonElement e : s.seed.getAsJsonArray("categories")) {
                    JsonObject cat = e.getAsJsonObject();
                    cats.add(jo("appcategory", str(cat, "appcategory"), "appnumber", apps(str(cat, "appcategory"), null).size(),
                            "artworkrul", str(cat, "artworkrul")));
                }
                return with(result("0", ""), "applicationcategory", cats);
            }
            case "GETAPPLISTBYCATEGORY": return flagUpdates(appPage(apps(str(b, "appcategory"), null), b), b);
            case "GETAPPLISTFORKEYWORD": return flagUpdates(appPage(apps(null, str(b, "keyword")), b), b);
            case "GETAPPDETAILS": {
                JsonObject app = app(str(b, "appid"));
                if (app == null) {
                    return result("1", "no such app");
                }
                JsonObject r = result("0", "");
                for (Map.Entry<String, JsonElement> e : appInfo(app).entrySet()) {
                    r.add(e.getKey(), e.getValue());
                }
                r.add("screenshoturls", app.get("screenshoturls"));
                r.add("commentinfos", arr(app, "comments"));
                return r;
            }
            case "GETAPPEVALUATION": {
                JsonObject app = app(str(b, "appid"));
                List<JsonObject> list = new ArrayList<JsonObject>();
                if (app != null) {
                    for (JsonElement e : arr(app, "comments")) {
                        list.add(e.getAsJsonObject());
                    }
                }
                return page(list, b, "appindex", "commentinfos");
            }
            case "APPEVALUATION": {
                JsonObject app = app(str(b, "appid"));
                if (app == null) {
                    return result("1", "no such app");
                }
                arr(app, "comments").add(jo("loginid", user, "starnumber", str(b, "starnumber"),
                        "commentinfo", str(b, "message"), "commenttime", now()));
                return result("0", "");
            }
            case "GETAPPDOWNLOADURL":
            case "GETAPPDOWNLOADURLFORPUSH": {
                JsonObject app = app(str(b, "appid"));
                if (app == null) {
                    return result("1", "no such app");
                }
                app.addProperty("installedcount", installedCount(app) + 1);
                JsonObject i = appInfo(app);
                // in the form info=ID that the HTML5 tab turns into a download address
                return with(result("0", ""), "downloadurl", str(i, "downloadurl").replace("fileid=", "info="), "artworkurl", str(i, "artworkurl"),
                        "apptype", str(app, "apptype"), "filesize", str(i, "filesize"), "html5url", str(app, "html5url"),
                        "appname", str(app, "appname"), "html5opentype", str(app, "html5opentype"));
            }
            case "CHECKAPPINFO":
            case "APPVRESIONCHECK": return checkAppInfo(b);
            case "GETTOKEN": {
                JsonObject a = s.account(str(b, "loginid"));
                if (a == null || !str(a, "password").equals(str(b, "password"))) {
                    return result("1", "wrong account or password");
                }
                String t = StandinServer.newToken();
                s.tokens.put(t, str(a, "loginid"));
                return with(result("0", ""), "secrettoken", t, "tokentimeout", "3600");
            }
            case "UPLOADMEDIA": {
                String id = s.nextId("media");
                s.storeFile(id, c.header("filename").isEmpty() ? id : c.header("filename"), c.body);
                return with(result("0", ""), "media_id", id);
            }
            case "GETMEDIAURL": {
                String id = c.form().get("media_id");
                return s.fileData.containsKey(id) ? with(result("0", ""), "downloadurl", c.base + "/clientdownload?fileid=" + id)
                        : result("1", "no such media");
            }
            // ---- documents
            case "GETDOCUMENTLIST":
            case "GETPERSONDOCUMENTLIST": return documentList(c, b, user);
            case "GETFOLDERLIST": return folderList(b, user);
            case "DOCUMENTSOPERATOR": return operate(b, user);
            case "GETDOCDOWNLOADURLORPREVIEWURL":
            case "GETDOCDOWNLOADURLORPREVIEWURLTOTHIRD": {
                JsonObject d = document(str(b, "documentid"));
                if (d == null || !canSee(d, user)) {
                    return result("1", "no such document");
                }
                JsonObject r = result("0", "");
                if ("2".equals(str(b, "operatortype"))) {
                    JsonArray previews = new JsonArray();
                    previews.add(c.base + "/filepreview/" + str(d, "file"));
                    r.add("previewurl", previews);
                } else {
                    r.addProperty("documenturl", c.base + "/clientdownload?fileid=" + str(d, "file"));
                }
                return r;
            }
            case "DOCUMENTSEARCH": {
                JsonArray list = new JsonArray();
                String key = str(b, "keyword").toLowerCase();
                for (JsonElement e : s.seed.getAsJsonArray("documents")) {
                    JsonObject d = e.getAsJsonObject();
                    if (canSee(d, user) && str(d, "documentname").toLowerCase().contains(key)
                            && (str(b, "type").isEmpty() || str(b, "type").equals(space(d, user)))) {
                        JsonObject o = docJson(d, user);
                        o.addProperty("fullpathfoldername", path(str(d, "folderid")));
                        list.add(o);
                    }
                }
                return with(result("0", ""), "documentlist", list);
            }
            case "VISIBLEUSERSEARCH": {
                JsonArray users = new JsonArray();
                String key = str(b, "username").toLowerCase();
                for (JsonObject m : s.members.values()) {
                    if (!str(m, "loginid").equalsIgnoreCase(user) && (str(m, "display_name").toLowerCase().contains(key)
                            || str(m, "loginid").toLowerCase().contains(key))) {
                        users.add(shareUser(m));
                    }
                }
                return with(result("0", ""), "users", users);
            }
            case "GETSHAREDFILEDETAIL": {
                JsonArray users = new JsonArray();
                Set<String> to = shares.get(str(b, "fileid"));
                if (to != null) {
                    for (String id : to) {
                        users.add(shareUser(s.members.get(id)));
                    }
                }
                return with(result("0", ""), "details", users);
            }
            case "DOCUMENTSSHARE": {
                List<String> ids = strings(b, "documentids");
                ids.addAll(strings(b, "folderids"));
                for (String id : ids) {
                    Set<String> to = shares.get(id);
                    if (to == null || "0".equals(str(b, "type"))) {
                        to = new HashSet<String>();
                        shares.put(id, to);
                    }
                    to.addAll(strings(b, "useruuids"));
                }
                return result("0", "");
            }
            case "CREATESHARELINK": {
                String id = s.nextId("share");
                links.put(id, jo("owner", user, "passwd", str(b, "passwd"), "expiretime", str(b, "expiretime"),
                        "documentids", b.get("documentids"), "folderids", b.get("folderids")));
                // The share text the app parses (ImUtils.isFileShareText) and cuts the link from
                // ("http" up to "("): link, sharer, password if any, then the names shared.
                List<String> names = new ArrayList<String>();
                for (String d : strings(b, "documentids")) {
                    JsonObject o = document(d);
                    names.add(o == null ? d : str(o, "documentname") + (str(o, "type").isEmpty() ? "" : "." + str(o, "type")));
                }
                for (String f : strings(b, "folderids")) {
                    names.add(folder(f) == null ? f : str(folder(f), "foldername"));
                }
                JsonObject owner = s.memberByLogin(user);
                String pw = str(b, "passwd").isEmpty() ? "的分享)" : "的分享，提取密码：" + str(b, "passwd") + ")";
                return with(result("0", ""), "sharelink", "文件分享，点击查看：" + c.base + "/share/p/" + id + " (来自"
                        + (owner == null ? user : str(owner, "display_name")) + pw + "，分享内容：" + String.join(", ", names));
            }
            case "SAVESHAREFILES": {
                String dest = str(b, "destfolderid").isEmpty() ? "-1" : str(b, "destfolderid");
                JsonObject link = link(str(b, "shareid"));
                if (link == null || !str(link, "passwd").equals(str(b, "passwd"))) {
                    return result("2", "the share link is invalid");
                }
                for (String id : strings(b, "documentids")) {
                    JsonObject d = document(id);
                    if (d != null) {
                        copyDocument(d, dest, user);
                    }
                }
                for (String id : strings(b, "folderids")) {
                    JsonObject f = folder(id);
                    if (f != null) {
                        copyFolder(f, dest, user);
                    }
                }
                return result("0", "");
            }
            // ---- device management
            case "REPORTSTATUS": {
                JsonObject r = jo("cmd", cmd, "body", c.text(), "time", now());
                s.mdmResults.add(r);
                String esn = field(c.text(), "esn");
                if (!esn.isEmpty()) {
                    arr(s.deviceRecord(esn), "statuses").add(r);
                }
                return result("0", "");
            }
            case "COMMANDRESULT": {
                s.mdmResults.add(jo("cmd", cmd, "body", c.text(), "commandid", field(c.text(), "commandid"), "time", now()));
                if (s.mdmQueue.isEmpty()) {
                    return with(result("0", ""), "commandid", "", "commandtype", "idle");
                }
                JsonObject next = s.mdmQueue.remove(0);
                JsonArray params = new JsonArray();
                params.add(jo("paramvalue", str(next, "param")));
                return with(result("0", ""), "commandid", str(next, "commandid"), "commandtype", str(next, "commandtype"), "params", params);
            }
            case "GETKEYFORSAMSUNG":
                // No licence key is ever granted by the stand-in.
                return with(result("1", "the stand-in server grants no licence key"), "keyword", "");
            default:
                return result("1", "command not served by the stand-in server: " + cmd);
        }
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject login(StandinServer.Call c, JsonObject b) throws Exception {
        String givenEcid = str(b, "ecid");
        if (!givenEcid.isEmpty() && !givenEcid.equals(s.ecid)) {
            return result("12", "wrong enterprise ID");
        }
        JsonObject a;
        if ("1".equals(str(b, "logintype"))) {
            String phone = nationalNumber(str(b, "identifycodephonenumber"));
            JsonObject code = codes.get(phone);
            a = code == null ? null : s.account(str(code, "loginid"));
            if (a == null || !"3".equals(str(code, "type")) || !str(code, "code").equals(str(b, "identifycode"))) {
                return result("2", "wrong verification code");
            }
            codes.remove(phone);
        } else {
            a = s.account(str(b, "loginname"));
            String pw = "";
            try {
                pw = AesUtil.decrypt(str(b, "encryptpwd"));
            } catch (Exception e) {
                pw = null;
            }
            if (a == null || !str(a, "password").equals(pw)) {
                return result("2", "wrong account or password");
            }
        }
        String loginid = str(a, "loginid");
        String sid = StandinServer.newToken();
        String token = StandinServer.newToken();
        s.sessions.put(sid, loginid);
        s.tokens.put(token, loginid);
        JsonObject d = s.deviceRecord(str(b, "esn"));
        for (String k : new String[] {"imsi", "ostype", "ispad", "osversion", "hsetname", "hsetmodel", "resolution",
                "wifimac", "clientid", "clientversion", "isroot", "isvpn"}) {
            d.addProperty(k, str(b, k));
        }
        d.addProperty("loginid", loginid);
        d.addProperty("bound", "1");
        d.addProperty("logintime", now());
        JsonObject r = result("0", "");
        r.addProperty("sessionid", sid);
        r.addProperty("secrettoken", token);
        r.addProperty("tokentimeout", "3600");
        JsonObject p = s.seed.getAsJsonObject("policies").deepCopy();
        JsonObject latest = latestClient(str(b, "clientversion"));
        p.addProperty("isupdateclient", str(latest, "isupdateclient"));
        p.addProperty("updateurl", str(latest, "updateurl"));
        p.addProperty("releasenotes", str(latest, "releasenotes"));
        r.add("policies", p);
        String base = c.base;
        String host = base.substring("https://".length());
        r.add("serveraddress", jo("bcsurl", base, "bcssslurl", base, "pnsurl", base, "pnssslurl", base,
                "pnstcpurl", host.replaceAll(":\\d+$", "") + ":" + s.relay.pushPort(),
                "connectorurl", base, "fileserverurl", base, "lvsurl", base, "mosurl", base, "mossslurl", base,
                // the same servers as the app reaches them through the VPN
                "pnsurlvpn", base, "pnssslurlvpn", base, "connectorurlvpn", base, "fileserverurlvpn", base, "lvsurlvpn", base));
        r.addProperty("ismodifypwd", "1");
        r.addProperty("username", str(a, "display_name"));
        r.addProperty("usernamepinyinhead", ContactApi.jianpin(str(a, "display_name")));
        r.addProperty("faviconurl", favicon(a));
        r.addProperty("department", str(s.department(str(a, "group_id")), "name"));
        r.addProperty("ecid", s.ecid);
        r.add("pageparams", s.seed.get("pageparams"));
        r.add("abilitylist", s.seed.get("abilitylist"));
        r.add("logoInfos", s.seed.get("logoInfos"));
        r.addProperty("defaultpage", str(s.seed, "defaultpage"));
        boolean bound = !str(a, "mobile").isEmpty() && !"0".equals(str(a, "phonebound"));
        boolean second = has(a, "secondfactor") && a.get("secondfactor").getAsBoolean() && !"1".equals(str(b, "logintype"));
        r.addProperty("needbindphone", !bound ? "1" : second ? "2" : "0");
        r.addProperty("needidentifycode", second ? "1" : "0");
        r.addProperty("bindphone", bound ? str(a, "mobile") : "");
        r.addProperty("loginid", loginid);
        r.addProperty("isallowmodifybindphone", "1");
        return r;
    }

    private JsonObject latestClient(String version) {
        JsonObject cl = s.seed.getAsJsonObject("client");
        boolean older = !version.isEmpty() && compareVersions(version, str(cl, "version")) < 0;
        return with(result("0", ""), "isupdateclient", older ? ("1".equals(str(cl, "force")) ? "1" : "0") : "2",
                "updateurl", older ? str(cl, "updateurl") : "", "releasenotes", older ? str(cl, "releasenotes") : "");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? parse(x[i]) : 0, yi = i < y.length ? parse(y[i]) : 0;
            if (xi != yi) {
                return xi < yi ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String v) {
        try {
            return Integer.parseInt(v.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app puts the area code (86 or 852) before the number it asks codes for; accounts keep the number alone. */
    static String nationalNumber(String phone) {
        if (phone.length() == 13 && phone.startsWith("86")) {
            return phone.substring(2);
        }
        return phone.length() == 11 && phone.startsWith("852") ? phone.substring(3) : phone;
    }

    /** types: 1 bind, 2 second factor, 3 SMS login, 4 old phone check, 5 change phone, 6 forgotten password. */
    private JsonObject identifyCode(JsonObject b, String user) {
        String type = str(b, "type");
        String phone = nationalNumber(str(b, "phonenumber"));
        // SMS login and a forgotten password come before any sign-in: the phone names the account
        // (the app sends whatever login id it last held).
        boolean byPhone = "3".equals(type) || "6".equals(type);
        JsonObject a = byPhone ? null : s.account(user != null ? user : str(b, "loginid"));
        if (byPhone) {
            for (JsonObject m : s.members.values()) {
                if (has(m, "password") && str(m, "mobile").equals(phone)) {
                    a = m;
                }
            }
        }
        if (a == null) {
            return result("1", "unknown account");
        }
        boolean ownPhone = str(a, "mobile").equals(phone);
        if (("2".equals(type) || "3".equals(type) || "4".equals(type) || "6".equals(type)) && !ownPhone) {
            return result("1", "this phone number is not bound to the account");
        }
        if ("5".equals(type) && !str(a, "loginid").equals(reloads.remove(str(b, "checkcode")))) {
            return result("1", "verify the old phone number first");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, jo("code", code, "type", type, "loginid", str(a, "loginid")));
        // the stand-in "sends" the SMS where its operator sees it
        System.out.println("[stand-in server] SMS to " + phone + ": verification code " + code);
        return with(result("0", ""), "time", "60", "loginid", str(a, "loginid"));
    }

    private JsonObject checkIdentifyCode(JsonObject b, String user) {
        String phone = nationalNumber(str(b, "phonenumber"));
        JsonObject code = codes.get(phone);
        if (code == null || !str(code, "code").equals(str(b, "identifycode")) || !str(code, "type").equals(str(b, "type"))) {
            return result("1", "wrong verification code");
        }
        codes.remove(phone);
        JsonObject a = s.account(str(code, "loginid"));
        String type = str(b, "type");
        if ("1".equals(type) || "5".equals(type)) {
            a.addProperty("mobile", phone);
            a.addProperty("phonebound", "1");
            s.contacts.touch(a);
        }
        String check = StandinServer.newToken();
        if ("4".equals(type) || "6".equals(type)) {
            reloads.put(check, str(a, "loginid"));
        }
        return with(result("0", ""), "checkcode", check, "reloadid", check);
    }

    // ---------------------------------------------------------------- more tab

    private JsonObject userAttributes(String user) {
        JsonObject m = s.account(user);
        JsonArray groups = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("attrgroups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            for (JsonElement ae : arr(g, "attrModels")) {
                JsonObject attr = ae.getAsJsonObject();
                attr.addProperty("attrValue", str(m, str(attr, "attrKey")));
            }
            groups.add(g);
        }
        return with(result("0", ""), "username", str(m, "display_name"), "faviconurl", favicon(m), "attrGroupList", groups);
    }

    private JsonObject deviceInfo(String user) {
        String esn = esnOf(user);
        JsonObject d = s.deviceRecord(esn);
        JsonObject policy = s.seed.getAsJsonObject("policies");
        JsonArray policies = new JsonArray();
        JsonObject cfg = s.seed.getAsJsonObject("mdmconfig");
        policies.add(str(cfg.getAsJsonObject("general"), "configname"));
        return with(result("0", ""), "collecttime", str(d, "logintime"), "mdm_status", str(policy, "mdmstatus"),
                "networkinfo", jo("mobileoperator", "", "cellulartechnology", "", "imsi", str(d, "imsi"), "dataroaming", "0",
                        "soundroaming", "0", "wifimac", str(d, "wifimac"), "bluetoothmac", ""),
                "deviceinfo", jo("handset_model", (str(d, "hsetname") + " " + str(d, "hsetmodel")).trim(),
                        "os_type", str(d, "ostype") + " " + str(d, "osversion"), "serialnumber", esn, "udid", str(d, "clientid"),
                        "esn_imei", esn, "owner", "1", "availablememory", "", "availablecapacity", "", "availablesd", ""),
                "securityinfo", jo("conformrule", arr(d, "statuses").size() == 0 ? "1" : "2", "dataprotect", "0",
                        "isroot", str(d, "isroot").isEmpty() ? "0" : str(d, "isroot"), "mdm_status", str(policy, "mdmstatus"),
                        "screenpasswd", "0", "ruleinfos", violations(d), "devicepolicys", policies));
    }

    /** Status reports of the device, listed as rule infos. */
    private JsonArray violations(JsonObject d) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(d, "statuses")) {
            JsonObject r = e.getAsJsonObject();
            list.add(jo("createtime", str(r, "time"), "describe", str(r, "body"), "rulename", "status report"));
        }
        return list;
    }

    private String esnOf(String user) {
        String esn = "";
        for (JsonObject d : s.devices.values()) {
            if (str(d, "loginid").equals(user)) {
                esn = str(d, "esn");
            }
        }
        return esn;
    }

    private JsonObject proposalReport(JsonObject b, String user) {
        JsonObject p = proposal(str(b, "porposalid"), user);
        if (p == null) {
            String msg = str(b, "message");
            p = jo("porposalid", s.nextId("p"), "loginid", user, "contactinfo", str(b, "contactinfo"),
                    "title", msg.length() > 20 ? msg.substring(0, 20) : msg, "reporttime", now(), "reports", new JsonArray());
            proposals.add(0, p);
        }
        arr(p, "reports").add(jo("message", str(b, "message"), "flag", "0", "reporttime", now()));
        return with(result("0", "Thank you for your feedback"), "porposalid", str(p, "porposalid"));
    }

    private JsonObject proposal(String id, String user) {
        for (JsonObject p : proposals) {
            if (str(p, "porposalid").equals(id) && str(p, "loginid").equals(user)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject noticeList(JsonObject b, String user) {
        String since = str(b, "timestamp");
        String latest = since;
        JsonArray list = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            String t = str(n, "noticetime");
            if (!StandinServer.addressedTo(n, user) || (!since.isEmpty() && !"0".equals(since) && t.compareTo(since) <= 0)) {
                continue;
            }
            JsonObject o = n.deepCopy();
            o.remove("to");
            o.addProperty("status", read.contains(user + "|" + str(n, "noticeuuid")) ? "1" : "0");
            list.add(o);
            if (t.compareTo(latest) > 0 || "0".equals(latest)) {
                latest = t;
            }
        }
        return with(result("0", ""), "timestamp", latest.isEmpty() ? "0" : latest, "hasmore", false, "noticelist", list);
    }

    private JsonObject eventList(JsonObject b, String user) {
        String since = str(b, "timestamp");
        String latest = since;
        JsonArray list = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            String t = str(ev, "timestamp");
            if (StandinServer.addressedTo(ev, user) && ("0".equals(since) || since.isEmpty() || t.compareTo(since) > 0)) {
                JsonObject o = ev.deepCopy();
                o.remove("to");
                list.add(o);
                if ("0".equals(latest) || t.compareTo(latest) > 0) {
                    latest = t;
                }
            }
        }
        return with(result("0", ""), "timestamp", latest.isEmpty() ? "0" : latest, "events", list);
    }

    /** 0 allowed, 2 the app must be installed first, 3 the app is not offered to this user. */
    private JsonObject checkEventInfo(JsonObject b, String user) {
        JsonObject app = app(str(b, "appid"));
        if (app == null) {
            return with(result("3", "the app of this reminder is not available"), "appversion", "");
        }
        Map<String, String> mine = installed.get(user);
        // the app sends the version it has installed (none when it has not)
        boolean has = !str(b, "appversion").isEmpty() || mine != null && mine.containsKey(str(app, "appid"));
        return with(result(has ? "0" : "2", has ? "" : "install the app first"), "appversion", str(app, "version"),
                "latestversion", str(app, "version"), "apptype", str(app, "apptype"), "appid", str(app, "appid"),
                "downloadurl", "fileid=" + str(app, "package"), "updateflag", "2");
    }

    // ---------------------------------------------------------------- app store

    private List<JsonObject> apps(String category, String keyword) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : s.seed.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            if ((category == null || category.equals(str(a, "appcategory")))
                    && (keyword == null || str(a, "appname").toLowerCase().contains(keyword.toLowerCase()))) {
                l.add(appInfo(a));
            }
        }
        return l;
    }

    JsonObject app(String appid) {
        for (JsonElement e : s.seed.getAsJsonArray("apps")) {
            if (str(e.getAsJsonObject(), "appid").equals(appid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int installedCount(JsonObject app) {
        return has(app, "installedcount") ? app.get("installedcount").getAsInt() : 0;
    }

    /** The fields the store's list and detail parsers read. */
    private JsonObject appInfo(JsonObject a) {
        int stars = 0;
        JsonArray comments = arr(a, "comments");
        for (JsonElement e : comments) {
            stars += parse(str(e.getAsJsonObject(), "starnumber"));
        }
        String pkg = str(a, "package");
        byte[] data = s.fileData.get(pkg);
        JsonObject o = jo("appid", str(a, "appid"), "appname", str(a, "appname"), "version", str(a, "version"),
                "briefdescription", str(a, "briefdescription"), "author", str(a, "author"), "updatelog", str(a, "updatelog"),
                "releasedate", str(a, "releasedate"), "filesize", data == null ? "0.0" : String.valueOf(data.length / 1024.0f),
                "downloadurl", pkg.isEmpty() ? "" : "fileid=" + pkg, "artworkurl", str(a, "artworkurl"), "updateflag", "2",
                "apptype", str(a, "apptype"), "apppackage", str(a, "apppackage"), "appactivity", str(a, "appactivity"),
                "iscomponent", str(a, "iscomponent"), "starnumber", String.valueOf(comments.size() == 0 ? 0 : stars / comments.size()),
                "comments", String.valueOf(comments.size()), "installedcount", String.valueOf(installedCount(a)),
                "appcategory", str(a, "appcategory"), "appcategoryuuid", str(a, "appcategoryuuid"),
                "html5url", str(a, "html5url"), "html5opentype", str(a, "html5opentype"), "thirdhttpurl", str(a, "thirdhttpurl"),
                "scheme", str(a, "scheme"));
        o.addProperty("screenshoturls", String.join(",", strings(a, "screenshoturls")));
        return o;
    }

    /** updateflag 0 (an optional update) for each app that the device reports in an older version. */
    private JsonObject flagUpdates(JsonObject page, JsonObject b) {
        Map<String, String> mine = new HashMap<String, String>();
        for (JsonElement e : arr(b, "applications")) {
            mine.put(str(e.getAsJsonObject(), "applicationid"), str(e.getAsJsonObject(), "applicationversion"));
        }
        for (JsonElement e : arr(page, "applicationinfos")) {
            JsonObject i = e.getAsJsonObject();
            String v = mine.get(str(i, "appid"));
            if (v != null && compareVersions(v, str(i, "version")) < 0) {
                i.addProperty("updateflag", "0");
            }
        }
        return page;
    }

    private JsonObject appPage(List<JsonObject> list, JsonObject b) {
        return page(list, b, "appindex", "applicationinfos");
    }

    /** index (1-based page) and size from the request; hasmore "1" when pages are left. */
    private JsonObject page(List<JsonObject> list, JsonObject b, String indexKey, String listKey) {
        int index = Math.max(1, parse(str(b, indexKey).isEmpty() ? "1" : str(b, indexKey)));
        int size = str(b, "size").isEmpty() ? list.size() : parse(str(b, "size"));
        if (size <= 0) {
            size = Math.max(1, list.size());
        }
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) {
            out.add(list.get(i));
        }
        return with(result("0", ""), "hasmore", index * size < list.size() ? "1" : "0", listKey, out);
    }

    private void noteInstalled(String user, JsonObject b) {
        Map<String, String> mine = new HashMap<String, String>();
        for (JsonElement e : arr(b, "applications")) {
            JsonObject a = e.getAsJsonObject();
            mine.put(str(a, "applicationid"), str(a, "applicationversion"));
        }
        installed.put(user, mine);
    }

    private JsonObject appUpdateList(StandinServer.Call c, JsonObject b, String user) {
        noteInstalled(user, b);
        Map<String, String> mine = installed.get(user);
        JsonArray upgrade = new JsonArray(), install = new JsonArray(), must = new JsonArray(), remove = new JsonArray();
        JsonArray modules = new JsonArray();
        List<String> mustNames = new ArrayList<String>();
        for (JsonElement e : s.seed.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject i = appInfo(a);
            String id = str(a, "appid");
            JsonObject brief = jo("applicationid", id, "applicationname", str(a, "appname"), "appversion", str(a, "version"),
                    "artworkurl", str(a, "artworkurl"), "downloadurl", str(i, "downloadurl"), "apptype", str(a, "apptype"));
            if (mine.containsKey(id)) {
                if (compareVersions(mine.get(id), str(a, "version")) < 0) {
                    upgrade.add(jo("applicationid", id, "applicationname", str(a, "appname"), "latestversion", str(a, "version"),
                            "filesize", str(i, "filesize"), "updatescription", str(a, "updatelog"), "artworkurl", str(a, "artworkurl"),
                            "downloadurl", str(i, "downloadurl"), "updateflag", "0", "apptype", str(a, "apptype")));
                }
            } else if ("1".equals(str(a, "revoked"))) {
                // withdrawn: offered to no one
            } else if ("1".equals(str(a, "must"))) {
                must.add(brief);
                mustNames.add(str(a, "appname"));
            } else if ("1".equals(str(a, "install"))) {
                install.add(brief);
            }
            if (has(a, "module")) {
                JsonObject mod = a.getAsJsonObject("module");
                String file = str(mod, "appmoduleurl").replace("fileid=", "");
                modules.add(jo("applicationid", id, "apptype", str(a, "apptype"), "appversion", str(a, "version"),
                        "modulemd5", md5(s.fileData.get(file)), "appmoduleurl", str(mod, "appmoduleurl")));
            }
        }
        for (String id : mine.keySet()) {
            JsonObject a = app(id);
            if (a != null && "1".equals(str(a, "revoked"))) {
                remove.add(jo("applicationid", id, "applicationname", str(a, "appname"), "apptype", str(a, "apptype")));
            }
        }
        String ask = mustNames.isEmpty() ? "" : "Required apps: " + String.join(", ", mustNames) + ". Install them now?";
        return with(result("0", ask), "upgradeapps", upgrade, "installapps", install, "mustinstallapps", must,
                "uninstallapps", remove, "params", s.seed.get("params"), "appmodules", modules);
    }

    /** updateflag: 2 up to date, 1 forced update, 0 optional update; resultcode -1 unknown app. */
    private JsonObject checkAppInfo(JsonObject b) {
        JsonObject a = app(str(b, "appid"));
        if (a == null) {
            return result("-1", "the app is not offered");
        }
        JsonObject i = appInfo(a);
        boolean older = !str(b, "appversion").isEmpty() && compareVersions(str(b, "appversion"), str(a, "version")) < 0;
        JsonArray modules = new JsonArray();
        if (has(a, "module")) {
            modules.add(str(a.getAsJsonObject("module"), "appmoduleurl"));
        }
        return with(result("0", ""), "latestversion", str(a, "version"), "downloadurl", str(i, "downloadurl"),
                "updatescription", str(a, "updatelog"), "apptype", str(a, "apptype"), "appid", str(a, "appid"),
                "updateflag", older ? "0" : "2", "artworkurl", str(a, "artworkurl"), "filesize", str(i, "filesize"),
                "scheme", str(a, "scheme"), "modules", modules);
    }

    // ---------------------------------------------------------------- documents

    JsonObject document(String id) {
        for (JsonElement e : s.seed.getAsJsonArray("documents")) {
            if (str(e.getAsJsonObject(), "documentid").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject folder(String id) {
        for (JsonElement e : s.seed.getAsJsonArray("folders")) {
            if (str(e.getAsJsonObject(), "folderid").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "1" enterprise, "2" personal (own), "3" shared with the user. */
    private String space(JsonObject item, String user) {
        String sp = str(item, "space");
        if (sp.isEmpty() && has(item, "documentid")) {
            JsonObject f = folder(str(item, "folderid"));
            sp = f == null ? "2" : str(f, "space");
        }
        if ("1".equals(sp)) {
            return "1";
        }
        return str(item, "owner").equals(user) ? "2" : "3";
    }

    private boolean sharedWith(JsonObject item, String user) {
        JsonObject m = s.memberByLogin(user);
        String id = has(item, "documentid") ? str(item, "documentid") : str(item, "folderid");
        Set<String> to = shares.get(id);
        if (to != null && m != null && to.contains(str(m, "member_id"))) {
            return true;
        }
        String parent = has(item, "documentid") ? str(item, "folderid") : str(item, "folderparentid");
        JsonObject f = folder(parent);
        return f != null && sharedWith(f, user);
    }

    private boolean canSee(JsonObject item, String user) {
        String sp = space(item, user);
        return !"3".equals(sp) || sharedWith(item, user) || inLink(item);
    }

    private boolean inLink(JsonObject item) {
        for (JsonObject l : links.values()) {
            List<String> ids = strings(l, "documentids");
            ids.addAll(strings(l, "folderids"));
            String id = has(item, "documentid") ? str(item, "documentid") : str(item, "folderid");
            if (ids.contains(id)) {
                return true;
            }
            String parent = has(item, "documentid") ? str(item, "folderid") : str(item, "folderparentid");
            JsonObject f = folder(parent);
            if (f != null && inLink(f)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject link(String id) {
        JsonObject l = links.get(id);
        if (l == null) {
            return null;
        }
        String exp = str(l, "expiretime");
        return exp.isEmpty() || exp.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0 ? l : null;
    }

    private String path(String folderid) {
        JsonObject f = folder(folderid);
        return f == null ? "" : (path(str(f, "folderparentid")) + "/" + str(f, "foldername"));
    }

    private JsonObject folderJson(JsonObject f, String user, String type) {
        boolean manage = "2".equals(space(f, user));
        return jo("folderid", str(f, "folderid"), "folderparentid", str(f, "folderparentid"), "foldername", str(f, "foldername"),
                "createtime", str(f, "createtime"), "foldertype", type, "folderrole", manage ? "1" : "0",
                "isshare", shares.containsKey(str(f, "folderid")) ? "1" : "0");
    }

    private JsonObject docJson(JsonObject d, String user) {
        boolean own = "2".equals(space(d, user));
        byte[] data = s.fileData.get(str(d, "file"));
        JsonObject owner = s.memberByLogin(str(d, "owner"));
        JsonObject f = folder(str(d, "folderid"));
        JsonObject o = jo("documentid", str(d, "documentid"), "documentname", str(d, "documentname"),
                "documentdesc", str(d, "documentdesc"), "foldername", str(f, "foldername"), "type", str(d, "type"),
                "folderid", str(d, "folderid"), "documenturl", "", "downloadflag", "1", "preview", "1",
                "createtime", str(d, "createtime"), "size", String.valueOf(data == null ? 0 : Math.max(1, data.length / 1024)),
                "documentrole", own ? "1" : "0", "documentcreater", owner == null ? "" : str(owner, "display_name"),
                "isshare", shares.containsKey(str(d, "documentid")) ? "1" : "0");
        o.add("previewurl", new JsonArray());
        return o;
    }

    private JsonObject documentList(StandinServer.Call c, JsonObject b, String user) {
        String type = str(b, "type").isEmpty() ? "1" : str(b, "type");
        String folderid = str(b, "folderid").isEmpty() ? "-1" : str(b, "folderid");
        JsonObject link = null;
        if ("4".equals(type) || !str(b, "shareid").isEmpty()) {
            link = link(str(b, "shareid"));
            if (link == null) {
                return result("2", "the share link is invalid or has expired");
            }
            if (!str(link, "passwd").equals(str(b, "passwd"))) {
                return result("1", "wrong share password");
            }
        }
        JsonArray folders = new JsonArray(), docs = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("folders")) {
            JsonObject f = e.getAsJsonObject();
            if (listed(f, str(f, "folderid"), str(f, "folderparentid"), folderid, type, user, link)) {
                folders.add(folderJson(f, user, type));
            }
        }
        for (JsonElement e : s.seed.getAsJsonArray("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (listed(d, str(d, "documentid"), str(d, "folderid"), folderid, type, user, link)) {
                docs.add(docJson(d, user));
            }
        }
        return with(result("0", ""), "folderlist", folders, "documentlist", docs);
    }

    private boolean listed(JsonObject item, String id, String parent, String folderid, String type, String user, JsonObject link) {
        if (link != null) {
            List<String> top = strings(link, "documentids");
            top.addAll(strings(link, "folderids"));
            return "-1".equals(folderid) ? top.contains(id) : parent.equals(folderid);
        }
        if ("3".equals(type)) {
            if (!"3".equals(space(item, user)) && !"1".equals(space(item, user))) {
                return false;
            }
            if ("-1".equals(folderid)) {
                Set<String> to = shares.get(id);
                JsonObject m = s.memberByLogin(user);
                return to != null && m != null && to.contains(str(m, "member_id"));
            }
            return parent.equals(folderid) && sharedWith(item, user);
        }
        return parent.equals(folderid) && type.equals(space(item, user));
    }

    private JsonObject folderList(JsonObject b, String user) {
        String type = str(b, "type").isEmpty() ? "2" : str(b, "type");
        List<String> moving = strings(b, "folderids");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("folders")) {
            JsonObject f = e.getAsJsonObject();
            if (type.equals(space(f, user)) && !moving.contains(str(f, "folderid"))) {
                list.add(folderJson(f, user, type));
            }
        }
        return with(result("0", ""), "folderrootid", "-1", "folderrootname", "1".equals(type) ? "Enterprise documents" : "My documents",
                "folderlist", list);
    }

    /** operatortype: 0 delete, 1 move, 2 copy, 3 new folder, 4 rename (own documents only). */
    private JsonObject operate(JsonObject b, String user) {
        String op = str(b, "operatortype");
        String dest = str(b, "destfolderid").isEmpty() ? "-1" : str(b, "destfolderid");
        JsonObject destFolder = folder(dest);
        if (("1".equals(op) || "2".equals(op) || "3".equals(op)) && !"-1".equals(dest)
                && (destFolder == null || !"2".equals(space(destFolder, user)))) {
            return result("-3", "no permission on the destination folder");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (String id : strings(b, "documentids")) {
            items.add(document(id));
        }
        for (String id : strings(b, "folderids")) {
            items.add(folder(id));
        }
        for (JsonObject i : items) {
            if (i == null || !"2".equals(space(i, user))) {
                return result("-3", "no permission on this item");
            }
        }
        switch (op) {
            case "0":
                for (JsonObject i : items) {
                    delete(i);
                }
                break;
            case "1":
                for (JsonObject i : items) {
                    i.addProperty(has(i, "documentid") ? "folderid" : "folderparentid", dest);
                }
                break;
            case "2":
                for (JsonObject i : items) {
                    if (has(i, "documentid")) {
                        copyDocument(i, dest, user);
                    } else {
                        copyFolder(i, dest, user);
                    }
                }
                break;
            case "3": {
                String id = s.nextId("f");
                s.seed.getAsJsonArray("folders").add(jo("folderid", id, "folderparentid", dest, "foldername", str(b, "newname"),
                        "space", "2", "owner", user, "createtime", now()));
                return with(result("0", ""), "folderid", id);
            }
            case "4":
                if (items.isEmpty() || str(b, "newname").isEmpty()) {
                    return result("1", "nothing to rename");
                }
                items.get(0).addProperty(has(items.get(0), "documentid") ? "documentname" : "foldername", str(b, "newname"));
                break;
            default:
                return result("1", "unknown operation " + op);
        }
        return result("0", "");
    }

    private void delete(JsonObject item) {
        if (has(item, "documentid")) {
            s.seed.getAsJsonArray("documents").remove(item);
            return;
        }
        String id = str(item, "folderid");
        for (JsonElement e : copy(s.seed.getAsJsonArray("folders"))) {
            if (str(e.getAsJsonObject(), "folderparentid").equals(id)) {
                delete(e.getAsJsonObject());
            }
        }
        for (JsonElement e : copy(s.seed.getAsJsonArray("documents"))) {
            if (str(e.getAsJsonObject(), "folderid").equals(id)) {
                delete(e.getAsJsonObject());
            }
        }
        s.seed.getAsJsonArray("folders").remove(item);
    }

    private void copyDocument(JsonObject d, String dest, String user) {
        JsonObject copy = d.deepCopy();
        copy.addProperty("documentid", s.nextId("doc"));
        copy.addProperty("folderid", dest);
        copy.addProperty("space", "2");
        copy.addProperty("owner", user);
        copy.addProperty("createtime", now());
        s.seed.getAsJsonArray("documents").add(copy);
    }

    private void copyFolder(JsonObject f, String dest, String user) {
        String id = s.nextId("f");
        s.seed.getAsJsonArray("folders").add(jo("folderid", id, "folderparentid", dest, "foldername", str(f, "foldername"),
                "space", "2", "owner", user, "createtime", now()));
        for (JsonElement e : copy(s.seed.getAsJsonArray("folders"))) {
            if (str(e.getAsJsonObject(), "folderparentid").equals(str(f, "folderid"))) {
                copyFolder(e.getAsJsonObject(), id, user);
            }
        }
        for (JsonElement e : copy(s.seed.getAsJsonArray("documents"))) {
            if (str(e.getAsJsonObject(), "folderid").equals(str(f, "folderid"))) {
                copyDocument(e.getAsJsonObject(), id, user);
            }
        }
    }

    private JsonObject shareUser(JsonObject m) {
        return jo("useruuid", str(m, "member_id"), "username", str(m, "display_name"), "loginid", str(m, "loginid"));
    }

    /**
     * /clientupload: "checkindex" tells from which byte (1-based "index") to go on; other types
     * append the body at index-1. A finished "document" upload becomes a document in param.folderid
     * (personal space; folder "-99" is the chat share folder). Document uploads (with a "param"
     * header, Base64 file name) go on after a check answered "1"; log and picture uploads (no
     * param, plain file name) after one answered "0".
     */
    StandinServer.Answer upload(StandinServer.Call c) {
        synchronized (s) {
            String fileid = c.header("fileid");
            long length = parseLong(c.header("length"));
            boolean document = !c.header("param").isEmpty();
            String name = c.header("fileName").trim();
            JsonObject param = null;
            try {
                name = new String(Base64.getDecoder().decode(name), StandardCharsets.UTF_8);
                param = com.google.gson.JsonParser.parseString(new String(Base64.getDecoder().decode(c.header("param").trim()),
                        StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("param");
            } catch (RuntimeException e) {
                // a log upload: plain file name, no param
            }
            String user = s.sessionUser(c);
            if (user == null && param != null) {
                JsonObject a = s.account(str(param, "loginid"));
                if (a != null && (str(a, "password").equals(str(param, "password"))
                        || str(a, "loginid").equals(s.tokens.get(str(param, "token"))))) {
                    user = str(a, "loginid");
                }
            }
            if (user == null) {
                return s.json(result("-3", "no permission"));
            }
            JsonObject up = uploads.get(fileid);
            if (up == null) {
                up = jo("received", 0, "done", false);
                uploads.put(fileid, up);
                s.storeFile("up-" + fileid, name, new byte[0]);
            }
            long received = up.get("received").getAsLong();
            if ("checkindex".equals(c.header("type"))) {
                if (document && up.get("done").getAsBoolean() && has(up, "folderid") && str(up, "folderid").equals(str(param, "folderid"))) {
                    return s.json(result("2", "the file is already there"));
                }
                return s.json(with(result(document ? "1" : "0", ""), "index", String.valueOf(received + 1)));
            }
            long offset = Math.max(0, parseLong(c.header("index")) - 1);
            byte[] old = s.fileData.get("up-" + fileid);
            byte[] now = new byte[(int) Math.max(old.length, offset + c.body.length)];
            System.arraycopy(old, 0, now, 0, (int) Math.min(old.length, offset));
            System.arraycopy(c.body, 0, now, (int) offset, c.body.length);
            s.storeFile("up-" + fileid, name, now);
            received = offset + c.body.length;
            up.addProperty("received", received);
            if (received < length) {
                return s.json(with(result("1", ""), "index", String.valueOf(received + 1)));
            }
            if (!md5(now).equalsIgnoreCase(fileid) && fileid.length() == 32) {
                uploads.remove(fileid);
                return s.json(result("-2", "the file differs from its MD5"));
            }
            up.addProperty("done", true);
            JsonObject r = result("0", document ? "" : "Upload finished");
            if ("document".equals(c.header("type")) && param != null) {
                String folderid = str(param, "folderid").isEmpty() ? "-99" : str(param, "folderid");
                up.addProperty("folderid", str(param, "folderid"));
                String id = s.nextId("doc");
                int dot = name.lastIndexOf('.');
                s.seed.getAsJsonArray("documents").add(jo("documentid", id, "documentname", dot > 0 ? name.substring(0, dot) : name,
                        "type", dot > 0 ? name.substring(dot + 1) : "", "folderid", folderid, "documentdesc", "",
                        "space", "2", "owner", user, "file", "up-" + fileid, "createtime", now()));
                r.addProperty("documentid", id);
                r.addProperty("documenturl", c.base + "/clientdownload?fileid=up-" + fileid);
            }
            return s.json(r);
        }
    }

    /** /filepreview/FILE: the file's preview as a zip holding index.html. */
    StandinServer.Answer preview(StandinServer.Call c) {
        String id = c.path.substring(c.path.lastIndexOf('/') + 1);
        synchronized (s) {
            byte[] data = s.fileData.get(id);
            if (data == null) {
                return StandinServer.text(404, "no such file");
            }
            String body = new String(data, StandardCharsets.UTF_8).replace("&", "&amp;").replace("<", "&lt;");
            Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
            entries.put("index.html", ("<html><head><meta charset=\"utf-8\"><title>" + s.fileNames.get(id)
                    + "</title></head><body><pre>" + body + "</pre></body></html>").getBytes(StandardCharsets.UTF_8));
            StandinServer.Answer a = new StandinServer.Answer();
            a.type = "application/zip";
            a.body = StandinServer.zip(entries);
            return a;
        }
    }

    /** The device-management policy as XML (objects become elements, "@x" attributes, arrays repeat). */
    String mdmConfigXml(String base) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>");
        for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("mdmconfig").entrySet()) {
            xml(sb, e.getKey(), e.getValue(), base);
        }
        return sb.append("</config>\n").toString();
    }

    private void xml(StringBuilder sb, String name, JsonElement v, String base) {
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                xml(sb, name, e, base);
            }
            return;
        }
        sb.append('<').append(name);
        if (v.isJsonObject()) {
            for (Map.Entry<String, JsonElement> a : v.getAsJsonObject().entrySet()) {
                if (a.getKey().startsWith("@")) {
                    sb.append(' ').append(a.getKey().substring(1)).append("=\"").append(esc(a.getValue().getAsString())).append('"');
                }
            }
            sb.append('>');
            for (Map.Entry<String, JsonElement> a : v.getAsJsonObject().entrySet()) {
                if (!a.getKey().startsWith("@")) {
                    xml(sb, a.getKey(), a.getValue(), base);
                }
            }
        } else {
            sb.append('>').append(esc(v.getAsString().replace("${base}", base)));
        }
        sb.append("</").append(name).append('>');
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- helpers

    private String favicon(JsonObject m) {
        return has(m, "photo") ? "fileid=" + str(m, "photo") : "";
    }

    /** A value from an XML or JSON body: <name>v</name> or "name":"v". */
    static String field(String body, String name) {
        Matcher x = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        if (x.find()) {
            return x.group(1).trim();
        }
        Matcher j = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(body);
        return j.find() ? j.group(1).trim() : "";
    }

    static JsonObject with(JsonObject o, Object... kv) {
        JsonObject more = jo(kv);
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private static List<JsonElement> copy(JsonArray a) {
        List<JsonElement> l = new ArrayList<JsonElement>();
        for (JsonElement e : a) {
            l.add(e);
        }
        return l;
    }

    private static long parseLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
