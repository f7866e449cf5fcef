package com.welmerex.mobileark.pad.fragment.more;

import android.graphics.Color;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * The title's right button on the pad gesture screen: "ignore" skips the first-login prompt,
 * "reset" starts the new pattern again.
 */
class CancelCheckListener implements View.OnClickListener {
  final WatchDogPadFragment fragment;

  CancelCheckListener(WatchDogPadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.rightTitle.getText().toString()
        .equals(AppUtils.getString2(R.string.more_watch_ignore))) {
      fragment.prefs.putBoolean("isloginshow", false);
      fragment.popBackStackSafe();
      return;
    }
    fragment.password = "";
    fragment.passwordView.reset();
    fragment.passwordView.invalidate();
    fragment.timeHintText.setText(R.string.more_watch_draw);
    fragment.timeHintText.setTextColor(Color.parseColor("#8e8e8e"));
    fragment.falseHintText.setVisibility(View.GONE);
    fragment.passwordIndicator.setPath("");
    if (fragment.fragmentArgs.getBoolean("IsFirstLogin", false) && !GlobalSet.ISPWDFORCED) {
      fragment.rightTitle.setText(R.string.more_watch_ignore);
    } else {
      fragment.rightTitle.setVisibility(View.GONE);
    }
  }
}
