/*
 * A click on the bound view checks cnCheck and unchecks enCheck on the given fragment, so exactly
 * one of the two stays checked.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

class LanguageOptionOneListener implements View.OnClickListener {

  final LanguageSettingFragment languageFragment;

  LanguageOptionOneListener(LanguageSettingFragment fragment) {
    languageFragment = fragment;
  }

  @Override
  public void onClick(View v) {
    languageFragment.cnCheck.setChecked(true);
    languageFragment.enCheck.setChecked(false);
  }
}
