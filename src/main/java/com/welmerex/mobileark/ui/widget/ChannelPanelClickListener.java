/*
 * Opens the comment input on click unless a ChannelClickInterceptor is set and returns true; with
 * no interceptor it always opens.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ChannelPanelClickListener implements View.OnClickListener {

	final ChannelInputLinearlayout owner;

	ChannelPanelClickListener(ChannelInputLinearlayout owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.writeListener == null
				|| !owner.writeListener.shouldIntercept()) {
			owner.showCommentInput();
		}
	}

}
