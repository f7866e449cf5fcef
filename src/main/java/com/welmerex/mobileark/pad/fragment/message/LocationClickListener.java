/*
 * When its item is tapped, opens the location screen through LocationPadActivity.start7, passing
 * the chat fragment and its activity.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.pad.activity.message.location.LocationPadActivity;

class LocationClickListener implements com.welmerex.mobileark.ui.widget.msg.ItemClickCallback{
	final MessageChatPadFragment fragment;
	LocationClickListener(MessageChatPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view) {
		LocationPadActivity.start7(fragment, fragment.activity);
		
	}

}
