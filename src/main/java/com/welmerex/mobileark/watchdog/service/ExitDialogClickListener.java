/*
 * Handles the OK button of the dialog shown after five wrong gestures: it logs the user out,
 * resets the hand-lock settings and closes the gesture activity.
 */
package com.welmerex.mobileark.watchdog.service;

import android.content.Context;
import android.content.DialogInterface;

import com.welmerex.mobileark.ui.activity.app.WsActivity;
import com.welmerex.util.AppUtils;

class ExitDialogClickListener implements DialogInterface.OnClickListener
{
  final GestureVerifyCallback callback;
  
  ExitDialogClickListener(GestureVerifyCallback callback)
  {
    this.callback = callback;
  }
  public void onClick(DialogInterface dialog, int which) {
    if(!WsActivity.isShowing) {
      // Message 2 goes to the activity's handler only while WsActivity is not showing.
      this.callback.activity.getHandler().sendEmptyMessage(2);
    }
    AppUtils.logout((Context) this.callback.activity);
    AppUtils.resetHandLockSettings(this.callback.activity);
    this.callback.activity.finish();
  }
}
