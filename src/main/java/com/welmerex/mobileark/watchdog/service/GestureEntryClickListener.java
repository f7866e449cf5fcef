/*
 * Opens a gesture-setting screen for a result with request code 2: GesturePadActivity on pads,
 * GesturePwdSetActivity on other devices.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.pad.GesturePadActivity;
import com.welmerex.mobileark.ui.activity.more.GesturePwdSetActivity;
import com.welmerex.util.DeviceUtil;

class GestureEntryClickListener implements View.OnClickListener
{
  final WatchDogMySelfActivity activity;
  
  GestureEntryClickListener(WatchDogMySelfActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {
    if (DeviceUtil.isPad(this.activity))
    {
      Intent intent = new Intent(this.activity,GesturePadActivity.class);
      this.activity.startActivityForResult(intent, 2);
    }
    else
    {
      Intent intent = new Intent(this.activity,GesturePwdSetActivity.class);
      this.activity.startActivityForResult(intent, 2);
      // needsReload is set only on the non-pad path, right after the screen is launched.
      this.activity.needsReload = true;
    }
  }

}
