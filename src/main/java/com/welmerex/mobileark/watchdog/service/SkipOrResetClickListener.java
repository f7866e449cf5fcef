/*
 * Serves the right-hand title button, whose action depends on its current text: skip when it reads
 * more_watch_ignore, reset otherwise.
 */
package com.welmerex.mobileark.watchdog.service;

import android.graphics.Color;
import android.view.View;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class SkipOrResetClickListener implements View.OnClickListener
{
  final WatchDogMySelfActivity activity;
	  
  SkipOrResetClickListener(WatchDogMySelfActivity activity)
  {
    this.activity = activity;
  }
	  

  public void onClick(View v) {
    //重设或者跳过
    if (this.activity.rightTitle.getText().toString().equals(AppUtils.getString2(R.string.more_watch_ignore))) {
      // Skipping saves isloginshow false through PreferenceHelper and then closes the screen.
      PreferenceHelper.getInstance(this.activity).putBoolean("isloginshow", false);
      this.activity.finish();
    } else {
      //重新设置
      this.activity.password = "";
      // Reset clears the stored hash, so GestureVerifyCallback treats the next draw as a first
      // draw; it also clears the hint, the error text and the indicator path.
      this.activity.passwordView.reset();
      this.activity.passwordView.invalidate();
      this.activity.tokenTimeHint
          .setText(R.string.more_watch_draw);

      this.activity.falseHint.setVisibility(View.GONE);

      this.activity.tokenTimeHint.setTextColor(Color
          .parseColor("#8e8e8e"));
      this.activity.tokenTimeHint.invalidate();
      this.activity.lockIndicator.setPath("");

      // After a reset the button reads as skip only on a first login whose password is not forced;
      // in every other case it is hidden.
      if (this.activity.launchIntent.getBooleanExtra("IsFirstLogin",
          false)) {
        if (GlobalSet.ISPWDFORCED) {
          this.activity.rightTitle.setVisibility(View.GONE);
        } else {
          this.activity.rightTitle
              .setText(R.string.more_watch_ignore);
        }
      } else {
        this.activity.rightTitle.setVisibility(View.GONE);
      }
    }
  }

}
