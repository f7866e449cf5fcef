/*
 * Click handler for the app detail screen that opens the uninstall dialog for the AppDataInfo it
 * was built with, using the detail fragment's activity as the dialog host.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppActionListener implements View.OnClickListener {
    final AppDetailPadFragment fragment;
    final AppDataInfo info;

    AppActionListener(AppDetailPadFragment fragment, AppDataInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

	@Override
	public void onClick(View v) {
		AppDataManager.showUninstallDialog(fragment.activity, info, null, true);
	}

}
