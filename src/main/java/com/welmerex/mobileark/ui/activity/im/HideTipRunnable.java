/*
 * Sets the reply-selection screen's alphaEffectText view to GONE, which removes it from layout as
 * well as hiding it.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

/**
 * Runnable that hides the alphabet effect text.
 */
class HideTipRunnable implements Runnable {

    final IMSelectReplyActivity activity;

    HideTipRunnable(IMSelectReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.alphaEffectText.setVisibility(View.GONE);
    }
}
