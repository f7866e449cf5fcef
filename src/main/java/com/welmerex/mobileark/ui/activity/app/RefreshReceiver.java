/*
 * Broadcast receiver on the store screen that logs each broadcast and, for the
 * com.fh.refresh.action action, posts a reload message to the activity's handler, but only while
 * the pager shows its third page.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.welmerex.util.LogUtil;

class RefreshReceiver extends BroadcastReceiver {
    final AppStoreActivity activity;

    RefreshReceiver(AppStoreActivity storeActivity) {
        super();
        activity = storeActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log(AppStoreActivity.TAG, "AppStoreActivity receive REFRESH_ACTION");
        if (intent.getAction().equals("com.fh.refresh.action") && activity.pager.getCurrentItem() == 2) {
            activity.getHandler().sendEmptyMessage(0x7d4);
        }
    }
}
