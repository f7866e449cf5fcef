/*
 * Receives the outcome of an Exmobi uninstall through ExmobiListener. Both callbacks first dismiss
 * the loading dialog when showDialog is set and a dialog exists. An error only shows the failure
 * toast. A success records the statistics event, deletes the app's icon file and its ExmobiDB
 * record, shows the success toast, removes the app through AppListManager, refreshes the adapter
 * and finally deletes the app's module rows.
 */
package com.welmerex.mobileark.biz.app;

import android.app.Dialog;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.exmobi.ExmobiListener;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.fragment.app.AppStoreListPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.adapter.AppGridAdapter2;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;
import com.gzcentaline.mcoaark.R;

final class UninstallResultListener implements ExmobiListener {
	final boolean showDialog;
	final Dialog dialog;
	final AppDataInfo appInfo;
	final Context context;
	final BaseAdapter adapter;

	UninstallResultListener(boolean showDialog, Dialog dialog,
			AppDataInfo appInfo, Context context, BaseAdapter adapter) {
		this.showDialog = showDialog;
		this.dialog = dialog;
		this.appInfo = appInfo;
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public void onError(int id, int errorCode) {
		if (showDialog && dialog != null) {
			dialog.dismiss();
		}
		Toast.makeText(context, AppUtils.getString2(R.string.app_uninstall_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int result) {
		if (showDialog && dialog != null) {
			dialog.dismiss();
		}
		MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_UNINSTALL", PageTitles.statLabel15,DeviceUtil.isPad(Global.getInstance().getContext())?AppStoreListPadFragment.class.getSimpleName():AppStoreActivity.class.getSimpleName());        //应用页-应用列表页-卸载应用
    	LogUtil.log("##################+MP_APP_UNINSTALL#################"+appInfo.name_);
		AppDataManager.deleteIconFile(appInfo);
		// The record is keyed by appid_ and the ecid from the global settings, so only this app's
		// entry under the current ecid is removed.
		ExmobiDB.getInstance().delete(appInfo.appid_, Global.getInstance()
				.getSettinfo().getEcid());
		Toast.makeText(context, AppUtils.getString2(R.string.app_uninstall_success),
				Toast.LENGTH_SHORT).show();
		AppListManager.getInstance().uninstallApp(appInfo, context);
		if(adapter!=null)
        {
			// The grid adapter has its animation cleared and its resources released before the
			// redraw; a null adapter skips the refresh.
			if(adapter instanceof AppGridAdapter2){
				AppGridAdapter2 gridAdapter2 = (AppGridAdapter2) adapter;
	    		gridAdapter2.setAnimatingPosition(-1,false);
	        	gridAdapter2.releaseResources();
	    	}
            adapter.notifyDataSetChanged();
        }

		// Module rows are matched by both appid_ and apptype and removed last, after the list has
		// already been redrawn.
		ExmobiDB.getInstance()
				.deleteModluesByAppId(appInfo.appid_, appInfo.apptype);

	}

}
