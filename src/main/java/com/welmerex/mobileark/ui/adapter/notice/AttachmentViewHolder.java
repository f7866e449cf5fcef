/*
 * Holds the icon and title views of one attachment cell, plus the adapter that created it.
 */
package com.welmerex.mobileark.ui.adapter.notice;

import android.widget.ImageView;
import android.widget.TextView;

class AttachmentViewHolder {
	final AttachmentAdapter adapter ;
	ImageView icon ;
	TextView title ;
	
	AttachmentViewHolder(AttachmentAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
