/*
 * Holds the view references of one SearchResultAdapter row together with that adapter; it has no
 * logic, and any class in this package can set and read its package-private fields.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.CircularImageView;

class StructureViewHolder
{
	ImageView contactImage;
	TextView titleText;
	TextView departmentText;
	TextView alphaText;
	TextView headerText;
	LinearLayout contentLayout;
	RelativeLayout searchItem;
	TextView summaryText;
	RelativeLayout rowLayout;
	TextView countText;
	TextView statusText;
	ImageView iconImage;
	TextView timeText;
	TextView nameText;
	TextView extraText;
	CircularImageView avatarImage;
	
	final SearchResultAdapter adapter;
	
	StructureViewHolder(SearchResultAdapter adapter)
	{
		this.adapter = adapter;
	}
}
