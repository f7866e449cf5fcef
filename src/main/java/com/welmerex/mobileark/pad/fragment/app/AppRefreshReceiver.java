/*
 * Broadcast receiver for the app list fragment that handles two actions. The refresh action posts
 * message 2004 to the fragment's handler, and the module refresh action updates module visibility
 * directly; any other action is ignored.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.util.LogUtil;

class AppRefreshReceiver extends BroadcastReceiver {
    final AppPadFragment fragment;

    AppRefreshReceiver(AppPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.fh.refresh.action")) {
            LogUtil.e(AppPadFragment.TAG, "receive REFRESH_ACTION");
            fragment.getHandler().sendEmptyMessage(2004);
        } else if (action.equals("com.fh.refresh.exmobimodule.action")) {
            LogUtil.e(AppPadFragment.TAG, "receive REFRESH_MODULE_ACTION");
            fragment.refreshModuleVisibility();
        }
    }
}
