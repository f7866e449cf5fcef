/*
 * Handles the popup's first choice by switching PhotoPadActivity to standard, non-HD sending and
 * refreshing the category label, which also turns its arrow back up.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class PhotoStandardOptionListener implements ChoiceCallback {
    final PhotoPadActivity activity;

    PhotoStandardOptionListener(PhotoPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoose(View clickedView) {
        activity.isHD = false;
        activity.updateCategoryText();
        activity.categoryText.invalidate();
    }
}
