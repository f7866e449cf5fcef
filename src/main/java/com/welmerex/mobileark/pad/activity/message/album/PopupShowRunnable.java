/*
 * Shows a prepared popup menu over PhotoPadActivity's category label once the delay set in
 * showPopup has passed, and turns the label's arrow down while the popup is open.
 */
package com.welmerex.mobileark.pad.activity.message.album;

import android.view.View;

import com.welmerex.mobileark.ui.widget.PopupMenuWindow;
import com.gzcentaline.mcoaark.R;

class PopupShowRunnable implements Runnable {
    final PhotoPadActivity activity;
    final PopupMenuWindow popup;
    final View anchor;

    PopupShowRunnable(PhotoPadActivity activity, PopupMenuWindow popup, View anchor) {
        this.activity = activity;
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        // The x offset centres the popup on the anchor: a 200 px anchor and a 120 px popup give
        // 100 - 60 = 40. The y offset lifts it ten anchor heights, e.g. -480 for a 48 px label.
        popup.showAsDropDown(anchor, anchor.getWidth() / 2 - popup.getWidth() / 2,
                -10 * anchor.getHeight());
        activity.categoryText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                activity.getResources().getDrawable(R.drawable.pad_mplus_arrow_down), null);
        activity.categoryText.invalidate();
    }
}
