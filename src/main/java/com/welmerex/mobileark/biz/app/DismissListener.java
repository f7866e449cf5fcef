/*
 * Button handler that only dismisses the dialog, used as Cancel on the download size prompt.
 */
package com.welmerex.mobileark.biz.app;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    DismissListener() {
    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        dialog.dismiss();
    }
}
