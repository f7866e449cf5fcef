/*
 * Chooses the status button's action from the row's flags, checking hasUpdateVersion before
 * waitInstall. With an update it shows a dialog whose negative button, labelled app_update,
 * confirms through ConfirmUpdateListener and whose positive button cancels. A pending install
 * calls AppUtils.installApp with the app id; any other row opens the uninstall dialog.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class InstallAppListener implements View.OnClickListener {
	final AppListAdapter adapter;
	final AppDataInfo info;

	InstallAppListener(AppListAdapter adapter, AppDataInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (info.hasUpdateVersion) {
			new DialogBuilder(adapter.activity)
					.setShowIcon(false)
					.setTitleResId(R.string.app_update_tip)
					.setMessageResId(R.string.app_update_message)
					.setNegativeButton(R.string.app_update,
							new ConfirmUpdateListener(this))
					.setPositiveButton(R.string.app_update_cancel,
							new CancelUpdateListener(this)).build2().show();
		} else {
			if (info.waitInstall) {
				AppUtils.installApp(info.appid_, adapter.activity);
			} else {
				AppDataManager.showUninstallDialog(adapter.activity, info,
						adapter, true);
			}
		}
	}
}
