/*
 * Stand-in for the cloud messaging SDK (com.yuntongxun.ecsdk), not the vendor's code. It learns the
 * relay's address from the <ServerAddr> XML given to initServer, logs the user in there, and then
 * one background thread long-polls the user's mailbox (GET /ecsdk/poll) and hands what arrives to
 * the app's OnChatReceiveListener: first the messages that waited while the user was offline, as
 * one batch, then each message and group notice as it comes. A login of the same account on another
 * device ends this one with error 175004. Protocol: /work/tools/relay-protocol.md.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ECDevice {
    public enum ECConnectState {CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED}

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnGetOnlineMultiDeviceListener {
        void onGetOnlineMultiDevice(ECError error, ECMultiDeviceState... states);
    }

    public interface OnGetUsersStateListener {
        void onGetUsersState(ECError error, ECUserState... states);
    }

    static final int KICKED = 175004;
    /** How long one poll waits on the server for something to arrive. */
    static final int POLL_WAIT_MS = 25000;

    static Context context;
    private static boolean initialized;
    /** The logged-in account; null while nobody is logged in. */
    static volatile String userid;
    /** The relay's token for this login; a poll naming an older one is told it was kicked. */
    private static volatile String relaySession = "";
    /** Grows at each login and logout, so a poll thread of an earlier login stops. */
    private static volatile int session;
    private static ECChatManager chatManager;
    private static ECGroupManager groupManager;

    private ECDevice() {
    }

    /** Reads the Connector and FileServer addresses; false when the Connector has none. */
    public static boolean initServer(Context ctx, String serverAddr) {
        String api = address(serverAddr, "Connector");
        String file = address(serverAddr, "FileServer");
        if (api == null) {
            return false;
        }
        Relay.apiBase = api;
        Relay.fileBase = file != null ? file : api;
        return true;
    }

    private static String address(String xml, String entry) {
        Matcher m = Pattern.compile("<" + entry + ">.*?<host>\\s*(.*?)\\s*</host>\\s*<port>\\s*(.*?)\\s*</port>",
                Pattern.DOTALL).matcher(xml == null ? "" : xml);
        if (!m.find() || m.group(1).isEmpty() || "null".equals(m.group(1))) {
            return null;
        }
        return "https://" + m.group(1) + (m.group(2).isEmpty() || "null".equals(m.group(2)) ? "" : ":" + m.group(2));
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context ctx, final InitListener listener) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        initialized = true;
        Relay.ui(new Runnable() {
            public void run() {
                listener.onInitialized();
            }
        });
    }

    /** Logs out, if logged in, and forgets everything. */
    public static void unInitial() {
        final String user = userid;
        session++;
        userid = null;
        initialized = false;
        chatManager = null;
        groupManager = null;
        if (user != null) {
            Relay.worker.execute(new Runnable() {
                public void run() {
                    try {
                        Relay.post("/ecsdk/logout", new JSONObject().put("userid", user));
                    } catch (Exception e) {
                        // the server forgets an unreachable client by itself
                    }
                }
            });
        }
    }

    /** Null until login is called. */
    public static ECChatManager getECChatManager() {
        return chatManager;
    }

    public static ECGroupManager getECGroupManager() {
        return groupManager;
    }

    public static void login(ECInitParams params) {
        final OnECDeviceConnectListener connect = params.connectListener;
        final OnChatReceiveListener receiver = params.chatListener;
        final int mine = ++session;
        final String user = params.get("userid");
        userid = null;
        if (chatManager == null) {
            chatManager = new ECChatManager();
            groupManager = new ECGroupManager();
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("userid", user);
            body.put("appkey", params.get("appkey"));
            body.put("token", params.get("token"));
            body.put("device", "Android");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        state(connect, ECConnectState.CONNECTING, Relay.ok());
        Relay.worker.execute(new Runnable() {
            public void run() {
                ECError error = signIn(body);
                if (mine != session) {
                    return;
                }
                if (error.errorCode != 200) {
                    state(connect, ECConnectState.CONNECT_FAILED, error);
                    return;
                }
                userid = user;
                state(connect, ECConnectState.CONNECT_SUCCESS, error);
                poll(mine, user, body, connect, receiver);
            }
        });
    }

    /** Logs in at the relay and keeps the session it hands out, which each poll names. */
    private static ECError signIn(JSONObject body) {
        try {
            JSONObject answer = Relay.post("/ecsdk/login", body);
            relaySession = answer.optString("session");
            return Relay.errorOf(answer);
        } catch (Exception e) {
            return Relay.errorOf(e);
        }
    }

    /** Tells the listener of a connection change; a success also as onConnect, a failure as onDisconnect. */
    private static void state(final OnECDeviceConnectListener l, final ECConnectState s, final ECError error) {
        if (l == null) {
            return;
        }
        Relay.ui(new Runnable() {
            public void run() {
                l.onConnectState(s, error);
                if (s == ECConnectState.CONNECT_SUCCESS) {
                    l.onConnect();
                } else if (s == ECConnectState.CONNECT_FAILED) {
                    l.onDisconnect(error);
                }
            }
        });
    }

    private static void poll(final int mine, final String user, final JSONObject login,
            final OnECDeviceConnectListener connect, final OnChatReceiveListener receiver) {
        Thread t = new Thread("ecsdk-poll") {
            public void run() {
                boolean first = true;
                boolean broken = false;
                while (mine == session) {
                    JSONObject answer;
                    ECError error;
                    try {
                        answer = Relay.get("/ecsdk/poll?userid=" + Relay.enc(user) + "&session="
                                + Relay.enc(relaySession) + "&wait=" + (first || broken ? 0 : POLL_WAIT_MS), POLL_WAIT_MS + 15000);
                        error = Relay.errorOf(answer);
                    } catch (Exception e) {
                        answer = null;
                        error = Relay.errorOf(e);
                    }
                    if (mine != session) {
                        return;
                    }
                    if (answer != null && (answer.optBoolean("kicked") || error.errorCode == KICKED)) {
                        session++;
                        userid = null;
                        state(connect, ECConnectState.CONNECT_FAILED, new ECError(KICKED, "logged in on another device"));
                        return;
                    }
                    if (error.errorCode != 200) {
                        // no answer, or the relay forgot the login (it restarted): try again shortly,
                        // and at once tell of the connection when the server answers again
                        if (!broken) {
                            broken = true;
                            state(connect, ECConnectState.CONNECT_FAILED, error);
                        }
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException stop) {
                            return;
                        }
                        if (answer != null && mine == session) {
                            signIn(login);
                        }
                        continue;
                    }
                    if (broken) {
                        broken = false;
                        state(connect, ECConnectState.CONNECT_SUCCESS, Relay.ok());
                    }
                    deliver(answer, first, receiver);
                    first = false;
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static void deliver(JSONObject answer, final boolean offline, final OnChatReceiveListener receiver) {
        if (receiver == null) {
            return;
        }
        final List<ECMessage> messages = new ArrayList<ECMessage>();
        JSONArray a = answer.optJSONArray("messages");
        for (int i = 0; a != null && i < a.length(); i++) {
            messages.add(ECMessage.fromJson(a.optJSONObject(i)));
        }
        final List<ECGroupNoticeMessage> notices = new ArrayList<ECGroupNoticeMessage>();
        a = answer.optJSONArray("notices");
        for (int i = 0; a != null && i < a.length(); i++) {
            ECGroupNoticeMessage n = ECGroupNoticeMessage.fromJson(a.optJSONObject(i));
            if (n != null) {
                notices.add(n);
            }
        }
        Relay.ui(new Runnable() {
            public void run() {
                if (offline) {
                    receiver.onOfflineMessageCount(messages.size());
                    if (!messages.isEmpty()) {
                        receiver.onReceiveOfflineMessage(messages);
                    }
                    receiver.onReceiveOfflineMessageCompletion();
                } else {
                    for (ECMessage m : messages) {
                        receiver.OnReceivedMessage(m);
                    }
                }
                for (ECGroupNoticeMessage n : notices) {
                    receiver.OnReceiveGroupNoticeMessage(n);
                }
            }
        });
    }

    /** The other devices of the logged-in account (a PC client among them) and whether they are online. */
    public static void getOnlineMultiDevice(final OnGetOnlineMultiDeviceListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("userid", userid);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        Relay.call("/ecsdk/devices", body, new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                List<ECMultiDeviceState> states = new ArrayList<ECMultiDeviceState>();
                JSONArray a = answer.optJSONArray("devices");
                for (int i = 0; a != null && i < a.length(); i++) {
                    JSONObject d = a.optJSONObject(i);
                    states.add(new ECMultiDeviceState(ECDeviceType.of(d.optString("device")), d.optBoolean("online")));
                }
                listener.onGetOnlineMultiDevice(error, states.toArray(new ECMultiDeviceState[0]));
            }
        });
    }

    public static void getUsersState(String[] users, final OnGetUsersStateListener listener) {
        JSONObject body = new JSONObject();
        try {
            JSONArray ids = new JSONArray();
            for (int i = 0; users != null && i < users.length; i++) {
                ids.put(users[i]);
            }
            body.put("userids", ids);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        Relay.call("/ecsdk/state", body, new Relay.Result() {
            public void done(ECError error, JSONObject answer) {
                List<ECUserState> states = new ArrayList<ECUserState>();
                JSONArray a = answer.optJSONArray("states");
                for (int i = 0; a != null && i < a.length(); i++) {
                    JSONObject s = a.optJSONObject(i);
                    states.add(new ECUserState(s.optString("userid"), s.optBoolean("online"),
                            ECDeviceType.of(s.optString("device"))));
                }
                listener.onGetUsersState(error, states.toArray(new ECUserState[0]));
            }
        });
    }
}
