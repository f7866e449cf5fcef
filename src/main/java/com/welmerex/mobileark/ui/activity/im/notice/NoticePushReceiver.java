/*
 * Forwards broadcasts to the notice activity's handler. It sends message 1 when the intent's
 * "from" extra equals "push", and message 2 for any other value, including a missing extra.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoticePushReceiver extends BroadcastReceiver {
    final NoticeActivity activity;

    NoticePushReceiver(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        // Calling equals on the literal means a null extra gives false rather than throwing.
        if ("push".equals(from)) {
            activity.getHandler().sendEmptyMessage(1);
        } else {
            activity.getHandler().sendEmptyMessage(2);
        }
    }
}
