/*
 * CancelCallback that dismisses the SharePopupWindow given at construction.
 */
package com.welmerex.mobileark.ui.widget;

class SharePopupCancelCallback implements CancelCallback {
    final SharePopupBuilder builder;
    final SharePopupWindow popup;
    SharePopupCancelCallback(SharePopupBuilder builder, SharePopupWindow popup) {
        this.builder=builder;
        this.popup=popup;
    }
    @Override
    public void onCancel() {
        popup.dismiss();
    }

}
