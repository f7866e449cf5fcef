/*
 * Relays WebView load progress to an AttachPreviewFragment and shows the fragment's progress
 * indicator on each update, unless the fragment is being removed.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AttachPreviewWebChromeClient extends WebChromeClient {

    final AttachPreviewFragment outerFragment;

    AttachPreviewWebChromeClient(final AttachPreviewFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

        if(outerFragment.isRemoving()){
            return;
        }

        outerFragment.showProgress();

        // At 100, a PersonRefreshRunnable that wraps this client runs on the fragment's handler
        // 500 ms later.
        if (progress == 100) {
            outerFragment.getHandler().postDelayed(new PersonRefreshRunnable(this), 500);
        }
    }

}
