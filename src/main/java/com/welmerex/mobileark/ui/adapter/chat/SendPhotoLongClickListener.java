/*
 * Long-press on a sent photo: installs a SendPhotoMenuCallback bound to this listener and shows
 * the full popup menu anchored to the view.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class SendPhotoLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	final YuntxBaseMsg message;
	
	SendPhotoLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
			int width = v.getWidth();
			adapter.popupMenu.setMenuListener(new SendPhotoMenuCallback(SendPhotoLongClickListener.this));
			// State -1 moves the true flag from the first to the second position; every other
			// state, not only 0, takes the else branch.
			if (message.getMessagestate() == -1) {
				adapter.popupMenu.showFullMenu(v, width, false, true, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
			} else {
				adapter.popupMenu.showFullMenu(v, width, true, false, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
			}
		// false leaves the long click unconsumed.
		return false;
	}

}
