/*
 * Long-press on a file message bubble: installs a FileMenuCallback bound to this listener and its
 * message on the adapter's popup menu, then shows the forward menu anchored to the pressed view
 * and sized by its width.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class FileLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	final YuntxBaseMsg message;
	FileLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
		this.adapter = adapter;
		this.message = message;
	}
	@Override
	public boolean onLongClick(View v) {
		int width = v.getWidth();
		// Set before the menu is shown, so a later selection is handled against this listener's
		// message.
		adapter.popupMenu.setMenuListener(new FileMenuCallback(FileLongClickListener.this));
		// State -1 is the only case passing true as the third argument; the last argument comes
		// from ImUtils.shouldAutoAck for this message.
		if (message.getMessagestate() == -1) {
			adapter.popupMenu.showForwardMenu(v, width, true, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
		} else {
			adapter.popupMenu.showForwardMenu(v, width, false, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
		}
	
	// false reports the long click as not consumed.
	return false;
}

}
