/*
 * Given to ContactUtil.refreshContactsWithHandler when a peer is seen offline; on any message it
 * runs four contact refresh and reload steps, ignoring the message's code and payload.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.util.ContactUtil;

class ContactRefreshAfterOfflineHandler extends Handler {
	
	final OnlineStateHandler activity;

	ContactRefreshAfterOfflineHandler(final OnlineStateHandler activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ContactUtil.refreshContacts();
		ContactUtil.reloadContacts();
		ContactUtil.reloadContactList();
		ContactUtil.refreshContactViews();
	}
}
