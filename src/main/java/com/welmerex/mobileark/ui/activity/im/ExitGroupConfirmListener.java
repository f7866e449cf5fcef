/*
 * Confirm button of the exit-group dialog from GroupExitClickListener: it asks ImManager to quit
 * the group by group_id, with replies going to the activity's groupHandler, then closes the
 * dialog.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.DialogInterface;

import com.welmerex.im.manager.ImManager;

class ExitGroupConfirmListener implements DialogInterface.OnClickListener {
  final GroupExitClickListener exitListener;

  ExitGroupConfirmListener(GroupExitClickListener listener) {
    this.exitListener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ImManager.getInstance().quitGroup(exitListener.activity.groupInfo.group_id, exitListener.activity.groupHandler);
    dialog.dismiss();
  }
}
