/*
 * Handler that responds to any message by logging a marker line and then running four ContactUtil
 * steps in a fixed order. Contacts are refreshed, contacts are reloaded, the contact list is
 * reloaded, and finally the contact views are refreshed. The message's what and obj are ignored.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.util.ContactUtil;
import com.welmerex.util.LogUtil;

class OnloadHandler extends Handler
{
    final ContactsFragment fragment;

    OnloadHandler(ContactsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        LogUtil.log("onload", "============================================");
        ContactUtil.refreshContacts();
        ContactUtil.reloadContacts();
        ContactUtil.reloadContactList();
        ContactUtil.refreshContactViews();
    }
}
