/*
 * Marks Chinese as the pending choice by checking its box and clearing the English one, so only
 * one stays checked.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class LanguageSelectChineseListener implements View.OnClickListener {
	final LanguageSettingActivity activity;

	LanguageSelectChineseListener(LanguageSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.cnCheck.setChecked(true);
		activity.enCheck.setChecked(false);
	}
}
