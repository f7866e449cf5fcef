/*
 * Implements a dialog click listener that dismisses the dialog on any button; the stored
 * AboutPadFragment is kept but never read here.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.content.DialogInterface;

/**
 * Alert dialog's dismiss listener.
 */
class AboutDismissListener implements DialogInterface.OnClickListener {

  final AboutPadFragment aboutFragment;

  AboutDismissListener(AboutPadFragment fragment) {
    aboutFragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
