/*
 * Calls the adapter's saveModules on the activity's selection, then closes the module-selection
 * screen.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

class ModuleSetConfirmListener implements View.OnClickListener {

	final ExmobiModuleSetActivity activity;

	ModuleSetConfirmListener(ExmobiModuleSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.adapter.saveModules();
		activity.finish();
	}

}
