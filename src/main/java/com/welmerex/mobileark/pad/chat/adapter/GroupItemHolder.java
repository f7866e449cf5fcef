/*
 * Caches one grid cell's logo, name, initials text and delete button for GroupMemberAdapter, which
 * stores the holder as the cell view's tag.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GroupItemHolder {

	ImageView														logo;
	TextView														nameText;
	TextView														placeholderText;
	View															deleteButton;
	final GroupMemberAdapter adapter;

	GroupItemHolder(final GroupMemberAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
