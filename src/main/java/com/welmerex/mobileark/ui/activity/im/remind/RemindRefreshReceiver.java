package com.welmerex.mobileark.ui.activity.im.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gzcentaline.mcoaark.R;

/**
 * A pushed reminder ("com.fh.gtasks.push") reloads the list (message 9); "com.fh.refresh.action",
 * sent once an app has been installed, only tells the user so.
 */
class RemindRefreshReceiver extends BroadcastReceiver {
    final RemindUndoActivity activity;

    RemindRefreshReceiver(RemindUndoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fh.refresh.action".equals(intent.getAction())) {
            activity.showToast(activity.getResources().getString(R.string.remind_list_finish_install));
        } else {
            activity.getHandler().sendEmptyMessage(9);
        }
    }
}
