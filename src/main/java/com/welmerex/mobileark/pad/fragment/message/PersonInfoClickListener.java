/*
 * Opens the person detail pane on click. It builds MessageChatInfoPersonPadFragment from
 * activityInfo, sets the chat fragment as its callback, then passes it to showDetailFragment.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class PersonInfoClickListener implements View.OnClickListener {

	final MessageChatPadFragment fragment;
	
	PersonInfoClickListener(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public void onClick(View v) {
		MessageChatInfoPersonPadFragment detailFragment = MessageChatInfoPersonPadFragment.newInstance(fragment.activityInfo);
		detailFragment.setCallback(fragment);
		fragment.showDetailFragment(detailFragment);
	}
}
