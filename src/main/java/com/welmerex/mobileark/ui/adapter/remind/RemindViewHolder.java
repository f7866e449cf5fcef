/*
 * Holds one reminder row's views: the app name, unread marker, round app icon and time, plus the
 * container that RemindAdapter clears and refills with text lines on each bind.
 */
package com.welmerex.mobileark.ui.adapter.remind;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.RoundImageView;

class RemindViewHolder {
	final RemindAdapter adapter ;
	TextView appName ;
	ImageView unread ;
	RoundImageView icon;
	LinearLayout contents;
	TextView time;
	
	RemindViewHolder(RemindAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
