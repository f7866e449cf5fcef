/*
 * Cancel handler for the module delete prompt; it only dismisses the dialog and leaves the module
 * in place.
 */
package com.welmerex.mobileark.biz.app;

import android.content.DialogInterface;

final class ModuleDeleteCancelListener implements DialogInterface.OnClickListener{
    ModuleDeleteCancelListener()
    {

    }

    @Override
    public void onClick(android.content.DialogInterface dialog,
                        int which) {
        dialog.dismiss();
    }
}
