package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

/**
 * Back in the profile opened from a web app (UserInfoPadActivity): closes that screen.
 */
class HtmlBackClickListener implements View.OnClickListener {
  final UserInfoPadFragment fragment;

  HtmlBackClickListener(UserInfoPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.activity.finish();
  }
}
