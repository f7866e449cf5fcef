/*
 * Decline handler for a forced app update; it only dismisses, so the app stays closed.
 */
package com.welmerex.mobileark.biz.app;

import android.content.DialogInterface;

final class InstallCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        dialog.dismiss();
    }
}
