/*
 * Click handler for the previous-page button. It steps currentIndex back by one, refreshes the
 * label and asks the handler to load that page, or shows a toast when already on page one.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DocPreviewPrevPageListener implements View.OnClickListener {
    final DocFilePreviewPadFragment fragment;

    DocPreviewPrevPageListener(
            DocFilePreviewPadFragment docFilePreviewPadFragment) {
        this.fragment = docFilePreviewPadFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isProgressShowing())
            return;
        if (fragment.currentIndex > 0) {
            fragment.currentIndex--;
            // Example: index 3 of 5 becomes 2, and the label reads "3/5", because the label is
            // 1-based while currentIndex is 0-based.
            fragment.pageText.setText(String.valueOf(fragment.currentIndex + 1)
                    + "/" + fragment.urls.size());
            // 加载当前页
            fragment.getHandler().sendEmptyMessage(10020);
        } else {
            fragment.showToast(AppUtils
                    .getString(R.string.doc_preview_first_page));
        }
    }

}
