/*
 * Click listener that forwards to the layout's cancelCallback, read at click time, and does
 * nothing while that callback is null.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ShareLayoutCancelListener implements View.OnClickListener{
    final ShareLinearlayout shareLayout;
    ShareLayoutCancelListener(ShareLinearlayout shareLayout){
        this.shareLayout=shareLayout;
    }
    @Override
    public void onClick(View v) {
        if (shareLayout.cancelCallback != null) {
            shareLayout.cancelCallback.onCancel();
        }

    }

}
