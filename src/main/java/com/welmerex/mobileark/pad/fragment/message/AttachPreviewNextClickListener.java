/*
 * Advances the attachment preview one page, ignoring clicks while progress shows.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class AttachPreviewNextClickListener implements View.OnClickListener {
    final AttachPreviewFragment fragment;

    AttachPreviewNextClickListener(AttachPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isProgressShowing()) {
            // With 3 urls at index 1, the index becomes 2 and the label shows "3/3". A further
            // click at index 2 does nothing.
            if (fragment.currentIndex < fragment.urlList.size() - 1) {
                fragment.currentIndex++;
                fragment.pageText.setText((fragment.currentIndex + 1) + "/"
                        + fragment.urlList.size());
                fragment.getHandler().sendEmptyMessage(10020);
            }
        }
    }
}
