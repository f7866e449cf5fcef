package com.welmerex.mobileark.pad.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.mobileark.manager.AppListManager;

/**
 * "com.fh.refresh.action" is sent when an app download or install has finished: the app of the
 * app message last tapped in this chat is looked up again, so the next tap opens it instead of
 * downloading it. The other chat actions are handled by MessageChatBroadcastReciver.
 */
class ImStatusReceiver extends BroadcastReceiver {
    final MessageChatPadFragment fragment;

    ImStatusReceiver(MessageChatPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fh.refresh.action".equals(intent.getAction()) && fragment.appId != null) {
            fragment.appInfo = AppListManager.getInstance().findInstalledAppById(fragment.appId,
                    fragment.appType);
        }
    }
}
