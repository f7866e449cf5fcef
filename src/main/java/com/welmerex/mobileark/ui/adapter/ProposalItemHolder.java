/*
 * Caches the content, time and photo views of one proposal message row.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProposalItemHolder {
	TextView contentView;
	TextView timeView;
	ImageView photoView;

}
