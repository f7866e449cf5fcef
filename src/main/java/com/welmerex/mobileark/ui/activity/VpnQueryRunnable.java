/*
 * Reads the VPN status from the SangforAuth singleton and posts it to the phone binding screen's
 * handler as message 10005, with the status in arg1.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;

import com.sangfor.ssl.SangforAuth;

class VpnQueryRunnable implements Runnable {
    final PhoneBindActivity activity;

    VpnQueryRunnable(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int status = SangforAuth.getInstance().vpnQueryStatus();

        Message msg = activity.getHandler().obtainMessage();
        msg.arg1 = status;
        msg.what = 10005;
        activity.getHandler().sendMessage(msg);
    }

}
