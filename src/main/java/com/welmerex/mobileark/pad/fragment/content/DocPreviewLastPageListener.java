/*
 * Click handler for the last-page button. It jumps currentIndex to the final URL, updates the
 * label and asks the fragment's handler to load that page, or shows a toast if already on it.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocPreviewLastPageListener implements View.OnClickListener {
    final DocFilePreviewPadFragment fragment;

    DocPreviewLastPageListener(
            DocFilePreviewPadFragment docFilePreviewPadFragment) {
        this.fragment = docFilePreviewPadFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isProgressShowing())
            return;
        // Example: with 5 URLs the last index is 4, so the label becomes "5/5".
        if (fragment.currentIndex != fragment.urls.size() - 1) {
            fragment.currentIndex = fragment.urls.size() - 1;
            fragment.pageText.setText(String.valueOf(fragment.urls.size()) + "/"
                    + fragment.urls.size());
            // 加载当前页
            fragment.getHandler().sendEmptyMessage(10020);
        } else {
            fragment.showToast(AppUtils
                    .getString(R.string.doc_preview_last_page));
        }
    }

}
