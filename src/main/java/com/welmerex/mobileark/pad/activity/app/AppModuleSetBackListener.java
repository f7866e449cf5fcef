/*
 * Finishes AppModuleSetPadActivity when the back menu image is tapped, which goes through its
 * finish override.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.view.View;

class AppModuleSetBackListener implements android.view.View.OnClickListener {

	final AppModuleSetPadActivity activity;

	AppModuleSetBackListener(AppModuleSetPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
