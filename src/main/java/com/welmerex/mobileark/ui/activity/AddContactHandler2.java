package com.welmerex.mobileark.ui.activity;

import android.os.Handler;
import android.os.Message;

class AddContactHandler2 extends Handler {
    final AddContactActivity activity;

    AddContactHandler2(AddContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.selectedScrollView.scrollTo(activity.selectedLayout.getMeasuredWidth(), 0);
                activity.selectedScrollView.invalidate();
                break;
            default:
                break;
        }
    }
}
