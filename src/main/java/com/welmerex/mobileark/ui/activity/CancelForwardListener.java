/*
 * Cancel handler for the forward confirmation dialog: it only dismisses the dialog and leaves the
 * owner and its activity untouched.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

class CancelForwardListener implements DialogInterface.OnClickListener
{
  final ContactItemClickListener owner;

  CancelForwardListener(ContactItemClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
