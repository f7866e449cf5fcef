package com.welmerex.mobileark.pad;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.obj.AppDataInfo;

/**
 * Dialog button handler that checks and opens appInfo with backupInfo, both fixed at
 * construction, then dismisses the dialog.
 */
class AppActionDialogListener implements DialogInterface.OnClickListener {
    final AppDataInfo appInfo;
    final AppDataInfo backupInfo;
    final MainPadActivity activity;

    AppActionDialogListener(MainPadActivity a, AppDataInfo appInfo, AppDataInfo backupInfo) {
        this.activity = a;
        this.appInfo = appInfo;
        this.backupInfo = backupInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.checkAppInfo(appInfo, backupInfo);
        dialog.dismiss();
    }
}
