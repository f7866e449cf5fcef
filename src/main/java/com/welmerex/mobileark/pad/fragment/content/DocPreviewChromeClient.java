/*
 * Tracks WebView load progress for DocFilePreviewPadFragment. It shows the progress indicator on
 * each update and, at 100, schedules DocPreviewRefreshRunnable to close the dialogs 500 ms later.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DocPreviewChromeClient extends WebChromeClient {
    final DocFilePreviewPadFragment fragment;

    DocPreviewChromeClient(DocFilePreviewPadFragment docFilePreviewPadFragment) {
        this.fragment = docFilePreviewPadFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Skips all UI work once the host activity is gone or finishing.
        if (fragment.activity == null || fragment.activity.isFinishing()) {
            return;
        }
        fragment.showProgress();
        if (newProgress == 100) {
            fragment.getHandler().postDelayed(new DocPreviewRefreshRunnable(this),
                    500);
        }
    }
}
