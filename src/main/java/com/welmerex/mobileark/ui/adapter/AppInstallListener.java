/*
 * Click handler on an AppDataInfo row's button; it passes the app id and the adapter's context to
 * AppUtils.installApp.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.util.AppUtils;

class AppInstallListener implements View.OnClickListener {
    final AppDownloadAdapter adapter;
    final AppDataInfo info;

    AppInstallListener(AppDownloadAdapter adapter, AppDataInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View v) {
        AppUtils.installApp(info.appid_, adapter.context);
    }
}
