/*
 * Handles the popup's second choice by switching PhotoPadActivity to HD sending, then refreshes
 * the category label so it names HD and its arrow points up again.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class PhotoHdOptionListener implements ChoiceCallback {
    final PhotoPadActivity activity;

    PhotoHdOptionListener(PhotoPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoose(View clickedView) {
        activity.isHD = true;
        activity.updateCategoryText();
        activity.categoryText.invalidate();
    }

}
