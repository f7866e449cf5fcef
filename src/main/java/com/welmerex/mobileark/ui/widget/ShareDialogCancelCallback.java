/*
 * CancelCallback that dismisses the ShareDialog given at construction when the share layout
 * reports a cancel.
 */
package com.welmerex.mobileark.ui.widget;

class ShareDialogCancelCallback implements CancelCallback{
    final ShareDialog dialog;
    final ShareDialogBuilder builder;
    ShareDialogCancelCallback(ShareDialogBuilder builder,ShareDialog dialog){
        this.builder=builder;
        this.dialog=dialog;
    }
    @Override
    public void onCancel() {
        dialog.dismiss();
    }

}
