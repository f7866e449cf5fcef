/*
 * Saves the chosen language and restarts the app at WelcomeActivity with the languageSet flag. It
 * also finishes the current activity and pops this fragment from the back stack.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.Intent;
import android.view.View;

import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.mobileark.ui.activity.WelcomeActivity;

class LanguageSaveListener implements View.OnClickListener {
	final LanguageSettingFragment fragment;
	
	LanguageSaveListener(LanguageSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The two checks are independent. If both boxes are checked, "cn" is written last and
		// wins; if neither is checked, the stored language stays unchanged.
		if (fragment.enCheck.isChecked()) {
			PreferenceUtil.putString(fragment.getActivity(), "language", "en", false);
		}
		if (fragment.cnCheck.isChecked()) {
			PreferenceUtil.putString(fragment.getActivity(), "language", "cn", false);
		}
		Intent intent = new Intent(fragment.getActivity(), WelcomeActivity.class);
		intent.putExtra("languageSet", true);
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
		fragment.startActivity(intent);
		fragment.popBackStackSafe();
	}

}
