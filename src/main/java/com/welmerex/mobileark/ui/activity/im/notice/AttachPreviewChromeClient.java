/*
 * Shows the preview wait dialog while a page loads, and closes it half a second after progress
 * reaches 100.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AttachPreviewChromeClient extends WebChromeClient {
    final AttachPreviewActivity activity;

    AttachPreviewChromeClient(AttachPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

        // Nothing to do once the activity is finishing
        if(this.activity.isFinishing()) {
            return;
        }
        // This runs on every progress step, so the dialog is shown again each time until the
        // delayed dismissal posted at 100 runs.
        this.activity.showWaitDialog();
        if(progress == 100) {
            //加延时关闭对话框
            activity.getHandler().postDelayed(new HideProgressTask(this), 500);
        }
    }
}
