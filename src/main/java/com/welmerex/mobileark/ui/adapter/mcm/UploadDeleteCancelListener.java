/*
 * Negative-button handler of the upload delete dialog; it only dismisses the dialog and leaves the
 * upload as it was.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

class UploadDeleteCancelListener implements DialogInterface.OnClickListener
{
  final UploadDeleteClickListener owner;

  UploadDeleteCancelListener(UploadDeleteClickListener owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
