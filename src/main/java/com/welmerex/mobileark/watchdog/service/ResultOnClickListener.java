/*
 * Handles a tap that leaves the gesture screen early, returning a negative result to the caller
 * for the mode named in the launch extras.
 */
package com.welmerex.mobileark.watchdog.service;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ResultOnClickListener implements View.OnClickListener
{
  final WatchDogMySelfActivity activity;
  
  ResultOnClickListener(WatchDogMySelfActivity activity)
  {
    this.activity = activity;
  }
	  
  public void onClick(View v) {
    // If none of the three mode extras is set, the tap does nothing; with only modifyHandPw set,
    // the activity finishes without setting a result.
    if ((this.activity.launchIntent.getBooleanExtra("modifyHandPw", false))
        || this.activity.launchIntent.getBooleanExtra("openHandLock", false)
        || this.activity.launchIntent.getBooleanExtra("cancelHandLock", false)) {
      // openHandLock is checked first, so if both it and cancelHandLock are set, only HASPWDSET
      // false is returned.
      if (this.activity.launchIntent.getBooleanExtra("openHandLock", false)) {
        Intent intent = new Intent();
        intent.putExtra("HASPWDSET", false);
        this.activity.setResult(Activity.RESULT_OK, intent);
      } else if (this.activity.launchIntent.getBooleanExtra("cancelHandLock", false)) {
        Intent intent = new Intent();
        intent.putExtra("HASPWDCANCEL", false);
        this.activity.setResult(Activity.RESULT_OK, intent);
      }
      this.activity.finish();
    }
  }

}
