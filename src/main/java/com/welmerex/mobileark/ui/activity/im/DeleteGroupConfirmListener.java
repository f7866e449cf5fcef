/*
 * Confirm button of the delete-and-exit dialog from GroupExitClickListener: it asks ImManager to
 * delete the group by group_id, with replies going to the activity's groupHandler, then closes the
 * dialog.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.DialogInterface;

import com.welmerex.im.manager.ImManager;

class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {
  final GroupExitClickListener exitListener;

  DeleteGroupConfirmListener(GroupExitClickListener listener) {
    this.exitListener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ImManager.getInstance().deleteGroup(exitListener.activity.groupInfo.group_id, exitListener.activity.groupHandler);
    dialog.dismiss();
  }
}
