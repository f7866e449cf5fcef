/*
 * Handler for IMGroupInfoActivity that reacts to two codes. Code 7 closes the activity with
 * RESULT_OK and a todeleteandclose extra, and code 9 forwards a 10011 message to groupHandler;
 * other codes are ignored.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class GroupFinishHandler extends Handler {
  final IMGroupInfoActivity activity;

  GroupFinishHandler(IMGroupInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 7:
        Intent intent = new Intent();
        intent.putExtra("todeleteandclose", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        break;
      // On groupHandler, 10011 reloads members through ImManager and shows the invite-success
      // toast.
      case 9:
        Message msg2 = new Message();
        msg2.what = 10011;
        activity.groupHandler.sendMessage(msg2);
        break;
    }
  }
}
