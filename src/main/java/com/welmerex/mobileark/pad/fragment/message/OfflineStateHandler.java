/*
 * Receives messages from ContactUtil.updatePadContacts, which ImStateHandler starts when it sees a
 * change to offline. Any message, whatever its code, refreshes the pad contact list.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.util.ContactUtil;

class OfflineStateHandler extends Handler {

	final ImStateHandler owner;	
	OfflineStateHandler(ImStateHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ContactUtil.refreshPadList();
	}
}
