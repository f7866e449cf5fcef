/*
 * Holds the views of one list row for FeedbackAdapter, so SlideTouchListener and the slide
 * animation listeners can switch the row's contentLayout and slideLayout between visible and
 * invisible.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 反馈ListView的子项维护类
 */
public class MenuItemHolder {

	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView label;
	Button actionButton;
	LinearLayout contentLayout;
	LinearLayout slideLayout;
	final FeedbackAdapter owner;

	public MenuItemHolder(FeedbackAdapter owner) {
		this.owner = owner;
	}
}
