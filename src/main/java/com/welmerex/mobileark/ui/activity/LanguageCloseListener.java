/*
 * Closes the language setting screen without saving by finishing the activity on click.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class LanguageCloseListener implements View.OnClickListener {
	final LanguageSettingActivity activity;

	LanguageCloseListener(LanguageSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
