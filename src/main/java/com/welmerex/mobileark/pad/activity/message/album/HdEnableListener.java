/*
 * Popup choice callback that sets the preview activity's isHD flag, then updates the category
 * label text and invalidates it so the new choice is drawn.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class HdEnableListener implements ChoiceCallback {
    final PhotoPreviewPadActivity activity;

    HdEnableListener(PhotoPreviewPadActivity preview) {
	this.activity = preview;
    }

    @Override
    public void onChoose(View v) {
	activity.isHD = true;
	activity.updateCategoryText();
	activity.categoryText.invalidate();
    }

}
