/*
 * Confirms removal of an Exmobi app. It builds a loading dialog on the activity at the top of the
 * stack and makes sure ExmobiUtil is initialised, using the GlobalSet BCS URLs and whether the
 * device is a pad. It then hands the app, adapter, progress flag and loading dialog to
 * AppDataManager.removeExmobiApp, which takes over the rest of the removal.
 */
package com.welmerex.mobileark.biz.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.util.ActivityStackManager;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogUtil;
import com.gzcentaline.mcoaark.R;

final class UninstallConfirmListener implements DialogInterface.OnClickListener {
	final boolean showProgress;
	final Context context;
	final AppDataInfo appInfo;
	final BaseAdapter adapter;

	UninstallConfirmListener(boolean showProgress, Context context,
			AppDataInfo appInfo, BaseAdapter adapter) {
		this.showProgress = showProgress;
		this.context = context;
		this.appInfo = appInfo;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity curActivity = ActivityStackManager.getInstance().getTopActivity();
		// The loading dialog is always created and passed on, even when it is not shown.
		Dialog uninstallDialog = DialogUtil.createLoadingDialog(curActivity, AppUtils.getString2(R.string.app_uninstalling));//卸载....
		// Shown only when progress was requested and the activity is not finishing; touching
		// outside it cannot cancel it.
		if (showProgress&&!curActivity.isFinishing()) {
			uninstallDialog.setCanceledOnTouchOutside(false);
			uninstallDialog.show();
		}
		if (ExmobiUtil.isInit()) {
			AppDataManager.removeExmobiApp(context, appInfo, adapter, showProgress, uninstallDialog);
		} else {
			// If init throws, the removal is skipped, the loading dialog is dismissed and the failure is shown.
			try {
				ExmobiUtil.init(context, GlobalSet.BCS_URL, GlobalSet.BCSSSL_URL, DeviceUtil.isPad(context));
				// In this branch an exception from removeExmobiApp reaches the same handler as an
				// init failure; in the branch above it is not caught here.
				AppDataManager.removeExmobiApp(context, appInfo, adapter, showProgress, uninstallDialog);
			} catch (Exception e) {
				LogUtil.log("Exmobi init", e.getMessage());
				if (uninstallDialog.isShowing()) {
					uninstallDialog.dismiss();
				}
				Toast.makeText(context, AppUtils.getString2(R.string.app_uninstall_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
		// The confirmation dialog closes on every path, after success or failure.
		dialog.dismiss();
	}
}
