/*
 * Holds the text views and composite group image of one IMGroupListAdapter row, kept in the row's
 * tag for reuse.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.TextView;

import com.welmerex.mobileark.ui.widget.CircularImageView;

class GroupViewHolder {
	TextView headerView;
    TextView alphaView;
    TextView nameView;
    TextView numView;
    CircularImageView groupImage;
    
    final IMGroupListAdapter owner;
    
    GroupViewHolder(IMGroupListAdapter adapter) {
    	this.owner = adapter;
    }
}
