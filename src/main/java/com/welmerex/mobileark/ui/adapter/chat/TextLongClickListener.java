/*
 * On long press, shows the chat adapter's send-style popup menu anchored to the view at its width.
 * The menu gets a TextMenuCallback holding this message's text, and returning true consumes the
 * press.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class TextLongClickListener implements View.OnLongClickListener{

	// text long click listener;
	final ChatAdapter chatAdapter;
	final YuntxBaseMsg message;
	
	TextLongClickListener(ChatAdapter chatAdapter,final YuntxBaseMsg message) {
		this.chatAdapter = chatAdapter;
		this.message = message;
	}

	public boolean onLongClick(View view) {
		int width = view.getWidth();
		String text = this.message.getText();
		this.chatAdapter.popupMenu.setMenuListener(new TextMenuCallback(this, text));
		this.chatAdapter.popupMenu.showSendMenu(view, width, false, true, false);
		return true;
	}

}
