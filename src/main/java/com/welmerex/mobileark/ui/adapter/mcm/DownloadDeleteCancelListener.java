package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the download is left untouched.
 */
class DownloadDeleteCancelListener implements DialogInterface.OnClickListener
{
  final DocDeleteClickListener2 owner;

  DownloadDeleteCancelListener(DocDeleteClickListener2 docdeleteclicklistener2)
  {
    this.owner = docdeleteclicklistener2;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
