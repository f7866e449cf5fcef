package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.welmerex.im.iminfo.UploadItem;

class IMDataHandler extends Handler {
	final IMFragment ownerFragment;

	IMDataHandler(IMFragment fragment) {
		ownerFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		UploadItem item = (UploadItem) msg.obj;
		switch (msg.what) {
		case 6:
			ownerFragment.showChannelEntry(item);
			break;
		case 7:

			ownerFragment.showTodoEntry(item);
			break;
		case 9:

			// The main unread mark is made visible when enabled is false.
			ownerFragment.setMainUnreadVisible(!item.enabled);
			break;
		case 5:

			ownerFragment.showSystemMessage(item);
			break;
		}
	}
}
