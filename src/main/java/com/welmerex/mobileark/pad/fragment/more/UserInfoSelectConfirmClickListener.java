package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

/**
 * The confirm image of the attribute chooser: saves (message 100) when another option was
 * picked.
 */
class UserInfoSelectConfirmClickListener implements View.OnClickListener {
  final UserInfoSelectPadFragment fragment;

  UserInfoSelectConfirmClickListener(UserInfoSelectPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!fragment.isProgressShowing() && fragment.isValueChanged()) {
      fragment.getHandler().sendEmptyMessage(100);
    }
  }
}
