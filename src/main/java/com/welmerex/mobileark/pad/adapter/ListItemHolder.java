/*
 * Holds the child views of one list row together with the DownloadedDocAdapter that owns it. The
 * fields are package-visible and are filled in from outside after construction, so a recycled row
 * can reuse views it has already looked up.
 */
package com.welmerex.mobileark.pad.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ListItemHolder {
	View contentView;
	View deleteView;
	View progressView;
	ImageView avatarImage;
	TextView titleText;
	ImageView statusImage;
	TextView timeText;
	final DownloadedDocAdapter adapter;

	ListItemHolder(final DownloadedDocAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
