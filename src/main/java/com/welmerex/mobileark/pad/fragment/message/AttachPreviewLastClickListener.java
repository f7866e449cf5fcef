/*
 * Jumps the attachment preview to its final page. Clicks are ignored while progress shows or when
 * the preview is already on the last page.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class AttachPreviewLastClickListener implements View.OnClickListener {
    final AttachPreviewFragment fragment;

    AttachPreviewLastClickListener(AttachPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isProgressShowing()) {
            if (fragment.currentIndex != fragment.urlList.size() - 1) {
                fragment.currentIndex = fragment.urlList.size() - 1;
                // The label is one-based, so with 5 urls the index becomes 4 and the label reads
                // "5/5". Message 10020 then asks the handler to load that page.
                fragment.pageText.setText(fragment.urlList.size() + "/"
                        + fragment.urlList.size());
                fragment.getHandler().sendEmptyMessage(10020);
            }
        }
    }
}
