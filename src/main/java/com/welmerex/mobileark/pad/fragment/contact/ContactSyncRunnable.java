/*
 * Queries online status for the given jid array on whatever thread runs it. Results go to the
 * contact fragment's data handler, with true passed as the third argument.
 */
package com.welmerex.mobileark.pad.fragment.contact;

class ContactSyncRunnable implements Runnable {
    final ContactPadFragment fragment;
    final String[] jidArr;

    ContactSyncRunnable(ContactPadFragment fragment, String[] jidArr) {
        this.fragment = fragment;
        this.jidArr = jidArr;
    }

    @Override
    public void run() {
        com.welmerex.im.net.OnlineStatusManager.queryUsers(jidArr,
                this.fragment.dataHandler, true);
    }
}
