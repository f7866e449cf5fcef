/*
 * Worker thread started by LoginResultHandler for the classic list. It loads the structure items
 * off the calling thread, then sends message 1223 to the fragment's handler. Finally it looks up
 * the user's own entry by account@ecid.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.util.Log;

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
        this.handler.fragment.loadStructureItems();
        // Sent only after loadStructureItems returns, so whatever handles 1223 runs after the load
        // has finished.
        this.handler.fragment.handler.sendEmptyMessage(1223);
        this.handler.fragment.syncManager.fetchByName(this.handler.fragment.personInfo.getAccount() + "@" + this.handler.fragment.settingInfo.getEcid(), this.handler.fragment.handler);
    }

}
