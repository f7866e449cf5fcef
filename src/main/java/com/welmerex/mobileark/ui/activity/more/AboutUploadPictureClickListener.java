/*
 * Opens UploadPictureActivity from the About screen, with the stored activity serving as both the
 * intent context and the caller of startActivity.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

class AboutUploadPictureClickListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutUploadPictureClickListener(AboutActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent it = new Intent(activity, UploadPictureActivity.class);
		activity.startActivity(it);
	}

}
