/*
 * Click handler that launches the given app, using the clicked view's context rather than the
 * fragment's activity.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.util.AppUtils;

class AppOpenListener implements View.OnClickListener {
    final AppDetailPadFragment fragment;
    final AppDataInfo appInfo;

    AppOpenListener(AppDetailPadFragment fragment, AppDataInfo appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }


    @Override
    public void onClick(View v) {
        // The flag passed to openApp is fixed at false for this listener.
        boolean checkInstall = false;
        AppUtils.openApp(appInfo, v.getContext(), checkInstall);
    }
}
