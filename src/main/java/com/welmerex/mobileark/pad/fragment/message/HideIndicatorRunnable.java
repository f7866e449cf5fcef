/*
 * Runnable that hides the IMSelectReplyFragment's alphaEffectText view. Because it changes a view,
 * it must run on the UI thread.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class HideIndicatorRunnable implements Runnable {

    final IMSelectReplyFragment outerFragment;

    HideIndicatorRunnable(final IMSelectReplyFragment fragment){
        outerFragment = fragment;
    }

    @Override
    public void run() {
        outerFragment.alphaEffectText.setVisibility(View.GONE);
    }
}
