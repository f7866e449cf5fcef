/*
 * Marks English as the pending choice by checking its box and clearing the Chinese one, so only
 * one stays checked.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class LanguageSelectEnglishListener implements View.OnClickListener {
	final LanguageSettingActivity activity;

	LanguageSelectEnglishListener(LanguageSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.enCheck.setChecked(true);
		activity.cnCheck.setChecked(false);
	}
}
