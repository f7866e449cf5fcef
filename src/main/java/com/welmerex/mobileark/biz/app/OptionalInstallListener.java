/*
 * Install-now handler for an optional app update from handleAppClick. It does the same as
 * ForcedInstallListener: it records an update statistic, copies the download and artwork URLs from
 * the response, and starts the download through resolveInstallState before dismissing.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.mobileark.pad.fragment.app.AppPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.fragment.WorkSpackFragment;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.PageTitles;

final class OptionalInstallListener implements DialogInterface.OnClickListener {
    final AppDataInfo appInfo;
    final CheckAppInfoRsp checkRsp;
    final Context context;

    OptionalInstallListener(AppDataInfo appInfo, CheckAppInfoRsp checkRsp, Context context) {
        this.appInfo = appInfo;
        this.checkRsp = checkRsp;
        this.context = context;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        // The statistic is tagged with the pad or phone fragment name, chosen by device type.
        MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
                .onEvent("MP_APP_UPDATE",
                        PageTitles.statLabel14,
                        DeviceUtil.isPad(Global.getInstance()
                                .getContext()) ? AppPadFragment.class
                                .getSimpleName() : WorkSpackFragment.class
                                .getSimpleName());
        appInfo.downloadurl = checkRsp
                .getDownloadurl();
        appInfo.artworkurl = checkRsp
                .getArtworkurl();
        // Because is_need_update is true, installState is set to UPDATE without looking up the
        // installed version.
        AppActionHelper.resolveInstallState(context, appInfo,
                true, true, true, true);
        dialog.dismiss();
    }
}
