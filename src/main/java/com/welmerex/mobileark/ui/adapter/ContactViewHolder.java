/*
 * Caches the five views of one contact row, kept as the row's tag, plus the owning adapter.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
	TextView nameText;
	TextView alphaText;

	ImageView avatarImage;

	final ContactListAdapter adapter;

	TextView headerText;

	TextView departmentText;

	ContactViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
