/*
 * Runnable that clears ContactUtil's contacts when run; AddFriendHandler posts it 100 ms after
 * refreshing and reloading contacts.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.contact.util.ContactUtil;

class ContactRefreshRunnable implements Runnable {

    final AddFriendHandler handler;

    ContactRefreshRunnable(AddFriendHandler addfriendhandler)
    {
        handler = addfriendhandler;
    }

    @Override
    public void run()
    {
        ContactUtil.clearContacts();
    }
}
