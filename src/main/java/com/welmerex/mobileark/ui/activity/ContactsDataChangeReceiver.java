/*
 * Listens for the contact data-change broadcast. When the sync extra reports a change and the
 * activity is in type 2, it reloads group members with the last search key, but only once the
 * shared ContactConfig dirty flag is clear.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.contact.config.ContactConfig;

// 数据变化广播接收者：收到广播后重新加载成员
class ContactsDataChangeReceiver extends BroadcastReceiver {
	final ContactsListActivity	activity;

	ContactsDataChangeReceiver(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("contact.datachange.notify")) {
			boolean has_change = intent.getBooleanExtra("syncdatechange", false);
			if (has_change && activity.type == 2) {
				// 数据不为脏了，重新取一次数据
				if (!ContactConfig.isDirty) {
					activity.loadGroupMembers(activity.lastSearchKey);
				}
			}
		}
	}
}
