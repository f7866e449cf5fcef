/*
 * Handles the confirm button of an install-all prompt by walking the given AppDataInfo list. Each
 * app is either installed at once or downloaded again. An app is installed directly only when
 * AppListManager's wait list holds an entry with the same appid_ and apptype whose version_ equals
 * the app's serversion_. Every other app is logged as an MP_APP_INSTALL statistics event and
 * passed to AppActionHelper.downloadApp, and the dialog is dismissed after the whole list is
 * processed.
 */
package com.welmerex.mobileark.biz.app;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.fragment.app.AppStoreListPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;

import java.util.ArrayList;
import java.util.Iterator;

final class InstallAllClickListener implements DialogInterface.OnClickListener {
	final ArrayList appList;
	final Context context;

	InstallAllClickListener(ArrayList appList, Context context) {
		this.appList = appList;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList  waitInstallApps = AppListManager.getInstance().getWaitInstallApps();
		boolean needdownload  = false;
		for (int i = 0; i < appList.size(); i++) {
			// Reset for each app so the previous app's result never carries over; with a null wait
			// list it stays true and every app downloads.
			needdownload = true;
			AppDataInfo app = (AppDataInfo) appList.get(i);
			if(waitInstallApps!=null){
				for (Iterator iterator = waitInstallApps.iterator(); iterator.hasNext();) {
					AppDataInfo appwaitInstallApp = (AppDataInfo) iterator.next();
					if(appwaitInstallApp.appid_.equals(app.appid_) && appwaitInstallApp.apptype.equals(app.apptype)){
						if(appwaitInstallApp.version_.equals(app.serversion_)){
							needdownload  = false;// 服务端准备安装的版本跟等待安装的版本相同只安装一次，否则再走下载流程
						}
						// The scan stops at the first entry with the same id and type even when
						// the versions differ, e.g. waiting "2.0" against server "2.1" still
						// downloads.
						break;
					}
				}
			}	
			if(needdownload){
				String pageLabel =  PageTitles.statLabel13;
		    	MobileArkUAAAgent.getInstance(Global.getInstance().getContext()).onEvent("MP_APP_INSTALL", pageLabel,DeviceUtil.isPad(Global.getInstance().getContext())?AppStoreListPadFragment.class.getSimpleName():AppStoreActivity.class.getSimpleName());        //应用页-应用列表页-安装应用
		    	LogUtil.log("#################+MP_APP_INSTALL###############"+app.appid_); 
				AppActionHelper.downloadApp(app, context, true,false,false,false);
			}else{	
				AppUtils.installApp(app.appid_, context);
			}
		}
		dialog.dismiss();

	}

}
