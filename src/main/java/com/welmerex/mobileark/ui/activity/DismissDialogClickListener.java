/*
 * Cancel handler for the GroupNameDialog that ConfirmClickListener opens: it only dismisses the
 * dialog, so no group is created and the selection stays as it was.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.GroupNameDialog;

class DismissDialogClickListener
  implements View.OnClickListener
{
  final ConfirmClickListener confirmListener;
  final GroupNameDialog dialog;

  DismissDialogClickListener(ConfirmClickListener confirmListener, GroupNameDialog dialog)
  {
    this.confirmListener = confirmListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
