/*
 * Click handler for the preview's first-page button. It moves DocFilePreviewPadFragment to index
 * 0, updates the page label and asks the handler to load that page, or shows a toast if already
 * there.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocPreviewFirstPageListener implements View.OnClickListener {
    final DocFilePreviewPadFragment fragment;

    DocPreviewFirstPageListener(
            DocFilePreviewPadFragment docFilePreviewPadFragment) {
        this.fragment = docFilePreviewPadFragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the progress indicator is showing.
        if (fragment.isProgressShowing())
            return;
        if (fragment.currentIndex != 0) {
            fragment.currentIndex = 0;
            fragment.pageText.setText("1/" + fragment.urls.size());
            // 加载当前页
            fragment.getHandler().sendEmptyMessage(10020);
        } else {
            fragment.showToast(AppUtils
                    .getString(R.string.doc_preview_first_page));
        }
    }

}
