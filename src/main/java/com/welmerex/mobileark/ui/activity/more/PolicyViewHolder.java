/*
 * Holds one policy row's number and name TextViews so that a reused row skips findViewById.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.widget.TextView;

class PolicyViewHolder {

	TextView numberView;
	TextView nameView;

	final DevicePolicyListActivity activity;

	PolicyViewHolder(DevicePolicyListActivity activity) {
		super();
		this.activity = activity;
	}

}
