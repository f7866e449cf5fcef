/*
 * Install-click handler that logs a statistics event and a debug line naming the app, then asks
 * the detail activity to load the app icon with a false flag, where ConfirmUpdateListener passes
 * true.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;

class InstallClickListener implements android.view.View.OnClickListener {
    final AppDataInfo info;
    final AppDetailActivity activity;

    InstallClickListener(AppDetailActivity detailActivity, AppDataInfo appInfo) {
        super();
        activity = detailActivity;
        info = appInfo;
    }

    @Override
    public void onClick(View view) {
        MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_INSTALL", PageTitles.statLabel13, AppDetailActivity.class.getSimpleName());
        // The name is concatenated directly, so a null name is logged as the text null.
        LogUtil.logMessage("#################+MP_APP_INSTALL###############" + info.name_);
        activity.loadAppIcon(info, false);
    }
}
