/*
 * Long-press handler that shows the shared tipPopup as a send menu for one text message, after
 * binding a MessageMenuCallback to that message.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class TextMessageLongClickListener implements View.OnLongClickListener {

	private YuntxBaseMsg													message;

	final ChatMessageAdapter adapter;

	public TextMessageLongClickListener(final ChatMessageAdapter adapter,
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
		// The first flag is true only when the text is exactly "1". A null text gives false,
		// because equals is called on the literal.
		if ("1".equals(message.getText())) {
			adapter.tipPopup.showSendMenu(v, width, true, false, false);
		} else {
			adapter.tipPopup.showSendMenu(v, width, false, false, false);
		}
		return true;
	}

}
