/*
 * Caches the views of one new-friend row, so NewFriendAdapter.getView looks them up once per
 * inflated row and reuses them when the row is recycled.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewFriendViewHolder {
	TextView header;
	ImageView avatar;
	TextView nameView;
	TextView whoAreYouView;
	TextView acceptButton;
	TextView stateView;
	RelativeLayout itemLayout;
	View divider;
	View dividerPad;
	final NewFriendAdapter owner;

	NewFriendViewHolder(final NewFriendAdapter owner) {
		this.owner = owner;
	}
}
