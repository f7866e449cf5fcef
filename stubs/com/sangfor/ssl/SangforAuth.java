/*
 * Stand-in for the VPN SDK (com.sangfor.ssl), not the vendor's code. No VPN tunnel is built here:
 * init records the delegate, the mode and the login parameters; vpnInit checks that the gateway
 * answers on its address and port (a TCP connection, on a background thread); vpnLogin takes any
 * non-empty name and password (or SMS code) once the gateway answered. Results reach the delegate
 * on the main thread: 1 gateway ready, -2 gateway not reachable, -1 login refused, and a login is
 * 2 with detail 17 in mode 1, 5 in mode 2. The status is 5 while logged in, else 0; the session
 * lasts as long as the app's process (a new application context starts none).
 */
package com.sangfor.ssl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class SangforAuth {

    private static final int STATUS_NOT_LOGGED_IN = 0;
    private static final int STATUS_LOGGED_IN = 5;

    private static final SangforAuth instance = new SangforAuth();

    private final Map<String, String> loginParams = new HashMap<String, String>();
    private Context appContext;
    private IVpnDelegate delegate;
    private int moduleUsed;
    private boolean gatewayReady;
    private volatile int status = STATUS_NOT_LOGGED_IN;
    private String error = "";

    public static SangforAuth getInstance() {
        return instance;
    }

    public synchronized void init(Context context, IVpnDelegate delegate, int mode) throws SFException {
        if (delegate == null) {
            throw new SFException("no delegate");
        }
        if (appContext != context.getApplicationContext()) {
            // another start of the app (a new process): no session or gateway of the last one
            appContext = context.getApplicationContext();
            loginParams.clear();
            gatewayReady = false;
            status = STATUS_NOT_LOGGED_IN;
        }
        this.delegate = delegate;
        this.moduleUsed = mode;
    }

    public synchronized void setLoginParam(String key, String value) {
        loginParams.put(key, value);
    }

    public synchronized boolean vpnInit(long ip, final int port) {
        gatewayReady = false;
        if (ip <= 0 || ip > 0xFFFFFFFFL || port <= 0 || port > 65535) {
            error = "invalid VPN gateway address";
            report(-2, 0);
            return false;
        }
        final byte[] address = {(byte) (ip >> 24), (byte) (ip >> 16), (byte) (ip >> 8), (byte) ip};
        final int timeoutMs = 1000 * parseInt(loginParams.get("Auth.Connect.timeout"), 25);
        new Thread(new Runnable() {
            public void run() {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(InetAddress.getByAddress(address), port), timeoutMs);
                    synchronized (SangforAuth.this) {
                        gatewayReady = true;
                    }
                    report(1, 0);
                } catch (Exception e) {
                    synchronized (SangforAuth.this) {
                        error = "VPN gateway not reachable: " + e.getMessage();
                    }
                    report(-2, 0);
                }
            }
        }, "vpn-init").start();
        return true;
    }

    public synchronized String vpnGeterr() {
        return error;
    }

    public synchronized boolean vpnLogin(int type) {
        boolean given = type == 2 ? isSet("Message.Auth.Code")
                : isSet("NamePasswordAuth.name") && isSet("NamePasswordAuth.password");
        if (!gatewayReady || !given) {
            error = gatewayReady ? "VPN login refused" : "VPN gateway not initialised";
            report(-1, 0);
            return false;
        }
        status = STATUS_LOGGED_IN;
        if (moduleUsed == 2) {
            report(5, 0);
        } else {
            report(2, 17);
        }
        return true;
    }

    public synchronized boolean vpnLogout() {
        status = STATUS_NOT_LOGGED_IN;
        return true;
    }

    public int vpnQueryStatus() {
        return status;
    }

    public synchronized int getModuleUsed() {
        return moduleUsed;
    }

    public void onActivityResult(int requestCode, int resultCode) {
    }

    private boolean isSet(String key) {
        String value = loginParams.get(key);
        return value != null && !value.isEmpty();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void report(final int result, final int detail) {
        final IVpnDelegate target;
        synchronized (this) {
            target = delegate;
        }
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                target.vpnCallback(result, detail);
            }
        });
    }
}
