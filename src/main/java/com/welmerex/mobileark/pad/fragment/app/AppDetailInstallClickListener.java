/*
 * Handles the install button. It records an MP_APP_INSTALL statistics event labelled with the
 * detail fragment's class name, logs the app's name, then passes the app captured at construction
 * to the fragment's performAppAction, with false as the second argument.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;

/**
 * AppDetailPadFragment中，为安装按钮设置的OnClickListener子类，监听按钮点击
 * 事件，记录安装统计事件后处理该应用。
 */
class AppDetailInstallClickListener implements View.OnClickListener {
    final AppDetailPadFragment fragment;
    final AppDataInfo appInfo;

    AppDetailInstallClickListener(AppDetailPadFragment fragment,
            AppDataInfo appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    /**
     * The statistics event is recorded before performAppAction runs. appInfo is the one captured at
     * construction, not read from the fragment.
     */
    @Override
    public void onClick(View v) {
        MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
                .onEvent("MP_APP_INSTALL",
                        PageTitles.statLabel13,
                        AppDetailPadFragment.class.getSimpleName());
        // This line reads appInfo.name_, so a null appInfo stops here and performAppAction is
        // never reached.
        LogUtil.log("#################+MP_APP_INSTALL###############"
                + this.appInfo.name_);
        fragment.performAppAction(this.appInfo, false);
    }
}
