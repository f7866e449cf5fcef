/*
 * Handler for MainPadActivity that shows the contact fragment's right-layout search bar on message
 * 1224 and hides it on 1225.
 */
package com.welmerex.mobileark.pad;

import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.pad.fragment.ContactIndexPadFragment;
import com.welmerex.util.ActivityStackManager;

class MainPadHandler extends Handler {

    final MainPadActivity activity;

    MainPadHandler(MainPadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // On each message the contact fragment is looked up again, through the main activity found
        // on the activity stack, and stored on this handler's activity. If either lookup gives
        // null, the message is dropped.
        MainPadActivity mainActivity = (MainPadActivity) ActivityStackManager
                .getInstance().findMainActivity();
        if (mainActivity == null) {
            return;
        }
        activity.contactFragment = (ContactIndexPadFragment) mainActivity
                .handleIntentExtras();

        if (null == activity.contactFragment) {
            return;
        }
        switch (msg.what) {
        // Both cases set isReady even when the right layout or its search bar is missing and the
        // visibility call is skipped.
        case 1224:
            activity.isReady = true;
            if ((activity.contactFragment.selectRightLayout() != null)
                    && (activity.contactFragment.selectRightLayout()
                            .getSearchBar() != null))
                activity.contactFragment.selectRightLayout()
                        .setSearchBarVisible(true);
            break;
        case 1225:
            activity.isReady = true;
            if ((activity.contactFragment.selectRightLayout() != null)
                    && (activity.contactFragment.selectRightLayout()
                            .getSearchBar() != null))
                activity.contactFragment.selectRightLayout()
                        .setSearchBarVisible(false);
            break;
        }
    }

}
