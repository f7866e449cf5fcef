/*
 * Cancel button of the exit-group dialog built by GroupExitClickListener; a click only dismisses
 * the dialog.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {
  final GroupExitClickListener exitListener;

  ExitDialogCancelListener(GroupExitClickListener listener) {
    this.exitListener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
