/*
 * Receives the contact-detail lookup result for ChatInfoActivity. When message 1111 carries
 * exactly one entry, it stores that entry as the activity's detailInfo, then shows it and sets up
 * the listeners.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;

/**
 * Handler for contact detail fetching.
 */
class ContactDetailHandler extends Handler {

    final ChatInfoActivity activity;

    ContactDetailHandler(ChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1111:
            EnterDetailInfo detail = new EnterDetailInfo();
            ArrayList<EnterDetailInfo> list = new ArrayList<EnterDetailInfo>();
            list = (ArrayList<EnterDetailInfo>) msg.obj;
            // A null list, an empty list or more than one match leaves the screen untouched;
            // showDetail and setListeners run only after detailInfo is set.
            if ((list != null) && (list.size() == 1)) {
                detail = list.get(0);
                activity.detailInfo = detail;
                activity.showDetail();
                activity.setListeners();
            }
            break;
        default:
            break;
        }
    }
}
