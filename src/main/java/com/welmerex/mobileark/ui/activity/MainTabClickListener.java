/*
 * Click handler for a menu tab: an in-app tab shows its fragment, a native app tab sends an
 * AppDataInfo built from the tab to the main handler with what=101, and other tabs open their
 * phone page.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Message;
import android.view.View;

import com.welmerex.mobileark.config.MenuItem2;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.util.DeviceUtil;

class MainTabClickListener implements View.OnClickListener {
	final MainActivity activity;
	final MenuItem2 tab;

	MainTabClickListener(MainActivity activity, MenuItem2 menuitem2) {
		this.activity = activity;
		tab = menuitem2;
	}

	@Override
	public void onClick(View view) {
		// Clicks on the already selected tab, or while an app info request is pending, do nothing.
		if (!view.isSelected() && !activity.appInfoRequesting) {
			if (tab.isHrefIn()) {
				activity.showFragment(tab.getAlias());
			} else {
				if (tab.isNativeApp()) {
					AppDataInfo appdatainfo = new AppDataInfo();
					appdatainfo.appid_ = tab.getParam();
					appdatainfo.apptype = "2";
					appdatainfo.scheme = tab.getScheme();
					appdatainfo.name_ = tab.getName();

					Message msg = new Message();
					msg.what = 101;
					msg.obj = appdatainfo;
					activity.handler.sendMessage(msg);
					// Returns before the selection update, so the highlight stays on the previous
					// tab.
					activity.appInfoRequesting = true;
					return;
				}

				DeviceUtil.openPage(activity, tab.getClassPhone());
			}

			if (activity.selectedTabView != null)
				activity.selectedTabView.setSelected(false);

			view.setSelected(true);
			activity.selectedTabView = view;
		}

		return;
	}
}
