/*
 * Looks up the stored host name with InetAddress.getByName and stores the result in
 * activity.hostAddress. The lookup may block on DNS. An unknown host only prints the stack trace
 * and leaves hostAddress as it was.
 */
package com.welmerex.mobileark.ui.activity;

import java.net.InetAddress;
import java.net.UnknownHostException;

class PhoneBindResolveRunnable implements Runnable {
    final PhoneBindActivity activity;
    final String host;

    PhoneBindResolveRunnable(PhoneBindActivity activity, String s) {
        this.activity = activity;
        this.host = s;
    }

    @Override
    public void run() {
        try {
            activity.hostAddress = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
