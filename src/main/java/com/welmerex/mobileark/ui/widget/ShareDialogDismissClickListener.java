/*
 * Click listener that dismisses the given ShareDialog; ShareDialogBuilder attaches it to the
 * header's cancel text.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ShareDialogDismissClickListener implements View.OnClickListener{
    final ShareDialog dialog;
    final ShareDialogBuilder builder;
    ShareDialogDismissClickListener(ShareDialogBuilder builder,ShareDialog dialog){
        this.builder=builder;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
