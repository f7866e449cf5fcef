/*
 * OK handler for the size warning in confirmDownload. It resumes the stored download item through
 * AppActionHelper.resumeDownload, then dismisses.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;

final class SizeWarnDownloadListener implements DialogInterface.OnClickListener{
    final Context context;
    final AppDownloadItem item;
    final boolean showTip;
    final boolean forceRefresh;
    SizeWarnDownloadListener(AppDownloadItem item,Context context,boolean showTip,boolean forceRefresh)
    {
        this.item = item;
        this.context = context;
        this.showTip = showTip;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        // The install and update flags are read from the item when the button is pressed, not when
        // the dialog was built. showTip and forceRefresh become showDownloadTip and
        // installAfterDownload.
        final boolean isInstall = item.isInstall();
        final boolean isExmobiUpdate = item.isExmobiUpdate();
        AppActionHelper.resumeDownload(context, isInstall, isExmobiUpdate, showTip, forceRefresh,
                item);
        dialog.dismiss();
    }
}
