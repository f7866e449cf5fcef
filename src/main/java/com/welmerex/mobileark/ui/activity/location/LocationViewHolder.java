/*
 * Caches one row's check icon, name and address views, so LocationAdapter.getView can refill a
 * recycled row without looking them up again.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.widget.ImageView;
import android.widget.TextView;

class LocationViewHolder {
	final LocationAdapter adapter;

	LocationViewHolder(LocationAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView selectIcon;
	TextView nameView;
	TextView addressView;
}
