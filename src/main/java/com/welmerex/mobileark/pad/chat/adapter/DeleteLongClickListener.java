/*
 * Long-press handler that shows the adapter's shared tipPopup as a send menu with fixed flags.
 * Before showing the menu, it points the popup's menu listener at a MessageMenuCallback for this
 * handler's message. The view width is passed to the popup.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class DeleteLongClickListener implements View.OnLongClickListener {

	private YuntxBaseMsg													message;

	final ChatMessageAdapter adapter;

	public DeleteLongClickListener(final ChatMessageAdapter adapter,
			YuntxBaseMsg message) {
		super();
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View v) {
		int width = v.getWidth();
		// The popup is shared by all rows, so its listener is replaced before each show; this
		// makes each press act on its own message.
		adapter.tipPopup.setMenuListener(new MessageMenuCallback(
				adapter, adapter.context, message));
		adapter.tipPopup.showSendMenu(v, width, false, true, false);
		return true;
	}

}
