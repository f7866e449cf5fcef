/*
 * Long-press handler for a video message. It binds the shared tipPopup to a MessageMenuCallback
 * for this message and chooses the menu by download status.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class VideoLongClickListener implements View.OnLongClickListener {

	private YuntxBaseMsg													message;

	final ChatMessageAdapter adapter;

	public VideoLongClickListener(final ChatMessageAdapter adapter,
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
		// Status 2 shows the download menu and any other status the simple menu. Here the last
		// flag is always false, whereas PlayVideoLongClickListener derives it from
		// ImUtils.shouldAutoAck.
		if (message.getMediadownloadstatus() == 2) {
			adapter.tipPopup.showDownloadMenu(v, width, true, false, false, false);
		} else {
			adapter.tipPopup.showSimpleMenu(v, width, false, false);
		}
		return true;
	}

}
