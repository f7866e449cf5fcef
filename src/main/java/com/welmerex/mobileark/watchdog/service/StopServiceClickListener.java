/*
 * Click handler that removes the floating overlay window and then stops GetUserStatesService
 * through the stored context.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

// 停止服务点击事件监听
class StopServiceClickListener implements View.OnClickListener {

	StopServiceClickListener(GetUserStatesView getUserStatesView,
			Context context) {
		this.getUserStatesView = getUserStatesView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// 移除悬浮窗口
		WindowOverlayHelper.hideOverlay(context);
		// 结束服务
		Intent stopIntent = new Intent(context, GetUserStatesService.class);
		// The overlay is removed first; hideOverlay does nothing when no overlay is showing, so a
		// repeated click only repeats the stop request.
		context.stopService(stopIntent);
	}

	final GetUserStatesView getUserStatesView;
	final Context context;
}
