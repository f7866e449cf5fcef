/*
 * Runs an uninstall without any toast. It records an MP_APP_UNINSTALL statistics event, asks
 * AppListManager to uninstall the app, refreshes the list and dismisses the dialog.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.BaseAdapter;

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

final class UninstallSilentClickListener implements DialogInterface.OnClickListener {
	final AppDataInfo appInfo;
	final Context context;
	final BaseAdapter adapter;

	UninstallSilentClickListener(AppDataInfo appInfo, Context context,
			BaseAdapter adapter) {
		this.appInfo = appInfo;
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
    	MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_UNINSTALL", PageTitles.statLabel15,DeviceUtil.isPad(Global.getInstance().getContext())?AppStoreListPadFragment.class.getSimpleName():AppStoreActivity.class.getSimpleName());        //应用页-应用列表页-卸载应用
    	LogUtil.log("-------------################################+MP_APP_UNINSTALL"+appInfo.name_);
		// This runs before the adapter refresh, so the redraw happens only after the uninstall
		// call has returned.
		AppListManager.getInstance().uninstallApp(appInfo, context);
		
		// A null adapter skips the refresh; the grid adapter has its animating position cleared
		// with -1 before being told the data changed.
		if(adapter!=null)
        {
            
			if(adapter instanceof AppGridAdapter2){
	    		((AppGridAdapter2)adapter).setAnimatingPosition(-1,false);
	    	}
            adapter.notifyDataSetChanged();
        }
		dialog.dismiss();

	}

}
