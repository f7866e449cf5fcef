/*
 * Turns app-wide broadcasts into updates of the message fragment by comparing the intent action
 * against a fixed set of strings. New IM, system, reminder and channel events refresh the matching
 * part of the list and then recheck the IM flag. Task pushes and notice updates are forwarded as
 * handler messages, login and network events show or hide the network banner with a matching text,
 * and im_ecispconlinechange calls refreshMdrState.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.im.connect.YuntxFlags;
import com.gzcentaline.mcoaark.R;

class MessageBroadcastReceiver extends BroadcastReceiver {
    final MessagePadFragment fragment;

    MessageBroadcastReceiver(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each action matches at most one branch; actions outside the list are ignored.
        String action = intent.getAction();
        if (action.equals("com.fh.im.notice")) {
            fragment.refreshImData();
            fragment.checkImFlag();
        } else if (action.equals("com.fh.notify.new")) {
            fragment.refreshSystemMessage();
            fragment.checkImFlag();
        } else if (action.equals("com.fh.gtasks.push")) {
            fragment.getHandler().sendEmptyMessage(20007);
        } else if (action.equals("com.fh.remind.new")) {
            fragment.refreshTodoItem();
            fragment.checkImFlag();
        } else if (action.equals("com.fh.channel.new")) {
            fragment.refreshChannelItem();
            fragment.checkImFlag();
        } else if (action.equals("im_isnoticegonggao")) {
            fragment.getHandler().sendEmptyMessage(0x00000001);
        } else if (action.equals("is_LogedOutByOther")) {
            // Only the logged-out-elsewhere banner passes true as the third argument; every other
            // banner call passes false.
            fragment.showNetworkBanner(true, fragment.activity.getApplicationContext().getString(R.string.im_isloginedbyother_reminder), true);
        } else if (action.equals("im_isloginedfailed")) {
            // YuntxFlags.enabledC picks the network-broken text over the login-failed text for the
            // same failure broadcast.
            if (!YuntxFlags.enabledC) {
                fragment.showNetworkBanner(true, fragment.activity.getApplicationContext().getString(R.string.im_isloginedfailed_reminder), false);
            } else {
                fragment.showNetworkBanner(true, fragment.activity.getApplicationContext().getString(R.string.im_isnetbroken), false);
            }

        } else if (action.equals("im_isloginsuccessed")) {
            fragment.showNetworkBanner(false, "", false);
        } else if (action.equals("im_isnetbroken")) {
            fragment.showNetworkBanner(true, fragment.activity.getApplicationContext().getString(R.string.im_isnetbroken), false);
        } else if (action.equals("im_isnetconnect")) {
            fragment.showNetworkBanner(false, "", false);
        } else if (action.equals("com.fh.im.statechanged")) {
            fragment.refreshImData();
            fragment.checkImFlag();
        } else if (action.equals("im_ecispconlinechange")) {
            fragment.refreshMdrState();
        }
    }
}
