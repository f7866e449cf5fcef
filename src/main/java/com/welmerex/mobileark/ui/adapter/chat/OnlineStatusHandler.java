/*
 * Merges an online-status map into the static MessageListAdapter.imStatusCache for the user ids
 * given at construction. It refreshes the adapter only when some entry was added or changed. Code
 * 1024 carries a map from user id to Boolean in msg.obj, and other codes are ignored.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Handler;
import android.os.Message;

import com.welmerex.im.iminfo.ToggleState;

import java.util.HashMap;

class OnlineStatusHandler extends Handler{

	// online status handler
	final MessageListAdapter adapter;
	final String[] userIds;
	
	OnlineStatusHandler(MessageListAdapter adapter, String[] userIds) {
		this.adapter = adapter;
		this.userIds = userIds;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1024:
			if (msg.getData() != null) {
				HashMap onlineStatus = new HashMap();
				// msg.obj replaces the empty map, and a null obj skips the whole update.
				onlineStatus = (HashMap) msg.obj;
				if (onlineStatus != null) {
					for (int i = 0; i < this.userIds.length; i++) {
						// A fresh ToggleState per id, so an unknown id that is absent from the map
						// is cached with ToggleState's default.
						ToggleState tmpToggle = new ToggleState();
						// Known users are updated only when the map has a value for them and it
						// differs. Unknown users are always cached, taking the map's value when it has one.
						if (MessageListAdapter.imStatusCache.containsKey(this.userIds[i])) {
							if (onlineStatus.get(this.userIds[i]) != null) {
								tmpToggle.enabled = ((Boolean) onlineStatus.get(this.userIds[i])).booleanValue();
								if (MessageListAdapter.imStatusCache.get(this.userIds[i]).enabled != tmpToggle.enabled) {
									MessageListAdapter.imStatusCache.put(this.userIds[i], tmpToggle);
									adapter.isLoading = true;
								}
							}
						} else {
							if (onlineStatus.get(this.userIds[i]) != null) {
								tmpToggle.enabled = ((Boolean) onlineStatus.get(this.userIds[i])).booleanValue();
							}
							MessageListAdapter.imStatusCache.put(this.userIds[i], tmpToggle);
							adapter.isLoading = true;
						}
					}
					// isLoading serves as a changed flag, set by any put above and cleared here
					// before notifying, so one refresh covers all ids.
					if(adapter.isLoading){
						adapter.isLoading = false;
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
