/*
 * On long press, installs a MessageMenuCallback for this message on the chat adapter's single
 * popup menu, replacing its previous listener. It then shows the forward menu anchored to the
 * pressed view at the view's width.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MessageLongClickListener implements View.OnLongClickListener {

	// message long listener;
	final YuntxBaseMsg message;
	final ChatAdapter chatAdapter;

	MessageLongClickListener(ChatAdapter chatAdapter, YuntxBaseMsg message) {
		this.chatAdapter = chatAdapter;
		this.message = message;
	}

	public boolean onLongClick(View view) {
		int width = view.getWidth();
		this.chatAdapter.popupMenu.setMenuListener(new MessageMenuCallback(this));
		if (this.message.getMessagestate() == -1) {
			this.chatAdapter.popupMenu.showForwardMenu(view, width, false, false, false);
		} else {
			this.chatAdapter.popupMenu.showForwardMenu(view, width, false, false, false);
		}
		// Returning false leaves the long press unconsumed, so the view's click handling may also
		// run.
		return false;
	}
}
