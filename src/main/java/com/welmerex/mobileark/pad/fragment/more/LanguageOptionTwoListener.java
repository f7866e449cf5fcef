/*
 * A click on the bound view checks enCheck and unchecks cnCheck on the given fragment, the mirror
 * of the other language option listener.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

class LanguageOptionTwoListener implements View.OnClickListener {

  final LanguageSettingFragment languageFragment;

  LanguageOptionTwoListener(LanguageSettingFragment fragment) {
    languageFragment = fragment;
  }

  @Override
  public void onClick(View v) {
    languageFragment.enCheck.setChecked(true);
    languageFragment.cnCheck.setChecked(false);
  }
}
