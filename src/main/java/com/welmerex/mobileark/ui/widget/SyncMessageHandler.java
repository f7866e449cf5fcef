/*
 * Handler behind ContactSyncManager.sessionHandler. On message 0 it starts three loads for the
 * manager's username: groups, IM frequent contacts without a callback, and field attributes.
 * Groups and field attributes report back to this same handler, and other codes are ignored.
 */
package com.welmerex.mobileark.ui.widget;

import android.os.Message;

	class SyncMessageHandler extends android.os.Handler {
		final ContactSyncManager manager;

		SyncMessageHandler(ContactSyncManager manager) {
			this.manager = manager;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				com.welmerex.contact.ContactManager.getInstance(this.manager.appContext).loadGroups(this.manager.sessionHandler, this.manager.username);
				com.welmerex.contact.ContactManager.getInstance(this.manager.appContext).syncIMFrequentContacts(this.manager.username, null);
				this.manager.loadContactData(this.manager.sessionHandler);
				break;
			default:
				break;
			}

		}
	}
