/*
 * Scrolls the activity's selected scroll view to its far right when a message with code 0 arrives,
 * then redraws it; any other code is ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

class AddContactScrollToEndHandler extends Handler {
    final AddContactActivity activity;

    AddContactScrollToEndHandler(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The content layout's measured width is used as the x offset to reach the right
                // end.
                activity.selectedScrollView.scrollTo(activity.selectedLayout.getMeasuredWidth(), 0);
                activity.selectedScrollView.invalidate();
                break;
            default:
                break;
        }
    }
}
