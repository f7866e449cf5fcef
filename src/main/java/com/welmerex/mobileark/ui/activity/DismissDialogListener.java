/*
 * Click handler for a dialog button shown through TreeNodeClickHandler; it only dismisses the
 * dialog and reads nothing from its host.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
  final TreeNodeClickHandler host;

  DismissDialogListener(TreeNodeClickHandler host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
