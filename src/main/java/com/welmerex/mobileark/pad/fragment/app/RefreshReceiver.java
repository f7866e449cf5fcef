package com.welmerex.mobileark.pad.fragment.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the installed list when an app was installed, updated or removed
 * ("com.fh.refresh.action").
 */
class RefreshReceiver extends BroadcastReceiver {
    final AppInstalledPadFragment fragment;

    RefreshReceiver(AppInstalledPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fh.refresh.action".equals(intent.getAction())) {
            fragment.getHandler().sendEmptyMessage(2004);
        }
    }
}
