/*
 * Caches a result row's name and address text views so that recycled rows skip view lookups.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.widget.TextView;

/**
 * view holder
 */
class PoiViewHolder {

	final PoiAdapter adapter;

	PoiViewHolder(PoiAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	TextView addressView;
}
