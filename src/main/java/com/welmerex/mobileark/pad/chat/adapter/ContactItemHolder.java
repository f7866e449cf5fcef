/*
 * Caches one grid cell's logo, name and initials text for ContactGridAdapter, which stores the
 * holder as the cell view's tag.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContactItemHolder {

	ImageView												logo;
	TextView												nameText;
	TextView												placeholderText;
	final ContactGridAdapter adapter;

	ContactItemHolder(final ContactGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
