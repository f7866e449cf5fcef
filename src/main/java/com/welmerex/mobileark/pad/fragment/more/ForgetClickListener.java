package com.welmerex.mobileark.pad.fragment.more;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.pad.GesturePadActivity;

/**
 * "Forgot pattern" on the unlock screen: opens the gesture settings, where the lock can be
 * dropped by logging in again.
 */
class ForgetClickListener implements View.OnClickListener {
  final WatchDogPadFragment fragment;

  ForgetClickListener(WatchDogPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.startActivityForResult(new Intent(fragment.activity, GesturePadActivity.class), 2);
  }
}
