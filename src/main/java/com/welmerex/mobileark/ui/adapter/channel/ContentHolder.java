/*
 * Caches the views of one multi-content row, inflated in getView for TYPE_REPLY and filled by
 * bindMultiItem; getView stores it as the row's tag so a recycled row skips findViewById.
 */
package com.welmerex.mobileark.ui.adapter.channel;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ContentHolder {
	final ContentListAdapter adapter;
	
	ContentHolder(ContentListAdapter adapter){
		this.adapter=adapter;
	}
	/**
	 * Receives the click and long-click listeners for the row's first content.
	 */
	RelativeLayout relativeLayout;
	TextView titleView;
	TextView titleTwoView;
	ImageView imageView;
	TextView publishTimeView;
	TextView summaryView;
	TextView authorView;
	TextView messageTimeView;
	LinearLayout otherLayout;
	RelativeLayout footerLayout;
	LinearLayout mainLayout;
}
