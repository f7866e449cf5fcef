/*
 * Update handler for an optional module update from handleModuleClick. It copies the download URL
 * from the response, starts the download, then dismisses.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoMRsp;

final class OptionalUpdateListener implements DialogInterface.OnClickListener {
    final AppDataInfo appInfo;
    final CheckAppInfoMRsp checkRsp;
    final Context context;

    OptionalUpdateListener(AppDataInfo appInfo, CheckAppInfoMRsp checkRsp, Context context) {
        this.appInfo = appInfo;
        this.checkRsp = checkRsp;
        this.context = context;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        appInfo.downloadurl = checkRsp
                .getDownloadurl();
        // Passing true for is_need_update forces UPDATE, and isOk true marks the new or resumed
        // item for install.
        AppActionHelper.resolveInstallState(context, appInfo, true, true, true, true);
        dialog.dismiss();
    }
}
