/*
 * Forwards page load progress to a DocFilePreviewActivity: each update shows its wait dialog, and
 * reaching 100 posts an ActivityRefreshRunnable on its handler after 500 ms.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DocFilePreviewChromeClient extends WebChromeClient {

    final DocFilePreviewActivity activity;

    DocFilePreviewChromeClient(DocFilePreviewActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Nothing is shown or scheduled once the activity is closing.
        if (activity.isFinishing())
            return;

        activity.showWaitDialog();
        if (newProgress == 100) {
            Runnable r = new ActivityRefreshRunnable(this);
            activity.getHandler().postDelayed(r, 500L);
        }
    }
}
