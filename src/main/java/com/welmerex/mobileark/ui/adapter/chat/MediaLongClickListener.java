/*
 * Long-press on a media message: installs a TextMessageMenuCallback bound to this listener and
 * picks a popup menu layout from the message state.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class MediaLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	final YuntxBaseMsg message;
	MediaLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
		int width = v.getWidth();
		adapter.popupMenu.setMenuListener(new TextMessageMenuCallback(MediaLongClickListener.this));
		// State 0 passes true in the first flag position and state -1 in the second; state 1 gets
		// the simple menu instead.
		if (message.getMessagestate() == 0) {
			adapter.popupMenu.showFullMenu(v, width, true, false, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
		} else if(message.getMessagestate() == -1){
			adapter.popupMenu.showFullMenu(v, width, false, true, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
		}else if(message.getMessagestate() == 1){
			adapter.popupMenu.showSimpleMenu(v, width, true, ImUtils.shouldAutoAck(message.getMessagestate(), message));
		}

		// Any other state leaves the callback set with no menu shown; false leaves the long click
		// unconsumed.
		return false;
	}

}
