/*
 * Holds references to the views of one search result row so a recycled row can be filled again
 * without repeated findViewById lookups; it also keeps the SearchResultAdapter2 passed to its
 * constructor.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** 
 * View holder for a search result row
 */

class SearchChatViewHolder {
	final SearchResultAdapter2	adapter;

	SearchChatViewHolder(SearchResultAdapter2 adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
	ImageView avatar;
	TextView alphaText;
	TextView headerText;
	TextView typeText;	
	TextView groupNumText;
	RelativeLayout nameLayout;
	
	TextView contentName;
	TextView contentHeadName;
	ImageView contentImage;
	TextView contentTime;
	TextView contentDepartment;
	TextView chatContent;
	RelativeLayout contentLayout;
	LinearLayout typeLayout;
	TextView contactDepartment;
}
