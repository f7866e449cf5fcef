/*
 * Click handler that hands the stored app to AppDataManager.showUninstallDialog, with the detail
 * activity as context, a null third argument and true; it does no other work.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class OpenAppClickListener implements android.view.View.OnClickListener {
    final AppDataInfo info;
    final AppDetailActivity activity;

    OpenAppClickListener(AppDetailActivity detailActivity, AppDataInfo appInfo) {
        super();
        activity = detailActivity;
        info = appInfo;
    }

    @Override
    public void onClick(View view) {
        AppDataManager.showUninstallDialog(activity, info, null, true);
    }
}
