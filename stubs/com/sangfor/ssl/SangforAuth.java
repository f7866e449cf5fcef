/*
 * Stand-in for the VPN SDK (com.sangfor.ssl), not the vendor's code. There is no VPN gateway on
 * this machine: init records the delegate, the mode and the login parameters, vpnInit and vpnLogin
 * fail and report it to the delegate on the main thread (-2 for init, -1 for login), and the
 * status stays "not logged in" (0), so the app goes on without a VPN as its code handles.
 */
package com.sangfor.ssl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SangforAuth {

    private static final int STATUS_NOT_LOGGED_IN = 0;
    private static final String UNAVAILABLE = "VPN gateway not available (stand-in)";

    private static final SangforAuth instance = new SangforAuth();

    private final Map<String, String> loginParams = new HashMap<String, String>();
    private IVpnDelegate delegate;
    private int moduleUsed;
    private String error = "";

    public static SangforAuth getInstance() {
        return instance;
    }

    public synchronized void init(Context context, IVpnDelegate delegate, int mode) throws SFException {
        if (delegate == null) {
            throw new SFException("no delegate");
        }
        this.delegate = delegate;
        this.moduleUsed = mode;
    }

    public synchronized void setLoginParam(String key, String value) {
        loginParams.put(key, value);
    }

    public synchronized boolean vpnInit(long ip, int port) {
        error = UNAVAILABLE;
        report(-2);
        return false;
    }

    public synchronized String vpnGeterr() {
        return error;
    }

    public synchronized boolean vpnLogin(int type) {
        error = UNAVAILABLE;
        report(-1);
        return false;
    }

    public synchronized boolean vpnLogout() {
        return true;
    }

    public int vpnQueryStatus() {
        return STATUS_NOT_LOGGED_IN;
    }

    public synchronized int getModuleUsed() {
        return moduleUsed;
    }

    public void onActivityResult(int requestCode, int resultCode) {
    }

    private void report(final int result) {
        final IVpnDelegate target = delegate;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                target.vpnCallback(result, 0);
            }
        });
    }
}
