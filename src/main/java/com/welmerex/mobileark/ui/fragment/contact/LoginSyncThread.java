package com.welmerex.mobileark.ui.fragment.contact;

import android.util.Log;

/**
 * Does the simple-mode contact preparation off the main thread.
 */
class LoginSyncThread extends Thread
{
    final LoginResultHandler handler;

    LoginSyncThread(LoginResultHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        Log.e(ContactsFragment.TAG, "-----------------------------------------------");
        this.handler.fragment.prepareContacts();
        // UI work is handed to uiHandler, and only after prepareContacts has returned.
        this.handler.fragment.uiHandler.sendEmptyMessage(1223);
        this.handler.fragment.contactManager.loadContacts(this.handler.fragment.userInfo.getAccount() + "@" + this.handler.fragment.companyInfo.getEcid(), this.handler.fragment.loadCallback);
    }

}
