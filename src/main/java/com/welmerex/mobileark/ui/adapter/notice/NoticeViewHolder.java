/*
 * Caches the six views of one notice row so NoticeAdapter can refill them on reuse, and records
 * the owning adapter.
 */
package com.welmerex.mobileark.ui.adapter.notice;

import android.widget.ImageView;
import android.widget.TextView;

class NoticeViewHolder {
	final NoticeAdapter adapter ;
	ImageView icon ;	
	TextView time;
	TextView title;
	TextView summary;
	TextView date;
	TextView author;
	
	NoticeViewHolder(NoticeAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
