/*
 * Caches the views of one contact list row, including its toggle and check box, so a recycled row
 * is refilled without looking views up again; it keeps the ContactListAdapter2 passed to its
 * constructor.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/** 
 * View holder for a contact list row
 */

class SearchViewHolder {
	final ContactListAdapter2	adapter;

	SearchViewHolder(ContactListAdapter2 adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
	ImageView avatar;
	TextView alphaText;
	TextView headerText;
	TextView typeText;
	ToggleButton toggleButton;	
	RelativeLayout nameLayout;
	CheckBox checkBox;
}
