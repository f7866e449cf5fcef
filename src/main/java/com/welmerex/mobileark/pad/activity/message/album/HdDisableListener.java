/*
 * Popup choice callback that clears the preview activity's isHD flag, then refreshes and redraws
 * its category label. HdEnableListener is the matching setter.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ChoiceCallback;

class HdDisableListener implements ChoiceCallback {
    final PhotoPreviewPadActivity activity;

    HdDisableListener(PhotoPreviewPadActivity preview) {
	this.activity = preview;
    }

    @Override
    public void onChoose(View v) {
	activity.isHD = false;
	activity.updateCategoryText();
	activity.categoryText.invalidate();
    }

}
