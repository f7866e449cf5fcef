/*
 * Handler that, on any message, reloads contact data and then refreshes the contact views.
 */
package com.welmerex.util;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.util.ContactUtil;

final class ContactRefreshHandler extends Handler {
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The reload calls come before the refresh calls so the views are redrawn from the newly
		// loaded data.
		ContactUtil.reloadContacts();
		ContactUtil.reloadContactList();
		ContactUtil.refreshContactViews();
		ContactUtil.refreshContacts();
		
	}
}
