/*
 * Dialog button that restarts from a zero retry count. It shows progress, resets retryCount and
 * posts message 4096 to the fragment's handler before closing the dialog.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class ResetProgressDialogListener implements DialogInterface.OnClickListener {
    final ContentLeftPadFragment fragment;

    ResetProgressDialogListener(ContentLeftPadFragment contentLeftPadFragment) {
        this.fragment = contentLeftPadFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showProgress();
        // Reset before the message is sent, so the handler starts counting retries from zero.
        fragment.retryCount = 0;
        fragment.getHandler().sendEmptyMessage(4096);
        dialog.dismiss();
    }
}
