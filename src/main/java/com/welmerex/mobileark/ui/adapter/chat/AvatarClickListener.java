/*
 * Opens PersonalInfoActivity for the sender of a chat message when its avatar is tapped.
 * ContactConfig.isDirty chooses where the contact comes from. When it is false, the contact comes
 * from ContactSyncManager and the screen is started plainly. When it is true, the contact comes
 * from the adapter's contactCache and the screen is started for a result, with extra id, account
 * and photo fields.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.PersonalInfoActivity;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class AvatarClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final YuntxBaseMsg message;

    AvatarClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        String contactKey;
        if (!ContactConfig.isDirty) {
            contactKey = message.getFrom();
            EnterDetailInfo localContact = ContactSyncManager.getInstance().getContactDetail(contactKey);
            // A contact with a blank mID is passed on as null, so the screen receives either a
            // contact that has an id or nothing.
            if (localContact != null && StringValidator.isBlank(localContact.mID)) {
                localContact = null;
            }
            Intent intent = new Intent(adapter.context.getApplicationContext(), PersonalInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("personDetailInfo", localContact);
            // TextUtils.isEmpty is true for both null and "", so "fromchat" is 1 for a chat
            // without a groupId and 2 whenever a groupId is set.
            if (TextUtils.isEmpty(adapter.groupId)) {
                bundle.putInt("fromchat", 1);
            } else {
                bundle.putInt("fromchat", 2);
            }
            intent.putExtras(bundle);
            adapter.context.startActivity(intent);
            return;
        }
        // This starts as an empty EnterDetailInfo, so the field reads below never dereference null
        // when the sender is not cached.
        EnterDetailInfo contactInfo = new EnterDetailInfo();
        if (adapter.contactCache.get(message.getFrom()) != null)
            contactInfo = adapter.contactCache.get(message.getFrom());
        Intent intent = new Intent(adapter.context.getApplicationContext(), PersonalInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("personDetailInfo",
                !StringValidator.isBlank(contactInfo.mID) ? contactInfo : null);
        bundle.putSerializable("memberId", contactInfo.mID);
        bundle.putSerializable("im_account", contactInfo.im_account);
        bundle.putSerializable("photoUrl", contactInfo.mPhoto);
        if (TextUtils.isEmpty(adapter.groupId)) {
            bundle.putInt("fromchat", 1);
        } else {
            bundle.putInt("fromchat", 2);
        }
        // The cast below needs adapter.context to be an Activity, or it throws ClassCastException;
        // the result comes back with request code 9528.
        intent.putExtras(bundle);
        ((Activity) adapter.context).startActivityForResult(intent, 9528);
    }
}
