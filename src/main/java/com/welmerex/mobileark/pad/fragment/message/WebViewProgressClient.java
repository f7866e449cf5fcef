/*
 * Mirrors web page load progress in the fragment's progress bar.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewProgressClient extends WebChromeClient {
    final WebViewPadFragment fragment;

    WebViewProgressClient(WebViewPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Any lower value shows the bar again if it was hidden and sets
        // its progress, so a new load after a finished one brings the bar back.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            if (fragment.progressBar.getVisibility() == View.GONE)
                fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
