/*
 * Shows a PopupMenuWindow as a drop-down from the anchor view, then switches the preview's
 * category label to the down-arrow icon.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

import com.welmerex.mobileark.ui.widget.PopupMenuWindow;
import com.gzcentaline.mcoaark.R;

class ShowPopupRunnable implements Runnable {
    final PhotoPreviewPadActivity activity;
    final PopupMenuWindow popup;
    final View anchor;

    ShowPopupRunnable(PhotoPreviewPadActivity preview,
	    PopupMenuWindow popupWindow, View parent) {
	this.activity = preview;
	this.popup = popupWindow;
	this.anchor = parent;
    }

    @Override
    public void run() {
	// The x offset centres the popup on the anchor (half the anchor width minus half the popup
	// width). The y offset of minus ten anchor heights lifts it above the anchor.
	popup.showAsDropDown(anchor, anchor.getWidth() / 2
		- popup.getWidth() / 2, -10 * anchor.getHeight());
	activity.categoryText.setCompoundDrawablesWithIntrinsicBounds(null, null, activity
		.getResources().getDrawable(R.drawable.pad_mplus_arrow_down),
		null);
	activity.categoryText.invalidate();
    }

}
