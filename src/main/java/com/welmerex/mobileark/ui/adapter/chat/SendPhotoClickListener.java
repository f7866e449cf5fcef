/*
 * Tap on a sent photo opens PhotoViewActivity with the image path and the message itself as
 * extras.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.content.Intent;
import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.PhotoViewActivity;
import com.welmerex.util.ImUtils;

class SendPhotoClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final YuntxBaseMsg message;
	SendPhotoClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, PhotoViewActivity.class);
		// The path is rebuilt from the image directory of the static ChatAdapter.sessionId plus
		// the file name, not taken from the message's local path, so it follows whatever session
		// is set on ChatAdapter.
		String path = ImUtils.getImageDir(ChatAdapter.sessionId) + message.getFilename();

		intent.putExtra("IMG_PATH", path);
		intent.putExtra("IMINFORM", message);
		adapter.context.startActivity(intent);

	}
}
