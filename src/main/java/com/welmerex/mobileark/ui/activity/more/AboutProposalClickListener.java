/*
 * Opens ProposaReportActivity from the About screen with no extras, using the stored activity both
 * as the intent context and as the launcher.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

class AboutProposalClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutProposalClickListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent it = new Intent(activity, ProposaReportActivity.class);
		activity.startActivity(it);
	}
}
