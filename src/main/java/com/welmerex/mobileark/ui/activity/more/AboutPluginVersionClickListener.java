/*
 * Opens PluginVersionActivity from the About screen, using the stored activity both as the intent
 * context and as the caller of startActivity.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

class AboutPluginVersionClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutPluginVersionClickListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		Intent it = new Intent(activity, PluginVersionActivity.class);
		activity.startActivity(it);
	}

}
