/*
 * Closes the DetailActivity it was built with whenever its view is clicked.
 */
package com.welmerex.mobileark.ui.activity.location;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailBackListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
