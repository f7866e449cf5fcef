/*
 * Click handler for the next-page button. It advances currentIndex by one, updates the 1-based
 * page label and sends the page-load message to the fragment's handler, or shows a toast at the
 * end.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocPreviewNextPageListener implements View.OnClickListener {
    final DocFilePreviewPadFragment fragment;

    DocPreviewNextPageListener(
            DocFilePreviewPadFragment docFilePreviewPadFragment) {
        this.fragment = docFilePreviewPadFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isProgressShowing())
            return;
        // Example: 5 URLs at index 2 moves to 3 and shows "4/5"; at index 4, or with no URLs, only
        // the toast appears.
        if (fragment.currentIndex < fragment.urls.size() - 1) {
            fragment.currentIndex++;
            fragment.pageText.setText(String.valueOf(fragment.currentIndex + 1)
                    + "/" + fragment.urls.size());
            // 加载当前页
            fragment.getHandler().sendEmptyMessage(10020);
        } else {
            fragment.showToast(AppUtils
                    .getString(R.string.doc_preview_last_page));
        }
    }

}
