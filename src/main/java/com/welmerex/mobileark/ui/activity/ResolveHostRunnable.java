/*
 * Resolves a host name with InetAddress.getByName and stores the result in the welcome activity's
 * vpnHostAddress; an unknown host only prints the stack trace and leaves the field unchanged.
 */
package com.welmerex.mobileark.ui.activity;

import java.net.InetAddress;
import java.net.UnknownHostException;

class ResolveHostRunnable implements Runnable {
    final WelcomeActivity activity;
    final String address;

    ResolveHostRunnable(WelcomeActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            // getByName may block on a DNS lookup, so this runnable is meant to run on a
            // background thread and not on the UI thread.
            this.activity.vpnHostAddress = InetAddress.getByName(this.address);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

    }
}
