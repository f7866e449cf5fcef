/*
 * Starts a CheckEventsEvent sync and shows progress, but only when no progress indicator is
 * already showing, so taps during a running sync send no second request.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.net.event.CheckEventsEvent;
import com.welmerex.mobileark.net.rsp.CheckEventsRsp;

/**
 * 点击同步按钮的事件
 */
class RemindSyncClickListener implements View.OnClickListener {
	RemindSyncClickListener(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}

	final RemindUndoPadFragment fragment;

	@Override
	public void onClick(View v) {
		if (!fragment.isProgressShowing()) {
			CheckEventsEvent event = new CheckEventsEvent();
			CheckEventsRsp rsp = new CheckEventsRsp();
			fragment.sendRequest(event, rsp);
			fragment.showProgress();
		}
	}
}
