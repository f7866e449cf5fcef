/*
 * Handles contact loading results: it finds the main activity on the activity stack, refreshes
 * contactsFragment from it, and for 1224 or 1225 marks contacts loaded and sends tip state true or
 * false.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.ui.fragment.contact.ContactsFragment;
import com.welmerex.util.ActivityStackManager;

class MainMessageHandler extends Handler {
	final MainActivity activity;

	MainMessageHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		MainActivity mainActivity = (MainActivity) ActivityStackManager
				.getInstance().findMainActivity();
		// With no main activity on the stack, or no fragment from it, the message is dropped and
		// contactsLoaded stays as it was.
		if (mainActivity != null) {
			activity.contactsFragment = (ContactsFragment) mainActivity
					.postDelayedInit();

			if (activity.contactsFragment != null) {
				switch (message.what) {
				case 1224:
					activity.contactsLoaded = true;
					if (activity.contactsFragment.getAdapter() != null)
						activity.contactsFragment.sendTipState(true);
					break;
				case 1225:
					activity.contactsLoaded = true;
					if (activity.contactsFragment.getAdapter() != null)
						activity.contactsFragment.sendTipState(false);
					break;

				default:
					break;
				}
			}
		}
	}
}
