/*
 * Dialog button handler that only dismisses the dialog; the adapter it stores is never read here.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.DialogInterface;

class DismissOnlyClickListener implements DialogInterface.OnClickListener {
   final EnterpriseFileAdapter adapter;

   DismissOnlyClickListener(EnterpriseFileAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
