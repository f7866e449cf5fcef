/*
 * Holds the name, alphabet divider, initials header, photo image and composite avatar views of one
 * GroupMemberAdapter row, with that adapter.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.CircularImageView;

class MemberViewHolder {
	TextView nameText;	
	TextView alphaText;
	TextView headerText;
	ImageView avatarImage;
	CircularImageView avatar;
	
	final GroupMemberAdapter adapter;
	
	MemberViewHolder(GroupMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
