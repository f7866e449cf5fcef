/*
 * Caches one grid cell's logo, name, delete and initials views, plus the owning adapter.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GroupGridViewHolder {
	ImageView logoImage;
	TextView nameText;
	View deleteButton;
	final GroupGridAdapter adapter;

	TextView initialText;

	GroupGridViewHolder(GroupGridAdapter adapter) {
		this.adapter = adapter;
	}
}
