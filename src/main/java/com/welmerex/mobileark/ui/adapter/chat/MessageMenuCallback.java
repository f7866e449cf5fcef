/*
 * Acts on a choice in the popup opened by MessageLongClickListener and dismisses the menu whatever
 * was chosen. Index 2 broadcasts delete_imnotice_action with the message id as msgid. Index 3
 * starts TransformInfoActivity for a result, passing the message, with request code 19.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.mobileark.ui.activity.TransformInfoActivity;
import com.welmerex.mobileark.ui.widget.ItemIndexCallback;

class MessageMenuCallback implements ItemIndexCallback {

	// message menu callback;
	final MessageLongClickListener parent;
	
	MessageMenuCallback(MessageLongClickListener parent) {
		this.parent = parent;
	}

	public void onSelect(int index) {
		if (index != 0) {
			if (index == 1) {
			} else if (index == 2) {
				Intent deleteIntent = new Intent();
				deleteIntent.setAction("delete_imnotice_action");
				deleteIntent.putExtra("msgid", this.parent.message.getMessageid());
				this.parent.chatAdapter.context.sendBroadcast(deleteIntent);
			} else if (index == 3) {
				// chatAdapter.context is cast to Activity for startActivityForResult, so it must
				// be an Activity here.
				Intent transformIntent = new Intent(this.parent.chatAdapter.context, TransformInfoActivity.class);
				transformIntent.putExtra("message", this.parent.message);
				((Activity) this.parent.chatAdapter.context).startActivityForResult(transformIntent, 19);
			}
		}
		this.parent.chatAdapter.popupMenu.dismiss();
	}
}
