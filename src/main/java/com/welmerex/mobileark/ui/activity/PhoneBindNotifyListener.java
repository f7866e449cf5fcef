/*
 * Positive-button callback for the update prompt that downloads in the background. It builds a
 * download notification with UpdateFlow, passes it with the system NotificationManager to
 * AppUtils.downloadApk, and then sends the app home. Unlike PhoneBindConfirmDialogListener, it
 * passes null for the dialog and progress views and gives the notification pair instead.
 */
package com.welmerex.mobileark.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.welmerex.mobileark.ui.widget.OnPositiveClickListener;
import com.welmerex.util.AppUtils;
import com.welmerex.util.UpdateFlow;

// 通知栏更新提示对话框监听
class PhoneBindNotifyListener implements OnPositiveClickListener {
    final PhoneBindActivity activity;
    final String text;

    PhoneBindNotifyListener(PhoneBindActivity activity, String s) {
        this.activity = activity;
        this.text = s;
    }

    @Override
    public void onPositiveClick(View v) {
        Notification notification = UpdateFlow.createDownloadNotification(activity.self);

        NotificationManager mNotificationManager = (NotificationManager) activity.self
                .getSystemService(Context.NOTIFICATION_SERVICE);
        AppUtils.downloadApk(activity.self, text, null,
                null, null, notification, mNotificationManager);
        UpdateFlow.goHome(activity.self);
    }

}
