/*
 * Queries the VPN status through vpnQueryStatus on the SDK instance and posts it to the welcome
 * activity's handler as message 4, with the status in arg1.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;

import com.sangfor.ssl.SangforAuth;

class VpnStatusRunnable implements Runnable {
    final WelcomeActivity activity;

    VpnStatusRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int status = SangforAuth.getInstance().vpnQueryStatus();
        Message message = this.activity.getHandler().obtainMessage();
        message.arg1 = status;
        message.what = 4;
        this.activity.getHandler().sendMessage(message);
    }
}
