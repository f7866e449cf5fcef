/*
 * Send button handler. It passes the input text and reply flag to the callback when one is set,
 * then always returns to the normal bar and clears the input, even with no callback.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ChannelSendClickListener implements View.OnClickListener {

	final ChannelInputLinearlayout owner;

	ChannelSendClickListener(ChannelInputLinearlayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (owner.sendListener != null) {
			owner.sendListener.send(owner.inputEdit.getText().toString(),
					owner.isReply);
		}
		owner.showNormalBar();
		owner.inputEdit.setText("");
	}

}
