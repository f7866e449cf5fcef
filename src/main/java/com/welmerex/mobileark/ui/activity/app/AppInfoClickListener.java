/*
 * Click handler that launches the app described by the stored AppDataInfo, calling
 * AppUtils.openApp with the clicked view's context and a false flag; it changes no screen state.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.util.AppUtils;

class AppInfoClickListener implements android.view.View.OnClickListener {
    final AppDataInfo info;
    final AppDetailActivity activity;

    AppInfoClickListener(AppDetailActivity detailActivity, AppDataInfo appInfo) {
        super();
        activity = detailActivity;
        info = appInfo;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openApp(info, view.getContext(), false);
    }
}
