/*
 * On message 1 or 2, which run the same two calls in the same order, rechecks the IM flag and then
 * refreshes IM data if it changed; other codes are ignored.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ImFlagRefreshHandler extends Handler {

	final IMFragment ownerFragment;

	ImFlagRefreshHandler(IMFragment fragment) {
		ownerFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			ownerFragment.checkImFlag();
			ownerFragment.refreshImDataIfChanged();
			break;
		case 2:
			ownerFragment.checkImFlag();
			ownerFragment.refreshImDataIfChanged();
			break;
		}
	}
}
