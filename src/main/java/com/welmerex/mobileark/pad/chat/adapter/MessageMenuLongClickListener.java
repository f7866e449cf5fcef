/*
 * Long-press handler that shows the adapter's shared tipPopup as a forward menu for one message.
 * It first installs a MessageMenuCallback bound to that message, so choices in the menu act on it.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MessageMenuLongClickListener implements View.OnLongClickListener {

	private YuntxBaseMsg													message;

	final ChatMessageAdapter adapter;

	public MessageMenuLongClickListener(final ChatMessageAdapter adapter,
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
		// A message state of -1 sets the first showForwardMenu flag; every other state passes
		// false.
		if (message.getMessagestate() == -1) {
			adapter.tipPopup.showForwardMenu(v, width, true, false, false);
		} else {
			adapter.tipPopup.showForwardMenu(v, width, false, false, false);
		}
		// Returning true consumes the long press, so the view does not also report a click.
		return true;
	}

}
