/*
 * Launches the app tapped in the work-table grid according to its kind. The built-in app opens
 * McmHomeActivity, and a native Android app starts through AppLauncher by package and activity. An
 * HTML5 app opens a preview screen for pad or phone, and an Exmobi app opens through ExmobiUtil.
 * An item matching none of these does nothing.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.launcher.AppLauncher;
import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.activity.app.AppHtmlPreviewPadActivity;
import com.welmerex.mobileark.ui.activity.mcm.McmHomeActivity;
import com.welmerex.util.DeviceUtil;

class WsAppClickListener implements AdapterView.OnItemClickListener {

	final WsActivity activity;

	WsAppClickListener(WsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// There is no null check here, so every grid position must hold an AppDataInfo.
		AppDataInfo info = (AppDataInfo) parent.getItemAtPosition(position);
		// The scheme is blanked on the item itself, so AppLauncher and ExmobiUtil are always given
		// an empty scheme.
		info.scheme = "";
		// The kind checks run in this order and the first match wins.
		if (info.isSelfApp()) {
			// 调用自带的
			Intent intent = new Intent(activity.self,
					McmHomeActivity.class);
			activity.startActivity(intent);
		} else if (info.isAndroid()) {
			
			//android原生
			
			AppLauncher.launchApp(activity.self,
					info.apppackage, info.appactivity,
					info.scheme);
		} else if (info.isHtml5()) {
			// html5应用
			if (DeviceUtil.isPad(activity.self)) {
				AppHtmlPreviewPadActivity.start(activity.self, info);
			} else {
				AppHtmlPreviewActivity.startWithInfo(activity.self,
						info);
			}
		} else if (info.isExmobi()) {
			ExmobiUtil.openApp(activity.self, info.appid_,info.scheme);
		}

	}

}
