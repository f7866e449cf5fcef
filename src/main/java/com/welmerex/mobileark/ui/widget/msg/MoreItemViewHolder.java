/*
 * Caches a grid cell's icon and title views in the view's tag, so MoreItemAdapter does not call
 * findViewById on every bind.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.widget.ImageView;
import android.widget.TextView;

class MoreItemViewHolder {
	/**
	 * Back-reference to the owning adapter, set once at construction.
	 */
	final MoreItemAdapter adapter;

	ImageView thumbnail;// 图标
	TextView titleView;

	MoreItemViewHolder(MoreItemAdapter itemAdapter) {
		adapter = itemAdapter;
	}
}
