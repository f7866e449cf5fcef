/*
 * Click handler on the attachment preview that jumps straight to the first page, not one page
 * back.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
  final AttachPreviewFragment fragment;

  PreviousPageClickListener(AttachPreviewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Ignored while progress is showing or when already at index 0.
    if ((fragment.isProgressShowing()) || (fragment.currentIndex == 0)) {
      return;
    }
    // On page 3 of 5, for example, the index becomes 0 and the label reads "1/5". Message 10020 is
    // posted only after both are set.
    fragment.currentIndex = 0;
    fragment.pageText.setText("1/" + fragment.urlList.size());
    fragment.getHandler().sendEmptyMessage(10020);
  }
}
