package com.welmerex.mobileark.pad.activity.message.album;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Keeps the preview's position on the page shown, so the check box, the page indicator and the
 * select button act on that photo.
 */
class PreviewPageChangeListener implements OnPageChangeListener {
    final PhotoPreviewPadActivity activity;

    PreviewPageChangeListener(PhotoPreviewPadActivity preview) {
        this.activity = preview;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        activity.updateCheckState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
