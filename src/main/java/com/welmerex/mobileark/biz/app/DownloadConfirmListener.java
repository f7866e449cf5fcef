/*
 * OK handler for the size prompt in checkSizeAndDownload. It starts downloadApp with the captured
 * app info and flags, then dismisses the dialog.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.mobileark.net.obj.AppDataInfo;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final AppDataInfo appInfo;
    final Context context;
    final boolean installAfterDownload;
    final boolean isUpdate;
    final boolean showTip;
    final boolean forceRefresh;

    DownloadConfirmListener(AppDataInfo appInfo, Context context, boolean installAfterDownload, boolean isUpdate, boolean showTip, boolean forceRefresh) {
        this.appInfo = appInfo;
        this.context = context;
        this.installAfterDownload = installAfterDownload;
        this.isUpdate = isUpdate;
        this.showTip = showTip;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Arguments are passed by position: installAfterDownload, isUpdate, showTip and
        // forceRefresh arrive as downloadApp's isInstall, isExmobiUpdate, showDownloadTip and
        // installAfterDownload.
        AppActionHelper.downloadApp(this.appInfo, this.context, installAfterDownload, isUpdate, showTip,
                forceRefresh);
        dialog.dismiss();
    }
}
