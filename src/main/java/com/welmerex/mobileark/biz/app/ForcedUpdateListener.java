/*
 * Update handler for a forced module update from handleModuleClick. It takes the download URL from
 * the check response, starts the download through resolveInstallState, then dismisses.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoMRsp;

final class ForcedUpdateListener implements DialogInterface.OnClickListener {
    final AppDataInfo appInfo;
    final CheckAppInfoMRsp checkRsp;
    final Context context;

    ForcedUpdateListener(AppDataInfo appInfo, CheckAppInfoMRsp checkRsp, Context context) {
        this.appInfo = appInfo;
        this.checkRsp = checkRsp;
        this.context = context;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        // Unlike the app-level install listeners, only the download URL is copied and no statistic
        // is recorded. All four flags passed on are true.
        appInfo.downloadurl = checkRsp
                .getDownloadurl();
        AppActionHelper.resolveInstallState(context, appInfo,
                true, true, true, true);
        dialog.dismiss();
    }
}
