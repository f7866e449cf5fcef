/*
 * Caches the subviews of one search result row, found once when the row is inflated and kept as
 * its tag, together with the adapter that built it.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

class ContactSearchViewHolder {

	final ContactSearchAdapter adapter;

	ImageView avatarView;

	TextView nameView;

	RelativeLayout searchItemLayout;

	LinearLayout typeLayout;
	
	TextView alphaView;
	
	TextView headerView;
	
	TextView groupNumView;
	
	ToggleButton structureToggle;

	TextView typeView; 
	
	TextView departmentView;

	ContactSearchViewHolder(ContactSearchAdapter adapter) {
		this.adapter = adapter;
	}

}
