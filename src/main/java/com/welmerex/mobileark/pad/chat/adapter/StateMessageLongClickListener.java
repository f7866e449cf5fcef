/*
 * Long-press handler that shows the shared tipPopup as a send menu for one message, after binding
 * a MessageMenuCallback for that message. The flags depend on the message's state.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class StateMessageLongClickListener implements View.OnLongClickListener {

	private YuntxBaseMsg													message;

	final ChatMessageAdapter adapter;

	public StateMessageLongClickListener(final ChatMessageAdapter adapter,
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
		// A state of -1 sets the first flag to true; every other state passes false. In both cases
		// the last flag comes from ImUtils.shouldAutoAck with the message's state and the message.
		if (message.getMessagestate() == -1) {
			adapter.tipPopup.showSendMenu(
					v,
					width,
					true,
					false,
					ImUtils.shouldAutoAck(message.getMessagestate(), message));
		} else {
			adapter.tipPopup.showSendMenu(
					v,
					width,
					false,
					false,
					ImUtils.shouldAutoAck(message.getMessagestate(), message));
		}
		return true;
	}

}
