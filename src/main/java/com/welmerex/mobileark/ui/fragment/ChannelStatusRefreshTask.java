/*
 * Builds a channel summary from the channel database and posts it to IMFragment's dataHandler as
 * message 6, which IMDataHandler passes to showChannelEntry. It also stores the ChannelDbManager
 * instance on the fragment.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Message;

import com.welmerex.im.channel.store.ChannelDbManager;
import com.welmerex.im.iminfo.UploadItem;

import java.util.List;

class ChannelStatusRefreshTask implements Runnable {
	final IMFragment ownerFragment;

	ChannelStatusRefreshTask(IMFragment fragment) {
		ownerFragment = fragment;
	}

	@Override
	public void run() {
		UploadItem item = new UploadItem();
		ownerFragment.channelDbManager = ChannelDbManager.getInstance();
		List list = ownerFragment.channelDbManager.getChannels();
		if (list != null && list.size() > 0) {
			// enabled is set false only when channels exist; otherwise the item keeps its initial
			// value.
			item.enabled = false;
		}

		boolean ishas = false;
		ishas = ownerFragment.channelDbManager.hasUnread();
		int unreadCount = 0;
		if (ishas) {
			unreadCount = 1;
		} else {
			unreadCount = 0;
		}
		// retryCount carries a flag here: 1 when hasUnread is true, else 0.
		item.retryCount = unreadCount;
		String lastTitle = ownerFragment.channelDbManager.getLatestTitle();
		if (lastTitle != null && lastTitle.trim().length() > 0) {
			item.text = lastTitle;
		}
		Message msg = new Message();
		msg.what = 6;
		msg.obj = item;
		ownerFragment.dataHandler.sendMessage(msg);
	}
}
