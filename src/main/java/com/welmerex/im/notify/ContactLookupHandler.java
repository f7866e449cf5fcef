/*
 * Completes a notification whose contact search answered late. Message 1111 carries a list of
 * EnterDetailInfo, which is merged into the shared map by im_account before the sender's entry is
 * passed to ImNotifier.showNotification. Message 1112 shows the notification without contact
 * details.
 */
package com.welmerex.im.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;

final class ContactLookupHandler extends Handler {
    /**
     * The map that ImNotifier already filled with the search's immediate results, so the immediate
     * and late results end up merged here.
     */
    final HashMap contacts;

    final Object message;

    final Context context;

    final String account;

    ContactLookupHandler(HashMap map, Object obj, Context c, String s) {
        contacts = map;
        message = obj;
        context = c;
        account = s;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
        case 1111:
            EnterDetailInfo info = new EnterDetailInfo();
            ArrayList<EnterDetailInfo> list = new ArrayList<EnterDetailInfo>();
            list = (ArrayList<EnterDetailInfo>) msg.obj;
            if (list != null) {

                for (int i = 0; i < list.size(); i++) {
                    info = list.get(i);
                    contacts.put(info.im_account, info);
                }
            }
            // If no entry matches, null is passed, and showNotification then falls back to the
            // cached contact or the sender name.
            ImNotifier.showNotification(message, context, (EnterDetailInfo) contacts
                    .get(account));
            break;
        case 1112:
            ImNotifier.showNotification(message, context, null);
            break;
        }
    }
}
