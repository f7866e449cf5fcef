/*
 * Decline handler for an optional app update. Instead of updating, it copies the launch scheme
 * from the check response onto the app info, opens the current version, then dismisses.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.app.CheckAppInfoRsp;
import com.welmerex.util.AppUtils;

final class OpenAppOnCancelListener implements DialogInterface.OnClickListener {
    final Context context;
    final AppDataInfo appInfo;
    final CheckAppInfoRsp checkRsp;


    OpenAppOnCancelListener(AppDataInfo appInfo, CheckAppInfoRsp checkRsp, Context context) {
        this.appInfo = appInfo;
        this.checkRsp = checkRsp;
        this.context = context;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        // Set before openApp, matching what handleAppClick does on its no-update path.
        appInfo.scheme = checkRsp.getScheme();
        AppUtils.openApp(appInfo, this.context, false);
        dialog.dismiss();
    }
}
