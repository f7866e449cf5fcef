/*
 * Negative-button handler of the download delete dialog; it only dismisses the dialog and leaves
 * the download as it is.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

class DownloadDeleteCancelListener implements DialogInterface.OnClickListener
{
  final DocDeleteClickListener owner;

  DownloadDeleteCancelListener(DocDeleteClickListener owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
