/*
 * Long-press handler for a video message. It points the shared tipPopup at a MessageMenuCallback
 * for this message and then picks the menu from the message state.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class PlayVideoLongClickListener implements View.OnLongClickListener {

	private YuntxBaseMsg													message;

	final ChatMessageAdapter adapter;

	public PlayVideoLongClickListener(final ChatMessageAdapter adapter,
			YuntxBaseMsg message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
		int width = v.getWidth();
		adapter.tipPopup.setMenuListener(new MessageMenuCallback(
				adapter, adapter.context, message));
		// State 0 shows the download menu, and any other state shows the simple menu. In both
		// cases the last flag comes from ImUtils.shouldAutoAck. State 0 is also the state in which
		// PlayVideoClickListener plays inline.
		if (message.getMessagestate() == 0) {
			adapter.tipPopup.showDownloadMenu(v, width, true, false, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
		} else {
			adapter.tipPopup.showSimpleMenu(v, width, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
		}
		return true;
	}

}
