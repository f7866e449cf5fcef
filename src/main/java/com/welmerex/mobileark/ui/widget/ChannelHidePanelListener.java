/*
 * Click handler that closes the emoji panel of ChannelInputLinearlayout when it is visible and
 * otherwise does nothing.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ChannelHidePanelListener implements View.OnClickListener {

	final ChannelInputLinearlayout owner;

	ChannelHidePanelListener(ChannelInputLinearlayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.emojiLayout.getVisibility() == View.VISIBLE) {
			owner.hideEmojiPanel();
		}
	}

}
