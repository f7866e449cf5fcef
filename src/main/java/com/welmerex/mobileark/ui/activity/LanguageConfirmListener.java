/*
 * Saves the chosen language and restarts the front screen: the checked box writes "en" or "cn"
 * under the "language" preference, any main activity is finished, and WelcomeActivity is started
 * with languageSet set.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;
import android.view.View;

import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.util.ActivityStackManager;

class LanguageConfirmListener implements View.OnClickListener {
	final LanguageSettingActivity activity;

	LanguageConfirmListener(LanguageSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.enCheck.isChecked()) {
			PreferenceUtil.putValue(activity.getApplicationContext(),
					"language", "en", false);
		} else if (activity.cnCheck.isChecked()) {
			PreferenceUtil.putValue(activity.getApplicationContext(),
					"language", "cn", false);
		}
		// If neither box is checked the stored language is left as it was, but the restart still
		// happens.
		Intent intent = new Intent(activity,
				WelcomeActivity.class);
		intent.putExtra("languageSet", true);

		if (ActivityStackManager.getInstance().findMainActivity() != null) {
			ActivityStackManager.getInstance().findMainActivity().finish();
		}

		activity.startActivity(intent);
		activity.finish();
	}
}
