package com.welmerex.mobileark.ui.fragment;

import android.os.Message;

import com.welmerex.im.arkremind.db.RemindStore;
import com.welmerex.im.iminfo.UploadItem;
import com.welmerex.mobileark.net.obj.RemindEventInfo;
import com.welmerex.util.DateUtils;

import java.util.ArrayList;

/**
 * Counts reminder events of type "0" as unread and posts the first event's title and relative time
 * with code 7.
 */
class RemindEventRefreshTask implements Runnable {
	final IMFragment ownerFragment;

	RemindEventRefreshTask(IMFragment fragment) {
		ownerFragment = fragment;
	}

	@Override
	public void run() {
		ArrayList<RemindEventInfo> allList = RemindStore.getInstance()
				.getAllEvents();
		UploadItem item = new UploadItem();
		// enabled is cleared only when there is at least one event.
		if (allList != null && allList.size() > 0) {
			item.enabled = false;
		}
		int unreadCount = 0;
		for (RemindEventInfo event : allList) {
			if ("0".equals(event.eventtype))
				unreadCount++;
		}
		item.retryCount = unreadCount;
		if (allList != null && allList.size() > 0) {
			// The first entry supplies both the title and the relative time.
			item.text = allList.get(0).title;
			item.path = DateUtils.formatRelative(allList.get(0).timestamp);
		}
		Message msg = null;
		msg = new Message();
		msg.what = 7;
		msg.obj = item;
		ownerFragment.dataHandler.sendMessage(msg);
	}
}
