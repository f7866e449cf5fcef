/*
 * When run, sends an implicit broadcast with action com.fh.im.notice from the activity, carrying
 * no extras and no target component.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.Intent;

class NoticeBroadcastRunnable implements Runnable {
  final BaseFragmentActivity activity;

  NoticeBroadcastRunnable(BaseFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Intent i = new Intent();
    i.setAction("com.fh.im.notice");
    activity.sendBroadcast(i);
  }
}
