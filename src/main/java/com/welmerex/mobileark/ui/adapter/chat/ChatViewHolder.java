/*
 * Plain holder for the name, divider, header, detail, status and flag views and the circular
 * avatar of one MessageListAdapter row, plus a reference to that adapter.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.CircularImageView;

class ChatViewHolder {

	// chat list view holder;
	TextView nameText;
	TextView alphaText;
	TextView headerText;
	TextView detailText;
	TextView subText;
	TextView statusText;
	ImageView arrowImage;
	ImageView icon;
	ImageView flagImage;
	CircularImageView avatar;
	
	final MessageListAdapter adapter;
	
	// class init;
	ChatViewHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
