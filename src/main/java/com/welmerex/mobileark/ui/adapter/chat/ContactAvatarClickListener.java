/*
 * Opens the personal-info screen for the sender of a chat message when its avatar is tapped. The
 * global ContactConfig.isDirty flag picks one of two paths. When the flag is clear, details come
 * from the ContactSyncManager singleton and the screen is started plainly. When it is set, details
 * come from the adapter's contact cache and the screen is started for a result. Both paths send
 * fromchat 1 for a one-to-one chat and 2 for a group chat.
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

class ContactAvatarClickListener implements View.OnClickListener {
    
    final ChatAdapter adapter;
    
    final YuntxBaseMsg message;
    
    ContactAvatarClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent;
        // Clear path: details are looked up by sender account, and a record with a blank mID is
        // dropped so the screen receives null rather than an empty contact.
        if (!ContactConfig.isDirty) {
            EnterDetailInfo personDetailInfo = ContactSyncManager.getInstance().getContactDetail(
                message.getFrom());
            if (personDetailInfo != null) {
                if (StringValidator.isBlank(personDetailInfo.mID)) {
                    personDetailInfo = null;
                }
            }
            intent = new Intent(adapter.context.getApplicationContext(), PersonalInfoActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("personDetailInfo", personDetailInfo);
            
            // TextUtils.isEmpty treats both a null and an empty groupId as a one-to-one chat,
            // giving fromchat 1; any other groupId gives 2.
            if (TextUtils.isEmpty(adapter.groupId)) {
                b.putInt("fromchat", 1);
            } else {
                b.putInt("fromchat", 2);
            }
            intent.putExtras(b);
            adapter.context.startActivity(intent);
        }
        else {
            // Dirty path: starting from a fresh record means the extras below never dereference
            // null when the sender is not cached; they then carry the fresh record's values.
            EnterDetailInfo personDetailInfo = new EnterDetailInfo();
            if (adapter.contactCache.get(message.getFrom()) != null) {
                personDetailInfo = adapter.contactCache.get(message.getFrom());
            }
            
            intent = new Intent(adapter.context.getApplicationContext(), PersonalInfoActivity.class);
            Bundle b = new Bundle();
            // The full record is passed only when its mID is non-blank; the separate id, account
            // and photo extras are sent either way.
            b.putSerializable("personDetailInfo",
                !StringValidator.isBlank(personDetailInfo.mID) ? personDetailInfo : null);
            b.putSerializable("memberId", personDetailInfo.mID);
            b.putSerializable("im_account", personDetailInfo.im_account);
            b.putSerializable("photoUrl", personDetailInfo.mPhoto);
            if (TextUtils.isEmpty(adapter.groupId)) {
                b.putInt("fromchat", 1);
            } else {
                b.putInt("fromchat", 2);
            }
            // The cast below requires the adapter's context to be an Activity, and 9528 is the
            // request code the result comes back under.
            intent.putExtras(b);
            ((Activity) adapter.context)
            .startActivityForResult(intent, 9528);
        }
    }
}
