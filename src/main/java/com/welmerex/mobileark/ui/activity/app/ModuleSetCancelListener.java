/*
 * Closes the module-selection screen when its back image is clicked, without calling the adapter's
 * saveModules.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

class ModuleSetCancelListener implements View.OnClickListener {

	final ExmobiModuleSetActivity activity;

	ModuleSetCancelListener(ExmobiModuleSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
