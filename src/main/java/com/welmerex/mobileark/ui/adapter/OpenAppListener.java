/*
 * Opens nothing itself: a click sends the row's AppDataInfo to the adapter's handler in a message
 * whose what is 2005.
 */
package com.welmerex.mobileark.ui.adapter;

import android.os.Message;
import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;

class OpenAppListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final AppDataInfo info;

	OpenAppListener(AppListAdapter adapter, AppDataInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 2005;
		msg.obj = info;
		adapter.handler.sendMessage(msg);
	}

}
