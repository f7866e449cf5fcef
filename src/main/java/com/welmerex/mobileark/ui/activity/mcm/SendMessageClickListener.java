/*
 * Each click posts empty message 25 to the McmShareActivity's handler, with no checks or selection
 * reads of its own.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/**
 * 发送消息
 * 
 * 
 */
class SendMessageClickListener implements
		View.OnClickListener {

	final McmShareActivity activity;

	SendMessageClickListener(McmShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getHandler()
				.sendEmptyMessage(25);
	}

}
