/*
 * Click handler for an installed app's uninstall button. It passes the adapter's activity, the
 * row's app and the adapter to AppDataManager.showUninstallDialog, with true as the last flag.
 */
package com.welmerex.mobileark.pad.applist;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppUninstallListener implements View.OnClickListener
{
	final AppDataInfo appInfo;

	final InstalledAppAdapter adapter;

	AppUninstallListener(final InstalledAppAdapter adapter, final AppDataInfo appInfo)
	{
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(final View v)
	{
		AppDataManager.showUninstallDialog(this.adapter.activity, this.appInfo, this.adapter, true);
	}

}
