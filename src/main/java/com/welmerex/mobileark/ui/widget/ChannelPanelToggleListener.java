/*
 * Switches between the emoji panel and the keyboard. The keyboard is hidden first. A visible panel
 * is closed and the keyboard and bottomView come back; a GONE panel is opened and bottomView is
 * hidden. An INVISIBLE panel matches neither branch.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ChannelPanelToggleListener implements View.OnClickListener {

	final ChannelInputLinearlayout owner;

	ChannelPanelToggleListener(ChannelInputLinearlayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.hideKeyboard();
		if (owner.emojiLayout.getVisibility() == View.VISIBLE) {
			owner.bottomView.setVisibility(View.VISIBLE);
			owner.hideEmojiPanel();
			owner.showKeyboard();

		} else if (owner.emojiLayout.getVisibility() == View.GONE) {
			owner.bottomView.setVisibility(View.GONE);
			owner.showEmojiPanel();
		}
	}

}
