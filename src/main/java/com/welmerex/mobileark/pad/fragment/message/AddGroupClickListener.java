/*
 * Opens the add-contact screen in group mode when the message fragment's add-group button is
 * tapped, passing the current user's contact details. The tap is ignored unless
 * ContactConfig.lastModified is set and the im module is enabled.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.pad.activity.contact.AddContactActivityPad;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;

class AddGroupClickListener implements View.OnClickListener {
    final MessagePadFragment fragment;

    AddGroupClickListener(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        if (ContactConfig.lastModified != null) {
            // 判断是否具备IM权限
            if (MenuUtils.containsModule(
                    fragment.activity, "im")) {
                // The contact is looked up by lastModified, so that value acts as the current
                // user's key here.
                EnterDetailInfo myselfInfo = ContactSyncManager.getInstance().getContactInfo(ContactConfig.lastModified);
                AddContactActivityPad.launch(fragment.activity, fragment, "group", null, myselfInfo);
            }
        }
    }
}
