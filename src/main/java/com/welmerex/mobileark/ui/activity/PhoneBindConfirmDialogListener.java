/*
 * OK-button callback for the update prompt on the phone binding screen. It calls
 * AppUtils.downloadApk with the stored text and the activity's dialog, progress bar and progress
 * text, passing null for the notification and its manager.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.OnOkClickListener;
import com.welmerex.util.AppUtils;

// 更新提示对话框监听
class PhoneBindConfirmDialogListener implements OnOkClickListener {
    final PhoneBindActivity activity;
    final String text;

    PhoneBindConfirmDialogListener(PhoneBindActivity activity, String s) {
        this.activity = activity;
        this.text = s;
    }

    @Override
    public void onOkClick(View v) {
        AppUtils.downloadApk(activity.self, text, activity.versionUpdateDialog, activity.progressBar, activity.progressText, null,
                null);

    }

}
